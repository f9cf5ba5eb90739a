/*
 * Shows a search list whose first row is a fixed "all" entry and whose other rows are one per
 * ItemCategory, each with a name header and a GridView of that category's itemCategoryList.
 * onCreateViewHolder picks a layout from the type that getItemViewType gives, onBindViewHolder
 * fills the holder, and updateData swaps the list and rebinds everything. Taps go to the optional
 * ItemClickListener as onClickAll, onClickParent or onClickChild.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.StoreSearchResponse.ItemCategory

/**
 * With a null listener every tap is ignored, because each callback is made through a safe call.
 */
class NewStoreSearchAdapter(val mContext: Context, val listener: ItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    var dataList: List<ItemCategory> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the all row, so an empty dataList still shows that single row.
        return if (position == 0) {
            HOLDER_TYPE_ALL_ITEM
        } else {
            HOLDER_TYPE_CATEGORY_ITEM
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the all entry: three categories give four rows.
        return dataList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The first row is the "all" entry, so categories start at position 1
        val idx = position - 1
        when (getItemViewType(position)) {
            HOLDER_TYPE_CATEGORY_ITEM -> {
                displayCategoryItem(holder as CategoryItemHolder, idx)
            }
            HOLDER_TYPE_ALL_ITEM -> {
                displayAllItem(holder as AllItemHolder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            HOLDER_TYPE_CATEGORY_ITEM -> {
                val itemView = mLayoutInflater.inflate(R.layout.item_store_search_category_item, parent, false)
                holder = CategoryItemHolder(itemView, mContext)
                // A non-recyclable holder is not returned to the pool, so each category row keeps
                // its own grid adapter rather than sharing one with another category.
                holder.setIsRecyclable(false)
            }
            HOLDER_TYPE_ALL_ITEM -> {
                val itemView = mLayoutInflater.inflate(R.layout.item_store_search_all_item, parent, false)
                holder = AllItemHolder(itemView)
            }
            else -> {
                val itemView = mLayoutInflater.inflate(R.layout.item_store_search_all_item, parent, false)
                holder = AllItemHolder(itemView)
            }
        }
        return holder
    }

    fun updateData(dataList: List<ItemCategory>) {
        // The list reference is stored as given, and notifyDataSetChanged rebinds every row
        // without item-level diffing.
        this.dataList = dataList
        this.notifyDataSetChanged()
    }

    private fun displayCategoryItem(categoryItemHolder: CategoryItemHolder, pos: Int) {
        val item = dataList[pos]
        categoryItemHolder.tvItem.text = item.name
        val adapter = categoryItemHolder.adapter
        adapter.updateData(item.itemCategoryList)
        // Listeners are set again on every bind, replacing those from the item this holder showed
        // before.
        categoryItemHolder.lyItem.setOnClickListener {
            listener?.onClickParent(item)
        }
        categoryItemHolder.gvCategory.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            listener?.onClickChild(categoryItemHolder.adapter.getItem(position))
        }
    }

    private fun displayAllItem(allItemHolder: AllItemHolder) {
        allItemHolder.lyItem.setOnClickListener {
            listener?.onClickAll()
        }
    }

    companion object {
        val HOLDER_TYPE_ALL_ITEM = 1
        val HOLDER_TYPE_CATEGORY_ITEM = 2

        class CategoryItemHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val lyItem: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lyItem)
            val tvItem: TextView = itemView.findViewById<TextView>(R.id.tvItem)
            val gvCategory = itemView.findViewById<GridView>(R.id.gvCategory)
            val adapter = StoreSearchItemAdapter(mContext)

            init {
                gvCategory.adapter = adapter
            }
        }

        class AllItemHolder(v: View) : RecyclerView.ViewHolder(v) {
            val lyItem = v.findViewById<LinearLayout>(R.id.lyItem)
        }

        interface ItemClickListener {
            fun onClickAll()
            fun onClickParent(item: ItemCategory)
            fun onClickChild(item: ItemCategory)
        }

    }

}
