/*
 * Shows one flash-sale schedule's products as a paged list with a countdown label, backed by
 * ShopManager.getYsgProductList. initData sets up the adapter and listeners and calls
 * refresh(true). refresh loads page 1 and passes the response to initHttp, which either hands off
 * to the host's RefreshCallBack when the schedule's times have changed or picks a countdown state,
 * restarts MyCount and pushes the data to the adapter. onLoadMore appends later pages to mDatas,
 * and item taps open SecondActivity or toggle favourites, with onActivityResult folding the
 * results back in. scheduleId is read each time a request is built, so the value set at that
 * moment is what gets sent.
 */
package com.belromex.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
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
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.RecyYingPanicBuyingAdapter;
import com.belromex.data.ResultDate;
import com.belromex.data.YsgProductList;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.testData.YingPanicAdapterItem;
import com.belromex.tools.DataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Implements OnRefreshListener2 so the PullToRefreshListView's pull gestures also reach
 * refresh(false), while the rows are shown in the XRecyclerView.
 */
public class YingPanicBuyingItemFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Serves here only as a pull-to-refresh host with layout_inner_empty as its empty view; no
     * adapter is set on it.
     */
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.list_view)
    private XRecyclerView list_view;
    /**
     * layout_inner_empty is driven by pullToRefreshListView, while layout_empty is shown or hidden
     * by initHttp from the size of mDatas.
     */
    @BindView(id = R.id.layout_inner_empty)
    private LinearLayout layout_inner_empty;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    /**
     * progressBar and message live in footerView and switch between the "加载中" state from
     * reSetfootview and the "没有更多了" state.
     */
    private ProgressBar progressBar;
    private TextView message;
    private RecyYingPanicBuyingAdapter adapter;
    /**
     * refresh replaces this reference with the server list, which may be null, and onLoadMore
     * appends to it; adapter click positions index into it.
     */
    private ArrayList<YingPanicAdapterItem> mDatas = new ArrayList<>();
    private View footerView;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    /**
     * Holds the last response. onLoadMore compares its timeLimitDealsItemList.pages with
     * pageNumber, and initHttp compares its currSchedule with the newer response.
     */
    private YsgProductList ysglist = new YsgProductList();
    /**
     * One-based page counter: refresh resets it to 1, onLoadMore raises it before the request and
     * lowers it again on a failed response.
     */
    private int pageNumber = 1;
    /**
     * Index of the last tapped row, read by onActivityResult for request code 1.
     */
    private int position;
    private final int COLLECTION_TO = 0X01;
    private KJActivity activity;
    @BindView(id = R.id.panic_buying_time)
    private TextView panic_buying_time;

    /**
     * Set by initHttp: 3 means the schedule has not started, 2 means it is running and matches
     * currentScheduleId, and 1 means running but another schedule, or already ended. MyCount reads
     * it to choose its label.
     */
    private int currentScheduleIndex = 0;
    /**
     * initHttp cancels any running timer before starting a new one, so one MyCount drives the
     * label at a time.
     */
    private MyCount myCount;
    /**
     * When null, neither a schedule-time change in initHttp nor a finished countdown triggers a
     * reload by the host.
     */
    private RefreshCallBack callBack;
    private Long scheduleId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast gives access to KJActivity's showCustomDialog and dismissCustomDialog, used
        // around the network calls.
        activity = (KJActivity) getActivity();
        // The footer is inflated here so that progressBar and message exist before initData and
        // refresh touch them.
        footerView = View.inflate(getActivity(), R.layout.loading_page_layout, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        return View.inflate(getActivity(), R.layout.fragment_ying_panic_buying_item, null);
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Compared with currSchedule.id using equals in initHttp; a null value therefore never
     * matches, giving index 1 for a running schedule.
     */
    private Long currentScheduleId;

    public void setCurrentScheduleId(Long currentScheduleId) {
        this.currentScheduleId = currentScheduleId;
    }

    @Override
    protected void initData() {
        super.initData();
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(layout_inner_empty);
        // Kept hidden until initHttp knows whether the list is empty.
        layout_empty.setVisibility(View.GONE);
        tv_prompt.setText("没有相关商品");
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        // The adapter starts with an empty list; rows arrive later through onRresh calls.
        adapter = new RecyYingPanicBuyingAdapter(new ArrayList<YingPanicAdapterItem>(), activity, new OnClickListener() {
            @Override
            public void onClick(int position, View v) {
                switch (v.getId()) {
                    case R.id.root://商品
                        // The tap is handled only when SystemTool.aboutOnclick returns false for
                        // the current time.
                        if (!SystemTool.aboutOnclick(new Date().getTime())) {
                            // Stored so a result for request 1 can replace this exact row.
                            YingPanicBuyingItemFragment.this.position = position;
                            YingPanicAdapterItem ysgItem = mDatas.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 10);
                            bundle.putInt("form", 4);
                            bundle.putSerializable("ysgItem", ysgItem);
                            bundle.putString("productId", mDatas.get(position).itemId + "");
                            Intent intent = new Intent(activity, SecondActivity.class);
                            intent.putExtras(bundle);
                            // Request code 0X01 is the case 1 branch in onActivityResult.
                            startActivityForResult(intent, 0X01);
                        }
                        break;
                    case R.id.tv_remind://提醒
                        // A login status of 1 toggles the favourite directly; otherwise the login
                        // screen opens with request code 6, and an OK result reloads page 1.
                        if (DataUtil.getLoginStatus() == 1) {
                            collection(position);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("form", 6);
                            startActivityForResult(intent, 6);
                        }
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_view.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();
        list_view.setAdapter(adapter);
        list_view.removeAllViews();
        // The footer is attached after the adapter and holds the loading or "no more" text for
        // paging.
        list_view.addFootView(footerView);
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(pra);
        // isInit true makes initHttp skip the schedule-change check, so the first load always
        // updates the list locally.
        refresh(true);
        list_view.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isInit false lets initHttp call the host back if the schedule's start or end
                // time changed since the last response.
                refresh(false);
            }

            @Override
            public void onLoadMore() {
                Log.e("Tag", "onLoadMore");
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    // When the last response already reached its final page, no request is sent;
                    // the footer just shows "no more".
                    if (ysglist.timeLimitDealsItemList.pages == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        reSetfootview();
                        // Example: with pages 3 and page 1 loaded, this requests page 2; after
                        // page 3 arrives, the check below matches and paging stops.
                        pageNumber++;
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("pageNum", pageNumber + "");
                        hashMap.put("scheduleId", scheduleId + "");
                        ShopManager.getInstance().getYsgProductList(hashMap, new HttpPostListener<YsgProductList>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<YsgProductList> result) {
                                list_view.loadMoreComplete();
                                activity.dismissCustomDialog();
                                if (statusCode == 200) {
                                    // The page response replaces ysglist, so the next onLoadMore
                                    // check uses the newest page count.
                                    ysglist = result.getData();
                                    if (ysglist.list != null)
                                        mDatas.addAll(ysglist.list);
                                    adapter.onRresh(mDatas);
                                    if (ysglist.timeLimitDealsItemList.pages == pageNumber) {
                                        progressBar.setVisibility(View.GONE);
                                        message.setText("没有更多了");
                                    }
                                } else {
                                    // Rolling back means the next load-more asks for the same page
                                    // again rather than skipping it.
                                    pageNumber--;
                                    progressBar.setVisibility(View.GONE);
                                    message.setText("没有更多了");
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.showMessage(activity, "网络好像有点问题\n请检查后重试");
                }
            }
        });
    }

    /**
     * Reloads page 1 and replaces the whole list; isInit is passed through to initHttp.
     */
    private void refresh(final boolean isInit) {
        reSetfootview();
        pageNumber = 1;
        Log.e("Tag", scheduleId + "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNum", pageNumber + "");
        hashMap.put("scheduleId", scheduleId + "");
        ShopManager.getInstance().getYsgProductList(hashMap, new HttpPostListener<YsgProductList>() {
            @Override
            public void onResult(int statusCode, HttpResult<YsgProductList> result) {
                // Both list widgets' refresh and load-more indicators are ended whichever gesture
                // started the request.
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                list_view.refreshComplete();
                list_view.loadMoreComplete();
                footerView.setVisibility(View.VISIBLE);
                if (statusCode == 200) {
                    // The list from the response becomes mDatas itself, and initHttp hands this
                    // same reference to the adapter.
                    mDatas = result.getData().list;
                    if (mDatas == null || mDatas.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    }
                    // A single-page result, with pages equal to 1, shows "no more" at once.
                    if (result.getData().timeLimitDealsItemList.pages == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    }
                    // initHttp runs before ysglist is reassigned, so inside it this.ysglist is
                    // still the previous response it compares against.
                    initHttp(result.getData(), isInit);
                    ysglist = result.getData();
                } else {
                    progressBar.setVisibility(View.GONE);
                    message.setText("没有更多了");
                }
            }
        });

    }

    protected void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched.
        if (activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    YingPanicAdapterItem item = (YingPanicAdapterItem) data.getSerializableExtra
                            ("ysgItem");

                    // The bound check covers a list that was refreshed and shrank while the detail
                    // screen was open.
                    if (item != null && position < mDatas.size()) {
                        mDatas.set(position, item);
                        adapter.onRresh(mDatas);
                    }
                    break;
                case 6:
                    // Request 6 is the login started from the remind button; a successful login
                    // reloads page 1 as a first load.
                    refresh(true);
                    break;
            }
        }
    }


    /**
     * 收藏或取消收藏
     */
    private void collection(final int position) {
        // The branch follows the row's current isCollection flag. On a true result the flag and
        // favoritesNum are changed locally, so no reload is needed to show the new count.
        if (mDatas.get(position).isCollection) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().cancelProductFavorite(mDatas.get(position).itemId + "", new
                    HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            activity.dismissCustomDialog();
                            if (statusCode == 200) {
                                if (result.getData().result) {
                                    ToastUtils.showMessage(activity, "取消收藏成功");
                                    mDatas.get(position).isCollection = false;
                                    mDatas.get(position).favoritesNum--;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showMessage(activity, "取消收藏失败");
                                }
                            } else {
                                ToastUtils.showMessage(activity, "取消收藏失败");
                            }
                        }
                    });
        } else {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().addProductFavorite(mDatas.get(position).itemId + "", new
                    HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            activity.dismissCustomDialog();
                            if (statusCode == 200) {
                                if (result.getData().result) {
                                    ToastUtils.showMessage(activity, "收藏成功");
                                    mDatas.get(position).isCollection = true;
                                    mDatas.get(position).favoritesNum++;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showMessage(activity, "收藏失败");
                                }
                            } else {
                                ToastUtils.showMessage(activity, "收藏失败");
                            }
                        }
                    });
        }
    }

    /**
     * 网络请求数据
     *
     * @param ysglist 请求回来的数据
     * @param isInit  是否是第一次请求
     */
    private void initHttp(YsgProductList ysglist, boolean isInit) {

        // A hand-off needs a non-initial load, a previous currSchedule, a callBack, and a
        // differing start or end time. When all hold, the host reloads and this method leaves the
        // adapter untouched; otherwise the else branch updates locally.
        if (!isInit && this.ysglist != null && this.ysglist.currSchedule != null && (this.ysglist.currSchedule
                .startTime != ysglist.currSchedule.startTime || this.ysglist.currSchedule.endTime != ysglist
                .currSchedule.endTime) && callBack != null) {
            callBack.refresh();
        } else {
            // The server's now field, not the device clock, is compared with the schedule bounds.
            long time = ysglist.now;
            panic_buying_time.setVisibility(View.VISIBLE);
            // The comparisons are strict, so a now exactly equal to startTime or endTime matches
            // no branch and keeps the previous index and timer.
            if (ysglist.currSchedule.startTime < time && time < ysglist.currSchedule.endTime) {//活动开始
                if (ysglist.currSchedule.id.equals(currentScheduleId)) {//是当前的一场活动
                    currentScheduleIndex = 2;
                    // The countdown runs for the time left until the end, for example endTime
                    // minus now of 90,061,000 ms.
                    long cha = ysglist.currSchedule.endTime - time;
                    if (myCount == null) {
                        myCount = new MyCount(cha, 1000);
                        myCount.start();
                    } else {
                        myCount.cancel();
                        myCount = new MyCount(cha, 1000);
                        myCount.start();
                    }
                } else {//不是当前的一场活动
                    currentScheduleIndex = 1;
                    long cha = ysglist.currSchedule.endTime - time;
                    if (myCount == null) {
                        myCount = new MyCount(cha, 1000);
                        myCount.start();
                    } else {
                        myCount.cancel();
                        myCount = new MyCount(cha, 1000);
                        myCount.start();
                    }
                }
            } else if (time > ysglist.currSchedule.endTime) {//活动已结束
                currentScheduleIndex = 1;
                // For an ended schedule the timer still runs, from the time since the start, but
                // the label is hidden just below.
                long cha = time - ysglist.currSchedule.startTime;
                if (myCount == null) {
                    myCount = new MyCount(cha, 1000);
                    myCount.start();
                } else {
                    myCount.cancel();
                    myCount = new MyCount(cha, 1000);
                    myCount.start();
                }
                panic_buying_time.setVisibility(View.GONE);
            } else if (time < ysglist.currSchedule.startTime) {//活动尚未开始
                currentScheduleIndex = 3;
                // The countdown runs until the start, and MyCount shows the "距离本场开始" prefix for
                // index 3.
                long cha = ysglist.currSchedule.startTime - time;
                if (myCount == null) {
                    myCount = new MyCount(cha, 1000);
                    myCount.start();
                } else {
                    myCount.cancel();
                    myCount = new MyCount(cha, 1000);
                    myCount.start();
                }
            }
            //刷新数据
            adapter.setCurrentScheduleIndex(currentScheduleIndex);
            adapter.setCurrentYsgScheduleInfo(ysglist.currSchedule);
            // The list scrolls back to the top only when it has rows; a null or empty list shows
            // layout_empty instead.
            if (mDatas != null) {
                if (mDatas.size() > 0) {
                    list_view.smoothScrollToPosition(0);
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
            } else {
                layout_empty.setVisibility(View.VISIBLE);
            }
            adapter.onRresh(mDatas);
        }

    }

    @TargetApi(23)
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * A countdown that writes the remaining time to panic_buying_time every second and asks the
     * host to reload when it reaches zero.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String total;
            if (currentScheduleIndex == 3) {
                total = "距离本场开始 ";
            } else {
                total = "距离本场结束 ";
            }
            // Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hour, 61,000 ms → 1 minute, and
            // 1,000 ms → 1 second, so the label reads "…01天01小时01分01秒". The day part appears only
            // when it is above zero.
            int day = (int) (millisUntilFinished / (24 * 3600 * 1000));
            if (day > 0) {
                total = total + formatTime(day) + "天";
            }
            total = total + formatTime((int) ((millisUntilFinished / (3600 * 1000)) % 24)) + "" +
                    "" + "小时" + formatTime((int) ((millisUntilFinished % (3600 * 1000)) / (60 * 1000))) +
                    "分" +
                    "" + formatTime((int) (((millisUntilFinished % (3600 * 1000)) % (60 * 1000)) / 1000)) +
                    "秒";
            panic_buying_time.setText(total);
        }

        @Override
        public void onFinish() {
            // Without a callBack the timer simply stops. Otherwise myCount is cleared and the host
            // reload is posted one second later through the label view.
            if (callBack != null) {
                if (myCount != null) {
                    myCount.cancel();
                    myCount = null;
                }
                panic_buying_time.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBack.refresh();
                    }
                }, 1000);

            }

        }
    }

    /**
     * The host registers here the reload hook used on schedule changes and finished countdowns.
     */
    public void setRefreshCallBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    public interface RefreshCallBack {
        void refresh();
    }

    /**
     * Pads to two digits, so 5 becomes "05" while 12 and 123 stay unchanged.
     */
    private String formatTime(int time) {
        String formatTime = String.valueOf(time);
        if (formatTime.length() < 2) {
            formatTime = "0" + formatTime;
        }
        return formatTime;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from writing to the label once the fragment is destroyed.
        if (myCount != null)
            myCount.cancel();
        super.onDestroy();
    }
}
