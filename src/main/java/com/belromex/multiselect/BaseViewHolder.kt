/*
 * Base RecyclerView holder whose subclasses supply bindData and use chainable helpers that find
 * child views by id, cache them, and set text, visibility, click listeners and images. Each helper
 * returns this, so calls can be chained. Images go through the ImageUtil loader builder with
 * different centre-crop, radius, circle and placeholder settings. The ratio loaders set the
 * ImageView height from an aspect ratio and remember the last url asked for each view id, so a
 * bitmap arriving late for a url the recycled holder no longer shows is ignored.
 */
package com.belromex.multiselect

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belromex.R
import com.belromex.listener.OnSingleClickListener
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.nostra13.universalimageloader.core.assist.ImageSize

/**
 * T is contravariant, so a holder typed for a supertype can be used where a holder for a subtype
 * is expected.
 */
abstract class BaseViewHolder<in T>(item: View) : RecyclerView.ViewHolder(item) {

    abstract fun bindData(data: T?)

    /**
     * Each id is looked up with findViewById once and then served from here for the holder's life,
     * which spans every position it is rebound to.
     */
    private val mViews = mutableMapOf<Int, View>()
    /**
     * Last url requested per view id by the ratio loaders; their bitmap callbacks compare against
     * it to drop stale results.
     */
    private val ratioUrls = mutableMapOf<Int, String?>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = mViews[viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews[viewId] = view
        }
        return view as T
    }

    /**
     * 设置当前文字
     */
    fun setText(viewId: Int, text: String?): BaseViewHolder<T> {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setText(viewId: Int, strRes: Int): BaseViewHolder<T> {
        getView<TextView>(viewId).setText(strRes)
        return this
    }

    /**
     * 设置文字,为空时隐藏
     */
    fun setViewText(viewId: Int, text: String?): BaseViewHolder<T> {
        val textView = getView<TextView>(viewId)
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
        return this
    }

    /**
     * 设置文字大小(sp)
     */
    fun setTextSize(viewId: Int, size: Float?): BaseViewHolder<T> {
        // A null size becomes 0 sp.
        getView<TextView>(viewId).setTextSize(TypedValue.COMPLEX_UNIT_SP, size ?: 0f)
        return this
    }

    /**
     * 设置文字颜色
     */
    fun setTextColorRes(viewId: Int, textColorRes: Int): BaseViewHolder<T> {
        getView<TextView>(viewId).setTextColor(ContextCompat.getColor(itemView.context, textColorRes))
        return this
    }

    /**
     * 设置图片资源
     */
    fun setImageRes(viewId: Int, imgRes: Int): BaseViewHolder<T> {
        getView<ImageView>(viewId).setImageResource(imgRes)
        return this
    }

    /**
     * 设置可见状态
     */

    fun setVisible(viewId: Int, visible: Boolean): BaseViewHolder<T> {
        val view = getView<View>(viewId)
        // GONE removes the view from layout; setInVisible below uses INVISIBLE, which keeps its
        // space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置是否可点击
     */
    fun setClickable(viewId: Int, clickable: Boolean): BaseViewHolder<T> {
        getView<View>(viewId).isClickable = clickable
        return this
    }

    /**
     * 设置可视状态
     */
    fun setInVisible(viewId: Int, visible: Boolean): BaseViewHolder<T> {
        val view = getView<View>(viewId)
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /**
     * 设置点击事件
     */
    fun setViewClick(viewId: Int, click: View.OnClickListener): BaseViewHolder<T> {
        getView<View>(viewId).setOnClickListener(click)
        return this
    }


    /**
     * 设置点击事件
     */
    fun setViewClick(viewId: Int, method: (View) -> Unit): BaseViewHolder<T> {
        getView<View>(viewId).setOnClickListener {
            method(it)
        }
        return this
    }

    /**
     * 设置防重复点击
     */
    fun setViewSingleClick(viewId: Int, method: (View?) -> Unit): BaseViewHolder<T> {
        getView<View>(viewId).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                method.invoke(v)
            }

        })
        return this
    }

    fun setViewClick(view: View, method: (View) -> Unit): BaseViewHolder<T> {
        view.setOnClickListener {
            method(it)
        }
        return this
    }

    /**
     * 设置点击事件
     */
    fun setViewClick(view: View, click: OnSingleClickListener): BaseViewHolder<T> {
        view.setOnClickListener(click)
        return this
    }

    /**
     * 设置点击事件
     */
    fun setViewClick(viewId: Int, click: OnSingleClickListener): BaseViewHolder<T> {
        getView<View>(viewId).setOnClickListener(click)
        return this
    }

    /**
     * 直接添加中划线
     */
    fun setMarkText(viewId: Int): BaseViewHolder<T> {
        // Assigns the flags rather than adding them, so any other flags already on this paint,
        // such as underline, are cleared.
        getView<TextView>(viewId).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        return this
    }

    /**
     * 加载常规图片
     */
    fun displayImage(viewId: Int, url: String?): BaseViewHolder<T> {
        // The 5 dp corner radius is converted to pixels for the current screen density.
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .imageRadius(DensityUtil.getInstance().dip2px(5f))
                .placeholder(R.mipmap.pic_zhanwei)
                .into(itemView.context)
        return this
    }

    /**
     * 加载图片不带占位图
     */
    fun displayImageNoPlaceHolder(viewId: Int, url: String?, isCenterCrop: Boolean): BaseViewHolder<T> {
        ImageUtil.loaderNoPlaceHolder(url)
                .imageView(getView(viewId))
                .isCenterCrop(isCenterCrop)
                .imageRadius(DensityUtil.getInstance().dip2px(5f))
                .isCrossFade(true)
                .into(itemView.context)
        return this
    }

    /**
     * 加载常规图片大小
     */
    fun displayImage(viewId: Int, url: String?, isCenterCrop: Boolean): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(isCenterCrop)
                .isCrossFade(true)
                .into(itemView.context)
        return this
    }


    /**
     * 加载带占位图
     */
    fun displayImage(viewId: Int, url: String?, placeId: Int): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .placeholder(placeId)
                .into(itemView.context)
        return this
    }

    /**
     * 加载图片
     */
    fun displayImage(viewId: Int, url: String?, mTag: String): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .into(itemView.context)
        return this
    }

    /**
     * 加载图片,不做基本链接处理
     */
    fun displayImageWithoutBaseServer(viewId: Int, url: String): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .into(itemView.context)
        return this
    }


    /**
     * 加载圆角图片
     */
    fun displayImageNot(viewId: Int, url: String?, targetImageSize: ImageSize): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .imageRadius(DensityUtil.getInstance().dip2px(5f))
                .into(itemView.context)
        return this
    }

    /**
     * 加载圆形图片
     */
    fun displayCircleImage(viewId: Int, url: String?): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCenterCrop(true)
                .isCrossFade(true)
                .isCircle(true)
                .into(itemView.context)
        return this
    }


    /**
     * 加载图片
     */
    fun displayOriginalImage(viewId: Int, url: String?): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .into(itemView.context)
        return this
    }

    /**
     * 加载按照图片比例
     */
    fun displayRatioImage(viewId: Int, url: String?): BaseViewHolder<T> {
        // Records the url before loading so a bitmap from an earlier request for this view,
        // finishing later, fails the check below.
        ratioUrls[viewId] = url
        // Loads the bitmap first only to learn its size, then loads the same url again into the
        // view once the height is set.
        ImageUtil.loader(url).asBitmap()
                .target(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A bitmap for a url this view no longer shows is thrown away, which
                        // matters once the holder is recycled to another row.
                        if (ratioUrls[viewId] != url) return
                        val imageView = getView<ImageView>(viewId)
                        val bWith = DensityUtil.getInstance().screenW
                        // Integer arithmetic: a 1080 px screen and an 800x600 bitmap give 600 *
                        // 1080 / 800 = 810 px.
                        val reHeight = resource.height * bWith / resource.width
                        imageView.layoutParams.height = reHeight
                        imageView.requestLayout()
                        ImageUtil.loader(url)
                                .imageView(imageView)
                                .isCrossFade(true)
                                .into(itemView.context)
                    }
                })
                .into(itemView.context)
        return this
    }

    /**
     * 宽度按照给定值,高度按图片比例
     */
    fun displayRatioImage(viewId: Int, url: String?, screenWidth: Int, radius: Float): BaseViewHolder<T> {
        ratioUrls[viewId] = url
        ImageUtil.loader(url).asBitmap()
                .target(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (ratioUrls[viewId] != url) return
                        val imageView = getView<ImageView>(viewId)
                        // The caller gives the width: a 400x300 bitmap at width 720 gives 300 *
                        // 720 / 400 = 540 px, with the radius converted from dp.
                        val reHeight = resource.height * screenWidth / resource.width
                        imageView.layoutParams.height = reHeight
                        imageView.requestLayout()
                        ImageUtil.loader(url)
                                .imageView(imageView)
                                .isCrossFade(true)
                                .imageRadius(DensityUtil.getInstance().dip2px(radius))
                                .into(itemView.context)
                    }
                })
                .into(itemView.context)
        return this
    }

    /**
     * 加载图片
     */
    fun displayImageTopRadius(viewId: Int, url: String?): BaseViewHolder<T> {
        ImageUtil.loader(url)
                .imageView(getView(viewId))
                .isCrossFade(true)
                .into(itemView.context)
        return this
    }

    /**
     * 按照比例加载图片
     */
    fun displayRatioImage(viewId: Int, url: String?, ratioWith: Float?, ratioHeight: Float?): BaseViewHolder<T> {
        // A null or zero ratio falls back to measuring the bitmap itself.
        if (ratioWith == null || ratioHeight == null || ratioWith == 0f || ratioHeight == 0f) {
            displayRatioImage(viewId, url)
        } else {
            // Recording the url here also makes a pending bitmap from an earlier measured load for
            // this view drop its result.
            ratioUrls[viewId] = url
            val imageView = getView<ImageView>(viewId)
            // Height comes from the ratio without waiting for the bitmap: a 1080 px screen with
            // ratioWith 4 and ratioHeight 3 gives 810 px, truncated by toInt.
            val reHeight = DensityUtil.getInstance().screenW.toFloat() * ratioHeight / ratioWith
            imageView.layoutParams.height = reHeight.toInt()
            imageView.requestLayout()
            ImageUtil.loader(url)
                    .imageView(imageView)
                    .isCrossFade(true)
                    .into(itemView.context)
        }
        return this
    }

    /**
     * 加载圆角图片
     */
    fun displayRoundImage(imageView: ImageView?, url: String?, mTag: String): BaseViewHolder<T> {
        // Takes the ImageView directly, so the view does not pass through the cache.
        ImageUtil.loader(url)
                .imageView(imageView)
                .isCenterCrop(true)
                .isCrossFade(true)
                .imageRadius(DensityUtil.getInstance().dip2px(5f))
                .into(itemView.context)
        return this
    }
}
