/*
 * Wraps the shop app's server calls in one shared object: catalogue, cart, orders and payment,
 * refunds, home-page content, search, stores and favourites, seller sign-up and seller accounts,
 * group buying, combos and freight. Most methods issue one request to a single host. Each builds a
 * URL, with ids in the path or query, and may fill a string map of parameters. It hands these and
 * the caller's listener to one of the helpers inherited from HttpManager. The helper chosen, and
 * whether a type descriptor (getInfo() or a Class) goes with it, decides what the listener
 * receives. The class keeps no state of its own and enforces no order of calls; a few methods only
 * forward to UserManager or MallChangeVersionManager.
 */
package com.belromex.manager;

import com.belromex.bean.BrandNextSpecial;
import com.belromex.bean.BrandSaleCurrentresultInfo;
import com.belromex.bean.BrandSpecialSaleInfo;
import com.belromex.bean.CategoryInfo;
import com.belromex.bean.CollageGoodsData;
import com.belromex.bean.CollageOrderData;
import com.belromex.bean.CollectiveItemData;
import com.belromex.bean.ComboListResultInfo;
import com.belromex.bean.CommitEavInfo;
import com.belromex.bean.FloorListResult;
import com.belromex.bean.GoodsCategoryData;
import com.belromex.bean.HotSaleResult;
import com.belromex.bean.ItemCategoryInfo;
import com.belromex.bean.NewSortInfo;
import com.belromex.bean.PackCommonInfo;
import com.belromex.bean.PromotionResult;
import com.belromex.bean.RefundResultInfo;
import com.belromex.bean.ReturnCloseInfo;
import com.belromex.bean.SearchResultInfo;
import com.belromex.bean.SearchStoreResultInfo;
import com.belromex.bean.SearchTermResultInfo;
import com.belromex.bean.ShoppingCarListInfo;
import com.belromex.bean.SortDateInfo;
import com.belromex.bean.StoreListInfo;
import com.belromex.bean.StoreSearchInfo;
import com.belromex.bean.YhResultInfo;
import com.belromex.data.ActivitiesDataList;
import com.belromex.data.ActivitiesInfoData;
import com.belromex.data.BeautyInfo;
import com.belromex.data.BrandProductInfoList;
import com.belromex.data.BusinessIdAndPhone;
import com.belromex.data.ChackIsOpenShopData;
import com.belromex.data.CompanyData;
import com.belromex.data.CompanyUploadPicBack;
import com.belromex.data.FreightData;
import com.belromex.data.InvoiceDataInfo;
import com.belromex.data.MallMarketTopInfo;
import com.belromex.data.MerchanEnterStoreTypeData;
import com.belromex.data.MerchantEnterAgreementInfo;
import com.belromex.data.MerchantInfo;
import com.belromex.data.OrderInfo;
import com.belromex.data.OrderShowInfo;
import com.belromex.data.ProductDetail;
import com.belromex.data.ProductEvaluateInfo;
import com.belromex.data.ProductFeesInfo;
import com.belromex.data.ProductRegionInfo;
import com.belromex.data.RecordsDataList;
import com.belromex.data.RegionInfo;
import com.belromex.data.ResultDate;
import com.belromex.data.SellerShopGoodsListInfo;
import com.belromex.data.SellerShopInfo;
import com.belromex.data.SmMainItemInfo;
import com.belromex.data.SmNavigationInfo;
import com.belromex.data.WelcomeBrandInfluxInnerData;
import com.belromex.data.YftInfo;
import com.belromex.data.YsgProductList;
import com.belromex.data.YsgScheduleList;
import com.belromex.testData.MyOrderListInfo;

import java.io.File;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpManager;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;

/**
 * Declares no instance fields, so all callers of the shared instance share only what HttpManager
 * itself keeps; every request helper used below is inherited from it.
 */
public class ShopManager extends HttpManager {
    /**
     * 获取单例
     *
     * @return 单例
     */
    public static final ShopManager getInstance() {
        // Uses the holder idiom: INSTANCE is created when SingletonHolder is first initialised, on
        // the first call here. The JVM runs that initialisation once, so concurrent first callers
        // all receive the same object.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取产品详情
     *
     * @param itemId 产品ID
     */
    public void getProducDetail(String itemId, HttpPostListener<ProductDetail> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The item id is the last path segment. An empty map is passed rather than null, and
        // ProductDetail.getInfo() is the type descriptor resolveEntity is given for the reply.
        resolveEntity("https://api.shop.example/item/items/" + itemId, "get", hashMap, ProductDetail.getInfo(), listener);
    }

    /**
     * 添加到购物车
     */
    public void addCart(long itemSkuId, int amount, HttpPostListener listener) {
        // Both values become path segments with method "put". For example, sku 1001 and amount 2
        // produce .../trade/cart/cart/1001/2, with an empty parameter map.
        resolveEntity("https://api.shop.example/trade/cart/cart/" + itemSkuId + "/" + amount, "put", new HashMap<>(), ResultDate.getInfo(), listener);
    }

    /**
     * 获取购物车列表
     *
     * @param listener
     */
    public void shopCart(HttpPostListener<ShoppingCarListInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        resolveEntity("https://api.shop.example/trade/cart/cart/list", "get", hashMap, ShoppingCarListInfo.getInfo(), listener);
    }

    /**
     * 购物车颜色按钮对比
     *
     * @param itemSkuId
     * @param otherItemSkuId
     * @param amount         数量
     * @param listener
     */
    public void shopContrastSku(String itemSkuId, String otherItemSkuId, int amount, HttpPostListener listener) {
        // The two sku ids go into the path and amount into the query. For example, 11, 12 and
        // amount 3 produce .../cart/sku/11/12?amount=3, sent with "put", no map and no reply type.
        resolveJson("https://api.shop.example/trade/cart/sku/" + itemSkuId + "/" + otherItemSkuId + "?amount=" + amount, "put", null, listener);
    }

    /**
     * 购物车刷新接口
     *
     * @param str
     * @param listener
     */
    public void shopCartCheck(String str, HttpPostListener listener) {
        // str is passed as a ready-made JSON body; jsonResolveJson takes no method name, unlike
        // the resolveJson calls. The caller owns the shape of the JSON.
        jsonResolveJson("https://api.shop.example/trade/cart/cart/discount", str, listener);
    }

    /**
     * 产品更多参数接口
     *
     * @param str
     * @param listener
     */
    public void shopSku(String str, HttpPostListener listener) {
        // str is an item id, placed between items/ and /skus. It is the same items/{id} base that
        // getProducDetail reads.
        resolveJson("https://api.shop.example/item/items/" + str + "/skus", "get", null, listener);
    }

    /**
     * 确认订单
     *
     * @param itemSkuId
     * @param addressId
     * @param listener
     */
    public void oderSubmit(String itemSkuId, String addressId, HttpPostListener<OrderShowInfo> listener) {
        // Both ids go only into the query string. For example, sku 5 and address 9 produce
        // .../confirm/?itemSkuId=5&addressId=9, with OrderShowInfo as the reply type.
        resolveEntity("https://api.shop.example/trade/order/confirm/?itemSkuId=" + itemSkuId + "&addressId=" + addressId, "get", null, OrderShowInfo.getInfo(), listener);
    }

    /**
     * 订单立即购买
     *
     * @param itemSkuId
     * @param buyDirectly
     * @param addressId
     * @param listener
     */
    public void oderBuyDirectly(String itemSkuId, String buyDirectly, String numberWants, String addressId, HttpPostListener<OrderShowInfo> listener) {
        // When buyDirectly is null nothing is sent and the listener is never called, so a caller
        // waiting on it gets no callback at all. The other three arguments are not checked, and a
        // null one is concatenated as the text "null".
        if (buyDirectly != null) {
            // All four values are joined into one query string in a fixed order; numberWants
            // carries the quantity as the caller formatted it.
            resolveEntity("https://api.shop.example/trade/order/directly?itemSkuId=" + itemSkuId + "&buyDirectly=" + buyDirectly + "&numberWants=" + numberWants + "&addressId=" + addressId, "get", null, OrderShowInfo.getInfo(), listener);
        }
    }

    /**
     * 获取赠送积分
     *
     * @param totalPrice
     * @param listener
     */
    public void oderGetPoint(String totalPrice, HttpPostListener listener) {
        // totalPrice is sent as given in the query; the reply goes to the listener without a type
        // descriptor.
        resolveJson("https://api.shop.example/trade/order//points?totalPrice=" + totalPrice, "get", null, listener);
    }

    /**
     * 购物车操作接口
     *
     * @param id
     * @param listener
     */
    public void shopOperate(String id, HttpPostListener listener) {
        // Uses the same cart/{id} path as shopModify, but with "delete" and without the amount
        // segment.
        resolveJson("https://api.shop.example/trade/cart/cart/" + id, "delete", null, listener);
    }

    /**
     * 购物车修改数量接口
     *
     * @param id
     * @param amount
     * @param listener
     */
    public void shopModify(String id, String amount, HttpPostListener listener) {
        // The new quantity is a path segment and the method is "patch". For example, id 77 and
        // amount 4 produce .../cart/cart/77/4.
        resolveJson("https://api.shop.example/trade/cart/cart/" + id + "/" + amount, "patch", null, listener);
    }

    /**
     * 领取优惠券接口
     *
     * @param id
     * @param listener
     */
    public void shopCoupon(String id, HttpPostListener listener) {
        // The coupon id sits between coupons/ and /receive, and the request uses "get" with no
        // parameters.
        resolveJson("https://api.shop.example/activity/activities/coupons/" + id + "/receive", "get", null, listener);
    }

    /**
     * 提交订单
     *
     * @param str
     * @param listener
     */
    public void postOrder(String str, HttpPostListener listener) {
        // Same URL as setOrder. This variant uses jsonResolveJson with no reply type, while
        // setOrder asks for OrderInfo.
        jsonResolveJson("https://api.shop.example/trade/order/submit_order/", str, listener);
    }

    /**
     * 获取待支付信息
     *
     * @param id
     * @param listener
     */
    public void getPrepareforpay(String id, HttpPostListener listener) {
        // Reads pay/{id} with "get"; getPayfororder sends to the same pay/ base with "post" and a
        // form map.
        resolveJson("https://api.shop.example/trade/order/pay/" + id, "get", null, listener);
    }

    /**
     * 再次确认订单
     *
     * @param str
     * @param listener
     */
    public void getOrderConfirm(String str, HttpPostListener listener) {
        jsonResolveJson("https://api.shop.example/trade/order/reconfirm", str, listener);
    }

    /**
     * 获取支付
     *
     * @param ids
     * @param payType 支付方式
     * @param listener
     */
    public void getPayfororder(String ids, int payType, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // ids is one string, so a caller sending several orders must already have joined them into
        // it.
        hashMap.put("ids", ids);
        // The int becomes text by concatenation with an empty string; for example, payType 2 is
        // sent as "2".
        hashMap.put("payType", payType + "");
        resolveJson("https://api.shop.example/trade/order/pay/", "post", hashMap, listener);
    }

    /**
     * 支付宝回调
     *
     * @param out_trade_no
     * @param listener
     */
    public void payCallBack(String out_trade_no, HttpPostListener listener) {
        // Asks pay/check/{out_trade_no}, the same URL wechatPayCallBack uses.
        resolveJson("https://api.shop.example/trade/order/pay/check/" + out_trade_no, "get", null, listener);
    }

    /**
     * 微信支付回调
     *
     * @param out_trade_no
     * @param listener
     */
    public void wechatPayCallBack(String out_trade_no, HttpPostListener listener) {
        // Builds exactly the request that payCallBack builds; the two differ only in which caller
        // uses them.
        resolveJson("https://api.shop.example/trade/order/pay/check/" + out_trade_no, "get", null, listener);
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     * @param listener
     */
    public void getOrderDetail(String orderId, HttpPostListener listener) {
        // Reply arrives without a type descriptor, unlike getOrderList, which asks for
        // MyOrderListInfo.
        resolveJson("https://api.shop.example/trade/order/order/" + orderId, "get", null, listener);
    }

    /**
     * 获取我的订单列表
     *
     * @param hashMap
     * @param listener
     */
    public void getOrderList(HashMap<String, String> hashMap, HttpPostListener<MyOrderListInfo> listener) {
        // The caller builds the whole query map, so paging and filter keys are chosen outside this
        // method.
        resolveEntity("https://api.shop.example/trade/order/order/orders", "get", hashMap, MyOrderListInfo.getInfo(), listener);
    }

    /**
     * 取消订单接口
     *
     * @param id
     * @param cancelReason
     * @param listener
     */
    public void cancelOrder(String id, String cancelReason, HttpPostListener listener) {
        // cancelReason goes into the query on the same order/{id} path that getOrderDetail reads
        // and deleteOrder deletes, here with "patch".
        resolveJson("https://api.shop.example/trade/order/order/" + id + "?cancelReason=" + cancelReason, "patch", null, listener);
    }

    /**
     * 父订单确认订单接口
     *
     * @param id
     * @param listener
     */
    public void confirmOrder(String id, HttpPostListener listener) {
        // Same confirm/ endpoint as oderSubmit, queried by id instead of itemSkuId and addressId.
        resolveJson("https://api.shop.example/trade/order/confirm/?id=" + id, "get", null, listener);
    }

    /**
     * 取消订单原因列表
     *
     * @param listener
     */
    public void cancelList(HttpPostListener listener) {
        // Takes no arguments; the list of cancel reasons is meant to feed cancelOrder's
        // cancelReason.
        resolveJson("https://api.shop.example/trade/order/order/reasons", "get", null, listener);
    }

    /**
     * 确认子订单接口
     *
     * @param orderId
     * @param orderItemId
     * @param listener
     */
    public void confirmOrderItem(String orderId, String orderItemId, HttpPostListener listener) {
        StringBuilder builder = new StringBuilder();
        //拼接json
        builder.append("{");
        // Each value is written verbatim between double quotes, with no escaping, so it must be
        // plain text.
        builder.append("\"orderId\":").append("\"").append(orderId).append("\"").append(",");
        // The one orderItemId string goes under the key orderItemIds. For example, 123 and 45 give
        // {"orderId":"123","orderItemIds":"45"}.
        builder.append("\"orderItemIds\":").append("\"").append(orderItemId).append("\"");
        builder.append("}");
        // Unlike jsonResolveJson, this helper takes a method name, so the hand-built body goes
        // with "patch".
        jsonResolveJsonEntity("https://api.shop.example/trade/order/order/confirm/", "patch", builder.toString(), listener);
    }

    /**
     * 删除订单接口
     *
     * @param orderId
     * @param listener
     */
    public void deleteOrder(String orderId, HttpPostListener listener) {
        // Same order/{id} path as getOrderDetail and cancelOrder, using "delete".
        resolveJson("https://api.shop.example/trade/order/order/" + orderId, "delete", null, listener);
    }

    /**
     * 确认收货接口
     *
     * @param id
     * @param listener
     */
    public void confirmOder(String id, HttpPostListener listener) {
        // Confirms receipt with "get" on order_confirm/{id}, a different path from confirmOrder's
        // confirm/?id=.
        resolveJson("https://api.shop.example/trade/order/order/order_confirm/" + id, "get", null, listener);
    }

    /**
     * 设置订单接口
     *
     * @param str
     * @param listener
     */
    public void setOrder(String str, HttpPostListener listener) {
        // Same URL and body form as postOrder, but the reply is given the OrderInfo type
        // descriptor.
        jsonResolveEntity("https://api.shop.example/trade/order/submit_order/", str, OrderInfo.getInfo(), listener);
    }

    // 仅组装参数，不发起请求
    public void getPayment(String order_id, String pay_type, String out_trade_no,
                           HttpPostListener listener) {
        if (listener == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("order_uid", order_id);
        param.put("pay_type", pay_type);
        param.put("out-trade-no", out_trade_no);
    }

    /**
     * 获取分类页二级标题列表
     * @param brandId
     * @param id
     * @param sort
     * @param sortType
     * @param lowPrice
     * @param highPrice
     * @param pageNum
     * @param listener
     */
    public void getSortDetail(String brandId, String id, String sort, String sortType, String lowPrice, String highPrice, String pageNum, HttpPostListener<CategoryInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The parameter named id is sent under the key categoryId; the order of puts does not
        // matter in a HashMap.
        hashMap.put("categoryId", id);
        hashMap.put("brandId", brandId);
        // Any null argument is stored as a null value, which HashMap accepts. What is sent for it
        // is up to resolveEntity.
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("lowPrice", lowPrice);
        hashMap.put("highPrice", highPrice);
        hashMap.put("pageNum", pageNum);
        // Lists items under a category with brand, sort and price filters, paged by pageNum, into
        // CategoryInfo.
        resolveEntity("https://api.shop.example/item/activities/items", "get", hashMap, CategoryInfo.getInfo(), listener);
    }
    /**
     * 获取品牌活动商品列表
     *
     * @param hashMap
     * @param listener
     */
    public void getBrandItemListInfo(HashMap<String, String> hashMap, HttpPostListener<BrandProductInfoList> listener) {
        // The caller supplies every query key; only the URL and the BrandProductInfoList reply
        // type are fixed here.
        resolveEntity("https://api.shop.example/item/brand/list","get",hashMap,BrandProductInfoList.getInfo(),listener);
    }

    /**
     * 关注品牌
     *
     * @param brandId
     * @param listener
     */
    public void addBrandFavorite(String brandId, HttpPostListener<ResultDate> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // brandId is only in the path; the map stays empty, unlike cancelBrandFavorite and
        // isBrandFavorite.
        resolveEntity("https://api.shop.example/item/brands/" + brandId + "/favorite", "get", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 取消关注品牌
     *
     * @param brandId
     * @param listener
     */
    public void cancelBrandFavorite(String brandId, HttpPostListener<ResultDate> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // brandId is sent twice: once as a query value here and once in the path on the next line.
        hashMap.put("brandId", brandId);
        // Uses "get" even though it cancels a follow; the path suffix favorite_cancel is what
        // tells it apart from addBrandFavorite.
        resolveEntity("https://api.shop.example/item/brands/" + brandId + "/favorite_cancel", "get", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 品牌是否关注
     *
     * @param brandId
     * @param listener
     */
    public void isBrandFavorite(String brandId, HttpPostListener<ResultDate> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("brandId", brandId);
        // Same double sending of brandId as cancelBrandFavorite; the ResultDate reply carries the
        // follow state.
        resolveEntity("https://api.shop.example/item/brands/" + brandId + "/is_favorite", "get", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 品牌列表分类
     *
     * @param brandId
     * @param categoryId
     * @param listener
     */
    public void getCategoryList(String brandId, String categoryId, HttpPostListener<ItemCategoryInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("brandId", brandId);
        // Either id may be null; both are put into the map unconditionally.
        hashMap.put("categoryId", categoryId);
        // Its ItemCategoryInfo reply type is shared with getSearchCategory, which reads a search
        // endpoint instead.
        resolveEntity("https://api.shop.example/item/activities/items/conditions", "get", hashMap, ItemCategoryInfo.getInfo(), listener);

    }

    /**
     * 获取首页轮播图列表数据
     *
     * @param listener
     */
    public void getPromotionCarouselList(HttpPostListener<PromotionResult> listener) {
        // Static CMS fragment paths ending in .html; this one and the next two take no arguments
        // and pass a null map.
        resolveEntity("https://api.shop.example/cms/fragment/mobile/index/lunbotu.html", "get", null, PromotionResult.getInfo(), listener);
    }

    /**
     * 获取主页楼层数据
     *
     * @param listener
     */
    public void getFloorList(HttpPostListener<FloorListResult> listener) {
        // Same pattern as the carousel call, with FloorListResult as the reply type.
        resolveEntity("https://api.shop.example/cms/fragment/mobile/index/floorList.html", "get", null, FloorListResult.getInfo(), listener);
    }

    /**
     * 获取首页大促数据
     *
     * @param listener
     */
    public void getHotSaleData(HttpPostListener<HotSaleResult> listener) {
        // Same pattern again, with HotSaleResult as the reply type.
        resolveEntity("https://api.shop.example/cms/fragment/mobile/index/hotSale.html", "get", null, HotSaleResult.getInfo(), listener);
    }

    /**
     * 获取一元购时间表
     *
     * @param count
     * @param listener
     */
    public void getYsgScheduleList(int count, HttpPostListener<YsgScheduleList> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // count becomes text by concatenation; for example, 5 is sent as "5".
        hashMap.put("count", count + "");
        resolveEntity("https://api.shop.example/activity/countdown/schedule", "get", hashMap, YsgScheduleList.getInfo(), listener);
    }

    /**
     * 获取一元购商品列表，获取一元购数据
     *
     * @param hashMap
     * @param listener
     */
    public void getYsgProductList(HashMap<String, String> hashMap, HttpPostListener<YsgProductList> listener) {
        // The caller builds the whole query map for the list.
        resolveEntity("https://api.shop.example/activity/countdown/index", "get", hashMap, YsgProductList.getInfo(), listener);
    }

    /**
     * 领粉头活动列表
     *
     * @param pageNumber 页号
     * @param type       0是活动，1是已中奖
     * @param groupName  组别名称
     */
    public void getYftProductList(int pageNumber, int type, String groupName, HttpPostListener<YftInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Both ints are turned into text; per the method's doc, type 0 asks for activities and 1
        // for winners.
        hashMap.put("pageNumber", pageNumber + "");
        hashMap.put("type", type + "");
        // groupName may be null; it is stored as given.
        hashMap.put("groupName", groupName);
        resolveEntity("https://api.shop.example/activity/activities/fans", "get", hashMap, YftInfo.getInfo(), listener);
    }

    /**
     * 当月
     */
    public void getYphProductList(String groupId, String startRow, String pageSize, HttpPostListener<BrandSaleCurrentresultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // startRow and pageSize are already strings, so the caller formats the paging values.
        hashMap.put("groupId", groupId);
        hashMap.put("startRow", startRow);
        hashMap.put("pageSize", pageSize);
        resolveEntity("https://api.shop.example/activity/activities/brands/specials/current", "get", hashMap, BrandSaleCurrentresultInfo.getInfo(), listener);
    }

    /**
     * 下阵数据
     *
     * @param specialId 专场ID
     * @param startRow  开始页
     * @param pageSize  请求数
     */
    public void getYphSpecialList(String specialId, String startRow, String pageSize, HttpPostListener<BrandSpecialSaleInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // specialId is sent both as a query value and as the path segment on the next line.
        hashMap.put("specialId", specialId);
        hashMap.put("startRow", startRow);
        hashMap.put("pageSize", pageSize);
        // For example, specialId 8 produces .../specials/8/items?specialId=8 plus the paging keys.
        resolveEntity("https://api.shop.example/activity/activities/specials/" + specialId + "/items", "get", hashMap, BrandSpecialSaleInfo.getInfo(), listener);
    }

    /**
     * 下阵当月专场数据
     *
     * @param startRow 开始页
     * @param pageSize 请求数
     */
    public void getYphNextSpecialList(String startRow, String pageSize, HttpPostListener<BrandNextSpecial> listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("startRow", startRow);
        hashMap.put("pageSize", pageSize);
        // Paging only; no special id is needed for the next batch of specials.
        resolveEntity("https://api.shop.example/activity/activities/brands/specials/next", "get", hashMap, BrandNextSpecial.getInfo(), listener);
    }

    /**
     * 领粉头活动
     */
    public void getMainYFT(HttpPostListener listener) {
        // The methods from here through getYphDH pass no reply type, so listeners get whatever
        // resolveJson yields.
        resolveJson("https://api.shop.example/cms/index/items/mobile/index/fen.html/activity_json", "get", null, listener);
    }

    /**
     * 2.1.1领粉头活动
     */
    public void getNgMainYFT(HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The only one of these CMS calls that passes an empty map instead of null.
        resolveJson("https://api.shop.example/cms/index/items/mobile/index/2.1.1/fen.html/json", "get", hashMap, listener);
    }

    /**
     * 一元购首页数据
     */
    public void getMainYSG(HttpPostListener listener) {
        // Same fragment path family as getMainYFT, with ysg in place of fen.
        resolveJson("https://api.shop.example/cms/index/items/mobile/index/ysg.html/activity_json", "get", null, listener);
    }

    /**
     * 一品惠首页数据
     */
    public void getMainYPH(HttpPostListener listener) {
        // Reads the brand specials root path; getYphProductList and getYphNextSpecialList add
        // /current and /next below it.
        resolveJson("https://api.shop.example/activity/activities/brands/specials", "get", null, listener);
    }

    /**
     * 首页导航
     */
    public void getMainDH(HttpPostListener listener) {
        // getNGMainDH reads the same fragment under a 2.1.1 segment; this call reads the plain
        // path.
        resolveJson("https://api.shop.example/cms/fragment/mobile/index/daohang.html", "get", null, listener);
    }

    /**
     * 2.1.1版
     * 首页导航
     */
    public void getNGMainDH(HttpPostListener listener) {
        // Differs from getMainDH only by the 2.1.1 path segment.
        resolveJson("https://api.shop.example/cms/fragment/mobile/index/2.1.1/daohang.html", "get", null, listener);
    }

    /**
     * 首页分类入口
     */
    public void getMainItemSort(HttpPostListener listener) {
        // Fixed fragment path with no parameters.
        resolveJson("https://api.shop.example/cms/fragment/mobile/index/sort.html", "get", null, listener);
    }


    /**
     * 首页活动
     */
    public void getMainActivity(HttpPostListener listener) {
        // Fixed fragment path with no parameters; the reply goes out without a type.
        resolveJson("https://api.shop.example/cms//index/items/mobile/index/huodong.html/activity_json", "get", null, listener);
    }

    /**
     * 首页广告列表
     */
    public void getMainAd(HttpPostListener listener) {
        // Fixed fragment path with no parameters.
        resolveJson("https://api.shop.example/cms/fragment/mobile/index/guanggao.html", "get", null, listener);
    }

    /**
     * 首页一品惠导航
     */
    public void getYphDH(HttpPostListener listener) {
        // Fixed fragment path with no parameters.
        resolveJson("https://api.shop.example/cms/fragment/mobile/index/yph.html", "get", null, listener);
    }

    /**
     * 我的退换货列表
     *
     * @param page
     * @param listener
     */
    public void getRefundList(int page, HttpPostListener listener) {
        // The int page goes straight into the query by concatenation; for example, 2 becomes
        // ?pageNum=2.
        resolveJson("https://api.shop.example/buyer/dispute_orders?pageNum=" + page, "get", null, listener);
    }

    /**
     * 我的退换货详情
     *
     * @param disputeNo
     * @param listener
     */
    public void getReturnDetail(String disputeNo, HttpPostListener<RefundResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("disputeNo", disputeNo);
        resolveEntity("https://api.shop.example//buyer/dispute_orders/" + disputeNo, "get", null, RefundResultInfo.getInfo(), listener);
    }

    /**
     * 关闭退换货申请
     *
     * @param disputeNo
     * @param listener
     */
    public void closeReturnDetail(String disputeNo, HttpPostListener<ReturnCloseInfo> listener) {
        // Sends "post" with a null map; the dispute number is in the path only.
        resolveEntity("https://api.shop.example/buyer/dispute_orders/" + disputeNo + "/close", "post", null, ReturnCloseInfo.getInfo(), listener);
    }

    /**
     * 提交物流
     *
     * @param disputeNo
     * @param expressLable
     * @param express
     * @param listener
     */
    public void submitReturn(String disputeNo, String expressLable, String express, HttpPostListener<ResultDate> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // disputeNo, expressLable and express are put under the keys disputeNo, expressLable and
        // expressVendor, so the parameter named express is sent as expressVendor.
        hashMap.put("disputeNo", disputeNo);
        hashMap.put("expressLable", expressLable);
        hashMap.put("expressVendor", express);
        resolveEntity("https://api.shop.example/buyer/dispute_delivery", "post", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 获取阶梯优惠列表数据
     *
     * @param activityId
     * @param order
     * @param pageNum
     * @param listener
     */
    public void getYhData(String activityId, String order, String pageNum, HttpPostListener<YhResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", order);
        hashMap.put("pageNum", pageNum);
        // activityId is only in the path, which ends with a trailing slash. Order and page go in
        // the query map.
        resolveEntity("https://api.shop.example/item/activities/" + activityId + "/full_cuts/", "get", hashMap, YhResultInfo.getInfo(), listener);
    }

    /**
     * 获取商品费用
     *
     * @param itemId
     * @param code
     * @param listener
     */
    public void getFindFees(String itemId, String code, HttpPostListener<ProductFeesInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Both ids are path segments. For example, item 10 and region code 310000 produce
        // .../items/10/regions/310000/fees, with an empty map.
        resolveEntity("https://api.shop.example/item/items/" + itemId + "/regions/" + code + "/fees", "get", hashMap, ProductFeesInfo.getInfo(), listener);
    }

    /**
     * 首页获取分类数据
     *
     * @param listener
     */
    public void getSortDate(HttpPostListener<SortDateInfo> listener) {
        // Fixed home-page classification fragment, read into SortDateInfo.
        resolveEntity("https://api.shop.example/cms/fragment/mobile/index/classification.html", "get", null, SortDateInfo.getInfo(), listener);
    }

    /**
     * 首页点击分类显示新界面
     *
     * @param listener
     */
    public void getSortItemCategory(String categoryId, HttpPostListener listener) {
        // This overload sends only categoryId. The three-argument overload below adds
        // rootCategoryId and brandId to the same endpoint.
        resolveJson("https://api.shop.example/item/activities/items/categories?categoryId=" + categoryId, "get", null, listener);
    }

    public void getSortItemCategory(String categoryId, String rootCategoryId, String brandId, HttpPostListener listener) {
        // String concatenation turns a null argument into the text "null". For example, brandId
        // null adds &brandId=null to the query.
        resolveJson("https://api.shop.example/item/activities/items/categories?categoryId=" + categoryId + "&rootCategoryId=" + rootCategoryId + "&brandId=" + brandId, "get", null, listener);
    }

    /**
     * 获取分类信息新接口
     *
     * @param listener
     */
    public void getNewSortData(HttpPostListener<NewSortInfo> listener) {
        // Fixed fragments path read into NewSortInfo; note fragments here, where older calls use
        // fragment.
        resolveEntity("https://api.shop.example/cms/fragments/mobile/index/new/classification.html", "get", null, NewSortInfo.getInfo(), listener);
    }

    /**
     * 获取首页导航数据
     *
     * @param listener
     */
    public void getSmNavigation(HttpPostListener<SmNavigationInfo> listener) {
        // Navigation fragment under the 2.4.2 path segment, read into SmNavigationInfo.
        resolveEntity("https://api.shop.example/cms/fragments/mobile/index/2.4.2/daohang.html", "get", null, SmNavigationInfo.getInfo(), listener);
    }

    /**
     * 获取首页商品推荐
     *
     * @param listener
     */
    public void getSmItem(HttpPostListener<SmMainItemInfo> listener) {
        // Recommendations fragment under the same 2.4.2 segment, read into SmMainItemInfo.
        resolveEntity("https://api.shop.example/cms/fragments/mobile/index/2.4.2/tuijian.html", "get", null, SmMainItemInfo.getInfo(), listener);
    }

    /**
     * 获取商品其他地区地址
     *
     * @param shippingTemplateId
     * @param listener
     */
    public void getProductOtherAddress(String shippingTemplateId, HttpPostListener<ProductRegionInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The shipping template id is the path segment, and the map is sent empty.
        resolveEntity("https://api.shop.example/item/items/sale_regions/" + shippingTemplateId, "get", hashMap, ProductRegionInfo.getInfo(), listener);
    }

    /**
     * 检查CMS更新管理
     *
     * @param path
     * @param time
     * @param listener
     */
    public void checkCmsUpdate(String path, String time, HttpPostListener<ResultDate> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The time argument is sent under updatedAt next to the fragment path. The ResultDate
        // reply tells whether that path changed since then.
        hashMap.put("updatedAt", time);
        hashMap.put("path", path);
        resolveEntity("https://api.shop.example/cms/fragments_status", "get", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 获取实拍评价列表
     *
     * @param str
     * @param itemId
     * @param isImage
     * @param listener
     */
    public void getEvaluateReal(String str, String itemId, String isImage, HttpPostListener<ProductEvaluateInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // str is the page number. isImage is passed through as text, so its format is set by the
        // caller.
        hashMap.put("pageNum", str);
        hashMap.put("itemId", itemId);
        hashMap.put("isImage", isImage);
        resolveEntity("https://api.shop.example/item/no_default_comments", "get", hashMap, ProductEvaluateInfo.getInfo(), listener);
    }

    /**
     * 获取系统默认评价列表
     *
     * @param str
     * @param itemId
     * @param listener
     */
    public void getEvaluateSystem(String str, String itemId, HttpPostListener<ProductEvaluateInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Same endpoint family as getEvaluateReal, but on default_comments and without isImage.
        hashMap.put("pageNum", str);
        hashMap.put("itemId", itemId);
        resolveEntity("https://api.shop.example/item/default_comments", "get", hashMap, ProductEvaluateInfo.getInfo(), listener);
    }

    /**
     * 获取店铺信息
     *
     * @param sellerShopId
     * @param keyword
     * @param categoryId
     * @param sort
     * @param sortType
     * @param pageNum
     * @param listener
     */
    public void getStoreData(String sellerShopId, String keyword, String categoryId, String sort, String sortType, String pageNum
            , HttpPostListener<StoreListInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // sellerShopId goes in the path, not the map. The remaining five filters become query
        // entries, null ones included.
        hashMap.put("keyword", keyword);
        hashMap.put("categoryId", categoryId);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("pageNum", pageNum);
        // StoreListInfo's descriptor is reached through Companion, the static holder a Kotlin
        // companion object exposes to Java.
        resolveEntity("https://api.shop.example/item/shop/" + sellerShopId, "get", hashMap, StoreListInfo.Companion.getInfo(), listener);
    }

    /**
     * 获取店铺搜索信息
     *
     * @param sellerShopId
     * @param listener
     */
    public void getStoreSearchData(String sellerShopId, HttpPostListener<StoreSearchInfo> listener) {
        // Same path that getStoreSearchItem uses; this one asks for the StoreSearchInfo reply
        // type.
        resolveEntity("https://api.shop.example/item/shop/" + sellerShopId + "/category", "get", null, StoreSearchInfo.Companion.getInfo(), listener);
    }

    /**
     * 评论页
     *
     * @param orderNo
     * @param listener
     */
    public void getCommitEvaData(String orderNo, HttpPostListener<CommitEavInfo> listener) {
        // The order number is the path segment; the CommitEavInfo reply feeds the evaluation form.
        resolveEntity("https://api.shop.example/evaluation/evaluations/" + orderNo, "get", null, CommitEavInfo.Companion.getInfo(), listener);
    }

    /**
     * 提交评价
     *
     * @param jsonStr
     * @param listener
     */
    public void CommitEvaList(String jsonStr, HttpPostListener<PackCommonInfo> listener) {
        // jsonStr is a caller-built JSON body; PackCommonInfo is the reply type.
        jsonResolveEntity("https://api.shop.example/evaluation/evaluations/evaluate", jsonStr, PackCommonInfo.Companion.getInfo(), listener);
    }

    /**
     * 评价照片上传
     *
     * @param hashMap
     * @param listener
     */
    public void commitUpload(HashMap<String, String> hashMap, HttpPostListener<ResultDate> listener) {
        // Sends "post" with the caller's map; which keys hold the photo data is left to the
        // caller.
        resolveEntity("https://api.shop.example/evaluation/evaluations/upload", "post", hashMap, ResultDate.getInfo(), listener);
    }

    /**
     * 查询是否收藏该店铺
     * @param listener
     */
    public void checkIsFavorite(String shopId, HttpPostListener<ResultDate> listener) {
        // These three store calls share item/shop/{id} with the suffixes is_favorite, favorite and
        // favorite_cancel, all sent with "get".
        resolveEntity("https://api.shop.example/item/shop/" + shopId + "/is_favorite", "get", null, ResultDate.getInfo(), listener);
    }

    /**
     * 收藏店铺
     * @param listener
     */
    public void storeFavorite(String shopId, HttpPostListener<ResultDate> listener) {
        // storeFavorite2 builds the same request but asks for no reply type.
        resolveEntity("https://api.shop.example/item/shop/" + shopId + "/favorite", "get", null, ResultDate.getInfo(), listener);
    }

    /**
     * 取消收藏店铺
     * @param listener
     */
    public void storeFavoriteCancel(String shopId, HttpPostListener<ResultDate> listener) {
        // storeFavoriteCancel2 builds the same request but asks for no reply type.
        resolveEntity("https://api.shop.example/item/shop/" + shopId + "/favorite_cancel", "get", null, ResultDate.getInfo(), listener);
    }

    private static class SingletonHolder {
        /**
         * Holds the only instance getInstance hands out. Creating it here means there is no null
         * check or locking in getInstance.
         */
        private final static ShopManager INSTANCE = new ShopManager();
    }

    /*--------------------以下接口由页面调用, 与上面同一主机和路径风格------------------------------*/

    /**
     * 首页固定区域(顶部). The reply is {success, data} with data a JSON string of the fixed part.
     */
    public void getIndexFixed(HttpPostListener listener) {
        // Pairs with getIndexVariable; both read cms/index, and neither takes parameters.
        resolveJson("https://api.shop.example/cms/index/fixed", "get", null, listener);
    }

    /**
     * 首页可变区域(底部), same envelope as getIndexFixed.
     */
    public void getIndexVariable(HttpPostListener listener) {
        // Shares the index base path with getIndexFixed and differs only in the last segment.
        resolveJson("https://api.shop.example/cms/index/variable", "get", null, listener);
    }

    /**
     * 综合首页固定区域
     */
    public void getNewIndexFixed(HttpPostListener listener) {
        // The comprehensive home page has the same fixed/variable split under its own path
        // segment.
        resolveJson("https://api.shop.example/cms/index/comprehensive/fixed", "get", null, listener);
    }

    /**
     * 综合首页可变区域
     */
    public void getNewIndexVariable(HttpPostListener listener) {
        // The variable half of the comprehensive home page, with no parameters.
        resolveJson("https://api.shop.example/cms/index/comprehensive/variable", "get", null, listener);
    }

    /**
     * 商城首页顶部
     */
    public void getMallTop(HttpPostAdapterListener<MallMarketTopInfo> listener) {
        // resolveResult takes a Class and an adapter listener instead of a getInfo() descriptor.
        // Every resolveResult call in this class passes 0 in the same argument position.
        resolveResult("https://api.shop.example/cms/index/mall/top", "get", null, MallMarketTopInfo.class, 0, listener);
    }

    /**
     * 商城首页底部
     */
    public void getMallBottom(HttpPostAdapterListener<MallMarketTopInfo> listener) {
        // Reads the bottom part into MallMarketTopInfo, the same class used for the top.
        resolveResult("https://api.shop.example/cms/index/mall/bottom", "get", null, MallMarketTopInfo.class, 0, listener);
    }

    /**
     * 美妆频道
     */
    public void getBeautyInfo(HttpPostAdapterListener<BeautyInfo> listener) {
        // Fixed channel path with no parameters, read into BeautyInfo.
        resolveResult("https://api.shop.example/cms/index/beauty", "get", null, BeautyInfo.class, 0, listener);
    }

    /**
     * 商城首页分类导航
     */
    public void getMainCategory(HttpPostListener<GoodsCategoryData> listener) {
        // Category navigation for the mall home page, read into GoodsCategoryData.
        resolveEntity("https://api.shop.example/cms/index/mall/category", "get", null, GoodsCategoryData.getInfo(), listener);
    }

    /**
     * 分类下的商品, 与 getSearchResult 同一搜索接口
     */
    public void getCategoryGoodsList(String categoryId, String pageNum, HttpPostListener<SearchResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("categoryId", categoryId);
        hashMap.put("pageNum", pageNum);
        // Hits search/search, the same endpoint as getSearchResult, with only categoryId and
        // pageNum and none of the other filters.
        resolveEntity("https://api.shop.example/search/search", "get", hashMap, SearchResultInfo.Companion.getInfo(), listener);
    }

    /**
     * 商品搜索
     *
     * @param type 调用方传 0 或 1, 原样发出
     */
    public void getSearchResult(String keyword, String brandId, String categoryId, String sort, String sortType, String lowPrice, String highPrice,
                                String pageNum, int type, HttpPostListener<SearchResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        hashMap.put("brandId", brandId);
        hashMap.put("categoryId", categoryId);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("lowPrice", lowPrice);
        hashMap.put("highPrice", highPrice);
        hashMap.put("pageNum", pageNum);
        // Unlike the other parameters, type is an int and is converted here; for example, 1 is
        // sent as "1".
        hashMap.put("type", String.valueOf(type));
        resolveEntity("https://api.shop.example/search/search", "get", hashMap, SearchResultInfo.Companion.getInfo(), listener);
    }

    /**
     * 批发市场商品搜索, 同一搜索接口加 platformTag 和 sellerType
     */
    public void getSearchTradeMartProductResult(String keyword, String brandId, String platformTag, String sort, String sortType, String lowPrice,
                                                String highPrice, String sellerType, String pageNum, HttpPostListener<SearchResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        hashMap.put("brandId", brandId);
        // platformTag takes the place of categoryId, and sellerType the place of type, on the same
        // search/search endpoint.
        hashMap.put("platformTag", platformTag);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("lowPrice", lowPrice);
        hashMap.put("highPrice", highPrice);
        hashMap.put("sellerType", sellerType);
        hashMap.put("pageNum", pageNum);
        resolveEntity("https://api.shop.example/search/search", "get", hashMap, SearchResultInfo.Companion.getInfo(), listener);
    }

    /**
     * 批发市场店铺搜索
     */
    public void getSearchTradeMartStoreResult(String keyword, String platformTag, String sort, String sortType, String sellerType, String pageNum,
                                              HttpPostListener<SearchStoreResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        hashMap.put("platformTag", platformTag);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("sellerType", sellerType);
        hashMap.put("pageNum", pageNum);
        // Store search lives under search/search/store and carries no brand or price keys.
        resolveEntity("https://api.shop.example/search/search/store", "get", hashMap, SearchStoreResultInfo.Companion.getInfo(), listener);
    }

    /**
     * 搜索结果的分类和品牌
     */
    public void getSearchCategory(String keyword, HttpPostListener<ItemCategoryInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        // Only the keyword is sent. The reply type matches getCategoryList, so both can fill the
        // same filter view.
        resolveEntity("https://api.shop.example/search/search/categories", "get", hashMap, ItemCategoryInfo.getInfo(), listener);
    }

    /**
     * 搜索筛选的分类树, the reply carries it under "itemCategory"
     */
    public void getSearchCondition(String categoryId, String rootCategoryId, String keyword, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("categoryId", categoryId);
        hashMap.put("rootCategoryId", rootCategoryId);
        hashMap.put("keyword", keyword);
        // Any of the three keys may be null; the reply goes to the listener without a type
        // descriptor.
        resolveJson("https://api.shop.example/search/search/conditions", "get", hashMap, listener);
    }

    /**
     * 搜索联想词
     */
    public void getSearchFuzzy(String keyword, HttpPostListener<SearchTermResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The keyword argument is sent under the key term.
        hashMap.put("term", keyword);
        resolveEntity("https://api.shop.example/search/search/terms/prefix", "get", hashMap, SearchTermResultInfo.getInfo(), listener);
    }

    /**
     * 热门搜索和用户搜索记录
     */
    public void getUserSearchData(HttpPostListener<SearchTermResultInfo> listener) {
        // No parameters; both hot terms and the user's own history come back in one
        // SearchTermResultInfo.
        resolveEntity("https://api.shop.example/search/search/terms", "get", null, SearchTermResultInfo.getInfo(), listener);
    }

    /**
     * 清除用户搜索记录
     */
    public void deleteUserSearchData(HttpPostListener<ResultDate> listener) {
        // Posts an empty map; the server is expected to know whose history to clear without an
        // explicit user key.
        resolveEntity("https://api.shop.example/search/search/terms/clear", "post", new HashMap<String, String>(), ResultDate.getInfo(), listener);
    }

    /**
     * 店铺基本信息 (实体店), kept in MallChangeVersionManager
     */
    public void getSellerShopInfo(String sellerShopId, HttpPostListener<SellerShopInfo> listener) {
        // Forwards the arguments unchanged; no request is built in this class.
        MallChangeVersionManager.Companion.getManager().getSellerShopInfo(sellerShopId, listener);
    }

    /**
     * 店铺商品, kept in MallChangeVersionManager
     */
    public void getWelcomeMallChangeVersionGoodsListInfo(int pageNum, String sellerShopId, HttpPostListener<SellerShopGoodsListInfo> listener) {
        // Forwards the arguments unchanged; pageNum stays an int here.
        MallChangeVersionManager.Companion.getManager().getWelcomeMallChangeVersionGoodsListInfo(pageNum, sellerShopId, listener);
    }

    /**
     * 店铺商品, the getStoreData request with the reply left as JSON
     */
    public void getStoreData2(String sellerShopId, String keyword, String categoryId, String sort, String sortType, String pageNum, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        hashMap.put("categoryId", categoryId);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("pageNum", pageNum);
        // Same URL and keys as the first getStoreData, with no reply type.
        resolveJson("https://api.shop.example/item/shop/" + sellerShopId, "get", hashMap, listener);
    }

    /**
     * 店铺商品, getStoreData with the store's promotion type as a filter
     */
    public void getStoreData(String sellerShopId, String keyword, String categoryId, String sort, String sortType, String pageNum,
                             int storePromotionType, HttpPostListener<StoreListInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keyword", keyword);
        hashMap.put("categoryId", categoryId);
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("pageNum", pageNum);
        // The int filter becomes text; for example, storePromotionType 3 is sent as "3".
        // Everything else matches the first overload.
        hashMap.put("storePromotionType", String.valueOf(storePromotionType));
        resolveEntity("https://api.shop.example/item/shop/" + sellerShopId, "get", hashMap, StoreListInfo.Companion.getInfo(), listener);
    }

    /**
     * 店铺首页
     */
    public void getStoreIndex(String sellerShopId, HttpPostListener listener) {
        // The shop id is the only input, placed before /index.
        resolveJson("https://api.shop.example/item/shop/" + sellerShopId + "/index", "get", null, listener);
    }

    /**
     * 店铺商品分类, the getStoreSearchData request with the reply left as JSON
     */
    public void getStoreSearchItem(String sellerShopId, HttpPostListener listener) {
        // Same request as getStoreSearchData, without the StoreSearchInfo reply type.
        resolveJson("https://api.shop.example/item/shop/" + sellerShopId + "/category", "get", null, listener);
    }

    /**
     * 收藏店铺, the storeFavorite request with the reply left as JSON
     */
    public void storeFavorite2(String shopId, HttpPostListener listener) {
        // Same request as storeFavorite, without the ResultDate reply type.
        resolveJson("https://api.shop.example/item/shop/" + shopId + "/favorite", "get", null, listener);
    }

    /**
     * 取消收藏店铺, the storeFavoriteCancel request with the reply left as JSON
     */
    public void storeFavoriteCancel2(String shopId, HttpPostListener listener) {
        // Same request as storeFavoriteCancel, without the ResultDate reply type.
        resolveJson("https://api.shop.example/item/shop/" + shopId + "/favorite_cancel", "get", null, listener);
    }

    /**
     * 优惠券可用商品
     */
    public void couponGoods(String batchCode, String sort, String sortType, int pageNum, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        // pageNum arrives as an int and is converted with String.valueOf; batchCode is only in the
        // path.
        hashMap.put("pageNum", String.valueOf(pageNum));
        resolveJson("https://api.shop.example/activity/activities/coupons/" + batchCode + "/items", "get", hashMap, listener);
    }

    /**
     * 红包可用商品
     */
    public void redPacketGoods(String redPacketId, String sort, String sortType, int pageNum, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sort", sort);
        hashMap.put("sortType", sortType);
        hashMap.put("pageNum", String.valueOf(pageNum));
        // Same shape as couponGoods, under redbags/{id}/items.
        resolveJson("https://api.shop.example/activity/activities/redbags/" + redPacketId + "/items", "get", hashMap, listener);
    }

    /**
     * 加入购物车(按商品, 默认规格一件)
     */
    public void addToCartByItemId(String itemId, HttpPostListener listener) {
        // Sends "put" with an empty map. Only the item id is given, unlike addCart, which names
        // the sku and amount in the path.
        resolveJson("https://api.shop.example/trade/cart/cart/item/" + itemId, "put", new HashMap<String, String>(), listener);
    }

    /**
     * 购物车商品数量
     */
    public void getCartCounts(HttpPostListener listener) {
        // No parameters; returns the cart count without a reply type.
        resolveJson("https://api.shop.example/trade/cart/cart/counts", "get", null, listener);
    }

    /**
     * 客服聊天 token
     */
    public void getImToken(String sellerId, int type, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sellerId", sellerId);
        // type is converted to text next to sellerId; the meaning of its values is set by the
        // caller.
        hashMap.put("type", String.valueOf(type));
        resolveJson("https://api.shop.example/im/token", "get", hashMap, listener);
    }

    /**
     * 品牌活动(拼)商品; a tag of 0 selects the plain pin list, any other value the mall variant,
     * as in ThreeBigActivityManager.getSpecials
     */
    public void getPinItems(int threeActivityTag, String pinSpecialId, int pageNum,
                            HttpPostAdapterListener<WelcomeBrandInfluxInnerData> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("pageNum", String.valueOf(pageNum));
        // Chooses the base path: tag 0 gives activity/pin/specials/, any other value gives
        // activity/mall/pin/specials/.
        String url = threeActivityTag == 0 ? "https://api.shop.example/activity/pin/specials/" : "https://api.shop.example/activity/mall/pin/specials/";
        // For example, tag 0, id 7 and page 1 produce .../activity/pin/specials/7/items?pageNum=1,
        // read into WelcomeBrandInfluxInnerData.
        resolveResult(url + pinSpecialId + "/items", "get", hashMap, WelcomeBrandInfluxInnerData.class, 0, listener);
    }

    /**
     * 官方抽奖活动列表
     */
    public void getPrizeDrawListList(HttpPostAdapterListener<ActivitiesDataList> listener) {
        // No parameters; the list is read into ActivitiesDataList.
        resolveResult("https://api.shop.example/activity/prize_draws", "get", null, ActivitiesDataList.class, 0, listener);
    }

    /**
     * 抽奖活动发放二维码
     */
    public void grantQrCode(String prizeDrawId, HttpPostAdapterListener<ActivitiesInfoData> listener) {
        // The prize draw id sits before /grant_qrcode, and the reply is read into
        // ActivitiesInfoData.
        resolveResult("https://api.shop.example/activity/prize_draws/" + prizeDrawId + "/grant_qrcode", "get", null, ActivitiesInfoData.class, 0, listener);
    }

    /**
     * 抽奖发放记录
     */
    public void prizeGrantLogs(String prizeDrawId, HttpPostAdapterListener<RecordsDataList> listener) {
        // Same id position as grantQrCode, with /grant_logs and RecordsDataList.
        resolveResult("https://api.shop.example/activity/prize_draws/" + prizeDrawId + "/grant_logs", "get", null, RecordsDataList.class, 0, listener);
    }

    /**
     * 扫码结果: 条码对应的商品
     */
    public void getScanResult(String code, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("code", code);
        // The scanned code is sent as the query key code; the matching item comes back without a
        // type.
        resolveJson("https://api.shop.example/item/items/scan", "get", hashMap, listener);
    }

    /**
     * 店铺的发票信息与买家上次填写的发票
     */
    public void invoiceInformation(String sellerAccountId, HttpPostAdapterListener<InvoiceDataInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sellerAccountId", sellerAccountId);
        // The seller's account id is the only key sent.
        resolveResult("https://api.shop.example/trade/invoice/information", "get", hashMap, InvoiceDataInfo.class, 0, listener);
    }

    /**
     * 保存买家填写的发票
     */
    public void invoiceCache(HashMap<String, String> hashMap, HttpPostAdapterListener listener) {
        // Passes null where other resolveResult calls give a Class, so no reply type is named for
        // the cache save.
        resolveResult("https://api.shop.example/trade/invoice/cache", "post", hashMap, null, 0, listener);
    }

    /*--------------------商家入驻与商家账号------------------------------*/

    /**
     * 当前用户的入驻(开店)状态
     */
    public void isOpenShop(HttpPostAdapterListener<ChackIsOpenShopData> listener) {
        // This and the next two calls read or change the current user's seller-entry record, all
        // into ChackIsOpenShopData.
        resolveResult("https://api.shop.example/seller/enter/status", "get", null, ChackIsOpenShopData.class, 0, listener);
    }

    /**
     * 入驻审核进度(含审核记录)
     */
    public void checkProgress(HttpPostAdapterListener<ChackIsOpenShopData> listener) {
        // Same reply class as isOpenShop, from the progress path.
        resolveResult("https://api.shop.example/seller/enter/progress", "get", null, ChackIsOpenShopData.class, 0, listener);
    }

    /**
     * 撤销入驻申请
     */
    public void revokeEnterInfo(HttpPostAdapterListener<ChackIsOpenShopData> listener) {
        // Sends "put" with an empty map; the user is implied, with no explicit id key.
        resolveResult("https://api.shop.example/seller/enter/revoke", "put", new HashMap<String, String>(), ChackIsOpenShopData.class, 0, listener);
    }

    /**
     * 入驻协议
     */
    public void getEnterAgreement(String type, HttpPostAdapterListener<MerchantEnterAgreementInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        // type picks which agreement text is returned.
        resolveResult("https://api.shop.example/seller/enter/agreement", "get", hashMap, MerchantEnterAgreementInfo.class, 0, listener);
    }

    /**
     * 店铺类型
     */
    public void getStoreTypeList(HttpPostAdapterListener<MerchanEnterStoreTypeData> listener) {
        // No parameters; the store type list is read into MerchanEnterStoreTypeData.
        resolveResult("https://api.shop.example/seller/enter/store_types", "get", null, MerchanEnterStoreTypeData.class, 0, listener);
    }

    /**
     * 企业资质表单(选项与已保存的内容)
     */
    public void getCompany(HttpPostAdapterListener<CompanyData> listener) {
        // Reads the company form from the same path that createCompany sends JSON to.
        resolveResult("https://api.shop.example/seller/enter/company", "get", null, CompanyData.class, 0, listener);
    }

    /**
     * 提交或暂存企业资质
     */
    public void createCompany(String jsonStr, HttpPostListener<ResultDate> listener) {
        // jsonStr carries the form; whether it is submitted or only saved is decided by its
        // contents, not here.
        jsonResolveEntity("https://api.shop.example/seller/enter/company", jsonStr, ResultDate.getInfo(), listener);
    }

    /**
     * 保存店铺信息(入驻第三步)
     */
    public void saveEnterStore(String jsonStr, HttpPostListener<ResultDate> listener) {
        // Same JSON-body helper as createCompany, on the store path.
        jsonResolveEntity("https://api.shop.example/seller/enter/store", jsonStr, ResultDate.getInfo(), listener);
    }

    /**
     * 上传资质图片
     */
    public void companyUpload(File file, String key, String fileName, HttpPostListener<CompanyUploadPicBack> listener) {
        // Passes the File together with the field key and file name; CompanyUploadPicBack is the
        // reply type.
        postUploadSingleImage("https://api.shop.example/seller/enter/upload", file, key, fileName, CompanyUploadPicBack.getInfo(), listener);
    }

    /**
     * 全部地区, kept in UserManager
     */
    public void getAllRegion(HashMap<String, String> params, HttpPostListener<RegionInfo> listener) {
        // Forwards to UserManager's shared instance with the params unchanged.
        UserManager.getInstance().getAllRegion(params, listener);
    }

    /**
     * 绑定的商家账号
     */
    public void sellerInfo(HttpPostListener<MerchantInfo> listener) {
        // No parameters; the bound seller account is read into MerchantInfo.
        resolveEntity("https://api.shop.example/seller/seller/info", "get", null, MerchantInfo.Companion.getInfo(), listener);
    }

    /**
     * 解除绑定商家账号
     */
    public void unbindSeller(HttpPostListener listener) {
        // Posts an empty map, so the account to unbind is implied rather than named.
        resolveJson("https://api.shop.example/seller/seller/unbind", "post", new HashMap<String, String>(), listener);
    }

    /**
     * 绑定商家账号
     */
    public void bindSeller(String jsonStr, HttpPostListener listener) {
        // jsonStr holds the account details; the reply goes out without a type.
        jsonResolveJson("https://api.shop.example/seller/seller/bind", jsonStr, listener);
    }

    /**
     * 按用户名查商家账号(手机号, 账号id)
     */
    public void checkSeller(String userName, HttpPostListener<BusinessIdAndPhone> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userName", userName);
        // The user name is sent under the key userName, and the reply is read into
        // BusinessIdAndPhone.
        resolveEntity("https://api.shop.example/seller/seller/check", "get", hashMap, BusinessIdAndPhone.Companion.getInfo(), listener);
    }

    /**
     * 修改商家密码
     */
    public void changePassword(String jsonStr, HttpPostListener listener) {
        // The caller builds the JSON with the old and new passwords.
        jsonResolveJson("https://api.shop.example/seller/seller/password", jsonStr, listener);
    }

    /**
     * 修改商家手机: 校验原手机
     */
    public void checkOld(String jsonStr, HttpPostListener listener) {
        // Each phone-change step is a separate call; this one neither checks nor records that
        // checkNew follows.
        jsonResolveJson("https://api.shop.example/seller/seller/mobile/check_old", jsonStr, listener);
    }

    /**
     * 修改商家手机: 校验并换成新手机
     */
    public void checkNew(String jsonStr, HttpPostListener listener) {
        // Same helper as checkOld, on the check_new path.
        jsonResolveJson("https://api.shop.example/seller/seller/mobile/check_new", jsonStr, listener);
    }

    /*--------------------拼团------------------------------*/

    /**
     * 拼团商品列表
     */
    public void getCollectiveItems(int pageNum, HttpPostAdapterListener<CollageGoodsData> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The page number int is converted with String.valueOf.
        hashMap.put("pageNum", String.valueOf(pageNum));
        resolveResult("https://api.shop.example/activity/collective/items", "get", hashMap, CollageGoodsData.class, 0, listener);
    }

    /**
     * 拼团详情
     */
    public void getCollectiveItem(String collectiveItemId, String orderNo, HttpPostAdapterListener<CollectiveItemData> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // orderNo is sent as a query key and may be null; the item id is in the path only.
        hashMap.put("orderNo", orderNo);
        resolveResult("https://api.shop.example/activity/collective/items/" + collectiveItemId, "get", hashMap, CollectiveItemData.class, 0, listener);
    }

    /**
     * 我的拼团订单
     */
    public void getCollectiveOrders(HashMap<String, String> hashMap, HttpPostAdapterListener<CollageOrderData> listener) {
        // The caller supplies every query key for the order list.
        resolveResult("https://api.shop.example/trade/collective/orders", "get", hashMap, CollageOrderData.class, 0, listener);
    }

    /*--------------------搭配套餐------------------------------*/

    /**
     * 商品的搭配套餐
     */
    public void getComboData(String productId, String comboId, HttpPostListener<ComboListResultInfo> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // comboId goes in the query while productId is in the path.
        hashMap.put("comboId", comboId);
        resolveEntity("https://api.shop.example/item/items/" + productId + "/combos", "get", hashMap, ComboListResultInfo.getInfo(), listener);
    }

    /**
     * 套餐内商品的规格
     */
    public void comboSku(String comboId, String itemSkuIds, HttpPostListener listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // itemSkuIds is a single string, so several ids must already be joined by the caller.
        hashMap.put("itemSkuIds", itemSkuIds);
        resolveJson("https://api.shop.example/item/combos/" + comboId + "/skus", "get", hashMap, listener);
    }

    /**
     * 套餐加入购物车
     */
    public void comboAddCar(String jsonStr, HttpPostListener<ResultDate> listener) {
        // The caller's JSON describes the combo lines; ResultDate is the reply type.
        jsonResolveEntity("https://api.shop.example/trade/cart/cart/combo", jsonStr, ResultDate.getInfo(), listener);
    }

    /*--------------------运费------------------------------*/

    /**
     * 立即购买的运费
     */
    public void getDirectlyDelivery(String cartLineId, String addressId, String numberWants, HttpPostListener<FreightData> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cartLineId", cartLineId);
        hashMap.put("addressId", addressId);
        // numberWants is the only key beyond getOrderDelivery's, and it holds the quantity for a
        // direct purchase.
        hashMap.put("numberWants", numberWants);
        // Freight for a direct purchase is read into FreightData on the delivery/directly path.
        resolveEntity("https://api.shop.example/trade/order/delivery/directly", "get", hashMap, FreightData.getInfo(), listener);
    }

    /**
     * 购物车结算的运费
     */
    public void getOrderDelivery(String cartLineId, String addressId, HttpPostListener<FreightData> listener) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cartLineId", cartLineId);
        hashMap.put("addressId", addressId);
        // Same keys and reply type as the direct variant, without numberWants, on the plain
        // delivery path.
        resolveEntity("https://api.shop.example/trade/order/delivery", "get", hashMap, FreightData.getInfo(), listener);
    }
}
