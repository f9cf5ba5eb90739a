/*
 * Feeds a fixed list of InLifeGoodsListFragment pages to a pager. The page count and order follow
 * the list, and getItem returns the same instances.
 */
package com.belromex.inlife.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrderListFragmentAdapter(
    fm: FragmentManager,
    private val fragments: List<InLifeGoodsListFragment>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
