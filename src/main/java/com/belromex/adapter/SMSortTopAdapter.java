/*
 * Binds supermarket subcategory items into a KJAdapter-backed list view, showing each item's
 * picture and subtitle. Each row's image URL comes from ALiYunUtils.saleImageUrl with the picture
 * path and a 50 dp square size converted to pixels, and the image loads through the shared
 * ToolImage loader.
 */
package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.SmSubCategorie;
import com.belromex.tools.ALiYunUtils;

import java.util.Collection;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * <p>Title: SMSortTopAdapter</p>
 * <p>com.belromex.adapter</p>
 * <p/>
 * 超市电商分类topadapter
 */
public class SMSortTopAdapter extends KJAdapter<SmSubCategorie> {

    private Context context;

    public SMSortTopAdapter(AbsListView view, Collection mDatas,
                            int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        // The list view's context is kept because dip2px needs it at every bind.
        this.context = view.getContext();
    }

    @Override
    public void convert(AdapterHolder helper, SmSubCategorie item, boolean isScrolling, int position) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_name = helper.getView(R.id.tv_name);
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(item.pic, DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50)), iv_image);
        tv_name.setText(item.subTitle);
    }

    @Override
    public void refresh(Collection<SmSubCategorie> datas) {
        // Only delegates to KJAdapter.refresh.
        super.refresh(datas);
    }
}
