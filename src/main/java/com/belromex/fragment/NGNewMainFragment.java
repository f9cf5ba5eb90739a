/*
 * Home-screen fragment that builds a tabbed category pager from a navigation-bar JSON document,
 * first from a copy cached through DataUtil and then from the server through ShopManager.
 * initWidget(View) loads only when the network is available or a cached document exists; otherwise
 * the empty layout with its retry button stays visible. The private initWidget parses the cache
 * into the shared lists titles, sortIdList, sortInfos and mainSortInfos, posts initView, and then
 * calls refresh. refresh rebuilds the same lists only when the server's updateTime differs from
 * the cached one, stores the new JSON and rebuilds the pager. onResume separately updates the
 * unread-message badge, and clicks open a web page, retry the load, or open the message center or
 * login screen.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ActivityWebActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.NGFragmentPagerAdapter;
import com.belromex.bean.MainSortInfo;
import com.belromex.bean.PromotionResult;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.SortInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.Sql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class NGNewMainFragment extends SupportFragment {
    /**
     * Set in inflaterView by casting the host, so this fragment only works inside HomeActivity;
     * any other host throws ClassCastException there.
     */
    private HomeActivity activity;
    private View view;
    private NGFragmentPagerAdapter adapter;
    /**
     * True once cached JSON parsed without JSONException; refresh then leaves the empty layout
     * hidden on a failed request, so the cached tabs stay on screen.
     */
    private boolean isLoadcache;
    /**
     * Checked before every initView call; while it is false, each successful parse rebuilds the
     * pager.
     */
    private boolean isRefresh;
    /**
     * Receives mainSortInfos at the end of each initView; stays null until setSortListCallBack is
     * called.
     */
    private SortListCallBack callBack;

    @BindView(id = R.id.my_collection_pager)
    public ViewPager my_collection_pager;
    /**
     * Recreated in initView with one page per title, in the same order as titles.
     */
    private ArrayList<Fragment> mListViews;
    private ArrayList<String> urls = new ArrayList<String>();
    private PromotionResult mLBTData = new PromotionResult();

    @BindView(click = true, id = R.id.iv_left)
    private ImageView iv_left;

    @BindView(click = true, id = R.id.fly_message)
    private View fly_message;
    @BindView(id = R.id.tv_message_num)
    private TextView tv_message_num;

    @BindView(id = R.id.main_pager_tab)
    public PagerSlidingTabStrip main_pager_tab;

    /**
     * Every entry of navigationBarList in server order; index i here matches index i in titles and
     * sortIdList.
     */
    private ArrayList<MainSortInfo> sortInfos = new ArrayList<>();

    /**
     * Subset handed to callBack; the cache parse keeps entries with a positive categoryId, while
     * refresh keeps every entry whose title differs from one fixed literal.
     */
    private ArrayList<MainSortInfo> mainSortInfos = new ArrayList<>();

    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> sortIdList = new ArrayList<>();
    private ArrayList<SortInfo> sortItemList = new ArrayList<>();


    @BindView(click = true, id = R.id.main_activity)
    private ImageView main_activity;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    @BindView(id = R.id.empty_title)
    private TitleView empty_title;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;

    @BindView(click = true, id = R.id.ll_main_activity)
    private LinearLayout ll_activity;

    /**
     * Read from navigationBarH5: url is the banner image, while webUrl and h5Name become extras
     * for ActivityWebActivity when the banner is tapped.
     */
    private String url, webUrl, h5Name;
    private boolean display;
    private String dhListInfo;
    /**
     * Version stamp of the cached document; it stays empty when no cache was parsed, which makes
     * refresh rebuild on any successful response.
     */
    private String updateTime = "";

    /**
     * Kept so onActivityResult can forward a login result (request 9) to the first page; null
     * until initView has run.
     */
    private NgMainItemFragment ngMainItemFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {


        // Every later method dereferences activity, so it has to be assigned before the view is
        // returned.
        activity = (HomeActivity) getActivity();


        view = View.inflate(activity, R.layout.fragment_ng_new_main, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The badge request runs only with a cookie and login status 1; any other state hides the
        // badge.
        if ((DataUtil.getCookie() != null) && (DataUtil.getLoginStatus() == 1)) {
            UserManager.getInstance().messageCountAll(new HttpPostListener<MessageAllCount>() {
                @Override
                public void onResult(int statusCode, HttpResult<MessageAllCount> result) {
                    // Requires both HTTP 200 and the server's own result flag before counting.
                    if (statusCode == 200 && result.getData().result) {
                        if (UserData.getAccountInfo() != null) {
                            MessageAllCount info = result.getData();
                            // Locally cached counts are keyed by the account id, so only the
                            // current user's row is read.
                            Sql sql = SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
                            List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sql);
                            // Sale messages give the shown number, while the other categories only
                            // decide whether to show an empty dot; e.g. sell 2 plus cached
                            // seel_count 1 shows "3".
                            int num = info.sell;
                            int ortherNum = info.assets + info.delivery + info.system;
                            // Only the first cached row is added, so duplicate rows for one user
                            // are ignored.
                            if (list != null && list.size() > 0) {
                                num += list.get(0).seel_count;
                                int i = list.get(0).asset_count + list.get(0).notice_count;
                                ortherNum += list.get(0).delivery_count + i;
                            }
                            // With num 0 but ortherNum 4, the badge becomes visible with empty
                            // text; with both 0 it is hidden.
                            if (num > 0) {
                                tv_message_num.setVisibility(View.VISIBLE);
                                tv_message_num.setText(num + "");
                            } else if (ortherNum > 0) {
                                tv_message_num.setVisibility(View.VISIBLE);
                                tv_message_num.setText("");
                            } else {
                                tv_message_num.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            tv_message_num.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The empty layout is prepared as a load-failure screen with a retry button before any
        // data is known.
        tv_prompt.setText("加载失败, 请点击重新加载");
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        empty_title.setVisibility(View.GONE);
        tv_refresh.setVisibility(View.VISIBLE);

        dhListInfo = DataUtil.getDHListInfo("DHListInfo");
        // With no network and no cache, layout_empty stays visible and the tv_refresh click is the
        // only way to start loading.
        if (NetWorkUtils.isNetworkAvailable(activity) || !TextUtils.isEmpty(dhListInfo)) {
            layout_empty.setVisibility(View.GONE);
            initWidget();
        }
    }

    @SuppressWarnings("unchecked")
    private void initWidget() {
        // The cache branch is skipped when nothing was saved, leaving only the network request at
        // the end.
        if (!TextUtils.isEmpty(dhListInfo)) {
            isLoadcache = true;
            layout_empty.setVisibility(View.GONE);
            // The lists are cleared first because a retry calls this again; otherwise titles would
            // accumulate duplicate tabs.
            if (titles != null)
                titles.clear();
            if (sortIdList != null)
                sortIdList.clear();
            if (sortInfos != null)
                sortInfos.clear();
            if (mainSortInfos != null)
                mainSortInfos.clear();
            try {
                JSONObject jsonObject = new JSONObject(dhListInfo);
                // Stored so refresh can tell whether the server document has changed since it was
                // cached.
                updateTime = jsonObject.optString("updateTime", "");

                JSONObject obj = jsonObject.optJSONObject("navigationBarH5");
                url = obj.optString("pic");
                webUrl = obj.optString("h5Url");
                h5Name = obj.optString("h5Name");
                display = obj.optBoolean("display");
                // optString returns an empty string for a missing key, so the length check is what
                // hides the banner when pic is absent; display must also be true.
                if (url != null && url.length() > 0 && webUrl != null && display) {
                    // The visibility change is posted to the view's message queue, so it runs
                    // after this method returns rather than immediately.
                    ll_activity.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_activity.setVisibility(View.VISIBLE);
                            ToolImage.getImageLoader().displayImage(url, main_activity);
                        }
                    });

                } else {
                    ll_activity.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_activity.setVisibility(View.GONE);
                        }
                    });
                }

                JSONArray array = jsonObject.optJSONArray("navigationBarList");
                MainSortInfo sortInfo;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    sortInfo = new MainSortInfo().create(object);
                    sortInfos.add(sortInfo);
                    // Cached entries count as main sorts only when categoryId is above zero; zero
                    // or a missing id excludes them.
                    if (object.optLong("categoryId") > 0)
                        mainSortInfos.add(sortInfo);
                }
                // Titles and ids are copied in sortInfos order so tab i, its id and its fragment
                // line up.
                for (int i = 0; i < sortInfos.size(); i++) {
                    titles.add(sortInfos.get(i).title);
                    sortIdList.add(sortInfos.get(i).categoryId);
                }
            } catch (JSONException e) {
                // A parse failure clears isLoadcache, so a failing refresh will show the empty
                // layout; lists may be left partly filled.
                e.printStackTrace();
                isLoadcache = false;
            }
            // initView is posted so it runs after this call returns, and refresh below may rebuild
            // the pager again if the server stamp differs.
            if (!isRefresh)
                ll_activity.post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
        }
        // The network request is made whether or not a cache was found.
        refresh();
    }

    private void initView() {
        // New page fragments and a new adapter are created on every call, replacing any previous
        // pager contents.
        mListViews = new ArrayList<Fragment>();
        for (int i = 0; i < titles.size(); i++) {
            // Page 0 is always NgMainItemFragment, whatever its categoryId; every other page gets
            // the categoryId at the same index of sortInfos.
            if (i == 0) {
                ngMainItemFragment = new NgMainItemFragment();
                mListViews.add(ngMainItemFragment);
            } else {
                NGMainSortFragment fragment = new NGMainSortFragment();
                fragment.setCategoryId(sortInfos.get(i).categoryId);
                mListViews.add(fragment);
            }
        }
        if (callBack != null) {
            callBack.result(mainSortInfos);
        }

        adapter = new NGFragmentPagerAdapter(getChildFragmentManager(), titles, mListViews);
        my_collection_pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
        my_collection_pager.setPageMargin(pageMargin);
        main_pager_tab.setShouldExpand(false);
        main_pager_tab.setIndicatorPaddingLeft(30);
        main_pager_tab.setIndicatorPaddingRight(30);
        // Tab spacing depends on the tab count: more than 6 gives padding 30, 4 to 6 gives 50
        // (e.g. 5 tabs), and fewer than 4 stretch to fill the strip.
        if (titles.size() > 6) {
            main_pager_tab.setTabPaddingLeftRight(30);
        } else if (titles.size() <= 6 && titles.size() >= 4) {
            main_pager_tab.setTabPaddingLeftRight(50);
        } else {
            main_pager_tab.setShouldExpand(true);
        }
        main_pager_tab.setIndicatorHeight(4);
        main_pager_tab.setDividerColor(0);
        main_pager_tab.setIndicatorColor(0xffffffff);
        main_pager_tab.setSelectedTextColor(0xff000000);
        main_pager_tab.setIndicatorColor(0xffff0000);
        main_pager_tab.setViewPager(my_collection_pager);
        // The pager always opens on the first tab after a rebuild.
        my_collection_pager.setCurrentItem(0);
    }


    private void refresh() {
        ShopManager.getInstance().getNGMainDH(new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                // Dismisses the loading dialog shown by the retry button, on success and on
                // failure alike.
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    layout_empty.setVisibility(View.GONE);
                    JSONObject jsonObject = result.getJsonData();
                    if (jsonObject != null) {

                        JSONObject obj = jsonObject.optJSONObject("navigationBarH5");
                        String updateTimeR = jsonObject.optString("updateTime", "");

                        // The lists are rebuilt only when there is no cached stamp or the stamps
                        // differ; e.g. cached "A" and server "A" leave the cached pager untouched.
                        if (TextUtils.isEmpty(updateTime) || !updateTimeR.equals(updateTime)) {
                            if (titles != null)
                                titles.clear();
                            if (sortIdList != null)
                                sortIdList.clear();
                            if (sortInfos != null)
                                sortInfos.clear();
                            if (mainSortInfos != null)
                                mainSortInfos.clear();

                            url = obj.optString("pic");
                            webUrl = obj.optString("h5Url");
                            h5Name = obj.optString("h5Name");
                            display = obj.optBoolean("display");

                            if (url != null && url.length() > 0 && webUrl != null && display) {
                                ll_activity.setVisibility(View.VISIBLE);
                                ToolImage.getImageLoader().displayImage(url, main_activity);
                            } else {
                                ll_activity.setVisibility(View.GONE);
                            }

                            JSONArray array = jsonObject.optJSONArray("navigationBarList");
                            MainSortInfo sortInfo;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                sortInfo = new MainSortInfo().create(object);
                                sortInfos.add(sortInfo);
                                // The server path filters by title rather than categoryId, so
                                // mainSortInfos can differ from the one built from the cache.
                                if (!object.optString("title").equals("推荐"))
                                    mainSortInfos.add(sortInfo);
                            }

                            for (int i = 0; i < sortInfos.size(); i++) {
                                titles.add(sortInfos.get(i).title);
                                sortIdList.add(sortInfos.get(i).categoryId);
                            }

                            // The saved JSON is what initWidget(View) reads as dhListInfo on the
                            // next start.
                            DataUtil.setDHListInfo("DHListInfo", jsonObject.toString());

                            if (!isRefresh) {
                                initView();
                            }
                        }
                    }
                } else {
                    // A failed request shows the empty layout only when no cached pager is on
                    // screen.
                    if (isLoadcache == false)
                        layout_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The banner container and its image both open the same web page with the same extras;
            // FastClickUtils drops rapid repeat taps.
            case R.id.ll_main_activity:
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent=new Intent(activity,ActivityWebActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("h5Name",h5Name);
                    activity.startActivity(intent);
                }
                break;
            case R.id.main_activity:
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent=new Intent(activity,ActivityWebActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("h5Name",h5Name);
                    activity.startActivity(intent);
                }
                break;
            //刷新数据
            case R.id.tv_refresh:
                if (!FastClickUtils.isFastDoubleClick()) {
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        initWidget();
                    } else {
                        ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    }
                }
                break;
            case R.id.fly_message:
                if (!FastClickUtils.isFastDoubleClick()) {

                    // Login status 1 opens the message center; any other status sends the user to
                    // log in instead.
                    if (DataUtil.getLoginStatus() == 1) {
                        Intent intentC = new Intent(activity, MessageCenterActivity.class);
                        activity.startActivity(intentC);
                    } else {
                        Intent intentC = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intentC);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request 6 opens SecondActivity with type 18 and
        // request 9 forwards to the first page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 18);
                    activity.showActivity(activity, SecondActivity.class, bundle);
                    break;
                case 9:

                    // The first page exists only after initView, so the forward is skipped before
                    // the pager is built.
                    if (ngMainItemFragment != null) {
                        ngMainItemFragment.onParentLoginResult();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering events once
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
        DataCollectUtils.dataCollect("index");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the body does nothing with the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainEventBus(MyCollectionEvent event) {
    }


    /**
     * To receive the first list, set this before initView runs; a later call only sees the next
     * rebuild.
     */
    public void setSortListCallBack(SortListCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the owner to receive the main sort list each time the tabs are rebuilt.
     */
    public interface SortListCallBack {
        void result(ArrayList<MainSortInfo> sortInfos);
    }


}
