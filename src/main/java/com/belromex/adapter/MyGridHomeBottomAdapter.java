/*
 * Shows the home page's hot-selling products, one HotSaleItemListInfo per grid cell with an image,
 * a name, the price and a struck-through original price. Cells are reused through a ViewHolder
 * kept in the view tag. Each image is requested as a square of 70% of half the screen width, and
 * an image tap starts SecondActivity for that item.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belromex.bean.HotSaleItemListInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;

/**
 * 首页底部热销商品适配
 */
public class MyGridHomeBottomAdapter extends BaseAdapter {

    private Context context;
    private OnMyItemClick onMyItemClick;
    private List<HotSaleItemListInfo> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so getCount and getView always read its current contents.
     */
    public MyGridHomeBottomAdapter(Context context, List<HotSaleItemListInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;

        // 判断convertView的状态
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 获得容器
            convertView = inflater.inflate(R.layout.item_home_list_bottom_item, null);
            // 初始化控件
            viewHolder.imageMaxSrc = (ImageView) convertView.findViewById(R.id.imageMaxSrc);
            viewHolder.tvSecondPrice = (TextView) convertView
                    .findViewById(R.id.tvSecondPrice);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            // The tag keeps the holder so recycled cells skip the lookups above.
            convertView.setTag(viewHolder);
        } else {
            // 取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; the image side is derived from it below.
        int width = wm.getDefaultDisplay().getWidth();
        // setFlags replaces every paint flag, leaving only strike-through and anti-aliasing.
        viewHolder.tvSecondPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Example: a 720 px wide screen gives 360 * 70 / 100 = 252, so the image is requested at
        // 252 by 252 through ALiYunUtils.saleImageUrl.
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(list.get(position).pic, (width / 2) * 70 / 100,
                        (width / 2) * 70 / 100), viewHolder.imageMaxSrc);

        // 给控件设置属性和监听
        viewHolder.imageMaxSrc.setOnClickListener(new View.OnClickListener() {

            // A new listener is set on each bind, so the image tap uses the cell's current
            // position, not the one it first showed.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondActivity.class);
                // itemId is put with its own field type, while type is the int 10.
                intent.putExtra("productId", list.get(position).itemId);
                intent.putExtra("type", 10);
                context.startActivity(intent);
            }
        });

        // Both prices are rounded to cents and shown with two decimals, e.g. 5.5 becomes 550 /
        // 100.0, shown as "¥5.50".
        viewHolder.tvSecondPrice.setText("¥"
                + new DecimalFormat("#0.00").format(Math.round(list.get(position).priceOrigin * 100.0) / 100.0));
        viewHolder.tvPrice.setText("¥"
                + new DecimalFormat("#0.00").format(Math.round(list.get(position).price * 100.0) / 100.0));
        viewHolder.tv_name.setText(list.get(position).name);

        return convertView;
    }

    /**
     * Caches a cell's four views for reuse on rebinding.
     */
    class ViewHolder {
        private TextView tv_name, tvSecondPrice, tvPrice;
        private ImageView imageMaxSrc;
    }

}
