/*
 * Sends product search and search-history requests to the base server through one lazily created
 * SearchManager. Each method fills a string map and passes it to resolveResult, together with the
 * HTTP method name and the expected result class, and the listener receives the parsed result. The
 * history methods clear the user's past search terms, list them, or look them up by prefix.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.InLifeKeyWordSearchGoodListInfo
import com.belromex.inlife.model.SearchTermsData
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

/**
 * Des: 搜索Manager
 */
class SearchManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    companion object {
        @Volatile
        private var instance: SearchManager? = null

        /**
         * Created on the first call under a class lock with a second null check, so threads that
         * call at the same moment still share one instance.
         */
        fun getManager(): SearchManager {
            if (instance == null) {
                synchronized(SearchManager::class.java) {
                    if (instance == null) {
                        instance = SearchManager(OkHttpManager.getInstance())
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 获取搜索列表
     */
    fun search(
        sellerAccountId:String,
        keyword: String?,
        brandId:String?,
        categoryId:String?,
        lowPrice:String?,
        highPrice:String?,
        sort:String?,
        sortType:String?,
        pageNum: String?, listener: HttpPostAdapterListener<InLifeKeyWordSearchGoodListInfo>
    ) {
        val url = UrlConstants.getBaseServer() + "ylf/search/search";
        val map: HashMap<String, String> = HashMap()
        // sellerAccountId is always sent, while each other filter is added only when non-null, so
        // an unset filter is left out rather than sent as the text null. For example, keyword
        // "tea" and pageNum "1" with everything else null give {sellerAccountId=…, keyword=tea,
        // pageNum=1}. An empty string is still sent.
        map.put("sellerAccountId", sellerAccountId)
        if (keyword != null) {
            map.put("keyword", keyword)
        }
        if (brandId != null) {
            map.put("brandId", brandId)
        }
        if (categoryId != null) {
            map.put("categoryId", categoryId)
        }
        if (lowPrice != null) {
            map.put("lowPrice", lowPrice)
        }
        if (highPrice != null) {
            map.put("highPrice", highPrice)
        }
        if (sort != null) {
            map.put("sort", sort)
        }
        if (sortType != null) {
            map.put("sortType", sortType)
        }
        if (pageNum != null) {
            map.put("pageNum", pageNum)
        }
        return resolveResult(url, "get", map, InLifeKeyWordSearchGoodListInfo::class.java, 0, listener)
    }

    /**
     * 清空用户搜索历史
     */
    fun clearSearchTerms(listener: HttpPostAdapterListener<Any>) {
        val url = UrlConstants.getBaseServer() + "ylf/search/search/terms/clear";
        val map: HashMap<String, String> = HashMap()
        // Posts an empty map and parses the reply only as Any, so the listener gets no typed
        // fields.
        return resolveResult(url, "post", map, Any::class.java, 0, listener)
    }

    /**
     * 用户搜索历史
     */
    fun searchTerms(
        listener: HttpPostAdapterListener<SearchTermsData>
    ) {
        val url =  UrlConstants.getBaseServer() + "ylf/search/search/terms"
        val map: HashMap<String, String> = HashMap()
        // Takes no parameters; the reply is parsed as SearchTermsData.
        return resolveResult(url, "get", map, SearchTermsData::class.java, 0, listener)
    }

    /**
     * 按前缀获取搜索词
     */
    fun searchTermsPrefix(
        term: String ,
        listener: HttpPostAdapterListener<SearchTermsData>
    ) {
        val url =  UrlConstants.getBaseServer() + "ylf/search/search/terms/prefix"
        val map: HashMap<String, String> = HashMap()
        // The term is the only parameter and needs no null check because the signature makes it
        // non-null; an empty term is still sent.
        map["term"] = term
        return resolveResult(url, "post", map, SearchTermsData::class.java, 0, listener)
    }
}
