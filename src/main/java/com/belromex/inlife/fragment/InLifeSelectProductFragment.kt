/*
 * Shows a product-selection screen for an after-sales order and sends the user's choice back. The
 * fragment takes the order from its arguments, asks DisputeManager for the product list, and fills
 * two single-column lists: one of selectable items (SelectAdapter) and one of greyed-out invalid
 * items (LoseAdapter). The selectable list, its adapter and the fragment all share one list
 * object. Taps on rows, the select-all box and the submit button change the checked flags on that
 * list. On submit, the checked items are written into the order and posted on DNBus under one of
 * two event names.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.model.CancleOrderInfo
import com.belromex.inlife.model.SelectProductInfo
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.fragment_inlife_select_product.*
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import java.util.ArrayList

/**
 * Needs a CancleOrderInfo in its arguments, so it should be built through newInstance.
 */
class InLifeSelectProductFragment : SupportFragment() {
    /**
     * Stays null until a successful response carries data; the click handlers read it and do
     * nothing while it is null.
     */
    private var mListData: SelectProductInfo? = null
    /**
     * The order being edited; its disputeJournalItemList is both read to pre-check items and
     * overwritten on submit.
     */
    private lateinit var mData: CancleOrderInfo
    private lateinit var mActivity: InLifeOrderActivity

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_select_product, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the host activity is any other type.
        mActivity = activity as InLifeOrderActivity
        // A missing argument makes this cast throw, because the target type is non-null.
        mData = arguments?.getSerializable(ARG_PARAM1) as CancleOrderInfo
        initView()
        setListener()
    }

    /**
     * Checks the select-all box only when every item is checked; for example, 2 checked out of 3
     * leaves it unchecked, and an empty list counts as all selected because 0 equals 0.
     */
    private fun checkIsAllSelected(it1: ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>) {
        val count = it1.count { item ->
            item.checked
        }
        cbx_all?.isChecked = count == it1.size
    }

    private fun initRecycleView(rv: RecyclerView?) {
        // One span makes the grid a plain vertical list, and nested scrolling is turned off on
        // both lists.
        rv?.isNestedScrollingEnabled = false
        rv?.layoutManager = GridLayoutManager(mActivity, 1)
    }

    private fun initView() {
        initRecycleView(myRecyclerView)
        initRecycleView(lose_efficacy_ListView)
        reqProduct()
    }

    //获取售后商品列表
    private fun reqProduct() {
        // Each of the three callbacks below closes this dialog first.
        mActivity.showCustomDialog(R.string.loading)
        DisputeManager.getManager().getSelectProduct(mData.orderNo, mData.Edit, object : HttpPostAdapterListener<SelectProductInfo>() {
            override fun onOtherResult(result: HttpResult<SelectProductInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                // On this error path, and on the failure path below, select-all and submit stop
                // responding and the button turns grey.
                fl_checkbox?.isClickable = false
                tv_operate?.isClickable = false
                tv_operate?.setBackgroundResource(R.drawable.no_corners_gray)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<SelectProductInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, "商品列表请求失败")
                fl_checkbox?.isClickable = false
                tv_operate?.isClickable = false
                tv_operate?.setBackgroundResource(R.drawable.no_corners_gray)

            }

            override fun onResult(statusCode: Int, result: HttpResult<SelectProductInfo>?) {
                mActivity.dismissCustomDialog()
                result?.jsonResult?.data?.run {
                    mListData = this
                    mListData?.run {
                        // The elvis operator binds tighter than the comparison, so a null invalid
                        // list counts as size 0 and the invalid section stays hidden.
                        if (this.invalidOrderItemList?.size ?: 0 > 0) {
                            setViewVisible(lly_lose_efficacy, true)
                            lose_efficacy_ListView?.adapter = mListData?.invalidOrderItemList?.let { LoseAdapter(it) }
                        }
                    }
                    mListData?.orderItemList?.run {
                        if (this.size > 0) {
                            this.forEach {
                                it.number = it.number
                                it.itemSkuId = it.itemSkuId
                                it.iconImageKey = it.iconImageKey
                                it.skuDesc = it.skuDesc
                                //回显数据
                                mData.disputeJournalItemList?.run selected@{
                                    if (this.size > 0) {
                                        this.forEach { item ->
                                            if (item.itemId == it.itemId) {
                                                it.checked = true
                                            }
                                        }
                                    }
                                    //判断是否全选
                                    checkIsAllSelected(this@run)
                                }
                            }
                            // The adapter wraps this same list instance, so row toggles write
                            // straight into the data that the submit handler filters.
                            val selectAdapter = this@run?.let { SelectAdapter(it) }
                            selectAdapter?.mOnItemClickLitener = object : SelectAdapter.OnItemClickLitener {
                                override fun onItemClick(view: View, position: Int) {
                                    checkIsAllSelected(this@run)
                                }
                            }
                            setViewVisible(myRecyclerView, true)
                            myRecyclerView?.adapter = selectAdapter
                            // Returning here keeps the controls enabled; reaching the lines below
                            // means there was no data, no item list, or an empty one.
                            return
                        }
                    }
                }
                fl_checkbox?.isClickable = false
                tv_operate?.isClickable = false
                tv_operate?.setBackgroundResource(R.drawable.no_corners_gray)
            }
        })
    }

    private fun setListener() {
        my_title?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                fragmentBack(mActivity)
            }
        })
        fl_checkbox?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The box is toggled first, and its new state is then copied to every item;
                // notifyDataSetChanged rebinds the rows so their checkboxes match.
                cbx_all.toggle()
                mListData?.run {
                    this.orderItemList?.run {
                        this.forEach { entity ->
                            entity.checked = cbx_all.isChecked
                        }
                        myRecyclerView?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        tv_operate?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Copies only the checked items into a new ArrayList, leaving the source list
                // unchanged.
                val selectList = mListData?.orderItemList?.filterTo(arrayListOf()) {
                    it.checked
                }
                // The "please select" message shows only for a non-empty response with nothing
                // checked; a null list skips it.
                if (selectList?.isEmpty() == true) {
                    ToastUtils.showMessage(mActivity, "请选择退款商品")
                    return
                }
                mData.disputeJournalItemList = selectList
                // The flag picks the bus event, and only the "bus_select_product" branch also
                // leaves the fragment.
                if (mData.myAddOrDelete) {
                    DNBus.getDefault().post("bus_select_product", mData)
                    fragmentBack(mActivity)
                } else {
                    DNBus.getDefault().post("bus_Finish", mData)
                }
            }
        })
    }

    /**
     * Read-only rows for invalid items: no checkbox, an invalidText label, and half opacity.
     */
    class LoseAdapter(var mData: ArrayList<SelectProductInfo.InvalidOrderItemListEntity>) : RecyclerView.Adapter<LoseAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(View.inflate(parent.context, R.layout.item_select_product, null))
        }

        private fun getItem(position: Int): SelectProductInfo.InvalidOrderItemListEntity {
            return mData[position]
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bindData(getItem(position))
        }

        inner class MyViewHolder(view: View) : BaseViewHolder<SelectProductInfo.InvalidOrderItemListEntity>(view) {
            override fun bindData(data: SelectProductInfo.InvalidOrderItemListEntity?) {
                data?.iconImageKey?.run {
                    displayImage(R.id.iv_product, this)
                }
                setText(R.id.tv_product_name, data?.itemName)
                // The space and tv_pop views replace the hidden checkbox so that the row can show
                // why the item cannot be chosen.
                setVisible(R.id.cbx_product, false)
                setVisible(R.id.space, true)
                setVisible(R.id.tv_pop, true)
                setText(R.id.tv_pop, data?.invalidText)
                getView<View>(R.id.lly_content).alpha = 0.5f
            }
        }

    }


    /**
     * Rows can be toggled; each tap flips the checkbox, saves the new state into the shared item
     * and then calls the listener.
     */
    class SelectAdapter(var mData: ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>) : RecyclerView.Adapter<SelectAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(View.inflate(parent.context, R.layout.item_select_product, null))
        }

        private fun getItem(position: Int): CancleOrderInfo.DisputeJournalItemListEntity {
            return mData[position]
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bindData(getItem(position))
        }

        inner class MyViewHolder(view: View) : BaseViewHolder<CancleOrderInfo.DisputeJournalItemListEntity>(view) {
            override fun bindData(data: CancleOrderInfo.DisputeJournalItemListEntity?) {
                data?.itemIconImageKey?.run {
                    displayImage(R.id.iv_product, this)
                }
                setText(R.id.tv_product_name, data?.itemName)
                getView<CheckBox>(R.id.cbx_product).run {
                    (this as CheckBox).isChecked = data?.checked ?: false
                }
                // The row's own checkbox is stored as a tag on the content view, so the click
                // handler can find it without another lookup.
                getView<View>(R.id.lly_content).setTag(R.id.lly_content, getView<CheckBox>(R.id.cbx_product))
                setViewClick(R.id.lly_content) {
                    (it.getTag(R.id.lly_content) as CheckBox).run {
                        this.toggle()
                        // layoutPosition maps the tapped row back to its item in mData, so the
                        // model changes before the listener runs.
                        mData[layoutPosition].checked = isChecked
                        mOnItemClickLitener?.onItemClick(it, layoutPosition)
                    }

                }
            }
        }

        /**
         * Set by the fragment so that each row tap updates the select-all box.
         */
        var mOnItemClickLitener: OnItemClickLitener? = null

        interface OnItemClickLitener {
            fun onItemClick(view: View, position: Int)
        }
    }

    companion object {
        /**
         * The same key is read back in onViewCreated.
         */
        private val ARG_PARAM1 = "param1"
        fun newInstance(param1: CancleOrderInfo): InLifeSelectProductFragment {
            val fragment = InLifeSelectProductFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
