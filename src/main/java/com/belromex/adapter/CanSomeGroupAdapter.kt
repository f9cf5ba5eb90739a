/*
 * Shows a group's member avatars in a grid, followed by placeholder cells for the open places.
 * setDatas stores the GoGroupInfo and refreshes the whole grid. The item count is the number of
 * accounts plus the numeric remain value, so setDatas must run before the RecyclerView asks for a
 * count, and remain must be empty or an integer string.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.data.GoGroupInfo
import com.belromex.tools.ImageUtil
import com.belromex.view.CircleImgView

import org.kymjs.kjframe.utils.StringUtils

class CanSomeGroupAdapter(val mContext: Context) : RecyclerView.Adapter<CanSomeGroupAdapter.Companion.Holder>() {

    var data11: GoGroupInfo? = null
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivHead = itemView.findViewById<CircleImgView>(R.id.iv_head)
            val tvTuanZhang = itemView.findViewById<TextView>(R.id.tv_tuan_zhang)
        }
    }


    /**
     * For example, 3 accounts and a remain of "2" give 5 cells: positions 0 to 2 load avatars and
     * positions 3 and 4 show the collage_member image.
     */
    override fun getItemCount(): Int = if (StringUtils.isEmpty(data11!!.collective.remain)) {
        data11!!.accounts.size
    } else {
        data11!!.accounts.size + Integer.parseInt(data11!!.collective.remain)
    }

    fun setDatas(data: GoGroupInfo) {
        data11 = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Writes "0" back into the shared GoGroupInfo when remain is empty, so later reads see a
        // number instead of an empty value.
        if (StringUtils.isEmpty(data11!!.collective.remain)) {
            data11!!.collective.remain = "0"
        }
        if (position > data11!!.accounts.size - 1) {
            holder.ivHead.setImageResource(R.mipmap.collage_member)
        } else {
            ImageUtil.loader(data11!!.accounts[position].headImg)
                    .placeholder(R.mipmap.pin_head_empty_bg)
                    .errorPic(R.mipmap.pin_head_empty_bg)
                    .imageView(holder.ivHead)
                    .into(mContext)
        }

        // Only position 0 shows tvTuanZhang. Every other cell hides it, so a recycled holder does
        // not keep it.
        if (position == 0) {
            holder.tvTuanZhang.visibility = View.VISIBLE
        } else {
            holder.tvTuanZhang.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(mInflater.inflate(R.layout.can_someone_group_gridview_item, parent, false))
    }
}
