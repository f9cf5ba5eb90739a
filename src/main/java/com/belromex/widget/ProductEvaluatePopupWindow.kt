/*
 * Shows a popup with a two-page tabbed pager of product review lists. The first page is a plain
 * ProductSub0Fragment, and the second has setIsImage(1). init inflates the layout, sets up the
 * window the same way as the street picker, plays the entry animation and calls initData. initData
 * builds the titles and pages and gives them to NGFragmentPagerAdapter through the host fragment's
 * childFragmentManager. It then binds the tab strip to the pager. dismiss holds off the real close
 * until the exit animation ends.
 */
package com.belromex.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.belromex.R
import com.belromex.adapter.NGFragmentPagerAdapter
import com.belromex.fragment.ProductSub0Fragment

import org.kymjs.kjframe.widget.PagerSlidingTabStrip

class ProductEvaluatePopupWindow(activity: Activity, fragment: Fragment) : PopupWindow(), View.OnClickListener {
    private var activity: Activity ? = null
    private var fragment: Fragment? = null
    private var contentView1: View ? = null
    private var popup_window: LinearLayout? = null
    /**
     * mListViews and titles are parallel lists, so titles[i] labels the page mListViews[i].
     */
    private var mListViews: ArrayList<Fragment> = ArrayList()
    private var titles: ArrayList<String> = ArrayList()
    private var adapter: NGFragmentPagerAdapter ? = null

    private var pager_tab: PagerSlidingTabStrip? = null
    private var view_pager: ViewPager ? = null

    init {
        this.activity = activity
        this.fragment = fragment

        val inflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView1 = inflater.inflate(R.layout.popupwindow_product_evaluate, null)

        popup_window = contentView1?.findViewById(R.id.popup_window) as LinearLayout
        pager_tab = contentView1?.findViewById(R.id.pager_tab) as PagerSlidingTabStrip
        view_pager = contentView1?.findViewById(R.id.view_pager) as ViewPager

        setContentView(contentView1)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setOutsideTouchable(false)
        update()
        setOutsideTouchable(true)
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in)
        popup_window?.startAnimation(animation)

        initData()
    }

    /**
     * Appends to titles and mListViews instead of replacing them, so each call adds two more
     * pages; init calls it once.
     */
    public fun initData() {
        titles.add("全部")
        titles.add("有图")

        mListViews.add(ProductSub0Fragment())
        // isImage 1: the "有图" page lists only reviews with pictures.
        mListViews.add(ProductSub0Fragment().apply { setIsImage(1) })

        // The pages are added as children of the host fragment's childFragmentManager, so their
        // lifecycle follows that fragment rather than the activity.
        adapter = NGFragmentPagerAdapter(fragment?.childFragmentManager, titles, mListViews)
        view_pager?.setAdapter(adapter)
        pager_tab?.setShouldExpand(false);
        pager_tab?.setIndicatorPaddingLeft(0);
        pager_tab?.setIndicatorPaddingRight(0);
        pager_tab?.setIndicatorHeight(8);
        pager_tab?.setDividerColor(Color.TRANSPARENT);
        pager_tab?.setIndicatorColor(Color.WHITE);
        pager_tab?.setSelectedTextColor(Color.BLACK);
        // This second setIndicatorColor call replaces the white set two lines above, so the
        // indicator is red.
        pager_tab?.setIndicatorColor(Color.RED);
        // The strip is bound only after the pager has its adapter, so it can build its tabs from
        // the adapter's pages and titles.
        pager_tab?.setViewPager(view_pager);


        view_pager?.setCurrentItem(0);
    }

    /**
     * Replays only the entry animation on the content; showing or hiding the window still goes
     * through the PopupWindow calls.
     */
    public fun startAnim() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in)
        popup_window?.startAnimation(animation)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> dismiss()
        }
    }

    /**
     * Like the street picker, this starts the exit animation and calls the real
     * PopupWindow.dismiss from the animation's end callback, so the popup stays on screen until
     * the animation finishes.
     */
    override fun dismiss() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out)
        popup_window?.startAnimation(animation)
        animation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                super@ProductEvaluatePopupWindow.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }
}
