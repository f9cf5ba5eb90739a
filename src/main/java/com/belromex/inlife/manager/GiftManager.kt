/*
 * Builds the gift card requests. Each method joins the base server address from UrlConstants with
 * a path under ylf/gift/gift. It hands that address to resolveResult, inherited from HttpsManager,
 * along with "get" or "post", a parameter map or null, the reply bean class, 0 and the caller's
 * listener. The GET methods put their arguments in the query string, and the two POST methods send
 * username and password in a map. No method keeps state between calls, so any order of calls
 * works.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.GiftBillBean
import com.belromex.inlife.model.GiftBindBean
import com.belromex.inlife.model.GiftInfoBean
import com.belromex.inlife.model.GiftListBean
import com.belromex.inlife.model.GiftPayCheckBean
import com.belromex.inlife.model.GiftPayCodeBean
import com.belromex.inlife.model.GiftVerBean
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

/**
 * Des: 礼品卡Manager (ylf/gift/gift). Values go into the URL as given, unencoded.
 */
class GiftManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    companion object {
        /**
         * Created eagerly when the companion loads and bound to the shared OkHttpManager instance.
         */
        val INSTANCE = GiftManager(OkHttpManager.getInstance())
    }

    /**
     * 我的礼品卡(余额)
     */
    fun giftInfo(listener: HttpPostAdapterListener<GiftInfoBean>) {
        // There are no parameters here, so the map is null and the URL has no query.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/info", "get", null, GiftInfoBean::class.java, 0, listener)
    }

    /**
     * 刷新余额
     */
    fun giftInfoRefresh(listener: HttpPostAdapterListener<GiftInfoBean>) {
        // Same path as giftInfo plus /refresh, with the same reply bean, so one listener type
        // serves both calls.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/info/refresh", "get", null, GiftInfoBean::class.java, 0, listener)
    }

    /**
     * 礼品卡列表: 可用(usable) 与 不可用(disable)
     */
    fun giftList(listener: HttpPostAdapterListener<GiftListBean>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/list", "get", null, GiftListBean::class.java, 0, listener)
    }

    /**
     * 订单可用的礼品卡
     * @param orderNos 订单号
     */
    fun giftDeduction(orderNos: String, listener: HttpPostAdapterListener<GiftListBean>) {
        // orderNos is appended as the only query value, so "A1" gives .../deduction?orderNos=A1.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/deduction?orderNos=" + orderNos, "get", null, GiftListBean::class.java, 0, listener)
    }

    /**
     * 绑卡前校验卡号与密码
     */
    fun giftValidate(username: String, password: String, listener: HttpPostAdapterListener<GiftVerBean>) {
        // Each call builds a fresh map, and the two entries carry no fixed order.
        val map = HashMap<String, String>()
        map["username"] = username
        map["password"] = password
        // Sends the same two fields as giftBind; only the path and the reply bean differ.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/validate", "post", map, GiftVerBean::class.java, 0, listener)
    }

    /**
     * 绑定礼品卡
     */
    fun giftBind(username: String, password: String, listener: HttpPostAdapterListener<GiftBindBean>) {
        val map = HashMap<String, String>()
        map["username"] = username
        map["password"] = password
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/bind", "post", map, GiftBindBean::class.java, 0, listener)
    }

    /**
     * 礼品卡账单
     */
    fun giftOrder(cardNo: String, pageNum: Int, listener: HttpPostAdapterListener<GiftBillBean>) {
        // pageNum becomes text through string concatenation, so cardNo "C9" and page 2 give
        // bills?cardNo=C9&pageNum=2.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/bills?cardNo=" + cardNo + "&pageNum=" + pageNum, "get", null, GiftBillBean::class.java, 0, listener)
    }

    /**
     * 取付款码
     */
    fun giftPay(cardNo: String, listener: HttpPostAdapterListener<GiftPayCodeBean>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/payCode?cardNo=" + cardNo, "get", null, GiftPayCodeBean::class.java, 0, listener)
    }

    /**
     * 查询付款码是否已付. The URL is also the cancel tag GiftPayActivity uses, so payCode stays in it.
     */
    fun giftpayCode(payCode: String, listener: HttpPostAdapterListener<GiftPayCheckBean>) {
        // The URL is built by the same expression every time, so the same payCode always yields
        // identical text, which cancelling by URL relies on.
        resolveResult(UrlConstants.getBaseServer() + "ylf/gift/gift/payCheck?payCode=" + payCode, "get", null, GiftPayCheckBean::class.java, 0, listener)
    }
}
