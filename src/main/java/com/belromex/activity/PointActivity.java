/*
 * Shows the user's available points and a paged list of point records in an XRecyclerView. The
 * list can be filtered by type "1", "2" or "3" through tab labels that exist twice: once in the
 * inflated list header and once in ll_root_nvg, which appears only after scrolling past the header
 * image. initData starts with the first page of type "1". A tab click or the retry button resets
 * paging with iniLoading and then does a fresh load. Scrolling to the end asks getData for the
 * next page until pageNum reaches the page count from the server. pointType, pageNum and pageSize
 * carry the current filter and paging state between these calls.
 */
package com.belromex.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.PointesAdapter;
import com.belromex.bean.PointListInfo;
import com.belromex.bean.PointsResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class PointActivity extends SwipeBackActivity  {
    /**
     * Rows bound to mAdapter. A fresh load replaces it with the server's list object, and
     * load-more appends into that same object.
     */
    private ArrayList<PointListInfo> mData = new ArrayList<>();
    @BindView(id = R.id.point_xrecyclerview)
    private XRecyclerView xRecyclerView;
    private PointesAdapter mAdapter;
    /**
     * pageNum is the 1-based page last requested. pageSize is not a size: it holds the total page
     * count (pointPage.pages), and load-more stops once pageNum reaches it.
     */
    private int pageNum = 1, pageSize;

    private TitleView titlt_point;
    private FrameLayout fram_point_head;
    private ImageView iv_point_head;

    private TextView tv_point_head;

    private TextView point_head_all;

    @BindView(id = R.id.view_point_head_all_line)
    private View view_point_all_line;

    @BindView(id = R.id.view_point_head_in_line)
    private View view_point_in_line;

    @BindView(id = R.id.view_point_head_out_line)
    private View view_point_out_line;

    private TextView point_head_in;

    private TextView point_head_out;

    private TextView foot_text;

    private ProgressBar foot_progress;

    private View view_point_head_all_line;

    private View view_point_head_in_line;

    private View view_point_head_out_line;

    private LinearLayout ll_point_rule;

    /**
     * Running sum of vertical scroll deltas, compared with the header image height to decide
     * whether ll_root_nvg is shown.
     */
    private int totalDy = 0;

    /**
     * Tab labels found in the activity layout rather than the header. They get the same click
     * handler and colours as the header copies, so both tab rows stay in step.
     */
    private TextView getPoint_head_all_main;

    private TextView getPoint_head_in_main;

    private TextView getPoint_head_out_main;

    @BindView(id = R.id.ll_root_nvg)
    private LinearLayout ll_root_nvg;

    /**
     * Set in initData and cleared when this instance is destroyed.
     */
    public static PointActivity pointActivity;

    /**
     * Type codes passed as the type argument of getPointData and kept in pointType.
     */
    private static final String POINT_ALL = "1";
    private static final String POINT_IN = "2";
    private static final String POINT_OUT = "3";
    /**
     * Filter currently shown. Load-more and retry reuse it, so a tab click must set it before
     * those can run.
     */
    private String pointType = POINT_ALL;


    @BindView(id = R.id.empty_title)
    private TitleView empty_title;

    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.tv_refresh,click = true)
    private TextView tv_refresh;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_point);
    }
    @Override
    public void initData() {
        super.initData();
        // Published to the static field here; onDestroy clears it again only if it still refers to
        // this instance.
        pointActivity = this;
        initTitle();
        getData(POINT_ALL,1);
    }
    private void initTitle() {
        titlt_point = (TitleView) findViewById(R.id.titlt_point);
        titlt_point.setTitleText("我的积分");
        titlt_point.setTitleTextColor(this.getResources().getColor(R.color.text_333));
        titlt_point.setTitlebarBackground(this.getResources().getColor(R.color.white));
        titlt_point.setLeftClick(this);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        // Header inflated without a parent. It holds the balance text, the header tab copies and
        // the rule link, and becomes the first item of the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_point_head,null);

        //header
        fram_point_head = (FrameLayout) headView.findViewById(R.id.fram_point_head);
        tv_point_head = (TextView) headView.findViewById(R.id.tv_point_head);
        iv_point_head = (ImageView) headView.findViewById(R.id.iv_point_head);

        point_head_all = (TextView) headView.findViewById(R.id.point_head_all);
        point_head_in = (TextView) headView.findViewById(R.id.point_head_in);
        point_head_out = (TextView) headView.findViewById(R.id.point_head_out);

        view_point_head_all_line = headView.findViewById(R.id.view_point_head_all_line);
        view_point_head_in_line = headView.findViewById(R.id.view_point_head_in_line);
        view_point_head_out_line = headView.findViewById(R.id.view_point_head_out_line);

        // These lookups use the activity layout, not headView, so they get the ll_root_nvg copies
        // of the same ids.
        getPoint_head_all_main = (TextView) findViewById(R.id.point_head_all);
        getPoint_head_in_main= (TextView) findViewById(R.id.point_head_in);
        getPoint_head_out_main= (TextView) findViewById(R.id.point_head_out);

        ll_point_rule = (LinearLayout) headView.findViewById(R.id.ll_point_rule);
        ll_point_rule.setOnClickListener(this);
        point_head_all.setOnClickListener(this);
        point_head_in.setOnClickListener(this);
        point_head_out.setOnClickListener(this);

        getPoint_head_all_main.setOnClickListener(this);
        getPoint_head_in_main.setOnClickListener(this);
        getPoint_head_out_main.setOnClickListener(this);
        // Pull-to-refresh is turned off. New data comes only from tab clicks, retry and load-more,
        // which is why onRefresh below is empty.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.addHeaderView(headView);

        // Footer that shows the loading state. onLoadMore switches it to the no-more text, and
        // iniLoading sets it back to loading.
        View footView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout,null);
        foot_progress = (ProgressBar) footView.findViewById(R.id.progressbar);
        foot_text = (TextView) footView.findViewById(R.id.message);
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(pra);
        xRecyclerView.addFootView(footView);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // push the empty view below the header and title once their sizes are known
        ViewTreeObserver vto = fram_point_head.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the margin is set only on the first
                // layout pass, when the header has a height.
                fram_point_head.getViewTreeObserver() .removeGlobalOnLayoutListener(this);
                int height = fram_point_head.getHeight();
                fram_point_head.getWidth();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                // The empty view starts just below the header and the title bar. For example, a
                // header of 400 px and a title of 120 px give a top margin of 520 px. These are
                // FrameLayout params, so they only take effect if layout_empty sits in a
                // FrameLayout.
                lp.setMargins(0,height+titlt_point.getHeight(),0,0);
                layout_empty.setLayoutParams(lp);
            }
        });

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is signed, so scrolling back up lowers the sum. The bar stays visible only
                // while the sum is at least the header image height.
                totalDy += dy;
                if (totalDy >= iv_point_head.getHeight()){
                    ll_root_nvg.setVisibility(View.VISIBLE);
                }else {
                    ll_root_nvg.setVisibility(View.GONE);
                }
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With 3 pages, page 1 comes from the fresh load, two load-mores fetch pages 2 and
                // 3, and the next one only shows the no-more text in the footer.
                if (pageNum < pageSize){
                    pageNum++;
                    getData(pointType,2);
                }else {
                    foot_progress.setVisibility(View.GONE);
                    foot_text.setText("没有更多了");
                }
            }
        });

        empty_title.setTitleText("我的积分");
        empty_title.setLeftClick(this);
        tv_prompt.setText("加载失败, 请点击重新加载");
    }
    /**
     * loadType 1 is a fresh load: it shows the dialog, replaces the list and builds a new adapter.
     * loadType 2 appends the next page. The request always uses the current pageNum. Any status
     * other than 200 clears the list on a fresh load and steps pageNum back on load-more.
     */
    private void getData(final String type, final int loadType){
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // Resets the prompt to the no-records image, because the offline branch switches it to
            // the failure image.
            iv_prompt.setImageResource(R.mipmap.point_null);
            if(loadType == 1) {
                showCustomDialog(getResources().getString(R.string.loading));
            }
            // The page number goes out as a string. getData always reads pageNum, so callers set
            // it first: iniLoading resets it to 1 and onLoadMore increments it.
            UserManager.getInstance().getPointData(type, pageNum + "", new HttpPostListener<PointsResultInfo>() {
                @Override
                public void onResult(int statusCode, HttpResult<PointsResultInfo> result) {
                    if(loadType == 1) {
                        PointActivity.this.dismissCustomDialog();
                    }
                    if (statusCode == 200){
                        final PointsResultInfo pointsResultInfo = result.getData();
                        // The page count is refreshed on every success, on fresh loads and on
                        // load-more alike.
                        pageSize = pointsResultInfo.pointPage.pages;
                        if(loadType == 1) {
                            mData.clear();
                            if(pageSize==1) {
                                xRecyclerView.loadMoreComplete();
                            }
                            // A new adapter starts the list again, so the scroll sum starts again
                            // from zero.
                            totalDy = 0;
                            tv_point_head.setText(pointsResultInfo.pointsAccountInfo.enablePoints);
                            // mData now refers to the server's list object. Later load-more pages
                            // are added into it, so the click handler below, which reads
                            // pointsResultInfo.pointPage.list, sees appended rows too.
                            mData = pointsResultInfo.pointPage.list;
                            mAdapter = new PointesAdapter(PointActivity.this, mData);
                            mAdapter.setOnItemClickLitener(new PointesAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Adapter positions count the list's leading items, so the
                                    // record index is position minus 2. For example, position 2 is
                                    // the first record.
                                    String disputeNo  = pointsResultInfo.pointPage.list.get(position - 2).disputeNo;
                                    String tradeNo  = pointsResultInfo.pointPage.list.get(position - 2).tradeNo;

                                    // A value of the string "null" means the field is not set. The
                                    // two checks run one after the other, so a record with both
                                    // values opens both screens.
                                    if (!disputeNo.equals("null")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("disputeNo", disputeNo);
                                        PointActivity.this.showActivity(PointActivity.this, ReturnDetailActivity.class, bundle);
                                    }
                                    if (!tradeNo.equals("null")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderId", tradeNo);
                                        bundle.putInt("type", 26);
                                        PointActivity.this.showActivity(PointActivity.this, SecondActivity.class, bundle);
                                    }
                                }
                            });
                            xRecyclerView.setAdapter(mAdapter);
                            // An empty first page shows the empty view with the no-records text.
                            // The title and retry button are hidden there because the normal title
                            // and header stay in place.
                            if (mData.size() == 0){
                                tv_prompt.setText("您还没有积分记录");
                                empty_title.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }else {
                                layout_empty.setVisibility(View.GONE);
                            }
                        }else {
                            mData.addAll(pointsResultInfo.pointPage.list);
                            mAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                        }
                    } else if (loadType == 1) {
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Making the page count equal to pageNum makes the next onLoadMore show
                        // the no-more text instead of requesting. For example, after a failed load
                        // of page 1 both values are 1.
                        pageSize = pageNum;
                    } else {
                        // onLoadMore already incremented pageNum, so a failed page is rolled back.
                        // That lets the next load-more ask for the same page again.
                        pageNum--;
                        xRecyclerView.loadMoreComplete();
                    }
                }
            });
        }else {
            // Offline load-more also rolls back the increment. For example, a move from page 2 to
            // page 3 returns to 2.
            if (loadType == 2) {
                pageNum--;
                xRecyclerView.loadMoreComplete();
            }
            tv_prompt.setText("加载失败, 请点击重新加载");
            // With no network the full empty screen is shown, with its own title and the retry
            // button, whatever the loadType.
            empty_title.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.VISIBLE);
            tv_refresh.setVisibility(View.VISIBLE);
            iv_prompt.setVisibility(View.VISIBLE);
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        }
    }
    /**
     * Prepares a fresh load: it resets to page 1, puts the footer back into the loading state and
     * clears the list's load-more state. It does nothing to paging when offline, because getData
     * then takes its offline branch.
     */
    private void iniLoading(){
        if (NetWorkUtils.isNetworkAvailable(this)) {
            iv_prompt.setImageResource(R.mipmap.point_null);
            pageNum = 1;
            foot_progress.setVisibility(View.VISIBLE);
            foot_text.setText("加载中");
            xRecyclerView.loadMoreComplete();
        }else {
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        }
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.point_head_all:
                // Each tab colours itself and its twin in ll_root_nvg with the selected colour and
                // the other four labels with the unselected one. It then resets paging before it
                // stores the filter and reloads.
                point_head_all.setTextColor(getResources().getColor(R.color.text_3a));
                getPoint_head_all_main.setTextColor(getResources().getColor(R.color.text_3a));
                point_head_in.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_in_main.setTextColor(getResources().getColor(R.color.text_999));
                point_head_out.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_out_main.setTextColor(getResources().getColor(R.color.text_999));
                iniLoading();
                pointType = POINT_ALL;
                getData(POINT_ALL,1);
                break;
            case R.id.point_head_in:
                point_head_in.setTextColor(getResources().getColor(R.color.text_3a));
                getPoint_head_in_main.setTextColor(getResources().getColor(R.color.text_3a));
                point_head_all.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_all_main.setTextColor(getResources().getColor(R.color.text_999));
                point_head_out.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_out_main.setTextColor(getResources().getColor(R.color.text_999));
                iniLoading();
                pointType = POINT_IN;
                getData(POINT_IN,1);
                break;
            case R.id.point_head_out:
                point_head_out.setTextColor(getResources().getColor(R.color.text_3a));
                getPoint_head_out_main.setTextColor(getResources().getColor(R.color.text_3a));
                point_head_in.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_in_main.setTextColor(getResources().getColor(R.color.text_999));
                point_head_all.setTextColor(getResources().getColor(R.color.text_999));
                getPoint_head_all_main.setTextColor(getResources().getColor(R.color.text_999));
                iniLoading();
                pointType = POINT_OUT;
                getData(POINT_OUT,1);
                break;
            // Retry reloads whichever filter is current, starting again from page 1.
            case R.id.tv_refresh:
                iniLoading();
                getData(pointType,1);
                break;
            case R.id.empty_title:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The check stops a newer instance's reference from being cleared when an older instance
        // is destroyed later.
        if (pointActivity == this) {
            pointActivity = null;
        }
        super.onDestroy();
    }
}
