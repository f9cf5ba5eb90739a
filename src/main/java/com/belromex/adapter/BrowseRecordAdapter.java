/*
 * Lists browse-history items grouped by their time string, with a header row above the first item
 * of each group. In edit mode every row and header shows a checkbox. Row taps and row checkbox
 * clicks report the item's time, position and new state through ItemCallback. Header checkbox
 * clicks report the time through TitleCallback, so the owner can select a whole group. Outside
 * edit mode a row tap goes to the OnClickListener instead. Checked states are reset from each
 * item's isChoose and isTitleChoose on every bind.
 */
package com.belromex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ItemBrowseRecord;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BrowseRecordAdapter extends KJAdapter<ItemBrowseRecord> {
    private Context context;
    private OnClickListener listener;
    private boolean isEdit;
    /**
     * Kept so convert can compare an item's time with the one before it; refresh keeps it pointing
     * at the same list the base adapter holds.
     */
    private ArrayList<ItemBrowseRecord> mDatas;
    private ItemCallback itemCallback;
    private TitleCallback callback;

    public interface TitleCallback {
        void result(String time, boolean isChoose);
    }

    public interface ItemCallback {
        void result(String time, int position, boolean isChoose);
    }

    /**
     * Read only while binding and on clicks, so checkbox visibility changes once the rows are
     * bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * The context given here is used only for dp conversion. The listener may be null, and then
     * taps outside edit mode do nothing.
     */
    public BrowseRecordAdapter(AbsListView view, ArrayList<ItemBrowseRecord> mDatas, int itemLayoutId, Context context, OnClickListener listener) {
        super(view, mDatas, itemLayoutId);
        this.mDatas = mDatas;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(AdapterHolder helper, final ItemBrowseRecord item, boolean isScrolling, final int position) {
        LinearLayout lly_top = helper.getView(R.id.lly_top);
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView iv_item = helper.getView(R.id.iv_item);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_price = helper.getView(R.id.tv_price);
        LinearLayout lly_item = helper.getView(R.id.lly_item);
        final CheckBox checkbox = helper.getView(R.id.checkbox);
        final CheckBox title_checkbox = helper.getView(R.id.title_checkbox);


        lly_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In edit mode a tap toggles the row's checkbox and reports the new state; with no
                // ItemCallback set, the tap does nothing at all.
                if (isEdit) {
                    if (itemCallback != null) {
                        checkbox.setChecked(!checkbox.isChecked());
                        itemCallback.result(item.time, position, checkbox.isChecked());
                    }
                } else {
                    if (listener != null) {
                        listener.onClick(position, view);
                    }
                }
            }
        });

        // Requests a 70dp square image by appending the item's key to a fixed host.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://g2.cdn.example/" + item.itemIconImageKey + "", DensityUtils.dip2px(context, 70), DensityUtils.dip2px(context, 70)), iv_item);

        tv_name.setText(item.itemName);
        tv_price.setText(StringUtils.formatPrice(item.itemSalePrice));
        if (isEdit) {
            checkbox.setVisibility(View.VISIBLE);
            title_checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
            title_checkbox.setVisibility(View.GONE);
        }

        tv_time.setText(item.time);
        title_checkbox.setChecked(item.isTitleChoose);
        // These clicks never write back to the item, so rebinding resets both boxes from the item
        // fields; a choice lasts only if the callback owner updates those fields.
        checkbox.setChecked(item.isChoose);

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCallback != null)
                    itemCallback.result(item.time, position, checkbox.isChecked());
            }
        });

        title_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.result(item.time, title_checkbox.isChecked());
            }
        });

        // A header shows on the first row and wherever the time differs from the previous row's,
        // e.g. times A, A, B give headers on rows 0 and 2. An empty time leaves the header as the
        // recycled view had it.
        if (position != 0) {
            if (!TextUtils.isEmpty(mDatas.get(position).time)) {
                if (mDatas.get(position).time.equals(mDatas.get(position - 1).time)) {
                    lly_top.setVisibility(View.GONE);
                } else {
                    lly_top.setVisibility(View.VISIBLE);
                }
            }
        } else {
            lly_top.setVisibility(View.VISIBLE);
        }
    }

    public void refresh(ArrayList<ItemBrowseRecord> datas) {
        // A null list becomes empty. The base adapter gets the same list, then redraws.
        this.mDatas = datas == null ? new ArrayList<ItemBrowseRecord>() : datas;
        super.refresh(this.mDatas);
    }

    public void setTitleCallback(TitleCallback callback) {
        this.callback = callback;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

}
