/*
 * Shows a bottom sheet that lists return reasons in a single column and ticks the entry whose id
 * equals the reasonId it was given. The secondary constructor stores the activity and puts the
 * list and id into the arguments, and the getters read them back from there. A tap on a row clears
 * every flag, ticks that row and redraws the list. Then the adapter's listener dismisses the sheet
 * and posts the tapped entity on DNBus under "bus_return_reason_dialog".
 */
package com.belromex.widget.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.model.ReturnReasonsInfo
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.DNBus

class ReturnReasonDialog() : BaseBottomSheet() {

    /**
     * Only the secondary constructor sets this. After the system rebuilds the dialog through the
     * no-argument constructor it stays uninitialized, so showDialog would throw.
     */
    private lateinit var mActivity: KJActivity

    // Kept in the arguments, so the system can rebuild the dialog with its reasons after a
    // rotation or a process restart.
    private val reasonList get() = arguments!!.getSerializable("reasonList") as ArrayList<ReturnReasonsInfo.ReasonListEntity>
    private val reasonId get() = arguments!!.getLong("reasonId")

    /**
     * Callers must use this constructor before showDialog, because it fills both mActivity and the
     * arguments that the getters read.
     */
    constructor(
        mActivity: KJActivity,
        reasonList: ArrayList<ReturnReasonsInfo.ReasonListEntity>,
        reasonId: Long
    ) : this() {
        this.mActivity = mActivity
        arguments = Bundle().apply {
            putSerializable("reasonList", reasonList)
            putLong("reasonId", reasonId)
        }
    }

    override fun setContentViewLayout(): Int {
        return R.layout.return_reason_dialog
    }

    override fun initView(content: View?) {
        doNotScrollDismiss = false
        // Each entry is matched against the id passed in. For example, reasonId 3 with ids 1, 3, 5
        // ticks only the second entry, and an id that matches no entry leaves all of them
        // unticked.
        for (entity in reasonList) {
            entity.checked = entity.id == reasonId
        }
        val adapter = ReasonAdapter(reasonList)
        adapter.mOnItemClickLitener = object : ReasonAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                // The adapter has already moved the tick before it calls this, so the entity
                // posted here has checked set to true.
                dismiss()
                DNBus.getDefault().post("bus_return_reason_dialog", reasonList[position])
            }
        }
        val recycler_view = getView(R.id.recycler_view) as RecyclerView
        // A span count of 1 makes the grid a plain vertical list.
        recycler_view.layoutManager = GridLayoutManager(context, 1)
        recycler_view.adapter = adapter
    }


    fun showDialog() {
        show(mActivity.supportFragmentManager, "ReturnReasonDialog")
    }

    /**
     * 弹窗 Adapter
     */
    class ReasonAdapter(var mData: List<ReturnReasonsInfo.ReasonListEntity>) :
        RecyclerView.Adapter<ReasonAdapter.MyViewHolder>() {

        override fun getItemCount(): Int {
            return mData.size
        }

        private fun getItem(position: Int): ReturnReasonsInfo.ReasonListEntity {
            return mData[position]
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bindData(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = View.inflate(parent.context, R.layout.item_reason_dialog, null)
            return MyViewHolder(itemView)
        }

        inner class MyViewHolder(itemView: View) :
            BaseViewHolder<ReturnReasonsInfo.ReasonListEntity>(itemView) {

            override fun bindData(data: ReturnReasonsInfo.ReasonListEntity?) {
                // A fresh listener is set on every bind. It reads layoutPosition at tap time, so
                // it acts on the row shown now rather than on the position it was bound at.
                setViewClick(itemView, object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        // Clearing every flag before setting one keeps exactly one entry ticked.
                        for (entity in mData) {
                            entity.checked = false
                        }
                        mData[layoutPosition].checked =
                            true
                        // Every row is redrawn so the old row's check icon hides and the new one
                        // shows.
                        notifyDataSetChanged()
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener!!.onItemClick(v, layoutPosition)
                        }
                    }
                })

                setText(R.id.tx_title, data?.reason)
                // The icon shows only when checked is true, and null data hides it.
                setVisible(R.id.iv_click, data?.checked == true)
            }
        }

        interface OnItemClickLitener {
            fun onItemClick(view: View, position: Int)
        }

        /**
         * Left null, a tap only moves the tick and fires no callback.
         */
        var mOnItemClickLitener: OnItemClickLitener? = null
    }
}
