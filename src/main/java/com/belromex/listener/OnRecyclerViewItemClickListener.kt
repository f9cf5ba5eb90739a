/*
 * Defines a callback that reports a clicked item by its integer position.
 */
package com.belromex.listener

interface OnRecyclerViewItemClickListener {
    fun onItemClick(position: Int)
}
