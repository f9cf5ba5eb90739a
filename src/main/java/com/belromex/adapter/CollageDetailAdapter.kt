/*
 * Builds a group-buy detail screen as a list of exactly two rows, a basic row and a goods row,
 * picked by each TestCollageDetail's type field. updateData rebuilds the list in that order and
 * redraws. Each holder sets up its own nested RecyclerView once, when it is created. The basic row
 * uses a horizontal member list with its decoration, and the goods row a vertical list backed by
 * CollageGoodAdapter. Binding then reuses these nested lists. onBindViewHolder checks the view
 * type and casts the holder to the matching class before handing it to displayBasic or
 * displayGoods.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.bean.TestCollageDetail
import com.belromex.view.CollageGoodItemDecoration
import com.belromex.view.CollageMemberItemDecoration

class CollageDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type values: getItemViewType returns a row's type field, and onCreateViewHolder and
         * onBindViewHolder both compare against these. A data type must equal one of them to get
         * its own layout.
         */
        val MODEL_TYPE_BASIC = 1

        val MODEL_TYPE_GOODS = 2

        class GoodsHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rvGoods = itemView.findViewById<RecyclerView>(R.id.rvGoods)
            /**
             * Built with a null listener, so taps inside the goods list call no one. The listener
             * call there uses a safe call.
             */
            val goodAdapter: CollageGoodAdapter = CollageGoodAdapter(context, null)

            init {
                // Setup happens in init, once per holder, so a rebind does not add the item
                // decoration again. Each added decoration would stack its offsets.
                rvGoods.layoutManager = LinearLayoutManager(context)
                rvGoods.addItemDecoration(CollageGoodItemDecoration())
                rvGoods.adapter = goodAdapter
            }
        }

        class BaseHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGoodIcon = itemView.findViewById<ImageView>(R.id.ivGoodIcon)
            val tvGoodName = itemView.findViewById<TextView>(R.id.tvGoodName)
            val tvGoodPriceOld = itemView.findViewById<TextView>(R.id.tvGoodPriceOld)
            val tvMemberNum = itemView.findViewById<TextView>(R.id.tvMemberNum)
            val tvGoodPrice = itemView.findViewById<TextView>(R.id.tvGoodPrice)
            val ivCollageStatus = itemView.findViewById<ImageView>(R.id.ivCollageStatus)
            val rvMember = itemView.findViewById<RecyclerView>(R.id.rvMember)
            val tvCollageResult = itemView.findViewById<TextView>(R.id.tvCollageResult)
            val btnCollageInvite = itemView.findViewById<Button>(R.id.btnCollageInvite)
            val memberAdapter = CollageMemberAdapter(context)
            val collageMemberItemDecoration = CollageMemberItemDecoration(context)

            init {
                // Members scroll sideways in one line inside the basic row.
                rvMember.layoutManager = LinearLayoutManager(context).apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                rvMember.addItemDecoration(collageMemberItemDecoration)
                rvMember.adapter = memberAdapter
            }
        }
    }

    val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    var datas: MutableList<TestCollageDetail> = ArrayList()

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Gives the stored type number, not a position, so rows with the same type share recycled
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == MODEL_TYPE_BASIC) {
            // The cast holds because onCreateViewHolder built a BaseHolder for this same type. An
            // unknown type matches neither branch here and is left unbound.
            holder as BaseHolder

            displayBasic(holder)
        } else if (type == MODEL_TYPE_GOODS) {
            holder as GoodsHolder

            displayGoods(holder)
        }
    }

    private fun displayBasic(holder: BaseHolder) {

    }

    private fun displayGoods(holder: GoodsHolder) {

    }

    /**
     * An unknown viewType falls back to the basic layout, so a holder is always returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MODEL_TYPE_BASIC) {
            return BaseHolder(context, mLayoutInflater.inflate(R.layout.item_collage_detail_basic, parent, false))
        } else if (viewType == MODEL_TYPE_GOODS) {
            return GoodsHolder(context, mLayoutInflater.inflate(R.layout.item_collage_detail_goods, parent, false))
        }
        return BaseHolder(context, mLayoutInflater.inflate(R.layout.item_collage_detail_basic, parent, false))
    }

    /**
     * Leaves position 0 as the basic row and position 1 as the goods row. Any earlier rows are
     * dropped first, so repeated calls never grow the list.
     */
    fun updateData() {
        datas.clear()

        val basic = TestCollageDetail()
        basic.type = MODEL_TYPE_BASIC

        val goods = TestCollageDetail()
        goods.type = MODEL_TYPE_GOODS

        datas.add(basic)
        datas.add(goods)

        notifyDataSetChanged()
    }
}
