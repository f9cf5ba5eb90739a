/*
 * Binds a list of address records to the rows of an Android list view, and reuses each row's child
 * views through a holder stored in the row's tag. setData swaps in a new list and asks the view to
 * redraw. getView then fills each row's address, phone and consignee text. It also wires the row's
 * edit and delete buttons to two callbacks, which receive the row's position and its record.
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
import java.util.ArrayList

class InLifeAddressManagerListAdapter(
    val mContext: Context,
    listener11: OnEditAddressListener,
    listener22: DelAddressListener
) :
    BaseAdapter() {
    var inflater: LayoutInflater? = LayoutInflater.from(mContext)
    var listener1: OnEditAddressListener? = listener11
    var listener2: DelAddressListener? = listener22
    /**
     * Starts empty so getCount returns 0 until setData supplies records.
     */
    var data11: List<AddressListInfo.AddressListModel>? = ArrayList()
    override fun getCount(): Int {
        return data11!!.size
    }

    override fun getItem(position: Int): Any? {
        return data11!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: Holder
        // Rows are inflated and searched for child views only when no recycled row is given;
        // otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView =
                View.inflate(mContext, R.layout.inlife_address_manager_list_item, null);
            holder = Holder(convertView);
            convertView.setTag(holder)
        } else {
            holder = convertView.tag as Holder
        }
        // Joins the five address parts with no separator; province "A", city "B", area "C",
        // poiName "D" and doorNumber "E" give "ABCDE".
        holder.tv_address.text = "${data11!!.get(position).province}${data11!!.get(position).city}${data11!!.get(position).area}${data11!!.get(position).poiName}${data11!!.get(position).doorNumber}"
        holder.tv_phone.text = data11!!.get(position).phone
        holder.tv_name.text=data11!!.get(position).consignee
        // The click handlers are set again on every bind, so a recycled row reports its current
        // position and record rather than the ones it was first built for.
        holder.tv_edit.setOnClickListener {
            listener1?.onEditAddressListener(position, data11!!.get(position))
        }
        holder.tv_del.setOnClickListener {
            listener2?.onDelAddressListener(position, data11!!.get(position))
        }
        return convertView
    }


    /**
     * Keeps the passed list itself and redraws the visible rows.
     */
    fun setData(data: List<AddressListInfo.AddressListModel>) {
        data11 = data
        notifyDataSetChanged()
    }

    companion object{
        /**
         * Looks up the five text views once for each inflated row.
         */
        class Holder(itemView: View) {
            var tv_address: TextView = itemView.findViewById<View>(R.id.tv_address) as TextView
            var tv_phone: TextView = itemView.findViewById<View>(R.id.tv_phone) as TextView
            var tv_name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
            var tv_edit: TextView = itemView.findViewById<View>(R.id.tv_edit) as TextView
            var tv_del: TextView = itemView.findViewById<View>(R.id.tv_del) as TextView
        }
        interface OnEditAddressListener{
            fun onEditAddressListener(position: Int,mData: AddressListInfo.AddressListModel)
        }
        interface DelAddressListener{
            fun onDelAddressListener(position: Int,mData: AddressListInfo.AddressListModel)
        }
    }

}
