/*
 * Fills a list of open group-buy entries from a ProductDetail's collectivePage, showing at most
 * ten. setDatas must be called before the list asks for a count, since every read goes through
 * data!!. getView reuses or inflates a row, keeps its GoGroupHolder in the shared holder field,
 * loads the leader's avatar with Picasso, picks the action label from login state and ownership,
 * shows the missing-people count as HTML, and writes either an ended message or an
 * hours:minutes:seconds countdown.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.ProductDetail
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DataUtil
import com.belromex.tools.YTXStorage
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.StringUtils

class PiningDanDialogAdapter (val mContext: Context): BaseAdapter(){
    var inflater: LayoutInflater? = null

    var data :ProductDetail? = null
    /**
     * Milliseconds used by the countdown text; nothing in this adapter assigns it beyond its
     * initial 0.
     */
    var now :Long =0L
    var handler:Handler?=null
    var holder:GoGroupHolder?=null
   init {
       inflater = LayoutInflater.from(mContext)
   }
    /**
     * Pads a single character to two: 7 gives "07", while 12 stays "12".
     */
    fun formatTime(time:Int):String{
        val str = time.toString()
        if (str.length < 2) {
            return  "0" + str
        } else {
            return str
        }
    }
   fun setDatas(data11:ProductDetail){
       data = data11
   }
    override fun getCount(): Int {
        // Caps at ten rows: 15 entries show 10, 4 show 4.
        return if(data!!.collectivePage.size > 10) 10 else data!!.collectivePage.size
    }

    override fun getItem(position: Int): Any {
        return data!!.collectivePage.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.pining_dan_listview_item, null)
            // The holder goes into the view tag and into the adapter field, which only ever points
            // at the row bound last.
            holder = GoGroupHolder(convertView)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as GoGroupHolder
        }

if (data!!.collectivePage.size > 3) {
    if (data!!.collectivePage.size / 2 == 0) {
        data!!.collectivePage.removeAt(data!!.collectivePage.size - 1)
    }

}
        // Addresses containing http are used as they are; any other path is prefixed with
        // UrlConstants.getImageUrlRead(). Both go through ALiYunUtils.saleImageUrl with 26dp in
        // pixels for width and height, and are decoded as RGB_565, which has no alpha and takes
        // half the memory of ARGB_8888.
        if (data!!.collectivePage.get(position).headImgUrl.contains("http")) {

          Picasso.with(mContext)
                .load(ALiYunUtils.saleImageUrl(data!!.collectivePage.get(position).headImgUrl, DensityUtils.dip2px(mContext, 26f), DensityUtils.dip2px(mContext, 26f)))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pin_head_empty_bg)
                .error(R.mipmap.pin_head_empty_bg)
                .into(holder!!.ivHeadIcon)
        }else{
            Picasso.with(mContext)
                    .load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead()+data!!.collectivePage.get(position).headImgUrl, DensityUtils.dip2px(mContext, 26f), DensityUtils.dip2px(mContext, 26f)))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pin_head_empty_bg)
                    .error(R.mipmap.pin_head_empty_bg)
                    .into(holder!!.ivHeadIcon)
        }
        // Logged out shows the join label. Logged in, the leader sees the invite label; "" + turns
        // leaderId into a string to compare with the stored accountId. Others see join while
        // orderNo is empty and invite once it is set.
        if (DataUtil.getLoginStatus() != 1) {
            holder!!.tvGoGroup.setText("去参团")
        } else {
            if (("" + data!!.collectivePage.get(position).leaderId) == (YTXStorage.getStringValue("accountId",""))) {
                holder!!.tvGoGroup.setText("邀请好友")
            } else {
                if (StringUtils.isEmpty(data!!.collectivePage.get(position).orderNo))

                    holder!!.tvGoGroup.setText("去参团")
                else
                    holder!!.tvGoGroup.setText("邀请好友")
            }
        }
        if (!TextUtils.isEmpty(data!!.collectivePage.get(position).nickname)) {
            holder!!.tvPinGroupNick.setText(data!!.collectivePage.get(position).nickname)
        } else {
            // Clearing the nickname keeps a reused row from showing the previous entry's name.
            holder!!.tvPinGroupNick.setText("")
        }
        val countTest = "还差<font color='#ff0000' >" + data!!.collectivePage.get(position).remain + " </font>人拼成"
        holder!!.chaPeopleCount.setText(Html.fromHtml(countTest))

        val collectiveEndDate = data!!.collectivePage.get(position).collectiveEndDate
        // The ended check subtracts the product's own now value, while the countdown below
        // subtracts the adapter's now field.
        if (collectiveEndDate - data!!.now <= 0) {


            holder!!.tvYuTime.text="你来玩了,该拼团已结束"

        } else  {
            // For 3,723,000 ms left: hours 3,723,000 / 3,600,000 = 1, minutes 62 % 60 = 2, seconds
            // 3,000 / 1,000 = 3, giving 01:02:03; hours wrap at 24, so 25 hours left shows 01.
            val timeString = "剩余" + formatTime((((data!!.collectivePage.get(position).collectiveEndDate - now) / 60 / 60 / 1000) % 24).toInt()) + ":" + formatTime((((data!!.collectivePage.get(position).collectiveEndDate- now) / 1000 / 60) % 60).toInt()) + ":" + formatTime((((data!!.collectivePage.get(position).collectiveEndDate - now) % 60000) / 1000).toInt())
            holder!!.tvYuTime.setText(timeString)
        }

        return convertView!!
        }

                    companion object {

                /**
                 * Looks up the five row views once per inflated layout so later binds skip
                 * findViewById.
                 */
                class GoGroupHolder internal constructor(itemView: View) {
                        var ivHeadIcon :ImageView
                        var tvPinGroupNick: TextView
                        var chaPeopleCount :TextView
                        var tvYuTime :TextView
                        var tvGoGroup:TextView

                    init {
                        ivHeadIcon = itemView.findViewById<ImageView>(R.id.iv_head_icon)
                        tvPinGroupNick = itemView.findViewById<TextView>(R.id.tv_pin_group_nick)
                        chaPeopleCount = itemView.findViewById<TextView>(R.id.cha_people_count)
                        tvYuTime = itemView.findViewById<TextView>(R.id.tv_yu_time)
                        tvGoGroup = itemView.findViewById<TextView>(R.id.tv_go_group)

                    }
                }
    }
    }
