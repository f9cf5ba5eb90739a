/*
 * Builds carousel pages up front. Only the first 10 banners are kept, and each gets one inflated
 * view with its image and a click that reports its index. instantiateItem folds any pager
 * position, including negative or out-of-range ones from the looping pager, onto these fixed
 * views. destroyItem leaves them attached. setIndicator draws one dot per banner and moves the
 * selected dot as pages change.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.belromex.R
import com.belromex.data.IndexFixedResponse.Lunbo
import com.belromex.listener.OnClickListener
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DensityUtil
import com.belromex.view.LoopViewPager
import org.kymjs.kjframe.tools.ToolImage

class SuperMarketCarouselPagerAdapter(var mContext: Context, var carousels: List<Lunbo>, var listener: OnClickListener?) :
    PagerAdapter() {

    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Filled once from init; count is its size.
     */
    var views: MutableList<View>? = ArrayList()

    init {
        initViews()
    }

    private fun initViews() {
        // For example, 14 banners become the first 10. carousels itself is replaced, so
        // setIndicator also draws 10 dots.
        if (carousels.size > 10) {
            carousels = carousels.subList(0, 10)
        }
        val size = carousels.size
        for (i in 0 until size) {
            val view: View = mLayoutInflater.inflate(R.layout.item_super_market_carousel_page, null)
            val ivCarousel: ImageView = view.findViewById<ImageView>(R.id.ivCarousel)
            ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(
                    carousels[i].pic,
                    DensityUtil.getInstance().getRateWidth(750),
                    DensityUtil.getInstance().getRateWidth(300)
                ),
                ivCarousel,
                ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0)
            )
            view.setOnClickListener {
                // i is captured per page, so the listener gets the banner's index within the
                // capped list.
                listener?.onClick(i, it)
            }
            views!!.add(view)
        }
    }

    override fun getCount(): Int {
        return views!!.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With count 5: position -2 gives -2 % 5 = -2, then 3 % 5 = 3; position 7 gives 2. With no
        // banners, count is 0 and the modulo throws ArithmeticException.
        val newPosition = (count + position % count) % count

        val view = views!![newPosition]
        // The same view object is reused as the loop wraps, and a view can have only one parent.
        // So it is detached from its old parent before being added.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        container.addView(view)
        return view
    }

    /**
     * Left empty so the cached views survive; instantiateItem detaches a view before reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    }

    fun setIndicator(viewPager: LoopViewPager, linearLayout: LinearLayout) {
        linearLayout.removeAllViews()
        // After the cap in initViews, carousels.size equals count.
        for (i in 0 until carousels.size) {
            val img = ImageView(mContext)
            img.setImageResource(R.drawable.carousel_indicator_selector)
            // Every dot except the first gets a 2dp left margin for spacing.
            if (i > 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(DensityUtil.getInstance().dip2px(2f), 0, 0, 0)
                linearLayout.addView(img, layoutParams)
            } else {
                linearLayout.addView(img)
            }
        }
        // Marks the first dot as selected. With no carousels there is no child at 0, and
        // nothing is marked.
        linearLayout.getChildAt(0)?.isSelected = true
        viewPager.setOnPageChangeListener(object : LoopViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Uses the same wrap as instantiateItem, so the selected dot matches the page
                // actually shown.
                var newPosition = (count + position % count) % count
                for (i in 0 until carousels.size) {
                    linearLayout.getChildAt(i).isSelected = (i == newPosition)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

}
