/*
 * Shows YftProductInfo items in a RecyclerView as cards with a square image, name, sale price and
 * struck-through original price. onCreateViewHolder inflates one card per holder, and
 * onBindViewHolder fills it and forwards taps on the card root to the OnClickListener given at
 * construction. onRresh swaps the whole list and redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.YftProductInfo;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class MyMainDoughAdapter extends RecyclerView.Adapter<MyMainDoughAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor's argument, so the list passed there must be non-null; onRresh
     * keeps it non-null by substituting an empty list.
     */
    private ArrayList<YftProductInfo> mDatas = new ArrayList<>();
    private Context context;
    /**
     * When type is 2 the sold-out flag is left as inflated or last bound; any other type shows or
     * hides it per item.
     */
    private int type;
    private OnClickListener listener;
    public MyMainDoughAdapter(int type,ArrayList<YftProductInfo> mDatas,Context context,OnClickListener listener) {
        this.mDatas = mDatas;
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public MyMainDoughAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the card itself while the
        // parent's layout params still apply.
        MyMainDoughAdapter.MyViewHolder holder = new MyMainDoughAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_dough,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyMainDoughAdapter.MyViewHolder holder, final int position) {
        YftProductInfo item = mDatas.get(position);
        holder.dough_title_tv.setText(item.itemName);
        holder.tv_saleprice.setText("¥"+ StringUtils.formatPrice(item.salePrice));
        // Adds strike-through to the paint's existing flags.
        holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
        holder.tv_price.setText("¥"+ StringUtils.formatPrice(item.price));
        initWHImage(holder.ivItem,item);

        if(type != 2) {
            if (item.isover) {
                // Alpha 200 of 255; mutate gives this view's background its own drawable state, so
                // the change does not reach other views sharing that drawable.
                holder.tv_flag.getBackground().mutate().setAlpha(200);
                holder.tv_flag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_flag.setVisibility(View.GONE);
            }
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time along with the tapped view.
                listener.onClick(position,view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * 刷新数据
     *
     * @param mNavigations
     */
    public void onRresh(ArrayList<YftProductInfo> mNavigations) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (mNavigations == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas = mNavigations;
        }
        notifyDataSetChanged();
    }


    /**
     * Item 展示的是根据屏幕行数  减掉 加内部自定义padding 除行数 对 高度 赋值
     * @param iv
     * @param item
     */
    private void initWHImage(ImageView iv,YftProductInfo item) {
        ViewGroup.LayoutParams pra = iv.getLayoutParams();
        // Two columns across the screen minus 6 dp of spacing, used for both width and height;
        // e.g. a 1080 px screen at density 3 gives (1080 - 18) / 2 = 531 px.
        int w = (DensityUtils.getScreenW(context)-DensityUtils.dip2px(context,6))/2;
        pra.width =w;
        pra.height =w;
        iv.setLayoutParams(pra);
        // The request prefixes a fixed host string to imageKeyApp and asks for a w by w image.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://images.example/" + item.imageKeyApp, w, w), iv);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItem;
        TextView dough_title_tv;
        TextView tv_saleprice;
        TextView tv_price;
        LinearLayout root;
        TextView tv_flag;
        public MyViewHolder(View view) {
            super(view);
            dough_title_tv = (TextView) view.findViewById(R.id.dough_title_tv);
            tv_saleprice = (TextView) view.findViewById(R.id.tv_saleprice);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            ivItem = (ImageView) view.findViewById(R.id.ivItem);
            root = (LinearLayout) view.findViewById(R.id.root);
            tv_flag = (TextView) view.findViewById(R.id.tv_flag);
        }
    }
}
