/*
 * Lists selectable delivery regions in an AbsListView through KJAdapter. Each row shows province
 * plus city, except the last, which always shows a fixed label. A check icon marks the row whose
 * cityCode equals selectCityCode, which the caller sets. Tapping a row records its id in defaultId
 * and forwards the position to the OnClickListener given to the constructor.
 */
package com.belromex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belromex.R;
import com.belromex.data.ProductAddressInfo;
import com.belromex.listener.OnClickListener;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * @desc 选择地址适配器
 */

public class ProductSelectAddressAdapter extends KJAdapter<ProductAddressInfo> {

    private Context context;
    private OnClickListener listener;
    /**
     * Holds -1 until a row is clicked, and is written only when a listener is present.
     */
    private Long defaultId = -1L;
    private String selectCityCode  = "";

    public ProductSelectAddressAdapter(AbsListView view, Collection mDatas, int itemLayoutId, OnClickListener listener) {
        super(view, mDatas, itemLayoutId);
        context = view.getContext();
        this.listener = listener;
    }

    /**
     * Does not redraw, so call refresh or notify afterwards for the icon to move.
     */
    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
    }

    @Override
    public void convert(AdapterHolder helper, final ProductAddressInfo item, boolean isScrolling, final int position) {
        if (position == mDatas.size() - 1) {
            helper.setText(R.id.tv_address, "其他地区");
        } else {
            helper.setText(R.id.tv_address, item.province + item.city );
        }
        ImageView iv_select_icon = helper.getView(R.id.iv_select_icon);

        // An empty or null cityCode never matches. The last row never shows the icon, even on a
        // match, because its label is fixed.
        if (!TextUtils.isEmpty(item.cityCode)
                && item.cityCode.equals(selectCityCode)) {
            if (position != mDatas.size() - 1) {
                iv_select_icon.setVisibility(View.VISIBLE);
            } else {
                iv_select_icon.setVisibility(View.GONE);
            }
        } else {
            iv_select_icon.setVisibility(View.GONE);
        }

        LinearLayout lly_product_address = helper.getView(R.id.lly_product_address);
        lly_product_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a tap does nothing and defaultId stays unchanged.
                if (listener != null) {
                    defaultId = item.id;
                    listener.onClick(position, view);
                }
            }
        });
    }

    @Override
    public void refresh(Collection<ProductAddressInfo> datas) {
        super.refresh(datas);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
