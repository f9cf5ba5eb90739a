/*
 * Lists saved delivery addresses, one row each with the full address, a contact number and the
 * consignee name. setData swaps in the whole list and refreshes it. getView reuses recycled rows
 * through the Holder kept in the view tag.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.belromex.R
import com.belromex.inlife.model.AddressListInfo

class InLifeMainChooseAddressAdapter(val mContext:Context) :BaseAdapter(){

    var datas: List<AddressListInfo.AddressListModel> = ArrayList()
    var inflater : LayoutInflater?=null

    init {
        inflater = LayoutInflater.from(mContext)
    }
    fun setData(data: List<AddressListInfo.AddressListModel>) {
        datas = data
        notifyDataSetChanged()
    }
    companion object {
        class Holder(itemView: View) {
            val tvAddress = itemView.findViewById<View>(R.id.tvAddress) as TextView
            val tvPhone = itemView.findViewById<View>(R.id.tvPhone) as TextView
            val tvName = itemView.findViewById<View>(R.id.tvName) as TextView
        }
    }
    override fun getCount(): Int = datas.size

    override fun getItem(position: Int): Any = datas.get(position)

    override fun getItemId(position: Int): Long =position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val v: View
        val holder: InLifeMainChooseAddressAdapter.Companion.Holder

        if (null == convertView) {
            // Inflated with no parent, so the row's layout parameters come from the list when it
            // is attached.
            v = View.inflate(mContext, R.layout.inlife_main_choose_address_list_item, null)
            holder = InLifeMainChooseAddressAdapter.Companion.Holder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as InLifeMainChooseAddressAdapter.Companion.Holder
        }
        // Joins province, city, area, POI name and door number with no separators between them.
        holder.tvAddress.text = datas.get(position).province+datas.get(position).city+datas.get(position).area+datas.get(position).poiName+
                datas.get(position).doorNumber
        // Uses phone when it is non-null, even if it is empty. mobile is shown only when phone is
        // null.
        if(datas.get(position).phone!=null){
            holder.tvPhone.text = datas.get(position).phone
        }else{
            holder.tvPhone.text = datas.get(position).mobile
        }
        holder.tvName.text =datas.get(position).consignee
        return v
    }
}
