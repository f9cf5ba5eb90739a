/*
 * Bottom popup with a five-cell grid of share targets and a cancel button. ShareAdapter builds the
 * cells from two parallel arrays. Tapping a cell dismisses the popup and calls the OnShareListener
 * method that matches its position, while the cancel button only dismisses. show and onDismiss
 * bracket the visible period with AndroidUtil.backgroundAlpha calls of 0.7f and 1.0f, so mContext
 * must be an Activity.
 */
package com.belromex.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.belromex.R
import com.belromex.tools.AndroidUtil

/**
 *
 * 社交分享Popup
 *
 *
 */
class SocialSharePopupWindow(val mContext: Context,
                             val parent: View,
                             val onShareListener: SocialSharePopupWindow.Companion.OnShareListener?)
    : PopupWindow(mContext), PopupWindow.OnDismissListener {

    var gvShare: GridView? = null
    var btnCancel: Button? = null

    init {
        //设置加载布局
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_social_share, null)
        //初始化布局
        gvShare = view.findViewById(R.id.gvShare) as GridView
        btnCancel = view.findViewById(R.id.btnCancel) as Button
        //初始化
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        contentView = view
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.animationStyle = R.style.popup_window_anim_style
        this.isOutsideTouchable = true
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        this.setOnDismissListener(this)
        //初始化GridView
        val adapter = ShareAdapter(mContext)
        gvShare?.adapter = adapter
        //绑定监听事件
        gvShare?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            dismiss()
            when (position) {
                0 -> onShareListener?.onWxShare()
                1 -> onShareListener?.onWxCircleShare()
                2 -> onShareListener?.onSinaShare()
                3 -> onShareListener?.onQQShare()
                4 -> onShareListener?.onQQSpaceShare()
            }
        }
        btnCancel?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        AndroidUtil.backgroundAlpha(mContext as Activity, 1.0f)
    }

    /**
     * Does nothing while already showing, so repeated calls neither re-anchor the popup nor repeat
     * the 0.7f call.
     */
    fun show() {
        if (!isShowing) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            AndroidUtil.backgroundAlpha(mContext as Activity, 0.7f)
        }
    }

    companion object {

        /**
         * Adapter over fixed arrays. The count comes from pics while each row also reads titles,
         * so both arrays must keep the same length and order, or getView throws an index error.
         */
        class ShareAdapter(val mContext: Context) : BaseAdapter() {

            val pics = intArrayOf(
                    R.mipmap.inlife_icon_wx_share,
                    R.mipmap.inlife_icon_friend_circle_share,
                    R.mipmap.inlife_icon_sina_share,
                    R.mipmap.inlife_icon_qq_share,
                    R.mipmap.inlife_icon_qq_space_share
            )

            val titles = arrayOf("微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间")

            override fun getCount(): Int = pics.size

            /**
             * Returns the title string for the position, not an id or a resource.
             */
            override fun getItem(position: Int): Any = titles[position]

            override fun getItemId(position: Int): Long = position.toLong()

            /**
             * Recycles rows. A new row is inflated only when convertView is null, and its Holder
             * is stored in the tag. A reused row gets its Holder back from the tag, so the view
             * lookups run once per inflated row.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view: View?
                val holder: Holder
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_social_share, null)
                    holder = Holder(view)
                    view.tag = holder
                } else {
                    view = convertView
                    holder = view.tag as Holder
                }
                holder.tvShare.text = titles[position]
                holder.ivShare.setImageResource(pics[position])
                return view!!
            }
        }

        /**
         * Looks up the icon and label views once at construction; the item layout must contain
         * both ids or the casts fail.
         */
        class Holder(itemView: View) {
            val ivShare: ImageView = itemView.findViewById(R.id.ivShare) as ImageView
            val tvShare: TextView = itemView.findViewById(R.id.tvShare) as TextView
        }

        /**
         * Each method matches one grid position, 0 to 4 in declaration order.
         */
        interface OnShareListener {

            fun onWxShare()

            fun onWxCircleShare()

            fun onSinaShare()

            fun onQQShare()

            fun onQQSpaceShare()

        }
    }
}
