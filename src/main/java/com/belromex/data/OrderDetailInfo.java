/*
 * Builds an order's full detail from a JSON object by hand: create reads each scalar with the
 * org.json opt getters, parses the collective block with Gson, and hands the orderItems,
 * deliveryOrderList, sellerBrand and parcel parts to the create methods of their own types. Each
 * call returns a new object, so the shared instance from getInfo is only an entry point and keeps
 * no parsed data. Missing keys never throw; they yield defaults that differ by getter, as noted in
 * create.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderDetailInfo extends Entity implements Entity.Builder<OrderDetailInfo> {
    /**
     * Set when the class loads, so getInfo returns this same instance without creating one.
     */
    private static OrderDetailInfo orderDetailInfo = new OrderDetailInfo();

    public static Builder<OrderDetailInfo> getInfo() {
        if (orderDetailInfo == null) {
            orderDetailInfo = new OrderDetailInfo();
        }
        return orderDetailInfo;
    }

    //cartDomain  所属项目的名称

    public String cartDomain;
    public long orderId;
    //	serialNumber(String)-订单编号
    public String serialNumber;
    //	saleOrderSerialNumber(String)-寄售单编号
    public String saleOrderSerialNumber;
    //	discountAmount(double)-折扣合计
    public double discountAmount;
    //	orderAmount(double)-订单总金额
    public double orderAmount;
    //	bigDiscountAmount(double)减免
    public double bigDiscountAmount;
    //	deliveryFee(double)-物流费
    public double deliveryFee;
    //	remark(String)-买家留言
    public String remark;
    //	consignee(String)-收货人姓名
    public String consignee;
    //	address(String)-收货人地址
    public String address;
    //	zip(String)-邮编
    public String zip;
    //	telPhone(String)-手机号
    public String telPhone;
    //	invoice(String)-发票抬头
    public String invoice;
    //	isNeedInvoice(boolean)是否开发票
    public boolean isNeedInvoice;
    //	status(int)-订单状态
    public int status;
    //	createdAt(long)-订单创建时间
    public long createAt;
    //	deliveryAt(long)-预计发货时间
    public long deliveryAt;
    //	paymentType(String)-支付机构
    public String paymentType;
    //	paymentTypeName(String)-支付方式名称
    public String paymentTypeName;
    //	payAt(String)-支付时间
    public String payAt;
    //rebatePoint	(int)-可获取返利
    public int rebatePoint;
    //credit	(int)-可获取积分
    public int credit;
    //	invoiceType	(String)-发票类型
    public String invoiceType;
    //	parcelNumber	(String)-快递单号
    public String parcelNumber;
    public String cancelReason;
    public boolean isDispute;
    //redBagDeductibleAmt	(double)-红包抵扣金额
    public double redBagDeductibleAmt;
    //	orderTotalShouldBe	(double)-应付合计
    public double orderTotalShouldBe;
    //	isUserRedBag	(boolean)是否使用红包
    public boolean isUserRedBag;

    public int status23;//(int)-23状态
    public int deleteState;//(int)-删除状态
    public double couponUseDenomination;//(double)-优惠券使用金额-单面额

    public boolean showCommentButton; // 是否显示评价按钮
    public boolean alreadyComment; // 是否已经评价

    public int type;
    /**
     * Has no initial value, so it stays null unless the JSON holds a collective object.
     */
    public Collective collective;
    public double deliveryFeeDiscount;
    public double totalMinShopItemDiscountPrice;
    public String taxCode;
    public String telephone;
    public String companyAddress;
    public String invoiceSupporter;
    public String receiverEmail;
    public String receiverMobile;

    /**
     * Starts empty and create only appends, so a missing or empty orderItems array leaves an empty
     * list, never null.
     */
    public ArrayList<OrderItemInfo> orderItems = new ArrayList<OrderItemInfo>();
    //orderItems(JSONArray)-订单项

    public ParcelInfo parcel = new ParcelInfo();
    //parcel(JSONObject)-包裹对象（ParcelObject）对象
    public SellBrandInfo sellerBrand = new SellBrandInfo();
    //sellerBrand(JSONObject)-商家品牌对象 SellerBrandObject

    public ArrayList<DeliveryOrder> deliveryOrderList = new ArrayList<DeliveryOrder>();//deliveryOrderList(JSONArray)-发货单（DeliveryOrderObject)对象）

    /**
     * Reads one key per field; when a key is absent, optString gives an empty string and optInt,
     * optLong and optBoolean give 0 or false.
     */
    @Override
    public OrderDetailInfo create(JSONObject jsonObject) {
        // A new object on every call, so parsing never writes into the shared getInfo instance.
        OrderDetailInfo user = new OrderDetailInfo();
        user.cartDomain = jsonObject.optString("cartDomain");
        user.orderId = jsonObject.optLong("orderId");
        user.serialNumber = jsonObject.optString("serialNumber");
        user.saleOrderSerialNumber = jsonObject.optString("saleOrderSerialNumber");
        // optDouble without a fallback yields NaN for an absent key, so discountAmount,
        // bigDiscountAmount, orderAmount, deliveryFee, redBagDeductibleAmt, orderTotalShouldBe and
        // couponUseDenomination become NaN when the server leaves them out; for example
        // {"orderAmount":12.5} gives orderAmount 12.5 but discountAmount NaN.
        user.discountAmount = jsonObject.optDouble("discountAmount");
        user.bigDiscountAmount = jsonObject.optDouble("bigDiscountAmount");
        user.orderAmount = jsonObject.optDouble("orderAmount");
        user.deliveryFee = jsonObject.optDouble("deliveryFee");
        user.remark = jsonObject.optString("remark");
        user.consignee = jsonObject.optString("consignee");
        user.address = jsonObject.optString("address");
        user.zip = jsonObject.optString("zip");
        user.telPhone = jsonObject.optString("telPhone");
        user.status = jsonObject.optInt("status");
        // The JSON key is createdAt while the field is createAt.
        user.createAt = jsonObject.optLong("createdAt");
        user.deliveryAt = jsonObject.optLong("deliveryAt");
        user.paymentType = jsonObject.optString("paymentType");
        user.paymentTypeName = jsonObject.optString("paymentTypeName");
        user.payAt = jsonObject.optString("payAt");
        user.isNeedInvoice = jsonObject.optBoolean("isNeedInvoice");
        user.invoice = jsonObject.optString("invoice");
        user.invoiceType = jsonObject.optString("invoiceType");
        user.redBagDeductibleAmt = jsonObject.optDouble("redBagDeductibleAmt");
        user.orderTotalShouldBe = jsonObject.optDouble("orderTotalShouldBe");
        user.isUserRedBag = jsonObject.optBoolean("isUserRedBag");
        user.credit = jsonObject.optInt("credit");
        user.status23 = jsonObject.optInt("status23");
        user.rebatePoint = jsonObject.optInt("rebatePoint");
        user.parcelNumber = jsonObject.optString("parcelNumber");
        user.cancelReason = jsonObject.optString("cancelReason");
        user.isDispute = jsonObject.optBoolean("isDispute");
        user.deleteState = jsonObject.optInt("deleteState");
        user.couponUseDenomination = jsonObject.optDouble("couponUseDenomination");
        user.showCommentButton = jsonObject.optBoolean("showCommentButton");
        user.alreadyComment = jsonObject.optBoolean("alreadyComment");
        user.type = jsonObject.optInt("type");
        // Parsed only when the key holds a JSON object; a missing key or a non-object value leaves
        // collective null.
        if (jsonObject.optJSONObject("collective") != null) {
            // Gson fills Collective's fields by name from the nested object's text.
            user.collective = new com.google.gson.Gson().fromJson(jsonObject.optJSONObject("collective").toString(), Collective.class);
        }
        // Unlike the other doubles, these two fall back to 0, so a missing key reads 0.0 rather
        // than NaN.
        user.deliveryFeeDiscount = jsonObject.optDouble("deliveryFeeDiscount", 0);
        user.totalMinShopItemDiscountPrice = jsonObject.optDouble("totalMinShopItemDiscountPrice", 0);
        user.taxCode = jsonObject.optString("taxCode");
        user.telephone = jsonObject.optString("telephone");
        user.companyAddress = jsonObject.optString("companyAddress");
        user.invoiceSupporter = jsonObject.optString("invoiceSupporter");
        user.receiverEmail = jsonObject.optString("receiverEmail");
        user.receiverMobile = jsonObject.optString("receiverMobile");
        // orderItems and deliveryOrderList share one array variable; each loop is skipped when its
        // key is absent or not an array.
        JSONArray array = jsonObject.optJSONArray("orderItems");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Each element is parsed by a new OrderItemInfo's create and appended in array
                // order.
                user.orderItems.add(new OrderItemInfo().create(obj));
            }
        }
        array = jsonObject.optJSONArray("deliveryOrderList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Same pattern as orderItems, with a new DeliveryOrder parsing each element.
                user.deliveryOrderList.add(new DeliveryOrder().create(obj));
            }
        }
        {
            // The braces scope obj so both blocks can reuse the name; sellerBrand keeps its
            // initial SellBrandInfo when the key is missing or not an object, so it is not null
            // here.
            JSONObject obj = jsonObject.optJSONObject("sellerBrand");
            if (obj != null) {
                user.sellerBrand = new SellBrandInfo().create(obj);
            }
        }
        {
            // parcel likewise keeps its initial ParcelInfo unless the key holds an object.
            JSONObject obj = jsonObject.optJSONObject("parcel");
            if (obj != null) {
                user.parcel = new ParcelInfo().create(obj);
            }
        }

        return user;
    }
}
