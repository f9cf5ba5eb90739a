/*
 * Shows a paged product search result list for a keyword, category and brand taken from the
 * launching intent, with a sort bar, a drop-down sort menu and a right-side drawer for filtering
 * by category, brand and price range. initData copies the intent extras into fields; initWidget
 * builds the grids and recycler view and requests page 1 through loadProducts, which forwards to
 * loadSearchResult. While isCategoryDone is false, each successful search response also calls
 * loadSearchCategory to fill the category and brand grids. The request methods share mData (the
 * list the recycler adapter draws), pageNumber and urlCategroyPage for paging, isloading to tell
 * an appended page from a fresh list, and sort, sortType, mLowPrice and mHightPrice, which
 * load-more reuses. Closing the drawer or pressing its confirm button runs doConfirmClick, which
 * reloads only when a filter differs from what was last requested.
 */
package com.belromex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.SearchResultAdapter;
import com.belromex.bean.BrandListInfo;
import com.belromex.bean.ItemCategoryInfo;
import com.belromex.bean.ItemCategoryListInfo;
import com.belromex.bean.SearchResultInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.FullyStaggeredGridLayoutManager;
import com.belromex.tools.StaggeredDividerItemDecoration;
import com.belromex.view.DropDownView;
import com.belromex.view.TitleBar;
import com.belromex.widget.BrandSortPopupWindow;
import com.belromex.widget.CustomDrawerLayout;
import com.belromex.widget.MyGridView;
import com.belromex.widget.SearchChooseSortPopupWindow;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Implements TextWatcher, but the three callbacks at the end of the class have empty bodies, so
 * the interface adds no behaviour; clicks on views bound with click = true arrive in widgetClick.
 */
public class SearchResultActivity extends SwipeBackActivity implements TextWatcher {

    /**
     * Current list layout: 2 means one column and 1 means two columns, as applied by
     * setLayoutMode; it flips on each changeview click and is handed to SearchResultAdapter when
     * that adapter is built.
     */
    private int togle = 2;
    private SearchResultAdapter productSortGridAdapter;
    /**
     * Index of the highlighted cell in the category grid; convert compares each cell position
     * against it.
     */
    private int selPosition = 0;
    /**
     * Index of the highlighted brand cell, kept as a String and compared with position + ""; every
     * successful category response resets it to "0", the "全部" cell.
     */
    private String selBrandPosition = "0";
    /**
     * Brand index as it was at the last successful request; doConfirmClick compares it with
     * selBrandPosition to detect a brand change.
     */
    private String selBrandnet = "";
    /**
     * True while the brand grid shows the short list mBrand9 and false while it shows the full
     * mBrand; the arrow rotation follows it.
     */
    private boolean toggle2 = true;

    @BindView(id = R.id.edit_lowprice)
    private EditText edit_lowprice;
    @BindView(id = R.id.edit_hightprice)
    private EditText edit_hightprice;
    /**
     * Normalised price bounds written by comPare and sent by every sort reload and load-more;
     * empty strings mean no bound, and a high bound of "9999999" means only a low bound was
     * entered.
     */
    private String mLowPrice = "";
    private String mHightPrice = "";
    /**
     * Page most recently requested; onLoadMore raises it before its request, and a failed
     * load-more lowers it again.
     */
    private int pageNumber = 1;//页数
    /**
     * Category id sent with every search, because loadProducts ignores its own itemId argument; it
     * comes from the intent, from the first category response, from the category popup, or from
     * firstCId on cancel.
     */
    private String itemPosition = "0";
    /**
     * Sort key reused by load-more; sortType changes only on the price column ("asc" or "desc")
     * and otherwise keeps its last value.
     */
    private String sort = "default";
    private String sortType = "desc";
    /**
     * When true, the drawer closing counts as confirming the filters; the back key and the confirm
     * button set it to false so onDrawerClosed skips doConfirmClick once, and onDrawerClosed sets
     * it back to true.
     */
    private boolean isOutSideClick = true;
    /**
     * Total page count from the last response that carried page info; when it equals pageNumber,
     * load-more shows "没有更多了" and sends no request.
     */
    private int urlCategroyPage = 0;//根据关键词搜索的产品page
    /**
     * Layout value applied to newly loaded items: 0 pairs with togle 2 (items get toggle 2) and 1
     * pairs with togle 1 (items get toggle 1).
     */
    private int loadType = 0; //加载类型
    /**
     * Raw intent extras; when both are present, position takes priority over categoryId as the
     * starting category.
     */
    private String sortPosition = "";
    private String mainPosition = "";
    /**
     * While false, every successful search response triggers loadSearchCategory; a successful
     * category response sets it to true, and tv_refresh clears it.
     */
    private boolean isCategoryDone = false;   //请求分类接口是否请求完毕
    /**
     * True while a load-more page is being appended: the loading dialog is not shown and mData is
     * not cleared. Every path that reloads from page 1 sets it to false first.
     */
    private boolean isloading = false;

    /**
     * Brand id sent with every search request; the "全部" brand cell sets it to an empty string.
     */
    private String selBranditem = "";
    private ArrayList<ItemCategoryListInfo> itemCategoryListInfos = new ArrayList<>();
    private ArrayList<BrandListInfo> brandListInfos = new ArrayList<>();
    /**
     * Starting filter values that the drawer's cancel button restores. rootCId is replaced by the
     * id of the category in the first category response and is handed to the category popup.
     */
    private String firstCId = "0", firstBId = "", firstCName = "", rootCId = "0";
    /**
     * Makes only the first category response that carries itemCategoryListInfo override
     * itemPosition, rootCId and firstCName.
     */
    private boolean isFirstGet = true;
    private String mainTitle = "";
    /**
     * Category id of the last successful search; doConfirmClick reloads when itemPosition differs
     * from it.
     */
    private String CIdBefore = "";
    /**
     * Makes the partial-keyword hint above the list appear at most once, on the first response
     * that has a term.
     */
    private boolean isFirstIn = true;
    @BindView(id = R.id.changeview_icon)
    private ImageView changeview_icon;
    @BindView(id = R.id.ivType)
    private ImageView ivType;
    @BindView(id = R.id.tvSearch)
    private TextView tvSearch;
    @BindView(id = R.id.tvRightTitle)
    private TextView tvRightTitle;
    @BindView(id = R.id.iv_arrow_0)
    private ImageView iv_arrow_0;
    @BindView(id = R.id.iv_arrow_1)
    private ImageView iv_arrow_1;
    @BindView(id = R.id.iv_arrow_2)
    private ImageView iv_arrow_2;
    @BindView(id = R.id.gridView_select)
    private MyGridView gridView_select;
    @BindView(id = R.id.gridView_select_brand)
    private MyGridView gridView_select_brand;
    @BindView(id = R.id.dl_root)
    private CustomDrawerLayout dl_root;

    @BindView(id = R.id.drop_down_view)
    private DropDownView mDropDownView;
    @BindView(id = R.id.rlScreen ,click = true)
    private RelativeLayout rlScreen;    //筛选
    @BindView(id = R.id.llSearch ,click = true)
    private LinearLayout llSearch;
    //顶部工具栏的筛选控件
    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(click = true,id=R.id.rl_sort_0)
    private RelativeLayout rl_sort_0;
    @BindView(click = true,id=R.id.rl_sort_1)

    private RelativeLayout rl_sort_1;
    @BindView(click = true,id=R.id.rl_sort_2)
    private RelativeLayout rl_sort_2;

    @BindView(id = R.id.tv_2)
    private TextView tv_2;

    @BindView(click = true,id = R.id.sort_category_arrow1)
    private ImageView sort_category_arrow1;
    @BindView(click = true, id = R.id.sort_category_arrow2)
    private ImageView sort_category_arrow2;

    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;

    @BindView(id = R.id.recycler_view_test_rv)
    private XRecyclerView recyclerViewl;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.iv_prompt1)
    private ImageView iv_prompt1;
    @BindView(id = R.id.ll_nogood)
    private LinearLayout ll_nogood;

    private View footerView;
    private TextView message;
    private ProgressBar progressBar;
    private FullyStaggeredGridLayoutManager mGridLayoutManager;
    @BindView(id=R.id.ll_term)
    private LinearLayout ll_term;
    @BindView(id=R.id.tv_term)
    private TextView tv_term;

    @BindView(click=true,id = R.id.sort_root)
    private RelativeLayout sort_root;    //品牌分类侧边栏
    @BindView(id = R.id.empty_title)
    private TitleBar empty_title;
    @BindView(id = R.id.progressbar2)
    private ProgressBar progressbar2;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(click = true, id = R.id.ivRightClose)
    private ImageView ivRightClose;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(click = true, id = R.id.ivBack)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.ll_sort)
    private LinearLayout ll_sort;    //选择品类
    @BindView(id = R.id.ll_sort_brand)
    private LinearLayout ll_sort_brand;
    @BindView(id = R.id.tv_brand)
    private TextView tv_brand;
    @BindView(id = R.id.tv_sort_check)
    private TextView btn_check;
    @BindView(id = R.id.tv_sort_cancel)
    private TextView btn_cancel;
    @BindView(id=R.id.tv_sel_gride)
    private TextView tv_sel_gride;
    /**
     * Category popup, created lazily on the first ll_sort click and recreated after a cancel
     * (isReSetSort).
     */
    private SearchChooseSortPopupWindow chooseSortPopupWindow ;
    private BrandSortPopupWindow brandSortPopupWindow ;
    @BindView(click = true, id = R.id.changeview)
    private RelativeLayout changeview;
    @BindView(id=R.id.message2)
    private TextView message2 ;

    /**
     * Grid adapters for the drawer; they draw mCategoryShow and mBrandShow and are refreshed
     * whenever those fields are pointed at another list.
     */
    private KJAdapter<ItemCategoryListInfo> mSelectGrideAdapter;
    private KJAdapter<BrandListInfo> mSelectBrandGrideAdapter;
    /**
     * Product list shared with SearchResultAdapter; reloads clear it and then call
     * notifyDataSetChanged, and load-more appends to it.
     */
    private ArrayList<SearchResultInfo.ItemList> mData = new ArrayList<>();
    //二级分类
    private ArrayList<ItemCategoryListInfo> mCategoryShow = new ArrayList<>();
    /**
     * Full category list with a leading "全部" entry; mCategory9 holds "全部" plus the first eight
     * categories and is filled only when there are more than eight. mCategoryShow points at one of
     * the two.
     */
    private ArrayList<ItemCategoryListInfo> mCategory = new ArrayList<>();
    private ArrayList<ItemCategoryListInfo> mCategory9 = new ArrayList<>();

    //三级品牌
    private ArrayList<BrandListInfo> mBrandShow = new ArrayList<>();
    /**
     * Brand lists built the same way as the category lists; mBrandShow points at mBrand9 or mBrand
     * depending on toggle2.
     */
    private ArrayList<BrandListInfo> mBrand = new ArrayList<>();
    private ArrayList<BrandListInfo> mBrand9= new ArrayList<>();
    private boolean isReget = false;
    /**
     * Set by the drawer's cancel button so the next ll_sort click builds a new category popup from
     * the restored itemPosition and rootCId.
     */
    private boolean isReSetSort = false;
    /**
     * Category id that doConfirmClick and tv_refresh pass to loadSearchResult; doConfirmClick sets
     * it to itemPosition before its request.
     */
    String lastCategoryId = "";
    /**
     * Intent title kept so the cancel button can restore mainTitle after the popup has changed it.
     */
    private String firstMainTitle = "";
    /**
     * Search keyword from the intent; it is replaced by the response's keyword when the response
     * carries a term, and it is sent with every search and category request and handed back to
     * SearchActivity.
     */
    private String mKeyword = "";
    /**
     * Both popup buttons only dismiss brandSortPopupWindow; neither one changes any filter.
     */
    private View.OnClickListener popupwindowListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    brandSortPopupWindow.dismiss(); // 关闭窗口
                    break;
                case R.id.btn_ok:
                    brandSortPopupWindow.dismiss(); // 关闭窗口
                    break;
            }
        }
    };


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search_result);
    }

    /**
     * Looks up the framework dimension named "status_bar_height"; getIdentifier returns 0 when no
     * such resource exists, so the result is then 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = getResources();
        int statusBarHeightId = res.getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
        }
        return statusBarHeight;
    }

    @Override
    public void initData() {
        super.initData();
        // Locking the drawer closed stops edge swipes from opening it; rlScreen still opens it in
        // code with openDrawer.
        dl_root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        sortPosition = getIntent().getStringExtra("position");
        mainPosition = getIntent().getStringExtra("categoryId");
        String brandId = getIntent().getStringExtra("brandId");
        if (brandId != null) {
            firstBId = selBranditem = brandId;
        }

        if (sortPosition != null) {
            firstCId = itemPosition = sortPosition;
            lastCategoryId = sortPosition;
        } else {
            if (mainPosition != null) {
                firstCId = itemPosition = mainPosition;
                lastCategoryId = mainPosition;
            }
        }
        mainTitle = getIntent().getStringExtra("MainTitle");
        if (mainTitle != null) {
            firstCName = mainTitle;
            tv_sel_gride.setText(mainTitle);
            firstMainTitle = mainTitle;
        }

        // Example: brandId "12" with no category extra leaves itemPosition "0", so the brand grid
        // is hidden and "brand_item" is recorded; any category extra shows the brand grid and
        // records "item_list".
        if (brandId != null && itemPosition.equals("0")) {
            //品牌街搜索产品
            DataCollectUtils.dataCollect("brand_item");
            ll_sort_brand.setVisibility(View.GONE);
        } else {
            //产品列表
            DataCollectUtils.dataCollect("item_list");
            ll_sort_brand.setVisibility(View.VISIBLE);
        }

        mKeyword = getIntent().getStringExtra("keyword");
        // A null or empty keyword shows "全部" in the search box.
        if(mKeyword!=null&&mKeyword.length()>0){
            tvSearch.setText(mKeyword);
        }else{
            tvSearch.setText("全部");
        }
        ivType.setImageDrawable(getDrawable(R.mipmap.sort_vt));
        tvRightTitle.setText("筛选");

    }

    @Override
    public void initWidget() {

        //选择品类和品牌
        LayoutInflater.from(this).inflate(R.layout.fragment_sort_product, null);
        // The footer carries a spinner and a message that onLoadMore and reSetfootview switch
        // between the loading and "没有更多了" states; it starts hidden.
        View vContentView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout, null);
        footerView = vContentView;
        progressBar = (ProgressBar) vContentView.findViewById(R.id.progressbar);
        message =  vContentView.findViewById(R.id.message);
        footerView.setVisibility(View.GONE);
        //加id防止点击穿透
        sort_root = (RelativeLayout) findViewById(R.id.sort_root);
        sort_root.setOnClickListener(this);
        sort_category_arrow1.setOnClickListener(this);
        // The empty/error layout is hidden here only when a network is available; otherwise it
        // keeps whatever visibility it already has.
        if (NetWorkUtils.isNetworkAvailable(SearchResultActivity.this)) {
            layout_empty.setVisibility(View.GONE);
        }
        tv_prompt.setText("加载失败, 请点击重新加载");
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        empty_title.setVisibility(View.VISIBLE);
        // The empty-state title bar's back button clears mData before finishing the activity.
        empty_title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView imgBtn) {
                mData.clear();
                finish();
            }
        });

        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setOnClickListener(this);

        brandSortPopupWindow = new BrandSortPopupWindow(SearchResultActivity.this, popupwindowListener);

        btn_check.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // Each touch listener only makes the cursor visible on ACTION_DOWN and returns false, so
        // the EditText still handles the touch itself; onDrawerClosed hides both cursors again.
        edit_lowprice.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v,MotionEvent event){
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    edit_lowprice.setCursorVisible(true);//设置输入框中的光标可见
                }
                return false;
            }
        });
        edit_hightprice.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v,MotionEvent event){
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    edit_hightprice.setCursorVisible(true);//设置输入框中的光标可见
                }
                return false;
            }
        });


        // Tags hold arrow states. For the price arrow, 0 means no price sort yet, 2 means
        // ascending (the next tap sorts descending) and 1 means descending (the next tap sorts
        // ascending); changeSort reads and rewrites these tags.
        iv_arrow_0.setTag(2);
        iv_arrow_1.setTag(0);
        iv_arrow_2.setTag(0);

        //二级标题分级显示分类名
        mSelectGrideAdapter = new KJAdapter<ItemCategoryListInfo>(gridView_select, mCategoryShow, R.layout.item_sort_select_grideview) {
            @Override
            public void refresh(Collection<ItemCategoryListInfo> data) {
                super.refresh(data);
            }

            @Override
            public void convert(AdapterHolder holder, ItemCategoryListInfo itemCategoryInfo, boolean b, int position) {
                TextView textView = holder.getView(R.id.tv_item);
                textView.setText(itemCategoryInfo.name);
                LinearLayout linearLayout = holder.getView(R.id.select_root);
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.bg_product_confirm));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_fff1ef));
                }
                if (selPosition == position) {
                    textView.setTextColor(getResources().getColor(R.color.bg_product_confirm));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_fff1ef));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_222));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_f2f2f2));
                }
            }
        };
        //品牌分级显示
        mSelectBrandGrideAdapter = new KJAdapter<BrandListInfo>(gridView_select_brand, mBrandShow, R.layout.item_sort_select_grideview) {
            @Override
            public void refresh(Collection<BrandListInfo> data) {
                super.refresh(data);
            }

            @Override
            public void convert(AdapterHolder holder, BrandListInfo brandListInfo, boolean b, int position) {
                TextView textView = holder.getView(R.id.tv_item);
                textView.setText(brandListInfo.cName);
                LinearLayout linearLayout = holder.getView(R.id.select_root);
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.bg_product_confirm));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_fff1ef));
                }
                if (selBrandPosition.equals(position + "")) {
                    textView.setTextColor(getResources().getColor(R.color.bg_product_confirm));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_fff1ef));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_222));
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.bg_radius20_f2f2f2));
                }
            }
        };
        //品牌筛选条目的点击事件
        gridView_select_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selBranditem = mBrandShow.get(position).id;
                selBrandPosition = position + "";
                mSelectBrandGrideAdapter.notifyDataSetChanged();
                tv_brand.setVisibility(View.VISIBLE);
                tv_brand.setText(mBrandShow.get(position).cName);
            }
        });

        //筛选的品类的点击事件
        gridView_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selPosition = position;
                mSelectGrideAdapter.notifyDataSetChanged();
                tv_sel_gride.setVisibility(View.VISIBLE);
                tv_sel_gride.setText(mCategoryShow.get(position).name);
            }
        });

        // First request: page "1", an empty sort key, and the initial sortType "desc"; both price
        // bounds are empty.
        loadProducts(itemPosition, "", sortType, "", "", "1");
        setupDrawerListener();
        productSortGridAdapter = new SearchResultAdapter(this, mData, togle);

        // The manager is built with two spans and then switched to one, which matches the starting
        // togle value of 2.
        mGridLayoutManager = new FullyStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mGridLayoutManager.setSpanCount(1);
        recyclerViewl.setLayoutManager(mGridLayoutManager);
        recyclerViewl.getItemAnimator().setChangeDuration(0);
        recyclerViewl.setHasFixedSize(true);
        recyclerViewl.addItemDecoration(
                new StaggeredDividerItemDecoration(this,
                        DensityUtils.dip2px(this,2),
                        DensityUtils.dip2px(this,5)));
        // Clearing the recycled pool before notifyDataSetChanged makes the recycler create fresh
        // holders instead of reusing old ones; the same pair of calls is repeated wherever the
        // list or layout changes.
        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        recyclerViewl.setAdapter(productSortGridAdapter);
        recyclerViewl.removeAllViews();
        // Pull-to-refresh is off, so only the load-more callback fires, and the footer view is
        // added at the list end.
        recyclerViewl.setPullRefreshEnabled(false);
        recyclerViewl.addFootView(footerView);
        recyclerViewl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                if (NetWorkUtils.isNetworkAvailable(SearchResultActivity.this)) {
                    isloading = true;
                    // Example: with urlCategroyPage 3 and pageNumber 3, the footer shows "没有更多了"
                    // and nothing is requested; with pageNumber 1, it becomes 2 and page "2" is
                    // requested.
                    if (urlCategroyPage == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        reSetfootview();
                        pageNumber++;
                        int pageNum = pageNumber;
                        // Repeats the current sort on the next page. A sort of "default" is sent
                        // here as an empty string, the same as the first load.
                        if (sort.equals("default")) {
                            loadProducts(itemPosition, "", sortType, mLowPrice, mHightPrice, pageNum + "");
                        } else if (sort.equals("default")) {
                            loadProducts(itemPosition, "default", sortType, mLowPrice, mHightPrice, pageNum + "");

                        } else if (sort.equals("soldNum")) {
                            loadProducts(itemPosition, "soldNum", sortType, mLowPrice, mHightPrice, pageNum + "");

                        } else if (sort.equals("price") && sortType.equals("asc")) {
                            loadProducts(itemPosition, "price", sortType, mLowPrice, mHightPrice, pageNum + "");
                        } else if (sort.equals("price") && sortType.equals("desc")) {
                            loadProducts(itemPosition, "price", sortType, mLowPrice, mHightPrice, pageNum + "");
                        } else if (sort.equals("fresh")) {
                            loadProducts(itemPosition, "fresh", sortType, mLowPrice, mHightPrice, pageNum + "");
                        }
                    }
                } else {
                    // Without a network, the error layout is shown and loadMoreComplete ends the
                    // load-more state so the list can trigger again later.
                    layout_empty.setVisibility(View.VISIBLE);
                    iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
                    ToastUtils.showMessage(null, "网络好像有点问题\n    请检查后重试");
                    recyclerViewl.loadMoreComplete();
                }
            }
        });

        //设置点击事件
        productSortGridAdapter.setOnItemClickLitener(new SearchResultAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!FastClickUtils.isFastDoubleClick()){
                    String productId = mData.get(position - 1).getId() + "";
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",10);
                    bundle.putString("productId",productId);
                    showActivity(SearchResultActivity.this,SecondActivity.class,bundle);
                }

            }
        });
        gridView_select.setAdapter(mSelectGrideAdapter);
        gridView_select_brand.setAdapter(mSelectBrandGrideAdapter);

        // The drop-down rotates iv_arrow_0; choosing "综合" runs zongHeAction, and any other entry
        // runs freshAction.
        mDropDownView.setRotateView(iv_arrow_0);
        mDropDownView.setOnDropItemSelectListener(new DropDownView.OnDropItemSelectListener() {
            @Override
            public void onItemSelect(String item, int position) {
                tv_0.setText(item);
                if ("综合".equals(item)) {
                    zongHeAction();
                } else {
                    freshAction();
                }
            }
        });

    }

    // 始终使用当前的itemPosition，itemId参数不参与请求
    protected void loadProducts(String itemId, String sort, String sortType, String minPrice, String maxPrice, String page) {
        loadSearchResult(itemPosition,sort,sortType,minPrice,maxPrice,page);
    }


    /**
     * Fetches the categories and brands for the keyword and rebuilds both drawer grids. Only the
     * keyword is sent with the request.
     */
    protected void loadSearchCategory (final String keyword,
                                       final String categoryId) {
        // The footer is hidden on page 1 and shown on later pages.
        if (pageNumber==1){
            footerView.setVisibility(View.GONE);
        }else {
            footerView.setVisibility(View.VISIBLE);
        }
        if (NetWorkUtils.isNetworkAvailable(this)) {
            showCustomDialog(getResources().getString(R.string.loading));
            ShopManager.getInstance().getSearchCategory(keyword, new HttpPostListener<ItemCategoryInfo>(){

                @Override
                public void onResult(int code, HttpResult<ItemCategoryInfo> data) {
                    dismissCustomDialog();
                    // Only a 200 response rebuilds the lists; each list is cleared first so a
                    // repeated call does not duplicate entries.
                    if (code == 200) {
                        mBrandShow.clear();
                        mBrand.clear();
                        mBrand9.clear();
                        mCategory.clear();
                        mCategory9.clear();
                        //二级分类
                        if (data.getData().itemCategoryListInfo!= null && isFirstGet){
                            Log.e("aaab","++++++++");
                            ItemCategoryListInfo itemCategoryListInfo = data.getData().itemCategoryListInfo;
                            itemPosition = itemCategoryListInfo.id;
                            rootCId = itemCategoryListInfo.id;
                            firstCName = itemCategoryListInfo.name;
                            isFirstGet = false;
                            tv_sel_gride.setText(itemCategoryListInfo.name);
                        }

                        selBrandnet = selBrandPosition;
                        // The "全部" category uses the current itemPosition as its id, so choosing
                        // it keeps the current category; the "全部" brand has an empty id.
                        ItemCategoryListInfo allcategory = new ItemCategoryListInfo();
                        allcategory.name = "全部";
                        allcategory.id = itemPosition;
                        mCategory9.add(allcategory);
                        mCategory.add(allcategory);
                        //品牌
                        BrandListInfo brandListInfoall = new BrandListInfo();
                        brandListInfoall.cName = "全部";
                        brandListInfoall.id = "";
                        mBrand9.add(brandListInfoall);
                        mBrand.add(brandListInfoall);
                        //二级分类的缓存
                        itemCategoryListInfos = data.getData().itemCategoryListInfos;
                        for (int i = 0; i < itemCategoryListInfos.size(); i++) {
                            mCategory.add(itemCategoryListInfos.get(i));
                        }
                        brandListInfos = data.getData().brandListInfos;
                        for (int i = 0; i < brandListInfos.size(); i++) {
                            mBrand.add(brandListInfos.get(i));
                        }
                        // Example: 12 categories give mCategory 13 entries and mCategory9 9
                        // entries ("全部" plus indices 0 to 7), and the short list is shown; exactly
                        // 8 categories show the full list of 9.
                        if (itemCategoryListInfos.size()>8){
                            for (int i = 0; i <= 7; i++) {
                                mCategory9.add(itemCategoryListInfos.get(i));
                            }
                            mCategoryShow = mCategory9;
                        }else {
                            mCategoryShow = mCategory;
                        }
                        //品牌
                        if (brandListInfos.size()>8){
                            for (int i = 0; i <= 7; i++) {
                                mBrand9.add(brandListInfos.get(i));
                            }
                            mBrandShow = mBrand9;
                            sort_category_arrow2.setVisibility(View.VISIBLE);
                        }else {
                            sort_category_arrow2.setVisibility(View.INVISIBLE);
                            mBrandShow = mBrand;
                        }

                        // Brand selection returns to the "全部" cell, both in the highlight and in
                        // the label.
                        selBrandPosition = "0";
                        tv_brand.setText("全部");
                        mSelectBrandGrideAdapter.refresh(mBrandShow);
                        mSelectGrideAdapter.refresh(mCategoryShow);
                        isReget = false;
                        isCategoryDone = true;
                    }
                    // These refreshes run for every response code; the last one decides what the
                    // grid shows, which is mCategoryShow.
                    mSelectGrideAdapter.refresh(mCategory);
                    mSelectGrideAdapter.refresh(mCategory9);
                    mSelectGrideAdapter.refresh(mCategoryShow);
                }
            });
        } else {
            // Without a network, no request is sent; the error layout and a toast are shown
            // instead.
            layout_empty.setVisibility(View.VISIBLE);
            ToastUtils.showMessage(null, "网络好像有点问题\n    请检查后重试");
        }
    }

    /**
     * Sends one search page request with the current mKeyword and selBranditem plus the given
     * category, sort, price bounds and page, then replaces or extends mData from the response.
     */
    protected void loadSearchResult (final String categoryId,
                                     final String sort,
                                     final String sortType,
                                     final String minPrice,
                                     final String maxPrice,
                                     final String page) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The modal loading dialog appears only for fresh loads; load-more relies on the
            // footer spinner instead.
            if (!isloading) {
                showCustomDialog(getResources().getString(R.string.loading));
            }
            ShopManager.getInstance().getSearchResult(mKeyword,selBranditem, categoryId,
                    sort, sortType, minPrice, maxPrice, page,0,new HttpPostListener<SearchResultInfo>() {
                        @Override
                        public void onResult(int code, HttpResult<SearchResultInfo> data) {
                            if (!isloading) {
                                dismissCustomDialog();
                            }
                            if (code == 200) {
                                // Records what was just loaded so that doConfirmClick can tell
                                // whether the drawer's filters changed since then.
                                CIdBefore = categoryId;
                                selBrandnet = selBrandPosition;
                                if (!isloading) {
                                    mData.clear();
                                }
                                SearchResultInfo searchResultInfo = data.getData();

                                    // A non-null term means the response was searched with part of
                                    // the keyword; the hint naming that term is shown once, and
                                    // mKeyword takes the response's keyword.
                                    if (searchResultInfo.getItemSearchResult()!=null){
                                        if (searchResultInfo.getItemSearchResult().getTerm()!=null){
                                            mKeyword =  searchResultInfo.getKeyword();

                                            if (isFirstIn){
                                                String term = searchResultInfo.getItemSearchResult().getTerm();
                                                ll_term.setVisibility(View.VISIBLE);
                                                String text = "没找到相关商品,已按照部分关键词 <font color='#FF0000'>"+term+"</font> 为您搜索";
                                                tv_term.setText(Html.fromHtml(text));
                                                isFirstIn = false;
                                            }
                                        }else if (isFirstIn){
                                            ll_term.setVisibility(View.GONE);
                                        }
                                    }

                                // Until a category response succeeds, each successful search
                                // clears the cached category and brand data and requests it again
                                // with the possibly updated mKeyword.
                                if (!isCategoryDone) {
                                    if (itemCategoryListInfos != null) {
                                        itemCategoryListInfos.clear();
                                    }
                                    if (brandListInfos != null) {
                                        brandListInfos.clear();
                                    }
                                    mBrandShow.clear();
                                    mCategoryShow.clear();
                                    loadSearchCategory(mKeyword, categoryId);
                                }

                                // urlCategroyPage keeps its previous value when the response has
                                // no page info.
                                if (searchResultInfo.getItemSearchResult() != null && searchResultInfo.getItemSearchResult().getItemPage() != null)

                                    urlCategroyPage = searchResultInfo.getItemSearchResult().getItemPage().getPages();
                                // Items are appended only while the requested page is within the
                                // total. Example: with a total of 2 pages and pageNumber 3,
                                // nothing is added and loadMoreComplete is not called.
                                if (urlCategroyPage >= pageNumber) {
                                    if (searchResultInfo.getItemSearchResult() != null && searchResultInfo.getItemSearchResult().getItemPage() != null && searchResultInfo.getItemSearchResult().getItemPage().getList() != null)
                                        mData.addAll(data.getData().getItemSearchResult().getItemPage().getList());
                                    // The toggle is rewritten on every item in mData, not only the
                                    // new ones, so the whole list matches the current layout.
                                    if (loadType == 0) {
                                        for (int i = 0 ; i < mData.size();i++){
                                            mData.get(i).setToggle(2);
                                        }
                                    } else {
                                        for (int i = 0 ;i < mData.size();i++){
                                            mData.get(i).setToggle(1);
                                        }
                                    }
                                    recyclerViewl.getRecycledViewPool().clear();
                                    productSortGridAdapter.notifyDataSetChanged();
                                    recyclerViewl.loadMoreComplete();
                                }

                                // An empty list shows the no-goods view and resets the footer to
                                // its loading text.
                                if (mData.size() == 0){
                                    reSetfootview();
                                    iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                    ll_nogood.setVisibility(View.VISIBLE);
                                }else  {
                                    ll_nogood.setVisibility(View.GONE);
                                }
                            } else if (isloading) {
                                pageNumber--;
                                recyclerViewl.loadMoreComplete();
                            }

                            // Hidden on success; shown with its retry button for other codes.
                            layout_empty.setVisibility(code == 200 ? View.GONE : View.VISIBLE);
                        }
                    });
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            ToastUtils.showMessage(null, "网络好像有点问题\n    请检查后重试");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chooseSortPopupWindow!= null && chooseSortPopupWindow.isShowing()) {
                chooseSortPopupWindow.dismiss();
            } else if (dl_root.isDrawerOpen(sort_root)) {
                // Clearing the flag first means closing the drawer with back discards the drawer's
                // edits instead of applying them.
                isOutSideClick = false;
                dl_root.closeDrawer(Gravity.RIGHT);
            } else {
                finish();
            }
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 侧滑联动
     */
    protected void setupDrawerListener() {
        // Hooks drawer events; the closed event is where filter changes made in the drawer are
        // applied.
        dl_root.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // A clickable drawer view consumes taps, so they do not reach the product list
                // underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Only closes that did not go through the back key or the confirm button apply the
                // filters; the flag is then reset for the next close.
                if (isOutSideClick) {
                    if (NetWorkUtils.isNetworkAvailable(SearchResultActivity.this)) {
                        doConfirmClick();
                    } else {
                        layout_empty.setVisibility(View.VISIBLE);
                        ToastUtils.showMessage(null, "网络好像有点问题\n     请检查后重试");
                    }
                }
                isOutSideClick = true;

                edit_lowprice.setCursorVisible(false);
                edit_hightprice.setCursorVisible(false);

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Reloads from page 1 only when a value differs. It compares the category with CIdBefore and
     * with lastCategoryId, the brand index with selBrandnet, and the price text with the stored
     * bounds. Example: unchanged category and brand, but "10" typed over an empty mLowPrice,
     * triggers a reload.
     */
    private void doConfirmClick() {
        hideKeyboard();
        if (!CIdBefore .equals(itemPosition)|| !lastCategoryId.equals(itemPosition) || !selBrandnet.equals(selBrandPosition) || !mLowPrice.equals(edit_lowprice.getText().toString()) || !mHightPrice.equals(edit_hightprice.getText().toString())) {
            //底部加载进度条隐藏
            footerView.setVisibility(View.GONE);
            //清空数据集合
            mData.clear();
            // comPare must run before the request so that mLowPrice and mHightPrice already hold
            // the new bounds; the list is cleared and paging restarts first.
            comPare();
            pageNumber = 1;
            recyclerViewl.getRecycledViewPool().clear();
            productSortGridAdapter.notifyDataSetChanged();
            Log.e("gt",itemPosition+"++++++++++");
            lastCategoryId = itemPosition;
            Log.e("gt",itemPosition+"___________");
            // With no price bounds, page "1" is requested; when bounds are set, the page argument
            // is an empty string.
            if (mLowPrice.equals("") && mHightPrice.equals("")) {
                loadSearchResult(lastCategoryId,sort, sortType, "","", "1");
            } else {
                loadSearchResult(lastCategoryId,sort, sortType, ""+mLowPrice, ""+mHightPrice, "");
            }
        }
    }



    // 重新加载字控件
    protected void reSetfootview(){

        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    /**
     * Normalises the two price fields into mLowPrice and mHightPrice. When both fields are filled
     * they are parsed with Integer.parseInt, which throws NumberFormatException on text that is
     * not an int.
     */
    private void comPare() {
        String lowPrice = edit_lowprice.getText().toString();
        String hightPrice = edit_hightprice.getText().toString();
        if (!lowPrice.equals("") && !hightPrice.equals("")) {
            int l = Integer.parseInt(lowPrice);
            int n = Integer.parseInt(hightPrice);
            // Examples: "50","20" gives 20 to 50; "0","30" first gives empty bounds, then the
            // check below gives 0 to 30; "40","0" gives 0 to 40; "0","0" gives no bounds.
            if (l != 0 && n != 0) {
                if (l > n) {
                    mLowPrice = hightPrice;
                    mHightPrice = lowPrice;
                } else {
                    mLowPrice = lowPrice;
                    mHightPrice = hightPrice;
                }
            } else {
                mLowPrice = "";
                mHightPrice = "";
            }
            if (l == 0 && n != 0) {
                mLowPrice = "0";
                mHightPrice = hightPrice;
            }
            if (l != 0 && n == 0) {
                mLowPrice = "0";
                mHightPrice = lowPrice;
            }
        } else if (lowPrice.equals("") && !hightPrice.equals("")) {
            mLowPrice = "0";
            mHightPrice = hightPrice;
        } else if (!lowPrice.equals("") && hightPrice.equals("")) {
            mLowPrice = lowPrice;
            mHightPrice = "9999999";
        } else if (lowPrice.equals("") && hightPrice.equals("")) {
            mLowPrice = "";
            mHightPrice = "";
        }
    }
    /**
     * Does nothing when no view has focus; otherwise it asks the input method to hide the soft
     * keyboard for that view's window.
     */
    private void hideKeyboard() {
        // 隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns sort column i (0, 1 or 2) to grey text and its idle icon; any other value is
     * ignored.
     */
    private void revertSort(int i) {
        switch (i) {
            case 0:
                tv_0.setTextColor(getResources().getColor(R.color.text_75));
                iv_arrow_0.setImageResource(R.mipmap.action_down_icon);
                break;
            case 1:
                tv_1.setTextColor(getResources().getColor(R.color.text_75));
                iv_arrow_1.setImageResource(R.mipmap.icon_brand_org);
                break;
            case 2:
                tv_2.setTextColor(getResources().getColor(R.color.text_75));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights sort column i and returns the other two columns to idle. Column 0 only flips its
     * tag (0 or 1 becomes 2, 2 becomes 1); column 1 flips its icon and tag without sending a
     * request; column 2 sends the price request.
     */
    private void changeSort(int i) {
        switch (i) {
            case 0:
                tv_0.setTextColor(getResources().getColor(R.color.sortColor));
                int status0 = (int) iv_arrow_0.getTag();
                switch (status0) {
                    case 0:
                        iv_arrow_0.setTag(2);
                        break;
                    case 1:
                        iv_arrow_0.setTag(2);
                        break;
                    case 2:
                        iv_arrow_0.setTag(1);
                        break;
                    default:
                        break;
                }
                revertSort(1);
                revertSort(2);
                break;
            case 1:
                tv_1.setTextColor(getResources().getColor(R.color.sortColor));
                int status1 = (int) iv_arrow_1.getTag();
                switch (status1) {
                    case 0:
                        iv_arrow_1.setImageResource(R.mipmap.icon_brand_down);
                        iv_arrow_1.setTag(2);
                        break;
                    case 1:
                        iv_arrow_1.setImageResource(R.mipmap.icon_brand_down);
                        iv_arrow_1.setTag(2);
                        break;
                    case 2:
                        iv_arrow_1.setImageResource(R.mipmap.icon_brand_up);
                        iv_arrow_1.setTag(1);

                        break;
                    default:
                        break;
                }
                revertSort(0);
                revertSort(2);


                break;
            case 2:
                tv_2.setTextColor(getResources().getColor(R.color.sortColor));
                // Price taps alternate: tag 0 or 1 sorts ascending and sets 2, tag 2 sorts
                // descending and sets 1. So the first tap is ascending, the second descending, the
                // third ascending again.
                int status2 = (int) iv_arrow_2.getTag();
                switch (status2) {
                    case 0:
                        // Each price branch resets paging and empties the list before its request;
                        // the request uses the literal "price", so setting sort after the call
                        // makes no difference to it.
                        isloading = false;
                        footerView.setVisibility(View.GONE);
                        mData.clear();
                        pageNumber = 1;
                        recyclerViewl.getRecycledViewPool().clear();
                        productSortGridAdapter.notifyDataSetChanged();
                        sortType = "asc";
                        loadProducts(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
                        sort = "price";
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_2.setTag(2);
                        break;
                    case 1:
                        isloading = false;
                        footerView.setVisibility(View.GONE);
                        mData.clear();
                        pageNumber = 1;
                        sort = "price";
                        recyclerViewl.getRecycledViewPool().clear();
                        productSortGridAdapter.notifyDataSetChanged();
                        sortType = "asc";
                        loadProducts(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_2.setTag(2);
                        break;
                    case 2:
                        isloading = false;
                        footerView.setVisibility(View.GONE);
                        mData.clear();
                        pageNumber = 1;
                        sort = "price";
                        recyclerViewl.getRecycledViewPool().clear();
                        productSortGridAdapter.notifyDataSetChanged();
                        sortType = "desc";
                        loadProducts(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
                        iv_arrow_2.setTag(1);
                        break;
                    default:
                        break;
                }
                revertSort(0);
                revertSort(1);
                break;
            default:
                break;
        }
    }

    // 重新定义选中后的综合
    private void zongHeAction() {
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNumber = 1;
        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        loadProducts(itemPosition, "default", sortType, mLowPrice, mHightPrice, "1");
        sort = "default";
        changeSort(0);
    }

    // 重新定义选中后的最新
    private void freshAction() {
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNumber = 1;
        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        loadProducts(itemPosition, "fresh", sortType, mLowPrice, mHightPrice, "1");
        sort = "fresh";
        changeSort(0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.llSearch:  //跳转搜索界面
                // Closes any SearchActivity that KJActivityStack tracks before opening a new one
                // with the current keyword.
                KJActivityStack.create().closeActivity(SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyword",mKeyword);
                showActivity(aty,SearchActivity.class,bundle);
                break;
            case R.id.ivRightClose:  //筛选关闭
                dl_root.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.rlScreen:  //筛选
                mDropDownView.closeMenu();
                // The drawer's price fields are filled with the current bounds, but the "9999999"
                // upper bound is shown as an empty field.
                edit_lowprice.setText(mLowPrice);
                edit_hightprice.setText(mHightPrice);
                if(mHightPrice.equals("9999999")){
                    edit_hightprice.setText("");
                }else{
                    edit_hightprice.setText(mHightPrice);
                }
                dl_root.openDrawer(Gravity.RIGHT);
                break;
            case R.id.rl_sort_0:
                mDropDownView.toggerMenu();
                break;
            // Sales sort reloads page 1 with "soldNum", resets the price arrow's tag, and
            // changeSort(1) then flips the column-1 icon.
            case R.id.rl_sort_1:
                mDropDownView.closeMenu();
                isloading = false;
                footerView.setVisibility(View.GONE);
                iv_arrow_2.setTag(0);
                mData.clear();
                pageNumber = 1;
                recyclerViewl.getRecycledViewPool().clear();
                productSortGridAdapter.notifyDataSetChanged();
                loadProducts(itemPosition, "soldNum", sortType, mLowPrice, mHightPrice, "1");
                sort = "soldNum";
                changeSort(1);
                break;
            case R.id.rl_sort_2:  //价格
                mDropDownView.closeMenu();
                changeSort(2);
                break;
            // Swaps the brand grid between the nine-cell list and the full list; fillAfter keeps
            // the arrow at its rotated angle after the 100 ms animation.
            case R.id.sort_category_arrow2:
                //点击品牌的的箭头
                if (toggle2) {
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(100);
                    rotateAnimation.setFillAfter(true);
                    sort_category_arrow2.startAnimation(rotateAnimation);
                    mBrandShow = mBrand;
                    mSelectBrandGrideAdapter.refresh(mBrandShow);
                    toggle2 = false;
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(180,
                            360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(100);
                    rotateAnimation.setFillAfter(true);
                    sort_category_arrow2.startAnimation(rotateAnimation);
                    mBrandShow = mBrand9;
                    mSelectBrandGrideAdapter.refresh(mBrandShow);
                    toggle2 = true;
                }
                break;
            case R.id.ll_sort:   //选择品类
                Log.e("ook", itemPosition + "=====" + rootCId + " ======" + selBranditem);
                // The popup is built once with the itemPosition, rootCId and mKeyword current at
                // that moment, and is reused until a cancel sets isReSetSort. Its callback sets
                // the category and title and collapses the brand grid.
                if (chooseSortPopupWindow == null || isReSetSort) {
                    chooseSortPopupWindow = new SearchChooseSortPopupWindow(SearchResultActivity.this, itemPosition,rootCId,mKeyword, new SearchChooseSortPopupWindow.PopupClick() {
                        @Override
                        public void clickResult(String itemId,String title) {
                            itemPosition = itemId;
                            mainTitle = title;
                            tv_sel_gride.setText(title);

                            if (!toggle2) {
                                RotateAnimation rotateAnimation = new RotateAnimation(
                                        180,
                                        360, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                rotateAnimation.setDuration(100);
                                rotateAnimation.setFillAfter(true);
                                sort_category_arrow2.startAnimation(rotateAnimation);
                                mBrandShow = mBrand9;
                                mSelectBrandGrideAdapter.refresh(mBrandShow);
                                toggle2 = true;
                            }
                        }
                    });
                }
                isReSetSort = false;
                chooseSortPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                chooseSortPopupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
                chooseSortPopupWindow.startAnim();
                break;

            case R.id.sort_root:   //空点击事件为了屏蔽
                hideKeyboard();
                break;

            // Reloads page 1 with the last confirmed category and current sort and bounds;
            // isCategoryDone is cleared so a later successful search also reloads the category and
            // brand lists.
            case R.id.tv_refresh:   //下面的刷新按钮
                isloading = false;
                pageNumber = 1;
                loadSearchResult(lastCategoryId,sort, sortType, ""+mLowPrice, ""+mHightPrice, "1");
                isCategoryDone = false;
                break;

            // Applies the filters, then closes the drawer. closeDrawer animates, so onDrawerClosed
            // runs after isOutSideClick is false and does not call doConfirmClick a second time.
            case R.id.tv_sort_check: //侧滑的确定按钮
                if (NetWorkUtils.isNetworkAvailable(SearchResultActivity.this)) {
                    doConfirmClick();
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    ToastUtils.showMessage(null, "网络好像有点问题\n    请检查后重试");
                }
                dl_root.closeDrawer(Gravity.RIGHT);
                isOutSideClick = false;

                break;

            // Restores the starting category, brand, title and empty price fields, reloads the
            // category grid, and collapses the brand grid. The drawer stays open; products reload
            // once it closes and doConfirmClick sees a change.
            case R.id.tv_sort_cancel: //侧滑的取消按钮
                mainTitle = firstMainTitle;
                edit_hightprice.setText("");
                edit_lowprice.setText("");
                sort_category_arrow2.setVisibility(View.INVISIBLE);
                rootCId = firstCId;
                lastCategoryId = firstCId;
                itemPosition = firstCId;
                selBranditem = firstBId;
                tv_sel_gride.setText(firstCName);
                loadSearchCategory(mKeyword, firstCId);
                if (!toggle2) {
                    RotateAnimation rotateAnimation = new RotateAnimation(
                            180,
                            360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(100);
                    rotateAnimation.setFillAfter(true);
                    sort_category_arrow2.startAnimation(rotateAnimation);
                    mBrandShow = mBrand9;
                    mSelectBrandGrideAdapter.refresh(mBrandShow);
                    toggle2 = true;
                }
                isReSetSort = true;
                break;
                // Flips togle and loadType together and retags the loaded items, then
                // setLayoutMode switches the span count.
                case  R.id.changeview:
                    if(togle == 2){
                recyclerViewl.getRecycledViewPool().clear();
                productSortGridAdapter.notifyDataSetChanged();
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setToggle(1);
                }
                loadType = 1;
                    togle = 1;
            }else{
                recyclerViewl.getRecycledViewPool().clear();
                productSortGridAdapter.notifyDataSetChanged();
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setToggle(2);
                }
                loadType = 0;
                    togle = 2;
            }
                setLayoutMode(togle);
                    break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * A flag of 1 uses two columns and the sort_hz icon; any other value uses one column and the
     * sort_vt icon.
     */
    protected void setLayoutMode(int flag) {
        if (flag == 1) {
            recyclerViewl.getRecycledViewPool().clear();
            productSortGridAdapter.notifyDataSetChanged();
            mGridLayoutManager.setSpanCount(2);
            ivType.setImageDrawable(getDrawable(R.mipmap.sort_hz));
        } else {
            recyclerViewl.getRecycledViewPool().clear();
            productSortGridAdapter.notifyDataSetChanged();
            mGridLayoutManager.setSpanCount(1);
            ivType.setImageDrawable(getDrawable(R.mipmap.sort_vt));
        }
    }

    /**
     * The TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
