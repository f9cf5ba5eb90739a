/*
 * Shows one image per goods item in a horizontal strip inside a refund row. The row's adapter
 * fills it through setData and then redraws it. Each cell builds a 400 by 400 image URL from the
 * image-read base plus the item's image key, and hands it to the shared image loader.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeSaleFinishListInfo
import com.belromex.tools.ALiYunUtils
import org.kymjs.kjframe.tools.ToolImage

/**
 * mContext is used only to inflate the cell layout.
 */
class InLifeReFoundGoodsListItemPicAdapter11(mContext: Context) : RecyclerView.Adapter<InLifeReFoundGoodsListItemPicAdapter11.Companion.ViewHolder>() {
    val mContext = mContext
    var datas: MutableList<InLifeSaleFinishListInfo.SaleFinishListBean.ItemBean.GoodsList> = mutableListOf()

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPic = itemView.findViewById(R.id.iv_pic) as ImageView;
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base URL and the item's key are joined first. The joined string then goes to
        // ALiYunUtils.saleImageUrl with width and height 400.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + datas[position].itemIconImageKey, 400, 400), holder.ivPic);
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cell is inflated with no parent view.
        val inflate = View.inflate(mContext, R.layout.inlife_refound_goods_list_tem_pic, null);
        return ViewHolder(inflate)
    }

    /**
     * The list reference is replaced rather than copied, so the caller's list backs this adapter.
     */
    fun setData(datas1: MutableList<InLifeSaleFinishListInfo.SaleFinishListBean.ItemBean.GoodsList>) {
        datas = datas1;
        notifyDataSetChanged()
    }
}
