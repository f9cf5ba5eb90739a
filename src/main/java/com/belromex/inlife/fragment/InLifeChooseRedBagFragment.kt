/*
 * Lists the user's red bags so one can be picked, then posts the choice on DNBus under
 * "inlife_choose_redbag" and goes back. setmData must run before the view is created, because
 * onViewCreated calls initView, which hands mDatas, type and CheckedId to the adapter once.
 */
package com.belromex.inlife.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.LuckyMoneyInfo
import com.belromex.inlife.activity.InLinfeRedBagHelpActivity
import com.belromex.inlife.adapter.InlifeItemRadbagAdapter
import com.belromex.view.TitleBar
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.ui.SupportFragment

class InLifeChooseRedBagFragment : SupportFragment() {

    /**
     * CheckedId and type stay 0 unless setmData runs, which sets type to 1; both are passed to the
     * adapter.
     */
    private var CheckedId: Long = 0
    private lateinit var orderAdapter: InlifeItemRadbagAdapter
    private var type : Int= 0
    private var mDatas : ArrayList<LuckyMoneyInfo> = ArrayList<LuckyMoneyInfo>()


    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        val view: View = View.inflate(context, R.layout.inlife_fragment_order_radbag, null)
        return view
    }

    fun initView() {
        requireView().findViewById<TitleBar>(R.id.title_bar).setBarRightText("红包规则")
        requireView().findViewById<TitleBar>(R.id.title_bar).setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView) {
                fragmentBack(activity)
            }

            // The right-hand title action opens the red bag rules screen.
            override fun onRightImageClick(ivRight: ImageView?) {
                val intent = Intent(activity, InLinfeRedBagHelpActivity::class.java)
                startActivity(intent)            }

        })
        // The empty layout is hidden only when data was present at view creation.
        if (mDatas.size>0) requireView().findViewById<View>(R.id.layout_empty_lucky_money).visibility = View.GONE
        val chooseRedBagClick :InlifeItemRadbagAdapter.Companion.ChooseRedBagClick = object : InlifeItemRadbagAdapter.Companion.ChooseRedBagClick{
            override fun onChooseClick(v: View, position: Int) {
                // Posts the tapped LuckyMoneyInfo, then pops this fragment.
                DNBus.getDefault().post("inlife_choose_redbag",mDatas[position])
                fragmentBack(activity)
            }
        }
        orderAdapter = InlifeItemRadbagAdapter(requireContext(), mDatas, chooseRedBagClick, type, CheckedId)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = orderAdapter


        //不使用红包
        requireView().findViewById<TextView>(R.id.tv_disUsable).setOnClickListener {
            // Posting null tells listeners that no red bag is used.
            DNBus.getDefault().post("inlife_choose_redbag",null);
            fragmentBack(activity)
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }


    /**
     * Keeps the caller's list itself, not a copy, so the adapter and the click callback read that
     * same list.
     */
    fun setmData(mData: ArrayList<LuckyMoneyInfo> , l: Long ) {
       mDatas = mData
        CheckedId = l
        type = 1
    }


}
