/*
 * Fills each combo item row with its price and product image, puts a plus sign before every item
 * except the first, and makes each row open PdComboActivity. Every row sends the same comboId, set
 * through setmComboId, together with the parentId given to the constructor as productId. The combo
 * id therefore has to be set before rows are tapped, or the extra is null.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.PdComboActivity;
import com.belromex.adapter.baseadapter.CommonAdapter;
import com.belromex.adapter.baseadapter.base.ViewHolder;
import com.belromex.app.UrlConstants;
import com.belromex.data.ComboItemListInfo;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 商品详情 --> 组合详情 Adapter
 */
public class PdDetailImgAdapter extends CommonAdapter<ComboItemListInfo> {

    private String mComboId;
    private String mParentPosition;
    private Context context;

    public PdDetailImgAdapter(Context context, int layoutResId, List<ComboItemListInfo> data, String parentId) {
        super(context, layoutResId, data);
        this.context = context;
        this.mParentPosition = parentId;
    }

    @Override
    protected void convert2(ViewHolder helper, ComboItemListInfo item, int position) {
        helper.setText(R.id.price, "" + StringUtils.formatSmallPrice(item.highPrice));
        // The plus icon is hidden on the first item only, so three items read as A + B + C.
        if (position == 0) {
            helper.setVisible(R.id.iv_add, false);
        } else {
            helper.setVisible(R.id.iv_add, true);
        }
        helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PdComboActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comboId", mComboId);
                bundle.putString("productId", mParentPosition);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The image URL is the read base from UrlConstants joined with the item's icon key, and
        // the same placeholder is shown while loading and on error.
        Picasso.with(context)
                .load(UrlConstants.getImageUrlRead() + item.iconImageKey)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into((ImageView) helper.getView(R.id.iv_image));
    }

    public void setmComboId(String mComboId) {
        this.mComboId = mComboId;
    }
}
