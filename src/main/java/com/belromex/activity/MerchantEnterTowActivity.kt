/*
 * Fetches the store-type list from ShopManager and shows it in a RecyclerView through the nested
 * StoreTypeAdapter. initData reads the "type" extra, installs the adapter, then calls getData,
 * whose success callback replaces the adapter's list. Tapping an item starts
 * MerchantEnterOneActivity for result with request code 1. When that returns RESULT_OK, this
 * activity also sets RESULT_OK and finishes, so the success passes up to whoever opened it. The
 * bind link opens BusinessBingActivity without waiting for a result.
 */
package com.belromex.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.MerchanEnterStoreTypeData
import com.belromex.data.MerchanEnterStoreTypeData.StoreType as STData
import com.belromex.manager.ShopManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.ImageUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class MerchantEnterTowActivity : SwipeBackActivity() {
    var adapter: StoreTypeAdapter? = null
    var datas: List<STData>? = null
    /**
     * Replaced in initData by the "type" extra; a missing extra becomes the text "null" because
     * toString() on a null String? gives "null".
     */
    var type: String = "6"
    override fun setRootView() {
        setContentView(R.layout.activity_merchant_enter_tow)
    }

    private fun getData() {
        // The loading dialog is shown before the network check, so every path (failure callback,
        // result callback, offline branch) dismisses it itself.
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().getStoreTypeList(object : HttpPostAdapterListener<MerchanEnterStoreTypeData>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<MerchanEnterStoreTypeData>?) {
                    dismissCustomDialog()
                }

                override fun onResult(statusCode: Int, result: HttpResult<MerchanEnterStoreTypeData>?) {
                    dismissCustomDialog()
                    // The list is only replaced when the status is 200 and every link down to
                    // storeType is non-null; otherwise it keeps its previous contents, which is
                    // empty on first load.
                    if (statusCode == 200 && result != null) {
                        result.getJsonResult()?.data?.contentJson?.storeType?.apply {
                            adapter?.setData(this)
                        }
                    }
                }
            })
        } else {
            dismissCustomDialog()
            ToastUtils.showMessage(this, "网络好像有点问题\n    请检查后重试")
        }
    }

    override fun initData() {
        type = intent.getStringExtra("type").toString()
        datas = ArrayList()
        findViewById<RecyclerView>(R.id.rvDate).setLayoutManager(LinearLayoutManager(this))
        adapter = StoreTypeAdapter(this, type)
        findViewById<RecyclerView>(R.id.rvDate).adapter = adapter
        // The request is made after the adapter is assigned, because the callback reaches it
        // through adapter?, which would silently drop the data if it were still null.
        getData()
    }

    override fun initWidget() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvBind).setOnClickListener {
            startActivity(Intent(this, BusinessBingActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the startActivityForResult call in StoreTypeHolder, so only a
        // successful return from MerchantEnterOneActivity closes this screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    class StoreTypeAdapter(
        val mContext: MerchantEnterTowActivity,
        type: String
    ) :
        RecyclerView.Adapter<StoreTypeAdapter.StoreTypeHolder>() {
        val mInflater: LayoutInflater = LayoutInflater.from(mContext)
        // The constructor's type is not stored; items always forward "6" unless set later
        var type: String = "6"
        /**
         * The adapter owns this list; setData copies into it rather than keeping the caller's
         * list.
         */
        var datas: ArrayList<STData> = arrayListOf()
        override fun getItemCount(): Int {
            return datas.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(newDatas: List<STData>) {
            datas.clear()
            datas.addAll(newDatas)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: StoreTypeHolder, position: Int) {
            holder.bindData(datas[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreTypeHolder {
            return StoreTypeHolder(mInflater.inflate(R.layout.item_merchant_enter_store_type, parent, false))
        }

        inner class StoreTypeHolder(itemView: View) : BaseViewHolder<STData>(itemView) {
            override fun bindData(item: STData?) {
                ImageUtil.loader(item?.pic).imageView(itemView.findViewById<ImageView>(R.id.ivBg)).into(itemView.context)
                // Title and subtitle share the item's colour string, which Color.parseColor must
                // accept, e.g. "#FF8800".
                itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor(item?.color))
                itemView.findViewById<TextView>(R.id.tvSubTitle).setTextColor(Color.parseColor(item?.color))
                itemView.findViewById<TextView>(R.id.tvTitle).text = item?.name
                itemView.findViewById<TextView>(R.id.tvSubTitle).text = item?.desc
                // The listener is set again on every bind, so a recycled row always opens the item
                // currently bound to it.
                itemView.findViewById<RelativeLayout>(R.id.llStoreType).setOnClickListener {
                    val intent = Intent(itemView.context, MerchantEnterOneActivity::class.java)
                    intent.putExtra("id", item?.id)
                    intent.putExtra("type", type)
                    // Started through the activity rather than itemView.context, so the result
                    // arrives in MerchantEnterTowActivity.onActivityResult.
                    mContext.startActivityForResult(intent, 1)
                }
            }
        }
    }
}
