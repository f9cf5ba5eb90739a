/*
 * Shows the stores that match a search keyword and seller type in an XRecyclerView, pages through
 * them with load-more, and lets the user pick a sort through three header cells. getData is the
 * single request path: a first-page request (isloading false) shows a dialog and replaces mData,
 * while a load-more request (isloading true) appends to it. changeSort, freshAction, zongHeAction
 * and chackItemPosition each reset pageNum and isloading before asking for page 1. The fields
 * sort, sortType and itemPosition hold the current query, and onLoadMore reuses them for later
 * pages. urlCategroyPage keeps the page count from the last successful response, so onLoadMore can
 * stop at the last page.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.TradeMartActivity;
import com.belromex.adapter.TradeMartStoreAdapter;
import com.belromex.bean.SearchStoreResultInfo;
import com.belromex.manager.ShopManager;
import com.belromex.view.DropDownView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * The fragment gets its activity, keyword and seller type through the constructor below, which
 * keeps the keyword and seller type in the arguments; when the system rebuilds it through the
 * no-argument constructor, onCreate takes them back and the activity from getActivity().
 */
@SuppressLint("ValidFragment")
public class TradeMartStoreFragment extends SupportFragment {

    /**
     * Footer row added to the list. Its spinner and text switch between the loading state and the
     * "no more" state.
     */
    private View footerView;
    private ProgressBar progressBar;
    private TextView message;//滚动底2部显示相应信息的

    @BindView(id = R.id.recycler_view_test_rv)
    private XRecyclerView recyclerViewl;
    private TradeMartStoreAdapter tradeMartStoreAdapter;
    /**
     * Backing list shared with the adapter. It is cleared on each new query and appended to on
     * each load-more, then the adapter is notified.
     */
    private ArrayList<SearchStoreResultInfo.StoreInfo> mData = new ArrayList<SearchStoreResultInfo.StoreInfo>();
    private TradeMartActivity activity;
    private String mKeyword = "";
    //判断是否正在加载
    private boolean isloading = false;
    /**
     * Last page requested, starting at 1. onLoadMore compares it with urlCategroyPage before
     * increasing it.
     */
    private int pageNum = 1;  //加载页
    private String sellerType;
    /**
     * Sort key reused by onLoadMore. The values set here are default, soldNum, shopEntAt and
     * fresh.
     */
    private String sort = "default";
    /**
     * Either asc or desc. Only headers 1 and 2 change it, and the fresh and default sorts send
     * whatever value is left over.
     */
    private String sortType = "asc";
    /**
     * Filter value from chackItemPosition, sent with every request. It is empty until that method
     * is called.
     */
    private String itemPosition="";

    @BindView(id = R.id.rl_sort_0,click = true)
    private RelativeLayout rl_sort_0;
    @BindView(id = R.id.iv_arrow_0)
    private ImageView iv_arrow_0;

    @BindView(id = R.id.drop_down_view)
    private DropDownView mDropDownView;

    @BindView(id = R.id.rl_sort_1, click = true)
    private RelativeLayout rl_sort_1;
    @BindView(id = R.id.iv_arrow_1)
    private ImageView iv_arrow_1;


    @BindView(id = R.id.rl_sort_2, click = true)
    private RelativeLayout rl_sort_2;
    @BindView(id = R.id.iv_arrow_2)
    private ImageView iv_arrow_2;

    private int togle = 1;
    private int loadType = 0;
    /**
     * Page count from the last successful response. It starts at 1, so load-more stops until a
     * response arrives.
     */
    private int urlCategroyPage = 1;

    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(id = R.id.tv_2)
    private TextView tv_2;

    @BindView(id = R.id.iv_prompt1)
    private ImageView iv_prompt1;
    @BindView(id = R.id.ll_nogood)
    private LinearLayout ll_nogood;

    @SuppressLint("ValidFragment")
    public TradeMartStoreFragment(TradeMartActivity activity, String mKeyword, String sellerType) {
        this.activity=activity;
        this.mKeyword=mKeyword;
        this.sellerType = sellerType;
        Bundle args = new Bundle();
        args.putString("keyword", mKeyword);
        args.putString("sellerType", sellerType);
        setArguments(args);
    }

    public TradeMartStoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be present. Both the three-argument constructor and system
        // re-creation provide them, but a bare no-argument instance with none set would fail here.
        activity = (TradeMartActivity) getActivity();
        mKeyword = getArguments().getString("keyword");
        sellerType = getArguments().getString("sellerType");
    }

    /**
     * Highlights header i and resets the other two. For headers 1 and 2 it also reloads page 1
     * with that header's sort. Header 0 only changes colours here, because freshAction and
     * zongHeAction do its reload.
     */
    private void changeSort(int i) {
        switch (i) {
            case 0:
                tv_0.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                iv_arrow_0.setImageResource(R.mipmap.ci_down_red_s);
                revertSort(1);
                revertSort(2);
                break;
            case 1:
                tv_1.setTextColor(activity.getResources().getColor(R.color.text_ff3));

                // The tag cycles the direction. Tags 0 or 1 give asc and set 2, and tag 2 gives
                // desc and sets 1. So from a fresh state, clicks go asc, desc, asc. The Integer
                // cast needs the tag to have been set in initData.
                int tag1 = (Integer) iv_arrow_1.getTag();
                switch (tag1) {
                    case 0:
                    case 1:
                        sortType = "asc";
                        iv_arrow_1.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_1.setTag(2);
                        break;
                    case 2:
                        sortType = "desc";
                        iv_arrow_1.setImageResource(R.mipmap.icon_brand_daoxu);
                        iv_arrow_1.setTag(1);
                        break;
                }
                isloading = false;
                footerView.setVisibility(View.GONE);
                // Resets the other header's tag, so switching to header 2 later starts again at
                // asc.
                iv_arrow_2.setTag(0);
                mData.clear();
                pageNum = 1;
                recyclerViewl.getRecycledViewPool().clear();
                tradeMartStoreAdapter.notifyDataSetChanged();
                // The request uses its own arguments, so assigning sort after this call still
                // affects only later load-more pages.
                getData(mKeyword, itemPosition, "soldNum", sortType, "1");
                sort = "soldNum";
                revertSort(0);
                revertSort(2);

                break;
            case 2:
                tv_2.setTextColor(activity.getResources().getColor(R.color.text_ff3));

                int tag2 = (Integer) iv_arrow_2.getTag();
                switch (tag2) {
                    case 0:
                    case 1:
                        sortType = "asc";
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                        iv_arrow_2.setTag(2);
                        break;
                    case 2:
                        sortType = "desc";
                        iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
                        iv_arrow_2.setTag(1);
                        break;
                }
                isloading = false;
                footerView.setVisibility(View.GONE);

                mData.clear();
                iv_arrow_1.setTag(0);
                pageNum = 1;
                sort = "shopEntAt";
                recyclerViewl.getRecycledViewPool().clear();
                tradeMartStoreAdapter.notifyDataSetChanged();
                getData(mKeyword, itemPosition, "shopEntAt", sortType, "1");
                revertSort(0);
                revertSort(1);

                break;
        }
    }

    private void revertSort(int i) {
        switch (i) {
            case 0:
                tv_0.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_0.setImageResource(R.mipmap.action_down_icon);
                break;
            case 1:
                tv_1.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_1.setImageResource(R.mipmap.icon_brand_org);
                break;
            case 2:
                tv_2.setTextColor(activity.getResources().getColor(R.color.black));
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
                break;
        }
    }


    /**
     * Reloads page 1 with a new position filter, keeping the current sort. mData is not cleared
     * here; the response clears it because isloading is false.
     */
    public void chackItemPosition(String position){
        Log.e("itemPosition--->>>",position);
        itemPosition=position;
        pageNum=1;
        isloading=false;
        getData(mKeyword,position,sort,sortType,pageNum+"");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.fragment_trade_mart_store, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Header 0 opens a drop-down instead of cycling a direction. The drop-down rotates
        // iv_arrow_0 itself.
        mDropDownView.setRotateView(iv_arrow_0);
        mDropDownView.setOnDropItemSelectListener(new DropDownView.OnDropItemSelectListener() {
            @Override
            public void onItemSelect(String item, int position) {
                tv_0.setText(item);
                // The item whose text is 综合 selects the default sort. Any other item selects
                // fresh.
                if ("综合".equals(item)) {
                    zongHeAction();
                } else {
                    freshAction();
                }
            }
        });
        // changeSort casts these tags to Integer, so they must be set before any sort click. Tags
        // 1 and 2 start at 0, so the first click gives asc.
        iv_arrow_0.setTag(2);

        iv_arrow_1.setTag(0);
        iv_arrow_2.setTag(0);

        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        // Starts hidden. The sort resets also hide it again.
        footerView.setVisibility(View.GONE);

        tradeMartStoreAdapter = new TradeMartStoreAdapter(activity, mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewl.setLayoutManager(linearLayoutManager);
        recyclerViewl.getItemAnimator().setChangeDuration(0);
        recyclerViewl.setHasFixedSize(true);
        recyclerViewl.getRecycledViewPool().clear();
        recyclerViewl.setAdapter(tradeMartStoreAdapter);
        recyclerViewl.removeAllViews();
        // Pull-to-refresh is off, which is why onRefresh below does nothing.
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
                    // Example: with 3 pages, pageNum 2 becomes 3 and page "3" is requested. When
                    // pageNum already equals 3, the footer only shows "no more" and no request is
                    // sent.
                    if (urlCategroyPage == pageNum) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        reSetfootview();
                        pageNum += 1;
                        // Each branch passes the current sort name through. A sort value outside
                        // these five sends no request.
                        if (sort.equals("")) {
                            getData(mKeyword, itemPosition, "",sortType, pageNum+"");
                        } else if (sort.equals("default")) {
                            getData(mKeyword, itemPosition, "default", sortType, pageNum+"");
                        } else if (sort.equals("soldNum")) {
                            getData(mKeyword, itemPosition, "soldNum",sortType, pageNum + "");
                        } else if (sort.equals("shopEntAt")) {
                            if (sortType.equals("asc")) {
                                getData(mKeyword, itemPosition, "shopEntAt", sortType, pageNum + "");
                            } else if (sortType.equals("desc")) {
                                getData(mKeyword, itemPosition, "shopEntAt", sortType, pageNum + "");
                            }
                        }else if (sort.equals("fresh")){
                            getData(mKeyword, itemPosition, "fresh",sortType, pageNum + "");
                        }
                    }
                } else {
                    // With no network the page number is left unchanged and the footer is released
                    // at once.
                    ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    recyclerViewl.loadMoreComplete();
                }
            }
        });

        tradeMartStoreAdapter.setOnItemClickLitener(new TradeMartStoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // First load when the view is ready: page 1 with the default sort, no position filter and
        // an empty keyword unless arguments gave one.
        getData(mKeyword, itemPosition, sort,sortType, pageNum + "");
    }

    protected void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    /**
     * pageNum is passed as a string and the shared field is not changed here. With no network it
     * returns before any request, so no callback runs and the previous list stays.
     */
    private void getData(String keyword, String itemPosition, String sort, String sortType, String pageNum) {

        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(this.activity, "网络好像有点问题\n    请检查后重试");
            return;
        }
        if (!isloading) {
            // Only first-page loads show the blocking dialog. The callback checks the same flag to
            // dismiss it, so isloading should not change while a request is pending.
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        }
        ShopManager.getInstance().getSearchTradeMartStoreResult(keyword,itemPosition, sort,sortType,sellerType,pageNum,
          new HttpPostListener<SearchStoreResultInfo>() {
            @Override
            public void onResult(int resultState, HttpResult<SearchStoreResultInfo> resultInfo) {
                if (!isloading) {
                    activity.dismissCustomDialog();
                }
                // Only status 200 changes the list; any other status dismisses the dialog, or on
                // load-more steps the page back and completes the footer.
                if (resultState == 200) {
                    if (!isloading) {
                        // A first-page response replaces the list, while a load-more response
                        // appends to it.
                        mData.clear();
                        tradeMartStoreAdapter.notifyDataSetChanged();
                    }
                    SearchStoreResultInfo searchResultInfo = resultInfo.getData();
                    if (searchResultInfo != null && searchResultInfo.getStoreSearchResult() != null && searchResultInfo.getStoreSearchResult().getStorePage() != null) {
                        // Stored even when the list is empty, so onLoadMore stops once pageNum
                        // reaches this count.
                        urlCategroyPage = searchResultInfo.getStoreSearchResult().getStorePage().getPages();
                        if (searchResultInfo.getStoreSearchResult().getStorePage().getList() != null && searchResultInfo.getStoreSearchResult().getStorePage().getList().size() > 0) {
                            mData.addAll(searchResultInfo.getStoreSearchResult().getStorePage().getList());
                            recyclerViewl.getRecycledViewPool().clear();
                            tradeMartStoreAdapter.notifyDataSetChanged();
                            recyclerViewl.loadMoreComplete();
                            if (mData.size()==0){
                                reSetfootview();
                                iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                ll_nogood.setVisibility(View.VISIBLE);
                            }else{
                                ll_nogood.setVisibility(View.GONE);
                            }

                        } else {
                            // An empty or null list shows the "no goods" prompt when no rows are
                            // shown, and puts the footer back into its loading state.
                            reSetfootview();
                            recyclerViewl.loadMoreComplete();
                            if (mData.size()==0){
                                iv_prompt1.setImageResource(R.mipmap.newpdnone);
                                ll_nogood.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (isloading) {
                    // Example: a failed request for page 3 sets pageNum back to 2, so the next
                    // load-more asks for page 3 again.
                    TradeMartStoreFragment.this.pageNum--;
                    recyclerViewl.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sort_0:
                // The drop-down opens and closes on header 0. Headers 1 and 2 close it before
                // re-sorting.
                mDropDownView.toggerMenu();
                break;
            case R.id.rl_sort_1:
                mDropDownView.closeMenu();
                changeSort(1);
                break;
            case R.id.rl_sort_2:
                mDropDownView.closeMenu();
                changeSort(2);
                break;
        }
    }

    /**
     * Restarts from page 1 with the fresh sort and the current sortType. changeSort(0) then
     * highlights header 0 and resets the icons of headers 1 and 2.
     */
    private void freshAction() {
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNum = 1;
        recyclerViewl.getRecycledViewPool().clear();
        tradeMartStoreAdapter.notifyDataSetChanged();
        getData(mKeyword, itemPosition, "fresh", sortType, "1");
        sort = "fresh";
        changeSort(0); //通知排序
    }

    /**
     * Same reset as freshAction, but with the default sort, for the 综合 drop-down item.
     */
    private void zongHeAction() {
        isloading = false;
        footerView.setVisibility(View.GONE);
        iv_arrow_2.setTag(0);
        mData.clear();
        pageNum = 1;
        recyclerViewl.getRecycledViewPool().clear();
        tradeMartStoreAdapter.notifyDataSetChanged();
        getData(mKeyword, itemPosition, "default", sortType, "1");
        sort = "default";
        changeSort(0);
    }

}
