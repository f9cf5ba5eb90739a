/*
 * Binds a list of SKU property options, each drawn as a text chip with a tick, in one of three
 * styles: selectable and chosen, selectable and not chosen, or disabled. The adapter only reads
 * each item's isChoose and click flags, and it reports taps on selectable chips to the listener
 * with their position. A new selection shows only after the caller updates those flags and
 * rebinds.
 */
package com.belromex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.listener.OnClickListener;

import java.util.ArrayList;

public class RecyProductSizeAdapter extends RecyclerView.Adapter<RecyProductSizeAdapter.MyViewHolder> {
    private ArrayList<SkuPropertyInfo> mDatas = new ArrayList<>();
    private Context context;
    private OnClickListener listener;
    /**
     * Position of the last tapped chip, -1 until the first tap; it is set just before the listener
     * runs.
     */
    private int clickPosition = -1;

    public RecyProductSizeAdapter(ArrayList<SkuPropertyInfo> mDatas, Context context, OnClickListener listener) {
        this.mDatas = mDatas;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                context).inflate(R.layout.popup_text,
                parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SkuPropertyInfo item = mDatas.get(position);
        holder.txt.setText(item.description);
        // isChoose decides whether the option can be picked at all; click marks it as the current
        // choice.
        if (item.isChoose) {
            holder.txt.setClickable(true);
            if (item.click) {
                holder.txt.setBackgroundResource(R.drawable.product_size_press);
                holder. txt.setTextColor(context.getResources().getColor(R.color.red));
                holder.iv_tick.setVisibility(View.VISIBLE);
            } else {
                holder.txt.setBackgroundResource(R.drawable.product_size_nomal);
                holder. txt.setTextColor(context.getResources().getColor(R.color.text_333));
                holder.iv_tick.setVisibility(View.INVISIBLE);
            }

            // The listener reports the position captured at bind time, so after inserts or
            // removals the list must be rebound for taps to report the right index.
            holder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPosition = position;
                    listener.onClick(clickPosition,view);
                }
            });
        } else {
            // Turning clicks off also stops a listener left from an earlier bind of this recycled
            // view from firing.
            holder.txt.setClickable(false);
            holder.txt.setBackgroundResource(R.drawable.product_size_connot_click);
            holder. txt.setTextColor(context.getResources().getColor(R.color.text_bbb));
            holder.iv_tick.setVisibility(View.INVISIBLE);
        }


    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_tick;
        TextView txt;

        public MyViewHolder( View view) {
            super(view);
            iv_tick = (ImageView) view.findViewById(R.id.iv_tick);
            txt = (TextView) view.findViewById(R.id.txt);
        }
    }

}
