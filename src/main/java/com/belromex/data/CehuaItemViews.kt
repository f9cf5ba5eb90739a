/*
 * Holds references to one item's views: a RecyclerView and its BeautyHorSlideAdapter, a logo, two
 * texts and a top view, all null until set.
 */
package com.belromex.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.adapter.BeautyHorSlideAdapter

class CehuaItemViews {
    var recycleView: RecyclerView? = null
    var rvAdapter: BeautyHorSlideAdapter? = null
    var logo: ImageView? = null
    var title: TextView? = null
    var fuTitle: TextView? = null
    var topItem: View? = null
}
