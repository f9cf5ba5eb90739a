/*
 * Shows one category's products in a two-column grid that loads page by page, along with up to
 * eight subcategory entries taken from the stored sort data. initData calls setSort to fill
 * sortInfos and builds the adapter over mData and sortInfos, which later code changes in place. It
 * then fetches page 1. Each load-more raises pageNumber and fetches again after a delay, and a
 * "refreshMain" event resets the paging flags and fetches page 1 again. The paging flags are
 * pageNumber, urlCategroyPage, isRefresh and isR, and both the request method and its callback
 * read and change them.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belromex.widget.HeaderViewPagerFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class MainSortFragment extends HeaderViewPagerFragment {
    @BindView(id = R.id.recycler)
    public XRecyclerView recyclerView;
    @BindView(id = R.id.layout_empty)
    public LinearLayout layout_empty;

    /**
     * Set by a cast in inflaterView, so the host activity has to be a HomeActivity.
     */
    private HomeActivity activity;
    public MainSortAdapter adapter;
    /**
     * 上拉加载后为true，此时不再在第9个位置插入占位项
     */
    private boolean isR;
    // 分类详情列表
    private ArrayList<CategortListInfo> mData = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Holds the total page count from the last successful response. onLoadMore stops asking for
     * pages once pageNumber equals it.
     */
    private int urlCategroyPage = 0;
    /**
     * When false, the next successful response replaces mData. When true, the response is
     * appended. onLoadMore sets it to true and the refreshMain event sets it back to false.
     */
    private boolean isRefresh;
    // 上拉加载的底部视图
    private View footerView;
    private ProgressBar progressBar;
    private TextView message;
    private View rootView;
    private ArrayList<SortInfo> sortList = new ArrayList<>();
    private String categoryId;
    private String categoryName;
    private ArrayList<SortItemInfo> sortInfos = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = (HomeActivity) getActivity();
        // The footer is inflated again on every call, while rootView below is built only once and
        // reused.
        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        // The cached root is returned when the view is created again. onDestroyView detaches it
        // from its parent so that it can be attached again.
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.fragment_main_sort, null);
        }
        return rootView;
    }


    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }


    /**
     * Reads the list stored under "sortList" and finds the entry whose id equals categoryId. It
     * takes that entry's name and at most its first eight items. If categoryId is empty, or the
     * stored list is null, sortInfos ends up empty.
     */
    public void setSort() {

        sortList = DataUtil.getSortInfo(activity.getApplicationContext(), "sortList");
        if (sortInfos != null) {
            // The list is cleared rather than replaced because the adapter holds this same list
            // instance.
            sortInfos.clear();
        }

        if (sortList != null) {
            for (int i = 0; i < sortList.size(); i++) {
                if (!TextUtils.isEmpty(categoryId)) {
                    if (categoryId.equals(sortList.get(i).id)) {
                        categoryName = sortList.get(i).classificationName;

                        // With twelve items, only the first eight are copied.
                        if (sortList.get(i).classificationItemList.size() >= 8) {
                            for (int k = 0; k < 8; k++) {
                                sortInfos.add(sortList.get(i).classificationItemList.get(k));
                            }
                        } else {
                            sortInfos.addAll(sortList.get(i).classificationItemList);
                            // With five items, all five are copied and an empty SortItemInfo is
                            // added, giving six entries.
                            sortInfos.add(new SortItemInfo());
                        }
                    }
                }
            }
        }


    }

    @Override
    protected void initData() {
        super.initData();

        setSort();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainSortAdapter(activity, mData, sortInfos, categoryId,
                categoryName);
        recyclerView.setAdapter(adapter);
        // Only load-more is used, which is why onRefresh does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addFootView(footerView);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    isRefresh = true;
                    // Example: with urlCategroyPage at 3 and pageNumber at 2, pageNumber becomes 3
                    // and page 3 is fetched. On the next call 3 equals 3, so "no more" is shown
                    // instead.
                    if (urlCategroyPage != pageNumber) {
                        pageNumber++;
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Setting this flag keeps the callback from inserting the
                                // placeholder item again into the appended data.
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
                    ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    recyclerView.loadMoreComplete();
                }
            }
        });


        // The first fetch runs with isRefresh false, so its results replace mData.
        getSortDatas(categoryId, "default", "", "", "" + pageNumber);

        adapter.setOnItemClickLitener(new MainSortAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                if (!FastClickUtils.isFastDoubleClick()) {

                    // Subtracting one turns the adapter position into an index in mData. The
                    // placeholder at index 8 is an empty CategortListInfo, so clicking it passes
                    // that object's default itemId.
                    String mProductId = "" + mData.get(position - 1).itemId;

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    bundle.putString("productId", mProductId);
                    activity.showActivity(activity, SecondActivity.class,
                            bundle);
                }

            }
        });



    }

    /**
     * 得到分类详情数据
     */
    protected void getSortDatas(String itemPosition, String sort,
                                String lowPrice, String highPrice, String pageNum) {
        // When there is no network, only a toast is shown. The dialog is not opened and the list's
        // loading state is not changed.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            activity.showCustomDialog(activity.getResources().getString(
                    R.string.loading));
            // The first argument is null and the fourth is always "default", whatever value sort
            // has.
            ShopManager.getInstance().getSortDetail(null, itemPosition, sort,
                    "default", lowPrice, highPrice, pageNum,
                    new HttpPostListener<CategoryInfo>() {

                        @Override
                        public void onResult(int status,
                                             HttpResult<CategoryInfo> baseResult) {
                            // The dialog is dismissed and both loading states are ended whatever
                            // the status is, so the list never stays stuck in a loading state.
                            activity.dismissCustomDialog();
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            if (status == 200) {
                                // On the first load or after a refresh the old items are dropped.
                                // During load-more the new page is appended.
                                if (!isRefresh && mData != null) {
                                    mData.clear();
                                }

                                CategoryInfo categoryInfo = baseResult.getData();
                                urlCategroyPage = categoryInfo.itemListPageInfo.pages;
                                // A page that exists satisfies pages >= pageNumber. Example: with
                                // 2 pages and pageNumber at 3, nothing is added and "no more" is
                                // shown.
                                if (categoryInfo.itemListPageInfo.pages >= pageNumber) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                    mData.addAll(baseResult.getData().itemListPageInfo.categortListInfos);

                                    // The placeholder is added only on a non-load-more response
                                    // that has more than eight items. For example, ten items
                                    // become eleven entries, with the placeholder at index 8 and
                                    // the old ninth and tenth items moved to indexes 9 and 10.
                                    if (!isR && mData.size() > 8) {
                                        mData.add(8, new CategortListInfo());
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    message.setText("没有更多了");
                                }

                            } else if (isRefresh && pageNumber > 1) {
                                pageNumber--;
                            }
                            // The empty layout is hidden after every response, whether it
                            // succeeded or failed.
                            layout_empty.setVisibility(View.GONE);
                        }
                    });
        } else {
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Builds the footer again only if it is missing. The same footer is used by the load-more
        // path and the response path.
        if (footerView == null) {
            footerView = View.inflate(getActivity(),
                    R.layout.loading_page_layout, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
            message = (TextView) footerView.findViewById(R.id.message);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, not just the view's lifetime, so refresh
        // events still arrive while the view is being rebuilt.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The stored sort list is cleared when the fragment is destroyed. Any later setSort call
        // finds no list and leaves sortInfos empty.
        DataUtil.setSortInfo(activity.getApplicationContext(), "sortList", null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainSortEventBus(MyCollectionEvent event) {
        // Resets paging to page 1 in replace mode and allows the placeholder again. It rebuilds
        // sortInfos from storage and fetches the newest items first.
        if (event.getEventType().equals("refreshMain")) {
            pageNumber = 1;
            isRefresh = false;
            isR = false;
            setSort();
            getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root is detached so that the cached view can be attached again when inflaterView
        // returns it.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

}
