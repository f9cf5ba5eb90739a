/*
 * Bridges a WebView page's JavaScript to the app. Each method marked @JavascriptInterface can be
 * called by page scripts once this object is registered on a WebView. Each one passes its
 * arguments, unchanged and unchecked, to the JavaScriptListener given at construction. The
 * listener is the only state, so null or malformed strings reach it as they are.
 */
package com.belromex.tools

import android.webkit.JavascriptInterface

class AndroidJavaScript(val listener: JavaScriptListener) {

    companion object {
        /**
         * Callback set the host implements; it has one method per bridge method, with the same
         * name and parameters.
         */
        interface JavaScriptListener {
            fun clickFromAppToDetail(string: String?)
            fun clickFromAppToIndex()
            fun clickFromAppToRedEnvelope(string: String?)
            fun clickFromAppToSeckill(string: String?)
            fun clickFromAppToCart(string: String?)
            fun clickFromAppToRecommendFriend()
            fun clickFromApptoPage(type: String?, id: String?, json: String?)
            fun clickFromAppToH5(string: String?)
            fun goToBrand(brandId: String?, brandName: String?)
            fun clickFromAppToLogin()
            fun goToMoneyOff(itemId: String?)
        }
    }

    /**
     * Only methods with this annotation are visible to page scripts on API 17 and later. WebView
     * calls them on a background thread rather than the UI thread, so listener code that touches
     * views has to switch to the main thread.
     */
    @JavascriptInterface
    fun clickFromAppToDetail(string: String?) {
        listener.clickFromAppToDetail(string)
    }

    @JavascriptInterface
    fun clickFromAppToIndex() {
        listener.clickFromAppToIndex()
    }

    @JavascriptInterface
    fun clickFromAppToRedEnvelope(string: String?) {
        listener.clickFromAppToRedEnvelope(string)
    }

    @JavascriptInterface
    fun clickFromAppToSeckill(string: String?) {
        listener.clickFromAppToSeckill(string)
    }

    @JavascriptInterface
    fun clickFromAppToCart(string: String?) {
        listener.clickFromAppToCart(string)
    }

    @JavascriptInterface
    fun clickFromAppToRecommendFriend() {
        listener.clickFromAppToRecommendFriend()
    }

    @JavascriptInterface
    fun clickFromApptoPage(type: String?, id: String?, json: String?) {
        // The three values are forwarded in the order type, id, json; any parsing of json is left
        // to the listener.
        listener.clickFromApptoPage(type, id, json)
    }

    @JavascriptInterface
    fun clickFromAppToH5(string: String?) {
        listener.clickFromAppToH5(string)
    }

    /**
     * 跳转品牌界面,
     *   brandId 品牌 id
     *   brandName 品牌名称
     */
    @JavascriptInterface
    fun goToBrand(brandId: String?, brandName: String?) {
        listener.goToBrand(brandId, brandName)
    }

    /**
     * A call with no arguments; the page only signals that a login is wanted.
     */
    @JavascriptInterface
    fun clickFromAppToLogin() {
        listener.clickFromAppToLogin()
    }

    @JavascriptInterface
    fun goToMoneyOff(itemId: String?) {
        listener.goToMoneyOff(itemId)
    }
}
