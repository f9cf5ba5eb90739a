/*
 * Shows the user's refund and return requests as a paged list with pull-to-refresh in both
 * directions. A full reload from page 1 runs in onResume and on pull-down, through getHttpData. A
 * pull-up runs initPage, which appends the next page to the same list. The two paths share
 * pageNum, isLast and mData. pageNum only advances while the server says more pages exist, and
 * isLast stops duplicate appends once the last page has arrived. A footer strip is shown at the
 * end of the data, and an empty-state layout is shown when the first page holds no items.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.RefoundListAdapter;
import com.belromex.data.RefundListInfo;
import com.belromex.data.RefundListItemInfo;
import com.belromex.manager.ShopManager;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * Implements OnRefreshListener2 so the pull-down and pull-up gestures reach the two separate
 * handlers below.
 */
public class RefundListFragment extends SupportFragment  implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Not bound with BindView because it lives in the separately inflated footer view; it is
     * looked up in inflaterView instead.
     */
    private LinearLayout ll_bottom;
    @BindView(id = R.id.refund_title)
    private TitleView refund_title;
    @BindView(id = R.id.list_c)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.empty_layout_ll)
    private LinearLayout netWork_empty_layout;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    private RefoundListAdapter adapter;
    private View refund_foot;
    private SecondActivity activity;
    /**
     * Holds the most recently parsed page; each successful response replaces it.
     */
    private RefundListInfo mData = new RefundListInfo();
    private ArrayList<RefundListItemInfo> list = new ArrayList<RefundListItemInfo>();
    /**
     * Next page number to request. It starts at 1, is reset to 1 by getHttpData and only increases
     * when a response is not the last page. For example, page 1 not last gives 2; if page 2 is
     * then last, it stays 2.
     */
    private int pageNum = 1;
    /**
     * Set from the latest response. While true, initPage still fetches the current page but
     * discards its items, so the last page is not appended twice.
     */
    private boolean isLast;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The cast requires the host to be SecondActivity, whose loading-dialog methods both
        // requests use.
        activity = (SecondActivity) getActivity();
        // The footer is inflated here, before initWidget runs, so that ll_bottom already exists
        // when initWidget hides it.
        refund_foot = LayoutInflater.from(activity).inflate(R.layout.activity_refound_list_foot, null);
        ll_bottom = (LinearLayout)refund_foot.findViewById(R.id.ll_bottom);
        return View.inflate(getActivity(), R.layout.activity_refound_list, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_prompt.setText("您还没有退货退款申请");
        iv_prompt.setImageResource(R.mipmap.icon_refund_empty);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set.
        pullToRefreshListView.getRefreshableView().addFooterView(refund_foot);
        pullToRefreshListView.setOnRefreshListener(this);
        // Hidden until a response reports the last page.
        ll_bottom.setVisibility(View.GONE);
        adapter = new RefoundListAdapter(activity, list);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        refund_title.setTitleText(getString(R.string.refund_list));
        // Routes the title bar back button to widgetClick.
        refund_title.setLeftClick(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
        }
    }

    /**
     * Loads pageNum and appends its items; used only by the pull-up gesture.
     */
    private void initPage() {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络出错");
        } else {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().getRefundList(pageNum, new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    // The dialog is dismissed for every status code so the loading overlay never
                    // stays up.
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        if (result != null) {
                            JSONObject object = result.getJsonData();
                            mData = new RefundListInfo().create(object.optJSONObject("orderDisputePage"));
                            if (mData != null) {
                                // isLast is tested before being updated from this response. The
                                // response that first reports the last page is therefore still
                                // appended, and later pull-ups that refetch it add nothing.
                                if (!isLast) {
                                    list.addAll(mData.list);
                                }
                                isLast = mData.isLastPage;
                                if(mData.isLastPage){
                                    ll_bottom.setVisibility(View.VISIBLE);
                                }else{
                                    ll_bottom.setVisibility(View.GONE);
                                }
                                if (!mData.isLastPage) {
                                    pageNum++;
                                }
                            }
                        }
                        // Runs for any 200 response, even when result is null.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Reloads from page 1, replacing everything currently listed.
     */
    private void getHttpData() {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络出错");
        } else {
            pageNum=1;
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().getRefundList(pageNum, new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        if (result != null) {
                            // The list is cleared only after a successful response, so a failed
                            // reload keeps the old items on screen.
                            if(list!=null){
                                list.clear();
                            }else{
                                list = new ArrayList<RefundListItemInfo>();
                            }
                            JSONObject object = result.getJsonData();
                            mData = new RefundListInfo().create(object.optJSONObject("orderDisputePage"));
                            if (mData != null) {
                                list.addAll(mData.list);
                                isLast = mData.isLastPage;
                                if (!mData.isLastPage) {
                                    pageNum++;
                                }
                            }
                            // The empty-state layout is shown only when the reloaded first page
                            // has no items.
                            if(list.size()>0){
                                netWork_empty_layout.setVisibility(View.GONE);
                            }else{
                                netWork_empty_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reattaches the adapter after the reload and then tells it the data
                        // changed.
                        pullToRefreshListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新，根据需求更新界面显示
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared first so pages loaded after this reload are appended again.
                isLast=false;
                getHttpData();
                // mData at this point is whichever response had already been handled when the
                // delayed task runs.
                if(mData != null){
                    if(mData.isLastPage){
                        ll_bottom.setVisibility(View.VISIBLE);
                    }else{
                        ll_bottom.setVisibility(View.GONE);
                    }
                }
                // Ends the pull indicator once the delayed task has sent the request,
                // independently of when the response arrives.
                pullToRefreshListView.onRefreshComplete();
            }
        }, 2000);
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the next page and appends it, subject to the isLast check in initPage.
                initPage();
                if(mData != null){
                    if(mData.isLastPage){
                        ll_bottom.setVisibility(View.VISIBLE);
                    }else{
                        ll_bottom.setVisibility(View.GONE);
                    }
                }
                pullToRefreshListView.onRefreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment clears the last-page state, hides the footer and reloads
        // from page 1.
        if(isLast){
            isLast = false;
        }
        ll_bottom.setVisibility(View.GONE);
        getHttpData();
    }
}
