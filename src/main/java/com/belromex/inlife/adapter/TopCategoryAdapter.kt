/*
 * Lists top categories in a ListView and marks the selected one with an icon, bold 15sp text and a
 * white background. Selection is kept in each CategoryInfo's isSelected flag: setSelectPosition
 * rewrites the flags and getView reads them, so the adapter stores no selected index of its own.
 * updateData keeps the caller's list itself, not a copy, so the flags are set on the caller's
 * objects.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belromex.R
import com.belromex.inlife.model.CategoryResponse

class TopCategoryAdapter(val mContext: Context) : BaseAdapter() {

    var datas: List<CategoryResponse.CategoryInfo> = ArrayList()

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): CategoryResponse.CategoryInfo {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.inlife_item_top_category, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        val item = getItem(position)
        holder.tvTopCategoryName.text = item.name

        // Each style is set in both branches because a reused row may still carry the look of a
        // previously selected item.
        holder.ivSelectedIcon.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        holder.tvTopCategoryName.typeface = if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.tvTopCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.isSelected) 15f else 14f)
        val bgRes = if (item.isSelected) R.color.white else R.color.transparent
        view.setBackgroundColor(ContextCompat.getColor(mContext, bgRes))

        return view
    }

    companion object {
        class Holder(itemView: View) {
            val ivSelectedIcon: ImageView = itemView.findViewById(R.id.ivSelectedIcon) as ImageView
            val tvTopCategoryName: TextView = itemView.findViewById(R.id.tvTopCategoryName) as TextView


        }
    }

    /**
     * Only the item at position ends up selected; for example, 2 over four items gives false,
     * false, true, false. A position outside the list, such as -1, clears every flag.
     */
    fun setSelectPosition(position: Int) {
        val count = datas.size
        for (i in 0 until count)
            datas[i].isSelected = i == position
        notifyDataSetChanged()
    }


    fun updateData(datas: List<CategoryResponse.CategoryInfo>) {
        this.datas = datas
        notifyDataSetChanged()
    }
}
