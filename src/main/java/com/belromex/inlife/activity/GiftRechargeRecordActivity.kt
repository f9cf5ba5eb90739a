/*
 * Shows the gift-card recharge record screen with a fixed set of five record beans built in place:
 * three created with the values 1, 2 and 3, and two with the default constructor. Nothing is
 * loaded from elsewhere. initWidget colours the status bar, makes the back icon close the screen,
 * and then fills a vertical RecyclerView through GiftRechargeRecordAdapter.
 */
package com.belromex.inlife.activity

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.GiftRechargeRecordAdapter
import com.belromex.inlife.model.GiftRechargeRecordItemBean
import com.belromex.tools.StatusBarUtil

/**
 * 礼品卡充值记录
 */
class GiftRechargeRecordActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_gift_recharge_record)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        initAdapter()
    }

    private fun initAdapter() {
        val list: MutableList<GiftRechargeRecordItemBean> = ArrayList()
        list.add(GiftRechargeRecordItemBean(1))
        list.add(GiftRechargeRecordItemBean(2))
        list.add(GiftRechargeRecordItemBean(3))
        list.add(GiftRechargeRecordItemBean())
        list.add(GiftRechargeRecordItemBean())
        val adapter = GiftRechargeRecordAdapter(this, list)
        // The layout manager is set before the adapter, and both lookups use the safe call, so a
        // layout without rv_list shows nothing instead of throwing.
        findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
    }
}
