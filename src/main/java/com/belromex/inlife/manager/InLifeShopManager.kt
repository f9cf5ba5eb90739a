/*
 * Builds the cart, order, payment, dispute and red-bag requests for the trade and buyer endpoints,
 * and passes each to one of the inherited resolveResult, resolveJson, resolveEntity or
 * jsonResolveResult calls. Most parameters are concatenated straight into the URL path or query
 * string, and a few go in a HashMap or a JSON string instead. Each call's outcome arrives only
 * through the listener argument, typed by the class given for parsing, or null when no reply body
 * is parsed. The methods keep no state between calls, so they can be called in any order. One
 * instance is created eagerly in the companion object and is exposed both as INSTANCE and through
 * the member property instance.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.data.LuckyMoneyInfo
import com.belromex.inlife.model.CartSizeData
import com.belromex.inlife.model.DisputeJournalSummaryInfo
import com.belromex.inlife.model.GoodDetailData
import com.belromex.inlife.model.InLifeCartInfo
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InLifeRefuseListInfo
import com.belromex.inlife.model.InlifeOrderListInfo
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.inlife.model.OrderPurchaseInfo
import com.belromex.inlife.model.RedBagCountInfo
import com.belromex.inlife.model.RedBagInfo
import org.kymjs.kjframe.data.JsonResult
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpPostListener

class InLifeShopManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    /**
     * 保存购物车
     * @param itemSkuId 商品sku id
     * @param number 商品数量
     */
    fun shopCart(itemSkuId : String, number : Int, listener: HttpPostAdapterListener<Any>) {
        // Both values go into the query as given; for example, itemSkuId "12" with number 3
        // produces ylf/trade/cart?seller_item_sku_id=12&number=3.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/cart?seller_item_sku_id=" + itemSkuId + "&number=" + number, "post", null, null, 0, listener)
    }

    /**
     * @param itemId 商品id
     * @param shopId 店铺id
     */
    fun shopCart2(itemId : String, shopId : String, listener: HttpPostAdapterListener<Any>) {
        // The path puts shopId before itemId, the reverse of the parameter order, so ("7", "3")
        // posts to ylf/trade/cart/3/7.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/cart/" + shopId + "/" + itemId, "post", null, null, 0, listener)

    }

    /**
     * 购物车
     * @param shopId 店铺Id
     */
    fun shopCart(shopId : String, listener: HttpPostAdapterListener<InLifeCartInfo>) {
        // The map stays empty because shop_id already travels in the URL.
        val p = HashMap<String, String>()
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/cart?shop_id=" + shopId, "get", p, InLifeCartInfo::class.java, 0, listener)
    }

    /**
     * 修改购物车
     * @param id 购物车ID
     * @param number 购买数量
     */
    fun modifyCart(id : String, number : Int, listener: HttpPostAdapterListener<Any>) {
        // The new quantity is a path segment sent with "patch"; for example, id "9" and number 2
        // give ylf/trade/cart/9/2.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/cart/" + id + "/" + number, "patch", null, null, 0, listener)
    }

    /**
     * 删除购物车
     * @param id 购物车ID
     */
    fun deleteCart(id : String, listener: HttpPostAdapterListener<Any>) {
        resolveJson(UrlConstants.getBaseServer() + "ylf/trade/cart/" + id, "delete", null, listener)
    }

    /**
     * 获取购物车数量
     * @param shop_id 店铺Id
     */
    fun getCartSize(shop_id : String, listener: HttpPostAdapterListener<CartSizeData>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/cart/size?shop_id=" + shop_id, "get", null, CartSizeData::class.java, 0, listener)
    }

    /**
     * 购物车总数量校验
     */
    fun getCartNum(listener: HttpPostListener<JsonResult<InLifeCartInfo>>) {
        // This uses the same cart/size endpoint as getCartSize but without shop_id, and it goes
        // through resolveEntity with InLifeCartInfo.info, so its listener receives a JsonResult
        // rather than an adapter callback.
        resolveEntity(UrlConstants.getBaseServer() + "ylf/trade/cart/size", "get", null, InLifeCartInfo.info, listener)
    }

    /**
     * 确认下单/购物车结算
     * @param json 下单参数
     */
    fun confirmOrder(json : String, listener: HttpPostAdapterListener<InlifePayMentInfo>) {
        // The cart-checkout and direct-purchase orders differ only in endpoint (trade/order and
        // trade/purchase) and in the reply type.
        jsonResolveResult(UrlConstants.getBaseServer() + "ylf/trade/order", json, InlifePayMentInfo::class.java, 0, listener)
    }

    /**
     * 确认下单/直接购买
     * @param json 下单参数
     */
    fun purchaseOrder(json : String, listener: HttpPostAdapterListener<OrderPurchaseInfo>) {
        jsonResolveResult(UrlConstants.getBaseServer() + "ylf/trade/purchase", json, OrderPurchaseInfo::class.java, 0, listener)
    }

    /**
     * 待付款订单重新支付: 取该订单的支付信息
     * @param order_no 订单号
     */
    fun againPay(order_no: String, listener: HttpPostAdapterListener<InlifePayMentInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/order/" + order_no + "/pay", "get", null, InlifePayMentInfo::class.java, 0, listener)
    }

    /**
     * 确认收货
     */
    fun confirmationReceipt(order_no: String, listener: HttpPostAdapterListener<Any>) {
        // This targets the same URL as getOrderDetail; only the "put" method makes it a receipt
        // confirmation.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/order/" + order_no, "put", null, null, 0, listener)
    }

    /**
     * 订单详情
     */
    fun getOrderDetail(order_no: String, listener: HttpPostAdapterListener<InLifeOrderDetailInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/order/" + order_no, "get", null, InLifeOrderDetailInfo::class.java, 0, listener)
    }

    /**
     * 配送详情
     */
    fun getDistribution(distribution_no: String, listener: HttpPostAdapterListener<InLifeOrderDetailInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/distribution/" + distribution_no, "get", null, InLifeOrderDetailInfo::class.java, 0, listener)
    }

    /**商品详情
     * @param sellerAccountId sellerAccountId
     * @param itemId 商品id
     */
    fun getGoodDetailInfo(sellerAccountId: String, itemId: String, listener: HttpPostAdapterListener<GoodDetailData>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/item/item/" + sellerAccountId + "/" + itemId, "get", null, GoodDetailData::class.java, 0, listener)
    }

    /**获取订单列表
     * @param orderId 订单id，为0时不带order_id参数
     * @param status 订单状态，为0时不带status参数
     */
    fun getOrderList(orderId : Long, status: Int? = null, listener: HttpPostAdapterListener<InlifeOrderListInfo>) {
        val str : String
        // A null status and a status of 0 both leave the status parameter out, and an orderId of 0
        // leaves order_id out. Because status has a default but listener comes after it, a caller
        // that omits status must pass listener by name.
        if (status == null || status == 0){
            if (orderId == 0L){
                str = UrlConstants.getBaseServer() + "ylf/trade/order"
            }
            else{
                str = UrlConstants.getBaseServer() + "ylf/trade/order?order_id=" + orderId
            }
        }else{
            if (orderId == 0L){
                // With orderId 0 and status 2, the URL is ylf/trade/order?&status=2, which keeps
                // the empty segment before the ampersand.
                str = UrlConstants.getBaseServer() + "ylf/trade/order?&status=" + status
            }
            else{
                // With orderId 15 and status 2, the URL is ylf/trade/order?order_id=15&status=2.
                str = UrlConstants.getBaseServer() + "ylf/trade/order?order_id=" + orderId + "&status=" + status
            }
        }
        resolveResult(str, "get", null, InlifeOrderListInfo::class.java, 0, listener)
    }

    /**发起申请.
     * @param orderNo 订单编号
     * @param amount 退款金额
     * @param reason 退款理由
     * @param applayReasonTemplateId 申请原因模板id
     */
    fun application(orderNo: String, amount: Double, applayReasonTemplateId: Long, reason : String, listener: HttpPostAdapterListener<Any>) {
        // Unlike most methods here, the values go in a parameter map; amount uses Double.toString,
        // so 12.5 becomes "12.5".
        val par = HashMap<String, String>()
        par.put("orderNo", orderNo)
        par.put("amount", amount.toString())
        // The key is spelled applyReasonTemplateId, not the parameter's own spelling.
        par.put("applyReasonTemplateId", applayReasonTemplateId.toString())
        par.put("reason", reason)
        resolveJson(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/application", "put", par, listener)
    }

    /**开始申请前的核对.
     * @param orderNo 订单编号
     */
    fun applicationCheck(orderNo: String, listener: HttpPostAdapterListener<Any>) {
        resolveJson(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/application/check?orderNo=" + orderNo, "get", null, listener)
    }

    /**取消纠纷.
     * @param id 纠纷id
     */
    fun cancel(id: String, tStamp: String, listener: HttpPostAdapterListener<Any>) {
        // The dispute id is a path segment and tStamp is passed through unchanged as a query
        // value.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/" + id + "/cancel?tStamp=" + tStamp, "put", null, null, 0, listener)
    }

    /**获取退款详情.
     * @param id 纠纷id
     */
    fun returnDisputes(id: String, listener: HttpPostAdapterListener<DisputeJournalSummaryInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/" + id, "get", null, DisputeJournalSummaryInfo::class.java, 0, listener)
    }

    /**获取可用红包列表.
     * @param positon 页码
     */
    fun getUseRedBag(positon: Int, listener: HttpPostAdapterListener<RedBagInfo>) {
        // positon is used directly as pageNumber; getUseDisRedBag does the same against
        // findPageDisabledRedBag.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/redbag/findPageUsableRedBag?pageNumber=" + positon, "get", null, RedBagInfo::class.java, 0, listener)
    }

    /**
     * 获取红包数量
     */
    fun getUseDisRedBagCount(listener: HttpPostAdapterListener<RedBagCountInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/redbag/count", "get", null, RedBagCountInfo::class.java, 0, listener)
    }

    /**获取不可用红包列表.
     * @param positon 页码
     */
    fun getUseDisRedBag(positon: Int, listener: HttpPostAdapterListener<RedBagInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/redbag/findPageDisabledRedBag?pageNumber=" + positon, "get", null, RedBagInfo::class.java, 0, listener)
    }

    /**获取可用红包列表.
     * findPageUsableRedBag
     * @param pageNumber 页码
     */
    fun getRedBagPage(pageNumber: String, accountId: String, listener: HttpPostAdapterListener<LuckyMoneyInfo>) {
        // This calls the same findPageUsableRedBag endpoint as getUseRedBag, but it sends
        // pageNumber and accountId in a map and parses the reply as LuckyMoneyInfo instead of
        // RedBagInfo.
        val par = HashMap<String, String>()
        par.put("pageNumber", pageNumber)
        par.put("accountId", accountId)
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/redbag/findPageUsableRedBag", "get", par, LuckyMoneyInfo::class.java, 0, listener)
    }


    /**确认下单.
     * @param paysn 支付流水号
     * @param type 支付方式id
     */
    fun getPay(paysn: String, type: String, listener: HttpPostAdapterListener<Any>) {
        // paysn is sent as the orderNo query value and type as payType.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/pay?orderNo=" + paysn + "&payType=" + type, "get", null, Any::class.java, 0, listener)    }
    /**确认下单-轮询是否支付成功.
     * @param paysn 支付流水号
     * @param type 支付方式id
     * @param pretend 是否全量检查
     */
    fun checkPay(paysn: String, type: String,pretend: Boolean, listener: HttpPostAdapterListener<Any>) {
        // A Boolean converts to "true" or "false" in the query; the reply goes through
        // resolveEntity with InLifeCartInfo.info, even though the listener is typed Any.
        resolveEntity(UrlConstants.getBaseServer() + "ylf/trade/pay/" + paysn + "/" + type + "?pretend=" + pretend, "get", null, InLifeCartInfo.info, listener)
    }

    /**计算运费.
     * @param amount 商品总价
     */
    fun shippingFee(amount: String, listener: HttpPostAdapterListener<Any>) {
        resolveJson(UrlConstants.getBaseServer() + "ylf/trade/cart/shippingfee?amount=" + amount, "get", null, listener)
    }

    /**取消申请.
     * @param orderNo 订单编号
     * @param reason 取消理由
     */
    fun application(orderNo: String, reason: String, listener: HttpPostAdapterListener<InLifeOrderDetailInfo>) {
        // This overload of application is told apart from the dispute one only by its parameter
        // list; it sends a "patch" to ylf/trade/order with order_no and cancel_reason in the
        // query.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/order?order_no=" + orderNo + "&cancel_reason=" + reason, "patch", null, InLifeOrderDetailInfo::class.java, 0, listener)    }
    /**获取纠纷原因列表.
     */
    fun reasonsList(listener: HttpPostAdapterListener<InLifeRefuseListInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/reasons", "get", null, InLifeRefuseListInfo::class.java, 0, listener)    }

    /**
     * Every instance returns the shared INSTANCE here, not itself.
     */
    val instance: InLifeShopManager
        get() = INSTANCE

    /** 初始化单例. */
    companion object {

        /**
         * Created as soon as the class is initialized, so OkHttpManager.getInstance() runs at that
         * point rather than on first use.
         */
        val INSTANCE: InLifeShopManager = InLifeShopManager(OkHttpManager.getInstance())
    }
}
