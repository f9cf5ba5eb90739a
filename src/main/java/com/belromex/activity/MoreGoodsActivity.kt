/*
 * Shows the goods of one distribution plan, whose id arrives as the "planId" extra, in a list that
 * stays in server order or is sorted by price. Every load goes through
 * getDistributetionMoreGoods1, which fetches the plan, sorts its item list in place when asked and
 * hands that list to the adapter. The fetched MoreGoodsInfo is kept in a field so the item click
 * handler can look up the tapped row by position. The price header keeps its sort direction in its
 * view tag, which initWidget starts at "0".
 */
package com.belromex.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belromex.R
import com.belromex.adapter.MoreGoodsAdapter
import com.belromex.bean.DistributionToDetailBean
import com.belromex.bean.MoreGoodsInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.activity_more_goods.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.StringUtils

class MoreGoodsActivity : SwipeBackActivity() {
    var planId: String? = null
    var moreGoodsInfo: MoreGoodsInfo = MoreGoodsInfo()
    var adapter: MoreGoodsAdapter? = null
    var distributionToDetailBean: DistributionToDetailBean? = null

    override fun setRootView() {
        setContentView(R.layout.activity_more_goods)
    }

    override fun initData() {
        super.initData()
        planId = intent.getStringExtra("planId")
        adapter = MoreGoodsAdapter(this, object : MoreGoodsAdapter.OnItemClickListener {
            override fun jump(position: Int) {
                val intent = Intent(this@MoreGoodsActivity, SecondActivity::class.java)
                // position indexes the same list the adapter last received, because sorting
                // happens in place on that list before updataData is called.
                Log.e("id**", "" + moreGoodsInfo.dsShopPlanItemVOList[position].itemId)
                intent.putExtra("productId", moreGoodsInfo.dsShopPlanItemVOList[position].itemId.toString())
                intent.putExtra("type", 10)
                if (moreGoodsInfo.status == 4) {
                    // A new bean is built on every tap, so the extra carries the plan and the
                    // rebate values of the item tapped.
                    distributionToDetailBean = DistributionToDetailBean()
                    distributionToDetailBean?.dsType = 2
                    // toLong throws NumberFormatException if planId is not a decimal number.
                    distributionToDetailBean?.planId = planId!!.toLong()
                    distributionToDetailBean?.highExpectRebate = moreGoodsInfo.dsShopPlanItemVOList[position].highExpectRebate
                    distributionToDetailBean?.lowExpectRebate = moreGoodsInfo.dsShopPlanItemVOList[position].lowExpectRebate
                    intent.putExtra("distribution", distributionToDetailBean)
                }
                startActivity(intent)

            }

        })
        more_goods_recycleView.layoutManager = LinearLayoutManager(this)
        more_goods_recycleView.adapter = adapter
        // The first load passes an empty order, so the list keeps the order the server returns.
        getDistributetionMoreGoods1(planId!!, "")

    }

    override fun initWidget() {
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        // Tag "0" means the next price tap sorts ascending; clickPriceUi flips the tag on each
        // tap.
        ll_price?.tag="0"
    }

    override fun widgetClick(v: View?) {
        if (v===tv_comprehensive){
            clickComprehensiveUi()
            if (!StringUtils.isEmpty(planId)) {
                getDistributetionMoreGoods1(planId!!, "")
            }
        }else if (v===ll_price){
            clickPriceUi()
        }

    }

    /**
     * 点击综合排序调整UI
     */
    private fun clickComprehensiveUi() {
        tv_comprehensive?.setTextColor(resources.getColor(R.color.colorE60214))
        tv_price?.setTextColor(resources.getColor(R.color.text_333))
        iv_price?.setImageResource(R.mipmap.deafult)
    }


    /**
     * 点击价格调整UI，并排序
     */
    private fun clickPriceUi() {
        // With tag "0" the tap sets "1" and sorts ascending; with "1" it sets "0" and sorts
        // descending, so taps alternate asc, desc, asc from the start.
        if (ll_price!!.tag == "0"){
            ll_price?.tag = "1"
            tv_comprehensive?.setTextColor(resources.getColor(R.color.text_333))
            tv_price?.setTextColor(resources.getColor(R.color.colorE60214))
            iv_price?.setImageResource(R.mipmap.asc)
            getDistributetionMoreGoods1(planId!!,"asc")
        }else{
            tv_comprehensive?.setTextColor(resources.getColor(R.color.text_333))
            tv_price?.setTextColor(resources.getColor(R.color.colorE60214))
            ll_price?.tag = "0"
            iv_price?.setImageResource(R.mipmap.desc)
            getDistributetionMoreGoods1(planId!!,"desc")
        }
    }

    /**
     * orderByPrice is sent to the manager and also drives a local sort; only "", "asc" and "desc"
     * are matched, and any other value leaves the list as returned.
     */
    private fun getDistributetionMoreGoods1(planId: String,orderByPrice:String) {
        DistributionManager.getManager()?.getDistributetionMoreGoods(planId, orderByPrice, object : HttpPostAdapterListener<MoreGoodsInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<MoreGoodsInfo>?) {
                // Each response replaces the shared field, which the click handler reads on later
                // taps.
                moreGoodsInfo = result!!.jsonResult.data as MoreGoodsInfo
                if (moreGoodsInfo != null && moreGoodsInfo.dsShopPlanItemVOList != null) {
                    when (orderByPrice) {
                        "" -> {
                        moreGoodsInfo = result?.jsonResult?.data as MoreGoodsInfo
                    }
                        "asc" -> {
                            // sortBy is stable, so items with equal saleLowPrice keep their server
                            // order; prices 5, 3, 5 become 3, 5, 5.
                            moreGoodsInfo.dsShopPlanItemVOList.sortBy { it.saleLowPrice }
                        }
                        "desc" -> {
                            // The same key in reverse turns prices 5, 3, 5 into 5, 5, 3.
                            moreGoodsInfo.dsShopPlanItemVOList.sortByDescending { it.saleLowPrice }
                        }
                    }
                    adapter?.updataData(moreGoodsInfo.dsShopPlanItemVOList)
                }

            }

            override fun onFailResult(statusCode: Int, result: HttpResult<MoreGoodsInfo>?) {
                super.onFailResult(statusCode, result)
                // A failed request only shows a toast; the adapter keeps whatever list it had.
                ToastUtils.showMessage(this@MoreGoodsActivity, "请求失败")
            }
        })
    }
}
