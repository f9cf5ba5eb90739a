/*
 * Shows card purchase records in a vertical list built from five local items. Three items take a
 * number and two use the bean's default constructor.
 */
package com.belromex.inlife.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.GiftBuyRecordAdapter
import com.belromex.inlife.model.GiftBuyRecordItemBean
import com.belromex.tools.StatusBarUtil
import kotlinx.android.synthetic.main.activity_gift_buycard_record.*

/**
 * 购买卡key的记录
 */
class GiftBuyCardRecordActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_gift_buycard_record)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        ivBack.setOnClickListener {
            finish()
        }

       initAdapter()
    }

    private fun initAdapter() {
        val list = ArrayList<GiftBuyRecordItemBean>()
        list.add(GiftBuyRecordItemBean(1))
        list.add(GiftBuyRecordItemBean(2))
        list.add(GiftBuyRecordItemBean(3))
        list.add(GiftBuyRecordItemBean())
        list.add(GiftBuyRecordItemBean())

        // The adapter is built from the local list only; nothing is fetched.
        val adapter = GiftBuyRecordAdapter(this,list)
        // rv_list is null-checked. If the layout has no such view, the adapter is created but
        // never attached.
        rv_list?.layoutManager = LinearLayoutManager(this)
        rv_list?.adapter = adapter
    }

}
