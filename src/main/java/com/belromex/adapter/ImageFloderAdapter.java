/*
 * Lists local image folders in a RecyclerView. Each row shows the folder name, a thumbnail of its
 * first image and its image count, for example "12张". Thumbnails are loaded from the local file
 * path by the shared Universal Image Loader instance, using disk and memory caching and RGB_565
 * bitmaps. Tapping a row passes its position and the tapped view to the OnClickListener given to
 * the constructor. The adapter holds the caller's list rather than a copy.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.listener.OnClickListener;
import com.belromex.multiselect.ImageFloder;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageFloderAdapter
        extends RecyclerView.Adapter<ImageFloderAdapter.MyViewHolder> {
    /**
     * The empty list here is replaced by the constructor argument, so getItemCount reads the
     * caller's list.
     */
    private ArrayList<ImageFloder> mDatas = new ArrayList<>();
    private Context context;
    private OnClickListener listener;
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves thumbnail memory at
     * the cost of alpha. Caching on disk and in memory avoids decoding the same file again when
     * rows are rebound.
     */
    private DisplayImageOptions mOptions =
            new DisplayImageOptions.Builder().cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .build();

    public ImageFloderAdapter(ArrayList<ImageFloder> mDatas, Context context, OnClickListener listener) {
        this.mDatas = mDatas;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false lets the row's layout params resolve against the
        // RecyclerView, which attaches the view itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                context).inflate(
                R.layout.list_dir_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ImageFloder item = mDatas.get(position);
        holder.id_dir_item_name.setText(
                item.getName());

        ToolImage.getImageLoader().displayImage(
                "file://" + item.getFirstImagePath(),
                holder.id_dir_item_image, mOptions);
        holder.id_dir_item_count.setText(
                item.getCount() + "张");
        holder.rly_floder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was last bound.
                listener.onClick(position,view);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView id_dir_item_name;
        TextView id_dir_item_count;
        ImageView id_dir_item_image;
        RelativeLayout rly_floder;

        public MyViewHolder(View view) {
            super(view);
            id_dir_item_name = (TextView) view.findViewById(
                    R.id.id_dir_item_name);
            id_dir_item_count = (TextView) view.findViewById(
                    R.id.id_dir_item_count);
            id_dir_item_image = (ImageView) view.findViewById(
                    R.id.id_dir_item_image);
            rly_floder = (RelativeLayout) view.findViewById(
                    R.id.rly_floder);
        }
    }

}
