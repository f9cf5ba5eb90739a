/*
 * Shows the products of one promotion, identified by the active_id intent extra, as a paged list.
 * The list can be sorted and switched between a two-column grid and a single column. getYhData
 * loads a first page and replaces both the shared list and the adapter. The load-more callback
 * calls getLoadMoreData, which appends the next page to the existing adapter, so a full load must
 * come before any load-more. mPageNum, netPafes and DataType carry paging and sort state between
 * these calls, and togle holds the layout mode that is copied into every item's toggle field.
 */
package com.belromex.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.YhAdapter;
import com.belromex.bean.YhItemListInfo;
import com.belromex.bean.YhResultInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class YHActivity extends SwipeBackActivity {

    /**
     * Sort strings passed as the sort argument of ShopManager.getYhData; the default ordering
     * sends an empty string instead.
     */
    private static final String SOLDNUM = "sold_num desc";
    private static final String PRICE_UP = "sale_price asc";
    private static final String PRICE_DOWN = "sale_price desc";
    public static YHActivity yhActivity = null;
    @BindView(id = R.id.yh_title)
    private TitleView yh_title;               //标题
    @BindView(id = R.id.yh_recyclerview)
    private XRecyclerView recyclerView;
    @BindView(id = R.id.changeview, click = true)
    private RelativeLayout changeview;
    @BindView(id = R.id.changeview_icon)
    private ImageView changeview_icon;//列表切换
    @BindView(id = R.id.tv_active_name1)
    private TextView tv_active_name1;        //活动名称
    @BindView(id = R.id.tv_active_name2)
    private TextView tv_active_name2;        //活动名称
    @BindView(id = R.id.rl_sort_0, click = true)
    private RelativeLayout rl_sort_0;        //综合排序
    @BindView(id = R.id.tv_0)
    private TextView tv_0;
    @BindView(id = R.id.rl_sort_1, click = true)
    private RelativeLayout rl_sort_1;        //销量排序
    @BindView(id = R.id.tv_1)
    private TextView tv_1;
    @BindView(id = R.id.rl_sort_2, click = true)
    private RelativeLayout rl_sort_2;        //价格排序
    @BindView(id = R.id.tv_2)
    private TextView tv_2;
    @BindView(id = R.id.iv_arrow_2)
    private ImageView iv_arrow_2;//箭头图片
    private GridLayoutManager mGridLayoutManager;
    /**
     * Layout mode: 1 is the two-column grid, 2 the single column. Both loaders copy it into each
     * item, and getYhData also passes it to each new adapter.
     */
    private int togle = 1;
    /**
     * Direction for the next price-sort click: 0 requests ascending, 1 descending. The sales and
     * default sorts reset it to 0.
     */
    private int price_togle = 0;
    private String activeName;
    private String activeName2;
    private String activeId;
    private YhAdapter mYhAdapter;
    /**
     * Current sort string, reused by load-more and refresh so that extra pages keep the chosen
     * order.
     */
    private String DataType = "";//综合排序

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yh);

    }

    @Override
    public void initData() {
        yhActivity = this;
        if (NetWorkUtils.isNetworkAvailable(YHActivity.this)) {
            layout_empty.setVisibility(View.GONE);
        }
        initTitleView();
        Intent intent = getIntent();
        activeId = intent.getStringExtra("active_id");
        activeName = intent.getStringExtra("active_name");
        activeName2 = intent.getStringExtra("active_name_new");
        // When both extras carry the same name, only the first label shows it. Otherwise the
        // second label shows active_name and the first shows active_name_new. An empty value in
        // either one also hides the second label.
        if (activeName.equals(activeName2)) {
            tv_active_name2.setVisibility(View.GONE);
        } else {
            tv_active_name2.setText(activeName);
        }
        if (activeName2.equals("") || activeName.equals("")) {
            tv_active_name2.setVisibility(View.GONE);
        }
        tv_active_name1.setText(activeName2);
        // First load: default order, page 1.
        getYhData(activeId, "", "1");
    }

    private void initTitleView() {
        yh_title.setTitleText("优惠活动");
        yh_title.setLeftClick(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yhActivity == this) {
            yhActivity = null;
        }
    }

    //网络获取优惠数据
    private void getYhData(String gourpId, String sort, String page_no) {
        // Without a network no request is made and only the empty layout with its reload button is
        // shown.
        if (NetWorkUtils.isNetworkAvailable(YHActivity.this)) {
            layout_empty.setVisibility(View.GONE);
            showCustomDialog(getResources().getString(
                    R.string.loading));
            ShopManager.getInstance().getYhData(gourpId, sort, page_no,
                    new HttpPostListener<YhResultInfo>() {
                        @Override
                        public void onResult(int statusCode,
                                             HttpResult<YhResultInfo> result) {
                            dismissCustomDialog();
                            if (statusCode == 200) {
                                // A full load replaces the list rather than appending, so a new
                                // sort starts from its own first page.
                                list.clear();
                                YhResultInfo yhResultInfo = result.getData();
                                // Stores the total page count that onLoadMore compares against.
                                // With a single page, the load-more state is ended right away.
                                YHActivity.this.netPafes = yhResultInfo.totalPage;
                                list.addAll(yhResultInfo.list);
                                if (netPafes == 1) {
                                    recyclerView.loadMoreComplete();// 上拉加载完成
                                }
                                // Copies the current layout mode into every item so that rows are
                                // drawn in the matching style.
                                if (togle == 1) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).toggle = 1;
                                    }
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).toggle = 2;
                                    }
                                }

                                // A new adapter is built and set on every full load;
                                // getLoadMoreData relies on this instance and calls onRresh on it.
                                mYhAdapter = new YhAdapter(YHActivity.this,
                                        yhResultInfo.list, togle);
                                mYhAdapter.setOnItemClickLitener(new YhAdapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view,
                                                            int position) {
                                        if (!FastClickUtils.isFastDoubleClick()) {
                                            // Subtracts one from the reported position to index
                                            // list, so position 1 opens list.get(0). The product
                                            // id goes to SecondActivity with type 10.
                                            final String mProductId = list
                                                    .get(position - 1).id
                                                    + "";
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 10);
                                            bundle.putString("productId",
                                                    mProductId);
                                            showActivity(YHActivity.this,
                                                    SecondActivity.class,
                                                    bundle);
                                        }
                                    }
                                });
                                recyclerView.setAdapter(mYhAdapter);
                            } else {
                                // On failure the list was not cleared, so the previous items stay
                                // on screen behind the error toast.
                                ToastUtils.showMessage(YHActivity.this, "服务器出错");
                            }
                        }
                    });
        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
    }

    //加载更多
    private void getLoadMoreData(String gourpId, String sort, String page_no) {
        if (NetWorkUtils.isNetworkAvailable(YHActivity.this)) {
            layout_empty.setVisibility(View.GONE);
            ShopManager.getInstance().getYhData(gourpId, sort, page_no,
                    new HttpPostListener<YhResultInfo>() {
                        @Override
                        public void onResult(int statusCode,
                                             HttpResult<YhResultInfo> result) {
                            if (statusCode == 200) {

                                YhResultInfo yhResultInfo = result.getData();
                                // Appends to the existing list, then reapplies the layout mode to
                                // all items, old and new, before handing the whole list to the
                                // adapter.
                                list.addAll(yhResultInfo.list);
                                if (togle == 1) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).toggle = 1;
                                    }
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).toggle = 2;
                                    }
                                }
                                mYhAdapter.onRresh(list);
                                recyclerView.loadMoreComplete();// 上拉加载完成
                            } else {
                                // Undoes the increment made in onLoadMore so the same page is
                                // requested again. For example, if page 2 fails, mPageNum returns
                                // to 1 and the next scroll asks for page 2 again.
                                mPageNum--;
                                recyclerView.loadMoreComplete();// 上拉加载完成
                                ToastUtils.showMessage(YHActivity.this, "服务器出错");
                            }
                        }
                    });
        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Items shown so far; shared by both loaders, the item click handler and the layout switch.
     */
    private ArrayList<YhItemListInfo> list = new ArrayList<YhItemListInfo>();

    private ProgressBar foot_progress;
    private TextView foot_text;
    private int mPageNum = 1;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;
    @BindView(id = R.id.empty_title)
    private TitleView empty_title;

    /**
     * Total pages reported by the last full load. It starts at 1, so load-more stays idle until
     * the server reports more pages.
     */
    private int netPafes = 1;

    @Override
    public void initWidget() {
        tv_prompt.setText("加载失败, 请点击重新加载");
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        empty_title.setVisibility(View.VISIBLE);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setOnClickListener(this);
        changeview.setOnClickListener(this);
        rl_sort_0.setOnClickListener(this);
        rl_sort_1.setOnClickListener(this);
        rl_sort_2.setOnClickListener(this);
        // Starts as a two-column grid, matching togle 1; the layout switch changes the span count
        // to 1 and back.
        mGridLayoutManager = new GridLayoutManager(YHActivity.this, 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Pull-to-refresh is off and only load-more at the bottom is used, so onRefresh stays
        // empty.
        recyclerView.setPullRefreshEnabled(false);
        View footView = LayoutInflater.from(this).inflate(
                R.layout.loading_page_layout, null);
        foot_progress = (ProgressBar) footView.findViewById(R.id.progressbar);
        foot_text = (TextView) footView.findViewById(R.id.message);
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(pra);
        recyclerView.addFootView(footView);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Pages are fetched one at a time while below the total. With netPafes 3,
                // successive scrolls request pages 2 and 3, and the next scroll only switches the
                // footer to its "no more" text.
                if (mPageNum < netPafes) {
                    mPageNum++;
                    getLoadMoreData(activeId, DataType, mPageNum + "");
                } else {
                    foot_progress.setVisibility(View.GONE);
                    foot_text.setText("没有更多了");
                }
            }

        });
    }

    /**
     * Resets paging to page 1 and the footer to its loading state before a fresh load. With no
     * network it changes nothing, and the following getYhData shows the empty layout.
     */
    private void iniLoading() {
        if (NetWorkUtils.isNetworkAvailable(YHActivity.this)) {
            mPageNum = 1;
            foot_progress.setVisibility(View.VISIBLE);
            foot_text.setText("加载中");
            recyclerView.loadMoreComplete();// 上拉加载完成
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back://返回
                finish();
                break;
            case R.id.tv_refresh:
                iniLoading();
                // mPageNum is 1 here when online, because iniLoading has just reset it.
                getYhData(activeId, DataType, mPageNum + "");
                break;
            case R.id.rl_sort_0://综合排序
                price_togle = 0;
                iniLoading();
                DataType = "";
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
                tv_0.setTextColor(getResources().getColor(R.color.red));
                tv_1.setTextColor(getResources().getColor(R.color.text_333));
                tv_2.setTextColor(getResources().getColor(R.color.text_333));
                getYhData(activeId, DataType, "1");
                break;

            case R.id.rl_sort_1://销量排序
                price_togle = 0;
                iniLoading();
                DataType = SOLDNUM;
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
                tv_1.setTextColor(getResources().getColor(R.color.red));
                tv_0.setTextColor(getResources().getColor(R.color.text_333));
                tv_2.setTextColor(getResources().getColor(R.color.text_333));
                getYhData(activeId, DataType, "1");
                break;
            // Each price click alternates the order: first ascending, then descending, then
            // ascending again, with the arrow icon showing the order requested.
            case R.id.rl_sort_2://价格排序
                iniLoading();
                tv_2.setTextColor(getResources().getColor(R.color.red));
                tv_0.setTextColor(getResources().getColor(R.color.text_333));
                tv_1.setTextColor(getResources().getColor(R.color.text_333));
                if (price_togle == 0) {
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
                    DataType = PRICE_UP;
                    getYhData(activeId, DataType, "1");
                    price_togle = 1;
                } else {
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
                    DataType = PRICE_DOWN;
                    getYhData(activeId, DataType, "1");
                    price_togle = 0;
                }
                break;
            case R.id.changeview://列表切换
                // Switches the layout mode locally without a new request: items get the new toggle
                // value, the grid span changes between 2 and 1, and the icon follows.
                if (togle == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).toggle = 2;
                    }
                    mGridLayoutManager.setSpanCount(1);
                    changeview_icon.setImageResource(R.mipmap.sort_vt);
                    togle = 2;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).toggle = 1;
                    }
                    mGridLayoutManager.setSpanCount(2);
                    changeview_icon.setImageResource(R.mipmap.sort_hz);
                    togle = 1;
                }
                // Drops cached item views so that views built for the previous mode are not reused
                // for the new one.
                recyclerView.getRecycledViewPool().clear();
                // 数据尚未加载时适配器为空
                if (mYhAdapter != null) {
                    mYhAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
