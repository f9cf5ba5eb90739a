/*
 * Shows a bottom popup with two linked wheels over a RegionInfo: the first lists regionInfo.region
 * and the second lists the regionVOList of the entry the first wheel is on. Every move of the
 * first wheel gives the second wheel a fresh ArrayWheelAdapter and returns it to row 0. Confirm
 * sends both current positions to the OtherAddressCallBack and then closes, and cancel closes only
 * when SystemTool.aboutOnclick permits. Closing starts a slide-out animation, and the PopupWindow
 * is removed only when it ends.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.RegionInfo;
import com.belromex.data.RegionVO;
import com.belromex.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.SystemTool;

/**
 * 全部地区选择pop
 */
public class ProductOtherAllAddressPopupWindow extends PopupWindow implements
        OnWheelChangedListener, View.OnClickListener {
    private LinearLayout   popup_address;
    private WheelView      mViewProvince;
    private WheelView      mViewCity;
    private TextView      tv_cancel;
    private TextView      tv_confirm;
    private        View           contentView;
    private        int            provinceIndex;
    private        int            cityIndex;
    private        RegionInfo       regionInfo;
    private        int     districtIndex;
    protected Map<String, String[]> mCitisDatasMap   = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap   = new HashMap<String, String[]>();
    protected Map<String, String>    mZipcodeDatasMap  = new HashMap<String, String>();

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * 当前省的名称
     */
    protected String   mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String   mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String   mCurrentDistrictName = "";
    /**
     * 当前区的邮政编码
     */
    protected String   mCurrentZipCode      = "";
    private   Activity activity;
    private   OtherAddressCallBack popupClick;

    /**
     * regionInfo and regionInfo.region must be non-null, since setUpData, called last here,
     * dereferences both.
     */
    public ProductOtherAllAddressPopupWindow(Activity context,
                                             OtherAddressCallBack popupClick,
                                             RegionInfo regionInfo) {
        this.activity = context;
        this.regionInfo = regionInfo;
        this.popupClick = popupClick;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_product_other_chooose, null);
        popup_address = (LinearLayout) contentView.findViewById(R.id.popup_window_address);
        mViewProvince = (WheelView) contentView.findViewById(R.id.wv_province);
        mViewCity = (WheelView) contentView.findViewById(R.id.wv_city);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        setContentView(contentView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(false);
        update();

        setOutsideTouchable(true);
        // The background drawable, together with focus and outside-touchable, means a touch
        // outside the content or the back key closes the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        //底部滑入动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in);
        popup_address.startAnimation(animation);

        // Changes from either wheel reach onChanged, which ignores the city wheel. The city
        // wheel's position is only read when confirm is tapped.
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        setUpData();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        }
    }

    public void startAnim() {
        //底部滑入动画
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_address.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The tap closes the popup only when SystemTool.aboutOnclick returns false for the
                // current time in milliseconds.
                if (!SystemTool.aboutOnclick(new Date()
                        .getTime()))
                    dismiss();
                break;
            case R.id.tv_confirm:
                // The callback receives indexes into regionInfo.region and into that entry's
                // regionVOList, not the entries themselves. popupClick must not be null, and
                // confirm skips the aboutOnclick check.
                popupClick.clickResult(mViewProvince.getCurrentItem(), mViewCity.getCurrentItem());
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setUpData() {
        mViewProvince
                .setViewAdapter(new ArrayWheelAdapter<>(
                        activity, regionInfo.region));

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        provinceIndex = 0;
        updateCities();
    }

    /**
     * 更新市
     */
    private void updateCities() {
        // cityIndex is given the province position and drives both lookups. For example, with four
        // regions and the province wheel on row 1, the city wheel lists region.get(1).regionVOList
        // and mCurrentProviceName is set to region.get(1).name.
        int pCurrent = mViewProvince.getCurrentItem();
        cityIndex = pCurrent;
        ArrayList<RegionVO> cities = null;
        // Positions at or past the size, including any position when region is empty, skip the
        // lookup. The city wheel then shows nothing and mCurrentProviceName is left unchanged.
        if (pCurrent < regionInfo.region.size()) {
            cities = regionInfo.region
                    .get(cityIndex).regionVOList;
            mCurrentProviceName = regionInfo.region
                    .get(cityIndex).name;
        }

        if (cities == null) {
            cities = new ArrayList<>();
        }

        mViewCity.setViewAdapter(new ArrayWheelAdapter<>(
                activity, cities));
        // The city wheel returns to its first row after every rebuild, so a row chosen under the
        // old province never points past the new list.
        mViewCity.setCurrentItem(0);
    }

    @Override
    public void dismiss() {
        //底部滑出动画
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        // The popup remains visible during the animation, and the base dismiss is called from
        // onAnimationEnd.
        popup_address.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ProductOtherAllAddressPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * 回调接口
     */
    public interface OtherAddressCallBack {
        /**
         * Both arguments are wheel positions. cityIndex is 0 right after a province change unless
         * the city wheel was moved.
         */
        void clickResult(int provinceIndex, int cityIndex);
    }
}
