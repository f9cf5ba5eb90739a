/*
 * A compound empty-state view that inflates its layout into itself and shows a message text, an
 * image and a refresh button. showNetworkError and showNoGoods each set all three together: the
 * first shows the refresh button and the second hides it. setMessageText and setMessageImage
 * change one part alone. Refresh clicks go to whichever ErrorRefreshListener is set when the click
 * happens.
 */
package com.belromex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belromex.R

class NetworkNoDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var listener: ErrorRefreshListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_network_no_data_view, this, true)
        // The click reads listener when it fires, so a listener set later still receives it; with
        // none set, the click does nothing.
        findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
            listener?.onRefresh()
        }
    }

    fun setErrorRefreshListener(listener: ErrorRefreshListener?) {
        this.listener = listener
    }

    fun setMessageText(message: CharSequence) {
        findViewById<TextView>(R.id.tvMessage).text = message
    }

    fun setMessageImage(resId:Int) {
        findViewById<ImageView>(R.id.ivMessage).setImageResource(resId)
    }

    fun showNetworkError() {
        findViewById<TextView>(R.id.tvMessage).text = context.getString(R.string.no_network_loading)
        findViewById<ImageView>(R.id.ivMessage).setImageResource(R.mipmap.empty_loading_fail)
        findViewById<TextView>(R.id.tvRefresh).visibility = View.VISIBLE
    }

    fun showNoGoods() {
        findViewById<TextView>(R.id.tvMessage).text = context.getString(R.string.no_relevant_goods)
        findViewById<ImageView>(R.id.ivMessage).setImageResource(R.mipmap.welcome_fans_no_goods_icon)
        findViewById<TextView>(R.id.tvRefresh).visibility = View.GONE
    }

    interface ErrorRefreshListener {
        fun onRefresh()
    }

}
