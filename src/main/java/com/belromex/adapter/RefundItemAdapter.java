/*
 * Shows refund image thumbnails in a RecyclerView, loading each path with Picasso. When a listener
 * has been set, it reports taps with the holder's current position.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belromex.R;

public class RefundItemAdapter extends RecyclerView.Adapter<RefundItemAdapter.MyViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private String[] imagsPath;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Only rows bound after this call get a click handler, since onBindViewHolder attaches one
     * only when the listener is non-null.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_refund;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_refund = (ImageView) itemView.findViewById(R.id.iv_refund);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    public RefundItemAdapter(Context context, String[] imagsPath) {
        this.context = context;
        this.imagsPath = imagsPath;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder =
                new MyViewHolder(inflater.inflate(R.layout.refund_item_image,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Read at click time, so the index matches where the row sits now rather than
                    // where it was when bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // loading image
        Picasso.with(context).load("http://img.shop.example/" + imagsPath[position])
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei)
                .into(holder.iv_refund);

    }

    @Override
    public int getItemCount() {
        // One row per path in the array given to the constructor.
        return imagsPath.length;
    }


}
