/*
 * Shows trade-mart product search results for one keyword and seller type in a two-column
 * staggered grid, with a three-header sort bar and page-by-page loading at the bottom. Every list
 * change goes through getData, which posts a search to ShopManager with keyword, platform tag
 * (itemPosition), sort key, direction and page number. Its callback either replaces or extends
 * mData depending on isloading. Header taps arrive in widgetClick and dropdown picks in the
 * listener set up in initData; both reset to page 1 before fetching. Reaching the end of the list
 * calls onLoadMore, which advances pageNum and fetches with the current sort. Shared state lives
 * in fields (sort, sortType, pageNum, urlCategroyPage, isloading) rather than being passed along,
 * so a callback sees whatever values are current when its response arrives.
 */
package com.belromex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.TradeMartActivity;
import com.belromex.adapter.TradeMartProductGridAdapter;
import com.belromex.bean.SearchResultInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.FullyStaggeredGridLayoutManager;
import com.belromex.tools.StaggeredDividerItemDecoration;
import com.belromex.view.DropDownView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;

@SuppressLint("ValidFragment")
public class TradeMartProductFragment extends SupportFragment{


    @BindView(id = R.id.recycler_view_test_rv)
    private XRecyclerView recyclerViewl;
    /**
     * Result rows shown by the grid; they are changed in place and the adapter is notified after
     * each change, and item clicks index into this list.
     */
    private ArrayList<SearchResultInfo.ItemList> mData = new ArrayList<SearchResultInfo.ItemList>();

    /**
     * Handed to the adapter at creation as its initial display mode.
     */
    private int togle = 1;
    /**
     * Chooses the toggle value stamped on every row after a successful fetch: 0 stamps 1, any
     * other value stamps 2.
     */
    private int loadType = 0;//加载类型 区分是添加更多还是刷新

    private View footerView;
    /**
     * Total page count from the last successful response; it stays 0 until one arrives, and
     * onLoadMore stops fetching once pageNum equals it.
     */
    private int urlCategroyPage = 0;// 服务器返回的总页数
    /**
     * True on the load-more path, which shows no loading dialog and appends results; false for
     * first-page loads, which show the dialog and replace mData on success. Every reset to page 1
     * sets it back to false.
     */
    private boolean isloading = false;//默认是刷新方式

    /**
     * Sort key sent with load-more requests; this class uses "default", "soldNum", "price" and
     * "fresh".
     */
    private String sort = "default";
    /**
     * Either "asc" or "desc", flipped by the sales and price headers and sent with every request,
     * including default and fresh sorts.
     */
    private String sortType ="asc";

    /**
     * Arrow tags hold each header's direction state: a tag of 0 or 1 means the next tap sorts
     * ascending, and 2 means descending.
     */
    @BindView(id = R.id.iv_arrow_0,click = false)
    private ImageView iv_arrow_0;
    @BindView(id = R.id.iv_arrow_1,click = false)
    private ImageView iv_arrow_1;
    @BindView(id = R.id.iv_arrow_2,click = false)
    private ImageView iv_arrow_2;


    private String mKeyword = "";
    /**
     * Platform tag sent with every request, changed through chackItemPosition.
     */
    private String itemPosition = "";

    private TradeMartProductGridAdapter productSortGridAdapter;
    private TradeMartActivity activity;

    /**
     * Page last requested, sent as a string; starts at 1 and every re-sort resets it to 1.
     */
    private int pageNum = 1;//默认是第一页
    private ProgressBar progressBar;
    private TextView message ;//显示
    @BindView(id = R.id.iv_prompt1)
    private ImageView iv_prompt1;
    @BindView(id = R.id.ll_nogood)
    private LinearLayout ll_nogood;//无商品提示
    @BindView(id = R.id.drop_down_view)
    private DropDownView mDropDownView;//下拉选择视图

    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;

    @BindView(id = R.id.tv_2)
    private TextView tv_2;

    @BindView(id = R.id.rl_sort_0,click = true)
    private RelativeLayout rl_sort_0;

    @BindView(id = R.id.rl_sort_1,click = true)
    private RelativeLayout rl_sort_1;

    @BindView(id = R.id.rl_sort_2,click = true)
    private RelativeLayout rl_sort_2;

    /**
     * Kept as a field so the scroll listener can call invalidateSpanAssignments on it.
     */
    private FullyStaggeredGridLayoutManager mGridLayoutManager;
    private String sellerType;

    /**
     * Keeps the keyword and seller type in the arguments as well, so the system can rebuild the
     * page through the no-argument constructor after a rotation or a process restart; onCreate
     * takes them back, and the activity from getActivity().
     */
    @SuppressLint("ValidFragment")
    public TradeMartProductFragment(TradeMartActivity activity, String keyword,String sellerType) {
        this.activity = activity;
        this.mKeyword = keyword;
        this.sellerType = sellerType;
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("sellerType", sellerType);
        setArguments(args);
    }

    public TradeMartProductFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a TradeMartActivity; any other host throws
        // ClassCastException here.
        activity = (TradeMartActivity) getActivity();
        mKeyword = getArguments().getString("keyword");
        sellerType = getArguments().getString("sellerType");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's width and height attributes are not
        // resolved against the container.
        return View.inflate(getActivity(), R.layout.fragment_trade_mart_product, null);
    }

    @Override
    protected void initData() {
        super.initData();

        // The dropdown rotates the first header's arrow as it opens and closes. Picking "综合"
        // restarts with the default sort, and any other item restarts with the fresh sort, after
        // the pick becomes the header label.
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

        // Sales and price start at tag 0 so their first tap sorts ascending.
        iv_arrow_0.setTag( 2);
        iv_arrow_1.setTag( 0);
        iv_arrow_2.setTag( 0);

        // The footer holds a spinner and a message; reSetfootview restores the loading state, and
        // onLoadMore swaps in the end-of-list text.
        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        footerView.setVisibility(View.GONE);
        productSortGridAdapter = new TradeMartProductGridAdapter(activity, mData, togle);

        mGridLayoutManager = new FullyStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewl.setLayoutManager(mGridLayoutManager);
        RecyclerView.ItemAnimator animator =recyclerViewl.getItemAnimator();
        // A zero change duration removes the fade played when items are rebound after
        // notifyDataSetChanged.
        animator.setChangeDuration(0);
        recyclerViewl.setHasFixedSize(true);
        // Item spacing of 2dp and 5dp, converted to pixels for the current screen density.
        recyclerViewl.addItemDecoration(new StaggeredDividerItemDecoration(activity, DensityUtils.dip2px(activity,2), DensityUtils.dip2px(activity,5)));

        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        recyclerViewl.setAdapter(productSortGridAdapter);
        recyclerViewl.removeAllViews();
        // Pull-to-refresh is off, so only the footer load-more path does work and onRefresh stays
        // empty.
        recyclerViewl.setPullRefreshEnabled(false);
        recyclerViewl.addFootView(footerView);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_10);

        recyclerViewl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Items are re-assigned to columns on every scroll so the staggered grid can close
                // gaps left by items of different heights.
                mGridLayoutManager.invalidateSpanAssignments();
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
                    // Example: with 3 total pages and pageNum 3, no request is sent and the footer
                    // shows the end text; with pageNum 2, it becomes 3 and that page is fetched.
                    // isloading is set first so the response appends instead of replacing.
                    if (urlCategroyPage == pageNum) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        reSetfootview();
                        pageNum = pageNum + 1;
                        // Each branch passes the current sort key unchanged; a sort value outside
                        // these cases sends no request.
                        if (sort.equals("")) {
                            getData(mKeyword,itemPosition, "", sortType, "" + pageNum);
                        } else if (sort.equals("default")) {
                            getData(mKeyword,itemPosition, "default", sortType, "" + pageNum);
                        } else if (sort.equals("soldNum")) {
                            getData(mKeyword,itemPosition, "soldNum", sortType, "" + pageNum);
                        } else if (sort.equals("price") && sortType.equals("asc")) {
                            getData(mKeyword,itemPosition, "price", sortType, "" + pageNum);
                        } else if (sort.equals("price") && sortType.equals("desc")) {
                            getData(mKeyword,itemPosition, "price", sortType, "" + pageNum);
                        } else if (sort.equals("fresh")) {
                            getData(mKeyword,itemPosition, "fresh", sortType, "" + pageNum);
                        }
                    }
                } else {
                    ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    // Ends the footer's loading state so a later scroll can trigger load-more
                    // again.
                    recyclerViewl.loadMoreComplete();
                }
            }

        });
        productSortGridAdapter.setOnItemClickLitener(new TradeMartProductGridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeated taps are ignored so the detail screen opens once.
                if (!FastClickUtils.isFastDoubleClick()) {
                    // The click position is one higher than the mData index, so one is subtracted
                    // before the lookup; the detail screen gets type 10 and the product id.
                    String id = mData.get(position - 1).getId() + "";
                    Bundle b = new Bundle();
                    b.putInt("type", 10);
                    b.putString("productId", id);
                    activity.showActivity(activity, SecondActivity.class, b);
                }

            }
        });

        // First fetch: page 1, sort "default", direction "asc", with the loading dialog because
        // isloading starts false.
        getData(mKeyword,itemPosition, sort, sortType, "" + pageNum);

    }

    /*
    * 查询列表信息
    * */
    private void getData(String keyword, String platformTag, final String sort,final String sortType, String pn) {
        // Without a network, only a toast appears: no dialog, no request and no callback.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
            return;
        }
        if (!isloading) {
            String loadingMsg = activity.getResources().getString(R.string.loading);
            activity.showCustomDialog(loadingMsg);
        }
        // The callback reads isloading, pageNum and loadType when the response arrives, not the
        // values they had when the request was sent.
        ShopManager.getInstance().getSearchTradeMartProductResult(keyword, "",platformTag, sort, sortType,"","",sellerType,pn,
                new HttpPostListener<SearchResultInfo>() {
                    @Override
                    public void onResult(int responseCode, HttpResult<SearchResultInfo> result) {
                        if (!isloading) {
                            activity.dismissCustomDialog();
                        }
                        // Non-200 responses leave the list and prompts as they were; on load-more
                        // the page steps back and the footer completes.
                        if (responseCode == 200) {
                            if (!isloading){
                                // A first-page success empties the list before the new page is
                                // added, so the result replaces what was shown.
                                mData.clear();
                                productSortGridAdapter.notifyDataSetChanged();
                            }
                            SearchResultInfo mResult = result.getData();
                            // A missing level anywhere in the response (data, search result or
                            // page) is treated as no products.
                            if (mResult !=null&& mResult.getItemSearchResult()!=null&&mResult.getItemSearchResult().getItemPage()!=null) {
                                if (mResult.getItemSearchResult()!=null) {

                                    urlCategroyPage = mResult.getItemSearchResult().getItemPage().getPages();// 获取总页数
                                }
                                //请求的页码未超过总页数时追加数据
                                if (mResult.getItemSearchResult().getItemPage().getPages() >= pageNum) {
                                    mData.addAll(result.getData().getItemSearchResult().getItemPage().getList());
                                    if (loadType == 0) {
                                        // Every row, old and new, gets the same toggle value.
                                        for(int i =0;i<mData.size();i++){
                                            mData.get(i).setToggle(1);
                                        }
                                    } else {
                                        for(int i =0;i<mData.size();i++){
                                            mData.get(i).setToggle(2);
                                        }
                                    }
                                    // 数组做了修改，下面要清理缓存 否则会错误
                                    recyclerViewl.getRecycledViewPool().clear();
                                    productSortGridAdapter.notifyDataSetChanged();
                                    recyclerViewl.loadMoreComplete();
                                }
                                // Example: with pages 0 and pageNum 1, nothing is appended, so
                                // after a first-page clear the list is empty and the no-goods
                                // prompt appears.
                                if (mData.size() ==0) {
                                    reSetfootview();
                                    iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                    ll_nogood.setVisibility(View.VISIBLE);
                                } else{
                                    ll_nogood.setVisibility(View.GONE);
                                }
                            } else {
                                reSetfootview();
                                iv_prompt1.setImageResource(R.mipmap.newpdnone);//不返回数据
                                ll_nogood.setVisibility(View.VISIBLE);
                            }
                        } else if (isloading) {
                            pageNum = pageNum - 1;
                            recyclerViewl.loadMoreComplete();
                        }

                    }
                });

    }

    /**
     * Public entry for switching the platform tag. It restarts at page 1 as a first-page load with
     * the current sort and direction, and the old rows stay visible until the response clears
     * them.
     */
    public void chackItemPosition(String itemPosition){

        Log.e("itemPosition--->>>",itemPosition);

        this.itemPosition =itemPosition;
        pageNum =1;
        isloading = false;
        getData(mKeyword, itemPosition, sort, sortType, "" + pageNum);

    }


    //综合
    private void zongHeAction(){
        // Resets to page 1 with the default sort and highlights the first header. sort is assigned
        // after the call, but getData receives the key as an argument, so only later load-more
        // requests read the field. The price arrow's tag returns to 0, while the sales arrow keeps
        // its state.
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNum =1;
        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        getData(mKeyword,itemPosition,"default", sortType, "" + pageNum);
        sort ="default";
        changeSort(0);
    }


    private void freshAction(){
        // Same reset as zongHeAction, but with the "fresh" sort key.
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNum =1;
        recyclerViewl.getRecycledViewPool().clear();
        productSortGridAdapter.notifyDataSetChanged();
        getData(mKeyword,itemPosition,"fresh",sortType, "" + pageNum);
        sort ="fresh";
        changeSort(0);
    }


    /**
     * Returns the footer to spinner plus loading text after an end-of-list or empty result.
     */
    protected void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    /*
   * 排序规则
   *
   * */
    private void changeSort(int num)  //排序
    {
        // Case 0 only restyles, and its callers make the request. Cases 1 and 2 flip direction
        // from the arrow tag, reset to page 1, send the request and grey out the other headers.
        // Example: the first sales tap (tag 0) sends soldNum asc and sets tag 2, the next sends
        // desc and sets tag 1, and the third is asc again.
        switch (num) {
            case 0: // 综合
                tv_0.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                iv_arrow_0.setImageResource(R.mipmap.ci_down_red_s);
                revertSort(1);
                revertSort(2);
                break;
            case 1: // 销量
                tv_1.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                int tag1 = (Integer) iv_arrow_1.getTag();
                if (tag1 == 0 || tag1 == 1) { // 顺序
                    sortType = "asc";
                    iv_arrow_1.setImageResource(R.mipmap.icon_brand_shengxu);
                    iv_arrow_1.setTag(2);
                } else if (tag1 == 2) { // 倒序
                    sortType = "desc";
                    iv_arrow_1.setImageResource(R.mipmap.icon_brand_daoxu);
                    iv_arrow_1.setTag(1);
                }
                isloading = false;
                footerView.setVisibility(View.GONE);
                // Tapping sales resets the price arrow so its next tap starts ascending; the price
                // case does the same for the sales arrow.
                iv_arrow_2.setTag(0);
                mData.clear();
                pageNum =1;
                recyclerViewl.getRecycledViewPool().clear();
                productSortGridAdapter.notifyDataSetChanged();
                getData(mKeyword,itemPosition,"soldNum",sortType, "" + pageNum);
                sort ="soldNum";
                revertSort(0);
                revertSort(2);
                break;
            case 2://价格
                tv_2.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                int tag2 = (Integer) iv_arrow_2.getTag();
                if (tag2 == 0 || tag2 == 1) { // 顺序
                    sortType = "asc";
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                    iv_arrow_2.setTag(2);
                } else if (tag2 == 2) { // 倒序
                    sortType = "desc";
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
                    iv_arrow_2.setTag(1);
                }
                isloading = false;
                footerView.setVisibility(View.GONE);
                mData.clear();
                iv_arrow_1.setTag(0);
                pageNum =1;
                sort ="price";
                recyclerViewl.getRecycledViewPool().clear();
                productSortGridAdapter.notifyDataSetChanged();
                getData(mKeyword,itemPosition,"price",sortType, "" + pageNum);
                revertSort(0);
                revertSort(1);
                break;
            default:
                break;
        }
    }

    /**
     * Restores a header's black text and neutral icon, leaving its arrow tag unchanged.
     */
    private void revertSort(int num) {
        switch (num) {
            case 0: // 综合
                tv_0.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_0.setImageResource(R.mipmap.action_down_icon);
                break;
            case 1: // 销量
                tv_1.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_1.setImageResource(R.mipmap.icon_brand_org);
                break;
            case 2://价格
                tv_2.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
                break;

        }
    }


    @Override
    public void widgetClick(View view) {
        // The first header toggles the dropdown, whose selection listener does the fetch; the
        // other two close the dropdown before re-sorting.
        switch (view.getId()) {
            case R.id.rl_sort_0:
                mDropDownView.toggerMenu();
                break;
            case R.id.rl_sort_1:
                mDropDownView.closeMenu();
                changeSort(1);
                break;
            case  R.id.rl_sort_2:
                mDropDownView.closeMenu();
                changeSort(2);
                break;
            default:
                break;
        }
    }
}
