/*
 * Shows the gift cards the server reports as usable in a vertical list, or an empty placeholder
 * when there are none. Each onResume calls initMyData, which calls initHttp. The GiftManager
 * callback stores the result's usable list in the usable field. If that list is non-empty,
 * initAdapter builds a fresh adapter over the same list and wires row clicks. The record and code
 * actions open GiftCardBillActivity or GiftPayActivity, passing that row's cardNo as the "cardNo"
 * extra.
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
import com.belromex.inlife.activity.GiftPayActivity
import com.belromex.inlife.adapter.GiftAvailaleListAdapter
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftListBean
import com.belromex.inlife.model.GiftListtemBean

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.LoggerUtil

class GiftAvailableListFragment : SupportFragment(){
    /**
     * Assigned only inside the network callback, so reading it before the first result throws
     * UninitializedPropertyAccessException. The adapter and click handlers index this same list,
     * so a click position maps straight to an entry here.
     */
    private lateinit var usable: MutableList<GiftListtemBean>
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }



    // Inflates the fragment's layout
    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflated with a null parent, so layout params meant for a container are not applied to
        // the root.
        val t_view = View.inflate(activity, R.layout.fragment_gift_availablelist, null)
        return t_view
    }


    private fun initMyData() {
        initHttp()

    }
    private fun initAdapter() {
        // Takes the application context from the activity; activity!! throws if the fragment has
        // been detached by the time this runs.
        val adapter = GiftAvailaleListAdapter(activity!!.applicationContext,usable)
        val layoutManager = LinearLayoutManager(activity!!.applicationContext)
        // The safe call skips quietly if rv_list is missing, but view!! still throws if the view
        // is already destroyed.
        view!!.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        adapter.setOnItemClickListener(object : GiftAvailaleListAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LoggerUtil.i("点击了item"+position)
            }
            override fun onRecordClick(position: Int) {
                LoggerUtil.i("点击了记录"+position)
                val intent = Intent(activity, GiftCardBillActivity::class.java)
                // Position is valid only while the adapter's list is this same usable list.
                intent.putExtra("cardNo",usable[position].cardNo)
                startActivity(intent)
            }
            override fun onCodeClick(position: Int) {
                LoggerUtil.i("点击了扫码"+position)
                val intent = Intent(activity, GiftPayActivity::class.java)
                intent.putExtra("cardNo",usable[position].cardNo)
                startActivity(intent)
            }

        })


    }

    fun initHttp() {
        GiftManager.INSTANCE.giftList(object : HttpPostAdapterListener<GiftListBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<GiftListBean>) {
                // The callback can arrive after the view or activity is gone; returning here
                // leaves the previous usable list and UI untouched.
                if (view == null || activity == null) return
                val t_comment_info = result.getJsonResult().data
                //初始化界面展示信息
                usable = t_comment_info.usable
                //没有数据时展示提示
                if (!usable.isEmpty()){
                    initAdapter()
                    view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE


                }else{
                    // An empty result shows the placeholder and removes the old rows.
                    view!!.findViewById<RecyclerView>(R.id.rv_list)?.adapter = null
                    view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                }

            }
        })
    }

    /**
     * Reloads on every resume, for example after returning from GiftPayActivity, and each
     * non-empty result installs a new adapter.
     */
    override fun onResume() {
        super.onResume()
        initMyData()
    }


}
