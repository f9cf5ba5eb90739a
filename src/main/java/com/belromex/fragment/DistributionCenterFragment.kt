/*
 * Shows distribution center data through a data-bound layout. inflaterView creates the binding and
 * its presenter, and onViewCreated caches the host SecondActivity and wires the back arrow.
 * onResume requests the data every time, and a successful reply is stored as the binding's
 * centerData. A bus subscription finishes the host activity, and the cached activity is cleared in
 * onDestroyView.
 */
package com.belromex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.bean.DistributionCenterInfo
import com.belromex.bean.DistributionCenterPresenter
import com.belromex.databinding.FragmentDistributionCenterBinding
import com.belromex.manager.DistributionManager
import com.belromex.view.TitleBar
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class DistributionCenterFragment : SupportFragment() {

    private var mActivity: SecondActivity? = null
    /**
     * Assigned in inflaterView; being lateinit, any read before that throws.
     */
    private lateinit var mBinding: FragmentDistributionCenterBinding

    /**
     * Requests the center info. The loading dialog is dismissed in every callback, and without a
     * network only a toast is shown.
     */
    private fun reqData() {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            val mManager = DistributionManager.getManager()
            mManager.getDistributetionCenterInfo(object :
                HttpPostAdapterListener<DistributionCenterInfo>() {
                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<DistributionCenterInfo>?
                ) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.msg)
                }

                override fun onOtherResult(result: HttpResult<DistributionCenterInfo>?) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.msg)
                }

                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<DistributionCenterInfo>?
                ) {
                    mActivity?.dismissCustomDialog()
                    // A success that carries no data leaves the previously bound centerData in
                    // place.
                    val bean = result?.jsonResult?.data ?: return
                    mBinding.centerData = bean
                }
            })
        } else {
            ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
        }
    }

    @Subscribe("bus_finish_distribution_center")
    fun actionFinish(data: Any?): Unit? {
        return mActivity?.finish()
    }

    // Inflates the data-bound root view of this fragment
    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // inflater!! throws if the framework passes a null inflater.
        mBinding = DataBindingUtil.inflate(
            inflater!!,
            R.layout.fragment_distribution_center,
            container,
            false
        )
        // A new presenter is bound each time the view is inflated.
        mBinding.intentAction = DistributionCenterPresenter()
        return mBinding.root
    }

    override fun onDestroyView() {
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the data is reloaded whenever this page comes back to the
        // front, for example after a page on top of it closes.
        reqData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as? SecondActivity
        // The title bar's left image leaves this page.
        this@DistributionCenterFragment.requireView().findViewById<TitleBar?>(R.id.titleBar)
            ?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
                override fun onLeftImageClick(ivLeft: ImageView?) {
                    this@DistributionCenterFragment.fragmentBack(activity)
                }
            })
    }

    companion object {
        fun newInstance(): DistributionCenterFragment {
            val fragment = DistributionCenterFragment()
            // Arguments are an empty Bundle, and nothing in this class reads them.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
