/*
 * Defines three no-argument callbacks that a refund screen's handler must implement.
 */
package com.belromex.listener

interface RefundOperationListener {
    //撤销申请
    fun onRevokeApply()
    //修改申请
    fun onModifyApply()

    //添加留言
    fun onAddLeaveMessage()

}
