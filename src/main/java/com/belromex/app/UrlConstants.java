/*
 * Collects the endpoint addresses the app calls, mostly public strings built by joining one of a
 * few host prefixes to a path. Four methods at the end fetch hosts from ConstantUtil each time
 * they are called. Every field is a static final String set from a constant expression, so Java
 * folds its value into each class that uses it at compile time, and editing a host or path here
 * takes effect there only after those classes are recompiled. Many fields hold the same string
 * under different names; they stay independent, so changing one leaves the others as they were.
 */
package com.belromex.app;

import com.belromex.compontlib.utils.ConstantUtil;

public class UrlConstants {

	/**
	 * Public host prefix apart from BASE_SERVER; in this class only URL_GET_SHARE_TOKEN is built
	 * on it. It ends in a slash, so paths joined to it are written without a leading one.
	 */
	public static final String BASE_APP_SERVER = "https://app.mall.example/";

	/**
	 * Prefix for most endpoints below; because it already ends in a slash, the paths joined to it
	 * are normally written without a leading slash.
	 */
	public static final String BASE_SERVER = "https://api.mall.example/";

	/**
	 * Holds the same text as BASE_SERVER but is its own constant, so URL_CHECK_MOBILE and
	 * URL_USER_VALIDATE_MOBILE, which are built from it, keep this host if BASE_SERVER is edited.
	 */
	private static final String BASE_BUY = "https://api.mall.example/";

	/**
	 * Host used by URL_COLLECT_MOBILE_DATA alone among the fields of this class.
	 */
	private static final String BASE_DATE_COLLECT = "https://stream.mall.example/";

	private static final String BASE_USER_SERVER = "https://api.mall.example/";

	/**
	 * Extends the user/register/quick path of URL_USER_QUICk_LOGIN by one segment, complete.
	 */
	public static final String URL_USER_COMPLETE = BASE_SERVER + "user/register/quick/complete";

	public static final String URL_CHECK_MOBILE = BASE_BUY + "buyer/sms/authorize";

	public static final String URL_USER_ACTIVATION_SEND = BASE_SERVER + "user/sms/send/register";
	
	public static final String URL_USER_ACTIVATION_SEND_HASACCOUNT = BASE_SERVER + "user/sms/send";
	
	public static final String URL_USER_Register_mobile = BASE_SERVER + "mobile/validate";

	public static final String URL_USER_CHECK_ACTIVATION = BASE_SERVER + "user/sms/check";

	public static final String URL_USER_QUICk_LOGIN = BASE_SERVER + "user/register/quick";

	/**
	 * Written out as a full literal rather than BASE_SERVER plus a path, so an edit to BASE_SERVER
	 * does not reach it.
	 */
	public static final String URL_USER_CONFIRM_ORDER = "https://api.mall.example//trade/order/confirm";

	public static final String URL_USER_SET_PASSWORD = BASE_SERVER + "user/register/mobile";

	public static final String URL_USER_LOGIN = BASE_SERVER + "user/login";
	
	public static final String URL_USER_LOGIN_MOBILE = BASE_SERVER + "user/login/mobile";

	public static final String URL_USER_Bind = BASE_SERVER + "sms/send";
	
	/**
	 * URL_JUDGE_RED_BAG and URL_ADD_RED_BAG hold the identical prefix ending in a slash; whatever
	 * a caller appends becomes the next path segment, and the two differ only in name.
	 */
	public static final String URL_JUDGE_RED_BAG = BASE_SERVER + "activity/activities/redbags/";

	public static final String URL_ADD_RED_BAG = BASE_SERVER + "activity/activities/redbags/";

	public static final String URL_USER_WXLOGIN = BASE_SERVER + "user/wechat/callback/object";

	public static final String URL_USER_WXBIND = BASE_SERVER + "user/wechat/bind";

	public static final String URL_USER_WXBIND_NEW = BASE_SERVER + "user/wechat/register";

	public static final String URL_UPDATEPASSWORD = BASE_SERVER + "buyer/password/update_by_mobile";

	public static final String URL_USER_RESET_PASSWORD = BASE_SERVER + "user/password/reset_by_mobile";

	public static final String URL_UPDATEBYORIGIN = BASE_SERVER + "buyer/mobile/update_by_origin";

	public static final String URL_USER_VALIDATE_MOBILE = BASE_BUY + "user/mobile/validate";

	/**
	 * URL_USER_INFO below is this same path without the trailing accounts segment.
	 */
	public static final String URL_GET_USER_INFO = BASE_SERVER + "account/accounts";

	/**
	 * This field and URL_USER_DEL_ADDRESS, URL_USER_SET_DEFAULT_ADDRESS and URL_USER_ADDRESS all
	 * hold buyer/addresses on BASE_SERVER; the set, delete and default names are separate labels
	 * for one string.
	 */
	public static final String URL_USER_SET_ADDRESS = BASE_SERVER + "buyer/addresses";
	public static final String URL_USER_DEL_ADDRESS = BASE_SERVER + "buyer/addresses";

	public static final String URL_USER_SET_DEFAULT_ADDRESS = BASE_SERVER + "buyer/addresses";

	public static final String URL_USER_INFO = BASE_SERVER + "account";

	public static final String URL_USER_ADDRESS = BASE_SERVER + "buyer/addresses";

	public static final String URL_BUYER_INFOR = BASE_SERVER + "buyers";

	public static final String URL_ITEM_OTHER_ADDRESS = BASE_SERVER + "item/items/sale_regions";

	public static final String URL_UPLOAD_COMMIT = BASE_SERVER + "evaluation/evaluations/upload";

	/**
	 * Ends in a slash, so text a caller concatenates becomes the next segment: appending 42 gives
	 * BASE_SERVER followed by trade/order/order/42.
	 */
	public static final String URL_GET_ORDER_DETAIL = BASE_SERVER + "trade/order/order/";
	public static final String URL_GET_ORDER_SEE_EVALUATE = BASE_SERVER + "evaluation/evaluations/";

	/**
	 * URL_SETTING_REMIND, URL_CANCEL_REMIND and URL_GET_IS_REMIND all equal the item/items/
	 * prefix, as do URL_IS_PRODUCT_FAVORITE, URL_CANCEL_PRODUCT_FAVORITE, URL_GET_PRODUCT_DETAIL
	 * and URL_SHOP_CART_SKU further down; any difference between their requests comes from what
	 * callers append or how they send them, not from these values.
	 */
	public static final String URL_SETTING_REMIND = BASE_SERVER + "item/items/";

	public static final String URL_CANCEL_REMIND = BASE_SERVER + "item/items/";

	public static final String URL_GET_REASON_LIST = BASE_SERVER + "buyer/dispute_reasons";

	public static final String URL_GET_DISPUTE_ORDER_GENERATOR = BASE_SERVER + "buyer/dispute_orders/new";

	/**
	 * The only endpoint in this class built on BASE_APP_SERVER rather than BASE_SERVER.
	 */
	public static final String URL_GET_SHARE_TOKEN = BASE_APP_SERVER + "promotionRule/getShare";

	public static final String URL_SAVE_DISPUTE_TOTAL = BASE_SERVER + "buyer/dispute_orders/fee";

	public static final String URL_UPLOAD_DISPUTE_IMAGE = BASE_SERVER + "buyer/dispute_images";

	public static final String URL_SAVE_DISPUTE_COMMENT = BASE_SERVER + "buyer/dispute_comments";

	public static final String URL_GET_LOGISTICS = BASE_SERVER + "delivery/findDeliveryOrderByPurchaseSerialNumber";

	public static final String URL_GET_REFUND_LIST = BASE_SERVER + "buyer/dispute_orders";

	public static final String URL_GET_RETURN_DETAIL = BASE_SERVER + "buyer/disputeOrder/show";

	public static final String URL_GET_RETURN_CLOSE = BASE_SERVER + "buyer/disputeOrder/close";

	public static final String URL_GET_RETURN_SAVE = BASE_SERVER + "buyer/dispute_delivery";

	public static final String URL_DISPUTE_ORDER_EDIT = BASE_SERVER + "buyer/disputeOrder/edit";

	public static final String URL_DISPUTE_ORDER_UPDATE = BASE_SERVER + "buyer/disputeOrder/update";

	public static final String URL_GET_BROWSE_RECORD = BASE_SERVER + "buyer/browse_records";

	public static final String URL_GET_IS_REMIND = BASE_SERVER + "item/items/";

	public static final String URL_DELETE_BROWSE_RECORD = BASE_SERVER + "buyer/browse_records";

	public static final String URL_GET_MY_COLLECTION = BASE_SERVER + "buyer/favorite/";

	/**
	 * Uses the item/shop/ prefix while the shop collection listing on the next line uses
	 * buyer/favorite/shop/paging, so the two go to different path trees.
	 */
	public static final String URL_GET_MY_COLLECTION_CANCEL = BASE_SERVER + "item/shop/";
	public static final String URL_GET_MY_COLLECTION_SHOP = BASE_SERVER + "buyer/favorite/shop/paging";

	public static final String URL_ADD_BRAND_FAVORITE = BASE_SERVER + "item/brands/";
	public static final String URL_CANCEL_BRAND_FAVORITE = BASE_SERVER + "item/brands/";
	public static final String URL_IS_BRAND_FAVORITE = BASE_SERVER + "item/brands/";
	/**
	 * Cart prefix ending in a slash; URL_SHOP_OPERATE, URL_SHOP_MODIFY and URL_SHOP_CART_BASE hold
	 * exactly the same string.
	 */
	public static final String URL_ADD_CART = BASE_SERVER + "trade/cart/cart/";

	public static final String URL_CHECK_CMS = BASE_SERVER + "cms/fragments_status";

	public static final String URL_GET_SYSTEM_BY_ID = BASE_SERVER + "buyer/messages/";

	public static final String URL_GET_IS_DISPUTEIN = BASE_SERVER + "trade/order/confirm/isDisputeIn";

	/**
	 * Same value as URL_GET_TYPE_MESSAGE below; URL_GET_ALL_MESSAGE_ACOUNT swaps the types segment
	 * for counts.
	 */
	public static final String URL_GET_ALL_MESSAGE = BASE_SERVER + "buyer/messages/types";

	public static final String URL_GET_ALL_MESSAGE_ACOUNT = BASE_SERVER + "buyer/messages/counts";

	public static final String URL_CAPTCHA_IMG = BASE_SERVER + "user/captcha";

	public static final String URL_GET_TYPE_MESSAGE = BASE_SERVER + "buyer/messages/types";

	public static final String URL_POST_ORDER_CONFIRM = BASE_SERVER + "trade/order/submit_order/";

	public static final String URL_POST_ORDER_RE = BASE_SERVER + "trade/order/reconfirm";

	/**
	 * Same value as URL_GET_CHOOSE_TREE; URL_POST_SORT_PARENT is this path without the trailing
	 * categories segment.
	 */
	public static final String URL_GET_CHOOSE_SORT = BASE_SERVER + "item/activities/items/categories";

	public static final String URL_POST_SORT_CATEGORY_LIST = BASE_SERVER+"item/activities/items/conditions";

	public static final String URL_GET_CHOOSE_TREE = BASE_SERVER + "item/activities/items/categories";

	public static final String URL_POST_SORT_PARENT = BASE_SERVER + "item/activities/items";
	
	public static final String URL_POINT = BASE_SERVER + "buyer/points";

	/**
	 * A full literal, not built from BASE_SERVER, and its path lacks the cms/fragment part that
	 * the next field carries.
	 */
	public static final String URL_POST_NG_SORT_PARENT = "https://api.mall.example//mobile/index/2.1.1/daohang.html";
	public static final String URL_NG_MAIN_DAOHANG = BASE_SERVER + "cms/fragment/mobile/index/2.1.1/daohang.html";

	public static final String URL_NG_MAIN_FEN = BASE_SERVER + "cms/index/items";

	public static final String URL_SM_INDEX_NAVIGATION = BASE_SERVER + "cms/fragments/mobile/index/2.4.2/daohang.html";

	public static final String URL_SM_INDEX_ITEM = BASE_SERVER + "cms/fragments/mobile/index/2.4.2/tuijian.html";

	public static final String URL_YH = BASE_SERVER + "item/activities/full_cuts";

	public static final String URL_NEW_SORT = BASE_SERVER + "cms/fragments/mobile/index/new/classification.html";

	public static final String URL_SORTDATE = BASE_SERVER + "cms/fragment/mobile/index/classification.html";

	public static final String URL_REDBAG = BASE_SERVER + "cms/fragments/mobile/user/register/redpacket.html";

	public static final String URL_GET_ORDER_LIST = BASE_SERVER + "trade/order/order/orders";

	public static final String URL_GET_ORDER_COUNTS = BASE_SERVER + "trade/order/order/counts";

	/**
	 * 国内物流
	 */
	public static final String URL_GET_PACKAGE_LOGISTICS = BASE_SERVER + "trade/order/delivery";

	// 首页楼層
	public static final String URL_MAIN_AD = BASE_SERVER + "cms/fragment/mobile/index/guanggao.html";

	public static final String URL_MAIN_PROMOTION = BASE_SERVER + "cms/fragment/mobile/index/lunbotu.html";

	/**
	 * Full literal, so it does not follow BASE_SERVER; URL_MAIN_HOTSALE is written the same way.
	 */
	public static final String URL_MAIN_FLOOR = "http://api.mall.example/cms/fragment/mobile/index/floorList.html";

	public static final String URL_MAIN_DAOHANG = BASE_SERVER + "cms/fragment/mobile/index/daohang.html";

	public static final String URL_MAIN_ACTIVITY = BASE_SERVER + "cms//index/items/mobile/index/huodong.html/activity_json";

	public static final String URL_MAIN_ITEM_SORT = BASE_SERVER + "cms/fragment/mobile/index/sort.html";

	public static final String URL_MAIN_HOTSALE = "http://api.mall.example/cms/fragment/mobile/index/hotSale.html";

	public static final String URL_MAIN_YSG_SCHEDULE = BASE_SERVER + "cms/index/items/mobile/index/ysg.html/activity_json";

	public static final String URL_MAIN_YFT_PRODUCT = BASE_SERVER + "cms/index/items/mobile/index/fen.html/activity_json";

	public static final String URL_MAIN_YPH_DH = BASE_SERVER + "cms/fragment/mobile/index/yph.html";

	public static final String URL_MAIN_YPH_PRODUCT = BASE_SERVER + "activity/activities/brands/specials";

	public static final String URL_GET_BRAND_INFO = BASE_SERVER + "item/brand/list";

	public static final String URL_UPT_USER_HEAD_IMAGE = BASE_SERVER + "accounts/img";

	public static final String URL_SHOP_CART = BASE_SERVER + "trade/cart/cart/list";

	/**
	 * URL_SHOP_PAYFORORDER and URL_SHOP_PREPAREFORPAY hold the same prefix, and
	 * URL_SHOP_PAYCALLBACK adds check/ to it.
	 */
	public static final String URL_SHOP_PAYFORORDER = BASE_SERVER + "trade/order/pay/";

	public static final String URL_SHOP_COUNT = BASE_SERVER + "trade/cart/cart/listajax/cart_item_count";

	public static final String URL_SHOP_OPERATE = BASE_SERVER + "trade/cart/cart/";

	public static final String URL_SHOP_DIRECTLY = BASE_SERVER + "trade/order/directly";

	/**
	 * URL_GET_FIND_FEES, URL_ADD_PRODUCT_FAVORITES and URL_ADD_PRODUCT_FAVORITE are item/items
	 * without a trailing slash, so a caller appending a segment must supply the slash itself,
	 * unlike the item/items/ fields.
	 */
	public static final String URL_GET_FIND_FEES = BASE_SERVER + "item/items";

	public static final String URL_SHOP_PREPAREFORPAY = BASE_SERVER + "trade/order/pay/";

	public static final String URL_SHOP_PAYCALLBACK = BASE_SERVER + "trade/order/pay/check/";

	public static final String URL_SHOP_CHECK_CART = BASE_SERVER + "trade/cart/cart/discount";

	public static final String URL_ADD_PRODUCT_FAVORITES = BASE_SERVER + "item/items";

	public static final String URL_IS_PRODUCT_FAVORITE = BASE_SERVER + "item/items/";

	public static final String URL_ADD_PRODUCT_FAVORITE = BASE_SERVER + "item/items";
	public static final String URL_CANCEL_PRODUCT_FAVORITE = BASE_SERVER + "item/items/";
	public static final String URL_GET_NEXT_REGION = BASE_SERVER + "delivery/";
	public static final String URL_GET_ALL_REGION = BASE_SERVER + "delivery/CN/children/3";
	public static final String URL_GET_STORE = BASE_SERVER + "item/shop/294";

	/**
	 * Same value as URL_SHOP_CONFIRM_ORDER.
	 */
	public static final String URL_SHOP_SUBMIT = BASE_SERVER + "trade/order/confirm/";
	public static final String URL_GET_PRODUCT_DETAIL = BASE_SERVER + "item/items/";

	public static final String URL_SHOP_MODIFY = BASE_SERVER + "trade/cart/cart/";

	public static final String URL_SHOP_CART_SKU = BASE_SERVER + "item/items/";

	public static final String URL_SHOP_CART_BASE = BASE_SERVER + "trade/cart/cart/";

	/**
	 * URL_SHOP_CANCEL_ORDER, URL_SHOP_DELETE_ORDER and URL_GET_ORDER_DETAIL share
	 * trade/order/order/ with a trailing slash.
	 */
	public static final String URL_SHOP_CANCEL_ORDER = BASE_SERVER + "trade/order/order/";

	public static final String URL_SHOP_CONFIRM_ORDER = BASE_SERVER + "trade/order/confirm/";

	public static final String URL_SHOP_CONFIRM_ORDER_DETAIL = BASE_SERVER + "trade/order/order/order_confirm/";

	public static final String URL_SHOP_CONFIRM_ORDER_ITEM = BASE_SERVER + "trade/order/order/confirm/";

	public static final String URL_SHOP_DELETE_ORDER = BASE_SERVER + "trade/order/order/";

	public static final String URL_GET_YPH_PRODUCT = BASE_SERVER + "activity/activities/brands/specials/current";

	public static final String URL_GET_YPH_BAND_SALE = BASE_SERVER + "activity/activities/specials/";

	public static final String URL_GET_YPH_NEXT_SALE = BASE_SERVER + "activity/activities/brands/specials/next";

	public static final String URL_GET_YFT_PRODUCT = BASE_SERVER + "activity/activities/fans";

	public static final String URL_GET_YSG_PRODUCT = BASE_SERVER + "activity/countdown/index";

	public static final String URL_GET_YSG_SCHEDULE = BASE_SERVER + "activity/countdown/schedule";

	public static final String URL_APP_START = BASE_SERVER + "app/data/start";

	public static final String URL_APP_COLLECT = BASE_SERVER + "app/data/register";

	public static final String URL_APP_COLLECT_DURATION = BASE_SERVER + "app/data/duration";

	public static final String URL_SAVE_MOBILE_INOF = BASE_SERVER + "app/data/mobile";

	/**
	 * Shortest trade/order prefix here; the order, pay and confirm fields above all begin with it.
	 */
	public static final String URL_SHOP_AJAX = BASE_SERVER + "trade/order/";
	
	public static final String URL_GET_EVALUATE_SYSTEM = BASE_SERVER+"item/default_comments";
	
	public static final String URL_GET_EVALUATE_REAL = BASE_SERVER+"item/no_default_comments";

	/**
	 * Same value as URL_COUPON_LIST.
	 */
	public static final String URL_DEL_COUPON_ITEM = BASE_SERVER + "buyer/coupons";

	public static final String URL_COUPON_LIST = BASE_SERVER + "buyer/coupons";

	public static final String URL_CUSTOM = BASE_SERVER + "buyer/custom/questions";

	/**
	 * Same value as URL_GET_REFUND_LIST.
	 */
	public static final String URL_SUBMIT_REFUND_APPLICATION = BASE_SERVER + "buyer/dispute_orders";

	public static final String URL_COLLECT_MOBILE_DATA = BASE_DATE_COLLECT + "foo/visit";

	public static final String URL_GET_NOTICE_CONFIG = BASE_SERVER + "/app/configs/notice";

	/**
	 * URL_GET_NOTICE_CONFIG and this field name the same app/configs/notice endpoint, one for
	 * reading and one for writing.
	 */
	public static final String URL_SET_NOTICE_CONFIG = BASE_SERVER + "app/configs/notice";
	
	/**
	 * Full literal like URL_USER_CONFIRM_ORDER, so it ignores BASE_SERVER; URL_VERSION_UPDATE is
	 * written the same way.
	 */
	public static final String URL_SHOP_COUPON_RECEIVE = "https://api.mall.example/activity/activities/coupons/";
	
	public static final String URL_SEND_MOBILE = BASE_SERVER + "buyer/sms/send";
	
	public static final String URL_CHECK_NICKNAME = BASE_SERVER + "buyers/nickname/check";
	
	public static final String URL_VERSION_UPDATE = "https://api.mall.example/cms/fragments/mobile/android/versionUpdate.html";
	
	public static final String URL_SAVE_FEEDBACK_COMMENT = BASE_SERVER + "buyer/feedbacks";
	
	public static final String URL_UPDATE_PROFILE = BASE_SERVER + "buyers/profile";
	
	public static final String URL_SHOP_REASON_LIST = BASE_SERVER + "trade/order/order/reasons";

	public static final String URL_GET_LUCKY_MONEY = BASE_SERVER + "buyer/red_bags";
	
	public static final String URL_GET_LUCKY_MONEY_COUNTS = BASE_SERVER + "buyer/red_bags/count";

	public static final String URL_UPLOAD_FEEDBACK_IMAGE = BASE_SERVER + "buyer/feedbacks/imgs";
	
	public static final String URL_SET_USERNAME = BASE_SERVER + "buyers/name";

	/**
	 * The hosts that follow the stored server live in ConstantUtil; these hand its answers on.
	 */
	public static String getBaseServer() {
		// Not a constant: each call returns whatever ConstantUtil gives at that moment, whereas
		// the final fields above were fixed when their users were compiled.
		return ConstantUtil.getBaseServer();
	}

	public static String getBaseAppServer() {
		// Same pass-through for the app host; nothing in this class caches the answer.
		return ConstantUtil.getBaseAppServer();
	}

	public static String getBaseAppImServer() {
		// Pass-through for the IM host, read from ConstantUtil on every call.
		return ConstantUtil.getBaseAppImServer();
	}

	public static String getImageUrlRead() {
		// Pass-through for the image-read address, read from ConstantUtil on every call.
		return ConstantUtil.getImageUrlRead();
	}
}
