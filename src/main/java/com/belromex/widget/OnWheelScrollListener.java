/*
 * Callbacks for when a WheelView's scrolling starts and when it finishes.
 */
package com.belromex.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);

}
