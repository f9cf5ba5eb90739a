/*
 * Builds a profile screen as a RecyclerView. Its adapter gets two data objects: a header item
 * (type 1) and a recommendation list (type 2). The header object is made once in initData.
 * refreshInfo, getMessageNum and isOpenShop fill parts of it from network callbacks and push it
 * again through upDateTop. onResume, pull-to-refresh and onChange trigger these calls.
 * getSortDatas appends one page of search results per call to the list item until the last page is
 * reached. A scroll listener fades the title bar. Header taps open other activities or ask the
 * server about shop and distribution status before navigating.
 */
package com.belromex.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.BrowseRecordActivity;
import com.belromex.activity.CouponListActivity;
import com.belromex.activity.DistributionRegulationActivity;
import com.belromex.activity.HelpCustomerServiceActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.InvitingFriendsActivity;
import com.belromex.activity.MerchantEnterCheckResultActivity;
import com.belromex.activity.MerchantEnterTowActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.activity.MyinfromationActivity;
import com.belromex.activity.PointActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyFragmentAdapter;
import com.belromex.app.UrlConstants;
import com.belromex.bean.DistributionRegulationInfo;
import com.belromex.bean.SearchResultInfo;
import com.belromex.data.ChackIsOpenShopData;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MyFragmentAdapterData;
import com.belromex.data.MyFragmentAdapterTopData;
import com.belromex.data.UserAccountInfo;
import com.belromex.data.model.MyOrderCountsInfo;
import com.belromex.manager.DistributionManager;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.view.InLifeFooterView;
import com.belromex.view.StudyRefreshView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.bus.DNBus;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.StringUtil;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 我的
 */
public class MyFragmentNew extends SupportFragment {
    /**
     * Views are bound by layout id. iv_setting is the only one declared with click=true, and
     * widgetClick handles only that id.
     */
    @BindView(id = R.id.srvFragment)
    StudyRefreshView refreshView;
    @BindView(id = R.id.rvFragment)
    RecyclerView recyclerView;
    @BindView(id = R.id.titleBackground)
    View titleBackgroundView;
    @BindView(id = R.id.view_status_bar)
    View statusBarView;
    @BindView(id = R.id.rll_title)
    private RelativeLayout rll_title;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.iv_setting, click = true)
    private ImageView iv_setting;
    private DisplayImageOptions mOptions = null;
    /**
     * This comes from softActivity in inflaterView. initData, the click handlers and every network
     * callback use it, so inflaterView must run before any of them.
     */
    private HomeActivity activity;
    private SoftReference<HomeActivity> softActivity;
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * This is the single header item (type 1). Callbacks change its top data in place and then
     * pass the same object to upDateTop again, so the fields from earlier responses are kept.
     */
    private MyFragmentAdapterData myFragmentAdapterData;
    /**
     * This is the recommendation item (type 2). It is created on the first search response, and
     * every later page is appended to its list.
     */
    private MyFragmentAdapterData myRecommendData;
    private ArrayList<MyFragmentAdapterData> mData = new ArrayList<>();
    private InLifeFooterView footer;//底部控件
    /**
     * This is the last page requested. It starts at 1 and onLoadMore raises it by one just before
     * calling getSortDatas.
     */
    private int pageNum = 1;
    /**
     * This is cleared once a response shows the requested page has reached the total page count.
     * After that, load-more ends without a request.
     */
    private boolean bHaveMoreGoods = true;
    /**
     * This is the running total of vertical scroll deltas since the view was set up. Scrolling
     * down adds and scrolling up subtracts, so it tracks the list's offset from the top.
     */
    private int rollY = 0;


    /**
     * Sets up the title bar, the refresh and load-more handling, the scroll fade, the status-bar
     * spacing and the adapter with its click routing. It then pushes an empty header and requests
     * the first page of recommendations.
     */
    @Override
    @TargetApi(23)
    protected void initData() {
        super.initData();
        Drawable drawable = rll_title.getBackground();
        // mutate() gives the view its own drawable copy before the alpha is set to 0, so making
        // the title transparent does not change other views that share the resource.
        drawable.mutate().setAlpha(0);
        footer = new InLifeFooterView(activity);
        footer.setText(getString(R.string.foot_loading));
        footer.setGravity(Gravity.CENTER_HORIZONTAL);
        footer.setPadding(0, 10, 0, 10);
        refreshView.setCustomFooterView(footer);
        refreshView.setRefreshLoadListener(new StudyRefreshView.OnRefreshLoadListener() {
            @Override
            public void onLoadMore() {
                // When more pages may exist, the footer is stopped with false and the next page is
                // requested. Otherwise it is stopped with true and no request is sent.
                if (bHaveMoreGoods) {
                    refreshView.stopLoadMore(false);
                    pageNum = pageNum + 1;
                    getSortDatas(pageNum);
                } else {
                    refreshView.stopLoadMore(true);
                }
            }

            @Override
            public void onRefresh() {
                // onRefresh reloads only the header data. The recommendation list is not reset or
                // refetched here.
                refreshInfo();
                getMessageNum();
                isOpenShop(false);
                // Each callback that calls stopRefresh is skipped when the device is offline and
                // the user is logged out: isOpenShop needs a network and the order counts need a
                // login. In that case the refresh spinner is stopped here directly.
                if (!NetWorkUtils.isNetworkAvailable(activity)
                        && (DataUtil.getCookie() == null || DataUtil.getLoginStatus() != 1)) {
                    refreshView.stopRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                rollY = rollY + dy;
                Log.e("dy------>>>>>", "" + rollY);
                // The title is updated only while the offset lies between 0 and twice 65dp. At
                // density 2 that limit is 260 px. Outside this band the alpha and visibility keep
                // whatever was set last.
                if (rollY < 0 || rollY > DensityUtils.dip2px(activity, 65) * 2) {
                } else {
                    // The scroll offset is used directly as the alpha, so the title gets one alpha
                    // step more opaque per pixel scrolled, up to fully opaque at 255.
                    rll_title.getBackground().mutate().setAlpha(Math.min(rollY, 255));
                    // The threshold is 100 px. Above it, the solid title background is shown and
                    // changeBottomChecked gets white. At 100 or below, the background is hidden
                    // and changeBottomChecked gets color_ffeaea.
                    if (rollY > 100) {
                        titleBackgroundView.setVisibility(View.VISIBLE);
                        activity.changeBottomChecked(R.color.white);
                    } else {
                        titleBackgroundView.setVisibility(View.GONE);
                        activity.changeBottomChecked(R.color.color_ffeaea);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Sets the spacer to the status-bar height so the title sits below it. The title
        // background covers the status bar plus 45dp. For example, with a 72 px status bar at
        // density 3 it is 72 + 135 = 207 px.
        int barHeight = DensityUtils.getStatusHeight(activity);

        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = barHeight;
        statusBarView.setLayoutParams(params);

        FrameLayout.LayoutParams params1 = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.height = barHeight + DensityUtils.dip2px(activity, 45);
        titleBackgroundView.setLayoutParams(params1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        myFragmentAdapter = new MyFragmentAdapter(activity, new MyFragmentAdapter.OnClickView() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when SystemTool.aboutOnclick returns true for the current time.
                // This applies to every header button.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.iv_head:
                        Intent personalDetail = new Intent(activity, MyinfromationActivity.class);
                        startActivity(personalDetail);
                        break;
                    case R.id.ll_address:
                        // Most destinations are SecondActivity chosen by an integer "type" in the
                        // bundle. The address entry adds from_my=1.
                        Bundle fromMyData = new Bundle();
                        fromMyData.putInt("type", 8);
                        fromMyData.putInt("from_my", 1);
                        activity.showActivity(activity, SecondActivity.class, fromMyData);
                        break;
                    // The first three order status rows and the fifth use type 6 with index 1, 2,
                    // 3 and 4. The fourth row uses type 24 with no index.
                    case R.id.lly_order_status_0:
                        Bundle leftToPayData = new Bundle();
                        leftToPayData.putInt("type", 6);
                        leftToPayData.putInt("index", 1);
                        activity.showActivity(activity, SecondActivity.class, leftToPayData);
                        break;
                    case R.id.lly_order_status_1:
                        Bundle waitSendData = new Bundle();
                        waitSendData.putInt("type", 6);
                        waitSendData.putInt("index", 2);
                        activity.showActivity(activity, SecondActivity.class, waitSendData);
                        break;
                    case R.id.lly_order_status_2:
                        Bundle haveSendData = new Bundle();
                        haveSendData.putInt("type", 6);
                        haveSendData.putInt("index", 3);
                        activity.showActivity(activity, SecondActivity.class, haveSendData);
                        break;
                    case R.id.lly_order_status_3:
                        Bundle haveReceiveData = new Bundle();
                        haveReceiveData.putInt("type", 24);
                        activity.showActivity(activity, SecondActivity.class, haveReceiveData);
                        break;
                    case R.id.lly_order_status_4:
                        Bundle orderIndixData = new Bundle();
                        orderIndixData.putInt("index", 4);
                        orderIndixData.putInt("type", 6);
                        activity.showActivity(activity, SecondActivity.class, orderIndixData);
                        break;
                    case R.id.ll_browse_record:
                        Intent intent = new Intent(activity, BrowseRecordActivity.class);
                        activity.startActivity(intent);
                        break;
                    // The order manager entry sends type 6 without an index. What SecondActivity
                    // then shows is decided there.
                    case R.id.ll_order_manager:
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 6);
                        activity.showActivity(activity, SecondActivity.class, bundle);
                        break;
                    case R.id.ll_help_custom_service:
                        activity.showActivity(activity, HelpCustomerServiceActivity.class);
                        break;
                    case R.id.fly_message:
                        Intent intentTo = new Intent(activity, MessageCenterActivity.class);
                        activity.startActivity(intentTo);
                        break;
                    case R.id.tv_lucky_money:
                        Bundle bundleTo = new Bundle();
                        bundleTo.putInt("type", 7);
                        activity.showActivity(activity, SecondActivity.class, bundleTo);
                        break;
                    case R.id.tvOpenStore:
                        // Passing true makes isOpenShop navigate by the seller's check status
                        // instead of only refreshing the header.
                        isOpenShop(true);
                        break;
                    case R.id.ll_get_friend:
                        Intent intentInvitingFriendsActivity = new Intent(activity, InvitingFriendsActivity.class);
                        // The invite page gets its URL by adding the "recommend/statistics" path
                        // to the app server base.
                        intentInvitingFriendsActivity.putExtra("url", UrlConstants.getBaseAppServer() + "recommend/statistics");
                        activity.startActivity(intentInvitingFriendsActivity);
                        break;
                    case R.id.ll_distribution_center:
                        // Shows a loading dialog and decides where to go only after the
                        // distribution info response arrives.
                        getDistributetionInfo();
                        break;
                    case R.id.ll_point:
                        activity.showActivity(activity, PointActivity.class);
                        break;
                    case R.id.lly_coupon_batch:
                        activity.showActivity(activity, CouponListActivity.class);
                        break;
                }
            }
        });
        recyclerView.setAdapter(myFragmentAdapter);
        // The header starts with an empty top-data object, so the adapter can draw it before any
        // response. Later callbacks fill this object in place.
        myFragmentAdapterData = new MyFragmentAdapterData();
        myFragmentAdapterData.setType(1);
        MyFragmentAdapterTopData myFragmentAdapterTopData = new MyFragmentAdapterTopData();
        myFragmentAdapterData.setMyFragmentAdapterTopData(myFragmentAdapterTopData);
        myFragmentAdapter.upDateTop(myFragmentAdapterData);
        // pageNum is still 1 here, so the first recommendation page loads together with the
        // header.
        getSortDatas(pageNum);

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be HomeActivity. Any other host throws ClassCastException
        // before the layout is inflated.
        softActivity = new SoftReference<HomeActivity>((HomeActivity) getActivity());
        activity = softActivity.get();
        // The layout is inflated with no parent, so its root takes no layout params from the
        // container.
        View viewRoot = View.inflate(activity, R.layout.fragment_my_new, null);
        return viewRoot;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
    }

    /**
     * Each return to the screen reloads the order and user info, the message counts and the shop
     * status. Shop status is not from a click, so it only updates the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshInfo();
        getMessageNum();
        isOpenShop(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one "my_center" collection event each time the fragment is created, not on each
        // resume.
        DataCollectUtils.dataCollect("my_center");
    }

    @Override
    protected void widgetClick(View v) {
        // Uses the same tap check as the header buttons. The settings screen is SecondActivity
        // with type 19.
        if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_setting:
                Bundle setingData = new Bundle();
                setingData.putInt("type", 19);
                activity.showActivity(activity, SecondActivity.class, setingData);
                break;
        }
    }


    /**
     * The recyclerView check skips the reload before the views are bound. Unlike onResume, this
     * path does not refresh the shop status.
     */
    @Override
    public void onChange() {
        super.onChange();
        if (recyclerView != null) {
            refreshInfo();
            getMessageNum();
        }
    }

    /**
     * Requests a page of search results, passing "soldNum" and "desc" with the page number as a
     * string. Pages after the first check the whole response chain and stop load-more on any
     * missing part without changing the list.
     */
    private void getSortDatas(final int page) {
        ShopManager.getInstance().getSearchResult("", "", "", "soldNum", "desc", "", "", page + "", 0,
                new HttpPostListener<SearchResultInfo>() {
                    @Override
                    public void onResult(int resultCode, HttpResult<SearchResultInfo> result) {
                        if (page > 1) {
                            if (resultCode != 200 || result == null || result.getData() == null
                                    || result.getData().getItemSearchResult() == null
                                    || result.getData().getItemSearchResult().getItemPage() == null) {
                                refreshView.stopLoadMore(false);
                                return;
                            }
                            // For example, if pages is 3 and page 3 was requested, no further
                            // load-more requests are made and the footer shows the loading_all
                            // text. The items of that last page are still appended below.
                            if (page >= result.getData().getItemSearchResult().getItemPage().getPages()) {
                                bHaveMoreGoods = false;
                                refreshView.stopLoadMore(true);
                                footer.setText(getString(R.string.loading_all));
                            }
                        } else {
                            // The first page always ends the footer with false, which leaves
                            // load-more available.
                            refreshView.stopLoadMore(false);
                        }

                        if (myRecommendData == null) {
                            myRecommendData = new MyFragmentAdapterData();
                            myRecommendData.setType(2);
                        }
                        // New items are added to the existing list and never replace it. The whole
                        // list item is then pushed through upDateBottom again.
                        if (result.getData().getItemSearchResult() != null &&
                                result.getData().getItemSearchResult().getItemPage() != null) {
                            myRecommendData.getRecommendList().addAll(result.getData().getItemSearchResult().getItemPage().getList());
                            myFragmentAdapter.upDateBottom(myRecommendData);
                        }

                    }
                });
    }

    /**
     * Has two independent requests. Order counts are fetched only when a cookie exists and the
     * login status is 1. User info is fetched in that case and also when there is no cookie at
     * all.
     */
    private void refreshInfo() {
        if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1) {
            UserManager.getInstance().getOrderCounts(new HashMap<>(), new HttpPostListener<MyOrderCountsInfo>() {
                @Override
                public void onResult(int resultCode, HttpResult<MyOrderCountsInfo> result) {
                    // stopRefresh runs before the result code is checked, so the pull-to-refresh
                    // spinner ends even when the order-count request fails.
                    refreshView.stopRefresh();
                    if (resultCode == 200) {
                        if (result.getData().success) {
                            // Only a 200 code with the success flag set stores the counts.
                            // Otherwise the header keeps its earlier counts.
                            myFragmentAdapterData.getMyFragmentAdapterTopData().setMyOrderCountsInfo(result.getData());
                            myFragmentAdapter.upDateTop(myFragmentAdapterData);
                        }
                    }
                }
            });
        }

        // This is skipped only when a cookie exists and the login status is not 1. The
        // "ytx_add_cart" event is posted on DNBus before the request, not after its reply.
        if (DataUtil.getCookie() == null || DataUtil.getLoginStatus() == 1) {
            DNBus.getDefault().post("ytx_add_cart");
            UserManager.getInstance().getUserInfo(new HashMap<>(), new HttpPostListener<UserAccountInfo>() {
                @Override
                public void onResult(int resultCode, HttpResult<UserAccountInfo> result) {
                    if (resultCode == 200) {
                        UserAccountInfo userInfo = result.getData();
                        if (userInfo != null) {
                            // The account is stored only when the result flag is set. The mobile
                            // number is saved through DataUtil only when it is non-empty, so an
                            // empty value never overwrites one already stored.
                            if (userInfo.result) {
                                myFragmentAdapterData.getMyFragmentAdapterTopData().setUserAccountInfo(result.getData());
                                myFragmentAdapter.upDateTop(myFragmentAdapterData);
                                if (!TextUtils.isEmpty(userInfo.account.mobile)) {
                                    DataUtil.setMobile(userInfo.account.mobile);
                                }
                            }
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Returns at once unless logged in. On a 200 reply with the result flag set, it stores the
     * message counts in the header and pushes it again.
     */
    private void getMessageNum() {
        if (DataUtil.getCookie() == null || DataUtil.getLoginStatus() != 1) return;
        UserManager.getInstance().messageCountAll(new HttpPostListener<MessageAllCount>() {
            @Override
            public void onResult(int resultCode, HttpResult<MessageAllCount> result) {
                if (resultCode == 200 && result.getData().result) {
                    myFragmentAdapterData.getMyFragmentAdapterTopData().setMessageAllCount(result.getData());
                    myFragmentAdapter.upDateTop(myFragmentAdapterData);
                }
            }
        });
    }

    /**
     * When offline, this shows a network toast and sends no request. This also happens on resume
     * and on pull-to-refresh, not only on a click.
     */
    private void isOpenShop(boolean isFromClick) {
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            ShopManager.getInstance().isOpenShop(new HttpPostAdapterListener<ChackIsOpenShopData>() {
                @Override
                public void onResult(int resultCode, HttpResult<ChackIsOpenShopData> result) {
                    // Like the order-count callback, this ends the pull-to-refresh spinner
                    // whatever the result code is.
                    refreshView.stopRefresh();
                    if (resultCode == 200) {
                        if (isFromClick) {
                            // A reply without seller data sends the user to
                            // MerchantEnterTowActivity with type "6".
                            if (result.getJsonResult().data != null &&
                                    result.getJsonResult().data.getSeller() != null) {
                                // Check status maps to screens. Status 1 gives checkResult 1 with
                                // the seller's updatedAt as dateTime. Status -1 gives checkResult
                                // 3. Statuses 21, 41, 51, 61 and 71 give checkResult 2. Statuses
                                // 0, 11 and -100 open MerchantEnterTowActivity. Any other status
                                // does nothing.
                                int userStatus = result.getJsonResult().data.getSeller().getCheckStatus();
                                if (userStatus == 1) {
                                    if (isFromClick) {
                                        Intent intent = new Intent(activity, MerchantEnterCheckResultActivity.class);
                                        intent.putExtra("checkResult", 1);
                                        intent.putExtra("dateTime", result.getJsonResult().data.getSeller().getUpdatedAt());
                                        activity.startActivity(intent);
                                    }
                                } else if (userStatus == -1) {
                                    if (isFromClick) {
                                        Intent intent = new Intent(activity, MerchantEnterCheckResultActivity.class);
                                        intent.putExtra("checkResult", 3);
                                        activity.startActivity(intent);
                                    }
                                } else if (userStatus == 21 || userStatus == 41 || userStatus == 51 || userStatus == 61) {
                                    if (isFromClick) {
                                        Intent intent = new Intent(activity, MerchantEnterCheckResultActivity.class);
                                        intent.putExtra("checkResult", 2);
                                        activity.startActivity(intent);
                                    }
                                } else if (userStatus == 0 || userStatus == 11 || userStatus == -100) {
                                    if (isFromClick) {
                                        Intent merchantEnterTowActivity = new Intent(activity, MerchantEnterTowActivity.class);
                                        merchantEnterTowActivity.putExtra("type", "6");
                                        activity.startActivity(merchantEnterTowActivity);
                                    }
                                } else if (userStatus == 71) {
                                    if (isFromClick) {
                                        Intent intent = new Intent(activity, MerchantEnterCheckResultActivity.class);
                                        intent.putExtra("checkResult", 2);
                                        activity.startActivity(intent);
                                    }
                                }
                            } else {
                                if (isFromClick) {
                                    Intent merchantEnterTowActivity = new Intent(activity, MerchantEnterTowActivity.class);
                                    merchantEnterTowActivity.putExtra("type", "6");
                                    activity.startActivity(merchantEnterTowActivity);
                                }
                            }
                        } else {
                            // For non-click calls, the raw shop data is stored in the header even
                            // when it is null, and the header is pushed again.
                            myFragmentAdapterData.getMyFragmentAdapterTopData().setChackIsOpenShopData(result.getJsonResult().data);
                            myFragmentAdapter.upDateTop(myFragmentAdapterData);
                        }
                    }
                }
            });
        } else {
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
        }
    }

    //获取是否是有分销权限
    private void getDistributetionInfo() {
        // When offline, this shows the same network toast as isOpenShop and does not open the
        // loading dialog.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            activity.showCustomDialog(getString(R.string.loading));
            DistributionManager.Companion.getManager().getDistributetionInfo(new HttpPostAdapterListener<DistributionRegulationInfo>() {
                @Override
                public void onFailResult(int i, HttpResult<DistributionRegulationInfo> httpResult) {
                    // Both the failure path and the other-result path share
                    // distributetionFailAction, so the loading dialog is closed on every callback
                    // route.
                    distributetionFailAction(httpResult);
                }

                @Override
                public void onOtherResult(HttpResult<DistributionRegulationInfo> httpResult) {
                    distributetionFailAction(httpResult);
                }

                @Override
                public void onResult(int httpCode, HttpResult<DistributionRegulationInfo> result) {
                    activity.dismissCustomDialog();
                    refreshView.stopRefresh();
                    // A reply with no data closes the dialog and does nothing else.
                    if (result == null || result.getJsonResult() == null || result.getJsonResult().data == null) {
                        return;
                    }
                    DistributionRegulationInfo data = result.getJsonResult().data;
                    // Recruit status 1 opens the distribution page with isDistributionDescription
                    // true. This happens only when the user status is null, 0 or 1. Status 2 opens
                    // it with false. Any other combination opens nothing.
                    switch (data.getRecruitStatus()) {
                        case 1:
                            // The user status is checked with StringUtil.isNull before it is read
                            // into an int.
                            if (StringUtil.isNull(data.getDsUserStatus())) {
                                Intent intent = new Intent(activity, DistributionRegulationActivity.class);
                                intent.putExtra("DistributionRegulationInfo", data);
                                intent.putExtra("isDistributionDescription", true);
                                activity.showActivity(activity, intent);
                            } else {
                                int memberStatus = data.getDsUserStatus();
                                if (memberStatus == 0 || memberStatus == 1) {
                                    Intent intent = new Intent(activity, DistributionRegulationActivity.class);
                                    intent.putExtra("DistributionRegulationInfo", data);
                                    intent.putExtra("isDistributionDescription", true);
                                    activity.showActivity(activity, intent);
                                }
                            }
                            break;
                        case 2:
                            Intent intent = new Intent(activity, DistributionRegulationActivity.class);
                            intent.putExtra("DistributionRegulationInfo", data);
                            intent.putExtra("isDistributionDescription", false);
                            activity.showActivity(activity, intent);
                            break;
                    }
                }
            });
        } else {
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
        }
    }

    /**
     * Closes the dialog opened in getDistributetionInfo. It then shows the server's message as a
     * toast, passed through StringUtil.CS.
     */
    private void distributetionFailAction(HttpResult<DistributionRegulationInfo> httpResult) {
        activity.dismissCustomDialog();
        ToastUtils.showMessage(activity, StringUtil.CS(httpResult.getMsg()));
    }
}
