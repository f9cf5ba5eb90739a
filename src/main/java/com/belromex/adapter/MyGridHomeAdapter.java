/*
 * Shows home-page products in a grid, one YsgMainInfo per cell with an image, a name, the current
 * price and a struck-through original price. getView reuses cells through a ViewHolder kept in the
 * view tag. It sizes each image from the screen width and from the heap limit measured in the
 * constructor. An image tap starts SecondActivity with that item's id.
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
 * 首页商品网格适配
 */
public class MyGridHomeAdapter extends BaseAdapter {

    private Context context;
    private OnMyItemClick onMyItemClick;
    private DisplayImageOptions mOptions = null;
    private ArrayList<YsgMainInfo> list;
    private int maxMemory;
    private LayoutInflater inflater;

    public MyGridHomeAdapter(Context context, ArrayList<YsgMainInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Enables disk and memory caching with RGB_565 (2 bytes per pixel); these options are
        // passed only on the low-heap path in getView.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .build();
        // Heap limit in megabytes, e.g. a 256 MB limit gives 268435456 / 1024 / 1024 = 256, which
        // takes the large-image path.
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public void setOnMyItemClick(OnMyItemClick onMyItemClick) {
        this.onMyItemClick = onMyItemClick;
    }

    public OnMyItemClick getOnMyItemClick() {
        return onMyItemClick;
    }

    public interface OnMyItemClick {
        void onUpdateClick(int position, int type);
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
        // 声明ViewHolder
        ViewHolder viewHolder;
        // 判断convertView的状态
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 获得容器
            convertView = inflater.inflate(R.layout.item_my_grid_item, null);
            // 初始化控件
            viewHolder.imageview = (ImageView) convertView
                    .findViewById(R.id.ivItem);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tvPrice);
            viewHolder.tvSecondPrice = (TextView) convertView
                    .findViewById(R.id.tvSecondPrice);

            // The tag keeps the holder so recycled cells skip the lookups above.
            convertView.setTag(viewHolder);
        } else {
            // 取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Created on each getView call so that the click uses this cell's current position.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.ivItem:
                        Intent intent = new Intent(context, SecondActivity.class);
                        // The id is sent as a string, and type as the int 10.
                        intent.putExtra("productId", "" + list.get(position).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                }
            }
        };
        // 给控件设置属性和监听
        viewHolder.imageview.setOnClickListener(onClickListener);
        // setFlags replaces every paint flag, leaving only strike-through and anti-aliasing.
        viewHolder.tvSecondPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 根据可用内存大小选择图片尺寸和加载方式
        if (maxMemory > 190) {// 大运存机型
            // Above 190 MB the request is 70% of half the screen width, e.g. 1080 px gives 540 *
            // 70 / 100 = 378 square. Otherwise it is the full 540 with mOptions.
            ToolImage.getImageLoader().displayImage(
                    ALiYunUtils.saleImageUrl(list.get(position).pic, (width / 2) * 70 / 100,
                            (width / 2) * 70 / 100), viewHolder.imageview);
        } else {
            ToolImage.getImageLoader().displayImage(
                    ALiYunUtils.saleImageUrl(list.get(position).pic, width / 2, width / 2),
                    viewHolder.imageview, mOptions);
        }

        viewHolder.tv_name.setText(list.get(position).itemName);
        // The plain price text shows price and the struck-through text shows priceOrigin. Example:
        // 99.999 rounds to 10000 / 100.0 and shows as "¥100.00".
        viewHolder.tvPrice.setText("¥"
                + new DecimalFormat("#0.00").format(Math.round(list.get(position).price * 100.0) / 100.0));
        viewHolder.tvSecondPrice.setText("¥"
                + new DecimalFormat("#0.00").format(Math.round(list.get(position).priceOrigin * 100.0) / 100.0));

        return convertView;
    }

    class ViewHolder {
        private TextView tv_name, tvSecondPrice, tvPrice;
        private ImageView imageview;
    }
}
