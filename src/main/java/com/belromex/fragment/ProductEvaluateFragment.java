/*
 * Lists a product's reviews in an XRecyclerView, loading them page by page in two phases: real
 * reviews through getEvaluateReal, then system reviews through getEvaluateSystem. When the server
 * marks the real list's last page, the footer shows an end message and an add-other row, and
 * isSysEvaluate switches later load-more calls to the system source. Tapping that row fetches the
 * first system page directly. mData accumulates every loaded page and is shared by all callbacks.
 * setItemId, setIsImage, setMatchScore and setCount take effect only if called before initData
 * reads them.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.ProductEvaluateAdapter;
import com.belromex.data.ProductEvaluatItem;
import com.belromex.data.ProductEvaluateInfo;
import com.belromex.manager.ShopManager;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ProductEvaluateFragment extends SupportFragment {
    private KJActivity activity;
    private ProductEvaluateAdapter mAdapter;
    /**
     * Accumulated reviews from both phases; refresh replaces it with the first real page, and
     * later pages are appended to it.
     */
    private ArrayList<ProductEvaluatItem> mData = new ArrayList<>();
    private String itemId = "";
    /**
     * Next real page to request; it starts at 1 and refresh resets it.
     */
    private int pageNum = 1;
    /**
     * Next system page to request; refresh resets it to 1, and it advances only after a system
     * page is added.
     */
    private int sysPageNum = 1;
    private boolean isLastPage = false;
    private boolean isSysLastPage = false;
    /**
     * When true, onLoadMore requests system reviews instead of real ones.
     */
    private boolean isSysEvaluate = false;
    private float matchScore;

    @BindView(id = R.id.lly_desc)
    private LinearLayout lly_desc;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    @BindView(id = R.id.rc_evaluate)
    private XRecyclerView rc_evaluate;

    // 底部脚布局也Progerss
    private ProgressBar progressBar;
    private TextView message;
    private View footerView;

    @BindView(id = R.id.ratingBar)
    private RatingBar ratingBar;

    @BindView(id = R.id.tv_match_score)
    private TextView tv_match_score;

    /**
     * Sent as a string with real-review requests; 0 shows lly_desc, any other value hides it.
     */
    private int isImage;

    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    /**
     * Zero or negative shows the empty-state layout in initData.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected View inflaterView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (KJActivity) getActivity();
        // The footer and its children are created here, before initData registers the click and
        // adds the footer; rly_add_other and tv_add_other are declared further down.
        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout,null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        rly_add_other = (RelativeLayout) footerView.findViewById(R.id.rly_add_other);
        tv_add_other = (TextView) footerView.findViewById(R.id.tv_add_other);
        return View.inflate(getActivity(), R.layout.fragment_product_evaluate, null);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    public void setMatchScore(float matchScore) {
        this.matchScore = matchScore;
    }

    /**
     * Restores the spinner and loading text, undoing the end-of-list state before a fresh first
     * page.
     */
    private void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    @Override
    protected void initData() {
        super.initData();
        iv_prompt.setImageResource(R.mipmap.product_see_evaluate_empty);
        tv_prompt.setText("商品还没有评价");
        if (count <= 0) {
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.GONE);
        }
        ratingBar.setRating(matchScore);
        // Concatenation with "" turns the float into text, e.g. 4.5f becomes "4.5".
        tv_match_score.setText("" + matchScore);
        // tv_add_other lives in the footer, so its taps arrive in widgetClick.
        tv_add_other.setOnClickListener(this);
        mData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_evaluate.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off; the first load comes from the direct refresh() call at the end
        // of this method.
        rc_evaluate.setPullRefreshEnabled(false);
        // The adapter starts empty and is filled by refresh and the load-more callbacks.
        mAdapter = new ProductEvaluateAdapter(new ArrayList<ProductEvaluatItem>(), activity);
        mAdapter.notifyDataSetChanged();
        rc_evaluate.setAdapter(mAdapter);
        if (isImage == 0) {
            lly_desc.setVisibility(View.VISIBLE);
        } else {
            lly_desc.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(pra);
        rc_evaluate.addFootView(footerView);
        rc_evaluate.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
            @Override
            public void onLoadMore() {
                if (!isSysEvaluate) {
                    if (!isLastPage) {
                        // After refresh has loaded page 1, pageNum is 2, so "2" is sent here.
                        ShopManager.getInstance().getEvaluateReal(pageNum + "", itemId, isImage + "",
                                new HttpPostListener<ProductEvaluateInfo>() {
                            @Override
                            public void onResult(int status, HttpResult<ProductEvaluateInfo> data) {
                                activity.dismissCustomDialog();
                                if (status == 200) {
                                    if (data.getData().comments != null) {
                                        // The !isLastPage check keeps pages from being appended
                                        // once the last real page has been handled.
                                        if (data.getData().comments.list != null && !isLastPage) {
                                            mData.addAll(data.getData().comments.list);
                                            mAdapter.refresh(mData);
                                            pageNum++;
                                            // On a non-final page the list is released for the
                                            // next load. On the final page it is released below,
                                            // after the end message and add-other row are shown.
                                            if (!data.getData().comments.isLastPage) {
                                                rc_evaluate.loadMoreComplete();
                                            }
                                        }
                                        if (data.getData().comments.isLastPage) {
                                            isLastPage = true;
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            message.setText("没有更多了");
                                            rly_add_other.setVisibility(View.VISIBLE);
                                            // Switches the next load-more to the system branch
                                            // below.
                                            isSysEvaluate = true;
                                            rc_evaluate.loadMoreComplete();
                                            // loadMoreComplete hides the footer; it stays shown
                                            // with the end message and the add-other row.
                                            footerView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // A non-200 status releases the loading state, and pageNum is
                                    // unchanged, so the same page can be requested again.
                                    rc_evaluate.loadMoreComplete();
                                }
                            }
                        });
                    }
                } else {
                    if (!isSysLastPage) {
                        ShopManager.getInstance().getEvaluateSystem(sysPageNum + "", itemId,
                                new HttpPostListener<ProductEvaluateInfo>() {
                            @Override
                            public void onResult(int status, HttpResult<ProductEvaluateInfo> data) {
                                activity.dismissCustomDialog();
                                if (status == 200) {
                                    if (data.getData().comments != null) {
                                        // Pages arriving after the last system page has been
                                        // recorded are not appended.
                                        if (!isSysLastPage) {
                                            if (data.getData().comments.list != null) {
                                                mData.addAll(data.getData().comments.list);
                                            }
                                            // The adapter is refreshed and sysPageNum advances
                                            // even when the page's list is null.
                                            mAdapter.refresh(mData);
                                            sysPageNum++;
                                            rc_evaluate.loadMoreComplete();
                                        }
                                        // At the last system page only the end message is shown;
                                        // no add-other row appears in this phase.
                                        if (data.getData().comments.isLastPage) {
                                            isSysLastPage = true;
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            message.setText("没有更多了");
                                        }
                                    }
                                } else {
                                    rc_evaluate.loadMoreComplete();
                                }
                            }
                        });
                    }
                }
            }
        });

        refresh();

    }

    /**
     * Restarts from the first real page. pageNum and sysPageNum return to 1, and the loading
     * dialog stays up until the callback dismisses it.
     */
    private void refresh() {
        reSetfootview();
        pageNum = 1;
        sysPageNum = 1;
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getEvaluateReal(pageNum + "", itemId, isImage + "",
                new HttpPostListener<ProductEvaluateInfo>() {
            @Override
            public void onResult(int status, HttpResult<ProductEvaluateInfo> data) {
                activity.dismissCustomDialog();
                // The refresh state is ended whatever the status.
                rc_evaluate.refreshComplete();
                if (status == 200) {
                    if (data.getData().comments != null && data.getData().comments.list != null) {
                        // mData now refers to the returned list itself, so later addAll calls
                        // append to it.
                        mData = data.getData().comments.list;
                        mAdapter.refresh(data.getData().comments.list);
                        // pageNum moves from 1 to 2 after the first page.
                        pageNum++;
                        // When the first page is also the last, the end state matches the
                        // load-more case: end message, add-other row and system mode.
                        if (data.getData().comments.isLastPage) {
                            isLastPage = true;
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            message.setText("没有更多了");
                            rly_add_other.setVisibility(View.VISIBLE);
                            isSysEvaluate = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Filled from the footer in inflaterView.
     */
    private RelativeLayout rly_add_other;
    private TextView tv_add_other;

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_other:
                // Set before the request, so any load-more triggered meanwhile also goes to the
                // system source.
                isSysEvaluate = true;
                tv_add_other.setEnabled(false);
                ShopManager.getInstance().getEvaluateSystem(sysPageNum + "", itemId,
                        new HttpPostListener<ProductEvaluateInfo>() {
                    @Override
                    public void onResult(int status, HttpResult<ProductEvaluateInfo> data) {
                        activity.dismissCustomDialog();
                        tv_add_other.setEnabled(true);
                        if (status == 200) {
                            // After a successful response the add-other row is hidden, so it can
                            // be tapped only once per end state.
                            rly_add_other.setVisibility(View.GONE);
                            if (data.getData().comments != null) {
                                // Unlike the load-more path, the last-page flag is recorded before
                                // the list is appended.
                                if (data.getData().comments.isLastPage) {
                                    isSysLastPage = true;
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    message.setText("没有更多了");
                                }
                                // Only a non-empty list advances sysPageNum, so an empty page
                                // leaves the next request on the same page number.
                                if (data.getData().comments.list != null && data.getData().comments.list.size() > 0) {
                                    mData.addAll(data.getData().comments.list);
                                    mAdapter.refresh(mData);
                                    sysPageNum++;
                                    rc_evaluate.loadMoreComplete();
                                }
                            }
                        } else {
                            rc_evaluate.loadMoreComplete();
                        }
                    }
                });
                break;
        }
    }
}
