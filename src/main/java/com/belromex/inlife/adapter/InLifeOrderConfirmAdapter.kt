/*
 * Binds purchased order items in a KJAdapter list: the name, the SKU text, the price, the quantity
 * and an image. Where the item has a dispute, it also shows a refund-status label that opens the
 * refund detail screen. itemLayout picks the row layout and also decides whether the warning
 * message is filled in. onUpdate swaps the data only when the new list is non-empty. convert is
 * called for each visible row.
 */
package com.belromex.inlife.adapter

import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView

import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.activity.InlifeRefundDetailActivity
import com.belromex.inlife.model.OrderPurchaseInfo.PurchaseItem
import com.belromex.listener.OnSingleClickListener
import com.belromex.tools.ALiYunUtils

import java.text.DecimalFormat

import org.kymjs.kjframe.tools.ToolImage
import org.kymjs.kjframe.widget.AdapterHolder
import org.kymjs.kjframe.widget.KJAdapter

/**-支持修改支持退货的商品清单*/
class InLifeOrderConfirmAdapter(view: AbsListView, mData: ArrayList<PurchaseItem>,val itemLayout:Int) : KJAdapter<PurchaseItem>(view, mData, itemLayout) {
    /**
     * An empty list is ignored, so the rows already shown stay on screen.
     */
    fun onUpdate(data:ArrayList<PurchaseItem>){
        if(data.size>0){
            mDatas = data
            notifyDataSetChanged()
        }
    }
    override fun convert(helper: AdapterHolder?, item: PurchaseItem?, isScrolling: Boolean, position: Int) {
        super.convert(helper, item, isScrolling, position)
        // An empty name falls back to itemName. In the same way, an empty skuDesc falls back to
        // itemSkuName.
        if(item!!.name.length>0){
            helper!!.setText(R.id.tv_name,item.name)
        }else{
            helper!!.setText(R.id.tv_name,item.itemName)
        }

        if(item!!.skuDesc.length>0){
            helper.setText(R.id.tv_sku,item.skuDesc)
        }else{
            helper.setText(R.id.tv_sku,item.itemSkuName)
        }

        // Uses salePrice if it is positive, otherwise unitPrice if that is positive, otherwise 0.
        var price = 0.00
        if(item.salePrice>0.0){
            price = item.salePrice
        }else if(item.unitPrice > 0.00){
            price = item.unitPrice
        }
        // Rounds to cents before formatting, for example 9.996 becomes 999.6, which rounds to
        // 1000, so the label reads "¥ 10.00".
        helper.setText(R.id.tv_price,"¥ "+DecimalFormat("#0.00").format((Math.round(price*100))/100.0))
        helper.setText(R.id.tv_num,"X"+item.number)
        val iv_img =  helper.getView(R.id.iv_image) as ImageView
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead()+item.iconImageKey,200,200), iv_img);

        // Only the layout item_inlife_order_in shows the warning text.
        if(itemLayout == R.layout.item_inlife_order_in){
            helper.setText(R.id.tv_warn,item.warnMessage)
        }

        // A positive disputeCode marks the item as being in a refund dispute.
        if(item.disputeCode>0){
            var status = item.disputeStatus
            var txt = ""
            // Statuses 0 to 4 each map to a label. Any other status leaves txt empty.
            if(status == 0){
                txt = "退款关闭"
            }else if(status == 1){
                txt = "退款待处理"
            }else if(status == 2){
                txt = "退款完成"
            }else if(status == 3){
                txt = "请修改"
            }else if(status == 4){
                txt = "请退货"
            }
            // An unmapped status hides the label and clears its click handler.
            if(txt.length>0){
                helper.setVisible(R.id.tv_dispute,true)
                helper.setText(R.id.tv_dispute,txt)
                if(item.disputeCode>0){
                    helper.setClick(R.id.tv_dispute,object : OnSingleClickListener(){
                        override fun onSingleClick(v: View?) {
                            val intent = Intent(mCxt, InlifeRefundDetailActivity::class.java)
                            // The dispute code is sent to InlifeRefundDetailActivity as a String
                            // extra under the key "code".
                            intent.putExtra("code", ""+item!!.disputeCode)
                            mCxt.startActivity(intent)
                        }
                    })
                }
            }else{
                helper.setVisible(R.id.tv_dispute,false)
                helper.setClick(R.id.tv_dispute,null)
            }
        }else{
            helper.setVisible(R.id.tv_dispute, false)
        }
    }
}
