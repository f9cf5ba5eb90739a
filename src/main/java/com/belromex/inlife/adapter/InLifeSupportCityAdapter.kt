/*
 * Lists city names in a ListView and paints one row red and the rest dark grey. Which row is red
 * depends on public flags that the caller sets. getView reuses rows through a Holder kept in the
 * view's tag, and it stores the row position in the TextView's tag for the selection test. setData
 * swaps in a new list and redraws.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belromex.R

class InLifeSupportCityAdapter(val mContext: Context) : BaseAdapter() {

    var datas: MutableList<String> = mutableListOf()
    var inflater: LayoutInflater? = null
    var isSelectedTag : Int? = null
    var currentCityName : String? = null
    var isEquals : Boolean = false
    var isSelected : Boolean = false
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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView = convertView?: View.inflate(mContext,R.layout.inlife_city_support_item,null)
            .also {
                it.setTag(Holder(it))
            }
        val  holder: Holder = convertView.tag as Holder

        holder.tv_city.text = datas[position]

        holder.tv_city.setTag(position)

        // There are three cases. With isSelected true, the row whose position equals isSelectedTag
        // is red (tag 3 makes only row 3 red). With both flags false, row 0 is red. With isEquals
        // true and isSelected false, the row equal to currentCityName is red. Entering this branch
        // clears isEquals, so the name match holds only until a redraw passes through here.
        if(!isEquals || isSelected) {
            isEquals = false
            if (holder.tv_city.tag == isSelectedTag && isSelected) {
                holder.tv_city.tag = isSelectedTag
                holder.tv_city.setTextColor(Color.RED)
            } else {
                if (position == 0 && !isSelected) {
                    holder.tv_city.setTextColor(Color.RED)
                }else {
                    holder.tv_city.setTextColor(Color.parseColor("#333333"))
                }
            }
        } else {
            // The match is case-sensitive, and with a null currentCityName no row matches.
            if (currentCityName.equals(datas[position], ignoreCase = false)) {
                holder.tv_city.setTextColor(Color.RED)
            }else{
                holder.tv_city.setTextColor(Color.parseColor("#333333"))
            }
        }

        return convertView
    }


    fun setData(data: MutableList<String>) {
        datas = data
        notifyDataSetChanged()
    }

    /**
     * 创建缓存Holder，减少findViewById的查找次数，提高效率
     */
    companion object {
        class Holder {
            val tv_city: TextView

            // 在构造器中，初始化Holder的TextView
            constructor(view: View) {
                tv_city = view.findViewById<View>(R.id.tv_city) as TextView
            }
        }
    }
}
