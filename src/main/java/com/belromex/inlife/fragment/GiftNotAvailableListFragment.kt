/*
 * Shows the gift cards the server reports as disabled, or an empty placeholder when there are
 * none. It follows the same path as the usable list: initMyData, then initHttp, then the
 * GiftManager callback fills the disable field and initAdapter binds it. Here the fetch runs once
 * when the view is created, not on each resume. Rows offer only the record action, which opens
 * GiftCardBillActivity with the row's cardNo.
 */
package com.belromex.inlife.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.activity.GiftCardBillActivity
import com.belromex.inlife.adapter.GiftNotAvailaleListAdapter
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftListBean
import com.belromex.inlife.model.GiftListtemBean

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.LoggerUtil

class GiftNotAvailableListFragment : SupportFragment(){
    /**
     * Set only by the network callback; any read before the first result throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var disable: MutableList<GiftListtemBean>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches once per view creation, so coming back from GiftCardBillActivity does not reload
        // the list.
        initMyData()
    }



    // Inflates the fragment's layout
    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val t_view = View.inflate(activity, R.layout.fragment_gift_notavailablelist, null)
        return t_view
    }


    private fun initMyData() {
        initHttp()

    }
    private fun initAdapter() {
        val adapter = GiftNotAvailaleListAdapter(activity!!.applicationContext,disable)
        val layoutManager = LinearLayoutManager(activity!!.applicationContext)
        view!!.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        adapter.setOnItemClickListener(object : GiftNotAvailaleListAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LoggerUtil.i("点击了item"+position)
            }
            override fun onRecordClick(position: Int) {
                LoggerUtil.i("点击了记录"+position)
                val intent = Intent(activity, GiftCardBillActivity::class.java)
                // Indexes the same list the adapter was built from, so the click position matches
                // a row here.
                intent.putExtra("cardNo",disable[position].cardNo)
                startActivity(intent)
            }

        })


    }

    fun initHttp() {
        GiftManager.INSTANCE.giftList(object : HttpPostAdapterListener<GiftListBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<GiftListBean>) {
                val t_comment_info = result.getJsonResult().data
                //初始化界面展示信息
                disable = t_comment_info.disable
                // Because disable is assigned above this guard, the field updates even when the
                // view is gone; only the UI work is skipped.
                if (view == null || activity == null) return
                //没有数据时展示提示
                if (!disable.isEmpty()){
                    initAdapter()
                    view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE


                }else{
                    // An empty result only reveals the placeholder; an adapter attached by an
                    // earlier non-empty result stays set on rv_list.
                    view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                }

            }
        })
    }




}
