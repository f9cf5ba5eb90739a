/*
 * Shows a paged list of promotion specials in an XRecyclerView, choosing one of three fetch paths
 * from groupId. When groupId is "全部" the group request is sent with an empty group id, when it is
 * "即将上线" the upcoming-specials request is used, and otherwise groupId itself is sent. initData
 * wires the listeners and starts the first load; pull-down refresh and load-more then go through
 * the refresh and load-more methods. All of these share mData, yphAdapter and the footer's
 * progress bar and text. Paging keeps two offset/size pairs, one for group requests and one for
 * upcoming requests; each moves forward one page on load-more and moves back on a non-200 reply.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.BrandSaleActivity;
import com.belromex.adapter.MySingleAdapter;
import com.belromex.adapter.YPHAdapter;
import com.belromex.bean.BrandNextSpecial;
import com.belromex.bean.BrandSaleCurrentresultInfo;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.manager.ShopManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * Serves as the refresh listener of the pull-to-refresh list view, while the recycler gets its own
 * anonymous loading listener in initData; both send pull-down refresh to the same fetch methods.
 */
public class MySingleChildFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.layout_inner_empty)
    private LinearLayout layout_inner_empty;
    @BindView(id = R.id.yph_recycler)
    private XRecyclerView xRecyclerView;
    @BindView(id = R.id.text_time)
    private TextView text_time;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    private MySingleAdapter mySingleAdapter;
    private YPHAdapter yphAdapter;
    /**
     * The item list shared by every path. The refresh paths clear and refill it in place, while
     * setmData and getYphList replace the reference outright.
     */
    private ArrayList<NgPromotionSpecialListInfo> mData = new ArrayList<>();
    private View headView;
    private TextView tv_head;
    /**
     * Offset sent with group requests; it starts at 0 and grows by currentPage on each load-more,
     * giving 0, 10, 20 and so on.
     */
    private long currentIndex = 0;
    /**
     * Page size sent with group requests; it is also the step added to currentIndex on load-more.
     */
    private long currentPage = 10;
    /**
     * Offset and size for upcoming-specials requests, kept apart from the group pair so the two
     * paths page independently.
     */
    private long nextCurrentIndex = 0;
    private long nextCurrentPage = 10;
    private LayoutInflater inflater;
    private KJActivity activity;
    private String groupId;
    /**
     * Layout type passed to YPHAdapter: getYphList sets 1 and getNextSpecial sets 2.
     */
    private int type;
    private View footerView;
    private ProgressBar foot_progress;
    private TextView foot_text;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (KJActivity) getActivity();
        // The footer is built here because initData adds it to the recycler; the fetch callbacks
        // later hide its progress bar and change its text to mark the end of the list.
        footerView = View.inflate(getActivity(), R.layout.loading_page_layout, null);
        foot_progress = ((ProgressBar) footerView.findViewById(R.id.progressbar));
        foot_text = ((TextView) footerView.findViewById(R.id.message));
        // MATCH_PARENT width makes the footer span the list, while its height follows its content.
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(pra);
        this.inflater = inflater;
        return View.inflate(activity, R.layout.fragment_single_list, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    /**
     * Replaces mData by reference. Only the last branch of initData pushes it into an existing
     * adapter, and getYphList later swaps it for the response list.
     */
    public void setmData(ArrayList<NgPromotionSpecialListInfo> data) {
        mData = data;
    }

    /**
     * Selects the fetch path and is read by initData and by every refresh and load-more callback,
     * so it needs to be set before initData runs.
     */
    public void setgroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void initData() {
        super.initData();
        pullToRefreshListView.setOnRefreshListener(this);
        // PULL_FROM_START allows only pull-down, so onPullUpToRefresh below has no body.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The list view shows the inner empty layout whenever it has no rows; layout_empty starts
        // hidden and is shown only by the fetch callbacks.
        pullToRefreshListView.setEmptyView(layout_inner_empty);
        layout_empty.setVisibility(View.GONE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        tv_prompt.setText("没有数据");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.addFootView(footerView);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Compares groupId with two fixed names. The first refreshes with an empty group
                // id, the second resets the upcoming offset and refreshes that list, and any other
                // value is sent as the group id after its offset is reset.
                if (groupId != null && groupId.equals("\u5168\u90e8")) {
                    getRefreshData("");
                } else if (groupId != null && groupId.equals("\u5373\u5c06\u4e0a\u7ebf")) {
                    nextCurrentIndex = 0;
                    getRefreshNextData();
                } else {
                    currentIndex = 0;
                    getRefreshData(groupId);
                }
            }

            @Override
            public void onLoadMore() {
                // Makes the same three-way choice as onRefresh, but each branch moves its own
                // offset forward one page before it requests.
                if (groupId != null && groupId.equals("\u5168\u90e8")) {
                    getLoadMoreData("");
                } else if (groupId != null && groupId.equals("\u5373\u5c06\u4e0a\u7ebf")) {
                    getLoadMorenNxtData();
                } else {
                    getLoadMoreData(groupId);
                }
            }
        });
        //全部
        if (groupId != null && groupId.equals("全部")) {
            getYphList("");
        }
        else if (groupId != null && groupId.equals("即将上线"))
            getNextSpecial();
        else {
            // When an adapter already exists, it is refreshed with mData and attached again, so
            // rows show before the new request returns.
            if (yphAdapter != null) {
                yphAdapter.onRresh(mData);
                xRecyclerView.setAdapter(yphAdapter);
            }
            getYphList(groupId);
        }
    }

    /**
     * The parameter shadows the field, so the value sent can differ from the field, e.g. "" when
     * the field holds "全部".
     */
    private void getRefreshData(String groupId) {
        // Resets the offset so a refresh always asks for the first page, sending index "0" and
        // size "10".
        currentIndex = 0;
        ShopManager.getInstance().getYphProductList(groupId, currentIndex + "", currentPage + "", new HttpPostListener<BrandSaleCurrentresultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandSaleCurrentresultInfo> result) {
                // Ends the list view's pull-down spinner before the status is checked, so it stops
                // on any reply.
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200) {
                    if (result.getData().promotionSpecialListInfos != null) {
                        if (result.getData().promotionSpecialListInfos.size() != 0) {
                            layout_empty.setVisibility(View.GONE);
                            // mData is cleared and refilled in place, keeping the same list
                            // object, and onRresh is then given the refilled list.
                            mData.clear();
                            mData.addAll(result.getData().promotionSpecialListInfos);
                            if (yphAdapter != null)
                                yphAdapter.onRresh(mData);
                            xRecyclerView.refreshComplete();

                        } else {
                            // An empty page clears the items and shows the empty layout with its
                            // own prompt text.
                            mData.clear();
                            if (yphAdapter != null)
                                yphAdapter.onRresh(mData);
                            xRecyclerView.refreshComplete();
                            layout_empty.setVisibility(View.VISIBLE);
                            tv_prompt.setVisibility(View.VISIBLE);
                            tv_prompt.setText("没有相关商品");

                        }
                    } else {
                        // A null list only stops the refresh spinner and keeps the items already
                        // shown.
                        xRecyclerView.refreshComplete();
                    }
                } else {
                    xRecyclerView.refreshComplete();
                    // A non-200 reply stops the spinner and shows the server's message as a toast.
                    ToastUtils.showMessage(activity, result.getMsg());

                }
            }
        });
    }

    private void getLoadMoreData(String groupId) {
        // The offset moves forward before the call, so the request asks for the next page; from 10
        // it sends index 20 with size 10.
        currentIndex = currentIndex + currentPage;
        ShopManager.getInstance().getYphProductList(groupId, currentIndex + "", currentPage + "", new HttpPostListener<BrandSaleCurrentresultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandSaleCurrentresultInfo> result) {
                if (statusCode == 200) {
                    if (result.getData().promotionSpecialListInfos != null) {
                        if (result.getData().promotionSpecialListInfos.size() != 0) {
                            // Appends the page, keeping the rows from earlier pages.
                            mData.addAll(result.getData().promotionSpecialListInfos);
                            yphAdapter.onRresh(mData);
                            xRecyclerView.loadMoreComplete();
                        } else {
                            // An empty page marks the end: the footer spinner is hidden and its
                            // text changed, and loadMoreComplete is not called on this path.
                            foot_progress.setVisibility(View.GONE);
                            foot_text.setText("没有更多了");

                        }
                    } else {
                        // A null list on load-more empties mData and the adapter.
                        mData.clear();
                        yphAdapter.onRresh(mData);
                    }
                } else {
                    // Undoes the forward step so a retry asks for the same page again, e.g. 20
                    // back to 10.
                    currentIndex = currentIndex - currentPage;
                    xRecyclerView.loadMoreComplete();
                    ToastUtils.showMessage(activity, result.getMsg());

                }
            }
        });
    }

    private void getYphList(final String groupId) {
        // Resets paging and sets type 1 before a new adapter is built in the callback.
        currentIndex = 0;
        type = 1;//1没有即将上线的数据类型
        ShopManager.getInstance().getYphProductList(groupId, currentIndex + "", currentPage + "", new HttpPostListener<BrandSaleCurrentresultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandSaleCurrentresultInfo> result) {
                if (statusCode == 200) {
                    // The time label is made visible only for the empty group id, though its text
                    // is set for any non-null list.
                    if (groupId.equals(""))
                        text_time.setVisibility(View.VISIBLE);
                    if (result.getData().promotionSpecialListInfos != null) {
                        text_time.setText("每天10:00开售");
                        // With a page size of 10, a first page of 1 to 4 items counts as complete
                        // and the footer shows end-of-list at once. Exactly 0 items shows the
                        // empty layout instead, and 5 to 10 items leave the footer as it is.
                        if (result.getData().promotionSpecialListInfos.size() < 5 && result.getData().promotionSpecialListInfos.size() != 0) {
                            foot_progress.setVisibility(View.GONE);
                            foot_text.setText("没有更多了");
                        }else if (result.getData().promotionSpecialListInfos.size() == 0){
                            layout_empty.setVisibility(View.VISIBLE);
                            tv_prompt.setVisibility(View.VISIBLE);
                            tv_prompt.setText("没有相关品牌");
                        }
                        mData.clear();
                        // mData now points at the response list itself, so later refresh and
                        // load-more calls change that same list.
                        mData = result.getData().promotionSpecialListInfos;
                        // A new adapter is built and attached on every initial group load.
                        yphAdapter = new YPHAdapter(activity, mData, type);
                        xRecyclerView.setAdapter(yphAdapter);
                        yphAdapter.setOnItemClickLitener(new YPHAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Bundle bundle = new Bundle();
                                // Reads from this response's list, which mData also points at. The
                                // position is shifted down by one, so position 1 gives index 0.
                                bundle.putString("groupId", result.getData().promotionSpecialListInfos.get(position - 1).id);
                                activity.showActivity(activity, BrandSaleActivity.class, bundle);
                            }
                        });
                    } else {
                        layout_empty.setVisibility(View.VISIBLE);
                        tv_prompt.setVisibility(View.VISIBLE);
                        tv_prompt.setText("没有相关品牌");
                    }

                } else {
                    ToastUtils.showMessage(activity, result.getMsg());

                }

            }
        });
    }


    /**
     * 即将上线
     */
    private void getNextSpecial() {
        // Resets the upcoming offset and sets type 2 for the adapter.
        nextCurrentIndex = 0;
        type = 2;//2有即将上线的数据类型
        ShopManager.getInstance().getYphNextSpecialList(nextCurrentIndex + "", nextCurrentPage + "", new HttpPostListener<BrandNextSpecial>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandNextSpecial> result) {
                if (statusCode == 200) {
                    // Cleared before the list is checked, so a null list still leaves mData empty
                    // for the adapter built below.
                    mData.clear();
                    text_time.setVisibility(View.VISIBLE);
                    if (result.getData().promotionSpecialListInfos != null) {
                        // The threshold here is 3: one or two items end the list at once, and zero
                        // shows the empty layout with its own prompt.
                        if (result.getData().promotionSpecialListInfos.size() < 3  && result.getData().promotionSpecialListInfos.size() != 0) {
                            foot_progress.setVisibility(View.GONE);
                            foot_text.setText("没有更多了");
                        }else if(result.getData().promotionSpecialListInfos.size() == 0){
                            layout_empty.setVisibility(View.VISIBLE);
                            tv_prompt.setVisibility(View.VISIBLE);
                            tv_prompt.setText("敬请期待");
                        }
                        if (result.getData().promotionScheduleInfo != null) {
                            // A startTime of 0 is skipped and the label keeps its previous text.
                            long time = result.getData().promotionScheduleInfo.startTime;
                            if (time != 0)
                                setNextSpecialTime(time);
                        }
                        mData.addAll(result.getData().promotionSpecialListInfos);
                    } else{

                        layout_empty.setVisibility(View.VISIBLE);
                        tv_prompt.setVisibility(View.VISIBLE);
                        tv_prompt.setText("敬请期待");

                    }
                    // The adapter is rebuilt even when the list was null, in which case it shows
                    // the emptied mData.
                    yphAdapter = new YPHAdapter(activity, mData, type);
                    xRecyclerView.setAdapter(yphAdapter);
                    yphAdapter.setOnItemClickLitener(new YPHAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Bundle bundle = new Bundle();
                            // Reads from mData, so items added by getLoadMorenNxtData can be
                            // reached; the bundle key is "groupIdNext" rather than "groupId".
                            bundle.putString("groupIdNext", mData.get(position - 1).id);
                            activity.showActivity(activity, BrandSaleActivity.class, bundle);
                        }
                    });


                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * 设置即将上线的开售时间
     */
    private void setNextSpecialTime(long Time) {
        // Formats a millisecond timestamp using the device's default time zone into one of three
        // labels: a month/day form, today with a time, or tomorrow with a time.
        Date date = new Date(Time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        text_time.setVisibility(View.VISIBLE);
        Calendar cal = Calendar.getInstance();
        // 当前日期
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
        // 获取服务器返回的时间
        cal.setTime(new Date(Time));
        int itemyear = cal.get(Calendar.YEAR);
        int itemmonth = cal.get(Calendar.MONTH) + 1;//一月从0开始
        int itemday_of_month = cal.get(Calendar.DAY_OF_MONTH);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Comparing against a calendar moved forward one day handles month and year rollover, so
        // if today is 31 December, 1 January of the next year counts as tomorrow.
        boolean isTomorrow = tomorrow.get(Calendar.YEAR) == itemyear && tomorrow.get(Calendar.MONTH) + 1 == itemmonth && tomorrow.get(Calendar.DAY_OF_MONTH) == itemday_of_month;

        // 若不是当前年月
        if ((year != itemyear || month != itemmonth) && !isTomorrow) {
            text_time.setText(itemmonth + "月" + itemday_of_month + "日开售");
        } else if (day_of_month == itemday_of_month) {
            text_time.setText("今日" + formatter.format(date) + "开售");
        }
        else if (isTomorrow){
            text_time.setText("明日" + formatter.format(date) + "开售");
        }
        else {
            // Same month but neither today nor tomorrow, e.g. today is the 10th and the time is
            // the 20th, which gives the month/day form.
            text_time.setText(itemmonth + "月" + itemday_of_month + "日开售");

        }
    }

    //刷新加载即将上线
    private void getRefreshNextData() {
        // Refreshes the upcoming list and always requests the first page.
        nextCurrentIndex = 0;
        ShopManager.getInstance().getYphNextSpecialList(nextCurrentIndex + "", nextCurrentPage + "", new HttpPostListener<BrandNextSpecial>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandNextSpecial> result) {
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200) {
                    if (result.getData().promotionSpecialListInfos != null) {
                        // The sale time is updated only when the list is non-null and startTime is
                        // non-zero.
                        if (result.getData().promotionScheduleInfo != null) {
                            long time = result.getData().promotionScheduleInfo.startTime;
                            if (time != 0)
                                setNextSpecialTime(time);
                        }
                        if (result.getData().promotionSpecialListInfos.size() != 0) {
                            layout_empty.setVisibility(View.GONE);
                            mData.clear();
                            mData.addAll(result.getData().promotionSpecialListInfos);
                            if (yphAdapter != null) {
                                yphAdapter.onRresh(mData);
                            }
                            xRecyclerView.refreshComplete();
                        } else {
                            mData.clear();
                            if (yphAdapter != null)
                                yphAdapter.onRresh(mData);
                            xRecyclerView.refreshComplete();
                            // An empty refresh sets the footer to end-of-list instead of showing
                            // the empty layout.
                            foot_progress.setVisibility(View.GONE);
                            foot_text.setText("没有更多了");
                        }
                        // Runs after either branch, so with one or two items the footer shows
                        // end-of-list even though the data was refilled above.
                        if (result.getData().promotionSpecialListInfos.size() < 3  && result.getData().promotionSpecialListInfos.size() != 0) {
                            foot_progress.setVisibility(View.GONE);
                            foot_text.setText("没有更多了");
                        }
                    } else{
                        mData.clear();
                        if (yphAdapter != null)
                            yphAdapter.onRresh(mData);
                        xRecyclerView.refreshComplete();
                        layout_empty.setVisibility(View.VISIBLE);
                        tv_prompt.setVisibility(View.VISIBLE);
                        tv_prompt.setText("敬请期待");
                    }

                } else{
                    xRecyclerView.refreshComplete();
                    ToastUtils.showMessage(activity, result.getMsg());

                }
            }
        });
    }

    private void getLoadMorenNxtData() {
        // The offset moves forward before the request, e.g. from 0 to 10 with a size of 10.
        nextCurrentIndex = nextCurrentIndex + nextCurrentPage;
        ShopManager.getInstance().getYphNextSpecialList(nextCurrentIndex + "", nextCurrentPage + "", new HttpPostListener<BrandNextSpecial>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrandNextSpecial> result) {
                if (statusCode == 200 && result.getData().promotionSpecialListInfos != null) {
                    if (result.getData().promotionSpecialListInfos.size() != 0) {
                        mData.addAll(result.getData().promotionSpecialListInfos);
                        yphAdapter.notifyDataSetChanged();
                        xRecyclerView.loadMoreComplete();

                    } else {
                        foot_progress.setVisibility(View.GONE);
                        foot_text.setText("没有更多了");
                    }
                } else if (statusCode != 200) {
                    // Only a non-200 reply moves the offset back and ends the load-more state; a
                    // 200 reply with a null list leaves both unchanged.
                    nextCurrentIndex = nextCurrentIndex - nextCurrentPage;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Makes the same three-way choice as the recycler's onRefresh, so pull-down on the list
        // view reloads the first page through the same methods.
        if (groupId != null && groupId.equals("\u5168\u90e8")) {
            getRefreshData("");
        } else if (groupId != null && groupId.equals("\u5373\u5c06\u4e0a\u7ebf")) {
            nextCurrentIndex = 0;
            getRefreshNextData();
        } else {
            currentIndex = 0;
            getRefreshData(groupId);
        }
    }

    /**
     * Left empty because the list view only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
