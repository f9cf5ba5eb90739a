/*
 * Builds a fixed set of carousel pages, at most five, when the adapter is created, and serves them
 * to a looping ViewPager by folding any pager position back into that set. Each page is inflated
 * once and its click reports the page's own index to the listener. instantiateItem reattaches the
 * cached view and destroyItem leaves it in place, so the views list keeps every page for the
 * adapter's life. setIndicator is called after construction: it draws one dot per carousel entry
 * and keeps the selected dot in step with the pager using the same position folding.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.listener.OnClickListener
import com.belromex.tools.DensityUtil
import com.belromex.view.LoopViewPager

class InLifeIndexCarouselPagerAdapter(var mContext: Context, var carousels: MutableList<String>, var listener: OnClickListener): PagerAdapter() {
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Holds one inflated page per carousel entry, in entry order; initViews fills it once, and
     * getCount and instantiateItem read it through !!.
     */
    var views: MutableList<View>? = java.util.ArrayList<View>()

    init {
        initViews()
    }

    private fun initViews() {
        // Caps the entries at five, and subList returns a view onto the caller's list. The pages
        // and the indicator dots are both built from this trimmed list, so their counts match.
        if (carousels.size > 5) {
            carousels = carousels.subList(0, 5)
        }
        for (index in carousels.indices) {
            val view = mLayoutInflater.inflate(R.layout.item_super_market_carousel_page, null)
            val imageView = view.findViewById(R.id.ivCarousel) as ImageView
            Picasso.with(mContext).load("http://img03.sogoucdn.com/app/a/100520024/2de4e59466652dd5930dd3b269f11620").config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(imageView)
            view.setOnClickListener {
                // index is captured per page, so the listener gets the real 0-based page index
                // even when the pager reports a looping position.
                listener.onClick(index, it)
            }
            views!!.add(view)
        }
    }

    override fun getCount(): Int {
        return views!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // map the looping pager's position onto the real pages
        val loop_position = (count + position % count) % count
        val view = views!![loop_position]
        val vp = view.parent
        // A cached page may still be attached from an earlier position, and a View can have only
        // one parent, so it is detached before addView.
        vp?.let {
            (vp as ViewGroup).removeView(view);
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // pages stay cached in views and are re-attached by instantiateItem
    }

    fun setIndicator(viewPager: LoopViewPager, linearLayout: LinearLayout) {
        linearLayout.removeAllViews()
        for (x in carousels.indices) {
            val imageView = ImageView(mContext)
            imageView.setImageResource(R.drawable.inlife_index_carousel_indicator_unselected)
            // Only the dots after the first get a left margin, so the spacing falls between dots
            // and not before the row.
            if (x > 0) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(DensityUtil.getInstance().getRateWidth(13), 0, 0, 0)
                linearLayout.addView(imageView, layoutParams)
            } else {
                linearLayout.addView(imageView)
            }
        }
        // The safe call covers an empty carousel list, where no dot exists; otherwise the first
        // dot starts out selected.
        linearLayout.getChildAt(0)?.isSelected = true

        viewPager.setOnPageChangeListener(object : LoopViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                val loop_position = (count + position % count) % count
                for (y in carousels.indices) {
                    linearLayout.getChildAt(y).isSelected = if (loop_position == y) true else false
                }
            }
        })
    }
}
