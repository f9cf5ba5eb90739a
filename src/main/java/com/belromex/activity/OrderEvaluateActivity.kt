/*
 * Shows the evaluations posted for one order, identified by the serialNumber extra. setRootView
 * reads the extras first. initData then sets up the title bar, attaches an empty adapter, shows a
 * loading dialog and asks UserManager for the order's comments. The response fills the adapter and
 * decides whether the empty-state layout appears. The isCommitGo flag is read by both the title's
 * left button and onBackPressed, and it decides whether leaving opens the type 6 screen or simply
 * finishes.
 */
package com.belromex.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belromex.R
import com.belromex.adapter.OrderSeeEvaluateAdapter
import com.belromex.data.OrderSeeEvaluateInfo
import com.belromex.data.OrderSeeEvaluatItem
import com.belromex.manager.ActivityCollector
import com.belromex.manager.UserManager
import com.belromex.widget.TitleView

import java.util.ArrayList

import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.BindView

class OrderEvaluateActivity : SwipeBackActivity() {
    var serialNumber: String? = null
    var sellerType: String? = null
    var activity: KJActivity? = null
    var adapter: OrderSeeEvaluateAdapter? = null
    @BindView(id = R.id.layout_empty) private var layout_empty: LinearLayout? = null
    @BindView(id = R.id.iv_prompt) private var iv_prompt: ImageView? = null
    @BindView(id = R.id.tv_prompt) private var tv_prompt: TextView? = null
    /**
     * When true, leaving this screen opens the type 6 screen instead of finishing. It is false
     * when the extra is absent.
     */
    var isCommitGo = false

    override fun setRootView() {
        activity = this
        setContentView(R.layout.activity_order_evaluate)
        serialNumber= getIntent().getStringExtra("serialNumber")
        isCommitGo = getIntent().getBooleanExtra("isCommitGo",false)
    }

    override fun initData() {
        super.initData()
        iv_prompt!!.setImageResource(R.mipmap.order_see_evaluate_empty)
        // Stays hidden until a successful response yields no visible comments, so a failed request
        // never shows the empty prompt.
        layout_empty!!.setVisibility(View.GONE)
        tv_prompt!!.setText("您没有发表评价或评价被删除")
        findViewById<TitleView>(R.id.custom_title).setTitleText("已评价")

        findViewById<TitleView>(R.id.custom_title).setLeftClick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same branching as onBackPressed. In the isCommitGo case this activity is not
                // finished here; another screen is only brought forward or started.
                if(isCommitGo){
                    val bundleMy=Bundle()
                    // If a type 6 fragment already exists, ActivityCollector returns to it.
                    // Otherwise a new SecondActivity is started with type 6 in its bundle.
                    if (ActivityCollector.isExistFragment(6)) {
                        ActivityCollector.toExistMyFragemntActivity()
                    }else{
                        val it=Intent(activity,SecondActivity::class.java)
                        bundleMy.putInt("type",6)
                        it.putExtras(bundleMy)
                        activity!!.startActivity(it)
                    }
                }else{
                    finish()
                }
            }

        })
        // Starts with an empty list so the RecyclerView has an adapter before the network result
        // arrives.
        adapter = OrderSeeEvaluateAdapter(ArrayList(), activity)
        var manager: LinearLayoutManager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rc_evaluate).layoutManager=  LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rc_evaluate).adapter=adapter
        adapter!!.notifyDataSetChanged()
        activity!!.showCustomDialog(activity!!.resources.getString(R.string.loading))
        UserManager.getInstance().getOrderSeeEvaluate(serialNumber,object : HttpPostListener<OrderSeeEvaluateInfo>{
            override fun onResult(statusCode: Int, result: HttpResult<OrderSeeEvaluateInfo>) {
                // Dismissed for every status code, so the dialog never stays up after an error. On
                // a non-200 status the list stays empty and the empty prompt stays hidden.
                activity!!.dismissCustomDialog()
                if(statusCode==200){
                    val list=ArrayList<OrderSeeEvaluatItem>()
                    if (result.data.commentList!=null){
                        for (i in 0..result.data.commentList.size-1){
                            // Only comments with status 1 are kept, so statuses [1, 0, 1] give the
                            // adapter two items. A null commentList also ends in an empty list,
                            // which shows the empty layout.
                            if(result.data.commentList.get(i).status==1){
                                list.add(result.data.commentList.get(i))
                            }
                        }
                    }
                    adapter!!.refresh(list)
                    if(list.size==0)layout_empty!!.setVisibility(View.VISIBLE)
                }

            }
        })
    }
    override fun onBackPressed() {
        if(isCommitGo){
            val bundleMy=Bundle()
            if (ActivityCollector.isExistFragment(6)) {
                ActivityCollector.toExistMyFragemntActivity()
            }else{
                val it= Intent(activity,SecondActivity::class.java)
                bundleMy.putInt("type",6);
                it.putExtras(bundleMy)
                activity!!.startActivity(it)
            }
        }else{
            finish()
        }
    }
}
