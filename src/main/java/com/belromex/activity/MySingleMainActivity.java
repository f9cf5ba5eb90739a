/*
 * Builds a tabbed pager of promotion groups from one server request. initData checks the network
 * and either calls onRefreshData or shows a failure prompt with a refresh link. onRefreshData
 * calls getYphProductList. When the response carries a group list, it fills the parallel titles
 * and groupId lists. It then creates one MySingleChildFragment per title and attaches the pager to
 * the tab strip. Taps on the back image and the refresh text arrive through widgetClick.
 */
package com.belromex.activity;

import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.YphTabAdapter;
import com.belromex.bean.BrandNextSpecial;
import com.belromex.bean.BrandSaleCurrentresultInfo;
import com.belromex.fragment.MySingleChildFragment;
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

public class MySingleMainActivity extends SwipeBackActivity {


    private KJActivity activity;
    /**
     * One fragment per tab, in the same order as titles and groupId.
     */
    private ArrayList<SupportFragment> mListViews;
    private YphTabAdapter adapter;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;
    /**
     * titles and groupId are parallel: index i holds a tab's label and the group value passed to
     * the fragment at that index.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> groupId = new ArrayList<String>();

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;
    private int pageNumber = 1;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;


    @Override
    public void setRootView() {
        activity = this;
        setContentView(R.layout.activity_my_single_main);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        tv_refresh.setVisibility(View.VISIBLE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        layout_empty.setVisibility(View.GONE);
        // Without a network, no request is made; the prompt shows the network failure text and
        // tv_refresh lets the user retry.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            onRefreshData();
        } else {
            tv_prompt.setText(activity.getResources().getString(
                    R.string.network_loading_fail));
            layout_empty.setVisibility(View.VISIBLE);
        }
    }


    private void onRefreshData() {
        activity.showCustomDialog(activity.getResources().getString(
                R.string.loading));
        // Request arguments are an empty string, type "0" and promotionType "2".
        String type = "0";
        String promotionType = "2";
        ShopManager.getInstance().getYphProductList("", type, promotionType,
                new HttpPostListener<BrandSaleCurrentresultInfo>() {

                    @Override
                    public void onResult(int statusCode,
                                         HttpResult<BrandSaleCurrentresultInfo> result) {
                        activity.dismissCustomDialog();
                        if (statusCode == 200) {
                            layout_empty.setVisibility(View.GONE);
                            // Tabs are only built when the group list is present; a 200 response
                            // without it leaves the pager empty.
                            if (result.getData().promotionScheduleGroupListInfos != null) {
                                // The extra "全部" tab is added only when there are at least two
                                // groups, and its group value is the label itself rather than an
                                // id.
                                if (result.getData().promotionScheduleGroupListInfos.size() > 1) {
                                    titles.add("全部");
                                    groupId.add("全部");
                                }
                                for (int i = 0; i < result.getData().promotionScheduleGroupListInfos.size(); i++) {
                                    titles.add(result.getData().promotionScheduleGroupListInfos.get(i).name);
                                    groupId.add("" + result.getData().promotionScheduleGroupListInfos.get(i).id);
                                }
                                //增加“即将上线标签”
                                titles.add("即将上线");
                                groupId.add("即将上线");

                                mListViews = new ArrayList<SupportFragment>();
                                // Each fragment receives the group value at its index, so a group
                                // id string or one of the two label values.
                                for (int i = 0; i < titles.size(); i++) {
                                    MySingleChildFragment fragment = new MySingleChildFragment();
                                    fragment.setgroupId(groupId.get(i));
                                    mListViews.add(fragment);
                                }
                                adapter = new YphTabAdapter(getSupportFragmentManager(), titles, mListViews);
                                pager.setAdapter(adapter);
                                // 4 dp is converted to pixels for the current screen density
                                // before it is used as the page margin.
                                final int pageMargin = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                                                .getDisplayMetrics());
                                pager.setPageMargin(pageMargin);
                                pager_tab.setShouldExpand(false);
                                pager_tab.setIndicatorPaddingLeft(0);
                                pager_tab.setIndicatorPaddingRight(0);

                                // Tab count sets the layout: more than 6 tabs gives padding 30, 4
                                // to 6 gives padding 50, and fewer than 4 stretches the tabs to
                                // fill the strip. For example, 2 groups give "全部", 2 groups and
                                // "即将上线", so 4 tabs with padding 50.
                                if (titles.size() > 6) {
                                    pager_tab.setTabPaddingLeftRight(30);
                                } else if (titles.size() <= 6 && titles.size() >= 4) {
                                    pager_tab.setTabPaddingLeftRight(50);
                                } else {
                                    pager_tab.setShouldExpand(true);
                                }
                                pager_tab.setBackgroundColor(activity.getResources().getColor(
                                        R.color.black));
                                pager_tab.setTextColor(activity.getResources()
                                        .getColor(R.color.white));
                                pager_tab.setDividerColor(activity.getResources().getColor(
                                        R.color.transparent));
                                pager_tab.setIndicatorColor(activity.getResources().getColor(
                                        R.color.red));
                                // The adapter is set on the pager before the strip is bound to it,
                                // so the strip can read the tab titles.
                                pager_tab.setViewPager(pager);
                                pager_tab.setIndicatorHeight(8);
                            }

                        } else {
                            // On any non-200 status, the server message is shown as a toast and
                            // the empty layout keeps its state.
                            ToastUtils.showMessage(activity, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Both views are bound with click = true, so their taps arrive here.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_refresh:
                onRefreshData();
                break;

        }
    }

    /**
     * Requests the next special list with "0" and "1"; the callback reads the payload but changes
     * no views.
     */
    private void getNextSpecialList() {
        ShopManager.getInstance().getYphNextSpecialList("0","1",
                new HttpPostListener<BrandNextSpecial>() {

                    @Override
                    public void onResult(int statusCode,
                                         HttpResult<BrandNextSpecial> result) {
                        BrandNextSpecial brandNextSpecial=result.getData();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
