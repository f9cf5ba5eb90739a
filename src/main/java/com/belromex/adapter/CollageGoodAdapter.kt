/*
 * Lists group-buy goods, one row per CollageGood. Each row shows the name, single-buy price, group
 * size, group price, a sold count with the number greyed, and a rounded icon. The adapter itself
 * is the one click listener on every row, attached when the row is created. onBindViewHolder
 * stores the row's position in its tag, and onClick reads the tag back and passes it to the
 * optional OnItemClickListener. updateData either replaces or extends the data and then redraws
 * all rows.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.bean.CollageGoodsData
import com.belromex.tools.ImageUtil
import org.kymjs.kjframe.utils.DensityUtils

class CollageGoodAdapter(
    context: Context,
    val listener: CollageGoodAdapter.Companion.OnItemClickListener?,
) : RecyclerView.Adapter<CollageGoodAdapter.Companion.Holder>(), View.OnClickListener {

    val mInflater: LayoutInflater = LayoutInflater.from(context)
    var datas = mutableListOf<CollageGoodsData.CollageGood>()

    /**
     * Lets a click listener turn the reported position into its item. Throws
     * IndexOutOfBoundsException for a position outside datas.
     */
    fun getItem(position: Int): CollageGoodsData.CollageGood {
        return datas[position]
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The tag is the position stored at bind time. With a null listener, a tap does nothing.
     */
    override fun onClick(v: View?) {
        listener?.onItemClick(v?.tag as Int)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position is read back in onClick
        holder.itemView.tag = position

        val data = datas[position]

        holder.tvGoodName.text = data.itemName
        // Two decimals are always shown, e.g. a marketPrice of 19.9 gives "单买价 ¥19.90".
        holder.tvGoodPriceOld.text = String.format("单买价 ¥%.2f", data.marketPrice)
        holder.tvMemberNum.text = String.format("%s人团", data.collectiveNum)
        holder.tvGoodPrice.text = String.format("¥%.2f", data.activityPrice)

        val string = String.format("已拼%s件", data.saleNum)
        val span = SpannableString(string)
        // The grey span covers index 2 up to the final character, i.e. only the number. For a
        // saleNum of 12 the string "已拼12件" has length 5, so indices 2–4 (exclusive) grey "12".
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#ABABAB")),
            2,
            string.length - 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        holder.tvCollageNum.text = span

        ImageUtil
            .loader(data.img)
            .imageView(holder.ivGoodIcon)
            .imageRadius(DensityUtils.dip2px(holder.ivGoodIcon.context, 5f))
            .into(holder.ivGoodIcon.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(mInflater.inflate(R.layout.item_collage_good, parent, false)).apply {
            // Set once per created row, not per bind, because the position comes from the tag,
            // which is refreshed on each bind.
            itemView.setOnClickListener(this@CollageGoodAdapter)
        }
    }

    /**
     * With isRefesh true the passed list itself becomes the data, so later changes to it by the
     * caller show up here. With false its items are appended to the current list, as for loading a
     * further page.
     */
    fun updateData(datas: MutableList<CollageGoodsData.CollageGood>, isRefesh: Boolean) {
        if (isRefesh) {
            this.datas = datas
        } else {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGoodIcon: ImageView = itemView.findViewById(R.id.ivGoodIcon)
            val tvGoodName: TextView = itemView.findViewById(R.id.tvGoodName)
            val tvGoodPriceOld: TextView = itemView.findViewById(R.id.tvGoodPriceOld)
            val tvMemberNum: TextView = itemView.findViewById(R.id.tvMemberNum)
            val tvGoodPrice: TextView = itemView.findViewById(R.id.tvGoodPrice)
            val tvCollageNum: TextView = itemView.findViewById(R.id.tvCollageNum)
        }

        /**
         * Receives the adapter position of the tapped row.
         */
        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }
}
