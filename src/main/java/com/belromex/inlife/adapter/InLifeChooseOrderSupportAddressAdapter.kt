/*
 * Fills a ListView with one row per string in datas, using that string as the row's name. getView
 * inflates the row layout once for each recycled view and caches its child views in a Holder
 * stored as the view's tag. It then fills the row and hides the row's selection icon. Tapping the
 * edit frame calls the listener passed to the constructor. setData and removeData change the list
 * without notifying, so the caller must call notifyDataSetChanged afterwards.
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

class InLifeChooseOrderSupportAddressAdapter constructor(mContext: Context,private val onConfirmOrderEditNoAddress: OnConfirmOrderEditNoAddressListener): BaseAdapter(){
     /**
      * setData replaces this reference with the caller's list, so later edits to that list show up
      * here, and removeData clears that same list.
      */
     var datas: MutableList<String> = arrayListOf<String>()
     var mCxt:Context? = null
     var inflater: LayoutInflater? = null
    init { mCxt = mContext
        inflater = LayoutInflater.from(mContext)

    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
       return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var  view:View ? = null
        var  holder: Holder? = null
        if (convertView == null){
            view = View.inflate(mCxt, R.layout.inlife_confirm_order_no_support_address_list_item, null)
            holder = Holder(view)
            view.tag = holder
        }else{
            view = convertView
            // A recycled view always carries the Holder set when it was inflated, so this tag cast
            // holds for views created by this adapter.
            holder = view.tag as Holder
        }
        holder.name1.text = datas[position]
        holder.phone1.text = "13000000000"
        holder.address1.text = "地球两端"
        //是否显示选中框
        holder.iv_select_icon.visibility = View.GONE
        //编辑按钮
        holder.edit1.setOnClickListener {
            // No position or item is passed, so the receiver cannot tell which row was tapped.
            onConfirmOrderEditNoAddress.onConfirmOrderEditNoAddressListener()
        }
        return view
    }

    fun removeData() {
        datas.clear()
    }

    fun setData(data: MutableList<String>) {
        datas = data
    }

    companion object {
         class Holder(itemView: View) {
            val edit1 = itemView.findViewById<View>(R.id.edit2) as FrameLayout
            val iv_select_icon = itemView.findViewById<View>(R.id.iv_select_icon2) as ImageView
            val name1 = itemView.findViewById<View>(R.id.name2) as TextView
            val phone1 = itemView.findViewById<View>(R.id.phone2) as TextView
            val address1 = itemView.findViewById<View>(R.id.address2) as TextView



        }
        //无地址时，编辑地址
        interface OnConfirmOrderEditNoAddressListener{
            fun onConfirmOrderEditNoAddressListener()
        }
    }
}
