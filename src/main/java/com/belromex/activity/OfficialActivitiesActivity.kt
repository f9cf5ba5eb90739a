/*
 * Shows a list of activities fetched from the server. Each row has a thumbnail, name, status label
 * and start and end times. initWidget sets up the title bar, a vertical RecyclerView and its
 * adapter, then calls getData. getData shows a loading dialog, requests the list through
 * ShopManager when the network is available, and passes the returned list to the adapter. The
 * adapter keeps its own copy of the rows. Tapping a row opens a scan screen for running activities
 * or a records screen for ended ones.
 */
package com.belromex.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.ActivitiesDataList
import com.belromex.manager.ShopManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.TimeUtils
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.activity_official_activities.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class OfficialActivitiesActivity : SwipeBackActivity() {
    var datas: MutableList<ActivitiesDataList.ActivitiesInfo>? = null
    var adapter: ActivitiesAdapter?=null

    /**
     * The loading dialog is shown before the network check, so every exit has to dismiss it: the
     * failure callback, the result callback and the offline branch. Otherwise it would stay on
     * screen.
     */
    private fun getData() {
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().getPrizeDrawListList(object:HttpPostAdapterListener<ActivitiesDataList>(){
                override fun onFailResult(statusCode: Int, result: HttpResult<ActivitiesDataList>?) {
                    dismissCustomDialog()
                }

                override fun onResult(statusCode: Int, result: HttpResult<ActivitiesDataList>?) {
                    dismissCustomDialog()
                    // The adapter is updated only for a 200 status where the result, its data and
                    // its list are all non-null. Any other case leaves the current rows unchanged
                    // and shows no message.
                    if (statusCode==200){
                        if (result!=null){
                            result.jsonResult?.data?.let { data ->
                                data.list?.let {
                                    adapter?.setData(it)
                                }
                            }
                        }
                    }
                }
            })
        } else {
            dismissCustomDialog()
            // When offline, no request is made; only the toast appears and the list keeps whatever
            // it already shows.
            ToastUtils.showMessage(this,
                "网络好像有点问题\n    请检查后重试"
            )
        }
    }

    /**
     * The layout manager and adapter are set before getData runs, so the callback's
     * adapter?.setData finds a non-null adapter and rows appear as soon as data arrives.
     */
    override fun initWidget() {
        titleBar.setBarTitleText("官方活动")
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        datas= mutableListOf()
        rvDate.layoutManager= LinearLayoutManager(this)
        adapter= ActivitiesAdapter(this)
        rvDate.adapter=adapter
        getData()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_official_activities)
    }


    class ActivitiesAdapter(val mContext: OfficialActivitiesActivity) : RecyclerView.Adapter<ActivitiesAdapter.ActivitiesHolder>() {
        val mInflater: LayoutInflater = LayoutInflater.from(mContext)
        var datas: ArrayList<ActivitiesDataList.ActivitiesInfo>
        var type="6"

        init {
            datas= ArrayList()
        }
        override fun getItemCount(): Int = datas.size
        @SuppressLint("NotifyDataSetChanged")
        fun setData(newDatas: List<ActivitiesDataList.ActivitiesInfo>) {
            datas.clear()
            datas.addAll(newDatas)
            notifyDataSetChanged()
        }
        override fun onBindViewHolder(holder: ActivitiesHolder, position: Int) {
            holder.bindData(datas[position])
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesHolder {
            val view = mInflater.inflate(R.layout.item_activites, parent, false)
            return ActivitiesHolder(view)
        }

        inner class ActivitiesHolder(itemView: View) : BaseViewHolder<ActivitiesDataList.ActivitiesInfo>(itemView) {
            /**
             * Context.getColor(int), used below for the status colours, needs API 23, hence the
             * annotation.
             */
            @RequiresApi(Build.VERSION_CODES.M)
            override fun bindData(data: ActivitiesDataList.ActivitiesInfo?) {
                // Loads the thumbnail with corners rounded by 5dp, converted to pixels. The
                // placeholder image is shown in its place.
                ImageUtil.loader(data?.thumbnail)
                    .imageView(itemView.findViewById(R.id.ivIc))
                    .imageRadius(DensityUtil.getInstance().dip2px(5f))
                    .placeholder(R.mipmap.smc_shop_head)
                    .into(mContext)
                itemView.findViewById<TextView>(R.id.tvTitle).text = data?.name
                // Status 1 shows "in progress" in color_3380ff and status 2 shows "ended" in
                // text_777. Any other value, including a null item, falls to "not started" in
                // color_1dca7b.
                if (data?.status==1){
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(mContext.getColor(R.color.color_3380ff))
                    itemView.findViewById<TextView>(R.id.tvStatus).text="进行中"
                }else if (data?.status==2){
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(mContext.getColor(R.color.text_777))
                    itemView.findViewById<TextView>(R.id.tvStatus).text="已结束"
                }else{
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(mContext.getColor(R.color.color_1dca7b))
                    itemView.findViewById<TextView>(R.id.tvStatus).text="未开始"
                }
                itemView.findViewById<TextView>(R.id.tvEndTime).text="结束时间："+ TimeUtils.transferToDate(data?.endTime)
                itemView.findViewById<TextView>(R.id.tvStartTime).text="开始时间："+ TimeUtils.transferToDate(data?.startTime)
                // A new listener is set on every bind, so a recycled row always acts on its latest
                // item. Status 1 opens ActivitesScanActivity with the name and id, status 2 opens
                // DistributionRecordsActivity with the id, and any other status ignores the tap.
                itemView.findViewById<LinearLayout>(R.id.llActivites).setOnClickListener { v->
                    if (data?.status==1){
                        mContext.startActivity(Intent(itemView.context,ActivitesScanActivity::class.java)
                            .putExtra("title",data?.name).putExtra("prizeDrawId",data?.id))
                    }else if (data?.status==2){
                        mContext.startActivity(Intent(itemView.context,DistributionRecordsActivity::class.java)
                            .putExtra("prizeDrawId",data?.id))
                    }
                }
            }
        }
    }
}
