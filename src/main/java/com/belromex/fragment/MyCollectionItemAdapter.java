/*
 * Binds each saved product in a shared list to a row with image, name, price, an availability
 * label and a checkbox. The checkbox is shown only while DataUtil's global edit flag is on.
 * getView reads that flag when binding, to show or hide the checkbox, and again on each tap, to
 * either forward the tap or toggle the checkbox. Checkbox changes are written into the item's
 * isChecked field, so the selection survives view recycling. Callers replace data through
 * notifyDataSetChanged(list), which refills the adapter's own list in place.
 */
package com.belromex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.CollectionItemInfo;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 我的收藏-我的商品
 */
public class MyCollectionItemAdapter extends BaseAdapter {
    private Context context;
    private long lastclickTime;
    /**
     * The caller's list is held by reference; the refill method below mutates this same object, so
     * the caller sees the replaced contents too.
     */
    private ArrayList<CollectionItemInfo> list = null;
    /**
     * Shows the placeholder while loading, for an empty URL and on failure, decodes as RGB_565 (2
     * bytes per pixel instead of 4), and caches in memory and on disk.
     */
    private DisplayImageOptions mOptions = null;
    public OnItemClickListener onItemClickListener = null;
    /**
     * Must be non-null: the checkbox change handler calls it without a check, unlike
     * onItemClickListener.
     */
    public OnAllClickListener onAllClickListener=null;

    public MyCollectionItemAdapter(Context ctx, OnItemClickListener onItemClickListener, ArrayList<CollectionItemInfo> list, OnAllClickListener onAllClickListener) {
        context = ctx;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
        this.onAllClickListener=onAllClickListener;
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.pic_zhanwei)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri
                        (R.mipmap.pic_zhanwei).showImageOnFail(R.mipmap.pic_zhanwei).cacheOnDisc(true)
                .cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int thisPosition = position;
        final CollectionItemInfo itemInfo = list.get(position);
        boolean isEdit = DataUtil.getIsEdit();
        ViewHolder holder;
        // Views are looked up once on inflation and kept in the tag. A recycled row still shows
        // its previous item, so every field below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collection_commodity, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.my_collection_ll = convertView.findViewById(R.id.my_collection_ll);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_commodity_name = (TextView) convertView.findViewById(R.id.iv_commodity_name);
            holder.iv_price = (TextView) convertView.findViewById(R.id.iv_price);
            holder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Only the first character of the status picks the label. For example, a status of 21
        // yields "2", which gives the delisted label with grey text. A leading 0 or 3 gives the
        // not-found label, and anything else hides the label. Colors are set in every branch
        // because a recycled row may still be grey.
        String itemStatusFirst =  String.valueOf(itemInfo.status).substring(0,1);
        if (itemStatusFirst.equals("2")) {//已下架
            holder.tv_item_type.setText("商品已下架");
            holder.tv_item_type.setVisibility(View.VISIBLE);
            holder.iv_commodity_name.setTextColor(ContextCompat.getColor(context,R.color.text_c2));
            holder.iv_price.setTextColor(ContextCompat.getColor(context,R.color.text_c2));
        } else if(itemStatusFirst.equals("0") || itemStatusFirst.equals("3")){//不存在
            holder.tv_item_type.setText("商品不存在");
            holder.tv_item_type.setVisibility(View.VISIBLE);
            holder.iv_commodity_name.setTextColor(ContextCompat.getColor(context,R.color.text_c2));
            holder.iv_price.setTextColor(ContextCompat.getColor(context,R.color.text_c2));
        }else{//正常
            holder.tv_item_type.setVisibility(View.GONE);
            holder.iv_commodity_name.setTextColor(ContextCompat.getColor(context,R.color.text_3a));
            holder.iv_price.setTextColor(ContextCompat.getColor(context,R.color.text_3a));
        }
        // The icon key is appended to a fixed host prefix and sent with a 100dp square converted
        // to pixels, then loaded asynchronously with the shared options.
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl("http://g2.belromex.com/" + list.get(position).iconImageKey,
                        DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 100)), holder.iv_image, mOptions
        );
        //整个Item的点击事件
        final ViewHolder clickHolder=holder;
        // The edit flag is read at tap time, not bind time. Outside edit mode the row's position
        // goes to onItemClickListener. In edit mode the tap flips the checkbox, which fires the
        // change listener below.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.my_collection_ll:
                        if (!DataUtil.getIsEdit()) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onClick(v, thisPosition);
                            }
                        }else{
                            if(clickHolder.checkBox.isChecked()){
                                clickHolder.checkBox.setChecked(false);
                            }else{
                                clickHolder.checkBox.setChecked(true);

                            }
                        }
                }
            }
        };
        //选中状态变化时通知全选
        holder.checkBox.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener()
                {
                    // Replaces the previous item's listener before the state is restored at the
                    // end of getView. Restoring first would write this item's state into the old
                    // item. When the restore does change the checkbox, this listener rewrites the
                    // same value.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // 记录该条目的选中状态
                        itemInfo.isChecked=isChecked;
                        onAllClickListener.onAllClick(buttonView,false);
                    }
                }
        );
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.iv_commodity_name.setText(itemInfo.name);
        holder.my_collection_ll.setOnClickListener(onClickListener);
        holder.iv_commodity_name.setText(list.get(position).name);
        // Sale price is used when positive, otherwise market price. The price is rounded to cents
        // and shown with two decimals: 3.456 becomes round(345.6) = 346, then "¥ 3.46".
        if (list.get(position).salePrice > 0) {
            holder.iv_price.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(list.get(position).salePrice * 100) / 100.0));
        } else {
            holder.iv_price.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(list.get(position).marketPrice * 100) / 100.0));
        }
        //加载初始状态
        holder.checkBox.setChecked(itemInfo.isChecked);
        return convertView;
    }

    /**
     * Passing the adapter's own list skips the copy, because clearing it would also empty the
     * source. With null, the method only redraws.
     */
    public void notifyDataSetChanged(ArrayList<CollectionItemInfo> lists) {
        if (lists != null && lists != list) {
            list.clear();
            list.addAll(lists);
        }
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnAllClickListener {
        void onAllClick(View v, Boolean isAllClick);
    }

    /**
     * Holds one row's child views and is stored in that row's tag.
     */
    private class ViewHolder {
        CheckBox checkBox;
        TextView iv_activity;
        TextView iv_commodity_name;
        ImageView iv_image;
        TextView iv_price;
        TextView tv_discount;
        TextView tv_item_type;

        View my_collection_ll;
    }
}
