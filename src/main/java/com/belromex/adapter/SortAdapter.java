/*
 * Binds SortItemListInfo categories to item_sort rows, each with a picture and two titles, and
 * forwards row taps to an optional OnItemClickLitener.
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
import com.belromex.bean.SortItemListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.MyViewHolder> {

    private LayoutInflater inflater;

    private ArrayList<SortItemListInfo> sortDateInfos;

    private Context context;

    /**
     * onBindViewHolder attaches a tap handler only when this is set, so rows bound before the call
     * do not report taps until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public SortAdapter(Context context, ArrayList<SortItemListInfo> sortDateInfos) {

        this.context = context;

        inflater = LayoutInflater.from(context);

        this.sortDateInfos = sortDateInfos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_sort, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The handler reads getLayoutPosition when the tap happens rather than the bind-time
        // position, so the reported index matches where the row is laid out at that moment.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

        // saleImageUrl asks for the screen width by half of it, for example 1080 by 540 pixels on
        // a 1080-pixel-wide screen, and the kjframe loader shows the result in sort_image.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(sortDateInfos.get(position).pic,
                DensityUtils.getScreenW(context),DensityUtils.getScreenW(context)/2),holder.sort_image);

        holder.tv_title.setText(sortDateInfos.get(position).categoryTitle);
        holder.sort_english_title.setText(sortDateInfos.get(position).categoryEnglishTitle);

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is used as is; changes to it show only after the owner
        // calls a notify method.
        return sortDateInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);

            sort_image = (ImageView) itemView.findViewById(R.id.sort_image);
            tv_title = (TextView) itemView.findViewById(R.id.sort_title);
            sort_english_title = (TextView) itemView.findViewById(R.id.sort_english_title);
        }

        ImageView sort_image;
        TextView tv_title;
        TextView sort_english_title;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
