/*
 * Defines a callback that receives a nullable key and an optional start view.
 */
package com.belromex.listener

import android.view.View

interface AddToCartListener {
    fun onAdd(key: String?, startView: View?)
}
