/*
 * Serves a fixed list of MallWelcomeFansGroupListFragment pages through FragmentPagerAdapter. The
 * page count is the list size, and page N is the Nth fragment of that list.
 */
package com.belromex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.belromex.fragment.MallWelcomeFansGroupListFragment

class MallWelcomeFansGroupPagerAdapter(fm: FragmentManager, fragments: List<MallWelcomeFansGroupListFragment>) :
    FragmentPagerAdapter(fm) {

    private val fragments: List<MallWelcomeFansGroupListFragment>
    init {
        this.fragments = fragments
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
