/*
 * Shows one brand's products in a paged grid, with a four-option sort bar and a right-hand drawer
 * listing the brand's categories. The brand id, category id, title and category list come from the
 * host activity's intent. Every fresh query (startup, a sort tap, a category tap) rebuilds the
 * shared request map with pageNum 1. It then hands the result to initHttpDate, which replaces the
 * grid contents, advances pageNum and scrolls to the top. Reaching the bottom of the scroll view
 * appends the next page. Before each fresh query from a tab or the drawer, initFooview runs: it
 * bumps loadSeq so a page load still in flight for the previous query is discarded, and it clears
 * isLoading.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.BrandProductAdapter;
import com.belromex.data.BrandCategory;
import com.belromex.data.BrandProductInfo;
import com.belromex.data.BrandProductInfoList;
import com.belromex.manager.ShopManager;
import com.belromex.widget.BrandSortPopupWindow;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshTopTapScrollView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.CustomTopTapScrollView;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 品牌下的商品列表 Fragment
 */

public class BrandCategoryFragment extends SupportFragment {
    /**
     * Set in inflaterView by casting the host, so the fragment works only inside SecondActivity;
     * it supplies resources, the intent extras and the loading dialog.
     */
    private SecondActivity activity;

    @BindView(id = R.id.sc_main)
    private PullToRefreshTopTapScrollView sc_main;
    @BindView(id = R.id.gridView)
    private GridView gridView;
    @BindView(id = R.id.brand_title)
    private TitleView brand_title;
    @BindView(id = R.id.dl_root)
    private DrawerLayout dl_root;
    @BindView(id = R.id.brand_title_classify)
    private TitleView brand_title_classify;
    @BindView(id = R.id.brand_classify_list)
    private ListView brand_classify_list;
    @BindView(id = R.id.loading_foot)
    private LinearLayout loading_foot;
    @BindView(id = R.id.progressbar)
    private ProgressBar progressbar;
    @BindView(id = R.id.message)
    private TextView message;
    @BindView(id = R.id.rl_sort_0, click = true)
    private RelativeLayout rl_sort_0;
    @BindView(id = R.id.rl_sort_1, click = true)
    private RelativeLayout rl_sort_1;
    @BindView(id = R.id.rl_sort_2, click = true)
    private RelativeLayout rl_sort_2;
    @BindView(id = R.id.rl_sort_3, click = true)
    private RelativeLayout rl_sort_3;
    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(id = R.id.tv_2)
    private TextView tv_2;
    @BindView(id = R.id.tv_3)
    private TextView tv_3;
    @BindView(id = R.id.iv_arrow_0)
    private ImageView iv_arrow_0;
    @BindView(id = R.id.iv_arrow_1)
    private ImageView iv_arrow_1;
    @BindView(id = R.id.iv_arrow_2)
    private ImageView iv_arrow_2;
    @BindView(id = R.id.iv_arrow_3)
    private ImageView iv_arrow_3;

    private BrandSortPopupWindow brandSortPopupWindow;
    /**
     * brandInfoList holds the most recent response and is what the scroll listener checks for
     * isLastPage; brandCategoryList is read once from the intent and only supplies the drawer's
     * categories.
     */
    private BrandProductInfoList brandInfoList, brandCategoryList;

    /**
     * Number of the next page to request: fresh queries send 1, initHttpDate then raises it to 2,
     * and each non-empty appended page raises it by one more.
     */
    private int pageNum = 1;
    /**
     * Both the cancel and ok buttons just dismiss the sort popup; any other view id is ignored.
     */
    private View.OnClickListener popupwindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                case R.id.btn_ok:
                    brandSortPopupWindow.dismiss();
                    break;
            }
        }
    };
    private KJAdapter<BrandProductInfo> mAdapter;
    /**
     * After the first response, mData is the list object returned in the response, so later pages
     * are appended to that same list.
     */
    private ArrayList<BrandProductInfo> mData = new ArrayList<>();
    private KJAdapter<BrandCategory> mClassifyAdapter;
    /**
     * Drawer rows: a synthetic "全部" entry first, followed by the brand's categories from the
     * intent.
     */
    private ArrayList<BrandCategory> mClassifyData = new ArrayList<>();
    /**
     * Sort key sent with every request, page loads included, so appended pages keep the order
     * chosen by the last sort tap; initWidget sets it to updatedAtDesc.
     */
    private String sort = "";
    private static final String comprehensiveNumDesc = "updatedAtDesc"; //综合排序 传updatedAtDesc 由近到远
    private static final String updatedAtDesc = "updatedAtDesc"; //最新上线 传updatedAtDesc 由近到远
    private static final String soldNumDesc = "soldNumDesc";  //销售量
    private static final String marketPriceAsc = "marketPriceAsc";  //商品价格由低到高
    private static final String marketPriceDesc = "marketPriceDesc";  //商品价格由高到低
    /**
     * One map reused for every request; each caller clears it and puts brandId, categoryId,
     * pageNum and sort again before sending.
     */
    private HashMap<String, String> map = new HashMap<>();  //请求网络map
    private String brandId = "", categoryId = "";
    /**
     * Inner scroll view of sc_main, taken in initData; both initHttpDate and the scroll listener
     * use it.
     */
    private CustomTopTapScrollView mySv;
    /**
     * True while a bottom-of-list page load is pending, or after the last page was reached, so
     * further bottom hits send nothing; initFooview and a finished load set it back to false.
     */
    private boolean isLoading = false;
    /**
     * Generation counter: each page load captures it, and a callback whose captured value no
     * longer matches belongs to an earlier query and is dropped.
     */
    private int loadSeq = 0;
    /**
     * Id of the drawer category drawn highlighted; it stays -1 when the intent's categoryId is not
     * a number, so no row matches unless a category's own id is -1.
     */
    private long mClassifyClickId = -1;
    /**
     * Resets paging for a new query: clears isLoading, invalidates in-flight page loads through
     * loadSeq, and restores the footer spinner and loading text that a last-page or failure result
     * may have replaced.
     */
    private void initFooview() {
        isLoading = false;
        loadSeq++;
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Time of the previous aboutOnclick call in milliseconds; 0 means there has been none.
     */
    private long firstmillisecond = 0;

    /**
     * 防止在1秒钟之内点击两次以上
     */
    public boolean aboutOnclick(long millisecond) {
        // Every call stores its time, so the window is measured from the last call, not the first:
        // calls at 5000, 5400 and 6000 ms return false, true, true, and one at 7200 ms returns
        // false again; events less than a second apart keep being rejected.
        if (firstmillisecond == 0) {
            firstmillisecond = millisecond;
            return false;
        } else if (millisecond - firstmillisecond < 1000) {
            firstmillisecond = millisecond;
            return true;
        } else {
            firstmillisecond = millisecond;
            return false;
        }
    }

    /**
     * Caches the host as SecondActivity before inflating fragment_brand_category without a parent.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_brand_category, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        sc_main.setMode(PullToRefreshBase.Mode.DISABLED);
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer in
        // widgetClick and closes after a category tap.
        dl_root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        brandSortPopupWindow = new BrandSortPopupWindow(activity, popupwindowListener);
        iv_arrow_0.setTag(2);
        iv_arrow_1.setTag(0);
        iv_arrow_2.setTag(0);
        iv_arrow_3.setTag(0);
        // revertSort sets all four tags back to 0 and the price arrow to its default image, then
        // changeSort(0) highlights the first tab.
        revertSort();
        changeSort(0);
        mAdapter = new BrandProductAdapter(gridView, mData, R.layout.item_brand_product, 1);
        gridView.setAdapter(mAdapter);
        brand_classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a category moves the highlight, resets paging through initFooview,
                // retitles the page and reloads page 1 for that category with the current sort.
                // The 全部 row is built without an id, so categoryId becomes its default id value as
                // text.
                mClassifyClickId = mClassifyData.get(position).id;
                // Redraws the rows so convert moves the red highlight onto the tapped category.
                mClassifyAdapter.notifyDataSetChanged();
                initFooview();
                brand_title.setTitleText(mClassifyData.get(position).name);
                categoryId = mClassifyData.get(position).id + "";
                dl_root.closeDrawer(Gravity.RIGHT);
                map.clear();
                map.put("brandId", brandId);
                map.put("categoryId", categoryId);
                pageNum = 1;
                map.put("pageNum", pageNum + "");
                map.put("sort", sort);
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                    @Override
                    public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                        // On a non-200 status nothing else changes; the grid keeps the previous
                        // query's products.
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            brandInfoList = data.getData();
                            initHttpDate();
                        }
                    }
                });
            }
        });

        // Initial load: page 1 sorted by updatedAtDesc, the same order as the highlighted first
        // tab, using brandId and categoryId as they stand when this runs.
        map.clear();
        map.put("brandId", brandId);
        map.put("categoryId", categoryId);
        sort = updatedAtDesc;
        map.put("sort", sort);
        map.put("pageNum", pageNum + "");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
            @Override
            public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                activity.dismissCustomDialog();
                if (status == 200) {
                    brandInfoList = data.getData();
                    initHttpDate();
                } else {
                    // Only a failed initial load hides the footer entirely.
                    loading_foot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the result of a fresh query. pageNum goes from 1 to 2 even when the response is
     * null, so the next bottom hit asks for page 2. The grid is replaced rather than appended, and
     * the scroll back to the top is posted so it runs on a later pass of the UI thread, after
     * refresh returns.
     */
    private void initHttpDate() {
        pageNum += 1;
        if (brandInfoList != null) {
            mData = brandInfoList.pageInfo.list;
            mAdapter.refresh(mData);
            // If the first page is also the last, the footer at once shows the all-loaded text
            // without a spinner.
            if (brandInfoList.pageInfo.isLastPage) {
                message.setText(activity.getResources().getText(R.string.loading_all));
                progressbar.setVisibility(View.GONE);
            }
            mySv.post(new Runnable() {
                public void run() {
                    mySv.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        sc_main.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Intent extras from the host: categoryName titles the page, brandId and categoryId go
        // into every request, and brandCategoryList fills the drawer.
        String categoryName = activity.getIntent().getStringExtra("categoryName");
        brandId = activity.getIntent().getStringExtra("brandId");
        categoryId = activity.getIntent().getStringExtra("categoryId");
        // Long.parseLong throws on null or non-numeric text; the exception is swallowed, leaving
        // mClassifyClickId at -1.
        try {
            mClassifyClickId = Long.parseLong(categoryId);
        }catch (Exception e){
            
        }
        // Dereferenced without a check, so the intent must carry brandCategoryList; if its
        // itemCategoryList is null the drawer stays empty, without even the 全部 row.
        brandCategoryList = (BrandProductInfoList) activity.getIntent().getSerializableExtra("brandCategoryList");
        if (brandCategoryList.itemCategoryList != null) {
            BrandCategory all = new BrandCategory();
            all.name = "全部";
            mClassifyData.clear();
            mClassifyData.add(all);
            mClassifyData.addAll(brandCategoryList.itemCategoryList);
        }
        mClassifyAdapter = new KJAdapter<BrandCategory>(brand_classify_list, mClassifyData, R.layout.item_brand_classify) {
            @Override
            public void convert(AdapterHolder helper, BrandCategory item, boolean isScrolling, int position) {
                TextView classify_name = helper.getView(R.id.classify_name);
                LinearLayout lly_classify = helper.getView(R.id.lly_classify);
                ImageView iv_arrow_right = helper.getView(R.id.iv_arrow_right);
                classify_name.setText(item.name);
                // The row whose id equals mClassifyClickId is drawn red on the pressed background
                // with a red arrow. Both branches set all three views, so no row keeps a look from
                // an earlier bind.
                if (mClassifyClickId == mClassifyData.get(position).id) {
                    classify_name.setTextColor(activity.getResources().getColor(R.color.red));
                    lly_classify.setBackgroundColor(activity.getResources().getColor(R.color.layout_click_press));
                    iv_arrow_right.setImageResource(R.mipmap.arrow_right_red);
                } else {
                    classify_name.setTextColor(activity.getResources().getColor(R.color.text_333));
                    lly_classify.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    iv_arrow_right.setImageResource(R.mipmap.arrow_right_black);
                }
            }

            ;

            @Override
            public void refresh(Collection<BrandCategory> datas) {
                super.refresh(datas);

            }
        };
        brand_classify_list.setAdapter(mClassifyAdapter);
        brand_title.setTitleText(categoryName);
        // The fragment is the click listener for the back icon and the 分类 text; widgetClick
        // handles them under titlebar_img_back and titlebar_right_txt.
        brand_title.setLeftClick(this);
        brand_title.setRightText("分类");
        brand_title.setRightTextClick(this);
        brand_title_classify.setTitleText("分类");
        mySv = sc_main.getRefreshableView();
        mySv.setOnScrollListener(new CustomTopTapScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l) {
                // Bottom check: with content 2000 px tall, a viewport of 800 and scrollY 1200,
                // 2000 > 2000 is false, so the load goes on; at scrollY 1100 it returns.
                int totalHeight = mySv.getChildAt(0).getMeasuredHeight();

                if (totalHeight > mySv.getHeight() + mySv.getScrollY()) {        //判断滑动到底部
                    return;
                }
                // A bottom hit within a second of the previous scroll event that reached this
                // point is ignored.
                if (aboutOnclick(new Date().getTime()))
                    return;

                // Nothing is requested before the first response arrives (brandInfoList null) or
                // while a page load is pending.
                if (brandInfoList != null && !isLoading) {
                    isLoading = true;
                    // On the last page isLoading is left true, so later bottom hits stop at the
                    // check above without a request until initFooview resets it for a new query.
                    if (brandInfoList.pageInfo.isLastPage) {
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);
                        return;
                    }
                    map.clear();
                    map.put("brandId", brandId);
                    map.put("sort", sort);
                    map.put("categoryId", categoryId);
                    map.put("pageNum", pageNum + "");
                    // Captures the current generation; a sort or category tap before the reply
                    // bumps loadSeq, and this reply is then dropped.
                    final int seq = loadSeq;
                    ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                        @Override
                        public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                            if (seq != loadSeq) {
                                return;
                            }
                            isLoading = false;
                            if (status == 200) {
                                brandInfoList = data.getData();
                                // An empty page adds nothing and leaves pageNum unchanged, so the
                                // next bottom hit asks for the same page again unless isLastPage
                                // ends the paging.
                                if (data.getData().pageInfo.list.size() != 0) {
                                    mData.addAll(data.getData().pageInfo.list);
                                    mAdapter.refresh(mData);
                                    pageNum += 1;
                                }
                                if (brandInfoList.pageInfo.isLastPage) {
                                    message.setText(activity.getResources().getText(R.string.loading_all));
                                    progressbar.setVisibility(View.GONE);
                                    return;
                                }
                            } else {
                                // After a failed page load isLoading is already false and pageNum
                                // is unchanged, so the next bottom hit retries the same page;
                                // meanwhile the footer shows the failure text.
                                progressbar.setVisibility(View.GONE);
                                message.setText(activity.getResources().getText(R.string.loading_fail));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles the title bar and the four sort tabs. Each tab runs initFooview, highlights itself
     * with changeSort, rebuilds the map for page 1 and passes a 200 response to initHttpDate; a
     * failed response leaves the grid as it was.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;

            case R.id.titlebar_right_txt:
                // Opening in code works even though the drawer is locked closed against swipes.
                dl_root.openDrawer(Gravity.RIGHT);
                break;

            case R.id.rl_sort_0:
                initFooview();
                changeSort(0);
                map.clear();
                map.put("brandId", brandId);
                pageNum = 1;
                map.put("categoryId", categoryId);
                sort = updatedAtDesc;
                map.put("pageNum", pageNum + "");
                map.put("sort", sort);
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                    @Override
                    public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            brandInfoList = data.getData();
                            initHttpDate();
                        }
                    }
                });

                break;

            // Sends the same request as rl_sort_0, since sort is again updatedAtDesc; only the
            // highlighted tab differs.
            case R.id.rl_sort_1:
                initFooview();
                changeSort(1);
                map.clear();
                map.put("brandId", brandId);
                pageNum = 1;
                map.put("categoryId", categoryId);
                map.put("pageNum", pageNum + "");
                sort = updatedAtDesc;
                map.put("sort", sort);
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                    @Override
                    public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            brandInfoList = data.getData();
                            initHttpDate();
                        }
                    }
                });
                break;

            case R.id.rl_sort_2:
                initFooview();
                changeSort(2);
                map.clear();
                map.put("brandId", brandId);
                pageNum = 1;
                map.put("categoryId", categoryId);
                map.put("pageNum", pageNum + "");
                sort = soldNumDesc;
                map.put("sort", sort);
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                    @Override
                    public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            brandInfoList = data.getData();
                            initHttpDate();
                        }
                    }
                });
                break;

            case R.id.rl_sort_3:
                initFooview();
                changeSort(3);
                map.clear();
                pageNum = 1;
                map.put("brandId", brandId);
                map.put("categoryId", categoryId);
                map.put("pageNum", pageNum + "");
                // changeSort(3) has already flipped the price tag, so it is read afterwards: 1
                // means ascending, 2 descending. The first price tap after any other tab is
                // ascending, because revertSort had reset the tag to 0.
                if ((Integer) iv_arrow_3.getTag() == 1) {
                    sort = marketPriceAsc;
                    map.put("sort", marketPriceAsc);
                } else {
                    sort = marketPriceDesc;
                    map.put("sort", marketPriceDesc);
                }
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().getBrandItemListInfo(map, new HttpPostListener<BrandProductInfoList>() {
                    @Override
                    public void onResult(int status, HttpResult<BrandProductInfoList> data) {
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            brandInfoList = data.getData();
                            initHttpDate();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Highlights the chosen tab after resetting all four through revertSort. The chosen arrow's
     * tag is read before revertSort zeroes it; only the price tab (3) uses it, cycling 0 to 1, 1
     * to 2 and 2 to 1, so repeated price taps alternate ascending and descending with the matching
     * arrow image.
     */
    private void changeSort(int index) {
        int id = 0;
        switch (index) {
            case 0:
                id = (int) iv_arrow_0.getTag();
                revertSort();
                tv_0.setTextColor(activity.getResources().getColor(R.color.sortColor));
                break;

            case 1:
                id = (int) iv_arrow_1.getTag();
                revertSort();
                tv_1.setTextColor(activity.getResources().getColor(R.color.sortColor));
                break;

            case 2:
                id = (int) iv_arrow_2.getTag();
                revertSort();
                tv_2.setTextColor(activity.getResources().getColor(R.color.sortColor));
                break;

            case 3:
                id = (int) iv_arrow_3.getTag();
                revertSort();
                tv_3.setTextColor(activity.getResources().getColor(R.color.sortColor));
                switch (id) {
                    case 0:
                        iv_arrow_3.setVisibility(View.VISIBLE);
                        iv_arrow_3.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_3.setTag(1);
                        break;

                    case 1:
                        iv_arrow_3.setVisibility(View.VISIBLE);
                        iv_arrow_3.setImageResource(R.mipmap.icon_brand_daoxu);
                        iv_arrow_3.setTag(2);
                        break;

                    case 2:
                        iv_arrow_3.setVisibility(View.VISIBLE);
                        iv_arrow_3.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_3.setTag(1);
                        break;
                }

                break;
        }
    }

    /**
     * Puts all four tabs back to the default text colour and tag 0 and shows the neutral price
     * arrow; changeSort reads the old tag before calling this.
     */
    private void revertSort() {
        tv_0.setTextColor(activity.getResources().getColor(R.color.text_333));
        iv_arrow_0.setTag(0);
        tv_1.setTextColor(activity.getResources().getColor(R.color.text_333));
        iv_arrow_1.setTag(0);
        tv_2.setTextColor(activity.getResources().getColor(R.color.text_333));
        iv_arrow_2.setTag(0);
        tv_3.setTextColor(activity.getResources().getColor(R.color.text_333));
        iv_arrow_3.setTag(0);
        iv_arrow_3.setImageResource(R.mipmap.icon_brand_default);
    }
}
