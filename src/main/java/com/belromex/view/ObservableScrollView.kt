/*
 * Forwards every scroll change to one optional listener, after the ScrollView has handled it,
 * passing itself with the new and previous scroll offsets.
 */
package com.belromex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that tells its listener each scroll (position and previous position).
 */
class ObservableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    companion object {
        interface ScrollViewListener {
            fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
        }
    }

    private var scrollViewListener: ScrollViewListener? = null

    /**
     * Passing null stops the notifications.
     */
    fun setScrollViewListener(scrollViewListener: ScrollViewListener?) {
        this.scrollViewListener = scrollViewListener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // Skipped while no listener is set.
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
