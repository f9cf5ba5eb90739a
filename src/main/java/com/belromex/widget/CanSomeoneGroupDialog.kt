/*
 * Shows a join-the-group dialog for one GoGroupInfo. setData must run before the dialog starts,
 * because onStart force-unwraps data11 for the grid, the title and the countdown. onCreate only
 * sizes the window. onStart builds the adapter, picks the grid column count, titles the dialog
 * with the first account's nick name and starts a MyCount that ticks every 1000 until the group's
 * end date. onStop cancels that timer. The join button passes the collective id to the listener
 * and then closes the dialog.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.adapter.CanSomeGroupAdapter
import com.belromex.data.GoGroupInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.MyCount
import org.kymjs.kjframe.utils.StringUtils

class CanSomeoneGroupDialog(val mContext: Context, val onCanTuanLickListener11: OnCanTuanLickListener) : Dialog(mContext, R.style.ActivityDialogStyle){

    var data11: GoGroupInfo? = null
    var nickName: String? = null
    var myCount: MyCount? = null
    var adapter: CanSomeGroupAdapter? = null

    /**
     * Pads a single digit with a leading zero, so 7 becomes "07" and 12 stays "12". A negative
     * value such as -5 already has length 2, so it is not padded.
     */
    private fun formatTime(time: Int): String {
        var str = time.toString()
        if (str.length < 2) {
            str = "0$str"
        }
        return str
    }

    /**
     * The column count is accounts plus remaining places, clamped to the range 1..4. A sum of 0
     * gives 1, 3 gives 3 and 6 gives 4, and negative sums fall through to 1. An empty remain is
     * written back into the shared data as "0", so the countdown text also shows 0. A non-numeric
     * remain makes toInt throw.
     */
    private fun setColumn(): Int {
        if (StringUtils.isEmpty(data11!!.collective.remain)) {
            data11!!.collective.remain = "0"
        }
        if (data11!!.accounts.size + data11!!.collective.remain.toInt() == 0) {
            return 1
        } else if (1 <= data11!!.accounts.size + data11!!.collective.remain.toInt() && data11!!.accounts.size + data11!!.collective.remain.toInt() < 4) {
            return data11!!.accounts.size + data11!!.collective.remain.toInt()
        } else if (data11!!.accounts.size + data11!!.collective.remain.toInt() >= 4) {
            return 4
        } else {
            return 1
        }
    }

    companion object {
        /**
         * 回调
         */
        interface OnCanTuanLickListener {
            /**
             * The body has a default that does nothing, so an implementer that does not override
             * it ignores the join tap.
             */
            fun onCanTuanLickListener(leaderId: String) {}
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    fun setData(data: GoGroupInfo) {
        this.data11 = data
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.can_someone_pin_tuan)
        val lp = window!!.attributes
        lp.width = DensityUtil.getInstance().getRateWidth(680)
        window!!.attributes = lp
        setCanceledOnTouchOutside(true)
    }
    /**
     * This runs on every start, so each show builds a fresh adapter and a fresh timer. The
     * previous timer was already cancelled in onStop.
     */
    override fun onStart() {
        super.onStart()
        val gridView = findViewById<RecyclerView>(R.id.gridView)
        val tv_title = findViewById<View>(R.id.tv_title) as TextView
        val tv_yu_people = findViewById<View>(R.id.tv_yu_people) as TextView
        val tv_can_group = findViewById<View>(R.id.tv_can_group) as TextView
        val iv_close = findViewById<ImageView>(R.id.iv_close_window)
        adapter = CanSomeGroupAdapter(mContext)
        adapter!!.setDatas(data11!!)
        val gridLayoutManager = GridLayoutManager(mContext, setColumn())
        Log.e("column",setColumn().toString() + "")
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        gridView.setLayoutManager(gridLayoutManager)
        gridView.setAdapter(adapter)
        // get(0) requires accounts to be non-empty.
        tv_title.setText("参与" + data11!!.accounts.get(0).nickName + "的拼单")
        Log.e("nickName",data11!!.accounts.get(0).nickName)
        /**
         * 有人参与拼团倒计时
         */
        val endDate = data11!!.collective.collectiveEndDate - data11!!.now
        myCount = MyCount(endDate, 1000, object: MyCount.TimeCallBack {
            override fun onTimeIngCallBack(millisUntilFinished: Long) {
                // millisUntilFinished is read as milliseconds. For example, 3,723,000 gives
                // 01:02:03. Hours are taken modulo 24, so 25 hours (90,000,000) shows as 01:00:00.
                tv_yu_people.text = Html.fromHtml(
                    "仅剩<font color='#fe3b30'>" + data11!!.collective.remain + " </font>个名额," + formatTime((millisUntilFinished / 1000 / 60 / 60 % 24).toInt()) + ":" + formatTime((millisUntilFinished / 1000 / 60 % 60).toInt())
                            + ":" + formatTime((millisUntilFinished / 1000 % 60).toInt()) + "结束"
                )
            }
            override fun onTimEndCallBack() {
                tv_yu_people.text = Html.fromHtml("仅剩<font color='#fe3b30'>" + data11!!.collective.remain + " </font>个名额,该拼团失败")
            }

        })
        myCount!!.start()
        iv_close.setOnClickListener { dismiss() }
        tv_can_group.setOnClickListener(View.OnClickListener {
            // The listener receives the collective id rather than an account id, turned into a
            // string.
            onCanTuanLickListener11.onCanTuanLickListener(data11!!.collective.id.toString() + "")
            dismiss()
        })

    }

    /**
     * Cancelling and clearing the timer stops further ticks from rewriting the text of a dialog
     * that is no longer shown.
     */
    override fun onStop() {
        myCount?.cancel()
        myCount = null
        super.onStop()
    }
}
