/*
 * Shows four PromoteDetailFragment pages in a ViewPager2 with a TabLayout above it. The pages are
 * built in initData, the adapter is set, and then TabLayoutMediator creates one tab per page and
 * labels it from titles by position. A tab-selection listener calls updateTabTextView to switch
 * the text appearance of the newly selected and unselected tab labels. initData relies on the
 * views inflated by setRootView's layout.
 */
package com.belromex.activity

import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belromex.R
import com.belromex.adapter.ViewPage2PageAdapter
import com.belromex.fragment.PromoteDetailFragment
import com.belromex.tools.StatusBarUtil
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.activity_promote_detail.*

class PromoteDetailActivity : SwipeBackActivity() {
    lateinit var mListViews: ArrayList<Fragment>
    lateinit var adapter: ViewPage2PageAdapter

    private var position = 0
    private var mediator: TabLayoutMediator? = null
    // There are four titles, indexed 0 to 3 to match the four pages. The mediator reads
    // titles[position], so adding a page without a title would throw.
    private val titles = arrayOf("\u5df2\u4ed8\u6b3e", "\u5df2\u5b8c\u6210", "\u5df2\u8fd4\u73b0", "\u5df2\u5931\u6548")

    override fun setRootView() {
        setContentView(R.layout.activity_promote_detail)
    }

    // Tab strip -> tab view at position -> its text view
    @RequiresApi(Build.VERSION_CODES.M)
    private fun updateTabTextView(position: Int, isSelect: Boolean){
        // Each cast assumes the TabLayout's default view hierarchy. Index 1 assumes the label is
        // the tab view's second child.
        var view = (tab.getChildAt(0) as LinearLayout).getChildAt(position) as LinearLayout
        var tv = view.getChildAt(1) as TextView
        if (isSelect){
            tv.setTextAppearance(R.style.TabLayoutTextStyleBold)
        }else{
            tv.setTextAppearance(R.style.TabLayoutTextStyless)
        }
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        my_title.setBarClickListener(object : TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }
        })
        mListViews = ArrayList()
        // Fragments are created with 1 to 4 while tab positions run from 0 to 3, so tab p shows
        // newInstance(p + 1).
        for (i in 1..4) {
            mListViews.add(PromoteDetailFragment.newInstance(i))
        }
        adapter = ViewPage2PageAdapter(this, mListViews)
        vpPager.adapter = adapter
        mediator = TabLayoutMediator(tab, vpPager,
            TabLayoutMediator.TabConfigurationStrategy{ tab, position->
                tab.text = titles[position]
            })
        // attach() needs vpPager's adapter to be set already, because it builds the tabs from the
        // adapter's item count.
        mediator!!.attach()

        // Selecting a tab restyles two labels. For example, going from tab 0 to tab 2 makes tab 2
        // bold and switches tab 0 back to the plain style.
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabTextView(tab.position, true)
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabTextView(tab.position, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        vpPager.setCurrentItem(0);
    }
}
