/*
 * Backs a list of addresses in a plain list adapter: each row shows the consignee, a phone number
 * and the address parts joined together, and a tap on the edit area sends the row's position and
 * record to the listener passed to the constructor. Rows are reused through a Holder kept in each
 * view's tag. setData and removeData change the backing list and then call notifyDataSetChanged so
 * the list redraws.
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
import com.belromex.inlife.model.AddressListInfo

class InLifeConfirmOrderNoAddressAdapter(val mContext: Context ,private val onConfirmOrderEditNoAddress :OnConfirmOrderEditNoAddressListener) : BaseAdapter() {
    var inflater : LayoutInflater?= LayoutInflater.from(mContext)
    /**
     * setData keeps the caller's list itself, not a copy, so a later removeData empties that same
     * list object.
     */
    var datas : MutableList<AddressListInfo.AddressListModel> = ArrayList()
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
        var convertView = convertView
        val holder :Holder
        // A new row is inflated and tagged with its Holder only when there is no view to reuse; a
        // reused view must already carry a Holder tag from an earlier pass.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.inlife_confirm_order_no_support_address_list_item,null)
            holder = Holder(convertView)
            convertView.tag = holder
        }else{
            holder = convertView.tag as Holder
        }
        holder.name1.text = datas.get(position).consignee
        // Only a null phone falls back to mobile; an empty phone string is still shown as it is.
        if (datas.get(position).phone!=null){
            holder.phone1.text = datas.get(position).phone
        }else{
            holder.phone1.text = datas.get(position).mobile
        }
        holder.address1.text = datas.get(position).province + datas.get(position).city + datas.get(position).area + datas.get(position).poiName + datas.get(position).doorNumber
        holder.iv_select_icon.visibility = View.GONE
        // The click listener is replaced on every bind, and the lambda reads datas when the tap
        // happens, so it reports whatever record is at that position at that moment.
        holder.edit1.setOnClickListener { onConfirmOrderEditNoAddress.onConfirmOrderEditNoAddressListener(position,datas.get(position)) }
        return convertView
    }
    fun removeData(){
        datas.clear()
        this.notifyDataSetChanged()
    }
    fun setData(data: MutableList<AddressListInfo.AddressListModel>){
        datas = data
        this.notifyDataSetChanged()
    }
    companion object {
        class Holder(itemView: View){
            val name1: TextView = itemView.findViewById(R.id.name2) as TextView
            val phone1: TextView = itemView.findViewById(R.id.phone2) as TextView
            val address1: TextView = itemView.findViewById(R.id.address2) as TextView
            val edit1: FrameLayout = itemView.findViewById(R.id.edit2) as FrameLayout
            val iv_select_icon:ImageView = itemView.findViewById(R.id.iv_select_icon2) as ImageView
        }
        interface OnConfirmOrderEditNoAddressListener {
            fun onConfirmOrderEditNoAddressListener(position: Int,addressListModel:AddressListInfo.AddressListModel)
        }
    }
}
