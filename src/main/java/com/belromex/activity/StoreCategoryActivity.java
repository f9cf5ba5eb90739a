/*
 * Shows one seller's store goods in a two-column staggered grid. A horizontal row of top
 * categories, an optional left list of sub-categories, a search box and four sort options filter
 * the grid. getCategory loads the category row and the first page, then getData fetches further
 * pages into the shared storeList. Each category's items are also kept in cacheData, its last
 * loaded page in cachePage, and the chosen left index per parent category in cacheLeftP, so going
 * back to a category reuses its items without a request. Changing the sort or the keyword clears
 * that item cache. Any response whose page, category, sort or keyword no longer matches the
 * current fields is dropped.
 */
package com.belromex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.StoreGoodsCategoryAdapter;
import com.belromex.adapter.StoreListAdapter;
import com.belromex.bean.StoreCategoryCache;
import com.belromex.bean.StoreListInfo;
import com.belromex.data.StoreSearchResponse;
import com.belromex.manager.ShopManager;
import com.belromex.tools.GsonUtil;
import com.belromex.tools.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 *
 * 店铺商品列表，分类
 */
public class StoreCategoryActivity extends SwipeBackActivity {

    /**
     * Spacer at the top of the layout, sized in initWidget to the status bar height so content
     * sits below the transparent status bar.
     */
    @BindView(id = R.id.vTop)
    private View vTop;

    @BindView(id = R.id.rvRight)
    private XRecyclerView rvRight;

    /**
     * Left sub-category list, shown only while the chosen top category has children.
     */
    @BindView(id = R.id.lvListView)
    private ListView lvListView;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    /**
     * Status bar height in pixels, read once in initWidget and applied to vTop.
     */
    private int statusHeight = 0;
    /**
     * Index of the highlighted row in the left list; convert compares each row's position with it
     * to pick the highlight and the neighbor backgrounds.
     */
    private int leftSelPosition = 0;

    /**
     * Children of the chosen top category, with the parent id kept as pCategoryId; that parent id
     * is the key for cacheLeftP.
     */
    private StoreSearchResponse titles;
    private KJAdapter<StoreSearchResponse.ItemCategory> kjAdapter;

    /**
     * Single list backing storeListAdapter; it is cleared and refilled in place, so every change
     * must be followed by an adapter refresh.
     */
    private ArrayList<StoreListInfo.ItemList> storeList = new ArrayList<>();

    private StoreListAdapter storeListAdapter;

    @BindView(id = R.id.iv_arrow_2)
    private ImageView iv_arrow_2;

    @BindView(id = R.id.ivLeft)
    private ImageView ivLeft;

    /**
     * 帅选项  0综合  1新品  2销量 3价格
     */
    @BindView(id = R.id.rl_sort_0)
    private RelativeLayout rl_sort_0;
    @BindView(id = R.id.rl_sort_1)
    private RelativeLayout rl_sort_1;
    @BindView(id = R.id.rl_sort_2)
    private RelativeLayout rl_sort_2;
    @BindView(id = R.id.rl_sort_3)
    private RelativeLayout rl_sort_3;

    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(id = R.id.tv_2)
    private TextView tv_2;
    @BindView(id = R.id.tv_3)
    private TextView tv_3;

    /**
     * Seller shop id from the intent; with no id, getCategory makes no request and the screen
     * stays empty.
     */
    private String mSellerShopId;
    /**
     * Sent with every goods request; -1 when the intent lacks the extra, and 0 also preselects the
     * sales sort.
     */
    private int storePromotionType = 0;
    private String mkeyword = "";
    private String mCategoryId = "";
    //综合（default）/新品 （fresh）/销量（soldNum）/价格（price）
    private String sort = "default";
    //desc 或 asc
    private String sortType = "desc";
    /**
     * Page last requested; getData compares it with the page each response was requested for, to
     * drop stale responses.
     */
    private int pageNum = 1;

    /**
     * Cleared when the server reports the last page or an empty page; while false, load-more
     * requests nothing.
     */
    private boolean hasMore = true;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_store_category);
    }

    @BindView(id = R.id.rvGoodsCategory)
    private RecyclerView rvGoodsCategory;

    @BindView(id = R.id.etSearch)
    private EditText etSearch;

    private StoreGoodsCategoryAdapter storeGoodsCategoryAdapter;

    private View footerView;

    @Override
    public void initWidget() {
        // Clicks on these views are routed to widgetClick.
        ivLeft.setOnClickListener(this);

        rl_sort_0.setOnClickListener(this);
        rl_sort_1.setOnClickListener(this);
        rl_sort_2.setOnClickListener(this);
        rl_sort_3.setOnClickListener(this);

        statusHeight = DensityUtils.getStatusHeight(this);
        // Only the height matters here; it makes vTop exactly as tall as the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = statusHeight;
        vTop.setLayoutParams(params);


        // Footer is inflated once; its progress bar and text are switched between "loading" and
        // "no more" states by getData.
        footerView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout_a, null);
        progressbar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        // Keeps the footer's original text so it can be restored after "没有更多了" has replaced it.
        footerText = message.getText();

        // Top categories scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGoodsCategory.setLayoutManager(layoutManager);

        storeGoodsCategoryAdapter = new StoreGoodsCategoryAdapter(new StoreGoodsCategoryAdapter.OnClick() {
            @Override
            public void OnClick(@NonNull StoreSearchResponse.ItemCategory data) {
                // "all" hides the left list and shows either the cached items for the "all" key or
                // a fresh request with an empty category id.
                if (data.getId().equals("all")) {
                    lvListView.setVisibility(View.GONE);
                    storeListAdapter.setLeftW(false);

                    // The grid is emptied at once, so old items don't show while the cache is
                    // checked or a request runs.
                    storeList.clear();
                    storeListAdapter.onRresh(storeList);

                    if (cacheData.get(data.getId()) != null && cacheData.get(data.getId()).getDataList().size() > 0) {
                        //直接拿本地数据
                        storeList.addAll(cacheData.get(data.getId()).getDataList());
                        storeListAdapter.onRresh(storeList);
                    } else {
                        mCategoryId = "";
                        // Paging starts from the number carried by the category item, not from a
                        // fixed 1.
                        pageNum = data.getNum();
                        getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                    }


                } else {

                    // A top category with children shows the left list and loads items for its
                    // remembered child, not for itself.
                    if (data.getItemCategoryList() != null && data.getItemCategoryList().size() > 0) {
                        lvListView.setVisibility(View.VISIBLE);

                        storeListAdapter.setLeftW(true);

                        // titles is replaced with a new object holding this parent's children;
                        // kjAdapter is then refreshed with that list.
                        titles = new StoreSearchResponse();
                        titles.setpCategoryId(data.getId());
                        for (int i = 0; i < data.getItemCategoryList().size(); i++) {
                            titles.getItemCategoryList().add(data.getItemCategoryList().get(i));
                        }

                        // Restores the left index last chosen under this parent, else the first
                        // child; e.g. picking child 2, leaving and coming back highlights child 2
                        // again.
                        if (cacheLeftP.get(data.getId()) != null) {
                            leftSelPosition = cacheLeftP.get(data.getId());
                        } else {
                            leftSelPosition = 0;
                        }
                        kjAdapter.refresh(titles.getItemCategoryList());

                        // Cache hit for the chosen child: show its items and resume paging from
                        // its last loaded page.
                        if (cacheData.get(titles.getItemCategoryList().get(leftSelPosition).getId()) != null && cacheData.get(titles.getItemCategoryList().get(leftSelPosition).getId()).getDataList().size() > 0) {
                            //直接拿本地数据
                            storeList.clear();
                            storeList.addAll(cacheData.get(titles.getItemCategoryList().get(leftSelPosition).getId()).getDataList());
                            storeListAdapter.onRresh(storeList);
                            restorePaging(titles.getItemCategoryList().get(leftSelPosition).getId());
                        } else {
                            // Cache miss: make the child current, empty the grid and request its
                            // first page.
                            mCategoryId = titles.getItemCategoryList().get(leftSelPosition).getId();

                            storeList.clear();
                            storeListAdapter.onRresh(storeList);
                            pageNum = titles.getItemCategoryList().get(leftSelPosition).getNum();
                            getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                        }

                    } else {

                        // A top category with no children hides the left list and loads items for
                        // itself.
                        lvListView.setVisibility(View.GONE);
                        storeListAdapter.setLeftW(false);

                        if (cacheData.get(data.getId()) != null && cacheData.get(data.getId()).getDataList().size() > 0) {
                            //直接拿本地数据
                            storeList.clear();
                            storeList.addAll(cacheData.get(data.getId()).getDataList());
                            storeListAdapter.onRresh(storeList);
                            restorePaging(data.getId());
                        } else {
                            mCategoryId = data.getId();
                            pageNum = data.getNum();
                            getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                        }

                    }
                }
            }
        });
        rvGoodsCategory.setAdapter(storeGoodsCategoryAdapter);


        // Extras override the defaults only when present, so keyword and category stay empty
        // strings otherwise.
        if (getIntent().getStringExtra("sellerShopId") != null) {
            mSellerShopId = getIntent().getStringExtra("sellerShopId");
        }

        if (getIntent().getStringExtra("keyword") != null) {
            mkeyword = getIntent().getStringExtra("keyword");
        }

        if (getIntent().getStringExtra("categoryId") != null) {
            mCategoryId = getIntent().getStringExtra("categoryId");
        }

        // With no extra this is -1; only 0 switches the initial sort to sales and colors the sales
        // label as selected.
        storePromotionType = getIntent().getIntExtra("storePromotionType", -1);
        if (storePromotionType == 0) {
            sort = "soldNum";

            tv_2.setTextColor(Color.parseColor("#e52e04"));
            tv_0.setTextColor(Color.parseColor("#757575"));
            tv_1.setTextColor(Color.parseColor("#757575"));
            tv_3.setTextColor(Color.parseColor("#757575"));
            iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);

        }


        storeListAdapter = new StoreListAdapter(this, storeList);
        storeListAdapter.setOnItemClickLitener(new StoreListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes storeList, which holds exactly the items the adapter shows.
                StoreListInfo.ItemList data = storeList.get(position);
                Intent intent = new Intent(aty, SecondActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("productId", data.getId());
                startActivity(intent);
            }
        });

        // Two columns, vertical; the footer view gives load-more feedback at the bottom.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvRight.setLayoutManager(staggeredGridLayoutManager);
        rvRight.setAdapter(storeListAdapter);
        rvRight.addFootView(footerView);
        // Pull-to-refresh is off, so onRefresh stays empty and only onLoadMore drives paging.
        rvRight.setPullRefreshEnabled(false);


        rvRight.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {

                // Advances the page before the request; getData rolls it back by one if the
                // network is down or the request fails.
                if (hasMore) {
                    pageNum = pageNum + 1;
                    getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                }


            }
        });


        // Must be created before setCategoryView, which binds kjAdapter to this object's category
        // list.
        titles = new StoreSearchResponse();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event is handled; the key-down is consumed without action so
                // that the key-up runs the search once.
                if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                mkeyword = etSearch.getText().toString();
                // Cached items belong to the old keyword, so the cache is cleared before
                // searching.
                cacheData.clear();
                if (!mkeyword.isEmpty()) {
                    pageNum = 1;
                    // A new keyword restarts at page 1 in the current category and sort.
                    getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);

                } else {
                    ToastUtils.showMessage("请输入搜着关键字");
                }
                return true;
            }
        });


        // The left list adapter is bound before the category request, whose response hides that
        // list and loads the first page.
        setCategoryView();
        getCategory();


    }

    private void getCategory() {

        // With no shop id nothing is requested.
        if (mSellerShopId != null) {
            ShopManager.getInstance().getStoreSearchItem(mSellerShopId, new HttpPostListener() {
                @Override
                public void onResult(int httpCode, HttpResult response) {
                    if (httpCode == 200) {
                        // The response JSON text is parsed into StoreSearchResponse; its category
                        // list feeds the top row.
                        StoreSearchResponse storeSearchResponse = GsonUtil.parseJsonWithGson(response.getJsonData().toString(), StoreSearchResponse.class);

                        storeGoodsCategoryAdapter.updateData(storeSearchResponse.getItemCategoryList());

                        lvListView.setVisibility(View.GONE);
                        // First goods load uses the current keyword, category, sort and page,
                        // which are the intent values or defaults.
                        getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                    } else
                        ToastUtils.showMessage(response.getMsg());
                }
            });
        }

    }

    /**
     * Category id to every item loaded for it so far; page 1 replaces the entry's list and later
     * pages append to it.
     */
    private Map<String, StoreCategoryCache> cacheData = new HashMap<>();
    /**
     * Parent category id to the left index last chosen under it.
     */
    private Map<String, Integer> cacheLeftP = new HashMap<>();
    /**
     * Maps a category id to the last page loaded into its cache entry.
     */
    private Map<String, Integer> cachePage = new HashMap<>();

    /**
     * Makes the category current and sets pageNum to its last loaded page, so load-more asks for
     * the next one; e.g. pages 1 to 3 cached gives pageNum 3, and the next load-more requests 4.
     */
    private void restorePaging(String categoryId) {
        mCategoryId = categoryId;
        pageNum = cachePage.get(categoryId);
    }


    /**
     * Requests page start; the arguments are captured for the callback so the response can be
     * checked against the fields, which may have changed by then.
     */
    private void getData(String sellerShopId, String keyword, String categoryId, String sort, String sortType, final int start) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            // Offline: undo the page step made by load-more and stop the footer spinner, so the
            // next scroll retries the same page.
            pageNum = start - 1;
            rvRight.loadMoreComplete();
            return;
        }

        ShopManager.getInstance().getStoreData(sellerShopId, keyword, categoryId, sort, sortType, start + "", storePromotionType, new HttpPostListener<StoreListInfo>() {
            @Override
            public void onResult(int httpCode, HttpResult<StoreListInfo> response) {
                // Drops stale responses; e.g. page 2 of category A is in flight when the user taps
                // category B, mCategoryId becomes B and the A response is ignored.
                if (start != pageNum || !TextUtils.equals(categoryId, mCategoryId) || !TextUtils.equals(sort, StoreCategoryActivity.this.sort)
                        || !TextUtils.equals(sortType, StoreCategoryActivity.this.sortType) || !TextUtils.equals(keyword, mkeyword)) {
                    return;
                }
                if (httpCode == 200) {


                    // A response with no page info shows the empty layout only on page 1; later
                    // pages keep what is shown.
                    if (response != null && response.getData() != null && response.getData().getItemPageInfo() != null) {
                        layout_empty.setVisibility(View.GONE);

                        if (response.getData().getItemPageInfo().getList() != null && response.getData().getItemPageInfo().getList().size() > 0) {

                            // Equal page count and requested page means this is the last page;
                            // e.g. pages 3 and start 3 shows "没有更多了" and stops paging.
                            if (response.getData().getItemPageInfo().getPages() == start) {
                                progressbar.setVisibility(View.GONE);
                                message.setText("没有更多了");
                                hasMore = false;
                            } else {
                                hasMore = true;
                                progressbar.setVisibility(View.VISIBLE);
                                message.setText(footerText);
                                rvRight.loadMoreComplete();
                            }


                            // Page 1 replaces both the grid and the cache entry; with an existing
                            // entry its list is cleared and refilled, otherwise a new entry is
                            // stored.
                            if (start == 1) {
                                storeList.clear();
                                if (cacheData.size() > 0) {
                                    if (cacheData.get(categoryId) != null) {
                                        cacheData.get(categoryId).getDataList().clear();
                                        cacheData.get(categoryId).getDataList().addAll(response.getData().getItemPageInfo().getList());
                                    } else {
                                        StoreCategoryCache categoryCache = new StoreCategoryCache(categoryId, 1, response.getData().getItemPageInfo().getList());
                                        cacheData.put(categoryId, categoryCache);
                                    }
                                } else {
                                    StoreCategoryCache categoryCache = new StoreCategoryCache(categoryId, 1, response.getData().getItemPageInfo().getList());
                                    cacheData.put(categoryId, categoryCache);
                                }
                            } else {
                                // Later pages append to the category's entry, or start a new entry
                                // if the cache was cleared meanwhile.
                                if (cacheData.get(categoryId) != null) {
                                    cacheData.get(categoryId).getDataList().addAll(response.getData().getItemPageInfo().getList());
                                } else {
                                    StoreCategoryCache categoryCache = new StoreCategoryCache(categoryId, 1, response.getData().getItemPageInfo().getList());
                                    cacheData.put(categoryId, categoryCache);
                                }
                            }

                            // Records the last loaded page so restorePaging can resume from it.
                            cachePage.put(categoryId, start);
                            // For page 1 storeList was cleared above, so this shows only the new
                            // page; for later pages it appends.
                            storeList.addAll(response.getData().getItemPageInfo().getList());
                            storeListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page 1 clears the grid; any empty page ends paging.
                            if (start == 1) {
                                storeList.clear();
                                storeListAdapter.notifyDataSetChanged();
                            }
                            hasMore = false;
                        }

                    } else {
                        if (start == 1) {
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Server error: undo the page step so the same page is requested on the next
                    // load-more.
                    pageNum = start - 1;
                    rvRight.loadMoreComplete();
                }
            }
        });
    }


    // 绑定左边部分
    private void setCategoryView() {

        // The adapter is bound to the list inside titles at creation; later category changes reach
        // it through refresh.
        kjAdapter = new KJAdapter<StoreSearchResponse.ItemCategory>(lvListView, titles.getItemCategoryList(), R.layout.item_newsort_left) {
            @Override
            public void refresh(Collection<StoreSearchResponse.ItemCategory> datamodels) {
                super.refresh(datamodels);
            }

            @Override
            public void convert(AdapterHolder holder, StoreSearchResponse.ItemCategory item, boolean isScrolling, int position) {
                super.convert(holder, item, isScrolling, position);
                View view_new_sort = holder.getView(R.id.view_new_sort);
                LinearLayout root = holder.getView(R.id.root);
                TextView tv_new_sort = holder.getView(R.id.tv_new_sort);
                TextPaint tp = tv_new_sort.getPaint();
                tv_new_sort.setText(item.getName());

                // The selected row gets a red, bold, larger label, an indicator bar and a white
                // background.
                if (leftSelPosition == position) {
                    view_new_sort.setVisibility(View.VISIBLE);
                    tv_new_sort.setTextColor(getResources().getColor(R.color.color_ff2828));
                    tv_new_sort.setTextSize(15);
                    tp.setFakeBoldText(true);
                    root.setBackground(getDrawable(R.drawable.bg_white));
                } else {
                    view_new_sort.setVisibility(View.INVISIBLE);
                    tv_new_sort.setTextColor(getResources().getColor(R.color.text_333));

                    tp.setFakeBoldText(false);
                    tv_new_sort.setTextSize(14);

                    // Rows next to the selected one get a rounded corner facing it; e.g. with 5
                    // rows and row 2 selected, row 1 gets the bottom-right radius and row 3 the
                    // top-right radius, the rest plain gray.
                    if (leftSelPosition == 0) {
                        if (position == 1) {
                            root.setBackground(getDrawable(R.drawable.bg_right_top_radius5_f2f2f2));
                        } else {
                            root.setBackground(getDrawable(R.drawable.bg_f2f2f2));
                        }
                    } else if (leftSelPosition == titles.getItemCategoryList().size() - 1) {
                        if (position == titles.getItemCategoryList().size() - 2) {
                            root.setBackground(getDrawable(R.drawable.bg_right_bottom_radius10_f2f2f2));
                        } else {
                            root.setBackground(getDrawable(R.drawable.bg_f2f2f2));
                        }
                    } else {
                        if (position == leftSelPosition - 1) {
                            root.setBackground(getDrawable(R.drawable.bg_right_bottom_radius10_f2f2f2));
                        } else if (position == leftSelPosition + 1) {
                            root.setBackground(getDrawable(R.drawable.bg_right_top_radius5_f2f2f2));
                        } else {
                            root.setBackground(getDrawable(R.drawable.bg_f2f2f2));
                        }
                    }
                }


            }
        };
        lvListView.setAdapter(kjAdapter);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //设置点击后item居中显示
                lvListView.smoothScrollToPositionFromTop(position, (parent.getHeight() - v.getHeight()) / 2);
                leftSelPosition = position;
                kjAdapter.notifyDataSetChanged();

                // Remembers this choice under the parent id so reopening the parent highlights the
                // same child.
                cacheLeftP.put(titles.getpCategoryId(), position);


                // Cache hit: show the child's stored items and resume its paging without a
                // request.
                if (cacheData.get(titles.getItemCategoryList().get(position).getId()) != null && cacheData.get(titles.getItemCategoryList().get(position).getId()).getDataList().size() > 0) {
                    //直接拿本地数据
                    storeList.clear();
                    storeList.addAll(cacheData.get(titles.getItemCategoryList().get(position).getId()).getDataList());
                    restorePaging(titles.getItemCategoryList().get(position).getId());
                    storeListAdapter.onRresh(storeList);
                } else {
                    // Cache miss: empty the grid and request the child's items from the page
                    // number it carries.
                    storeList.clear();
                    storeListAdapter.onRresh(storeList);

                    mCategoryId = titles.getItemCategoryList().get(position).getId();
                    pageNum = titles.getItemCategoryList().get(position).getNum();

                    getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar transparent with dark text; vTop fills the space it leaves.
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusTextColorBlack(getWindow());
    }

    /**
     * Footer views and saved text, set in initWidget and switched by getData.
     */
    private TextView message;
    private CharSequence footerText;
    private ProgressBar progressbar;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                this.finish();
                break;
            // Each sort option sets sort and direction, clears the cache because cached lists
            // follow the old order, restarts at page 1, empties the grid, colors its label and
            // reloads the current category.
            case R.id.rl_sort_0:
                sort = "default";
                sortType = "desc";
                cacheData.clear();
                pageNum = 1;
                storeList.clear();
                storeListAdapter.onRresh(storeList);

                tv_0.setTextColor(Color.parseColor("#e52e04"));
                tv_1.setTextColor(Color.parseColor("#757575"));
                tv_2.setTextColor(Color.parseColor("#757575"));
                tv_3.setTextColor(Color.parseColor("#757575"));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);


                getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                break;
            case R.id.rl_sort_1:
                sort = "fresh";
                sortType = "desc";
                cacheData.clear();
                pageNum = 1;
                storeList.clear();
                storeListAdapter.onRresh(storeList);

                tv_1.setTextColor(Color.parseColor("#e52e04"));
                tv_0.setTextColor(Color.parseColor("#757575"));
                tv_2.setTextColor(Color.parseColor("#757575"));
                tv_3.setTextColor(Color.parseColor("#757575"));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);


                getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                break;
            case R.id.rl_sort_2:
                sort = "soldNum";
                sortType = "desc";
                cacheData.clear();
                pageNum = 1;
                storeList.clear();
                storeListAdapter.onRresh(storeList);

                tv_2.setTextColor(Color.parseColor("#e52e04"));
                tv_0.setTextColor(Color.parseColor("#757575"));
                tv_1.setTextColor(Color.parseColor("#757575"));
                tv_3.setTextColor(Color.parseColor("#757575"));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);


                getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                break;
            case R.id.rl_sort_3:
                // The first tap on price sorts ascending; later taps while price is selected flip
                // between ascending and descending, with the arrow icon matching.
                if (sort != "price") {
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                    sortType = "asc";
                } else {
                    if (sortType == "asc") {
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
                        sortType = "desc";

                    } else {
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                        sortType = "asc";
                    }
                }
                sort = "price";
                cacheData.clear();
                pageNum = 1;
                storeList.clear();
                storeListAdapter.onRresh(storeList);

                tv_3.setTextColor(Color.parseColor("#e52e04"));
                tv_0.setTextColor(Color.parseColor("#757575"));
                tv_1.setTextColor(Color.parseColor("#757575"));
                tv_2.setTextColor(Color.parseColor("#757575"));

                getData(mSellerShopId, mkeyword, mCategoryId, sort, sortType, pageNum);
                break;
        }
    }
}
