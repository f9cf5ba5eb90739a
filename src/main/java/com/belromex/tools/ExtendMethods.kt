/*
 * Kotlin extension helpers for fragments, contexts, views and text views. They run a coroutine
 * whose result feeds a UI callback, start an activity by class, and finish a context that is an
 * Activity. They also attach a single-click listener, find the Activity that hosts a view, and
 * apply color or string resources.
 */
package com.belromex.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import androidx.fragment.app.Fragment

import com.belromex.listener.OnSingleClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Runs block asynchronously in scope and hands its result to uiBlock once it is ready.
fun <T> Fragment.coroutine(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> T,
    uiBlock: suspend (data: T) -> Unit
): Deferred<T> = scope.async(scope.coroutineContext, CoroutineStart.DEFAULT, block = block)
    .apply {
        // A second coroutine in the same scope waits on the async result before calling uiBlock.
        // If block throws, await rethrows here and uiBlock is skipped. Cancelling the scope stops
        // both coroutines.
        scope.launch {
            uiBlock(await())
        }
    }

inline infix fun <reified T> Context.intentActivity(target: Class<T>) =
    startActivity(Intent(this, target))

/**
 * Returns null and does nothing when the context is not an Activity, for example an application
 * context.
 */
fun Context.finish() = (this as? Activity)?.finish()

fun Activity.intentActivity(target: Class<*>) {
    startActivity(Intent(this, target))
}

/**
 * When the fragment is detached, activity is null, so nothing is started and the call returns
 * null.
 */
inline infix fun <reified T> Fragment.intentActivity(target: Class<T>) =
    activity?.let {
        it.intentActivity(target)
    }

inline infix fun View.onClick(crossinline method: (View?) -> Unit) =
    apply {
        // method runs only for the clicks that OnSingleClickListener passes on to onSingleClick.
        setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                method(view)
            }
        })
    }

fun View.getActivityFromView(): Activity? {
    var context = context
    // Unwraps nested wrappers, such as a theme wrapper around an Activity, until an Activity is
    // found. Returns null once the chain reaches a context that is not a ContextWrapper.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * setTextColor expects a color value, so the resource id is resolved to a color int against this
 * view's context first.
 */
fun TextView.setTextColorRes(@ColorRes id: Int) = setTextColor(ContextCompat.getColor(context, id))

fun TextView.setTextRes(@StringRes id: Int) = setText(id)
