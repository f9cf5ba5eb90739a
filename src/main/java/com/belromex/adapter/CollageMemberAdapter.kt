/*
 * Shows the avatars of a group-buy's members in a RecyclerView and marks the first account with
 * the leader label. The accounts list and the collageFinish flag together set the item count:
 * while the group is still open, one extra cell at the end shows a placeholder picture. updateData
 * swaps in a whole new list and redraws every row. onBindViewHolder then picks one of three avatar
 * sources for each row: the default portrait, a URL loaded unchanged, or a resized server URL.
 */
package com.belromex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.bean.CollectiveItemData
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

/**
 * @des 拼团成员头像列表
 */
class CollageMemberAdapter(context: Context) : RecyclerView.Adapter<CollageMemberAdapter.Companion.Holder>() {
    /**
     * Built once in init from the constructor's context and reused for each row that
     * onCreateViewHolder inflates.
     */
    val mInflater: LayoutInflater
    // 拼团是否已结束
    var collageFinish = true

    //拼团成员，第一个为团长
    var accounts: List<CollectiveItemData.Account> = ArrayList()

    /**
     * While the group is open there is one slot past the accounts, so 3 members give 4 items; once
     * it is finished, 3 members give 3. Changing collageFinish alone does not notify the
     * RecyclerView, so the count only refreshes after updateData or another notify call.
     */
    override fun getItemCount(): Int {
        return if (collageFinish) {
            accounts.size
        } else {
            accounts.size + 1
        }
    }


    init {
        this.mInflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The check uses itemCount, so with 3 accounts and an open group, position 3 shows the
        // placeholder and never reaches accounts.get, which would be out of range there.
        if (position == itemCount - 1 && collageFinish.not()) {// 拼团未结束时末尾显示一个占位图
            holder.ivCollageMember.visibility = View.VISIBLE
            holder.ivCollageMember.setImageResource(R.mipmap.ic_pintuan_info_no)
            holder.tvTuanZhang.visibility = View.GONE
        } else {
            // Every position that reaches here is below accounts.size; an empty or null headImg
            // falls through to the default portrait.
            var headImg = accounts.get(position).headImg
            if (TextUtils.isEmpty(headImg)) {//默认头像
                // Kept visible so the default picture shows in the avatar's space.
                holder.ivCollageMember.visibility = View.VISIBLE
                holder.ivCollageMember.setImageResource(R.mipmap.personal_center_header_portrait)
            } else {
                // A match counts only when wx or WX occurs after the first character, since
                // indexOf returns 0 for a leading match and -1 for none; such URLs are loaded
                // unchanged.
                if (headImg!!.indexOf("wx") > 0 || headImg.indexOf("WX") > 0) {//微信头像不处理
                    ToolImage.getImageLoader().displayImage(headImg, holder.ivCollageMember, AndroidUtil.defaultOptions);
                } else {
                    // Both branches ask saleImageUrl for a square of 54dp in pixels; a path
                    // without the read-URL prefix has that prefix prepended first.
                    if (headImg.startsWith(UrlConstants.getImageUrlRead())) {
                        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(headImg, DensityUtil.getInstance().dip2px(54f), DensityUtil.getInstance().dip2px(54f)), holder.ivCollageMember, AndroidUtil.defaultOptions)
                    } else {
                        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + headImg, DensityUtil.getInstance().dip2px(54f), DensityUtil.getInstance().dip2px(54f)), holder.ivCollageMember, AndroidUtil.defaultOptions)
                    }
                }
                // Set explicitly so a recycled holder always shows the avatar.
                holder.ivCollageMember.visibility = View.VISIBLE

            }

            // Only position 0 shows the label; every other row hides it, which also clears it from
            // a recycled holder.
            if (position == 0) {
                holder.tvTuanZhang.visibility = View.VISIBLE
            } else {
                holder.tvTuanZhang.visibility = View.GONE
            }
        }

    }

    fun updateData(accounts: List<CollectiveItemData.Account>) {
        // Stores the caller's list itself, so later changes to that list show up on the next bind.
        this.accounts = accounts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_collage_member, parent, false);
        return Holder(view)
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCollageMember = itemView.findViewById<ImageView>(R.id.ivCollageMember)
            val tvTuanZhang = itemView.findViewById<TextView>(R.id.tv_tuan_zhang)
        }

    }

}
