/*
 * Lists the item categories of one seller shop and opens StoreSortActivity for a chosen category
 * or a typed keyword. The shop id comes from the "sellerShopId" extra; when it is present,
 * initWidget fetches the categories and feeds them to the adapter, whose callbacks land in
 * onClickAll, onClickParent and onClickChild. A companion property holds the current instance
 * through a weak reference, so it can be reached from outside without keeping it alive.
 */
package com.belromex.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belromex.R
import com.belromex.adapter.NewStoreSearchAdapter
import com.belromex.data.StoreSearchResponse
import com.belromex.manager.ShopManager
import com.belromex.tools.GsonUtil
import com.belromex.view.TitleBar
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_new_store_search.*
import org.kymjs.kjframe.tools.ToastUtils

class NewStoreSearchActivity : SwipeBackActivity(), NewStoreSearchAdapter.Companion.ItemClickListener {

    companion object {
        private var activityRef: WeakReference<NewStoreSearchActivity>? = null
        var activity: NewStoreSearchActivity?
            get() = activityRef?.get()
            set(value) {
                // Assigning null clears the reference instead of wrapping null.
                activityRef = if (value == null) null else WeakReference(value)
            }
    }
    var adapter:NewStoreSearchAdapter? = null
    var mSellerShopId: String? = null

    override fun setRootView() {
        setContentView(R.layout.activity_new_store_search)
        // Set as soon as the layout is inflated, so the instance is reachable before any widget
        // setup.
        activity = this
    }

    override fun initWidget() {
        findViewById<TitleBar>(R.id.titleBar).setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }

            override fun onActionSearch() {
                // Any sort screen already exposed through StoreSortActivity.activity is finished
                // first, so the new one opens in its place.
                StoreSortActivity.activity?.finish()
                var bundle = Bundle()
                bundle.putString("categoryId", "0")
                val searchText = findViewById<TitleBar>(R.id.titleBar).searchText
                bundle.putString("keyword",
                        if (TextUtils.isEmpty(searchText)) {
                            getString(R.string.search_good_in_store)
                        } else {
                            searchText
                        })
                bundle.putString("sellerShopId", mSellerShopId)
                showActivity(this@NewStoreSearchActivity, StoreSortActivity::class.java, bundle)
            }
        })

        mSellerShopId = intent.getStringExtra("sellerShopId")
        // Without a shop id no adapter is attached and no request is made, so the list stays
        // empty.
        if (mSellerShopId != null) {
            val linearLayoutManager = LinearLayoutManager(this)
            adapter = NewStoreSearchAdapter(this,this)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter

            ShopManager.getInstance().getStoreSearchItem(mSellerShopId) { status, result ->
                if (status == 200) {
                    // Only status 200 is parsed; jsonData is turned into a string and read by Gson
                    // into StoreSearchResponse.
                    val response = GsonUtil.parseJsonWithGson(result!!.jsonData.toString(), StoreSearchResponse::class.java)
                    adapter!!.updateData(response.itemCategoryList)
                } else {
                    ToastUtils.showMessage(result?.msg)
                }
            }
        }
    }

    override fun onClickAll() {
        // An empty category id stands for all goods; the name argument is a display label built
        // from a prefix plus the category name.
        openStoreSortActivity("", "分类:" + "全部商品")
    }

    override fun onClickChild(item: StoreSearchResponse.ItemCategory) {
        openStoreSortActivity(item.id, "分类:" + item.name)

    }

    override fun onClickParent(item: StoreSearchResponse.ItemCategory) {
        openStoreSortActivity(item.id, "分类:" + item.name)
    }

    fun openStoreSortActivity(categoryId:String,name:String){
        StoreSortActivity.activity?.finish()
        var bundle = Bundle()
        bundle.putString("categoryId", categoryId)
        bundle.putString("sellerShopId", mSellerShopId)
        bundle.putString("name", name)
        showActivity(this@NewStoreSearchActivity, StoreSortActivity::class.java, bundle)
    }
}
