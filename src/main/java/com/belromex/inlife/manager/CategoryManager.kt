/*
 * Builds the request for a seller's product categories and passes it to the inherited
 * resolveResult, which parses the reply into CategoryResponse for the listener. getManager lazily
 * creates one shared instance over OkHttpManager.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.CategoryResponse
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

/**
 * Des: 店铺商品分类Manager
 */
class CategoryManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    companion object {
        @Volatile
        private var instance: CategoryManager? = null

        fun getManager(): CategoryManager {
            // Double-checked locking: the @Volatile field and the second check inside the lock
            // keep concurrent first calls to one instance.
            if (instance == null) {
                synchronized(CategoryManager::class.java) {
                    if (instance == null) {
                        instance = CategoryManager(OkHttpManager.getInstance())
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 店铺分类
     * @param categoryId 父分类, "0" 为顶级分类
     */
    fun getCategoryList(sellerAccountId: String, categoryId: String, listener: HttpPostAdapterListener<CategoryResponse>) {
        // Both values are path segments. For example, seller "5" and category "0" give
        // …ylf/item/category/5/0.
        resolveResult(UrlConstants.getBaseServer() + "ylf/item/category/" + sellerAccountId + "/" + categoryId, "get", null, CategoryResponse::class.java, 0, listener)
    }
}
