/*
 * Singleton client that turns each account, address, favourite, order, dispute, message, coupon,
 * red bag and usage-statistics action of a shopping app into one HTTP request, using helpers
 * inherited from HttpManager. Every request method builds its input in one of three ways: a fresh
 * HashMap of string parameters, the caller's own map passed on as given, or a ready JSON string.
 * It then picks an HTTP verb string and often splices ids into the URL path before calling a
 * resolve helper, which reports back through the listener. The helper chosen sets the reply shape:
 * resolveEntity pairs the call with a typed getInfo() value, resolveJson and jsonResolveJson leave
 * the reply as JSON, resolveResult takes a Class, resolveVoid takes an untyped listener and
 * resolveInputSteam hands back a stream. UserManager declares no fields, so its calls share
 * nothing here and any ordering between them, such as sending an SMS code before checking it, is
 * left to callers.
 */
package com.belromex.manager;

import com.google.gson.Gson;
import com.belromex.bean.BuyerInfo;
import com.belromex.bean.CouponsResultInfo;
import com.belromex.bean.CustomResultInfo;
import com.belromex.bean.LoginResultOkInfo;
import com.belromex.bean.PointsResultInfo;
import com.belromex.bean.RedBagInfo;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.bean.WxBindResultInfo;
import com.belromex.bean.WxResultInfo;
import com.belromex.data.AccountInfo;
import com.belromex.data.AddressInfoList;
import com.belromex.data.AllMessageInfo;
import com.belromex.data.BrowseRecordInfo;
import com.belromex.data.CaptchaInfo;
import com.belromex.data.CollectionShopInfo;
import com.belromex.data.DisputeOrderGenerate;
import com.belromex.data.DisputeOrdereditInfo;
import com.belromex.data.HomeRedBagInfo;
import com.belromex.data.ItemCollectionInfo;
import com.belromex.data.LogisticsInfo;
import com.belromex.data.LuckMoneyListInfo;
import com.belromex.data.LuckyMoneyCountInfo;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageSettingInfo;
import com.belromex.data.MessageSystem;
import com.belromex.data.MessageTypeAssetInfo;
import com.belromex.data.MessageTypeDeliveryInfo;
import com.belromex.data.MessageTypeNoticeInfo;
import com.belromex.data.MessageTypeSeelInfo;
import com.belromex.data.OrderSeeEvaluateInfo;
import com.belromex.data.ParcelLogisticsInfo;
import com.belromex.data.RefundDisputeTotalInfo;
import com.belromex.data.RefundReasonInfo;
import com.belromex.data.RegionInfo;
import com.belromex.data.ResultAddress;
import com.belromex.data.ResultDate;
import com.belromex.data.UserAccountInfo;
import com.belromex.data.VersionUpdateInfo;
import com.belromex.data.model.MyOrderCountsInfo;
import com.belromex.inlife.model.JudageRedBagInfo;

import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpInputStreamListener;
import org.kymjs.kjframe.http.impl.HttpManager;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;

/**
 * Extends HttpManager only to reach its resolve helpers. Parameter key names differ between
 * endpoints that carry the same value, such as an SMS code sent as activation, code or
 * activationCode. Keys therefore have to be matched per method and not copied from a neighbour.
 */
public class UserManager extends HttpManager {
     /**
      * Returns the one instance held by SingletonHolder. The JVM runs the holder's static
      * initialiser once, on the first access to INSTANCE, so construction waits until the first
      * call and every caller then gets the same object.
      */
     public static final UserManager getInstance() {
        return UserManager.SingletonHolder.INSTANCE;
    }
    /**
     * Nested holder: it is not initialised while UserManager alone is loaded, so the instance
     * exists only once getInstance has been called.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    /**
     * Posts the three credentials as form parameters under the keys username, password and
     * captcha. The reply is typed as LoginResultOkInfo, the same type userQuickLogin and
     * userQuickLoginHasRegister use, so one handler can serve all three logins.
     */
    public void userLogin(String id,String password,String captcha, final HttpPostListener<LoginResultOkInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", id);
        map.put("password", password);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/login", "post",map, LoginResultOkInfo.getInfo(), listener);
    }
    /**
     * Unlike the form-based logins, mdataStr is sent unchanged as a JSON body through
     * jsonResolveEntity, so the caller must pass an already serialised object.
     */
    public void userWxLogin(String mdataStr, final HttpPostListener<WxResultInfo> listener) {
        jsonResolveEntity("https://api.mall.example/user/wechat/callback/object",mdataStr,WxResultInfo.getInfo(),listener);
    }
    /**
     * Sends unionId together with the mobile number, the SMS code under the key code, and the
     * captcha. Note the key code here, whereas userCheckActivation sends its code under
     * activation.
     */
    public void userQuickLogin(String unionId,String mobile,String code,String captcha, final HttpPostListener<LoginResultOkInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("unionId", unionId);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/register/quick", "post",map, LoginResultOkInfo.getInfo(), listener);
    }

    /**
     * The argument named activation is sent under the key code, matching userQuickLogin and not
     * userCheckActivation. No unionId is sent, which is the only difference from userQuickLogin
     * apart from the path.
     */
    public void userQuickLoginHasRegister(String mobile,String activation,String captcha, final HttpPostListener<LoginResultOkInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("code", activation);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/login/mobile", "post",map, LoginResultOkInfo.getInfo(), listener);
    }

    /**
     * Single-field GET that puts the mobile number in the query. The reply uses
     * RegisterResultInfo, the type shared by the SMS and registration calls that follow.
     */
    public void userValidate(String mobile,final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        resolveEntity("https://api.mall.example/user/mobile/validate", "get",map, RegisterResultInfo.getInfo(), listener);
    }
    /**
     * Argument names and keys differ here: mobile travels as name and activation as password.
     * Renaming an argument therefore does not change what the server receives.
     */
    public void userWxBind(String unionId,String mobile,String activation, final HttpPostListener<WxBindResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("unionId", unionId);
        map.put("name", mobile);
        map.put("password", activation);
        resolveEntity("https://api.mall.example/user/wechat/bind", "post",map, WxBindResultInfo.getInfo(), listener);
    }
    /**
     * Unlike userWxBind, this sends separate name and mobile keys, and the code argument goes out
     * under the key activation.
     */
    public void userWxBindNew(String name,String unionId,String mobile,String password,String code, final HttpPostListener<WxBindResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("unionId", unionId);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("activation", code);
        resolveEntity("https://api.mall.example/user/wechat/register", "post",map, WxBindResultInfo.getInfo(), listener);
    }

    /**
     * Sends the same three keys as userActivation_send_hasaccount. Only the path differs, ending
     * in /register here. type is passed through as given.
     */
    public void userActivation_send(String mobile,String type,String captcha, final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/sms/send/register", "get",map, RegisterResultInfo.getInfo(), listener);

    }
    /**
     * Same parameters as userActivation_send, but posted to the plain sms/send path.
     */
    public void userActivation_send_hasaccount(String mobile,String type,String captcha, final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/sms/send", "get",map, RegisterResultInfo.getInfo(), listener);

    }

     /**
      * The code argument is sent under the key activation. The same mobile and type values used
      * for the send call are expected alongside it.
      */
     public void userCheckActivation(String code,String mobile,String type,final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activation", code);
        map.put("mobile", mobile);
         map.put("type", type);
        resolveEntity("https://api.mall.example/user/sms/check", "get",map, RegisterResultInfo.getInfo(), listener);

    }
    /**
     * userId is sent under the key name, next to mobile and the new password, as a POST.
     */
    public void userSetPassword(String userId,String mobile,String pwd,final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", userId);
        map.put("mobile", mobile);
        map.put("password", pwd);
        resolveEntity("https://api.mall.example/user/register/mobile", "post",map, RegisterResultInfo.getInfo(), listener);

    }

    /**
     * Posts only name and password. The map carries no mobile or account id.
     */
    public void userCompele(String nick,String pwd,final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", nick);
        map.put("password", pwd);
        resolveEntity("https://api.mall.example/user/register/quick/complete", "post",map, RegisterResultInfo.getInfo(), listener);
    }

    /**
     * Uses newPassword and activationCode as keys, unlike userCheckActivation's activation, and
     * adds the captcha value.
     */
    public void userReSetPassword(String phone,String password,String code,String captcha, final HttpPostListener<RegisterResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("newPassword", password);
        map.put("activationCode", code);
        map.put("captcha", captcha);
        resolveEntity("https://api.mall.example/user/password/reset_by_mobile", "post",map, RegisterResultInfo.getInfo(), listener);

    }
    /**
     *
     * 显示用户用户信息接口
     * @param listener
     */
    public void userInfo( final HttpPostListener<AccountInfo> listener) {

        // Passes null instead of an empty map. How null and empty parameter maps differ is decided
        // inside resolveEntity.
        resolveEntity("https://api.mall.example/account", "get", null, AccountInfo.getInfo(), listener);
    }
    /**
     *
     * 显示用户现存收货地址接口
     * @param listener
     */
    public void getAddress( final HttpPostListener<AddressInfoList> listener) {
        // Sends an empty parameter map. The reply type AddressInfoList is the list shape;
        // setAddress's reply uses ResultAddress instead.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/buyer/addresses", "get",params, AddressInfoList.getInfo(), listener);
    }

    /**
     *
     * 删除收货地址接口
     * @param id
     * @param listener
     */
    public void deleteAddress(String id, final HttpPostListener<ResultDate> listener) {
        // The id is concatenated into the path as given, so it must already be URL-safe. The verb
        // string is delete.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/buyer/addresses/"+id, "delete",params, ResultDate.getInfo(), listener);
    }
    /**
     * 新建收货地址接口
     * @param mdataStr
     * @param listener
     */
    public void setAddress(String mdataStr, final HttpPostListener<ResultAddress> listener) {
        // Sends mdataStr as the JSON body. Creating an address therefore takes a serialised object
        // and not form keys.
        jsonResolveEntity("https://api.mall.example/buyer/addresses",mdataStr, ResultAddress.getInfo(), listener);
    }
    /**
     * 设置默认地址接口
     * @param addressId
     * @param listener
     */
    public void setDefaultAddress(String addressId,HttpPostListener listener){
        // Uses resolveVoid with an untyped listener, so no reply type is attached. The address id
        // sits in the path just before /default.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveVoid("https://api.mall.example/buyer/addresses/"+addressId+"/default","post",params,listener);
    }
      /**
     *
     * 显示物流接口
     * @param pchaseOrderId
     * @param listener
     */
    public void getLogistics(String pchaseOrderId, final HttpPostListener<LogisticsInfo> listener) {
        // The purchase order's serial number is appended directly to the path. Nothing goes in the
        // parameter map.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/delivery/findDeliveryOrderByPurchaseSerialNumber/"+pchaseOrderId, "get", params, LogisticsInfo.getInfo(), listener);

    }
     /**
     *
     * 显示已添加收藏的店铺及店铺信息
     * @param listener
     */

  public void getMyCollectionBrand(String lastUpdateAt, final HttpPostListener<CollectionShopInfo> listener) {
      // Builds the lastUpdatedAt query value by hand, because the URL is assembled as a string and
      // a raw space cannot go into it.
      String str = "";
      // A null or empty lastUpdateAt leaves str empty, so the request ends in lastUpdatedAt= with
      // no value.
      if (lastUpdateAt!=null&&lastUpdateAt.length()>0){
          String[] a_last = lastUpdateAt.split(" ");

          // Only when the value splits on a space into two or more pieces are the first two joined
          // with %20. For example, "x y" becomes "x%20y". A value with no space also leaves str
          // empty.
          if(a_last.length>1){
            str=a_last[0]+"%20"+a_last[1];
          }
      }

        // The parameter map is null because the only parameter already sits in the hand-built
        // query string.
        resolveEntity("https://api.mall.example/buyer/favorite/shop/paging?lastUpdatedAt="+str,"get", null, CollectionShopInfo .getInfo(), listener);
    }
    /**
     *
     * 显示已添加收藏的商品及商品信息
     * @param listener
     */

    public void getMyCollectionItem(String lastUpdateAt, final HttpPostListener<ItemCollectionInfo> listener) {
        // Same encoding as getMyCollectionBrand: the first two space-separated pieces are joined
        // with %20, and anything else yields an empty value.
        String str = "";
        if (lastUpdateAt!=null&&lastUpdateAt.length()>0){
            String[] a_last = lastUpdateAt.split(" ");

            if(a_last.length>1){
                str=a_last[0]+"%20"+a_last[1];
            }
        }

        // Appends the encoded value to the items path and passes no parameter map.
        resolveEntity("https://api.mall.example/buyer/favorite/items?lastUpdatedAt="+str, "get",null, ItemCollectionInfo.getInfo(), listener);
    }
    /**
     *
     * 取消已收藏店铺接口
     * @param ids
     * @param listener
     */
    public void deleteCollectionShop(String ids, final HttpPostListener listener) {

        // resolveJson gives the listener raw JSON, not a typed entity. The ids go into the path,
        // and the verb is get even though this cancels a favourite.
        resolveJson("https://api.mall.example/item/shop/"+ids+"/favorite_cancel","get", null, listener);
    }
    /**
     *
     * 取消已收藏品牌接口
     * @param ids
     * @param listener
     */
    public void deleteCollectionBrand(String ids, final HttpPostListener listener) {

        // The ids go into the query string as given. Callers must pass them already formatted as
        // the server expects.
        resolveJson("https://api.mall.example/buyer/favorite/brand/batchDelete?ids="+ids,"get", null, listener);
    }
    /**
     *
     * 删除已收藏产品接口
     * @param ids
     * @param listener
     */
    public void deleteCollectionItem(String ids, final HttpPostListener listener) {

        // Same favourites path as getMyCollectionItem, with the delete verb and the ids in the
        // query string.
        resolveJson("https://api.mall.example/buyer/favorite/items?ids=" +ids, "delete",null, listener);
    }

     /**
     * 添加商品收藏接口
     *
     * @param itemId
     *            商品Id
     */
    public void addProductFavorite(String itemId, final HttpPostListener<ResultDate> listener) {
        // Posts to the /favorite path segment, while addProductFavorites uses /favorites. The two
        // are separate endpoints despite sharing one Javadoc.
        HashMap<String, String> params = new HashMap<String, String>();

        resolveEntity("https://api.mall.example/item/items/" + itemId + "/favorite", "get", params,
                ResultDate.getInfo(), listener);

    }
    /**
     * 添加商品收藏接口
     *
     * @param itemId
     *            商品Id
     */
    public void addProductFavorites(String  itemId, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Identical to addProductFavorite except for the trailing /favorites path segment.
        resolveEntity("https://api.mall.example/item/items/" +itemId + "/favorites", "get", params,
                ResultDate.getInfo(), listener);

    }
    /**
     * 取消商品收藏接口
     *
     * @param itemId
     *            商品Id
     */
    public void cancelProductFavorite(String itemId, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Cancelling uses the get verb with a /favorite_cancel suffix, mirroring the shop cancel
        // in deleteCollectionShop.
        resolveEntity("https://api.mall.example/item/items/" + itemId + "/favorite_cancel", "get",
                params,ResultDate.getInfo(), listener);
    }
    /**
     * 是否已收藏商品
     *
     * @param itemId
     *            商品Id
     */
    public void isProductFavorite(String itemId,  final HttpPostListener listener) {
        // itemId is sent twice, once in the path and once as the itemId parameter. The listener is
        // untyped, though ResultDate.getInfo() is still passed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemId", itemId);
        resolveEntity("https://api.mall.example/item/items/" + itemId + "/is_favorite", "get",
                params, ResultDate.getInfo(), listener);
    }

    /**
     * 获取红包数据接口
     * @param listener
     */
    public void getLuckeyMoney(HashMap<String, String> params,final HttpPostListener<LuckMoneyListInfo> listener){
        // The caller's map goes through as given, so any paging or filter keys are chosen by the
        // caller.
        resolveEntity("https://api.mall.example/buyer/red_bags","get",params, LuckMoneyListInfo.getInfo(), listener);
    }
    /**
     * 获取红包数目接口
     * @param listener
     */
    public void getLuckeyMoneyCounts(final HttpPostListener<LuckyMoneyCountInfo> listener){
        // Sends an empty map and reads only the count. It pairs with getLuckeyMoney, which fetches
        // the list itself.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/buyer/red_bags/count","get",params, LuckyMoneyCountInfo.getInfo(), listener);
    }
     /**
     * 获取地区信息接口
     * @param listener
     */
    public void getAllRegion(HashMap<String, String> params,final HttpPostListener<RegionInfo> listener){
        // The path is fixed at CN and level 3. getNextRegion builds the same path shape from a
        // parent and a level supplied by the caller.
        resolveEntity("https://api.mall.example/delivery/CN/children/3","get",params, RegionInfo.getInfo(), listener);
    }
     /**
     * 更新用户头像接口
     * @param params
     * @param listener
     */
    public void uptUserHeadImage(HashMap<String, String> params,final HttpPostListener<ResultDate> listener){
        // Posts the caller's map as given. The image data and its key name come from the caller.
        resolveEntity("https://api.mall.example/accounts/img","post",params, ResultDate.getInfo(), listener);
    }
     /**
     * 获取个人用户信息接口
     * @param params
     * @param listener
     *
     */
    public void getUserInfo(HashMap<String, String> params,final HttpPostListener<UserAccountInfo> listener){
        // Sends the caller's map as GET parameters. The reply type is UserAccountInfo, unlike
        // userInfo's AccountInfo from the bare /account path.
        resolveEntity("https://api.mall.example/account/accounts","get",params, UserAccountInfo.getInfo(), listener);
    }
    /**
     * 获取各个订单状态数量
     * @param params
     * @param listener
     */
    public void getOrderCounts(HashMap<String, String> params,final HttpPostListener<MyOrderCountsInfo> listener){
        // Passes the caller's map through as given and reads per-status counts as
        // MyOrderCountsInfo.
        resolveEntity("https://api.mall.example/trade/order/order/counts","get",params, MyOrderCountsInfo.getInfo(), listener);
    }
    /***
     * 确认收货
     */
    public void confirmOrder(String saId,final HttpPostListener<ResultDate> listener){
        // The order id goes under the key id on a GET. Compare getOrderIsDisputeIn, which uses
        // purchaseOrderId on the same confirm path.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",saId);
        resolveEntity("https://api.mall.example//trade/order/confirm","get",params, ResultDate.getInfo(), listener);
    }

    /**
     * 版本更新
     */
    public void versionUpdate(final HttpPostListener<VersionUpdateInfo> listener){
        HashMap<String, String> params = new HashMap<String, String>();
        // The update data is read from a fixed .html fragment path but parsed as
        // VersionUpdateInfo. It takes no parameters.
        resolveEntity("https://api.mall.example/cms/fragments/mobile/android/versionUpdate.html","get",params, VersionUpdateInfo.getInfo(), listener);
    }
    /**
     * 获取退款原因列表
     * @param orderId
     * @param type
     * @param listener
     */
    public void getDisputeReasonList(String orderId,int type,final HttpPostListener<RefundReasonInfo>listener){
        // The int type is turned into text by appending it to an empty string, so type 2 is sent
        // as "2". The orderId argument goes out as orderItemId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderItemId",orderId );
        params.put("type",type+"");
        resolveEntity("https://api.mall.example/buyer/dispute_reasons","get",params, RefundReasonInfo.getInfo(), listener);
    }
    /**
     * 提交退款申请
     * @param params
     * @param listener
     */
    public void submitRefundApplication(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        // Posts the caller's map as a new dispute order. The fields come entirely from the caller.
        resolveEntity("https://api.mall.example/buyer/dispute_orders","post",params, ResultDate.getInfo(), listener);
    }
    /**
     * 上传退款图片
     * @param params
     * @param listener
     */
    public void uploadDisputeImage(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        // Posts the caller's image map to the dispute_images path. submitRefundApplication uses a
        // separate path.
        resolveEntity("https://api.mall.example/buyer/dispute_images","post",params, ResultDate.getInfo(), listener);
    }
    /***
     * 上传反馈图片
     * @param params
     * @param listener
     */
    public void uploadFeedBackImage(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {//平台反馈上传图片接口
        // Same shape as uploadDisputeImage, but targets the feedback images path.
        resolveEntity("https://api.mall.example/buyer/feedbacks/imgs","post",params, ResultDate.getInfo(), listener);
    }
     /**
     * 提交coment评论意见
     * @param params
     * @param listener
     */
    public void disputeCommentSave(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {//提交coment评论意见接口
        // Posts the caller's map as a dispute comment and reads back ResultDate.
        resolveEntity("https://api.mall.example/buyer/dispute_comments","post",params, ResultDate.getInfo(), listener);
    }
    /**
     * 提交平台意见反馈
     * @param params
     * @param listener
     */
    public void disputeFeedBackSave(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        //提交平台意见反馈接口
        resolveEntity("https://api.mall.example/buyer/feedbacks","post",params, ResultDate.getInfo(), listener);
    }
    /**
     * 显示费用接口
     * @param params
     * @param listener
     */
    public void disputeOrderTotal(HashMap<String, String> params, final HttpPostListener<RefundDisputeTotalInfo> listener) {//显示费用接口
        // GET with the caller's map, returning the fee figures as RefundDisputeTotalInfo.
        resolveEntity("https://api.mall.example/buyer/dispute_orders/fee","get",params, RefundDisputeTotalInfo.getInfo(), listener);
    }
    /**
     * 修改页面信息接口
     * @param params
     * @param listener
     */
    public void disputeOrderEdit(HashMap<String, String> params, final HttpPostListener<DisputeOrdereditInfo> listener) {//修改页面信息接口
        // Only disputeNo is read from params. The map itself is not sent, which is why null goes
        // to resolveEntity. params must be non-null, or get throws a NullPointerException. If
        // disputeNo is absent, the path contains the text null.
        String disputeNo=params.get("disputeNo");
        resolveEntity("https://api.mall.example/buyer/dispute_orders/"+disputeNo+"/edit","get", null, DisputeOrdereditInfo.getInfo(), listener);
    }
    /**
     * 提交修改信息接口
     * @param params
     * @param listener
     */
    public void disputeOrderUpdate(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        // disputeNo names the dispute in the path; the whole map goes as the PUT's parameters.
        String disputeNo=params.get("disputeNo");
        resolveEntity("https://api.mall.example/buyer/dispute_orders/"+disputeNo,"put", params, ResultDate.getInfo(), listener);
    }
    /**
     * 获取新建申诉单信息接口
     * @param params
     * @param listener
     */
    public void getDisputeOrderGenerator(HashMap<String, String> params, final HttpPostListener<DisputeOrderGenerate> listener) {
        // Passes the caller's map as GET parameters to fetch the data for a new dispute form.
        resolveEntity("https://api.mall.example/buyer/dispute_orders/new","get", params, DisputeOrderGenerate.getInfo(), listener);
    }

    /**
     * 判断订单是否存在申诉单
     * @param purChaserOrderId
     * @param listener
     */
    public void getOrderIsDisputeIn(String purChaserOrderId, final HttpPostListener<ResultDate> listener){
        // The purchase order id goes under the key purchaseOrderId, while confirmOrder sends its
        // id under the key id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("purchaseOrderId",purChaserOrderId);
        resolveEntity("https://api.mall.example/trade/order/confirm/isDisputeIn","get", params, ResultDate.getInfo(), listener);
    }

     /**
     * 领取红包控制器
     * @param uuid
     * @param type
     * @param listener
     */
    public void addRedBag(String uuid,String type, final HttpPostListener<HomeRedBagInfo> listener) {
        // The uuid goes into the path and type into the query. The 985 overload with the same name
        // uses a different path without activities/ and a different listener type.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        resolveEntity("https://api.mall.example/activity/activities/redbags/" + uuid + "/receive", "get", map,
                HomeRedBagInfo.getInfo(), listener);
    }
    /**
     * 判断用户是否领取过红包.
     *
     * @param uuid
     *            红包Id
     * @param type
     *            类型
     * @param listener
     *            回调接口
     */
    public void judgeRedBag(String uuid,String type, final HttpPostListener<ResultDate> listener) {
        // Same path as addRedBag without the /receive suffix, so it only reads the state. type is
        // still sent as a parameter.
        HashMap<String, String> req = new HashMap<>();
        req.put("type", type);

        this.resolveEntity("https://api.mall.example/activity/activities/redbags/" + uuid,
                "get", req, ResultDate.getInfo(), listener);
    }
    /**
     *
     * 查看积分
     * @param listener
     */
    public void getPointData(String type,String pageNum, final HttpPostListener<PointsResultInfo> listener) {

        // type and pageNum both go as strings. Paging is by page number, unlike the time-based
        // lastUpdatedAt cursor of the favourites lists.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("pageNum", pageNum);

        resolveEntity("https://api.mall.example/buyer/points", "get",params, PointsResultInfo.getInfo(), listener);
    }
    /**
     *
     * 查看物流
     * @param packageSerialNumber
     * @param listener
     */
    public void getPackageLogistics(String packageSerialNumber, final HttpPostListener<ParcelLogisticsInfo> listener) {

        // The package serial number is appended to the path, distinct from getLogistics's purchase
        // order serial.
        HashMap<String, String> params = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/trade/order/delivery/"+packageSerialNumber, "get",params, ParcelLogisticsInfo.getInfo(), listener);
    }
      /**
     * 判断用户是否设置了提醒.
     *
     * @param objectId
     *            商品Id
     * @param actId
     *            活动Id
     * @param listener
     *            回调接口
     */
    public void getIsRemind(String objectId, String actId, final HttpPostListener<ResultDate> listener) {
        // Both ids are in the path and the map stays empty. The /is_remind suffix is what
        // separates this from setRemind and cancelRemind.
        HashMap<String, String> req = new HashMap<>();

        this.resolveEntity("https://api.mall.example/item/items/" + objectId + "/activities/" + actId
                + "/is_remind", "get", req, ResultDate.getInfo(), listener);
    }
     /**
     * 设置提醒.
     *
     * @param objectId
     *            商品Id
     * @param actId
     *            活动Id
     * @param channels
     *            渠道
     *            String
     * @param listener
     *            回调接口
     */
    public void setRemind(String objectId, String channels, String actId,
                          final HttpPostListener<ResultDate> listener) {
        // The argument order is objectId, channels, actId, unlike getIsRemind and cancelRemind,
        // which take objectId then actId. Swapping the two strings in a call compiles but sends
        // the wrong ids.
        HashMap<String, String> req = new HashMap<>();
        req.put("channels", channels);

        this.resolveEntity("https://api.mall.example/item/items/" + objectId + "/activities/" + actId
                + "/remind", "get", req, ResultDate.getInfo(), listener);
    }

     /**
     * 取消提醒.
     *
     * @param objectId
     *            商品ID
     * @param actId
     *            活动ID
     * @param listener
     *            回调接口
     */
    public void cancelRemind(String objectId, String actId, final HttpPostListener<ResultDate> listener) {
        // Same path as setRemind with /cancel instead of /remind, and no channels parameter.
        HashMap<String, String> req = new HashMap<>();

        this.resolveEntity("https://api.mall.example/item/items/" + objectId + "/activities/" + actId
                        + "/cancel", "get", req, ResultDate.getInfo(),
                listener);
    }


    /***
     * 得到消息通知配置
     */
    public void getNoticeConfig(final HttpPostListener<MessageSettingInfo> listener) {
        // Reads the notification settings as MessageSettingInfo. setNoticeConfig posts changes to
        // the same configs/notice resource.
        HashMap<String,String> params = new HashMap<String,String>();
        resolveEntity("https://api.mall.example//app/configs/notice", "get", params, MessageSettingInfo.getInfo(), listener);
    }
    /***
     * 更新消息通知配置
     * @param params
     * @param listener
     */
    public void setNoticeConfig(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        // Posts the caller's map as the new settings. Its keys should match the fields read by
        // getNoticeConfig.
        resolveEntity("https://api.mall.example/app/configs/notice", "post", params, ResultDate.getInfo(), listener);
    }
    /***
     * 得到客服常见问题
     * @param keyWords
     * @param listener
     */
    public void getCustomData(String keyWords, final HttpPostListener<CustomResultInfo> listener) {
        // keyWords is sent under the singular key keyword.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyWords);
        resolveEntity("https://api.mall.example/buyer/custom/questions", "get",map, CustomResultInfo.getInfo(), listener);
    }
    /***
     * 得到消息首页详细信息
     * @param systemTime
     * @param deliveryTime
     * @param sellTime
     * @param assetsTime
     * @param listener
     */
    public void messageReadAll(String systemTime,String deliveryTime,String sellTime, String assetsTime, final HttpPostListener<AllMessageInfo> listener) {
        // Sends one time value per message category: system, delivery, sell and assets. These
        // match the four type-specific calls below.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("systemTime", systemTime);
        map.put("deliveryTime", deliveryTime);
        map.put("sellTime", sellTime);
        map.put("assetsTime", assetsTime);
        resolveEntity("https://api.mall.example/buyer/messages/types", "get",map, AllMessageInfo.getInfo(), listener);
    }
    /***
     * 得到消息数目
     * @param listener
     */
    public void messageCountAll( final HttpPostListener<MessageAllCount> listener) {
        // Empty map; this reads only the totals as MessageAllCount.
        HashMap<String, String> map = new HashMap<String, String>();
        resolveEntity("https://api.mall.example/buyer/messages/counts", "get",map, MessageAllCount.getInfo(), listener);
    }
    /***
     * 系统消息
     * @param time
     * @param listener
     */
    public void getTypeSystemMessage(String time, final HttpPostListener<MessageTypeNoticeInfo> listener) {
        // The category number is fixed in the path: 1 here for system, then 2 delivery, 3 sell and
        // 4 asset in the next three methods. time is the only parameter.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", time);

        resolveEntity("https://api.mall.example/buyer/messages/types/1", "get",map, MessageTypeNoticeInfo.getInfo(), listener);
    }
    /***
     * 物流消息
     * @param time
     * @param listener
     */
    public void getTypeDeliveryMessage(String time, final HttpPostListener<MessageTypeDeliveryInfo> listener) {
        // Same request as getTypeSystemMessage but with category 2 in the path and a
        // delivery-typed reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", time);
        resolveEntity("https://api.mall.example/buyer/messages/types/2", "get",map, MessageTypeDeliveryInfo.getInfo(), listener);
    }
    /**
     * 售卖消息
     * @param time
     * @param listener
     */

    public void getTypeSeelMessage(String time, final HttpPostListener<MessageTypeSeelInfo> listener) {
        // Category 3 in the path, with the reply typed as MessageTypeSeelInfo.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", time);
        resolveEntity("https://api.mall.example/buyer/messages/types/3", "get",map, MessageTypeSeelInfo.getInfo(), listener);
    }
    /**
     * 资产消息
     * @param time
     * @param listener
     */
    public void getTypeAssetMessage(String time, final HttpPostListener<MessageTypeAssetInfo> listener) {
        // Category 4 in the path, with the reply typed as MessageTypeAssetInfo.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", time);
        resolveEntity("https://api.mall.example/buyer/messages/types/4", "get",map, MessageTypeAssetInfo.getInfo(), listener);
    }
    /**
     * 验证用户昵称是否重复
     */
    public void checkNickName(String name,final HttpPostListener<ResultDate> listener){
        // The name argument is sent under the key nickName.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickName", name);
        resolveEntity("https://api.mall.example/buyers/nickname/check","get",map, ResultDate.getInfo(), listener);
    }
    /**
     * 获取用户信息
     */
    public void getBuyerInfo(final HttpPostListener<BuyerInfo> listener){
        // Passes no parameters. The buyer profile comes back as BuyerInfo.
        resolveEntity("https://api.mall.example/buyers","get", null, BuyerInfo.getInfo(), listener);
    }
    /**
     * 个人信息编辑保存
     */
    public void updateFrofile(String nickName,String sex,String birthday,String homeAddress,String residence,final HttpPostListener<ResultDate> listener){
        // Posts the five profile fields as strings. Each key is always put, so a null argument is
        // still present in the map as a null value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickName",nickName);
        map.put("sex",sex);
        map.put("birthday",birthday);
        map.put("homeAddress",homeAddress);
        map.put("residence",residence);
        resolveEntity("https://api.mall.example/buyers/profile","post",map, ResultDate.getInfo(), listener);
    }
    /*修改绑定手机号*/
    /**
     * 发送验证码
     */
    public void sendMobileActivation(String mobile,String type,String captcha,final HttpPostListener<ResultDate> listener){
        // Same three keys as userActivation_send_hasaccount, but on the buyer sms path and with a
        // ResultDate reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile",mobile);
        map.put("type",type);
        map.put("captcha",captcha);
        resolveEntity("https://api.mall.example/buyer/sms/send","get",map, ResultDate.getInfo(), listener);
    }
    /**
     * 输入验证码，验证手机号
     */
    public void checkMobile(String activation,String type,String captcha,final HttpPostListener<ResultDate> listener){
        // The code goes under activation, as in userCheckActivation, with type and captcha but no
        // mobile.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activation",activation);
        map.put("type",type);
        map.put("captcha",captcha);
        resolveEntity("https://api.mall.example/buyer/sms/authorize","get",map, ResultDate.getInfo(), listener);
    }
    /**
     * 输入验证码绑定新手机号
     */
    public void updatebyorigin(String activation,String mobile,String type,String captcha,final HttpPostListener<ResultDate> listener){
        // Carries both the code and the new mobile number, sent as a GET.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activation",activation);
        map.put("mobile",mobile);
        map.put("type",type);
        map.put("captcha",captcha);
        resolveEntity("https://api.mall.example/buyer/mobile/update_by_origin","get",map, ResultDate.getInfo(), listener);
    }
    /**
     * 设置密码
     */
    public void updatePassword(String newPassword,String activationCode,String type,String captcha,final HttpPostListener<ResultDate> listener){
        // Uses the same newPassword and activationCode keys as userReSetPassword, but sends type
        // instead of mobile and targets the buyer path.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("newPassword",newPassword);
        map.put("activationCode",activationCode);
        map.put("type",type);
        map.put("captcha",captcha);
        resolveEntity("https://api.mall.example/buyer/password/update_by_mobile","post",map, ResultDate.getInfo(), listener);
    }

    /**
     * 获取红包信息
     */
    public void getRedBag(final HttpPostListener<RedBagInfo> listener){
        // Reads a fixed .html fragment as RedBagInfo, with no parameters.
        resolveEntity("https://api.mall.example/cms/fragments/mobile/user/register/redpacket.html","get",null, RedBagInfo.getInfo(), listener);
    }

    /**
     * 获取系统消息详情根据ID
     */
    public void getSystemById(String id,final HttpPostListener<MessageSystem> listener){
        HashMap<String, String> map = new HashMap<String, String>();
        // The message id is appended to the path and the map stays empty.
        resolveEntity("https://api.mall.example/buyer/messages/"+id,"get",map, MessageSystem.getInfo(), listener);
    }
    /**
     * 保存手机信息.
     *
     * @param params
     *            手机数据参数
     * @param listener
     *            回调
     */
    public void saveMobileInfo(String params, final HttpPostListener<ResultDate> listener) {
        // Sends params as a raw JSON body through jsonResolveEntity, despite the parameter name.
        this.jsonResolveEntity("https://api.mall.example/app/data/mobile",params, ResultDate.getInfo(), listener);

    }
    /**
     * 显示浏览记录
     * @param params
     * @param listener
     */

    public void getBrowseRecord(String params, final HttpPostListener<BrowseRecordInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The params string is sent as lastViewAt, the cursor for the record list.
        map.put("lastViewAt", params);
        resolveEntity("https://api.mall.example/buyer/browse_records", "get",map, BrowseRecordInfo.getInfo(), listener);
    }
    /**
     * 删除浏览记录
     * @param params
     * @param listener
     */

    public void deleteBrowseRecord(String params, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Same path as getBrowseRecord with the delete verb. The ids go in one string under
        // itemIds.
        map.put("itemIds", params);
        resolveEntity("https://api.mall.example/buyer/browse_records", "delete",map, ResultDate.getInfo(), listener);
    }
    /**
     * 设置用户昵称
     * @param nick
     * @param listener
     */
    public void setUserName(String nick, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Posts the nickname under name. checkNickName sends its value under nickName.
        map.put("name", nick);
        resolveEntity("https://api.mall.example/buyers/name", "post",map, ResultDate.getInfo(), listener);
    }
    /**
     * 启动数据统计上传
     * @param id
     * @param listener
     */
    public void appStart(String id, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uniqueKey", id);
        // The path is built from two literals joined together. Only uniqueKey is sent.
        resolveEntity("https://api.mall.example/app/data"+"/start", "post",map, ResultDate.getInfo(), listener);
    }
    /**
     * 注册数据统计上传
     * @param params
     * @param id
     * @param listener
     */
    public void collectData(String params, String id, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The params argument is sent under the key accountId, together with uniqueKey.
        map.put("accountId", params);
        map.put("uniqueKey", id);
        resolveEntity("https://api.mall.example/app/data"+"/register", "post",map, ResultDate.getInfo(), listener);
    }
    /**
     * 优惠券列表
     * @param listener
     */
    public void couponList(String label,String pageNum,String lastReceiveTime,String lastId, final HttpPostListener<CouponsResultInfo> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // label goes out under the key status. lastReceiveTime and lastId go alongside pageNum, so
        // both a page number and a cursor are sent.
        map.put("status", label);
        map.put("lastReceiveTime",lastReceiveTime);
        map.put("lastId",lastId);
        map.put("pageNum",pageNum);
        resolveEntity("https://api.mall.example/buyer/coupons", "get",map, CouponsResultInfo.getInfo(), listener);
    }
    /**
     * 优惠券删除某一项
     * @param listener
     */
    public void couponDelItem(String couponId, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A single coupon id is sent under the plural key ids on the shared coupons path, with the
        // delete verb.
        map.put("ids", couponId);
        resolveEntity("https://api.mall.example/buyer/coupons", "delete",map, ResultDate.getInfo(), listener);
    }
    /**
     * 上传app持续时间
     * @param params
     * @param listener
     */
    public void collectMobileDuration(String params, String id, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // params carries the duration value and id goes under the key uniqueKey, matching
        // appStart.
        map.put("duration", params);
        map.put("uniqueKey", id);
        resolveEntity("https://api.mall.example/app/data"+"/duration", "post",map, ResultDate.getInfo(), listener);
    }
    /**
     * 上传页面数据
     * @param lisenter
     */
    public void collecMobileData(String url,String act_type,String ref,String domain,String os,String bro,String code,String source,String acc, final HttpPostListener<ResultDate> lisenter) {
        // Maps the short argument names to the server's keys, for example act_type to action_type
        // and bro to browser.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url",url);
        map.put("action_type",act_type);
        map.put("referrer",ref);
        map.put("domain",domain);
        map.put("os",os);
        map.put("browser",bro);
        map.put("visitorcode",code);
        map.put("source_type",source);
        map.put("account_id",acc);
        // Serialises the map with Gson into a JSON string and posts it to a separate stream host.
        // The reply stays as JSON, via jsonResolveJson.
        jsonResolveJson("https://stream.mall.example/foo/visit", new Gson().toJson(map),lisenter);
    }

    /***
     * 获取图形验证码
     * @param listener
     */
    public void getCaptChaImg(final HttpInputStreamListener listener){
        // Uses resolveInputSteam, so the listener receives the image as a stream and not as parsed
        // data.
        resolveInputSteam("https://api.mall.example/user/captcha","get",null,listener);
    }
    /**
     * 获取分享的ToKen
     * @param params
     * @param listener
     */
    public void getShareToken(String params, final HttpPostListener<ResultDate> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountId", params);
        // Posts to a different host from the other account calls, with the account id under
        // accountId.
        resolveEntity("https://app.mall.example/promotionRule/getShare", "post",map, ResultDate .getInfo(), listener);
    }

    /**
     *
     * 显示下一级地址
     * @param parent
     * @param level
     * @param listener
     */
    public void getNextRegion(String parent,String level, final HttpPostListener<RegionInfo> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // parent and level are both placed in the path. getAllRegion is this call with CN and 3
        // fixed.
        resolveEntity("https://api.mall.example/delivery/"+parent+"/children/"+level,"get", params, RegionInfo .getInfo(), listener);

    }

    /*--------------------订单列表------------------------------*/

    /* 我的订单 - 点评 */

    /**
     * 是否点评
     */
    public void getOrderSeeEvaluate(String orderNo,final HttpPostListener<OrderSeeEvaluateInfo> listener) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The order number is placed in the path, and the map stays empty.
        resolveEntity("https://api.mall.example/evaluation/evaluations/" + orderNo
                        + "/evaluated", "get", paramsMap, OrderSeeEvaluateInfo.getInfo(),
                listener);
    }

    /*--------------------以下接口由页面调用, 与上面同一主机和路径风格------------------------------*/

    /**
     * 验证码方式(图形/滑块), reply in the {success, data} envelope
     */
    public void getCaptchaType(HttpPostAdapterListener<CaptchaInfo> listener) {
        // resolveResult takes a Class instead of a getInfo() value and an HttpPostAdapterListener,
        // with the trailing 0 passed as given.
        resolveResult("https://api.mall.example/user/captcha/type", "get", null, CaptchaInfo.class, 0, listener);
    }

    /**
     * 设置微信号
     */
    public void updateWx(String wechat, final HttpPostListener listener) {
        // Posts the id under the key wechat and returns raw JSON through resolveJson.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("wechat", wechat);
        resolveJson("https://api.mall.example/accounts/wechat", "post", params, listener);
    }

    /**
     * 申请平台介入. The caller's map (disputeNo, appeal, phone, reasonId, updatedAt, images) is
     * posted unchanged; disputeNo also names the dispute in the path.
     */
    public void disputePlatformIn(HashMap<String, String> params, final HttpPostListener<ResultDate> listener) {
        // If params lacks disputeNo, params.get returns null and the path contains the text null.
        resolveEntity("https://api.mall.example/buyer/dispute_orders/" + params.get("disputeNo") + "/platform", "post", params, ResultDate.getInfo(), listener);
    }

    /**
     * 退款单状态刷新: the disputeOrderUpdate request carrying the detail's updatedAt, with the reply
     * left as JSON (callers read "result").
     */
    public void disputeOrderUpdate(HashMap<String, String> params, String updatedAt, final HttpPostListener listener) {
        // Overloads the typed disputeOrderUpdate, but sends only updatedAt, not the caller's map,
        // and returns raw JSON through resolveJson. The map is still required, for its disputeNo.
        String disputeNo = params.get("disputeNo");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("updatedAt", updatedAt);
        resolveJson("https://api.mall.example/buyer/dispute_orders/" + disputeNo, "put", map, listener);
    }

    /**
     * 领取红包, reply in the {success, data} envelope (redBags)
     */
    public void addRedBag(String uuid, HttpPostAdapterListener<JudageRedBagInfo> listener) {
        // Overload of the earlier addRedBag: this path omits activities/ and sends no type
        // parameter, and the reply goes to an adapter listener as JudageRedBagInfo.
        resolveResult("https://api.mall.example/activity/redbags/" + uuid + "/receive", "get", null, JudageRedBagInfo.class, 0, listener);
    }

    /**
     * 红包是否可领, reply in the {success, data} envelope (isReceive)
     */
    public void judgeRedBag(String uuid, HttpPostAdapterListener<JudageRedBagInfo> listener) {
        // Same path shape as the overload above without /receive. It shares the JudageRedBagInfo
        // class with that overload's reply.
        resolveResult("https://api.mall.example/activity/redbags/" + uuid, "get", null, JudageRedBagInfo.class, 0, listener);
    }
}
