/*
 * Feeds a fixed list of fan-group list fragments to a FragmentPagerAdapter: the page count equals
 * the list size, and each position returns the fragment instance stored there.
 */
package com.belromex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.belromex.fragment.WelcomeFansGroupListFragment

/**
 * 大粉头条的导航条
 */
class WelcomeFansGroupPagerAdapter (fm: FragmentManager, private val fragments: List<WelcomeFansGroupListFragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }




}
