/*
 * Shows one item's attached photos as a horizontal row of local-file thumbnails, each with a
 * remove button and an upload state shown by a progress bar or a retry label. It shares the
 * EvaluateMessageInfo list with CommitEvaAdapter's row, so removing a photo changes that row's
 * data, and the parent adapter is then notified so its + button visibility is recomputed. Retrying
 * marks the photo as loading and asks the activity to upload it again, identified by its index
 * here and by the parent row's position. Tapping a photo opens ImagesActivity over all of the
 * row's photos at that index.
 */
package com.belromex.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CommitEvaluateActivity;
import com.belromex.activity.ImagesActivity;
import com.belromex.bean.EvaluateMessageInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.DensityUtils;

public class CommitImgAdapter extends RecyclerView.Adapter<CommitImgAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<EvaluateMessageInfo> mData;
    private CommitEvaluateActivity context;
    private DisplayImageOptions mOptions = null;
    private CommitEvaAdapter commitEvaAdapter;
    /**
     * Position of the owning row in CommitEvaAdapter, sent with each retry upload.
     */
    private int parentPosition;

    public CommitImgAdapter(CommitEvaluateActivity context, ArrayList<EvaluateMessageInfo> mData, CommitEvaAdapter commitEvaAdapter, int parentPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.commitEvaAdapter = commitEvaAdapter;
        this.parentPosition = parentPosition;
        // Thumbnails are cached on disk and in memory and decoded as RGB_565.
        this.mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
    }

    /**
     * Optional click callback; when set, it receives the holder's layout position at click time
     * rather than the bound position.
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_commit_imgs, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

        // Same size as the parent's + button: (screen width - 60dp) / 5.
        initImageWH(holder.iv_image);
        // Trims the shared list in place so that indexes 6 and above are removed and at most 6
        // entries remain; e.g. 8 entries lose indexes 7 and then 6, while a list of exactly 6 is
        // left alone.
        if(mData.size()>5){
            for(int i =mData.size()-1; i>=6;i--){
                mData.remove(i);
            }
        }
        // Loads from the local file path with a 100x100 target size, so the thumbnail is decoded
        // downsampled rather than at full resolution.
        ToolImage.getImageLoader().displayImage("file://" + mData.get(position).url, new ImageViewAware(holder.iv_image), mOptions,new ImageSize(100,100), null, null);
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes from the shared list at the bound position; onRefresh rebinds this
                // strip, and the parent notify rebuilds the row, showing + again once the count is
                // below 5.
                mData.remove(position);
                onRefresh(mData);
                commitEvaAdapter.notifyDataSetChanged();
            }
        });
        // LoadingStatus 1 shows the spinner, 2 hides both, 3 shows the retry label; any other
        // value leaves whatever the recycled holder showed last.
        if (mData.get(position).LoadingStatus == 1){
            holder.progressbar.setVisibility(View.VISIBLE);
            holder.tv_retry.setVisibility(View.GONE);
        }
        if (mData.get(position).LoadingStatus == 2){
            holder.progressbar.setVisibility(View.GONE);
            holder.tv_retry.setVisibility(View.GONE);
        }
        if (mData.get(position).LoadingStatus == 3){
            holder.progressbar.setVisibility(View.GONE);
            holder.tv_retry.setVisibility(View.VISIBLE);
        }
        holder.tv_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks the photo as loading and redraws before calling the upload, so the spinner
                // appears at once.
                mData.get(position).LoadingStatus = 1;
                notifyDataSetChanged();
                Log.e("aaaaa",position+"=========="+parentPosition);
                context.upLoadImage(mData.get(position).url, position, parentPosition);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> urls=new ArrayList<String>();
                for(int i=0;i<mData.size();i++){
                    urls.add("file://"+mData.get(i).url);
                }
                Intent intent = new Intent(context, ImagesActivity.class);
                intent.putExtra("urls", urls);
                intent.putExtra("currentItem", position);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null data becomes an empty list; then all thumbnails are rebound.
     */
    public void onRefresh(ArrayList<EvaluateMessageInfo> data) {
        this.mData = data == null ? new ArrayList<EvaluateMessageInfo>() : data;
        notifyDataSetChanged();
    }

    private void initImageWH(View imageView) {
        FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        int wh = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 60)) / 5;
        pra.width = wh;
        pra.height = wh;
        imageView.setLayoutParams(pra);
    }

    @Override
    public int getItemCount() {
        // Caps the strip at 6 thumbnails, the same limit the trim in onBindViewHolder keeps.
        return Math.min(mData.size(), 6);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, iv_minus;
        ProgressBar progressbar;
        TextView tv_retry;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_minus = (ImageView) itemView.findViewById(R.id.iv_minus);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            tv_retry = (TextView) itemView.findViewById(R.id.tv_retry);
        }
    }
}
