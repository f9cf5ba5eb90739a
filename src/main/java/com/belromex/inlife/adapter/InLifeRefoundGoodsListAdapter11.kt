/*
 * Lists refund records, one row each, and lets the caller either replace the list or add a page to
 * it. Every row shows the refund code, a status label with its colour, the amount as styled HTML,
 * an item count, and a nested strip of item pictures. Each Holder makes its own picture adapter
 * and horizontal layout once. A recycled row only hands that adapter a new list. Tapping the row
 * or its picture strip sends the record's code to the optional listener.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.model.InLifeSaleFinishListInfo
import com.belromex.view.CustomRecycleView
import com.belromex.view.SlideItemDecoration
import org.kymjs.kjframe.utils.StringUtils

/**
 * The listener may be null, and then taps have no effect.
 */
class InLifeRefoundGoodsListAdapter11(ctx: Context, listener: OnItemClickListener1?) : RecyclerView.Adapter<InLifeRefoundGoodsListAdapter11.Companion.Holder>() {
    var datas: MutableList<InLifeSaleFinishListInfo.SaleFinishListBean.ItemBean> = mutableListOf()
    val ctx = ctx
    val listener = listener
    var inflater: LayoutInflater? = LayoutInflater.from(ctx)

    /**
     * With isRefresh true the given list becomes the backing list. With false its items are
     * appended to the current one, which may be a list a caller passed in earlier. For example, 10
     * rows plus a page of 10 gives 20. Either way the whole list is redrawn.
     */
    fun setData(data: MutableList<InLifeSaleFinishListInfo.SaleFinishListBean.ItemBean>, isRefresh: Boolean) {
        if (isRefresh) {
            datas = data
        } else {
            datas.addAll(data)
        }
        this.notifyDataSetChanged()
    }

    companion object {
        interface OnItemClickListener1 {
            fun onItemClickListener1(orderNo: Long)
        }

        /**
         * The picture list is set up here once per holder, not on every bind. Binding then only
         * calls setData on picListAdapter.
         */
        class Holder(ctx: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvFoundOrderNum = itemView.findViewById(R.id.tv_found_order_num) as TextView
            val tvReStatus = itemView.findViewById(R.id.tv_re_status) as TextView
            val slideList = itemView.findViewById(R.id.slide_list) as CustomRecycleView;
            val picListAdapter = InLifeReFoundGoodsListItemPicAdapter11(ctx)
            val tvReMoney = itemView.findViewById(R.id.tv_re_money) as TextView
            val tvReCount = itemView.findViewById(R.id.tv_re_count) as TextView

            init {
                val linearLayoutManager = LinearLayoutManager(ctx)
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                slideList.setLayoutManager(linearLayoutManager);
                slideList.addItemDecoration(SlideItemDecoration())
                slideList.setAdapter(picListAdapter)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size;
    }

    /**
     * Status codes 0 to 4 each pick a label. Codes 1, 3 and 4 are drawn in the highlight colour,
     * while 0 and 2 use the grey text colour. Any other code leaves the text and colour from the
     * holder's previous binding.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvFoundOrderNum.setText("退款编号: ${datas[position].code}")
        if (datas[position].status == 0) {//退款关闭
            holder.tvReStatus.setText("退款关闭")
            holder.tvReStatus.setTextColor(ctx.getResources().getColor(R.color.text_999))
        } else if (datas[position].status == 1) {//待门店处理退款
            holder.tvReStatus.setText("待门店处理退款")
            holder.tvReStatus.setTextColor(ctx.getResources().getColor(R.color.colorBC5300))
        } else if (datas[position].status == 2) {//退款完成
            holder.tvReStatus.setText("退款完成")
            holder.tvReStatus.setTextColor(ctx.getResources().getColor(R.color.text_999))
        } else if (datas[position].status == 3) {//待买家修改申请
            holder.tvReStatus.setText("待买家修改申请")
            holder.tvReStatus.setTextColor(ctx.getResources().getColor(R.color.colorBC5300))
        } else if (datas[position].status == 4) {//待买家退货
            holder.tvReStatus.setText("待买家退货")
            holder.tvReStatus.setTextColor(ctx.getResources().getColor(R.color.colorBC5300))
        }
        // The price formatted by StringUtils.formatPrice and the unit sign are wrapped in bold
        // font tags with two colours. Html.fromHtml then turns the markup into styled text.
        var money = "<b><font color='#F01400' >${StringUtils.formatPrice(datas[position].amount)}</font></b><b><font color='#2A2A2A' >元</font></b>"
        holder.tvReMoney.setText(Html.fromHtml(money))
        // The count is the number of entries in disputeJournalItemList followed by the item unit.
        // The same list fills the picture strip.
        holder.tvReCount.setText(datas[position].disputeJournalItemList.size.toString()+"件")
        holder.picListAdapter.setData(datas[position].disputeJournalItemList)
        // The strip gets its own click handler with the same callback, so a tap on the pictures
        // also opens the record.
        holder.slideList.setRecyclerClickListener {
            listener?.onItemClickListener1(datas[position].code)
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener?.onItemClickListener1(datas[position].code)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Each holder gets the adapter's context so it can build its nested adapter and layout
        // manager.
        return Holder(ctx, inflater!!.inflate(R.layout.inlife_refoud_goods_list_item, parent, false))
    }
}
