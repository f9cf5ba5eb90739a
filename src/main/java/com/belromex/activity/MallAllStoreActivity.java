/*
 * Shows a paged, vertically scrolling list of stores from a search request and grows it as the
 * user scrolls. getData sends the request with the current keyword, item position, sort and page.
 * Its callback either replaces the list or appends to it, depending on isloading, and records the
 * total page count. The load-more listener advances pageNum until it equals that count, and
 * chackItemPosition restarts from page one. The fields mData, pageNum, urlCategroyPage and
 * isloading link the request, the adapter and the footer.
 */
package com.belromex.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.TradeMartStoreAdapter;
import com.belromex.bean.SearchStoreResultInfo;
import com.belromex.manager.ShopManager;
import com.belromex.view.TitleBar;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * 全部店鋪
 *
 */
public class MallAllStoreActivity extends SwipeBackActivity {

    /**
     * 顶部标题栏
     */
    @BindView(id = R.id.title)
    private TitleBar title;
    /**
     * Set to this activity in setRootView and used as context and for the loading dialog, so
     * setRootView has to run before initWidget and getData.
     */
    private KJActivity activity;
    @BindView(id = R.id.recycler_view_test_rv)
    private XRecyclerView recyclerViewl;

    @BindView(id = R.id.iv_prompt1)
    private ImageView iv_prompt1;

    @BindView(id = R.id.ll_nogood)
    private LinearLayout ll_nogood;

    private TradeMartStoreAdapter tradeMartStoreAdapter;
    /**
     * Backing list handed to the adapter in initWidget; the adapter reads it directly, so each
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<SearchStoreResultInfo.StoreInfo> mData = new ArrayList<>();
    private int togle = 1;

    private int loadType = 0;
    /**
     * Total page count from the last successful response. It starts at 1, so a load-more before
     * any response finds pageNum equal to it and shows the end message.
     */
    private int urlCategroyPage = 1;
    /**
     * False for a fresh first page and true once load-more has fired. It decides whether the
     * dialog is shown and whether a response replaces or extends mData. Only chackItemPosition
     * sets it back to false.
     */
    private boolean isloading = false;//是否加载更多判断
    private ProgressBar progressBar;
    private TextView message;
    private String sort = "default";

    /**
     * 排序方式 desc 降序 asc 升序
     */
    private String sortType = "";

    private String mKeyword  = "";

    private String itemPosition = "";

    /**
     * Page last requested, 1-based and sent as a string. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private int pageNum = 1;


    private View footerView;

    private String sellerType;
    /**
     * Without network it returns after a toast, before any dialog is shown or request is sent.
     */
    private void getData(String keyword, String itemPosition, String sort, String sortType, String pageNo) {
        if (!NetWorkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.showMessage(this.activity, "网络好像有点问题\n    请检查后重试");
            return;
        }
        // The blocking dialog is shown only for first-page loads; load-more relies on the list
        // footer instead.
        if (!isloading) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        }
        ShopManager.getInstance().getSearchTradeMartStoreResult(keyword, itemPosition, sort, sortType, sellerType, pageNo, new HttpPostListener<SearchStoreResultInfo>() {
            @Override
            public void onResult(int errorCode, HttpResult<SearchStoreResultInfo> oj) {
                if (!isloading) {
                    activity.dismissCustomDialog();
                }
                if (errorCode == 200) {
                    // A first-page response clears the old rows before adding new ones, so results
                    // for a new item position do not mix with earlier ones.
                    if (!isloading) {
                        mData.clear();
                        tradeMartStoreAdapter.notifyDataSetChanged();
                    }
                    SearchStoreResultInfo searchStoreResultInfo = oj.getData();
                    if (searchStoreResultInfo != null && searchStoreResultInfo.getStoreSearchResult() != null
                            && searchStoreResultInfo.getStoreSearchResult().getStorePage()!=null) {
                        // getPages is the total page count; onLoadMore compares it with pageNum to
                        // know when to stop.
                        urlCategroyPage = searchStoreResultInfo.getStoreSearchResult().getStorePage().getPages();
                        if (searchStoreResultInfo != null && searchStoreResultInfo.getStoreSearchResult()!=null
                                && searchStoreResultInfo.getStoreSearchResult().getStorePage().getList() != null &&
                                searchStoreResultInfo.getStoreSearchResult().getStorePage().getList().size() > 0) {
                            mData.addAll(searchStoreResultInfo.getStoreSearchResult().getStorePage().getList());
                            // Clears cached row views so the refresh creates new holders instead
                            // of reusing pooled ones.
                            recyclerViewl.getRecycledViewPool().clear();
                            tradeMartStoreAdapter.notifyDataSetChanged();
                            // Tells XRecyclerView this load-more round is done so it can call
                            // onLoadMore again.
                            recyclerViewl.loadMoreComplete();
                            if (mData.size() == 0) {
                                reSetfootview();
                                iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                ll_nogood.setVisibility(View.VISIBLE);
                            } else {
                                ll_nogood.setVisibility(View.GONE);
                            }
                        } else {
                            // A missing or empty page list shows the empty prompt when no rows are
                            // shown. The footer is put back to its loading state.
                            reSetfootview();
                            recyclerViewl.loadMoreComplete();
                            if (mData.size() == 0) {
                                iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                ll_nogood.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (isloading) {
                    pageNum--;
                    recyclerViewl.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Switches the item position filter and reloads from page one as a fresh load: clearing
     * isloading makes the callback replace the rows and show the dialog.
     */
    public void chackItemPosition(String position){
        Log.e("itemPosition--->>>",position);
        itemPosition = position;
        pageNum = 1;
        isloading = false;
        getData(mKeyword, itemPosition, sort, sortType, pageNum + "");
    }


    @Override
    public void setRootView() {
        activity = this;
        setContentView(R.layout.fragment_all_store);
    }

    @Override
    public void initWidget() {
        this.title.setBarTitleText("所有店铺");
        this.title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView img) {
                MallAllStoreActivity.this.finish();
            }
        });
        // The footer is inflated without a parent, so its inner row's width is set to the screen
        // width by hand; the cast expects llB to sit in a FrameLayout.
        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        LinearLayout llB = (LinearLayout) footerView.findViewById(R.id.llB);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llB.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenW(this);
        llB.setLayoutParams(layoutParams);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        tradeMartStoreAdapter = new TradeMartStoreAdapter(activity, mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewl.setLayoutManager(linearLayoutManager);
        recyclerViewl.getItemAnimator().setChangeDuration(0);
        recyclerViewl.setHasFixedSize(true);
        recyclerViewl.getRecycledViewPool().clear();
        recyclerViewl.setAdapter(tradeMartStoreAdapter);
        recyclerViewl.removeAllViews();
        // With pull-to-refresh off, paging comes only from onLoadMore.
        recyclerViewl.setPullRefreshEnabled(false);
        recyclerViewl.addFootView(footerView);
        recyclerViewl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerViewl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    isloading = true;
                    // Stops at the last page. If getPages returned 3, scrolls request pages 2 and
                    // 3, and the next scroll finds pageNum == 3 and only swaps the footer to the
                    // end message.
                    if (urlCategroyPage == pageNum) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        // The footer may still show the end message from an earlier list, so it is
                        // set back to loading before the next page is requested.
                        reSetfootview();
                        pageNum++;
                        // Each branch passes the current sort unchanged. A sort value not listed
                        // here, or shopEntAt with a sortType other than asc or desc, sends no
                        // request in this round.
                        if (sort.equals("")) {
                            getData(mKeyword, itemPosition, "", sortType, pageNum + "");
                        }else if (sort.equals("default")){
                            getData(mKeyword, itemPosition, "default", sortType, pageNum + "");

                        }else if (sort.equals("soldNum")){
                            getData(mKeyword, itemPosition, "soldNum", sortType, pageNum + "");

                        }else if (sort.equals("shopEntAt") && sortType.equals("asc")){
                            getData(mKeyword, itemPosition, "shopEntAt", sortType, pageNum + "");

                        }else if (sort.equals("shopEntAt") && sortType.equals("desc")){
                            getData(mKeyword, itemPosition, "shopEntAt", sortType, pageNum + "");

                        }else if (sort.equals("fresh")){
                            getData(mKeyword, itemPosition, "fresh", sortType, pageNum + "");

                        }                    }
                } else {
                    ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    recyclerViewl.loadMoreComplete();
                }
            }
        });

        tradeMartStoreAdapter.setOnItemClickLitener(new TradeMartStoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        // Initial load: page 1, sort default and isloading false, so the result replaces the empty
        // list.
        getData(mKeyword, itemPosition, sort, sortType, pageNum + "");
    }

    /**
     * 重置布局
     */
    protected void reSetfootview() {
        // Puts the footer back to its loading look after onLoadMore has shown the end message.
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }
}
