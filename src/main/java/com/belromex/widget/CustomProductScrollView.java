package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.kymjs.kjframe.app.MyApplication;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * ScrollView measured with a height derived from the screen height.
 */
public class CustomProductScrollView extends ScrollView {
	private int height;

	public CustomProductScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		height = MeasureSpec.getSize(heightMeasureSpec);
		int exactHeight = DensityUtils.getScreenH(MyApplication.gainContext()) - DensityUtils.dip2px(MyApplication.gainContext(), 153);
		if (height < DensityUtils.getScreenH(MyApplication.gainContext())) {
			height = exactHeight;
		}
		// EXACTLY with height fixes the measured height at that value whatever the parent offers. Content
		// taller than that scrolls inside.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
