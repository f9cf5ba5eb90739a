/*
 * Builds the shop home screen: a carousel banner, a grid of category shortcuts, three timed
 * promotion sections, a floor list and a hot-sale grid. Widget setup first fills the three
 * promotion sections from JSON saved by DataUtil under "MainYFT", "MainYSG" and "MainYPH", then
 * asks ShopManager for fresh data. Each successful reply refills the matching list in place, saves
 * the JSON again and notifies that list's adapter. fillData shows or hides each section from its
 * end and current timestamps and starts a countdown whose finish listener calls getMainHttp again.
 * Pull-to-refresh repeats all requests after a two second delay.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MySingleMainActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.YftActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.adapter.HomeSortAdapter;
import com.belromex.adapter.MyGridAdapter;
import com.belromex.adapter.MyGridFooterAdapter;
import com.belromex.adapter.MyGridHomeAdapter;
import com.belromex.adapter.MyGridHomeBottomAdapter;
import com.belromex.adapter.MyGridYSGHomeAdapter;
import com.belromex.adapter.MyListHomeAdapter;
import com.belromex.adapter.MySingleHomeAdapter;
import com.belromex.bean.FloorListInfo;
import com.belromex.bean.FloorListResult;
import com.belromex.bean.HotSaleItemListInfo;
import com.belromex.bean.HotSaleResult;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.bean.PromotionResult;
import com.belromex.data.BrandInfo;
import com.belromex.data.YftMainInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.handler.ImageHandler;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.MyScrollView;
import com.belromex.widget.RushBuyCountDownTimerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshScrollView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.SGridView;
import org.kymjs.kjframe.widget.SListView;

public class MainFragment extends SupportFragment implements ViewPager.OnPageChangeListener, MyScrollView.OnScrollChangeListener
{
    /**
     * Host activity, cast in inflaterView; every intent and showActivity call in this class goes
     * through it, so it must be a HomeActivity.
     */
    private HomeActivity activity;
    /**
     * Holds one MySingleHomeChildFragment per entry of titles, built in initData.
     */
    private ArrayList<SupportFragment> mListViews;

    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.myscrollView)
    private PullToRefreshScrollView myscrollView;
    @BindView(id = R.id.sGridView1)
    private SGridView sGridView1;
    @BindView(id = R.id.sGridView2)
    private SGridView sGridView2;
    @BindView(id = R.id.ll_YFT)
    private RelativeLayout ll_YFT;
    @BindView(id = R.id.ll_YQG)
    private RelativeLayout ll_YSG;
    @BindView(id = R.id.ll_YPH)
    private RelativeLayout ll_YPH;

    @BindView(id = R.id.sGridViewSort)
    private SGridView sGridViewSort;
    @BindView(id = R.id.sListViewStyle)
    private SListView sListViewStyle;
    @BindView(id = R.id.sGridViewStyleBtttom)
    private SGridView sGridViewStyleBtttom;
    @BindView(id = R.id.sListView)
    private SListView sListView;
    private MyGridAdapter myGridAdapter2;
    private MyGridFooterAdapter myGridFooterAdapter;
    private MyGridHomeAdapter myGridHomeAdapter1;
    private MyGridYSGHomeAdapter myGridHomeAdapter2;
    private MyGridHomeBottomAdapter myGridHomeBottomAdapter;
    private MyListHomeAdapter myListHomeAdapter;
    private MySingleHomeAdapter mySingleAdapter;

    @BindView(id = R.id.viewPagerDots)
    private LinearLayout viewPagerDots;
    private List<ImageView> listviews = new ArrayList<ImageView>();

    /**
     * Only its length is used here, to decide how many child fragments initData creates (six).
     */
    private String[] titles = new String[] { "女装", "男装", "童装", "内衣", "鞋帽", "户外" };
    /**
     * Labels of the category grid; index i pairs with sorts_imageid[i] and with branch i of the
     * sGridViewSort click listener, so the three must be reordered together.
     */
    private String[] sorts = new String[] { "迎粉团", "迎闪购", "迎品汇", "儿童世界", "女装城", "男人街", "女鞋", "男鞋" };
    private int[] sorts_imageid = new int[] { R.mipmap.main_grid_01, R.mipmap.main_grid_02, R.mipmap.main_grid_03,
            R.mipmap.main_grid_07, R.mipmap.main_grid_06, R.mipmap.main_grid_08, R.mipmap.main_grid_04,
            R.mipmap.main_grid_05 };

    private int currentItem = 0;
    // 切换当前显示的图片
    public ImageHandler handler = new ImageHandler(new WeakReference<MainFragment>(this));

    @BindView(id = R.id.tvCountDown)
    private RushBuyCountDownTimerView tvCountDown;

    @BindView(id = R.id.tvCountDown2)
    private RushBuyCountDownTimerView tvCountDown2;

    @BindView(id = R.id.tvCountDown3)
    private RushBuyCountDownTimerView tvCountDown3;


    @BindView(id = R.id.iv_more_1)
    private ImageView iv_more_1;

    @BindView(id = R.id.iv_more_2)
    private ImageView iv_more_2;

    @BindView(id = R.id.iv_more_3)
    private ImageView iv_more_3;

    /**
     * Scratch output of getTime; each call overwrites all four, and fillData reads them right away
     * into a countdown view.
     */
    private int timeDay;
    private int timeHours;
    private int timeMin;
    private int timeSs;
    @BindView(id = R.id.banner)
    public Banner banner;

    /**
     * Replaced by each successful carousel reply; the banner click handler reads its
     * promotionCarouselInfos to choose where to go.
     */
    private PromotionResult mLBTData = new PromotionResult();
    /**
     * These lists are handed to adapters once and then cleared and refilled in place, so the
     * adapters keep seeing the same objects; reassigning them would detach the adapters.
     */
    private ArrayList<FloorListInfo> mFloorData = new ArrayList<>();
    private ArrayList<HotSaleItemListInfo> mHotSaleData = new ArrayList<>();
    private ArrayList<YftMainInfo> mYFTData = new ArrayList<>();
    private ArrayList<YsgMainInfo> mYSGData = new ArrayList<>();
    private ArrayList<NgPromotionSpecialListInfo> mYPHData = new ArrayList<>();


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the activity as context and no parent, so the returned view
        // is not attached here.
        activity = (HomeActivity)getActivity();
        return View.inflate(activity, R.layout.fragment_main, null);
    }

    @Override
    protected void initData() {
        super.initData();

        sGridViewSort.setAdapter(new HomeSortAdapter(getContext(),sorts,sorts_imageid));

        // Builds one child fragment per title.
        mListViews = new ArrayList<SupportFragment>();
        for (int i = 0; i < titles.length; i++)
        {
            mListViews.add(new MySingleHomeChildFragment());
        }

        new ArrayList<>();
        // The adapter wraps mYSGData, the list that fillData(type 1) fills; fillData notifies this
        // adapter without a null check, so it must exist before any type 1 data arrives.
        myGridHomeAdapter2 = new MyGridYSGHomeAdapter(getContext(), mYSGData);
        sGridView2.setAdapter(myGridHomeAdapter2);

        myListHomeAdapter = new MyListHomeAdapter(getContext(),mFloorData);
        sListViewStyle.setAdapter(myListHomeAdapter);

        myGridHomeBottomAdapter = new MyGridHomeBottomAdapter(getContext(),mHotSaleData);
        sGridViewStyleBtttom.setAdapter(myGridHomeBottomAdapter);


        // Must run after the adapters above exist, because it registers a listener on
        // myListHomeAdapter.
        initItemClick();
    }



    /**
     * Splits a millisecond span into days, hours, minutes and seconds, dropping leftover
     * milliseconds. Example: 90061000 gives 1 day (86400000), remainder 3661000 gives 1 hour,
     * remainder 61000 gives 1 minute, remainder 1000 gives 1 second.
     */
    private void getTime(long time){
        long l = time;
        timeDay = (int)(l / (24 * 60 * 60 * 1000));
        l %= (24 * 60 * 60 * 1000);
        // The cast binds to l before the division; this fits in an int because l is already below
        // one day in milliseconds here.
        timeHours= (int)l / (60 * 60 * 1000);
        l %= (60 * 60 * 1000);
        timeMin = (int)l/ (60 * 1000);
        l %= (60 * 1000);
        timeSs = (int)l/(1000);
    }

    @Override
    public void onChange() {
        super.onChange();
        String str = activity.getIntent().getStringExtra("go_main");
        if (str != null && str.equals("go_main")) {
            Bundle bundle = new Bundle();
            // Overwriting the extra with null clears the flag, so a later onChange without a new
            // request does not scroll again.
            bundle.putString("go_main", null);
            activity.getIntent().putExtras(bundle);
            myscrollView.getRefreshableView().smoothScrollTo(0, 0);
            Log.e("yw", "onChange");
        }
    }

    private void initItemClick()
    {
        // Positions 0 to 2 open dedicated screens; positions 3 to 7 all open SecondActivity with
        // type 21 and a position string, which is not the grid index: grid 3 sends "5", grid 4
        // sends "1", grid 7 sends "4".
        sGridViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

                Bundle b = new Bundle();
                if(position==0){
                    //迎粉团
                    Intent intent = new Intent(activity, YftActivity.class);
                    activity.startActivity(intent);
                }else if(position==1){
                    //迎闪购
                    Intent intent = new Intent(activity, YingPanicBuyingActivity.class);
                    activity.startActivity(intent);
                }else if(position==2){
                    //迎品汇
                    activity.showActivity(activity, MySingleMainActivity.class);
                }else if(position==3){
                    //儿童世界
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 21);
                    bundle.putString("position", "5");
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }else if(position==4){
                    //女装城
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 21);
                    bundle.putString("position", "1");
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }else if(position==5){
                    //男人街
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 21);
                    bundle.putString("position", "2");
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }else if(position==6){
                    //女鞋
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 21);
                    bundle.putString("position", "3");
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }else if(position==7){
                    //男鞋
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 21);
                    bundle.putString("position", "4");
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }
            }
        });
        sGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

            }
        });
        sGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

            }
        });
        sGridViewStyleBtttom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

            }
        });


        //listview item 点击
        myListHomeAdapter.setOnMyItemClick(new MyListHomeAdapter.OnMyItemClick() {
            @Override
            public void onUpdateClick(int type,int parentNum,int chirldNum) {

            }
        });


        //迎粉更多跳转
        ll_YFT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, YftActivity.class);
                activity.startActivity(intent);
            }
        });
        //迎闪购更多跳转
        ll_YSG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, YingPanicBuyingActivity.class);
                activity.startActivity(intent);
            }
        });
        //迎品汇更多跳转
        ll_YPH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MySingleMainActivity.class);
                activity.startActivity(intent);
            }
        });
    }




    /**
     * Inflates the item_image layout, hands the url to the shared image loader for that view, and
     * returns the view.
     */
    private ImageView loadImg(String url) {
        ImageView img=(ImageView) View.inflate(activity, R.layout.item_image, null).findViewById(R.id.iv_image);
        ToolImage.getImageLoader().displayImage(url,img);
        return img;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // urls is still empty here unless filled earlier; getPromotionList calls setImages again
        // once the carousel reply arrives.
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(5000);
        banner.setImages(urls);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Treats the banner position as 1-based: position 1 reads promotionCarouselInfos
                // entry 0. Types are checked in order YFT, YSG, YPH; any other entry with an
                // itemId opens product detail (type 10), and one with neither does nothing.
                if(mLBTData != null){
                    if(mLBTData.promotionCarouselInfos.get(position-1).type.equals("YFT")){
                        //迎粉团
                        Intent intent = new Intent(activity, YftActivity.class);
                        activity.startActivity(intent);
                    }else if(mLBTData.promotionCarouselInfos.get(position-1).type.equals("YSG")){
                        //迎闪购
                        Intent intent = new Intent(activity, YingPanicBuyingActivity.class);
                        activity.startActivity(intent);
                    }else if(mLBTData.promotionCarouselInfos.get(position-1).type.equals("YPH")){
                        //迎品汇
                        Intent intent = new Intent(activity, MySingleMainActivity.class);
                        activity.startActivity(intent);
                    }else if(mLBTData.promotionCarouselInfos.get(position-1).itemId != null){
                        //走商品详情
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", mLBTData.promotionCarouselInfos.get(position-1).itemId + "");
                        bundle.putInt("type", 10);
                        activity.showActivity(activity, SecondActivity.class, bundle);
                    }
                }
            }
        });
        // cache() runs before the network calls, so saved sections appear at once and are then
        // overwritten by whichever replies succeed.
        getPromotionList();
        cache();
        getMainHttp();
        getFloorList();
        getHotSale();

        //请求服务器
        myscrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myscrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // After two seconds the four requests are started and the refresh indicator is
                // closed right away, without waiting for their replies.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getMainHttp();
                        getFloorList();
                        getHotSale();
                        getPromotionList();
                        myscrollView.onRefreshComplete();
                    }
                }, 2000);
            }
        });

        // Five BrandInfo records parsed from inline JSON with ids 1 to 5; inside this class they
        // are read only by the item-click callback below.
        ArrayList<BrandInfo> mData = new ArrayList<BrandInfo>();
        try {
            JSONArray jsonarray = new JSONArray("[\n" +
                    "                {\n" +
                    "                    \"activity\": \"满300减150 上不封顶\",\n" +
                    "                    \"des\": \"百年传承 绅士典范\",\n" +
                    "                    \"logo\": \"http://logo.png\",\n" +
                    "                    \"name\": \"品牌名称\",\n" +
                    "                    \"pic\": \"http://pic.png\",\n" +
                    "                    \"title\": \"XX品牌专场\",\n" +
                    "                    \"discount\": 2,\n" +
                    "                    \"id\": 1\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"activity\": \"满300减150 上不封顶\",\n" +
                    "                    \"des\": \"百年传承 绅士典范\",\n" +
                    "                    \"logo\": \"http://logo.png\",\n" +
                    "                    \"name\": \"品牌名称\",\n" +
                    "                    \"pic\": \"http://pic.png\",\n" +
                    "                    \"title\": \"XX品牌专场\",\n" +
                    "                    \"discount\": 2,\n" +
                    "                    \"id\": 2\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"activity\": \"满300减150 上不封顶\",\n" +
                    "                    \"des\": \"百年传承 绅士典范\",\n" +
                    "                    \"logo\": \"http://logo.png\",\n" +
                    "                    \"name\": \"品牌名称\",\n" +
                    "                    \"pic\": \"http://pic.png\",\n" +
                    "                    \"title\": \"XX品牌专场\",\n" +
                    "                    \"discount\": 2,\n" +
                    "                    \"id\": 3\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"activity\": \"满300减150 上不封顶\",\n" +
                    "                    \"des\": \"百年传承 绅士典范\",\n" +
                    "                    \"logo\": \"http://logo.png\",\n" +
                    "                    \"name\": \"品牌名称\",\n" +
                    "                    \"pic\": \"http://pic.png\",\n" +
                    "                    \"title\": \"XX品牌专场\",\n" +
                    "                    \"discount\": 2,\n" +
                    "                    \"id\": 4\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"activity\": \"满300减150 上不封顶\",\n" +
                    "                    \"des\": \"百年传承 绅士典范\",\n" +
                    "                    \"logo\": \"http://logo.png\",\n" +
                    "                    \"name\": \"品牌名称\",\n" +
                    "                    \"pic\": \"http://pic.png\",\n" +
                    "                    \"title\": \"XX品牌专场\",\n" +
                    "                    \"discount\": 2,\n" +
                    "                    \"id\": 5\n" +
                    "                }\n" +
                    "            ]");
            for (int i = 0; i < jsonarray.length(); i++) {
                mData.add(BrandInfo.getInfo().create(jsonarray.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Created after cache() has already run, which is why fillData(type 2) checks this adapter
        // for null; it wraps mYPHData, so rows already parsed from the cache appear once it is
        // attached.
        mySingleAdapter = new MySingleHomeAdapter(getContext(), mYPHData);
        mySingleAdapter.setOnMyItemClick(new MySingleHomeAdapter.OnMyItemClick() {

            @Override
            public void onUpdateClick(int type, int position) {
                // position is used as an index into mData, so it must be below mData's size (five)
                // or get throws.
                BrandInfo dataInfo = mData.get(position);
                dataInfo.type = type;
                mySingleAdapter.notifyDataSetChanged();
            }
        });
        sListView.setAdapter(mySingleAdapter);


        // Every row opens SecondActivity with type 11, whatever row was tapped.
        sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 11);
                activity.showActivity(activity, SecondActivity.class, bundle);
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId())
        {

            default:
                break;
        }
    }






    @Override
    public void scrollChanged(ScrollView scrollView, int y, int oldY) {
        int titleBgColor = activity.getResources().getColor(R.color.title_bg);
        // Clamps the scroll ratio to at most 1: y = 100 gives 0.5, y = 300 gives 1.
        float rate = Math.min(1, y / 200f);
    }

    /**
     * On code 200 replaces mHotSaleData with the reply's items and notifies the bottom grid; any
     * other code leaves the old items on screen.
     */
    private void getHotSale(){
        ShopManager.getInstance().getHotSaleData(new HttpPostListener<HotSaleResult>() {
            @Override
            public void onResult(int i, HttpResult<HotSaleResult> httpResult) {
                if(i == 200){
                    HotSaleResult result = httpResult.getData();
                    if(mHotSaleData.size()>0){
                        mHotSaleData.clear();
                    }
                    mHotSaleData.addAll(result.hotSaleInfo.hotSaleItemListInfos);
                    myGridHomeBottomAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same pattern as getHotSale: on 200 the floor list is refilled in place and its adapter
     * notified; failures keep the old rows.
     */
    private void getFloorList(){
        ShopManager.getInstance().getFloorList(new HttpPostListener<FloorListResult>() {
            @Override
            public void onResult(int i, HttpResult<FloorListResult> httpResult) {
                if(i == 200){
                    FloorListResult result = httpResult.getData();
                    if(mFloorData.size()>0){
                        mFloorData.clear();
                    }
                    mFloorData.addAll(result.floorListInfos);
                    myListHomeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Carousel image URLs, in the same order as mLBTData.promotionCarouselInfos, so a banner
     * position maps back to its entry.
     */
    private ArrayList<String> urls = new ArrayList<String>();

    private void getPromotionList(){

        ShopManager.getInstance().getPromotionCarouselList(new HttpPostListener<PromotionResult>() {
            @Override
            public void onResult(int i, HttpResult<PromotionResult> httpResult) {
                if(i == 200){
                    if(urls.size() > 0){
                        urls.clear();
                    }
                    mLBTData = httpResult.getData();
                    // Picture URLs are copied in reply order, keeping index j of urls aligned with
                    // entry j of the reply.
                    for(int j=0;j<httpResult.getData().promotionCarouselInfos.size();j++){
                        urls.add(httpResult.getData().promotionCarouselInfos.get(j).picUrl);
                    }
                }
                // Runs whatever the reply code; after a failed request urls still holds the
                // previous images and the banner is set again with them, while an empty list
                // leaves the banner untouched.
                if(urls.size() != 0){
                    banner.setImages(urls);
                }
            }
        });
    }


   /**
    * One listener is shared by all three countdown views, so any section reaching zero reloads all
    * three sections through getMainHttp.
    */
   final RushBuyCountDownTimerView.OnCountDownTimerFinishListener listener = new RushBuyCountDownTimerView.OnCountDownTimerFinishListener() {
        @Override
        public void onFinish() {
            getMainHttp();
        }
    };

    /**
     * Without a network only a toast is shown and nothing is reloaded. Otherwise three independent
     * requests start; each success fills its section and saves the raw JSON for cache(), and each
     * other code hides that section.
     */
    private void getMainHttp() {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络异常");
        } else {
            ShopManager.getInstance().getMainYFT(new HttpPostListener() {
                @Override
                public void onResult(int code, HttpResult httpResult) {
                    if (code == 200) {
                        JSONObject result = httpResult.getJsonData();

                        // 获取App主界面paages数据
                        fillData(result, 0);
                        String json = result.toString();
                        // Saved under the key that cache() reads, so the next start can show this
                        // section before the network replies.
                        DataUtil.saveUserInfo("MainYFT", json);

                    } else {

                        // 隐藏
                        ll_YFT.setVisibility(View.GONE);
                        sGridView1.setVisibility(View.GONE);
                    }
                }
            });

            ShopManager.getInstance().getMainYSG(new HttpPostListener() {
                @Override
                public void onResult(int code, HttpResult httpResult) {
                    if (code == 200) {
                        JSONObject result = httpResult.getJsonData();

                        // 获取App主界面paages数据
                        fillData(result, 1);
                        String json = result.toString();
                        DataUtil.saveUserInfo("MainYSG", json);

                    } else {

                        // 隐藏
                        ll_YSG.setVisibility(View.GONE);
                        sGridView2.setVisibility(View.GONE);
                    }
                }
            });

            ShopManager.getInstance().getMainYPH(new HttpPostListener() {
                @Override
                public void onResult(int code, HttpResult httpResult) {
                    if (code == 200) {
                        JSONObject result = httpResult.getJsonData();

                        // 获取App主界面paages数据
                        String json = result.toString();
                        DataUtil.saveUserInfo("MainYPH", json);
                        fillData(result, 2);

                    } else {

                        // 隐藏
                        sListView.setVisibility(View.GONE);
                        ll_YPH.setVisibility(View.GONE);
                    }
                }
            });

            // Runs as soon as the requests are started, before their callbacks; since the three
            // lists are created with the fields and never set to null, it makes all three headers
            // visible, and fillData or the failure branches can hide them again.
            changeBottom();
        }
    }

    /**
     * type selects the section: 0 fills mYFTData, 1 mYSGData, 2 mYPHData. Each branch clears its
     * list, shows or hides the section from the timestamps, parses the items, and starts the
     * section's countdown for end minus now. Example: nowTime 1000 and currEndTime 3601000 leave
     * 3600000 ms, shown as 0 days 1 hour 0 minutes 0 seconds. A null result only clears the list.
     */
    private void fillData(JSONObject result, int type) {
        long currEndTime;
        long nowTime;
        //type = 0 迎粉团 type = 1 迎闪购    type = 2 迎品汇
        if(type == 0){
            if(mYFTData.size()>0){
                mYFTData.clear();
            }
            if (result != null) {
                try {
                    JSONArray data = result.optJSONArray("promotionItems");
                    // optLong gives 0 for a missing key, so a reply without currEndTime counts as
                    // ended and the section is hidden.
                    currEndTime = result.optLong("currEndTime");
                    nowTime = result.optLong("nowTime");
                    if(currEndTime == 0L || currEndTime < nowTime){
                        ll_YFT.setVisibility(View.GONE);
                        sGridView1.setVisibility(View.GONE);
                    }else{
                        ll_YFT.setVisibility(View.VISIBLE);
                        sGridView1.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < data.length(); ++i) {
                        mYFTData.add(new YftMainInfo().create(data.getJSONObject(i)));
                    }
                    // The countdown also needs at least one parsed item; an empty list hides the
                    // section even if the end time is still ahead.
                    if(mYFTData.size()>0 && currEndTime != 0L && currEndTime >= nowTime){
                        long YFTTime = currEndTime-nowTime;
                        getTime(YFTTime);
                        tvCountDown.setTime(timeDay,timeHours,timeMin,timeSs);
                        tvCountDown.setListener(listener);
                        tvCountDown.start();
                    }else{
                        ll_YFT.setVisibility(View.GONE);
                        sGridView1.setVisibility(View.GONE);
                    }
                    // this adapter is never created in this class
                    if(myGridHomeAdapter1 != null){
                        myGridHomeAdapter1.notifyDataSetChanged();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Same steps as type 0 for the second section and tvCountDown2; the adapter is notified
        // without a null check, so initData must have run first.
        if(type == 1){
            if (mYSGData.size() > 0) {
                mYSGData.clear();
            }
            if (result != null) {
                try {
                    JSONArray data = result.optJSONArray("promotionItems");
                    currEndTime = result.optLong("currEndTime");
                    nowTime = result.optLong("nowTime");
                    if(currEndTime == 0L || currEndTime < nowTime){
                        ll_YSG.setVisibility(View.GONE);
                        sGridView2.setVisibility(View.GONE);
                    }else{
                        ll_YSG.setVisibility(View.VISIBLE);
                        sGridView2.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < data.length(); ++i) {
                        mYSGData.add(new YsgMainInfo().create(data.getJSONObject(i)));
                    }
                    if(mYSGData.size()>0 && currEndTime != 0L && currEndTime >= nowTime){
                        long YSGTime = currEndTime-nowTime;
                        getTime(YSGTime);
                        tvCountDown2.setTime(timeDay, timeHours, timeMin, timeSs);
                        tvCountDown2.start();
                        tvCountDown2.setListener(listener);
                    }else{
                        ll_YSG.setVisibility(View.GONE);
                        sGridView2.setVisibility(View.GONE);
                    }
                    myGridHomeAdapter2.notifyDataSetChanged();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This section reads different keys: promotionSpecialList, endDate and currentDate.
        if(type == 2){
            if (mYPHData.size() > 0) {
                mYPHData.clear();
            }
            if (result != null) {
                try {
                    JSONArray data = result.optJSONArray("promotionSpecialList");
                    long endDate = result.optLong("endDate");
                    long currentDate = result.optLong("currentDate");
                    if(endDate == 0L || endDate < currentDate){
                        sListView.setVisibility(View.GONE);
                        ll_YPH.setVisibility(View.GONE);
                    }else{
                        ll_YPH.setVisibility(View.VISIBLE);
                        sListView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < data.length(); ++i) {

                        mYPHData.add(new NgPromotionSpecialListInfo().create(data.getJSONObject(i)));
                    }
                    if(mYPHData.size()> 0 && endDate != 0L && endDate >= currentDate){
                        long ypwTime = endDate-currentDate;
                        getTime(ypwTime);
                        tvCountDown3.setTime(timeDay, timeHours, timeMin, timeSs);
                        tvCountDown3.start();
                        tvCountDown3.setListener(listener);
                    }else {
                        sListView.setVisibility(View.GONE);
                        ll_YPH.setVisibility(View.GONE);
                    }
                    // The null check matters because cache() calls this branch during initWidget
                    // before mySingleAdapter is created.
                    if(mySingleAdapter != null){
                        mySingleAdapter.notifyDataSetChanged();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replays the three saved replies through fillData in order YFT, YSG, YPH. A single try covers
     * all three, so a malformed saved YFT string stops the YSG and YPH sections from being filled
     * from cache as well.
     */
    private void cache() {
        try {

            JSONObject json;
            if (DataUtil.getUserInfo("MainYFT") != null) {
                json = new JSONObject(DataUtil.getUserInfo("MainYFT"));
                if (json != null) {
                    fillData(json, 0);
                }
            }
            if (DataUtil.getUserInfo("MainYSG") != null) {
                json = new JSONObject(DataUtil.getUserInfo("MainYSG"));
                if (json != null) {
                    fillData(json, 1);
                }
            }
            if (DataUtil.getUserInfo("MainYPH") != null) {
                json = new JSONObject(DataUtil.getUserInfo("MainYPH"));
                if (json != null) {
                    fillData(json, 2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows or hides each section header from whether its list is null; it does not look at the
     * list's size.
     */
    private void changeBottom(){
        ll_YSG.setVisibility((mYSGData == null) ? View.GONE : View.VISIBLE);
        ll_YPH.setVisibility((mYPHData == null) ? View.GONE : View.VISIBLE);
        ll_YFT.setVisibility((mYFTData == null) ? View.GONE : View.VISIBLE);
    }


    /**
     * Banner autoplay follows the fragment's visible lifetime: on in onStart, off in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("--", "onStart");
        // 开始自动翻页
        banner.isAutoPlay(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("--", "onStop");
        // 停止自动翻页
        banner.isAutoPlay(false);
    }

    /**
     * Stops the three countdown views that fillData may have started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tvCountDown.stop();
        tvCountDown2.stop();
        tvCountDown3.stop();
    }
}
