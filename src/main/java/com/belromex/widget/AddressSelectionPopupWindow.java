/*
 * Shows a bottom popup with three linked wheels for province, city and district, all filled from
 * regionInfo.region and its nested lists. Moving the province wheel rebuilds the city wheel and
 * then the district wheel; moving the city wheel rebuilds only the districts, and each rebuilt
 * wheel goes back to its first entry. Confirm hands the three current positions to popupClick and
 * then closes. Every call to dismiss, including one from a touch outside, plays the slide-out
 * animation before the window really closes.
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

import org.kymjs.kjframe.utils.SystemTool;

/**
 * 省市区选择pop: three wheels over regionInfo.region and its nested regionVOList levels. Confirm
 * passes the three wheel positions to popupClick.
 */
public class AddressSelectionPopupWindow extends PopupWindow implements
        OnWheelChangedListener, View.OnClickListener {
    private LinearLayout popup_address;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Read again on every rebuild, so the positions reported on confirm index into this same
     * structure.
     */
    private RegionInfo regionInfo;
    private Activity activity;
    private PopupClick popupClick;

    /**
     * regionInfo.region must be non-null, because the wheels are filled at once.
     */
    public AddressSelectionPopupWindow(Activity context, PopupClick popupClick, RegionInfo regionInfo) {
        this.activity = context;
        this.popupClick = popupClick;
        this.regionInfo = regionInfo;
        View contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_choose_address, null);
        popup_address = (LinearLayout) contentView.findViewById(R.id.popup_window_address);
        mViewProvince = (WheelView) contentView.findViewById(R.id.wv_province);
        mViewCity = (WheelView) contentView.findViewById(R.id.wv_city);
        mViewDistrict = (WheelView) contentView.findViewById(R.id.wv_district);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        //底部滑入动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in);
        popup_address.startAnimation(animation);

        // Only the province and city wheels get the change listener, because no other wheel
        // depends on the district wheel; its position is read only on confirm.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // The province adapter has to be set before updateCities, which reads the province wheel's
        // position to choose the city list.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(activity, regionInfo.region));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateDistricts();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel closes the window only when SystemTool.aboutOnclick returns false for the
                // current time; confirm below has no such check.
                if (!SystemTool.aboutOnclick(new Date().getTime()))
                    dismiss();
                break;
            case R.id.tv_confirm:
                // For example, positions (1, 0, 2) select the third district of the first city of
                // the second province.
                popupClick.clickResult(mViewProvince.getCurrentItem(), mViewCity.getCurrentItem(),
                        mViewDistrict.getCurrentItem());
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 更新市: the city wheel shows the chosen province's regionVOList from its first entry.
     */
    private void updateCities() {
        mViewCity.setViewAdapter(new ArrayWheelAdapter<>(activity,
                children(regionInfo.region, mViewProvince.getCurrentItem())));
        // Resets the city wheel so that a city index left over from the previous province is not
        // carried over.
        mViewCity.setCurrentItem(0);
        // Called directly so the districts follow the new city list, even if resetting the city
        // wheel raises no change event.
        updateDistricts();
    }

    /**
     * 更新区
     */
    private void updateDistricts() {
        // Derives the city list again from the province position instead of reading the city
        // adapter, so both wheels work from the same source.
        ArrayList<RegionVO> cities = children(regionInfo.region, mViewProvince.getCurrentItem());
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity,
                children(cities, mViewCity.getCurrentItem())));
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * The sub-regions of list[index]; empty when the index is past the end or the entry has none.
     */
    private ArrayList<RegionVO> children(ArrayList<RegionVO> list, int index) {
        // Example: index 5 in a 3-entry list, or an entry whose regionVOList is null, gives a new
        // empty list. The wheel below then shows nothing, and the lookup of its own children also
        // returns empty.
        if (index < list.size() && list.get(index).regionVOList != null) {
            return list.get(index).regionVOList;
        }
        return new ArrayList<>();
    }

    /**
     * The window closes when the slide-out ends.
     */
    @Override
    public void dismiss() {
        //底部滑出动画
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_address.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calling super through the outer class reaches PopupWindow's own dismiss. This
                // skips the override, so the slide-out does not start again.
                AddressSelectionPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * 回调接口
     */
    public interface PopupClick {
        /**
         * province indexes region, city that entry's regionVOList, district the city's.
         */
        void clickResult(int province, int city, int district);
    }
}
