/*
 * Binds parcels (ParcelsInfo) as group rows and their items (ParcelItemInfo) as child rows of an
 * expandable list. Selection lives in the isChecked flags of the shared list, not in the views.
 * Each click updates those flags, calls notifyDataSetChanged to redraw every row from them, and
 * reports to the AfterSelectedListener. A group checkbox is worked out from its children each time
 * the group row is drawn. Invalid parcels get a gray header and hidden checkboxes, with each
 * item's expansion text shown instead.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ParcelItemInfo;
import com.belromex.data.ParcelsInfo;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.AndroidUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.StringUtils;

public class ConfirmOrderAdapter extends BaseExpandableListAdapter {

    /**
     * Heap ceiling in megabytes, read once in the constructor; getChildView uses it to pick the
     * image size.
     */
    private int maxMemory;
    private Context context;
    private CheckBox cbx_all;
    private ArrayList<ParcelsInfo> shoppingCartInfos;
    /**
     * Used only on the low-memory image path: RGB_565 takes 2 bytes per pixel instead of 4, with
     * both disc and memory caching on.
     */
    private DisplayImageOptions mOptions = null;
    private AfterSelectedListener listener;




    /**
     * Keeps the caller's list reference, so changes the caller makes to it show on the next
     * redraw.
     */
    public ConfirmOrderAdapter(Context context, ArrayList<ParcelsInfo> mDatas,AfterSelectedListener listener) {
        this.shoppingCartInfos = mDatas;
        this.context = context;
        this.listener=listener;
        this.mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        // The cast applies to maxMemory before the divisions, so the result is whole megabytes;
        // for example 268,435,456 bytes gives 256.
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }


    @Override
    public int getGroupCount() {
        return shoppingCartInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shoppingCartInfos.get(groupPosition).parcelInfos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shoppingCartInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shoppingCartInfos.get(groupPosition).parcelInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the index inside its group, so ids repeat across groups;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Inflates and caches the views only for a new row; a recycled row reuses the holder
        // stored in its tag, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_main, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_brand);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A new listener is built on each bind so that it captures this row's groupPosition rather
        // than that of the row the view was recycled from.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cbx_brand:
                        // The group checkbox has already toggled when onClick runs, so its new
                        // state is copied onto every item in the parcel.
                        for (int i = 0; i < shoppingCartInfos.get(groupPosition).parcelInfos.size(); i++) {
                            shoppingCartInfos.get(groupPosition).parcelInfos.get(i).isChecked = ((CheckBox) v).isChecked();
                        }
                        // The redraw comes before the callback, so the listener sees child rows
                        // that already match the flags.
                        notifyDataSetChanged();
                         listener.todo(groupPosition);
                        break;
                    default:
                        break;
                }
            }
        };
        // Counts the checked items to derive the group checkbox; for example 2 of 3 checked gives
        // checknum 2 and allnum 3.
        int checknum=0;
        int allnum=0;
        for(int i=0;i<shoppingCartInfos.get(groupPosition).parcelInfos.size();i++){
            allnum++;
            if(shoppingCartInfos.get(groupPosition).parcelInfos.get(i).isChecked){
                checknum++;
            }
        }
        holder.checkBox.setOnClickListener(onClickListener);
        // An invalid parcel gets a fixed label, a gray background and an invisible checkbox, which
        // still keeps its space in the layout.
        if (shoppingCartInfos.size() == 0||shoppingCartInfos.get(groupPosition).isInvalid) {
            holder.tv_name.setText("不可确认收货商品");
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, R.color.graybtn));
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A valid parcel without a parcel number has its header hidden entirely.
            if(!StringUtils.isEmpty(shoppingCartInfos.get(groupPosition).parcelNumber)) {
                holder.tv_name.setText(shoppingCartInfos.get(groupPosition).parcelNumber);
                holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.ll_main.setVisibility(View.VISIBLE);
            }else{
                holder.ll_main.setVisibility(View.GONE);
            }
        }
        // The group shows checked only when every item is checked: 3 of 3 is checked, 2 of 3 is
        // not, and an empty parcel (0 of 0) counts as checked.
        if(checknum==allnum){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
         // The row shares the checkbox listener, but the switch only acts on the checkbox id, so a
         // click on the row reaches the default branch.
         holder.ll_main.setOnClickListener(onClickListener);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder=null;
        if(convertView==null){
            holder=new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_swipe, parent, false);
            holder.iv_line_top_show=(ImageView)convertView.findViewById(R.id.iv_line_top_show);
            holder.cbx_item = (CheckBox) convertView.findViewById(R.id.cbx_item);
            holder.fl_cbx = (FrameLayout) convertView.findViewById(R.id.fl_cbx);
            holder.item_left_txt=(TextView)convertView.findViewById(R.id.item_left_txt);
            holder.tv_color=(TextView)convertView.findViewById(R.id.tv_color);
            holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            holder.iv_line=(ImageView)convertView.findViewById(R.id.iv_line);
            holder.iv_product=(ImageView) convertView.findViewById(R.id.iv_product);
            holder.ll_message=(LinearLayout)convertView.findViewById(R.id.ll_message);
            holder.tv_message=(TextView)convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        }else{
            holder=(ChildViewHolder) convertView.getTag();
        }
        final ParcelItemInfo product=shoppingCartInfos.get(groupPosition).parcelInfos.get(childPosition);

        // Without an image key, any pending load is cancelled and the image cleared, so a recycled
        // row does not show the previous item's picture.
        if(shoppingCartInfos.get(groupPosition).parcelInfos.get(childPosition).itemKey.length()>0){
            // A heap above 190 MB loads a 300 by 300 image with the loader's default options; a
            // smaller heap asks for 200 by 200 and decodes with mOptions.
            if(maxMemory>190){
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/"+shoppingCartInfos.get(groupPosition).parcelInfos.get(childPosition).itemKey, 300, 300), holder.iv_product);
            }else{
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/"+shoppingCartInfos.get(groupPosition).parcelInfos.get(childPosition).itemKey, 200, 200), holder.iv_product,mOptions);
            }
        }else{
            ToolImage.getImageLoader().cancelDisplayTask(holder.iv_product);
            holder.iv_product.setImageDrawable(null);
        }

        holder.item_left_txt.setText(AndroidUtil.toUtf8(product.itemName));
        holder.tv_num.setText("x"+product.itemNum);
        final ChildViewHolder finalHolder = holder;
        // The checkbox has toggled by the time of the click, so its state is copied into the item.
        // The callback gets the child index, not the group index. The redraw then refreshes the
        // group checkbox as well.
        holder.cbx_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.isChecked = ((CheckBox)v).isChecked();
                listener.todo(childPosition);
                notifyDataSetChanged();
            }
        });
        // The frame around the checkbox inverts the state the checkbox now shows, giving a larger
        // tap area with the same effect.
        holder.fl_cbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finalHolder.cbx_item.isChecked()){
                    product.isChecked=false;
                }else{
                    product.isChecked=true;
                }
                listener.todo(childPosition);
                notifyDataSetChanged();
            }
        });
        holder.tv_color.setText(product.itemSku);
        // Resyncs the recycled checkbox with the data, since the view may still hold the state of
        // another item.
        if (product.isChecked) {
            holder.cbx_item.setChecked(true);
        } else {
            holder.cbx_item.setChecked(false);
        }
        // Items in an invalid parcel hide their checkbox and show the item's expansion text in the
        // message area instead.
        if(shoppingCartInfos.get(groupPosition).isInvalid){
            holder.cbx_item.setVisibility(View.INVISIBLE);
            holder.ll_message.setVisibility(View.VISIBLE);
            holder.tv_message.setText(product.expansion);
        }else{
            holder.cbx_item.setVisibility(View.VISIBLE);
            holder.ll_message.setVisibility(View.GONE);
        }
        // The divider shows only under the last item; with 4 items only childPosition 3 gets it.
        if(childPosition==shoppingCartInfos.get(groupPosition).parcelInfos.size()-1&&childPosition>=0){
            holder.iv_line.setVisibility(View.VISIBLE);
        }else{
            holder.iv_line.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the views of a group row so recycled rows skip findViewById.
     */
    class GroupViewHolder {
        TextView tv_name;
        CheckBox checkBox;
        LinearLayout ll_main;
    }
    class ChildViewHolder{
        ImageView iv_line_top_show;
        CheckBox cbx_item;
        FrameLayout fl_cbx;
        TextView item_left_txt;
        TextView tv_color;
        TextView tv_num;
        ImageView iv_line;
        ImageView iv_product;
        LinearLayout ll_message;
        TextView tv_message;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable through the list; all interaction goes through the
        // checkbox and frame click listeners.
        return false;
    }

    /**
     * Only swaps the reference; callers need to call notifyDataSetChanged afterwards for the list
     * to redraw.
     */
    public void setList(ArrayList<ParcelsInfo> shoppingCartInfos) {
    this.shoppingCartInfos=shoppingCartInfos;
    }
}
