/*
 * Shows a tabbed product list built from one server request. initData checks the network and
 * either calls onRefresh or shows the empty layout with the network failure text. onRefresh asks
 * ShopManager for page 1, turns the returned group names into tab titles, and creates one
 * MyDoughChildFragment per title. It then hands titles and fragments to YftPagerAdapter and styles
 * the PagerSlidingTabStrip bound to the ViewPager. The back image and the refresh text both route
 * through widgetClick.
 */
package com.belromex.activity;

import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.YftPagerAdapter;
import com.belromex.data.YftInfo;
import com.belromex.fragment.MyDoughChildFragment;
import com.belromex.manager.ShopManager;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class YftActivity extends SwipeBackActivity {
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<SupportFragment> mListViews;
    private YftPagerAdapter adapter;
    /**
     * Reset to 1 by every onRefresh and sent as the first argument of the list request.
     */
    private int pageNumber = 1;


    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;

    /**
     * Same instance as this, set in setRootView so the anonymous callbacks can reach the
     * KJActivity dialog and resource methods; setRootView must run before initData uses it.
     */
    private KJActivity activity;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yft);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        tv_prompt.setText("敬请期待");
        iv_prompt.setVisibility(View.VISIBLE);
        tv_refresh.setVisibility(View.VISIBLE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        // The empty layout starts hidden and is shown only on a missing network or a failed
        // request.
        layout_empty.setVisibility(View.GONE);
        // Without a network no request is sent, and the visible refresh text lets the user retry
        // through widgetClick.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            onRefresh();
        } else {
            tv_prompt.setText(activity.getResources().getString(R.string.network_loading_fail));
            layout_empty.setVisibility(View.VISIBLE);
        }

    }

    private void onRefresh() {
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        pageNumber = 1;
        ShopManager.getInstance().getYftProductList(pageNumber, 1, "", new HttpPostListener<YftInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<YftInfo> result) {
                activity.dismissCustomDialog();
                // Only status 200 counts as success; any other code shows the empty layout and
                // toasts the server message.
                if (statusCode == 200) {
                    layout_empty.setVisibility(View.GONE);
                    if (result.getData().groupList == null) {

                    } else {
                        // The leading 全部 tab is added when there is more than one group, or when
                        // haveSchedule is true. For example, [A] with haveSchedule false gives A,
                        // 即将上线, while [A, B] gives 全部, A, B, 即将上线.
                        if (result.getData().groupList.size() > 1) {
                            titles.add("全部");
                        } else if (result.getData().haveSchedule) {
                            titles.add("全部");
                        }

                        titles.addAll(result.getData().groupList);
                        titles.add("即将上线");

                        mListViews = new ArrayList<SupportFragment>();
                        // Fragments are created in title order, so adapter index i pairs title i
                        // with fragment i; each fragment gets its title as its group name.
                        for (int i = 0; i < titles.size(); i++) {
                            MyDoughChildFragment myDoughChildFragment = new MyDoughChildFragment();
                            myDoughChildFragment.setGroupName(titles.get(i));
                            mListViews.add(myDoughChildFragment);
                        }

                        adapter = new YftPagerAdapter(getSupportFragmentManager(), titles, mListViews);
                        pager.setAdapter(adapter);
                        // Converts 4 dp to pixels for the current screen density; at density 2.0
                        // this gives 8 px between pages.
                        final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                        pager.setPageMargin(pageMargin);
                        pager_tab.setShouldExpand(false);
                        pager_tab.setIndicatorPaddingLeft(0);
                        pager_tab.setIndicatorPaddingRight(0);

                        // Tab padding depends on the title count: more than 6 titles gives 20, 4
                        // to 6 gives 50, and fewer than 4 stretches the tabs to fill the width.
                        // For example, groups [A] with no schedule give 2 titles, so the tabs
                        // expand.
                        if (titles.size() > 6) {
                            pager_tab.setTabPaddingLeftRight(20);
                        } else {
                            if (titles.size() <= 6 && titles.size() >= 4) {
                                pager_tab.setTabPaddingLeftRight(50);
                            } else {
                                pager_tab.setShouldExpand(true);
                            }
                        }

                        pager_tab.setBackgroundColor(activity.getResources().getColor(R.color.black));
                        pager_tab.setTextColor(activity.getResources().getColor(R.color.white));
                        pager_tab.setDividerColor(activity.getResources().getColor(R.color.transparent));
                        pager_tab.setIndicatorColor(activity.getResources().getColor(R.color.red));
                        // Binding comes after the colour setters, so the strip draws its tabs from
                        // the adapter with the styling already applied.
                        pager_tab.setViewPager(pager);
                        pager_tab.setIndicatorHeight(8);

                    }
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    ToastUtils.showMessage(activity, result.getMsg());
                }

            }
        });

    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_refresh:
                onRefresh();
                break;
            default:
                break;
        }
    }

}
