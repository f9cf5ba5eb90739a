/*
 * Shows the user's coupons in two tabs, usable and unusable, loaded from the server through
 * UserManager, and lets the user select usable coupons and delete them. initWidget calls
 * getNoUse(false). Its response handler stores the usable list and then calls getHasUse. On the
 * first load, getHasUse builds both fragments, the pager adapter and the tab strip around the
 * shared titles list. Later reloads pass true, so only the tab titles are refreshed. Edit mode
 * lives in isEdit and is toggled from the title's right text. Selection and deletion act on the
 * list handed back by CouponNoUseFragment.getCallBackData, through each item's isCheck flag.
 */
package com.belromex.activity;

import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.YphTabAdapter;
import com.belromex.bean.CouponsResultInfo;
import com.belromex.data.CouponsListInfo;
import com.belromex.data.ResultDate;
import com.belromex.fragment.CouponHasUsedFragment;
import com.belromex.fragment.CouponNoUseFragment;
import com.belromex.manager.UserManager;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class CouponListActivity extends SwipeBackActivity {

    @BindView(id = R.id.coupon_list_title, click = false)
    private TitleView coupon_list_title;
    @BindView(id = R.id.tv_operate, click = true)
    private TextView tv_operate;
    @BindView(id = R.id.coupon_list_pager_tab)
    private PagerSlidingTabStrip coupon_list_pager_tab;
    @BindView(id = R.id.cb_all, click = true)
    private CheckBox cb_all;
    @BindView(id = R.id.coupon_list_pager)
    private ViewPager coupon_list_pager;
    @BindView(id = R.id.ll_setting)
    private LinearLayout ll_setting;
    @BindView(id = R.id.title_view)
    private TitleView empty_title;//空界面的
    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;//空界面的
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;//空界面的
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;//空界面的
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;//空界面的

    /**
     * Replaced as a whole by each successful usable-list response rather than appended to. Its
     * size decides whether the title's right text and the ll_setting bar are shown.
     */
    private ArrayList<CouponsListInfo> noUseData = new ArrayList<>();
    /**
     * Both fragments stay null until the first successful getHasUse call with del false.
     * onRightTextClick does nothing while either is null, and tv_refresh uses the null check to
     * choose between rebuilding the pager and refreshing the titles only.
     */
    private CouponHasUsedFragment couponHasUsedFragment;
    private CouponNoUseFragment couponNoUseFragment;
    private YphTabAdapter pagerAdapter;
    /**
     * Shared with the pager adapter. getNoUse clears it and adds the usable label, then getHasUse
     * appends the unusable label, so tab order depends on that chaining. Totals of 3 and 5 give
     * "可用(3)" and "不可用(5)".
     */
    private ArrayList<String> titles = new ArrayList<>();
    private CouponListActivity activity;
    /**
     * Toggled only in onRightTextClick; the response handlers and the page listener read it to
     * decide whether the settings bar is shown.
     */
    private boolean isEdit = false;
    /**
     * Holds the server's now value from the last successful usable-list response.
     */
    public long nowTime;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_list);
        // Kept so anonymous listeners below can pass the activity as a context without a qualified
        // this.
        activity = this;
    }

    private void iniTitle() {
        coupon_list_title.setTitleText("优惠券");
        coupon_list_title.setRightText("编辑");
        // Clicks on the title's right text and back arrow are handled in widgetClick under the
        // titlebar_right_txt and titlebar_img_back ids.
        coupon_list_title.setRightTextClick(this);
        coupon_list_title.setLeftClick(this);
        coupon_list_title.setTitleRightVisible(true);

        // The empty-state layout has its own title bar, so it needs the same heading.
        empty_title.setTitleText("优惠券");
    }

    @Override
    public void initData() {
        iniTitle();

    }

    @Override
    public void initWidget() {
        // Preset to the failure prompt, because the empty layout is only shown when loading fails
        // or there is no network.
        tv_prompt.setText("加载失败, 请点击重新加载");
        iv_prompt.setImageResource(R.mipmap.coupon_null);
        tv_refresh.setVisibility(View.VISIBLE);
        empty_title.setVisibility(View.VISIBLE);
        empty_title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only goes ahead with a network connection. Passing couponNoUseFragment
                // != null means that once the pager exists, a retry only refreshes the tab titles
                // instead of building new fragments.
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    iv_prompt.setImageResource(R.mipmap.coupon_null);
                    layout_empty.setVisibility(View.GONE);
                    getNoUse(couponNoUseFragment != null);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
                }

            }
        });
        // With a network the empty layout starts hidden; without one it keeps its layout
        // visibility and shows the failure image. The request below is sent either way, and a
        // non-200 result shows the empty layout.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            layout_empty.setVisibility(View.GONE);
        } else {
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        }
        getNoUse(false);


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate:
                // Deletes the selected coupons. The fragment hands its list to the callback, which
                // counts the checked items and joins their ids.
                couponNoUseFragment.getCallBackData(noUseData, new CouponNoUseFragment.CallBack() {
                    @Override
                    public void getRestult(ArrayList<CouponsListInfo> mdatas) {
                        StringBuilder sb = new StringBuilder();
                        int res = 0;
                        for (int i = 0; i < mdatas.size(); i++) {
                            if (mdatas.get(i).isCheck) {
                                // Builds a comma-separated id list. Checked ids 7 and 9 give
                                // "7,9," and res 2; the trailing comma is trimmed below to give
                                // "7,9".
                                sb.append(mdatas.get(i).id).append(",");
                                res = res + 1;
                            }
                        }
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        // With nothing checked, the user is asked to pick a coupon and no dialog
                        // opens.
                        if (res <= 0) {
                            ToastUtils.showMessage(activity, "请选择优惠券");
                        } else {
                            final String ids = sb.toString();
                            dialog("确认删除", "确认删除这" + res + "个优惠券?", ids);
                        }
                    }
                });
                break;
            case R.id.cb_all:
                // Sets every item's isCheck to the checkbox's new state, then redraws the list in
                // the current edit mode.
                couponNoUseFragment.getCallBackData(noUseData, new CouponNoUseFragment.CallBack() {
                    @Override
                    public void getRestult(ArrayList<CouponsListInfo> mdatas) {
                        //全选框
                        if (cb_all.isChecked()) {
                            for (int j = 0; j < mdatas.size(); j++) {
                                mdatas.get(j).isCheck = true;
                            }
                        } else {
                            for (int j = 0; j < mdatas.size(); j++) {
                                mdatas.get(j).isCheck = false;
                            }
                        }
                        couponNoUseFragment.notifyChage(isEdit);
                    }
                });

                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_right_txt:
                onRightTextClick();
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the select-all box so other classes can read or set it.
     */
    public CheckBox getcbAll() {
        return cb_all;
    }

    /**
     * Confirmation dialog for deleting the coupons in ids. Cancel does nothing; OK sends the
     * delete request when a network is available.
     */
    public void dialog(String title, String message, final String ids) {
        CustomDialogView cdv = new CustomDialogView(activity);
        cdv.setTitle(title);
        cdv.setMessgae(message);
        cdv.setOkStr("确定");
        cdv.setCancelStr("取消");
        cdv.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

            @Override
            public void ok(View v) {
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    layout_empty.setVisibility(View.GONE);
                    iv_prompt.setImageResource(R.mipmap.coupon_null);
                    // ids is the comma-joined string built in widgetClick. Success counts only
                    // when the status is 200 and the result flag is true.
                    UserManager.getInstance().couponDelItem(ids, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int status, HttpResult<ResultDate> ret) {
                            if (status == 200) {
                                if (ret.getData().result) {
                                    // Title visibility is set from the list as it was before
                                    // deletion; getNoUse below sets it again from fresh data.
                                    if (noUseData.size() == 0) {
                                        coupon_list_title.setTitleRightVisible(true);
                                    } else {
                                        coupon_list_title.setTitleRightVisible(false);
                                    }
                                    ToastUtils.showMessage(activity, "删除成功");
                                    // Drops the checked items from the fragment's list locally, so
                                    // the deleted coupons disappear at once, before the reload.
                                    final ArrayList<CouponsListInfo> removes = new ArrayList<>();
                                    couponNoUseFragment.getCallBackData(noUseData, new CouponNoUseFragment.CallBack() {
                                        @Override
                                        public void getRestult(ArrayList<CouponsListInfo> mdatas) {
                                            for (int i = 0; i < mdatas.size(); i++) {
                                                if (mdatas.get(i).isCheck) {
                                                    removes.add(mdatas.get(i));
                                                }
                                            }
                                            mdatas.removeAll(removes);
                                            couponNoUseFragment.notifyChage(isEdit);
                                        }
                                    });
                                    // true keeps the existing pager and fragments and only
                                    // rebuilds the tab titles with the new totals.
                                    getNoUse(true);
                                } else {
                                    ToastUtils.showMessage(activity, "删除失败");
                                }
                            }
                        }
                    });
                }else {
                    // Without a network nothing is sent; the failure layout and a network error
                    // toast are shown instead.
                    layout_empty.setVisibility(View.VISIBLE);
                    iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
                    ToastUtils.showMessage(activity,"网络异常,请检查网络连接");
                }


            }

            @Override
            public void cancel(View v) {

            }
        });
        cdv.show(false);
    }

    /**
     * Lets other classes hide the settings bar.
     */
    public void setGoneLLSetting() {
        ll_setting.setVisibility(View.GONE);
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    /**
     * Toggles edit mode for both fragments. The label switches between "编辑" (edit) and "完成"
     * (done), the settings bar follows the mode, and select-all is reset.
     */
    public void onRightTextClick() {
        // Does nothing until the first load has created both fragments.
        if (couponNoUseFragment == null || couponHasUsedFragment == null) {
            return;
        }
        isEdit = !isEdit;
        coupon_list_title.setRightText(isEdit ? "完成" : "编辑");
        couponNoUseFragment.getRecycView(isEdit);
        couponHasUsedFragment.getRecycView(isEdit);
        if (isEdit) {
            ll_setting.setVisibility(View.VISIBLE);
        } else {
            ll_setting.setVisibility(View.GONE);
        }
        // Unchecked first; the loop below checks it again only if every item is already checked.
        cb_all.setChecked(false);
        couponNoUseFragment.getCallBackData(noUseData, new CouponNoUseFragment.CallBack() {
            @Override
            public void getRestult(ArrayList<CouponsListInfo> mdatas) {
                int c = 0;
                for (int j = 0; j < mdatas.size(); j++) {
                    if (isEdit) {
                        // isVisibal on each item follows the edit mode.
                        mdatas.get(j).isVisibal = true;
                    } else {
                        mdatas.get(j).isVisibal = false;
                    }
                    if (mdatas.get(j).isCheck) {
                        c = c + 1;
                    }

                    // Compared inside the loop, so this can only match on the last item. With 3
                    // items all checked, c reaches 3 at j = 2 and the box is checked. An empty
                    // list never enters the loop, so the box stays unchecked.
                    if (c == mdatas.size()) {
                        cb_all.setChecked(true);
                    }
                }
                // Flushes pending fragment transactions so that isAdded reflects the current state
                // before the fragment is told to redraw.
                getFragmentManager().executePendingTransactions();
                if (couponNoUseFragment.isAdded())
                    couponNoUseFragment.notifyChage(isEdit);
            }
        });
    }

    /**
     * Shows the loading dialog and requests the usable list. The request differs from getHasUse's
     * only in its first argument, "1" instead of "0". The dialog is dismissed here on failure, or
     * in getHasUse otherwise.
     */
    public void getNoUse(final boolean del) {
        activity.showCustomDialog(getResources().getString(R.string.loading));
        UserManager.getInstance().couponList("1", "1", "", "", new HttpPostListener<CouponsResultInfo>() {
            @Override
            public void onResult(int status, HttpResult<CouponsResultInfo> ret) {
                if (status == 200) {
                    // Cleared before the usable label is added, so a reload does not keep growing
                    // the tab list.
                    titles.clear();
                    nowTime = ret.getData().now;
                    noUseData = ret.getData().listInfos;
                    titles.add("可用(" + ret.getData().total + ")");
                    // Chained here, so the unusable request is only sent after the usable list
                    // succeeds, and its title lands second.
                    getHasUse(del);
                    // The settings bar appears only in edit mode and only when there are usable
                    // coupons to act on.
                    if (isEdit && noUseData.size() != 0) {
                        ll_setting.setVisibility(View.VISIBLE);
                    } else {
                        ll_setting.setVisibility(View.GONE);
                    }
                    // The title's right text is shown when there are no usable coupons and hidden
                    // otherwise.
                    if (noUseData.size() == 0) {
                        coupon_list_title.setTitleRightVisible(true);
                    } else {
                        coupon_list_title.setTitleRightVisible(false);
                    }
                } else {
                    activity.dismissCustomDialog();
                    layout_empty.setVisibility(View.VISIBLE);
                    iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
                }
            }
        });
    }

    public void getHasUse(final boolean del) {
        UserManager.getInstance().couponList("0", "1", "", "", new HttpPostListener<CouponsResultInfo>() {
            @Override
            public void onResult(int status, HttpResult<CouponsResultInfo> ret) {
                // Dismisses the loading dialog opened by getNoUse whatever the status.
                activity.dismissCustomDialog();
                if (status == 200) {
                    // On a reload only the second title is appended and the tab strip redrawn; the
                    // adapter and fragments are reused.
                    if (del) {
                        titles.add("不可用(" + ret.getData().total + ")");
                        coupon_list_pager_tab.notifyDataSetChanged();
                    } else {
                        titles.add("不可用(" + ret.getData().total + ")");
                        ArrayList<SupportFragment> mListViews = new ArrayList<>();
                        couponNoUseFragment = new CouponNoUseFragment();
                        couponHasUsedFragment = new CouponHasUsedFragment();
                        mListViews.add(couponNoUseFragment);
                        mListViews.add(couponHasUsedFragment);
                        // The adapter keeps the same titles list, so later changes to it show up
                        // through notifyDataSetChanged on the tab strip.
                        pagerAdapter = new YphTabAdapter(getSupportFragmentManager(), titles, mListViews);
                        coupon_list_pager.setAdapter(pagerAdapter);
                        // Converts 4 dp to pixels for the current screen, so a density of 2.0
                        // gives a margin of 8 pixels.
                        final int pageMargin = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 4, activity
                                        .getResources().getDisplayMetrics());
                        coupon_list_pager.setPageMargin(pageMargin);
                        coupon_list_pager_tab.setShouldExpand(true);
                        coupon_list_pager_tab.setIndicatorPaddingLeft(0);
                        coupon_list_pager_tab.setIndicatorPaddingRight(0);
                        coupon_list_pager_tab.setTabPaddingLeftRight(0);
                        coupon_list_pager_tab.setSelectedTextColor(activity.getResources().getColor(R.color.text_3a), true);
                        coupon_list_pager_tab.setTextColor(activity.getResources().getColor(R.color.text_333));
                        coupon_list_pager_tab.setViewPager(coupon_list_pager);
                        coupon_list_pager_tab.setIndicatorHeight(4);
                        coupon_list_pager_tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Log.e("zfz", position + "-------");
                                // Page 0 is the usable tab and repeats the visibility rules from
                                // getNoUse. On the unusable tab the title's right text is shown
                                // and the settings bar hidden.
                                if (position == 0) {
                                    if (noUseData.size() == 0) {
                                        coupon_list_title.setTitleRightVisible(true);
                                    } else {
                                        coupon_list_title.setTitleRightVisible(false);
                                    }
                                    if (isEdit && noUseData.size() != 0) {
                                        ll_setting.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_setting.setVisibility(View.GONE);
                                    }
                                } else {
                                    coupon_list_title.setTitleRightVisible(true);
                                    ll_setting.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                    }
                }
            }
        });
    }
}
