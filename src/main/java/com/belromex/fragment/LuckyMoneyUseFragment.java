/*
 * Shows a paged list of lucky-money items in one of two modes chosen by type before the views are
 * built. In type 0 it loads pages from UserManager with useStatus 2, then appends further pages on
 * pull-up or when an idle scroll reaches the loading footer. pageNumber, listInfo and mData carry
 * the paging state shared by all of these callbacks. In type 1 it never requests data: it shows
 * the list handed in through setmData, marks the entry whose id equals the static clickPostionID,
 * and reports a pick or a clear through LockyMoneyItemClick before returning to the parent
 * fragment.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.LuckMoneyListInfo;
import com.belromex.data.LuckyMoneyInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 红包可用列表
 */
public class LuckyMoneyUseFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.layout_empty_lucky_money)
    private LinearLayout layout_empty_lucky_money;
    @BindView(id = R.id.layout_clear_redbag, click = true)
    private LinearLayout layout_clear_redbag;
    @BindView(id = R.id.lly_clear_redbag_root)
    private LinearLayout lly_clear_redbag_root;
    private ListView listView;
    private SecondActivity activity;
    /**
     * Backing list for mAdapter. The first page and each pull-down replace it with the response's
     * list object, and later pages are appended to that object.
     */
    private ArrayList<LuckyMoneyInfo> mData = new ArrayList<LuckyMoneyInfo>();
    private KJAdapter<LuckyMoneyInfo> mAdapter;
    /**
     * Latest page response; its now, overTime and redBagPage.isLastPage drive the expiry label and
     * the end-of-list checks.
     */
    private LuckMoneyListInfo listInfo = new LuckMoneyListInfo();
    /**
     * Next page to request; it starts at 1 and is raised only after a response that added rows.
     */
    private int pageNumber = 1;
    /**
     * Set while a scroll-triggered page request is pending, so repeated idle events at the bottom
     * do not send duplicates.
     */
    private boolean isLoading = false;
    private int type = 0;//0为我的红包 1为选择红包
    private LockyMoneyItemClick click;
    private View loading_foot;//底部加载更多视图
    private TextView message;//加载文字
    private ProgressBar progressbar;//加载动画
    /**
     * Static, so the chosen id is shared by every instance; -1 marks no choice, and the instance
     * setter below writes this same shared value.
     */
    public static long clickPostionID = -1;//手动选择红包的点击ID

    public void setType(int type) {
        this.type = type;
    }

    /**
     * initWidget builds the adapter over whatever mData holds at that point, so in type 1 this
     * must be called before the views are created.
     */
    public void setmData(ArrayList<LuckyMoneyInfo> mData) {
        this.mData = mData;
    }

    public void setClickPostionID(long clickPostionID) {
        this.clickPostionID = clickPostionID;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host must be a SecondActivity, since its loading dialog methods are used by every
        // request below.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_lucky_money_use, null);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        pageNumber = 1;
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(layout_empty_lucky_money);
        listView = pullToRefreshListView.getRefreshableView();
        // Binds one item per row, and the same binding serves both modes.
        mAdapter = new KJAdapter<LuckyMoneyInfo>(listView, mData, R.layout.item_lucky_money_use) {
            @Override
            public void convert(final AdapterHolder helper, final LuckyMoneyInfo item, boolean isScrolling, int position) {
                ImageView iv_select = null;//是否选中
                TextView tv_price = null;//红包金额
                TextView tv_discount = null;//使用条件
                TextView tv_time = null;//使用有效期
                TextView tv_type = null;//面额类型
                TextView tv_expiring = null;//是否即将过期
                LinearLayout lly_root = null;//条目背景
                iv_select = helper.getView(R.id.iv_select);
                tv_price = helper.getView(R.id.tv_price);
                tv_discount = helper.getView(R.id.tv_discount);
                tv_time = helper.getView(R.id.tv_time);
                tv_type = helper.getView(R.id.tv_type);
                tv_expiring = helper.getView(R.id.tv_expiring);
                lly_root = helper.getView(R.id.lly_root);

                // The gap between end date and server time is divided by 1000 before it is
                // compared with overTime. For example, an end of 5,000,000 and a now of 4,880,000
                // give 120, so the label shows when overTime is above 120.
                if ((item.efficientEndDate - listInfo.now) / 1000 < listInfo.overTime) {
                    tv_expiring.setVisibility(View.VISIBLE);
                } else {
                    tv_expiring.setVisibility(View.GONE);
                }
                //是否要转换显示
                String price = StringUtils.formatPrice(item.denomination);
                // If the formatted price does not parse as a double, the exception is swallowed
                // and the formatPrice text is kept.
                try {
                    price = StringUtils.doubleTrans1(Double.parseDouble(price));
                } catch (Exception e) {
                }
                tv_price.setText(price);
                boolean isChange = false;
                // isChange is set when the shown text differs in length from the raw
                // denomination's string form, and such prices get no size span.
                if (((item.denomination + "")).length() != price.length()) {
                    isChange = true;
                }


                String priceStr = tv_price.getText().toString();
                //末两位字体单独设置大小
                if (priceStr.length() >= 2 && !isChange) {
                    // For a four-character price, the span covers characters 2 and 3, drawing them
                    // at 24sp.
                    Spannable span = new SpannableString(tv_price.getText());
                    span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 24)), priceStr.length() - 2, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_price.setText(span);
                }
                tv_discount.setText("满¥" + StringUtils.formatPrice(item.useCondition) + "可用");
                tv_time.setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm", item.efficientDate) + " - " + TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm", item.efficientEndDate));


                // Only type 1 swaps the selection mark and background. In type 0 rows keep
                // whatever the item layout defines.
                if (type == 1) {
                    if (item.id == clickPostionID) {
                        iv_select.setVisibility(View.VISIBLE);
                        lly_root.setBackgroundResource(R.mipmap.icon_lucky_money_press_bg);
                    } else {
                        iv_select.setVisibility(View.GONE);
                        lly_root.setBackgroundResource(R.mipmap.icon_lucky_money_bg);
                    }
                }


                // useWay 1 appends useWayText to the type label. Any other value shows typeText
                // alone.
                if (item.useWay == 1) {
                    tv_type.setText(item.typeText + item.useWayText);
                } else {
                    tv_type.setText(item.typeText);
                }

            }

            @Override
            public void refresh(Collection<LuckyMoneyInfo> datas) {
                // Only delegates, so refresh behaves exactly as in KJAdapter.
                super.refresh(datas);
            }
        };
        pullToRefreshListView.setAdapter(mAdapter);
        // Setting type after this method has run has no effect on the mode, the footer or the
        // scroll listener.
        if(type == 0) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));

            // First page request. On status 200 it replaces listInfo and mData and moves
            // pageNumber from 1 to 2. Other statuses only dismiss the dialog.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("useStatus", "2");
            map.put("pageNumber", pageNumber + "");
            UserManager.getInstance().getLuckeyMoney(map, new HttpPostListener<LuckMoneyListInfo>() {

                @Override
                public void onResult(int statusCode, HttpResult<LuckMoneyListInfo> result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        listInfo = result.getData();
                        mData = result.getData().redBagPage.list;
                        mAdapter.refresh(mData);
                        pageNumber++;

                        // When the first page is already the last one, the footer switches to its
                        // all-loaded text with no spinner.
                        if (listInfo.redBagPage.isLastPage) {
                            message.setText(activity.getResources().getText(R.string.loading_all));
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // The footer is added to the list itself, so listView.getCount() counts it, and the
            // scroll check below relies on that.
            loading_foot = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
            loading_foot.setBackgroundResource(R.color.base_bg);
            message = (TextView) loading_foot.findViewById(R.id.message);
            progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
            listView.addFooterView(loading_foot);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            // getCount includes the footer, so this fires when
                            // the footer is reached. isLoading stops a second request while one is
                            // pending.
                            if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !isLoading) {
                                isLoading = true;
                                progressbar.setVisibility(View.VISIBLE);
                                message.setText(activity.getResources().getText(R.string.foot_loading));
                                // On the last page isLoading is cleared again, so later idle
                                // scrolls to the bottom can check for more pages.
                                if (listInfo != null && listInfo.redBagPage.isLastPage) {
                                    message.setText(activity.getResources().getText(R.string.loading_all));
                                    progressbar.setVisibility(View.GONE);
                                    isLoading = false;
                                    break;
                                }
                                // Requests the page in pageNumber. A failure leaves pageNumber
                                // unchanged, so the next idle scroll to the bottom retries the
                                // same page.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("useStatus", "2");
                                map.put("pageNumber", pageNumber + "");
                                UserManager.getInstance().getLuckeyMoney(map, new HttpPostListener<LuckMoneyListInfo>() {

                                    @Override
                                    public void onResult(int statusCode, HttpResult<LuckMoneyListInfo> result) {
                                        // Cleared for any status, so a failed request does not
                                        // block later attempts.
                                        isLoading = false;
                                        if (statusCode == 200) {
                                            listInfo = result.getData();
                                            // An empty page shows the all-loaded text without
                                            // adding rows or advancing pageNumber.
                                            if (result.getData().redBagPage.list.size() == 0) {
                                                message.setText(activity.getResources().getText(R.string.loading_all));
                                                progressbar.setVisibility(View.GONE);
                                            } else {
                                                mData.addAll(result.getData().redBagPage.list);
                                                mAdapter.refresh(mData);
                                                // 要有分页数据返回才进行分页码+1操作，否则请求不到数据仍然+1
                                                pageNumber++;
                                            }

                                        } else {
                                            // The failure text stays in the footer until the next
                                            // attempt rewrites it.
                                            progressbar.setVisibility(View.GONE);
                                            message.setText(activity.getResources().getText(R.string.loading_fail));
                                        }
                                    }
                                });

                            }
                            if (listView.getFirstVisiblePosition() == 0) {

                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int
                        visibleItemCount, int totalItemCount) {

                }

            });
        }else if(type==1) {
            // Type 1 turns off both pull gestures and gets no footer or scroll listener, so its
            // list is exactly the data passed in.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The item is read through the list's own adapter, so position already counts any header
        // or footer rows placed around mAdapter. Clicking the entry that is already chosen does
        // nothing. A new choice is stored, the rows are redrawn, the listener gets the item, and
        // then the parent fragment steps back.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (click != null && type==1) {
                    LuckyMoneyInfo infoClick= (LuckyMoneyInfo) parent.getAdapter().getItem(position);
                    if(clickPostionID!=infoClick.id) {
                        clickPostionID = infoClick.id;
                        mAdapter.notifyDataSetChanged();
                        click.result(infoClick);
                        ((SupportFragment) getParentFragment()).fragmentBack(activity);
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The clear-choice row is shown only in type 1. type is read once here, so setType must
        // come before the views are built.
        if(this.type==1){
            lly_clear_redbag_root.setVisibility(View.VISIBLE);
        }else{
            lly_clear_redbag_root.setVisibility(View.GONE);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Clearing steps back, resets the shared id to -1, redraws and reports null. It
            // assumes a listener is set, which holds when this row is reached only in type 1.
            case R.id.layout_clear_redbag:
                ((SupportFragment) getParentFragment()).fragmentBack(activity);
                clickPostionID = -1;
                mAdapter.notifyDataSetChanged();
                click.result(null);
            default:
                break;
        }
    }

    /**
     * Receives the chosen item, or null when the choice is cleared.
     */
    public interface LockyMoneyItemClick {
        public void result(LuckyMoneyInfo info);
    }

    public void setLockyMoneyItemClick(LockyMoneyItemClick click) {
        this.click = click;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts paging. pageNumber is set to 1 for this request and becomes 2 after a 200
        // response, which replaces the list instead of appending to it.
        if(type==0) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));

            HashMap<String, String> map = new HashMap<String, String>();
            pageNumber = 1;
            map.put("useStatus", "2");
            map.put("pageNumber", pageNumber + "");
            UserManager.getInstance().getLuckeyMoney(map, new HttpPostListener<LuckMoneyListInfo>() {

                @Override
                public void onResult(int statusCode, HttpResult<LuckMoneyListInfo> result) {
                    activity.dismissCustomDialog();
                    // The pull state is ended before the status check, so a failed refresh still
                    // releases the header.
                    pullToRefreshListView.onRefreshComplete();
                    if (statusCode == 200) {
                        listInfo = result.getData();
                        mData = result.getData().redBagPage.list;
                        mAdapter.refresh(mData);
                        pageNumber++;
                    }
                }
            });

        }else{
            // Type 1 has nothing to load. Completion is posted so it runs after this callback
            // returns instead of inside it.
            layout_empty_lucky_money.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(type==0) {
            // isLastPage from the latest response decides between a request and the no-more-data
            // message.
            if (!listInfo.redBagPage.isLastPage) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("useStatus", "2");
                map.put("pageNumber", pageNumber + "");
                UserManager.getInstance().getLuckeyMoney(map, new HttpPostListener<LuckMoneyListInfo>() {

                    @Override
                    public void onResult(int statusCode, HttpResult<LuckMoneyListInfo> result) {
                        // The dialog and the pull state are both ended before the status is
                        // checked, so a non-200 answer only closes them.
                        activity.dismissCustomDialog();
                        pullToRefreshListView.onRefreshComplete();
                        if (statusCode == 200) {
                            listInfo = result.getData();
                            // An empty page shows a toast and leaves pageNumber unchanged, so the
                            // next pull-up asks for the same page again.
                            if (result.getData().redBagPage.list.size() == 0) {
                                ToastUtils.showMessage(activity, "已无更多数据");
                            } else {
                                mData.addAll(result.getData().redBagPage.list);
                                mAdapter.refresh(mData);
                                // 要有分页数据返回才进行分页码+1操作，否则请求不到数据仍然+1
                                pageNumber++;
                            }

                        }
                    }
                });
            } else {
                ToastUtils.showMessage(activity, "已无更多数据");
                // Completion is posted here too, so it runs after the pull-up callback has
                // returned.
                pullToRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

            }
        }else{
            // Same deferred completion as in pull-down for the mode that never loads data.
            layout_empty_lucky_money.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
}
