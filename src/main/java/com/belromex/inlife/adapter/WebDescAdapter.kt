/*
 * Shows a product description as a ListView of mixed text and image rows, choosing the kind for
 * each item from its descType. Each kind has its own layout and holder, and the two view types
 * make the list hand getView only a recycled row of the same kind, so the tag cast matches. For
 * text rows desc is shown as it is; for image rows desc is a path appended to the image base URL
 * and loaded by the kjframe image loader with AndroidUtil.defaultOptions.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.GoodDetailData
import com.belromex.tools.AndroidUtil
import org.kymjs.kjframe.tools.ToolImage

class WebDescAdapter(val mContext: Context) : BaseAdapter() {


    var data: List<GoodDetailData.WebDesc> = ArrayList<GoodDetailData.WebDesc>()

    companion object {

        val TYPE_DESC_TEXT: Int = 0x00
        val TYPE_DESC_IMAGE: Int = 0x01

        class TextHolder(itemView: View) {
            val tvDesc: TextView = itemView.findViewById(R.id.tvDesc) as TextView
        }

        class ImageHolder(itemView: View) {
            val ivDesc: ImageView = itemView.findViewById(R.id.ivDesc) as ImageView
            /**
             * Captured once from the inflated layout so every bind can put the same params back on
             * the image view.
             */
            val params: ViewGroup.LayoutParams = ivDesc.layoutParams!!

        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // descType counts from 1, so 1 maps to TYPE_DESC_TEXT (0) and 2 maps to TYPE_DESC_IMAGE
        // (1), the only values getViewTypeCount allows.
        return data[position].descType - 1
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView


        val type = getItemViewType(position)
        if (type == TYPE_DESC_IMAGE) {
            val holder: ImageHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_web_desc_image, parent, false)
                holder = ImageHolder(convertView!!)
                convertView.tag = holder;
            } else {
                holder = convertView.tag as ImageHolder;
            }
            holder.ivDesc.layoutParams = (holder.params)
            ToolImage.getImageLoader().displayImage(UrlConstants.getImageUrlRead() + data[position].desc, holder.ivDesc,
                    AndroidUtil.defaultOptions)

        } else if (type == TYPE_DESC_TEXT) {

            var holder: TextHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_web_desc_text, parent, false)
                holder = TextHolder(convertView!!);
                convertView.tag = holder;
            } else {
                holder = convertView.tag as TextHolder;

            }
            holder.tvDesc.text = data[position].desc
        }
        return convertView!!
    }


    /**
     * Keeps the given list itself and redraws the list with it.
     */
    fun updateData(data: List<GoodDetailData.WebDesc>) {
        this.data = data;
        notifyDataSetChanged()

    }
}
