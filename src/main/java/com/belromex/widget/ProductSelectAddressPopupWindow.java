/*
 * Shows a full-screen popup listing the given addresses plus one blank entry appended at the end.
 * Tapping a row passes that address to SelectAddressCallBack, or null for the blank entry, and
 * closes the popup. Tapping the pup_window layer also closes it. The selected city code is handed
 * to the list adapter, and opening and closing animate the panel and the pup_window layer
 * together. The window is removed only when the pup_window closing animation ends.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belromex.R;
import com.belromex.adapter.ProductSelectAddressAdapter;
import com.belromex.data.ProductAddressInfo;
import com.belromex.listener.OnClickListener;

import java.util.ArrayList;

/**
 * 选择地址
 */
public class ProductSelectAddressPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * After construction this is the caller's list itself, so the blank entry appended in initData
     * is added to the list the caller passed in.
     */
    public ArrayList<ProductAddressInfo> addressList        = new ArrayList<>();
    private SelectAddressCallBack callBack;
    private View                  contentView;
    private Context               context;
    private ProductSelectAddressAdapter adapter;
    private String                selectCityCode            = "";

    private LinearLayout popup_lly_root;
    private LinearLayout pup_window;
    private ListView     lv_address;

    public ProductSelectAddressPopupWindow(Context context, ArrayList<ProductAddressInfo> addressList, SelectAddressCallBack callBack) {
        super();
        this.context = context;
        this.addressList = addressList;
        this.callBack = callBack;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_product_select_address, null);
        setContentView(contentView);

        popup_lly_root = (LinearLayout) contentView.findViewById(R.id.popup_lly_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);

        lv_address = (ListView) contentView.findViewById(R.id.lv_address);

        // pup_window, the layer that gets the popup_bg animations, closes the popup when tapped.
        pup_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setFocusable(true);

        setOutsideTouchable(false);
        update();

        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        //底部滑入动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in);
        popup_lly_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in);
        pup_window.startAnimation(animation);

        // initData runs after lv_address is found because it attaches the adapter to that list.
        initData();
    }

    /**
     * The adapter is created in the constructor, so after construction this both stores the code
     * and redraws the list with it at once.
     */
    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
        if (adapter != null) {
            adapter.setSelectCityCode(selectCityCode);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // A null list becomes an empty one, leaving only the blank entry to show.
        if (addressList == null) {
            addressList = new ArrayList<>();
        }

        // 末尾追加一项空地址，点击时回调null
        addressList.add(new ProductAddressInfo());
        adapter = new ProductSelectAddressAdapter(lv_address, addressList, R.layout.item_product_address, new OnClickListener() {
            @Override
            public void onClick(int position, View v) {
                if (callBack != null) {
                    // The last row is always the appended blank entry. For example, three
                    // addresses give four rows: positions 0 to 2 report that address and position
                    // 3 reports null.
                    if (position == addressList.size() - 1) {
                        callBack.result(null);
                    } else {
                        callBack.result(addressList.get(position));
                    }
                }
                // Any row tap closes the popup, whether or not a callback was supplied.
                dismiss();
            }
        });

        adapter.setSelectCityCode(selectCityCode);
        lv_address.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void dismiss() {
        //底部滑出动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_out);
        popup_lly_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_out);
        pup_window.startAnimation(animation);
        // The listener is attached to the second animation, the pup_window fade-out, so the window
        // is removed when that one ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ProductSelectAddressPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Replays both slide-in animations before showing, so every show animates again. With
     * Gravity.BOTTOM, y is an offset from the bottom edge.
     */
    public void show(View parent, int y) {
        //底部滑入动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in);
        popup_lly_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in);
        pup_window.startAnimation(animation);
        showAtLocation(parent, Gravity.BOTTOM, 0, y);
    }

    /**
     * 回调接口
     */
    public interface SelectAddressCallBack {
        /**
         * address is null when the trailing blank row was chosen.
         */
        void result(ProductAddressInfo address);
    }
}
