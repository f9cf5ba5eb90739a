/*
 * Shows a group-buy's details in a grid, with the first account's nickname and a result line
 * picked by dialogType. Callers pass the details through setData and the result through
 * setDialogType1 before showing the dialog. onCreate sizes the window once, while onStart rebuilds
 * the adapter and fills the views each time the dialog starts.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.adapter.FullGroupAdapter
import com.belromex.data.GoGroupInfo
import com.belromex.tools.DensityUtil

class FullGroupDialog(val mContext: Context) : Dialog(mContext, R.style.ActivityDialogStyle) {

    var dialogType: String? = null
    var adapter: FullGroupAdapter? = null
    var data11: GoGroupInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_group)
        //设置窗口的宽
        val params = window!!.attributes
        // The width comes from DensityUtil scaling 680, so it follows that helper's screen ratio.
        params.width = DensityUtil.getInstance().getRateWidth(680)
        window!!.attributes = params
        setCanceledOnTouchOutside(true)//设置dialog点击其他区域关闭
    }

    override fun onStart() {
        super.onStart()
        val recyclerView = findViewById<View>(R.id.gridView) as RecyclerView
        //拼单的论在的昵称，
        val name = findViewById<View>(R.id.tv_name11) as TextView
        //拼团的结果
        val re = findViewById<View>(R.id.tv_can_group) as TextView

        val closeDialog = findViewById<View>(R.id.iv_close_window) as ImageView
        adapter = FullGroupAdapter(mContext)
        // The adapter supplies the grid's column count, so the adapter must exist before the
        // layout manager.
        val layoutManager = GridLayoutManager(mContext, adapter!!.setColumn())
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        // setData must have run before the dialog starts, or this non-null assertion throws.
        adapter!!.setDatas(data11!!)

        recyclerView.setAdapter(adapter)
        //当前参与拼团的用户昵称
        if (!TextUtils.isEmpty(data11!!.accounts.get(0).nickName)) {
            name.text = data11!!.accounts.get(0).nickName + "的拼单"
        }
        // Any type other than "fail" or "success" leaves the result text as the layout set it.
        if ("fail" == dialogType) {
            re.text = "拼团失败"
        }
        if ("success" == dialogType) {
            re.text = "团长人气高,已经拼团成功了"
        }
        closeDialog.setOnClickListener { dismiss() }
    }


    //拼团明细内容
    fun setData(data: GoGroupInfo) {
        data11 = data
    }


    //拼团的结果：fail 或 success
    fun setDialogType1(type: String) {
        dialogType = type
    }

}
