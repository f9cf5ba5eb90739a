/*
 * Shows picked images as thumbnails followed by an add tile, and overlays each thumbnail with its
 * upload state. onBindViewHolder decides for each position whether it binds an image or the add
 * tile. It tags the image view to mark the tile kind and the loaded path, then wires taps to the
 * SelectImageUploadListener. Removal and retry hand the listener this adapter's own list, so edits
 * made there change what is shown once the adapter is notified.
 */
package com.belromex.inlife.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.inlife.model.NewImageMessage
import com.belromex.tools.ImageUtil

class InLifeChoosePicListAdapter constructor(val mContext: Context, private val selectImageUploadListener: SelectImageUploadListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var datas = arrayListOf<NewImageMessage>()
    var inflater: LayoutInflater = LayoutInflater.from(mContext)

    init {
        setHasStableIds(false)
    }

    fun getData()=datas

    override fun getItemCount(): Int {
        // One slot past the images is the add tile, capped at five items. For example, 3 images
        // give 4 items with the add tile at position 3, and 4 images give 5 items with the add
        // tile at 4. From 5 images on, there are 5 items, only the first five images show, and
        // there is no add tile.
        return Math.min(datas.size + 1,5)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val viewHolder = holder as Holder
        // For image rows, upLoadStatus 0 shows the progress bar and 1 shows the retry text, while
        // 2 and any other value show neither. The delete icon is shown in every case.
        if(datas.size>0&&position!=datas.size&&datas.size<=10) {
            viewHolder.ivMinus.visibility = View.VISIBLE
            if (datas[position].upLoadStatus == 0) { //上传中
                viewHolder.progressbar2.visibility = View.VISIBLE
                viewHolder.tvRetry.visibility = View.GONE
            }else if (datas[position].upLoadStatus == 1) { //上传失败，无背景,有再次上传按钮
                viewHolder.progressbar2.visibility = View.GONE
                viewHolder.tvRetry.visibility = View.VISIBLE
            }
            else if (datas[position].upLoadStatus ==2) { //上传成功，无背景，无加载图，有删除按钮
                viewHolder.progressbar2.visibility = View.GONE
                viewHolder.tvRetry.visibility = View.GONE
            }else{
                viewHolder.tvRetry.visibility = View.GONE
                viewHolder.progressbar2.visibility = View.GONE
            }
        }
        // 当图片数组为空集合或当前为添加位时
        if(datas.size==0||(datas.size>0&&position==datas.size&&datas.size<10)){
            viewHolder.ivImage.setImageResource(R.mipmap.add_image_icon)
            viewHolder.ivImage.setTag(R.id.rcy_fragment_tc, "-1")
            viewHolder.progressbar2.visibility = View.GONE
            viewHolder.tvRetry.visibility = View.GONE
            viewHolder.ivMinus.visibility = View.GONE
        }else {
            val pageTag = viewHolder.ivImage.getTag(R.id.rcy_fragment_tc)
            // The tag holds the path last loaded into this view, so a rebind with the same
            // imageUrl skips reloading; a status change alone therefore does not reload the
            // picture.
            if (pageTag == null || pageTag != "file://" + datas[position].imageUrl) {
                // Status 2 loads imageUrl as given through ImageUtil, and other states load it as
                // a local file through Picasso.
                if(datas[position].upLoadStatus == 2){ //上传成功
                    ImageUtil.loader(datas[position].imageUrl)
                            .errorPic(R.mipmap.pic_zhanwei)
                            .imageView(viewHolder.ivImage)
                            .into(mContext)
                }else {
                    Picasso.with(mContext).load("file://" + datas[position].imageUrl).error(R.mipmap.pic_zhanwei).into(viewHolder.ivImage)
                }
            }
            viewHolder.ivImage.setTag(R.id.rcy_fragment_tc, "file://" + datas[position].imageUrl)
        }
        viewHolder.ivImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping an image opens it only when its upload has succeeded, while tapping the
                // add tile asks the listener to add one.
                if(viewHolder.ivImage.getTag(R.id.rcy_fragment_tc)!="-1"){
                    if(datas[position].upLoadStatus==2){ //上传成功
                        selectImageUploadListener.onScanImageListener(position)
                    }
                }else{
                    //点击添加
                    selectImageUploadListener.onAddClickListener2(position)
                }

            }
        })
        //点击删除
        viewHolder.ivMinus.setOnClickListener {
            // position is the value captured at this bind, so it stays correct only while rows are
            // rebound after every list change.
            selectImageUploadListener.onRemoveClickListener(position,datas)
        }
        //点击重新上传
        viewHolder.tvRetry.setOnClickListener {
            selectImageUploadListener.onRetryClickListener(position,datas)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.inlife_choose_pic_list_item, parent, false)
        return Holder(view)
    }

    fun setData(data: ArrayList<NewImageMessage>?) {
        // A null argument throws here, and the list is kept by reference, not copied.
        datas = data!!
        notifyDataSetChanged()
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val flyImage = itemView.findViewById<View>(R.id.fly_image) as FrameLayout
            val progressbar2 = itemView.findViewById<View>(R.id.progressbar) as ProgressBar
            val ivImage = itemView.findViewById<View>(R.id.iv_image) as ImageView
            val tvRetry = itemView.findViewById<View>(R.id.tv_retry) as TextView
            val ivMinus = itemView.findViewById<View>(R.id.iv_minus) as ImageView
        }

        interface SelectImageUploadListener {
            //点击加号上传图片
            fun onAddClickListener2(position: Int)
            //放大图片
            fun onScanImageListener(position: Int)
            //删除图片
            fun onRemoveClickListener(position: Int,imgUrls: ArrayList<NewImageMessage>)
            //重新上传图片
            fun onRetryClickListener(position: Int, data: ArrayList<NewImageMessage>)
        }
    }

}
