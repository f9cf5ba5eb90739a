/*
 * Shows one shop's goods in a two-column staggered grid, fetched page by page and ordered by one
 * of four sort tabs. Choosing a tab sets sort and sortType, empties the adapter and marks that tab
 * selected. It then resets paging through initData and asks for page one through loadData.
 * Scrolling the outer NestedScrollView to its bottom asks for the next page. canLoadMore lets only
 * one page request run at a time, and requestSeq tags each request so that replies sent before the
 * last reset are dropped.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.ShopGoodsGridAdapter;
import com.belromex.data.StoreGoodsResponse;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.GsonUtil;
import com.belromex.view.GridItemDecoration;
import com.belromex.view.TextSortView;

import java.util.ArrayList;
import java.util.Iterator;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.LoggerUtil;

public class StoreGoodsFragment extends SupportFragment {

    @BindView(id = R.id.rvStoreGoods)
    private XRecyclerView rvStoreGoods;
    /**
     * Load-more footer attached to the grid; after each successful page its progress bar and
     * message are switched to show whether more pages remain.
     */
    private View footerView;
    @BindView(id = R.id.tvDefault)
    TextSortView defaultSortView;
    @BindView(id = R.id.tvNewGood)
    TextSortView newGoodSortView;
    @BindView(id = R.id.tvSalesVolume)
    TextSortView soldNumSortView;
    @BindView(id = R.id.tvSortByPrice)
    TextSortView priceSortView;
    /**
     * Tabs are added in the order default, new, sales, price, and widgetClick relies on index 3
     * being the price tab.
     */
    private ArrayList<TextSortView> sortViews;
    private ShopGoodsGridAdapter goodsAdapter;
    private String mSellerShopId;
    /**
     * False while a page request is in flight and after the last page, so loadData returns at once
     * in both cases.
     */
    private boolean canLoadMore;
    /**
     * Number of the last page requested; initData sets it to 0, so the first request after a reset
     * sends "1".
     */
    private int pageIndex;
    /**
     * Set to 20, but the end-of-list test uses the page size reported in the server's response.
     */
    private int pageSize;
    /**
     * Bumped by every initData; a reply whose captured seq no longer matches belongs to an older
     * sort and is ignored.
     */
    private int requestSeq;
    /**
     * Footer text as inflated, kept so it can be restored after the footer was switched to the
     * no-data text.
     */
    private CharSequence footerMessage;
    /**
     * Null for the default, new and sales sorts, otherwise "asc" or "desc" for price.
     */
    private String sortType;
    private String sort = "default";
    @BindView(id = R.id.stubNoData)
    private ViewStub stubNoData;
    @BindView(id = R.id.nvStoreGood)
    private NestedScrollView nestScrollView;

    /**
     * The shop id is assigned only here, so the fragment must be built through this method for
     * requests to carry a shop id.
     */
    public static StoreGoodsFragment Instance(String mSellerShopId) {
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        fragment.mSellerShopId = mSellerShopId;
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_store_goods, null);
    }

    @Override
    protected void initWidget(View contextView) {
        super.initWidget(contextView);
        footerView = View.inflate(getActivity(), R.layout.loading_page_layout, null);
        // Read before any page loads, so it holds the layout's own message rather than the no-data
        // text.
        footerMessage = ((TextView) footerView.findViewById(R.id.message)).getText();
        nestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the scroll view reaches its bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The test needs scrollY to equal the largest scroll offset exactly; with
                    // content 3000px tall in a 1200px viewport it fires at 1800, and repeat events
                    // there are absorbed by loadData's gate.
                    Log.d("xlc", "底部");
                    loadData();
                }
            }
        });
        sortViews = new ArrayList<>();
        sortViews.add(defaultSortView);
        sortViews.add(newGoodSortView);
        sortViews.add(soldNumSortView);
        sortViews.add(priceSortView);
        for (TextSortView sortView : sortViews) {
            sortView.setOnClickListener(this);
        }
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvStoreGoods.getItemAnimator().setChangeDuration(0);
        rvStoreGoods.setHasFixedSize(true);
        // The list does not scroll on its own inside the NestedScrollView, which is why paging
        // hangs off the outer view's scroll listener.
        rvStoreGoods.setNestedScrollingEnabled(false);
        rvStoreGoods.setLayoutManager(manager);
        rvStoreGoods.addItemDecoration(new GridItemDecoration(DensityUtils.dip2px(getContext(), 2), DensityUtils.dip2px(getContext(), 5)));
        rvStoreGoods.getRecycledViewPool().clear();
        goodsAdapter = new ShopGoodsGridAdapter(getContext());
        goodsAdapter.setOnItemClickLitener(new ShopGoodsGridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent shopIntent = new Intent(getActivity(), SecondActivity.class);
                shopIntent.putExtra("type", 10);
                // The clicked position is shifted down by one before it indexes the adapter's
                // data, so position 1 opens the first product.
                shopIntent.putExtra("productId", goodsAdapter.getmData().get(position - 1).getId());
                startActivity(shopIntent);
            }
        });
        rvStoreGoods.setAdapter(goodsAdapter);
        rvStoreGoods.removeAllViews();
        // Added after removeAllViews so the grid ends with the load-more footer.
        rvStoreGoods.addFootView(footerView);
        goodsAdapter.notifyDataSetChanged();
        DensityUtil.getInstance().setViewPadding(rvStoreGoods,
                DensityUtil.getInstance().getRateWidth(15), 0,
                DensityUtil.getInstance().getRateWidth(15), 0);
        // Selecting the default tab here runs the first initData and loadData, so page one loads
        // with sort "default" as soon as the widgets exist.
        setConditionSelect(defaultSortView);
    }


    @Override
    protected void initData() {
        // Restart paging: next request is page 1, the gate is opened, and requestSeq moves on so
        // older replies are dropped.
        pageIndex = 0;
        pageSize = 20;
        canLoadMore = true;
        requestSeq++;
    }

    /**
     * Sends one page request for the current sort and shop id, then on reply fills the adapter,
     * updates the footer and shows or hides the empty stub.
     */
    private void loadData() {
        if (!canLoadMore) {
            Log.d("xlc", "wait-----不能加载更多");
            return;
        }
        // Closed before the request so further scroll events cannot start a second request until
        // this reply reopens it.
        canLoadMore = false;
        pageIndex++;
        // Captured at send time for comparison with requestSeq in the reply.
        final int seq = requestSeq;
        ShopManager.getInstance().getStoreData2(mSellerShopId, "",
                "",
                sort, sortType, String.valueOf(pageIndex),
                new HttpPostListener() {
                    @Override
                    public void onResult(int rspCode, HttpResult result) {
                        // A tab change between send and reply has bumped requestSeq, so this page
                        // belongs to an old sort and is thrown away.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (rspCode == 200) {
                            StoreGoodsResponse storeGoodsResponse = GsonUtil.parseJsonWithGson(result.getJsonData().toString(), StoreGoodsResponse.class);
                            LoggerUtil.d("--->>>" + GsonUtil.beanToJson(storeGoodsResponse));
                            goodsAdapter.upDate(storeGoodsResponse.getItemPageInfo().getList());
                            canLoadMore = true;
                            // A short page marks the end: with a reported page size of 20 and 13
                            // items returned, canLoadMore goes back to false and the footer shows
                            // no_data; a full page of 20 keeps loading on.
                            if (storeGoodsResponse.getItemPageInfo().getList().size() <
                                    storeGoodsResponse.getItemPageInfo().getPageSize()) {
                                canLoadMore = false;
                                footerView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                                ((TextView) footerView.findViewById(R.id.message)).setText(R.string.no_data);
                            } else {
                                footerView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                                ((TextView) footerView.findViewById(R.id.message)).setText(footerMessage);
                            }
                        } else {
                            // canLoadMore is not reopened on this path, so no further page is
                            // requested until a tab is chosen again.
                            rvStoreGoods.loadMoreComplete();
                            ToastUtils.showMessage(result.getMsg());
                        }
                        // The empty stub is shown here when no goods are loaded, and hidden otherwise.
                        if (goodsAdapter.getItemCount() == 0 && stubNoData != null) {
                            stubNoData.setVisibility(View.VISIBLE);
                        } else if (stubNoData != null) {
                            stubNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Marks only the tab whose id matches v as selected, then resets paging and loads page one.
     */
    private void setConditionSelect(View v) {
        for (TextSortView textSortView : sortViews) {
            if (v.getId() == textSortView.getId()) {
                textSortView.setSelected(true);
            } else {
                textSortView.setSelected(false);
            }
        }
        // initData must run first so the gate is open and pageIndex starts from 0 before loadData
        // sends page 1.
        initData();
        loadData();
    }

    @Override
    protected void widgetClick(View v) {
        // Each tab sets sort and sortType, resets the price icon or sets its direction, empties
        // the grid, and then hands off to setConditionSelect to reload.
        switch (v.getId()) {
            case R.id.tvDefault:
                sort = "default";
                sortType = null;
                // Leaving the price sort puts the price tab back to its neutral icon.
                sortViews.get(3).setSortImg(R.mipmap.icon_brand_default);
                goodsAdapter.onRresh(new ArrayList<StoreGoodsResponse.ItemGood>());
                setConditionSelect(v);
                break;
            case R.id.tvNewGood:
                sort = "fresh";
                sortType = null;
                sortViews.get(3).setSortImg(R.mipmap.icon_brand_default);
                goodsAdapter.onRresh(new ArrayList<StoreGoodsResponse.ItemGood>());
                setConditionSelect(v);
                break;
            case R.id.tvSalesVolume:
                sort = "soldNum";
                sortType = null;
                sortViews.get(3).setSortImg(R.mipmap.icon_brand_default);
                goodsAdapter.onRresh(new ArrayList<StoreGoodsResponse.ItemGood>());
                setConditionSelect(v);
                break;
            case R.id.tvSortByPrice:
                sort = "price";
                // Repeated taps toggle direction: null or "asc" becomes "desc", "desc" becomes
                // "asc", so the first price tap sorts descending.
                if (null != sortType && sortType.equals("desc")) {
                    sortType = "asc";
                    sortViews.get(3).setSortImg(R.mipmap.icon_brand_shengxu);
                } else {
                    sortType = "desc";
                    sortViews.get(3).setSortImg(R.mipmap.icon_brand_daoxu);
                }
                goodsAdapter.onRresh(new ArrayList<StoreGoodsResponse.ItemGood>());
                setConditionSelect(v);
                break;
        }
    }
}
