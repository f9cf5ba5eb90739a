/*
 * Binds a list of YsgMainInfo products to grid cells, each showing an image, a name and one or two
 * prices. getView reuses cells through a ViewHolder stored as the view's tag. It loads the image
 * asynchronously through the shared image loader, at a size picked from the screen width and the
 * heap limit. A tap on the image opens SecondActivity for that product. The list is held by
 * reference and must be non-null, since getCount reads its size.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.YsgMainInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Grid适配器
 */
public class MyGridYSGHomeAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<YsgMainInfo> list;
    /**
     * Options used only on the lower-memory image path: RGB_565 decoding (two bytes per pixel)
     * with memory and disk caching.
     */
    private DisplayImageOptions mOptions = null;
    private OnMyItemClick onMyItemClick;
    /**
     * Heap limit from Runtime.maxMemory divided by 1024 twice; getView compares it against 190 to
     * pick the image size and options.
     */
    private int maxMemory;

    public MyGridYSGHomeAdapter(Context context, ArrayList<YsgMainInfo> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public interface OnMyItemClick {
        void onUpdateClick(int group, int position);

    }

    public void setOnMyItemClick(OnMyItemClick onMyItemClick) {
        this.onMyItemClick = onMyItemClick;
    }

    public OnMyItemClick getOnMyItemClick() {
        return onMyItemClick;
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
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        // A null convertView means there is no cell to recycle: inflate one, look up its four
        // views once and store them as the tag, so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_grid_item,null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.ivItem);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
            holder.tvSecondPrice =(TextView)convertView.findViewById(R.id.tvSecondPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Built on every call and capturing this position, so a recycled cell always opens the
        // product it currently shows; the switch reacts only to the image view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivItem:
                        Intent intent = new Intent(context, SecondActivity.class);
                        // The item id is turned into a String by concatenation before being sent
                        // as productId, together with a fixed type of 10.
                        intent.putExtra("productId", "" + list.get(position).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                }
            }
        };
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width in pixels; each cell's image is sized from half of it.
        int width = wm.getDefaultDisplay().getWidth();
        holder.imageview.setOnClickListener(listener);
        // Replaces the text paint's flags with exactly strike-through plus anti-aliasing, so the
        // secondary price is always drawn crossed out.
        holder.tvSecondPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The app image key is preferred; imageKeyPc is used only when imageKeyApp is null.
        if (list.get(position).imageKeyApp != null) {
            // Above 190 the request is 70% of half the width with the loader's default options,
            // e.g. width 1080 gives 1080/2*70/100 = 378 px square; otherwise it is the full half
            // width (540) with mOptions.
            if (maxMemory > 190) {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyApp, width / 2 * 70 / 100, width / 2 * 70 / 100), holder.imageview);
            } else {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyApp, width / 2, width / 2), holder.imageview, mOptions);
            }
        } else {
            if (maxMemory > 190) {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyPc, width / 2 * 70 / 100, width / 2 * 70 / 100), holder.imageview);
            } else {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyPc, width / 2, width / 2), holder.imageview, mOptions);
            }
        }
        holder.tv_name.setText(list.get(position).itemName);
        // A discount exists only when price exceeds salePrice. Then the sale price becomes the
        // main text and the original price shows struck through; otherwise only price shows and
        // the second view is hidden. Both branches set visibility, so a recycled cell never keeps
        // the previous state.
        if(list.get(position).price>list.get(position).salePrice){
            holder.tvSecondPrice.setVisibility(View.VISIBLE);
            // Rounds to cents, then pads to two decimals, e.g. 9.999 -> 999.9 -> 1000 -> 10.0 ->
            // ¥10.00, and 5 -> ¥5.00.
            holder.tvPrice.setText("¥"+new java.text.DecimalFormat("#0.00").format(Math.round(list.get(position).salePrice * 100.00) / 100.00));
            holder.tvSecondPrice.setText("¥"+new java.text.DecimalFormat("#0.00").format(Math.round(list.get(position).price * 100.00) / 100.00));
        }else {
            holder.tvPrice.setText("¥"+new java.text.DecimalFormat("#0.00").format(Math.round(list.get(position).price * 100.00) / 100.00));
            holder.tvSecondPrice.setVisibility(View.GONE);
        }

        return convertView;
    }


    class ViewHolder {
        private ImageView imageview;
        private TextView tv_name;
        private TextView tvPrice;
        private TextView tvSecondPrice;

    }
}
