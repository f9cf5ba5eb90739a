/*
 * Turns a banner's jump type and key into a screen launch. goToIntent matches intentType against
 * the string constants and starts the matching Activity from the given context, putting key and
 * title into extras under the names each target reads. The INVITE and URLLOGIN types check
 * DataUtil.getLoginStatus(). When it is not 1, they start LoginActivity through RxActivityResult,
 * and the real target opens only if that result is RESULT_OK. The URL-style types share
 * intentToUrlActivity. goToCart reuses the same login-then-continue pattern for the cart screen.
 */
package com.belromex.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.belromex.activity.BeautyActivity
import com.belromex.activity.CollectionMeetActivity
import com.belromex.activity.InvitingFriendsActivity
import com.belromex.activity.LoginActivity
import com.belromex.activity.MallChangeVersionEntityMessageActivity
import com.belromex.activity.MallWelcomeFansGroupActivity
import com.belromex.activity.ProductSortActivity
import com.belromex.activity.SecondActivity
import com.belromex.activity.ShoppingStoreActivity
import com.belromex.activity.UrlActivity
import com.belromex.activity.WelcomeFansGroupActivity
import com.belromex.activity.WelcomeMallChangeVersionActivity
import com.belromex.activity.YingPanicBuyingActivity
import com.belromex.app.UrlConstants
import com.belromex.inlife.activity.InLifeMainActivity
import com.belromex.tools.DataUtil
import com.belromex.tools.StringUtils
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.StringUtil
import rx_activity_result2.RxActivityResult

/**
 * 首页Banner特卖活动的跳转
 */
object IntentManager {
    /**
     * Values matched in goToIntent. A type string equal to none of them, or a null type, falls
     * through the when and opens nothing.
     */
    const val SHAN = "shan" //闪付
    const val PAI = "pai"  //万人齐拍
    const val FEN = "fen"  //百万圈粉
    const val PIN = "pin" //百人集中客
    const val JING = "jing" //百万圈粉-您的商城
    const val MALL = "mall" //您的商城
    const val MIAO = "miao" //每日疯抢
    const val INLIFE = "inlife" //享在生活
    const val URLLOGIN = "urllogin"  //登录跳转
    const val STORE = "store" //店铺
    const val ITEM = "item" //商品
    const val CATEGORY = "category" //分类
    const val BRAND = "brand"   //品牌
    const val OFFLINESTORE = "offlinestore"  //线下实体店
    const val MEIZHUANG = "meizhuang" //美妆
    const val CHOUJIANG = "choujiang"//抽奖
    const val INVITE = "invite"//邀请
    const val URL = "url"  //URL跳转
    const val PINTUAN = "pintuan"//拼团
    const val CHAOSHI = "chaoshi"//超市


    /**
     * key means different things per type: a shop id for OFFLINESTORE and STORE, a product id for
     * ITEM, a position or brand id for CATEGORY and BRAND, and a URL for URL, URLLOGIN and
     * CHOUJIANG. Those branches do nothing when TextUtils.isEmpty(key) is true, that is, when key
     * is null or empty.
     */
    fun goToIntent(context: Context?,intentType: String?,key:String?,title: String?) {
        // Any call for which FastClickUtils.isFastDoubleClick() returns true opens nothing,
        // whatever its type.
        if (FastClickUtils.isFastDoubleClick()) {
            return
        }
        when (intentType) {
            // Sends key as sellerShopId, the same extra name STORE uses, but to
            // MallChangeVersionEntityMessageActivity and with StringUtil.CS(title) as the title.
            OFFLINESTORE ->{
                if (!TextUtils.isEmpty(key)) {
                    val intent = Intent(context, MallChangeVersionEntityMessageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("sellerShopId", key)
                    bundle.putString("title", StringUtil.CS(title))//传递标题
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
            }
            MEIZHUANG ->//美妆
                context?.startActivity(Intent(context, BeautyActivity::class.java).putExtra("title",title))

            INLIFE ->//享在生活
                context?.startActivity(Intent(context, InLifeMainActivity::class.java).putExtra("title",title))

            // When getLoginStatus() is 1 the invite page opens at once. Otherwise LoginActivity
            // runs first, and the same page opens only on a RESULT_OK result, so any other result
            // code opens nothing.
            INVITE->//邀请
                if(DataUtil.getLoginStatus()==1){
                    val intent = Intent(context, InvitingFriendsActivity::class.java)
                    // The page address is built from getBaseAppServer(), not the getBaseServer()
                    // used by the request managers.
                    intent.putExtra("url", UrlConstants.getBaseAppServer()+"recommend/statistics")
                    context?.startActivity(intent)
                }else {
                    val intent = Intent(context, LoginActivity::class.java)
                    // context as? Activity gives null when context is not an Activity. The lambda
                    // receives LoginActivity's result.
                    RxActivityResult.on(context as? Activity).startIntent(intent).subscribe { result ->
                        if (result.resultCode()== Activity.RESULT_OK) {
                            val intent = Intent(context, InvitingFriendsActivity::class.java)
                            intent.putExtra("url", UrlConstants.getBaseAppServer()+"recommend/statistics")
                            context?.startActivity(intent)
                        }
                    }
                }

           // Same login gate as INVITE, but the target is the key URL through intentToUrlActivity.
           // An empty key skips both the login and the launch.
           URLLOGIN->{
                if (!TextUtils.isEmpty(key)) {
                    if(DataUtil.getLoginStatus()==1){
                        intentToUrlActivity(context,key)
                    }else{
                        val intent = Intent(context, LoginActivity::class.java)
                        RxActivityResult.on(context as? Activity).startIntent(intent).subscribe { result ->
                            if (result.resultCode()== Activity.RESULT_OK) {
                                intentToUrlActivity(context,key)
                            }
                        }
                    }
                }
            }


            // Like CHAOSHI this opens SecondActivity with a numeric type, but this branch also
            // passes the title.
            PINTUAN ->{//拼团
                val bundle = Bundle()
                bundle.putInt("type", 28)
                val intent = Intent(context, SecondActivity::class.java)
                bundle.putString("title", StringUtil.CS(title))//传递标题
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }

            FEN ->  //百万圈粉
                context?.startActivity(Intent(context, WelcomeFansGroupActivity::class.java).putExtra("title",title))


            // PAI and PIN open the same CollectionMeetActivity. The two differ only in the
            // threeActivityTag extra of 1 that PAI adds.
            PAI -> //万人齐拍
                context?.startActivity(Intent(context, CollectionMeetActivity::class.java).putExtra("threeActivityTag",1).putExtra("title",title))

            PIN -> //百人集中客
                context?.startActivity(Intent(context, CollectionMeetActivity::class.java).putExtra("title",title))

            URL -> {//URL跳转
                if (!TextUtils.isEmpty(key)) {
                    intentToUrlActivity(context,key)
                }
            }

            // Opens SecondActivity with type 10 and the product id as a direct extra, with no
            // title.
            ITEM -> { //商品
                if (!TextUtils.isEmpty(key)) {
                    val intent = Intent(context, SecondActivity::class.java)
                    intent.putExtra("type", 10)
                    intent.putExtra("productId", key)
                    context?.startActivity(intent)
                }
            }

            JING ->  //百万圈粉-您的商城
                context?.startActivity(Intent(context, MallWelcomeFansGroupActivity::class.java).putExtra("title",title))


            MALL -> //你的商城
                context?.startActivity(Intent(context, WelcomeMallChangeVersionActivity::class.java).putExtra("title",title))


            // MIAO and SHAN share YingPanicBuyingActivity and differ only in MIAO's
            // threeActivityTag extra of 1.
            MIAO ->  //每日疯抢
                context?.startActivity(Intent(context, YingPanicBuyingActivity::class.java).putExtra("threeActivityTag",1).putExtra("title",title))

            SHAN ->  // 闪付
                context?.startActivity(Intent(context, YingPanicBuyingActivity::class.java).putExtra("title",title))

            // CATEGORY and BRAND both open ProductSortActivity. key goes under position for a
            // category and under brandId for a brand, with StringUtil.CS(title) as MainTitle.
            CATEGORY ->  //分类
                if (!TextUtils.isEmpty(key)) {
                    val intent = Intent(context, ProductSortActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("position", key)
                    bundle.putString("MainTitle", StringUtil.CS(title))
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
            BRAND ->  //品牌
                if (!TextUtils.isEmpty(key)) {
                    val intent = Intent(context, ProductSortActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("brandId", key)
                    bundle.putString("MainTitle", StringUtil.CS(title))
                    intent.putExtras(bundle)
                    context?.startActivity(intent)
                }
            // The shop id is put straight on the intent rather than in a Bundle. putExtras copies
            // a Bundle into the same extras, so the target reads either the same way.
            STORE -> {  //店铺
                if (!TextUtils.isEmpty(key)) {
                    val intent = Intent(context, ShoppingStoreActivity::class.java)
                    intent.putExtra("sellerShopId", key)
                    context?.startActivity(intent)
                }
            }
            CHAOSHI -> {//跳转超市
                val bundle = Bundle()
                bundle.putInt("type", 29)
                val intent = Intent(context, SecondActivity::class.java)
                intent.putExtras(bundle)
                context?.startActivity(intent)
            }

            CHOUJIANG->{//抽奖跳转，与URL跳转功能相同
                if (!TextUtils.isEmpty(key)) {
                    intentToUrlActivity(context, key)
                }
            }

        }
    }


    /**
     * StringUtils.getActivityUrl may return a different address. A non-empty result is sent as the
     * url extra, and an empty one makes the original url go instead. Each caller has already
     * rejected an empty key.
     */
    private fun intentToUrlActivity(context: Context?,url:String?){
        val urls = StringUtils.getActivityUrl(context, url)
        val intent = Intent(context, UrlActivity::class.java)
        if (urls.length != 0) {
            intent.putExtra("url", urls) //URL跳转URL
        } else {
            intent.putExtra("url", url)
        }
        context?.startActivity(intent)
    }


    /**
     * Opens SecondActivity with type 16 and goShopping 1. It is reached only through goToCart,
     * which does the login check.
     */
    private fun intentToCart(context: Context?) {
        val intent = Intent(context, SecondActivity::class.java)
        intent.putExtra("type", 16)
        intent.putExtra("goShopping", 1)
        context?.startActivity(intent)
    }


    /**
     * Unlike goToIntent, this has no fast-click guard. A user whose login status is not 1 goes
     * through LoginActivity, and the cart opens only on RESULT_OK.
     */
    fun goToCart(context: Context?) {
        if (DataUtil.getLoginStatus() == 1) {
            intentToCart(context)
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            RxActivityResult.on(context as? Activity).startIntent(intent).subscribe { result ->
                if (result.resultCode() == Activity.RESULT_OK) {
                    intentToCart(context)
                }
            }
        }
    }
}
