/*
 * Lists saved addresses, showing the name, a phone number, the joined address and a check mark on
 * the chosen entry. getView reuses recycled rows through a Holder kept in the view tag, and
 * isSlectedAddressId decides which row shows the check. The edit frame reports the row's position
 * and model to the listener. setData and removeData refresh the list themselves, but a change to
 * isSlectedAddressId needs a notifyDataSetChanged call before the check moves.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belromex.R
import com.belromex.inlife.model.AddressListInfo.AddressListModel

class InLifeConfirmOrderAddressAdapter constructor(val mContext: Context, private val onConfirmOrderEditNoAddress: OnConfirmOrderEditAddressListener) : BaseAdapter() {
    var datas = mutableListOf<AddressListModel>()
    var inflater: LayoutInflater? = null
    //已经选择的地址id
    var isSlectedAddressId: String? = null
    init {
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
        var view: View? = null
        var holder: Holder? = null
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.inlife_confirm_order_support_address_list_item, null)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        holder.name1.text = datas[position].consignee
        //优先显示phone，为空时显示mobile
        if (datas[position].phone!=null){
            holder.phone1.text = datas[position].phone
        }else{
            holder.phone1.text = datas[position].mobile
        }
        //判断选择（先判断用户是否选择其他地址，已选择，选择的条目一样，其他的不显示选择标志，记录当前选择的条目tag，其他的不显示选择框，都没选，显示列表中第一条被选中）
        if (TextUtils.isEmpty(isSlectedAddressId)){
            if (position!=0){
                holder.ivSelectIcon.visibility = View.GONE
            }else{
                holder.ivSelectIcon.visibility = View.VISIBLE
            }
        }else{
            if (isSlectedAddressId == datas[position].id){
                holder.ivSelectIcon.visibility = View.VISIBLE
            }else{
                holder.ivSelectIcon.visibility = View.GONE
            }
        }
        // The parts are joined without separators, so the text reads exactly as the fields are
        // stored.
        holder.address1.text = datas[position].province+datas[position].city+datas[position].area+datas[position].poiName+datas[position].doorNumber
        //编辑按钮
        holder.edit1.setOnClickListener {
            // datas[position] is read at tap time, using the position captured when the row was
            // bound.
            onConfirmOrderEditNoAddress.onConfirmOrderEditAddressListener(position,datas[position])
        }
        return view
    }

    fun removeData() {
        // Because setData keeps the caller's list by reference, this also empties that list.
        datas.clear()
        notifyDataSetChanged()
    }

    fun setData(data: MutableList<AddressListModel>) {
        datas = data
        notifyDataSetChanged()
    }

    companion object {
        class Holder(itemView: View) {
            val edit1 = itemView.findViewById<View>(R.id.edit1) as FrameLayout
            val ivSelectIcon = itemView.findViewById<View>(R.id.iv_select_icon1) as ImageView
            val name1 = itemView.findViewById<View>(R.id.name1) as TextView
            val phone1 = itemView.findViewById<View>(R.id.phone1) as TextView
            val address1 = itemView.findViewById<View>(R.id.address1) as TextView
        }

        interface OnConfirmOrderEditAddressListener{
            //有地址时，编辑地址
            fun onConfirmOrderEditAddressListener(position:Int,addressListModel: AddressListModel)

        }
    }
}
