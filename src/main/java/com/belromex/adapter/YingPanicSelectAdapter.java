/*
 * Fills a KJAdapter-backed list or grid in which each row's image view gets one fixed image
 * address and is resized to a square. convert ignores the item and the position it is given. The
 * square's side is a third of what remains of the screen width after 120 dp is removed, e.g. a
 * 1080 px screen at density 3 gives (1080 − 360) / 3 = 240 px. The context comes from the list
 * view passed to the constructor.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.data.YingPanicSelectItem;

import java.util.Collection;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class YingPanicSelectAdapter extends KJAdapter<YingPanicSelectItem> {

    private Context context;
    public YingPanicSelectAdapter(AbsListView view, Collection<YingPanicSelectItem> mDatas, int itemLayoutId)
    {
        super(view, mDatas, itemLayoutId);
        context=view.getContext();
    }

    @Override
    public void convert(AdapterHolder helper, YingPanicSelectItem item, boolean isScrolling, int position) {
        ImageView pic= (ImageView) helper.getView(R.id.pic);
        ToolImage.getImageLoader().displayImage("http://image.fvideo.cn/uploadfile/2014/03/29/20140329093600121.jpg",pic);
        initIv(pic);
    }
    private void initIv(ImageView iv) {
        ViewGroup.LayoutParams pra = iv.getLayoutParams();
        int wh = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 120)) / 3;
        pra.width = wh;
        pra.height = wh;
        iv.setLayoutParams(pra);
    }

    @Override
    public void refresh(Collection<YingPanicSelectItem> datas) {
        // This passes the new data straight to KJAdapter with no other step.
        super.refresh(datas);
    }
}
