/*
 * Handles the confirm-receipt request made from InlifeOrderDetailFragment and closes the host
 * activity's progress dialog in every outcome. Success and the other-result case show a message
 * and call initHttp to reload the order details. Failure only shows a failure toast.
 */
package com.belromex.inlife.fragment

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils

internal class PayOkListener(private val fragment: InlifeOrderDetailFragment) : HttpPostAdapterListener<Any?>() {

    override fun onFailResult(statusCode: Int, result: HttpResult<Any?>?) {
        super.onFailResult(statusCode, result)
        fragment.mActivity.dismissCustomDialog()
        ToastUtil.getInstance().showToast("确认收货失败")
    }

    override fun onOtherResult(result: HttpResult<Any?>?) {
        super.onOtherResult(result)
        fragment.mActivity.dismissCustomDialog()
        // The safe-call chain passes a null message when the result or its jsonResult is absent.
        ToastUtils.showMessage(fragment.mActivity, result?.jsonResult?.message)
        fragment.initHttp()
    }

    override fun onResult(statusCode: Int, result: HttpResult<Any?>?) {
        fragment.mActivity.dismissCustomDialog()
        ToastUtil.getInstance().showToast("确认收货成功")
        fragment.initHttp()
    }
}
