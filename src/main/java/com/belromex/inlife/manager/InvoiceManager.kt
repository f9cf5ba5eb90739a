/*
 * Calls the invoice and invoice-header endpoints of the base server through one shared client.
 * Each method joins UrlConstants.getBaseServer() with a fixed path. It then passes either a
 * parameter map to resolveResult, or a Gson-serialized JSON body to jsonResolveJsonEntity or
 * jsonResolvePut, and the caller's listener gets the typed result. No state is kept between calls,
 * so the methods can run in any order.
 */
package com.belromex.inlife.manager

import com.google.gson.Gson
import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.InvoiceDetailsBean
import com.belromex.inlife.model.InvoiceHeadListBean
import com.belromex.inlife.model.InvoiceIdBean
import com.belromex.inlife.model.InvoiceItemBean
import com.belromex.inlife.model.InvoiceListBean
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

class InvoiceManager(httpManager: BaseHttpManager)  : HttpsManager(httpManager){


    companion object {
        /**
         * Built once, when the companion object is first loaded, on the OkHttpManager client;
         * every request in this class runs through this object.
         */
        val INSTANCE = InvoiceManager(OkHttpManager.getInstance())
    }

    /**
     * Returns the companion's INSTANCE rather than the receiver, so any InvoiceManager hands back
     * the same shared object.
     */
    fun getInstance(): InvoiceManager {
        return INSTANCE
    }

    /**
     * 开票申请
     *
     * @param orderNo  订单号
     * @param listener 请求回调
     */
    fun applyInvoice(orderNo: String,invoiceHeaderId: Long, listener: HttpPostAdapterListener<InvoiceItemBean>) {
        // The order number and header id travel in the query string; this map stays empty, so Gson
        // serializes it to the JSON body {}.
        val param = HashMap<String, String>()
        val url: String =
            UrlConstants.getBaseServer() + "ylf/trade/invoice/open?orderNo="+orderNo+"&invoiceHeaderId="+invoiceHeaderId
        jsonResolveJsonEntity(url, "post",Gson().toJson(param),listener)

    }

    /**
     * 发票列表
     *
     * @param pageNum  分页首页
     * @param type  发票类型
     * @param listener 请求回调
     */
    fun invoiceList(pageNum: Int, type:Int,  listener: HttpPostAdapterListener<InvoiceListBean>) {
        val param = HashMap<String, String>()
        // Both numbers are sent as strings, e.g. pageNum 1 and type 2 give the map {pageNum=1,
        // type=2}.
        param.put("pageNum", pageNum.toString())
        param.put("type",type.toString())
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/list"
        resolveResult(url, "get", param, InvoiceListBean::class.java, 0,listener)
    }

    /**
     * 获取发票详情
     *
     * @param id  发票Id
     * @param listener 请求回调
     */
    fun invoiceDetails(id:String,  listener: HttpPostAdapterListener<InvoiceDetailsBean>) {
        val param = HashMap<String, String>()
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/${id}"
        resolveResult(url, "get", param, InvoiceDetailsBean::class.java, 0,listener)
    }

    /**
     * 获取发票抬头列表
     *
     * @param listener 请求回调
     */
    fun getHeadList(listener: HttpPostAdapterListener<InvoiceHeadListBean>) {
        val param = HashMap<String, String>()
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/header/list"
        resolveResult(url, "get", param, InvoiceHeadListBean::class.java, 0,listener)
    }

    /**
     * 发票抬头新增
     *
     * @param hashMap  发票抬头参数
     * @param listener 请求回调
     */
    fun addHead(hashMap : HashMap<String, String>,  listener: HttpPostAdapterListener<InvoiceIdBean>) {
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/header"
        // The caller's map becomes the JSON body unchanged; this method adds no keys of its own
        // and checks none.
        jsonResolveJsonEntity(url, "post",Gson().toJson(hashMap),listener)
    }

    /**
     * 发票抬头编辑
     *
     * @param hashMap  发票抬头参数
     * @param listener 请求回调
     */
    fun editHead(hashMap : HashMap<String, String>,  listener: HttpPostAdapterListener<InvoiceItemBean>) {
        // Same path as addHead; only the PUT through jsonResolvePut, with InvoiceItemBean as the
        // result type, makes this an edit rather than a new header.
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/header"
        jsonResolvePut(url, Gson().toJson(hashMap),InvoiceItemBean::class.java,listener)
    }

    /**
     * 删除发票抬头
     *
     * @param id  发票抬头ID
     * @param listener 请求回调
     */
    fun delHead(id:Long,  listener: HttpPostAdapterListener<InvoiceItemBean>) {
        val param = HashMap<String, String>()
        val url: String =
            UrlConstants.getBaseServer() + "ylf/buyer/invoice/header/${id}"
        // Deletion puts the id in the path, sends the "delete" method name and passes an empty
        // parameter map.
        resolveResult(url, "delete", param, InvoiceItemBean::class.java, 0,listener)
    }
}
