/*
 * GridView that measures to the full height of all its rows and pauses image loading while it
 * scrolls.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
		// With both flags true, PauseOnScrollListener pauses the shared ImageLoader while the view
		// is scrolling or flinging and resumes it once scrolling stops.
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(new PauseOnScrollListener(
				ToolImage.getImageLoader(), true, true));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重新定义高度，因为默认为屏幕大小，会有滚动条
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is about the
		// largest size that fits. AT_MOST with it lets the grid take its full content height, for
		// example inside a ScrollView.
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}
