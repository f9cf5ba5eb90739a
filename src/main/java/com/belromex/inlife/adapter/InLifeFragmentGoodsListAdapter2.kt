/*
 * Shows keyword-search goods in a plain list adapter, with one row per ItemData giving its name,
 * brief, a ¥-prefixed low sale price and an image. Each row also has an add-to-cart area that
 * reports the row position to the listener passed to the constructor. Rows are reused through a
 * FragmentGoodsListHolder stored in each view's tag. setData and removeData change the list and
 * then call notifyDataSetChanged so the rows are rebuilt.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.inlife.model.InLifeKeyWordSearchGoodListInfo
import org.kymjs.kjframe.tools.ToolImage

class InLifeFragmentGoodsListAdapter2(val mContext: Context, private val onAddToCartClickListener: OnAddToCartClickListener) : BaseAdapter() {

    var inflater: LayoutInflater? = LayoutInflater.from(mContext)

    /**
     * setData keeps the caller's list by reference, so removeData clears that caller's list as
     * well.
     */
    var datas: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData> = ArrayList()

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: FragmentGoodsListHolder
        val view: View
        // A row is inflated only when there is no view to reuse; a reused view is expected to hold
        // its FragmentGoodsListHolder in its tag.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.inlife_fragment_goods_list_item, null)
            holder = FragmentGoodsListHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as FragmentGoodsListHolder
        }
        holder.tvGoodsName.text = datas.get(position).name
        holder.tvGoodsProfile.text = datas.get(position).brief
        // The price text is the ¥ sign joined by string concatenation to saleLowPrice as it is
        // stored, with no extra formatting.
        holder.tvGoodPrice.text = "¥" + datas.get(position).saleLowPrice

        //TODO 测试使用网页代替
        ToolImage.getImageLoader().displayImage("http://img02.sogoucdn.com/app/a/100520024/624cd4f1beccf52ce34103b0ae720ad4",
                holder.ivGoods)

        // Only the position is passed, so the receiver has to look up the item in the same list
        // this adapter currently holds.
        holder.flAddCart.setOnClickListener {
            onAddToCartClickListener.onAddToCartClickListener(position)
        }

        return view
    }
    fun removeData(){
        datas.clear()
        this.notifyDataSetChanged()
    }
    fun setData(data: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData>){
        this.datas = data
        this.notifyDataSetChanged()
    }
    companion object {
        /**
         * Looks up the row's views once, when the row is inflated, so that getView does not search
         * the view tree on every bind.
         */
        class FragmentGoodsListHolder(item: View){
            val ivGoods: ImageView = item.findViewById(R.id.iv_goods) as ImageView
            val tvGoodsName : TextView = item.findViewById(R.id.tv_goods_name) as TextView
            val tvGoodsProfile: TextView = item.findViewById(R.id.tv_goods_profile) as TextView
            val tvGoodPrice: TextView = item.findViewById(R.id.tv_goods_price) as TextView
            val flAddCart: FrameLayout = item.findViewById(R.id.flAddCart) as FrameLayout
        }
        interface OnAddToCartClickListener {
            fun onAddToCartClickListener(position: Int)
        }
    }
}
