/*
 * Shows the distribution center introduction screen. newInstance stores the caller's Bundle as
 * arguments, and inflaterView creates the data-binding layout. onViewCreated then binds the
 * DistributionCenterInfo found under the "DistributionCenterInfo" key and wires two clicks: the
 * title bar's left image goes back, and the sb_look button opens DistributionRegulationActivity
 * with isDistributionDescription set to true. mBinding is assigned in inflaterView, so it has to
 * run before onViewCreated reads it.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.allen.library.SuperButton
import com.belromex.R
import com.belromex.activity.DistributionRegulationActivity
import com.belromex.bean.DistributionCenterInfo
import com.belromex.databinding.FragmentDistributionDescriptionBinding
import com.belromex.tools.onClick
import com.belromex.view.TitleBar
import org.kymjs.kjframe.ui.SupportFragment

/**
 * ## Classname: DistributionDescriptionFragment
 * ## Description:  统销中心 --> 介绍页面
 *
 */
class DistributionDescriptionFragment : SupportFragment() {
    /**
     * Set only in inflaterView; touching it before the view is inflated throws an
     * uninitialized-property exception.
     */
    private lateinit var mBinding : FragmentDistributionDescriptionBinding

    companion object {
        fun newInstance(args: Bundle) =
            DistributionDescriptionFragment ().apply {
                arguments = args
            }
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_distribution_description, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast yields null when the key is absent or holds another type, so the layout is
        // bound with null data rather than crashing.
        mBinding.centerData = arguments?.getSerializable("DistributionCenterInfo") as? DistributionCenterInfo

        setListener ()
    }

    private fun setListener() {
        // bar
        requireView().findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener (object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                fragmentBack (activity)
            }
        })

        // 查看信息
        requireView().findViewById<SuperButton> (R.id.sb_look)?.onClick {
            // When the fragment is detached, activity is null and the click does nothing.
            activity?.startActivity(Intent (activity, DistributionRegulationActivity::class.java).putExtra("isDistributionDescription", true))
        }
    }
}
