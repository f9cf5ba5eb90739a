/*
 * Shows timed sale schedules as a horizontal navigation list above a ViewPager, with one
 * YingPanicBuyingItemFragment per schedule. initWidget resets state, wires the navigation adapter,
 * its scroll listener and the page listener, then calls onRefesh if the network is up. onRefesh
 * fetches the product list, replaces mNavigations with the returned schedules and passes them to
 * initHttp. initHttp builds the fragments, tags each schedule by time against the server's now,
 * and selects the current one. The navigation list and the pager keep each other in step through
 * cerentPosition.
 */
package com.belromex.activity;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.PanicNavigationAdapter;
import com.belromex.adapter.YSGPagerAdapter;
import com.belromex.data.YsgProductList;
import com.belromex.data.YsgScheduleInfo;
import com.belromex.fragment.YingPanicBuyingItemFragment;
import com.belromex.manager.ShopManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class YingPanicBuyingActivity extends SwipeBackActivity {
    @BindView(id = R.id.rv_panic_navigation)
    private RecyclerView rv_panic_navigation;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    /**
     * 标题栏左边图片，点击之后结束Activity
     */
    @BindView(id = R.id.titlebar_img_back, click = true)

    private ImageView titlebar_img_back;
    private YSGPagerAdapter pagerAdapter;
    private ArrayList<SupportFragment> mListViews = new ArrayList<>();

    private PanicNavigationAdapter navigationAdapter;
    private ArrayList<YsgScheduleInfo> mNavigations = new ArrayList<>();
    /**
     * Index of the selected schedule, shared by the navigation list and the pager; it is set by
     * clicks, page selection and initHttp.
     */
    private int cerentPosition = 0;
    private static final int SCROLL_LEFT = 0;
    private static final int SCROLL_RIGHT = 1;
    /**
     * Set from dx in onScrolled: SCROLL_LEFT for negative dx, SCROLL_RIGHT for positive dx, and -1
     * when dx is zero.
     */
    private int scroll_index = -1; //判断滑动方向

    private boolean isScrollAnim = false; //是否执行了Anim
    /**
     * Last clicked navigation position, compared with the next click to choose which neighbour to
     * scroll into view; only the click handler updates it.
     */
    private int befrorePosition = 0;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;
    private KJActivity activity;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ying_panic_buying);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Last successful response; initHttp reads its now and scheduleId, so it must be assigned
     * before initHttp runs.
     */
    private YsgProductList ysgProductList;

    @Override
    public void initWidget() {
        super.initWidget();
        // Clears everything left from an earlier run so fragments and schedules are rebuilt from
        // the next response.
        mListViews.clear();
        mNavigations.clear();
        ysgProductList = null;
        pagerAdapter = null;

        tv_prompt.setText("敬请期待");
        iv_prompt.setVisibility(View.VISIBLE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        layout_empty.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigationAdapter = new PanicNavigationAdapter(mNavigations, activity);
        navigationAdapter.setOnItemClickLitener(new PanicNavigationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                cerentPosition = position; //点击之后重新定义位置
                // Highlights the clicked item and moves the pager; onPageSelected then repeats the
                // same highlight.
                navigationAdapter.setCurrentPosition(cerentPosition);
                navigationAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(cerentPosition);
                int scrollposition;
                // Scrolls one item past the clicked one in the direction of travel, so the
                // neighbour becomes visible. From 2 to 4 this scrolls to 5, and from 4 to 1 it
                // scrolls to 0; the bounds check skips -1 and size().
                if (cerentPosition < befrorePosition) {
                    scrollposition = cerentPosition - 1; //往前移动
                } else {
                    scrollposition = cerentPosition + 1; //往后移动
                }

                if (scrollposition >= 0 && scrollposition < mNavigations.size()) {
                    rv_panic_navigation.scrollToPosition(scrollposition);
                }
                befrorePosition = position;
            }
        });
        rv_panic_navigation.setLayoutManager(linearLayoutManager);
        rv_panic_navigation.setAdapter(navigationAdapter);
        rv_panic_navigation.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The spring animation plays only once the list comes to rest with isScrollAnim
                // set, and its direction comes from the last dx seen in onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollAnim) {
                    if (scroll_index == SCROLL_LEFT) {
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.horizontal_spring_left);
                        rv_panic_navigation.startAnimation(animation); //左动画
                        isScrollAnim = false;
                    } else if (scroll_index == SCROLL_RIGHT) {
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.horizontal_spring_right);
                        rv_panic_navigation.startAnimation(animation); //右动画
                        isScrollAnim = false;
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx < 0) {
                    scroll_index = SCROLL_LEFT;
                } else if (dx > 0) {
                    scroll_index = SCROLL_RIGHT;
                } else {
                    scroll_index = -1;
                }
            }


        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the navigation highlight in step with swipes and scrolls the matching item
                // into view; befrorePosition is not touched here.
                cerentPosition = position;
                navigationAdapter.setCurrentPosition(cerentPosition);
                rv_panic_navigation.scrollToPosition(cerentPosition);
                navigationAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Offline, the empty layout shows the network failure text and the refresh text is made
        // visible so widgetClick can retry.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            onRefesh();
        }else {
            tv_prompt.setText(activity.getResources().getString(R.string.network_loading_fail));
            layout_empty.setVisibility(View.VISIBLE);
            tv_refresh.setVisibility(View.VISIBLE);
        }
    }

    private void initHttp() {
        // Times are compared with the server's now from the response, not with the device clock.
        long now = ysgProductList.now;
        // A fresh list each time, so fragments from an earlier fetch are not carried over into the
        // new adapter.
        mListViews = new ArrayList<>();
        for (int i = 0; i < mNavigations.size(); i++) {
            YsgScheduleInfo scheduleInfo = mNavigations.get(i);
            YingPanicBuyingItemFragment fragment = new YingPanicBuyingItemFragment();
            // Lets each fragment re-run the whole fetch, which rebuilds every page.
            fragment.setRefreshCallBack(new YingPanicBuyingItemFragment.RefreshCallBack() {
                @Override
                public void refresh() {
                    onRefesh();
                }
            });
            fragment.setScheduleId(mNavigations.get(i).id);
            fragment.setCurrentScheduleId(ysgProductList.scheduleId);
            mListViews.add(fragment);


            // A running schedule whose id matches the response scheduleId gets index 2 and becomes
            // the selected position. Any other running schedule gets 1, a future one gets 3, and
            // an ended one gets 1. With start 100 and end 200: now 150 gives 2 or 1, now 50 gives
            // 3, and now 250 gives 1. At exactly 100 or 200, no branch matches and index keeps its
            // old value.
            if (scheduleInfo.startTime < now && now < scheduleInfo.endTime) {
                if (mNavigations.get(i).id.equals(ysgProductList.scheduleId)) {
                    cerentPosition = i;
                    navigationAdapter.setCurrentPosition(cerentPosition);
                    navigationAdapter.notifyDataSetChanged();
                    scheduleInfo.index = 2;
                }else {
                    scheduleInfo.index = 1;
                }
            } else if (now < scheduleInfo.startTime) {
                scheduleInfo.index = 3;
            } else if (now > scheduleInfo.endTime) {
                scheduleInfo.index = 1;
            }
        }

        YSGPagerAdapter pagerAdapter = new YSGPagerAdapter(activity.getSupportFragmentManager(), mListViews);
        // The response can arrive after the activity is destroyed; in that case the adapter is not
        // attached to the pager.
        if (!activity.isDestroyed()) {
            viewPager.setAdapter(pagerAdapter);
            // If no running schedule matches, cerentPosition keeps its earlier value, which is 0
            // after initWidget.
            viewPager.setCurrentItem(cerentPosition);
        }


    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_refresh:
                onRefesh();
                break;
            default:
                break;
        }
    }

    private void onRefesh() {
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        // The request is sent with an empty parameter map.
        HashMap<String, String> hashMap = new HashMap<>();
        ShopManager.getInstance().getYsgProductList(hashMap, new HttpPostListener<YsgProductList>() {
            @Override
            public void onResult(int statusCode, HttpResult<YsgProductList> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    tv_prompt.setText("敬请期待");
                    ysgProductList = result.getData();
                    // The navigation adapter receives the new list before the null check, and the
                    // empty layout shows for a null or empty list. initHttp runs for any non-null
                    // list, including an empty one, which leaves the pager with no pages.
                    mNavigations = result.getData().promotionSchedules;
                    navigationAdapter.onRresh(mNavigations);
                    if (mNavigations != null) {
                        if (mNavigations.size() > 0) {
                            layout_empty.setVisibility(View.GONE);
                        } else {
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layout_empty.setVisibility(View.VISIBLE);
                    }

                    if (mNavigations != null) {
                        initHttp();
                    }
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    ToastUtils.showMessage(activity, result.getMsg());
                }

            }
        });

    }
}
