/*
 * Shows the prize-distribution log for one prize draw, whose id arrives as an intent extra.
 * initWidget sets up the title bar and a RecyclerView backed by RecordsAdapter, then calls
 * getData. getData shows a loading dialog, requests the grant logs, and on status 200 passes the
 * list to the adapter and fills three counter fields. Each row's title, sign and colour depend on
 * the record's type and on the sign of its num.
 */
package com.belromex.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.RecordsDataList
import com.belromex.manager.ShopManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.TimeUtils
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.activity_activities_distribution_records.*
import kotlinx.android.synthetic.main.item_activites_records.view.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class DistributionRecordsActivity : SwipeBackActivity() {
    var datas: List<RecordsDataList.RecordsInfo>? = null
    var adapter: RecordsAdapter? = null
    var prizeDrawId = 0
    override fun setRootView() {
        setContentView(R.layout.activity_activities_distribution_records)
    }

    override fun initWidget() {
        // Defaults to 0 when the extra is missing; the id is sent to the server as a string.
        prizeDrawId = intent.getIntExtra("prizeDrawId", 0)
        titleBar.setBarTitleText("分发记录")
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        datas = ArrayList()
        rvDate.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before getData runs, so the network callback always has an
        // adapter to fill.
        adapter = RecordsAdapter(this)
        rvDate.adapter = adapter
        getData()
    }

    private fun getData() {
        // The dialog is shown before the network check, so every path must dismiss it: success,
        // failure and no network.
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) ShopManager.getInstance().prizeGrantLogs(prizeDrawId.toString(), object : HttpPostAdapterListener<RecordsDataList>() {
            override fun onResult(statusCode: Int, result: HttpResult<RecordsDataList>?) {
                dismissCustomDialog()
                if (statusCode == 200) {
                    // The rows are replaced only when the list is non-null. A non-200 status
                    // leaves the rows and counters unchanged.
                    result?.jsonResult?.data?.list?.let { adapter?.setData(it) }
                    tvA.text = result?.jsonResult?.data?.activitySellerVo?.drawsNow.toString()
                    tvB.text = result?.jsonResult?.data?.activitySellerVo?.sendDraws.toString()
                    tvC.text = result?.jsonResult?.data?.activitySellerVo?.totalDraws.toString()
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<RecordsDataList>?) {
                dismissCustomDialog()
            }
        })
        else {
            dismissCustomDialog()
            ToastUtils.showMessage(this, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Takes the activity itself as its context, for layout inflation and for the getColor calls in
     * the holder.
     */
    class RecordsAdapter(val mContext: DistributionRecordsActivity) : RecyclerView.Adapter<RecordsAdapter.RecordsHolder>() {
        val mInflater: LayoutInflater = LayoutInflater.from(mContext)
        var type = "6"
        var datas = ArrayList<RecordsDataList.RecordsInfo>()
        @SuppressLint("NotifyDataSetChanged")
        fun setData(newDatas: List<RecordsDataList.RecordsInfo>) {
            // Clears the list and copies the new items in, so the adapter keeps its own list apart
            // from the caller's.
            datas.clear()
            datas.addAll(newDatas)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: RecordsHolder, position: Int) {
            holder.bindData(datas[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordsHolder {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            val view = mInflater.inflate(R.layout.item_activites_records, parent, false)
            return RecordsHolder(view)
        }

        /**
         * An inner class, so it can reach the outer adapter's mContext.
         */
        inner class RecordsHolder(itemView: View) : BaseViewHolder<RecordsDataList.RecordsInfo>(itemView) {
            /**
             * Context.getColor(int) exists only from API 23.
             */
            @RequiresApi(23)
            override fun bindData(data: RecordsDataList.RecordsInfo?) {

                // True only when type is exactly 0; a null or any other type takes the else branch
                // and the other text colour.
                val res = (data?.type != null && data.type == 0)
                if (res) {
                    itemView.tvNum.setTextColor(mContext.getColor(R.color.text_ff3))
                    // A negative num shows the expired title and keeps its own minus sign, so -3
                    // shows "-3". Zero or positive gets a "+", so 5 shows "+5".
                    if (data?.num!! < 0) {
                        itemView.tvTitle.text = "过期失效"
                        itemView.tvNum.text = "" + data?.num
                    } else {
                        itemView.tvTitle.text = "系统分发"
                        itemView.tvNum.text = "+" + data?.num
                    }
                } else {
                    itemView.tvNum.setTextColor(mContext.getColor(R.color.text_333))
                    if (data?.num!! < 0) {
                        itemView.tvTitle.text = "过期失效"
                        itemView.tvNum.text = "" + data?.num
                    } else {
                        // The account name is used when the mobile is null or not 11 characters
                        // long.
                        if (data?.gettingAccountMobile == null) {
                            itemView.tvTitle.text = "分发给用户" + data?.gettingAccountName
                        } else {
                            // 11-digit mobile numbers are shown with the middle four digits masked
                            if (data?.gettingAccountMobile!!.length != 11) {
                                itemView.tvTitle.text = "分发给用户" + data?.gettingAccountName
                            } else {
                                // replaceRange(3, 7) replaces indices 3 to 6, so "13812345678"
                                // becomes "138****5678".
                                itemView.tvTitle.text = data?.gettingAccountMobile!!.replaceRange(3, 7, "****")
                            }
                        }
                        itemView.tvNum.text = "+" + data?.num
                    }
                }
                // The time is set on every branch, so a recycled view never keeps an older row's
                // time.
                itemView.tvTime.text = TimeUtils.transferToDate(data?.createdAt)
            }

        }
    }
}
