/*
 * Backs a pager with a fixed list of fragments: the page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.belromex.inlife

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class InLifeFragmentAdapter(fm: FragmentManager, val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
