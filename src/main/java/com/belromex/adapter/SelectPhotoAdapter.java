/*
 * Shows image files from one directory as a selectable grid. Each entry is a file name, and a
 * selection is stored in mSelectedImage as the directory path joined to that name by a slash;
 * callers can read or replace that list. Selection is capped at maxNum minus imageNum. The cap is
 * checked both when the check icon is tapped and when the image is tapped, and an image tap opens
 * PhotoImageActivity for a larger view, passing the position and the current selection state.
 */
package com.belromex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.activity.PhotoImageActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * <p>Title: SelectPhotoAdapter</p>
 * <p/>
 * 选取图片适配器
 */
public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.MyViewHolder> {

    /**
     * Starts empty so a null list from the constructor still gives a zero-item grid.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private Activity context;
    /**
     * Subtracted from maxNum to get the remaining picks; with maxNum 9 and imageNum 3, at most 6
     * files can be selected.
     */
    private int imageNum;
    private int maxNum;
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).build();
    /**
     * Kept in tap order; setSelectedImage stores the given list itself, which must not be null
     * because every bind calls contains on it.
     */
    public List<String> mSelectedImage = new LinkedList<>();
    private String mDirPath;

    public SelectPhotoAdapter(ArrayList<String> list, Activity context, String mDirPath, int imageNum, int maxNum) {
        if (list != null)
            this.mDatas = list;
        this.mDirPath = mDirPath;
        this.context = context;
        this.imageNum = imageNum;
        this.maxNum = maxNum;
    }

    public void setSelectedImage(List<String> list) {
        this.mSelectedImage = list;
    }

    public void setImageNum(int imageNum) {
        // Only later clicks see the new cap; rows already bound keep their icons until rebound.
        this.imageNum = imageNum;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView id_item_image;
        ImageView id_item_select;

        public MyViewHolder(View view) {
            super(view);
            id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
            id_item_select = (ImageView) view.findViewById(R.id.id_item_select);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String item = mDatas.get(position);
        // Resetting the recycled view first keeps the previous row's picture and check mark from
        // showing while the new file loads.
        holder.id_item_image.setImageResource(R.mipmap.pic_zhanwei);
        holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
        ToolImage.getImageLoader().displayImage("file://" + mDirPath + "/" + item, new ImageViewAware(holder.id_item_image), mOptions,
                new ImageSize(200, 200), null, null);
        holder.id_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
                }else if (mSelectedImage.size() >= maxNum - imageNum){
                    ToastUtils.showMessage(context, "最多只能选择" + (maxNum - imageNum)  + "张图片");
                }else {
                    mSelectedImage.add(mDirPath + "/" + item);
                    holder.id_item_select.setImageResource(R.mipmap.pictures_selected);
                }
            }
        });

        holder.id_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already selected file skips the cap check, so reaching the limit never blocks
                // previewing a file that is already picked.
                boolean isClick = false;
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    isClick = true;
                }
                if (!isClick && mSelectedImage.size() >= maxNum - imageNum){
                    ToastUtils.showMessage(context, "最多只能选择" + (maxNum - imageNum)  + "张图片");
                }else {
                    PhotoImageActivity.albumtoActivity("file://" + mDirPath + "/" + item, position, isClick, context);
                }
            }
        });

        // The final icon follows the selection list, so a recycled row shows the right state for
        // its own file.
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            holder.id_item_select.setImageResource(R.mipmap.pictures_selected);
        } else {
            holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
