/*
 * Lists the items of a combo, one row each. A row shows name, image, price or price range, a
 * struck-through original price, and a prompt built from the item's SKU property names. Price
 * changes go out through PriceCallBack as differences, so the listener can keep a running total
 * for the whole combo. Items with typeFree 1 get a checkbox that adds or removes their prices.
 * Tapping the arrow area calls getSku, which asks ShopManager for SKU data and opens a
 * ComboSelectSizePopupWindow. The popup's choice is written back into the row's ComboItemListInfo,
 * so rows change the same item objects the adapter was built with.
 */
package com.belromex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.adapter.baseadapter.CommonAdapter;
import com.belromex.adapter.baseadapter.base.ViewHolder;
import com.belromex.app.UrlConstants;
import com.belromex.data.ComboItemInfo;
import com.belromex.data.ComboItemListInfo;
import com.belromex.data.ComboSkuResultInfo;
import com.belromex.data.Sku;
import com.belromex.manager.ShopManager;
import com.belromex.widget.ComboSelectSizePopupWindow;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class ComboItemAdapter extends CommonAdapter<ComboItemListInfo> {

    Context mContext;
    /**
     * Receives price differences: positive when an item's price is added or rises, negative when
     * it is removed or falls.
     */
    PriceCallBack mPriceCallBack;
    /**
     * The list passed to the constructor; the isCheck flag of each row is read and written through
     * it by position.
     */
    private List<ComboItemListInfo> mDatas;
    private ComboSelectSizePopupWindow comboSelectSizePopupWindow;

    public ComboItemAdapter(Context context, int layoutId, List<ComboItemListInfo> datas,
                            PriceCallBack mPriceCallBack) {
        super(context, layoutId, datas);

        this.mContext = context;
        this.mDatas = datas;
        this.mPriceCallBack = mPriceCallBack;
    }

    /**
     * Fetches SKU data and opens the size popup at the bottom of the screen. Nothing happens
     * unless errCode is 200 and the JSON is non-null with a comboItem. mContext must be an
     * Activity.
     */
    public void getSku(String comboId, String skuId, View view, ViewHolder holder, ComboItemListInfo data) {
        ShopManager.getInstance().comboSku(comboId, skuId, new HttpPostListener() {
            @Override
            public void onResult(int errCode, HttpResult hr) {
                if (errCode == 200) {
                    JSONObject jsonData = hr.getJsonData();
                    if (null != jsonData) {
                        ComboSkuResultInfo comboSkuResultInfo = new ComboSkuResultInfo().create(jsonData);
                        ComboItemInfo goodsDetailInnerInfo = comboSkuResultInfo.comboItem;
                        if (goodsDetailInnerInfo == null) {
                            return;
                        }
                        ComboSelectSizePopupWindow comboSelectSizePopupWindow = new ComboSelectSizePopupWindow((Activity) mContext,
                                new ComboSelectSizePopupWindow.
                                        PopupClick() {
                                    @Override
                                    public void clikResult(Sku sku, String skuInfo, double minPrice, double maxPrice, String itemSkuId, String skuCode) {
                                        CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);
                                        // The old prices are saved before they are overwritten so
                                        // that only the change is reported. For example, an old
                                        // minPrice of 50 and a new one of 70 reports +20.
                                        double oldMinPrice = data.minPrice;
                                        double oldLowPrice = data.lowPrice;
                                        data.skuCode = skuCode;
                                        data.isChooseCombo = true;
                                        data.itemSkuId = itemSkuId;
                                        data.comboPrice = minPrice;
                                        data.minPrice = minPrice;
                                        // The popup's maxPrice goes into lowPrice, the value
                                        // convert2 shows struck through; highPrice is left
                                        // unchanged.
                                        data.lowPrice = maxPrice;
                                        // The price change is reported only when the checkbox is
                                        // ticked or typeFree is 0 or 2. An unticked optional item
                                        // therefore adds nothing.
                                        if (checkbox.isChecked() || data.typeFree == 0 || data.typeFree == 2) {
                                            Log.e("clikResult", minPrice + "=======" + maxPrice);
                                            mPriceCallBack.clikResult(minPrice - oldMinPrice, maxPrice - oldLowPrice);
                                        }
                                        // The row's texts are set directly on the holder here. A
                                        // later convert2 for this row rebuilds them from the data
                                        // fields, where minPrice and lowPrice now hold the chosen
                                        // prices.
                                        holder.setText(R.id.tv_price, "" + StringUtils.formatSmallPrice(minPrice));
                                        holder.setText(R.id.tv_price_org, "" + StringUtils.formatSmallPrice(maxPrice));
                                        holder.setText(R.id.tv_product_intro, skuInfo);
                                        holder.setTextColor(R.id.tv_product_intro, mContext.getResources().getColor(R.color.text_3a));
                                    }
                                }, goodsDetailInnerInfo);
                        // The item's current skuCode is handed to the popup before it appears.
                        comboSelectSizePopupWindow.setSkuCode(data.skuCode);
                        // The popup is shown at the bottom of the window that holds the tapped
                        // view, and its animation starts after it is shown.
                        comboSelectSizePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        comboSelectSizePopupWindow.startAnim();
                    }
                }

            }
        });
    }


    @Override
    protected void convert2(ViewHolder holder, ComboItemListInfo data, int position) {

        if (data.typeFree == 1) {
            holder.setVisible(R.id.checkbox, true);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
            // The old listener is removed before the saved state is restored. Otherwise setChecked
            // on a recycled row would fire the previous row's listener and report a price change
            // nobody made.
            checkBox.setOnCheckedChangeListener(null);
            if (mDatas.get(position).isCheck) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // With minPrice 30 and lowPrice 40, ticking reports (30, 40) and unticking reports
            // (-30, -40), so a tick followed by an untick nets zero.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkBox.isChecked()) {
                        mDatas.get(position).isCheck = true;
                        mPriceCallBack.clikResult(data.minPrice, data.lowPrice);
                    } else {
                        mDatas.get(position).isCheck = false;
                        mPriceCallBack.clikResult(-data.minPrice, -data.lowPrice);
                    }
                }
            });
        } else if (data.typeFree == 0) {
            // For typeFree 0, view1 and view2 are shown only on the first row, and no checkbox
            // appears.
            if (position == 0) {
                holder.setVisible(R.id.view1, true);
                holder.setVisible(R.id.view2, true);
            } else {
                holder.setVisible(R.id.view1, false);
                holder.setVisible(R.id.view2, false);
            }
            holder.setVisible(R.id.checkbox, false);

        } else {
            // Any typeFree other than 0 or 1 shows view1 alone on the first row and hides the
            // checkbox.
            if (position == 0) {
                holder.setVisible(R.id.view1, true);
            } else {
                holder.setVisible(R.id.view1, false);
            }
            holder.setVisible(R.id.checkbox, false);
        }

        // The arrow that opens the SKU popup appears only when the item has at least one property
        // name; skuMetaPropertyNames must not be null here.
        if (data.skuMetaPropertyNames.size() != 0) {
            holder.setVisible(R.id.ll_arrow, true);
        } else {
            holder.setVisible(R.id.ll_arrow, false);
        }

        holder.setText(R.id.tv_item_name, data.itemName);

        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four. The same placeholder is
        // used while loading and on error.
        Picasso.with(mContext).load(UrlConstants.getImageUrlRead() + data.iconImageKey).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei)
                .into((ImageView) holder.getView(R.id.iv_image));

        // 最低价
        if (data.minPrice != data.maxPrice) {
            // Differing minimum and maximum are shown as two prices joined by a hyphen; equal
            // values are shown as one price.
            holder.setText(R.id.tv_price, StringUtils.formatSmallPrice(data.minPrice) + "-" + StringUtils.formatSmallPrice(data.maxPrice));
        } else {
            holder.setText(R.id.tv_price, "" + StringUtils.formatSmallPrice(data.minPrice));
        }

        // The original-price line is struck through, and it uses lowPrice and highPrice in the
        // same range-or-single way.
        holder.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, R.id.tv_price_org);

        if (data.lowPrice != data.highPrice) {
            holder.setText(R.id.tv_price_org, StringUtils.formatSmallPrice(data.lowPrice) + "-" + StringUtils.formatSmallPrice(data.highPrice));
        } else {
            holder.setText(R.id.tv_price_org, "" + StringUtils.formatSmallPrice(data.lowPrice));
        }

        holder.setOnClickListener(R.id.ll_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When FastClickUtils reports a fast repeat click, the tap is ignored, so a double
                // tap does not send two SKU requests.
                if (!FastClickUtils.isFastDoubleClick()) {
                    // The item's id is passed as the skuId argument of getSku.
                    getSku(data.comboId, data.id, view, holder, data);
                }
            }
        });

        // The prompt is this prefix followed by every property name, each with a trailing space;
        // with no names it is the prefix alone.
        String content = "请选择 ";
        for (int i = 0; i < data.skuMetaPropertyNames.size(); i++) {
            content = content + data.skuMetaPropertyNames.get(i) + " ";
        }

        holder.setText(R.id.tv_product_intro, content);
    }


    /**
     * 价格计算
     */
    public interface PriceCallBack {
        /**
         * Both arguments are amounts to add to the running minimum and maximum totals, not
         * absolute prices.
         */
        void clikResult(double minPrice, double maxPrice);
    }
}
