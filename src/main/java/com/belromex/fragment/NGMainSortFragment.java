/*
 * Shows a two-column grid of products for one category in HomeActivity, loaded page by page
 * through ShopManager.getSortDetail. initData wires the XRecyclerView with its refresh and
 * load-more callbacks, a PullToRefreshListView used as the empty state, and an item click that
 * opens SecondActivity with a product id. Refresh, a pull on the empty list and a refreshMain
 * event all reset pageNumber to 1, while load more advances it after a one-second delay.
 * pageNumber, isRefresh and urlCategroyPage carry state from each request to its onResult, which
 * either replaces or extends mData and pushes it to the adapter. The inflated root is cached and
 * detached in onDestroyView so it can be returned again.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MainSortAdapter;
import com.belromex.bean.CategortListInfo;
import com.belromex.bean.CategoryInfo;
import com.belromex.data.SortInfo;
import com.belromex.data.SortItemInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class NGMainSortFragment extends SupportFragment implements
        PullToRefreshBase.OnRefreshListener {
    /**
     * Argument key that newInstance writes the tab position under.
     */
    private static final String KEY_POSITION = "position";

    @BindView(id = R.id.empty_list)
    private PullToRefreshListView empty_list;
    @BindView(id = R.id.recycler)
    public XRecyclerView recyclerView;
    public MainSortAdapter adapter;// 适配器
    private ArrayList<CategortListInfo> mData = new ArrayList<CategortListInfo>();
    private String categoryId;
    private String categoryName;
    /**
     * Page to request next, counting from 1; the failure branch of onResult steps it back after a
     * failed load more.
     */
    private int pageNumber = 1;
    private boolean isR;
    // 接口调用时判断是刷新请求还是加载更多的
    private boolean isRefresh;
    /**
     * Total page count from the last successful response; it stays 0 until then, so the first load
     * more always differs from pageNumber and requests page 2.
     */
    private int urlCategroyPage = 0;
    private View mEmptyView;
    private ProgressBar progressBar;
    private TextView message;
    @BindView(id = R.id.lly_empty_list)
    private LinearLayout lly_empty_list;
    private HomeActivity activity;
    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;

    private View rootView;

    private View footerView;

    private ArrayList<SortInfo> sortList = new ArrayList<>();
    private ArrayList<SortItemInfo> sortInfos = new ArrayList<>();


    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    /**
     * Stores position under KEY_POSITION in a one-entry arguments bundle; categoryId is set
     * separately through setCategoryId.
     */
    public static NGMainSortFragment newInstance(int position) {
        NGMainSortFragment f = new NGMainSortFragment();
        Bundle b = new Bundle(1);
        b.putInt(KEY_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Cast on every call, so a host that is not a HomeActivity throws ClassCastException here.
        activity = (HomeActivity) getActivity();
        //避免重复加载布局
        if (rootView == null) {
            // The footer, its progress bar and its message are created only with the root, so
            // reSetfootview and onResult keep working with the same views when the fragment view
            // is recreated.
            rootView = View.inflate(activity, R.layout.fragment_main_sort, null);
            footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
            message = (TextView) footerView.findViewById(R.id.message);
        }

        return rootView;
    }

    /**
     * The adapter keeps the categoryId value it is given when built in initData, while each
     * getSortDatas call reads this field at call time.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 重置FootView
     */
    private void reSetfootview() {
        // Undoes the "no more" state that onLoadMore or onResult may have set, before a new
        // request starts.
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    @Override
    protected void initData() {
        super.initData();

        // Since && binds tighter than ||, this reads (pageNumber == 1 && adapter == null) or mData
        // null or empty; with pageNumber 2 and an existing adapter the setup still reruns whenever
        // mData is empty.
        if (pageNumber == 1 && adapter == null || mData == null
                || mData.size() <= 0) {
            // Hidden until the first response arrives; onResult makes it visible again on success
            // and on failure.
            lly_root.setVisibility(View.INVISIBLE);
            // The list only pulls from the top and shows layout_empty when it has no rows; its
            // pull calls onRefresh below.
            empty_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tv_prompt.setText("没有找到相关商品");
            iv_prompt.setImageResource(R.mipmap.empty_order_icon);
            empty_list.setEmptyView(layout_empty);
            empty_list.setOnRefreshListener(this);

            // Two product cells per row.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MainSortAdapter(activity, mData, sortInfos, categoryId, categoryName);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setEmptyView(mEmptyView);
            recyclerView.addFootView(footerView);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    pageNumber = 1;
                    // isRefresh false tells onResult to replace mData with a new list instead of
                    // appending to it.
                    isRefresh = false;
                    reSetfootview();
                    getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
                }

                @Override
                public void onLoadMore() {
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        isRefresh = true;
                        reSetfootview();
                        // Example: with urlCategroyPage 3 and pageNumber 2, page 3 is requested;
                        // once pageNumber reaches 3 the footer shows "没有更多了" and no request is
                        // sent.
                        if (urlCategroyPage != pageNumber) {
                            pageNumber = pageNumber + 1;
                            progressBar.setVisibility(View.VISIBLE);
                            // The request starts 1000 ms later, and refreshComplete runs right
                            // after the call is issued, not when its response arrives; onResult
                            // calls it again.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isR = true;
                                    getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
                                    recyclerView.refreshComplete();
                                }
                            }, 1000);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            message.setText("没有更多了");
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Without a network both indicators are stopped and pageNumber is left
                        // unchanged.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        ToastUtils.showMessage(activity, "网络好像有点问题\n" + "    请检查后重试");
                    }
                }
            });
            // The first load uses sort "default", while every later reload uses "updateAtDesc".
            getSortDatas(categoryId, "default", "", "", "" + pageNumber);
            adapter.setOnItemClickLitener(new MainSortAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Taps that FastClickUtils reports as a fast double click are dropped, so one
                    // product is not opened twice.
                    if (!FastClickUtils.isFastDoubleClick()) {
                        // Subtracts one from the clicked position before indexing mData, so
                        // position 1 opens the first product.
                        String mProductId = mData.get(position - 1).itemId + "";
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 10);
                        bundle.putString("productId", mProductId);

                        activity.showActivity(activity, SecondActivity.class,
                                bundle);
                    }
                }
            });
        }
    }

    /**
     * 商品列表
     */
    protected void getSortDatas(String itemPosition, String sort,
                                String lowPrice, String highPrice, String pageNum) {

        // categoryId arrives as itemPosition; the first argument is always empty and the fourth is
        // always "default".
        ShopManager.getInstance().getSortDetail("", itemPosition, sort, "default",
                lowPrice, highPrice, pageNum,
                new HttpPostListener<CategoryInfo>() {

                    @Override
                    public void onResult(int code, HttpResult<CategoryInfo> httpResult) {
                        // Every response, success or not, stops both list indicators and the empty
                        // list's pull state.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        empty_list.onRefreshComplete();
                        lly_root.setVisibility(View.VISIBLE);
                        if (code == 200) {
                            if (!isRefresh) {
                                // A refresh or the first load starts a new list, dropping earlier
                                // pages; a load more keeps the current list and appends.
                                mData = new ArrayList<CategortListInfo>();
                            }
                            CategoryInfo categoryInfo = httpResult.getData();

                            // Recorded before the check below so onLoadMore can compare pageNumber
                            // with the latest page count.
                            urlCategroyPage = categoryInfo.itemListPageInfo.pages;
                            // Example: pages 3 with pageNumber 4 takes the else branch, which only
                            // redraws the current rows and shows "没有更多了".
                            if (categoryInfo.itemListPageInfo.pages >= pageNumber) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                mData.addAll(httpResult.getData().itemListPageInfo.categortListInfos);
                                adapter.refresh(mData);
                                // The empty panel is shown only when the list is still empty after
                                // appending this page.
                                if (mData == null || mData.size() == 0) {
                                    lly_empty_list.setVisibility(View.VISIBLE);
                                } else {
                                    lly_empty_list.setVisibility(View.GONE);
                                }
                            } else {

                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                adapter.refresh(mData);
                                message.setText("没有更多了");
                                recyclerView.refreshComplete();
                            }
                        } else {
                            // Rolls back a failed load more, so pageNumber 3 becomes 2 and the
                            // next load more asks for page 3 again; a failed refresh stays at 1.
                            if (isRefresh && pageNumber > 1) {
                                pageNumber = pageNumber - 1;
                            }
                            // The network toast is skipped while ToastUtils.isLoadingPage is set.
                            if (!ToastUtils.isLoadingPage) {
                                ToastUtils.showMessage(activity, "网络好像有点问题\n" + "    请检查后重试");
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events
        // arrive even while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the stored "sortList" entry by writing null under that key.
        DataUtil.setSortInfo(activity.getApplicationContext(), "sortList", null);
    }

    /**
     * 收到refreshMain事件后重新加载第一页
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainSortEventBus(MyCollectionEvent event) {
        // Other MyCollectionEvent types are ignored; "refreshMain" reloads page 1 with the same
        // reset as a pull-to-refresh.
        if (event.getEventType().equals("refreshMain")) {
            pageNumber = 1;
            isRefresh = false;
            getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old parent, because a view that still has a parent
        // cannot be added again when inflaterView returns it.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Called by the empty list's pull, and resets paging the same way as the recycler's own
        // refresh.
        pageNumber = 1;
        isRefresh = false;
        reSetfootview();
        getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
    }

}
