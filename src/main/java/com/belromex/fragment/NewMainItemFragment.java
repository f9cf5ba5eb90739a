/*
 * Builds a home-screen fragment from several sections: a flash-sale carousel, floor lists with a
 * two-column grid, a promotion list, an ad banner and three activity tiles, all filled from
 * requests made through ShopManager. inflaterView caches the root view and the screen width.
 * initData and initWidget attach adapters to lists the fragment owns. getMainHttp then fires the
 * requests, and their callbacks refill those lists, show or hide sections and notify the adapters.
 * Three responses are also stored as strings through DataUtil. An EventBus subscription reruns
 * every request on a "refreshMain" event, and the countdown timer starts from the first activity's
 * remaining time.
 */
package com.belromex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ActivityWebActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MySingleMainActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.YftActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.adapter.MainItemYFTAdapter;
import com.belromex.adapter.MySingleHomeAdapter;
import com.belromex.adapter.YFTMainAdapter;
import com.belromex.adapter.YsgItemAdapter;
import com.belromex.bean.MainActivityInfo;
import com.belromex.bean.MainYftInfo;
import com.belromex.bean.MainYsgInfo;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.ShopManager;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DataUtil;
import com.belromex.widget.CustomGridLayoutManager;
import com.belromex.widget.FullyGridLayoutManager;
import com.belromex.widget.FullyLinearLayoutManager;
import com.belromex.widget.HeaderViewPagerFragment;
import com.belromex.widget.RushBuyCountDownTimerView;
import com.belromex.widget.ScrollViewExtend;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolDateTime;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.SListView;

/**
 * 首页
 *
 */
public class NewMainItemFragment extends HeaderViewPagerFragment {

    /**
     * Root view kept across view recreation. inflaterView inflates only while this is null, and
     * onDestroyView detaches it from its parent so it can be returned again.
     */
    private View rootView;
    /**
     * Host activity cast to HomeActivity. It serves as context and for showActivity, and it is set
     * in inflaterView before any request is made.
     */
    private HomeActivity activity;

    /**
     * Flash-sale items for ysgItemAdapter. fillData type 1 clears and refills it, and appends one
     * empty YsgMainInfo when four or more real items arrive.
     */
    private ArrayList<YsgMainInfo> ysgList = new ArrayList<>();
    /**
     * Floors shown by yftMainAdapter. When the last floor of a response has items, that floor is
     * removed from this list and its items go to mYFTData instead.
     */
    private ArrayList<MainYsgInfo> yftList = new ArrayList<>();
    /**
     * Items of the last floor, shown in the two-column grid sGridView_yph through yftItemAdapter.
     */
    private ArrayList<YsgMainInfo> mYFTData = new ArrayList<>();
    /**
     * Promotion entries for slv_yph, capped at six per response by fillData type 2.
     */
    private ArrayList<NgPromotionSpecialListInfo> mYPHData = new ArrayList<>();
    private YsgItemAdapter ysgItemAdapter;
    private YFTMainAdapter yftMainAdapter;
    private MainItemYFTAdapter yftItemAdapter;
    private MySingleHomeAdapter yphItemAdapter;
    /**
     * Ad target and page name from the ad response. The iv_Ad click passes both to
     * ActivityWebActivity only while AdUrl is non-null.
     */
    private String AdUrl;
    private String h5Name;

    /**
     * Activities from getMainActivity, cleared and refilled on each response. initHttpData reads
     * entries 0 to 2.
     */
    private ArrayList<MainActivityInfo> mainActivityInfos = new ArrayList<>();
    /**
     * Output fields of getTime: days, hours, minutes and seconds of the remaining flash-sale time,
     * read by initHttpData right after getTime runs.
     */
    private int timeDay;
    private int timeHours;
    private int timeMin;
    private int timeSs;
    /**
     * 屏幕宽度
     */
    private int width;

    /**
     * Views bound with click = true are the ones whose ids widgetClick handles.
     */
    @BindView(click = true, id = R.id.iv_Ad)
    public ImageView iv_Ad;
    @BindView(click = true, id = R.id.ll_ysg)
    public RelativeLayout ll_ysg;
    @BindView(click = true, id = R.id.rl_ysg)
    public RelativeLayout rl_ysg;
    @BindView(click = true, id = R.id.ll_yft)
    public RelativeLayout ll_yft;
    @BindView(click = true, id = R.id.ll_yph)
    public RelativeLayout ll_yph;
    @BindView(click = true, id = R.id.ll_YPH)
    public LinearLayout ll_YPH;
    @BindView(click = true, id = R.id.ll_YFT)
    public LinearLayout ll_YFT;
    @BindView(click = true, id = R.id.ll_yph_five)
    private LinearLayout ll_yph_five;

    @BindView(id = R.id.iv_ysg_rk)
    private ImageView iv_ysg_rk;
    @BindView(id = R.id.iv_yph_title)
    private ImageView iv_yph_title;
    @BindView(id = R.id.iv_yft_rk)
    private ImageView iv_yft_rk;
    @BindView(id = R.id.iv_yft_icon)
    private ImageView iv_yft_icon;

    @BindView(id = R.id.tv_title_yft)
    private TextView tv_title_yft;
    @BindView(id = R.id.tv_ysg_time)
    private TextView tv_ysg_time;
    @BindView(id = R.id.tv_yph_title)
    private TextView tv_yph_title;

    /**
     * Horizontal flash-sale carousel, given a horizontal LinearLayoutManager in initData.
     */
    @BindView(id = R.id.main_ysg_zc)
    public RecyclerView rv_ysg;

    @BindView(id = R.id.sLv_yph)
    public SListView slv_yph;
    @BindView(id = R.id.main_yft_zc)
    public RecyclerView yft_recycler;
    @BindView(id = R.id.sGridView_yph)
    private RecyclerView sGridView_yph;
    /**
     * Countdown for the flash-sale block. It is started in initHttpData and stopped in onDestroy.
     */
    @BindView(id = R.id.tvCountDown1)
    public RushBuyCountDownTimerView timerView;
    @BindView(id = R.id.scrollview)
    private ScrollViewExtend scrollView;
    @BindView(id = R.id.icon_main_ysg)
    public ImageView icon_main_ysg;
    @BindView(id = R.id.iv_yph)
    public ImageView iv_yph;
    @BindView(id = R.id.iv_yft)
    public ImageView iv_yft;
    @BindView(id = R.id.iv_ysg)
    public ImageView iv_ysg;

    @BindView(id = R.id.ytg_tt)
    public TextView ytg_tt;
    @BindView(id = R.id.yft_tt)
    public TextView yft_tt;
    @BindView(id = R.id.yph_tt)
    public TextView yph_tt;


    /**
     * Caches the screen width, then returns the cached root view, inflating it only on the first
     * call so bound views and list state survive view recreation.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (HomeActivity) getActivity();

        // Width in pixels of the default display, used to size every requested image. On a 1080 px
        // screen the ad is 1080x270, the first activity tile 378x378 and the other two 189x189.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_item, container, false);
        }
        return rootView;
    }

    /**
     * Wires the flash-sale carousel and promotion list to their adapters, starts every network
     * request, and makes the scroll view take focus on touch.
     */
    @Override
    protected void initData() {
        // Clicks pass through the fast-double-click guard. When typeId is at least 4 and id equals
        // typeId - 1, the flash-sale screen opens. Otherwise id indexes ysgList and its itemId is
        // sent with type 10 to SecondActivity. For example, typeId 5 and id 4 open
        // YingPanicBuyingActivity, while id 2 opens item 2's product page.
        ysgItemAdapter = new YsgItemAdapter(ysgList, getContext(), new YsgItemAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int id, View mView, int typeId) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    if(typeId>=4 && id==typeId-1){
                        Intent intent = new Intent(activity,YingPanicBuyingActivity.class);
                        activity.startActivity(intent);
                    }else{
                        bundle.putString("productId", ysgList.get(id).itemId + "");
                        bundle.putInt("type", 10);
                        activity.showActivity(activity, SecondActivity.class, bundle);
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);    //设置为横向排列
        rv_ysg.setLayoutManager(linearLayoutManager);
        rv_ysg.setAdapter(ysgItemAdapter);

        // The promotion adapter shares mYPHData, so fillData only has to refill the list and
        // notify.
        yphItemAdapter = new MySingleHomeAdapter(getContext(),mYPHData);
        slv_yph.setAdapter(yphItemAdapter);
        // Requests start here, before the adapters set up in initWidget are touched. Their results
        // arrive later through callbacks.
        getMainHttp();

        // The scroll view takes focus before its descendants, so focus stays on it rather than on
        // a nested list.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Each touch pulls focus back onto the scroll view. Returning false leaves the
                // event unconsumed, so normal scrolling still handles it.
                view.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * Sets up the floor list and the two-column grid. Both have nested scrolling disabled and use
     * "fully" layout managers, so the outer scroll view does the scrolling while these lists are
     * laid out in full.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        yft_recycler.setHasFixedSize(true);
        yftMainAdapter = new YFTMainAdapter(yftList, activity);
        yft_recycler.setNestedScrollingEnabled(false);
        yft_recycler.setAdapter(yftMainAdapter);
        yft_recycler.setLayoutManager(new FullyLinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));

        sGridView_yph.setHasFixedSize(true);
        // yftItemAdapter shares mYFTData, which fillData type 0 fills from the last floor.
        yftItemAdapter = new MainItemYFTAdapter(activity,mYFTData);
        sGridView_yph.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager;
        // On API 21 and above CustomGridLayoutManager is used, and FullyGridLayoutManager below
        // that. Both have two columns.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            gridLayoutManager = new CustomGridLayoutManager(activity, 2);
        } else {
            gridLayoutManager = new FullyGridLayoutManager(activity, 2);
        }
        sGridView_yph.setLayoutManager(gridLayoutManager);
        sGridView_yph.setAdapter(yftItemAdapter);
    }

    /**
     * Routes clicks on bound views, each behind the fast-double-click guard. ll_ysg and rl_ysg
     * open the flash-sale screen, ll_YPH and ll_yph open MySingleMainActivity, and ll_yft, ll_YFT
     * and ll_yph_five open YftActivity.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // Each case replaces this placeholder intent with one for its target screen.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ll_ysg:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, YingPanicBuyingActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.rl_ysg:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity,YingPanicBuyingActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_YPH:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, MySingleMainActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_yph:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, MySingleMainActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_yft:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, YftActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_YFT:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, YftActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_yph_five:
                if (!FastClickUtils.isFastDoubleClick()) {
                    intent = new Intent(activity, YftActivity.class);
                    activity.startActivity(intent);
                }
                break;
            // The ad opens a web page with the stored URL and page name. Nothing happens while
            // AdUrl is null, which includes the time before the ad response arrives.
            case R.id.iv_Ad:
                if (!FastClickUtils.isFastDoubleClick() && AdUrl!=null) {
                    intent = new Intent(activity, ActivityWebActivity.class);
                    intent.putExtra("webUrl", AdUrl);
                    intent.putExtra("h5Name", h5Name);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Issues all six home requests without waiting on one another, so each callback updates its
     * own section in whatever order responses arrive. With no network, the only result is a toast.
     * A non-200 status leaves that section unchanged.
     */
    private void getMainHttp() {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络异常");
        } else {
            // Promotion response, stored under "MainYPH" and handed to fillData as type 2.
            ShopManager.getInstance().getMainYPH(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        JSONObject mJson = mHttpResult.getJsonData();
                        String MainYPH = mJson.toString();
                        DataUtil.saveUserInfo("MainYPH", MainYPH);
                        fillData(mJson, 2);
                    }
                }
            });
            // Flash-sale response, handled as type 1 and stored under "MainYSG".
            ShopManager.getInstance().getMainYSG(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        JSONObject mJson = mHttpResult.getJsonData();
                        fillData(mJson, 1);
                        String MainYSG = mJson.toString();
                        DataUtil.saveUserInfo("MainYSG", MainYSG);
                    }
                }
            });
            // Floor response, handled as type 0 and stored under "MainYFT".
            ShopManager.getInstance().getMainYFT(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        JSONObject mJson = mHttpResult.getJsonData();
                        fillData(mJson, 0);
                        String MainYFT = mJson.toString();
                        DataUtil.saveUserInfo("MainYFT", MainYFT);

                    }
                }
            });

            // A missing "ad" object is replaced by an empty one, so the optString reads give empty
            // strings and the banner is hidden. A non-empty pic is loaded at screen width by a
            // quarter of it.
            ShopManager.getInstance().getMainAd(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        JSONObject mJson = mHttpResult.getJsonData().optJSONObject("ad");
                        if (mJson == null) {
                            mJson = new JSONObject();
                        }
                        String pic = mJson.optString("pic");
                        AdUrl = mJson.optString("adUrl");
                        h5Name = mJson.optString("h5Name");
                        if (pic!=null && pic.length()>0) {
                            iv_Ad.setVisibility(View.VISIBLE);
                            ToolImage.getImageLoader().displayImage(
                                    ALiYunUtils.saleImageUrl(pic, width, width/4), iv_Ad);
                        } else {
                            iv_Ad.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Rebuilds mainActivityInfos from the "threeActivity" array. A missing array leaves
            // the list empty.
            ShopManager.getInstance().getMainActivity(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        if (mainActivityInfos != null) {
                            mainActivityInfos.clear();
                        }
                        JSONArray mJson = mHttpResult.getJsonData().optJSONArray("threeActivity");
                        for (int i=0; mJson != null && i < mJson.length(); i++) {
                            JSONObject jo = mJson.optJSONObject(i);
                            MainActivityInfo info = new MainActivityInfo().create(jo);
                            mainActivityInfos.add(info);
                        }
                        // initHttpData reads indexes 0, 1 and 2, so it runs only when the response
                        // holds at least three activities. Index 0 drives the flash-sale block and
                        // countdown, 1 the iv_yft block, 2 the iv_yph block.
                        if (mainActivityInfos.size() >= 3) {
                            initHttpData();
                        }
                    }
                }
            });

            // Sets the promotion header's logo and title from the "yingPinHui" object, prefixing
            // the title with " · ".
            ShopManager.getInstance().getYphDH(new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult mHttpResult) {
                    if (status == 200) {
                        JSONObject mJson = mHttpResult.getJsonData().optJSONObject("yingPinHui");
                        String logoUrl = mJson.optString("logoUrl");
                        ToolImage.getImageLoader().displayImage(logoUrl,iv_yph_title);
                        tv_yph_title.setText(" · "+mJson.optString("title"));
                    }
                }
            });
        }
    }

    /**
     * Fills the three activity tiles. It requires at least three entries in mainActivityInfos.
     * Tile sizes are 70% of half or a quarter of the width: on a 1080 px screen, 540*7/10 = 378
     * for entry 0 and 270*7/10 = 189 for entries 1 and 2.
     */
    private void initHttpData() {
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(mainActivityInfos.get(0).pic, (width/2)*7/10,(width/2)*7/10),
                iv_ysg);

        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(mainActivityInfos.get(1).pic,(width/4)*7/10,(width/4)*7/10),
                iv_yft);

        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(mainActivityInfos.get(2).pic, (width/4)*7/10,(width/4)*7/10),
                iv_yph);

        yft_tt.setText(mainActivityInfos.get(1).title);
        yph_tt.setText(mainActivityInfos.get(2).title);

        // Remaining time is endTime minus currentTime from the same response. getTime splits it,
        // and the fields it sets feed the timer.
        getTime(mainActivityInfos.get(0).endTime - mainActivityInfos.get(0).currentTime);
        timerView.setTime(timeDay,timeHours,timeMin,timeSs);
        timerView.start();
        // Takes the hour of the start time. For example, a start formatted as "20:00:00" splits to
        // ["20","00","00"], and the label becomes " · 20点场".
        String[] time =  ToolDateTime.formatDateTime(mainActivityInfos.get(0).startTime,"HH:mm:ss").split(":");
        if (time.length > 0){
            tv_ysg_time.setText(" · "+time[0]+"点场");
        }

        ytg_tt.setText(mainActivityInfos.get(0).title);
    }

    /**
     * 填充数据
     *
     * @param response
     * @param type
     */
    private void fillData(JSONObject response, int type) {
        // Promotions: up to six entries are kept. With 9 in the response, length is 6. An entry
        // that is not a JSON object throws inside the loop, and the catch then skips the
        // visibility and notify steps.
        if (type == 2) {
            if (response != null) {
                try {
                    if (mYPHData.size() > 0) {
                        mYPHData.clear();
                    }

                    JSONArray promotionSpecialList = response.optJSONArray("promotionSpecialList");
                    int length;
                    if (promotionSpecialList.length() > 6) {
                        length = 6;
                    } else {
                        length = promotionSpecialList.length();
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject jo = promotionSpecialList.getJSONObject(i);
                        NgPromotionSpecialListInfo bean = new NgPromotionSpecialListInfo().create(jo);
                        mYPHData.add(bean);
                    }
                    // The section and list are shown only when at least one entry was parsed.
                    if (ll_yph != null){
                        if (mYPHData != null && mYPHData.size()>0){
                            ll_yph.setVisibility(View.VISIBLE);
                            slv_yph.setVisibility(View.VISIBLE);
                        }else {
                            ll_yph.setVisibility(View.GONE);
                            slv_yph.setVisibility(View.GONE);
                        }
                    }
                    if (yphItemAdapter != null) {
                        yphItemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (ll_yph != null){
                    ll_yph.setVisibility(View.GONE);
                    slv_yph.setVisibility(View.GONE);
                }
            }

        } else if (type == 1) {     // 鹰闪购
            if (response != null) {
                if (ysgList != null) {
                    ysgList.clear();
                }
                if (ll_ysg==null){
                    ll_ysg = (RelativeLayout) rootView.findViewById(R.id.ll_ysg);
                }
                JSONObject jsonObject = response.optJSONObject("yingShanGou");
                MainYsgInfo mYSGBean = new MainYsgInfo().create(jsonObject);
                // Visibility is decided on real items only, before the extra entry is appended.
                ysgList.addAll(mYSGBean.itemList);

                if (ll_ysg != null && ysgList != null) {
                    if (ysgList.size() > 0) {
                        ll_ysg.setVisibility(View.VISIBLE);
                        rv_ysg.setVisibility(View.VISIBLE);
                    } else {
                        ll_ysg.setVisibility(View.GONE);
                        rv_ysg.setVisibility(View.GONE);
                    }
                }
                // With four or more items, one empty YsgMainInfo is appended. Four items become
                // five list entries, and the click listener treats the last position separately.
                if(ysgList.size()>=4){
                    ysgList.add(new YsgMainInfo());
                }

                ToolImage.getImageLoader().displayImage(mYSGBean.logoUrl, iv_ysg_rk);
                ysgItemAdapter.notifyDataSetChanged();
            } else {
                if (ll_ysg != null){
                    ll_ysg.setVisibility(View.GONE);
                    rv_ysg.setVisibility(View.GONE);
                }
            }

        } else if (type == 0) {
            // Floors: every floor goes to yftList first, and mYFTData is emptied before any
            // refill.
            if (response != null) {
                if (yftList != null) {
                    yftList.clear();
                }
                MainYftInfo mFTBean = new MainYftInfo().create(response);
                yftList.addAll(mFTBean.floorList);
                if (mYFTData != null) {
                    mYFTData.clear();
                }
                if (!yftList.isEmpty()) {
                    if (ll_yft != null){
                        ll_yft.setVisibility(View.VISIBLE);
                        yft_recycler.setVisibility(View.VISIBLE);
                        // When the last floor has items, it leaves yftList and its items fill the
                        // grid, with its floorPic shown at width by half width. Floors A, B, C
                        // with C non-empty give yftList A, B and grid C. If C is empty, all three
                        // stay in the list and the grid is hidden.
                        if (!mFTBean.floorList.get(mFTBean.floorList.size() - 1).itemList.isEmpty()
                                && mFTBean.floorList.get(mFTBean.floorList.size() - 1).itemList.size() > 0) {
                            sGridView_yph.setVisibility(View.VISIBLE);
                            ll_yph_five.setVisibility(View.VISIBLE);
                            // The index into yftList equals the last floor's index, because
                            // yftList was just filled from floorList alone.
                            yftList.remove(mFTBean.floorList.size() - 1);
                            mYFTData.addAll(mFTBean.floorList.get(mFTBean.floorList.size() - 1).itemList);
                            ToolImage.getImageLoader().displayImage(
                                    ALiYunUtils.saleImageUrl(mFTBean.floorList.get(mFTBean.floorList.size() - 1).floorPic, width, width/2),
                                          iv_yft_icon);
                        }else{
                            sGridView_yph.setVisibility(View.GONE);
                            ll_yph_five.setVisibility(View.GONE);
                        }
                    }
                }else{
                    if (ll_yft != null){
                        ll_yft.setVisibility(View.GONE);
                        yft_recycler.setVisibility(View.GONE);
                        sGridView_yph.setVisibility(View.GONE);
                        ll_yph_five.setVisibility(View.GONE);
                    }
                }

                // Logo and title are set for any non-null response, even one whose floor list is
                // empty.
                ToolImage.getImageLoader().displayImage(mFTBean.logoUrl, iv_yft_rk);
                tv_title_yft.setText(" · "+mFTBean.title);

                // Both adapters are notified, since this branch changes yftList and mYFTData.
                yftMainAdapter.notifyDataSetChanged();
                yftItemAdapter.notifyDataSetChanged();
            } else {
                if (ll_yft != null){
                    ll_yft.setVisibility(View.GONE);
                    yft_recycler.setVisibility(View.GONE);
                    sGridView_yph.setVisibility(View.GONE);
                    ll_yph_five.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Splits a millisecond span into whole days, hours, minutes and seconds by successive division
     * and remainder. For 90061000 ms: 1 day leaves 3661000, 1 hour leaves 61000, 1 minute leaves
     * 1000, then 1 second.
     */
    private void getTime(long time) {
        long time1 = time;
        long day = 24 * 60 * 60 * 1000L;
        timeDay = (int) time / (int) day;

        time1 = time1 % day;
        long hour = 60 * 60 * 1000L;
        timeHours = (int) time1 / (int) hour;

        time1 = time1 % hour;
        long minute = 60 * 1000L;
        timeMin = (int) time1 / (int) minute;

        time1 = time1 % minute;
        long seconds = 1000L;
        timeSs = (int) time1 / (int) seconds;
    }

    /**
     * Gives the header-pager base class the scroll view whose scrolling it coordinates.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so events reach the fragment for
     * its whole lifetime, across view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The timer stops here as well, so it does not keep ticking after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timerView.stop();
    }

    /**
     * Runs on the main thread, so the requests are issued from there. Only the "refreshMain" event
     * type reloads. fillData clears each list before refilling, so a reload replaces the data
     * rather than adding to it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainItemEventBus(MyCollectionEvent update) {
        if (update.getEventType().equals("refreshMain")) {
            Log.e("loggg","+++++++++++++");
            getMainHttp();
        }
    }

    /**
     * Detaches the cached root from its old parent. Without this, returning it from inflaterView
     * to a new container would fail, because a view can have only one parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }


    /**
     * Reads DisplayMetrics of the default display and returns its width in pixels as a float.
     */
    private float getResolution() {

       // The metrics are filled into a new DisplayMetrics instance by the display itself.
       Display display = activity.getWindowManager().getDefaultDisplay();
       DisplayMetrics displayMetrics = new DisplayMetrics();
       display.getMetrics(displayMetrics);

       // 返回屏幕密度

       float  density = displayMetrics.density;

       // 返回屏幕宽度

       float width = displayMetrics.widthPixels;

       // 返回屏幕高度

       float height = displayMetrics.heightPixels;

       // Only widthPixels is returned.
       return width;

    }
}
