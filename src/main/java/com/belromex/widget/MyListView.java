/*
 * ListView that measures to the height of all its rows, pauses image loading while it scrolls, and
 * records that a measure pass has happened.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyListView extends ListView {

	/**
	 * Set true after the first measure pass and never reset by this class, so callers can check
	 * whether the list has been measured.
	 */
	public boolean isOnMeasure;

	public MyListView(Context context) {
		super(context);
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重新定义高度，因为默认为屏幕大小，会有滚动条
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, so AT_MOST with it
		// lets every row be measured at full height.
		super.onMeasure(widthMeasureSpec, mExpandSpec);
		isOnMeasure = true;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
}
