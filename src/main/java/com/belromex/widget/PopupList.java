/*
 * Attaches a long-press listener to a list view and, on each long press, builds a new popup
 * window. The popup holds a dark horizontal row of white text items above an optional indicator
 * view. init must run first: it stores the context, items, listener and touch point and sets the
 * default text size, while the setters change the size, padding and indicator used by later
 * popups. A tap on an item dismisses the popup and passes the pressed row, its position and the
 * item's index to the listener. The popup is placed from the x and y given to init, not from the
 * pressed row.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A row of menu items that pops up where a list item was long-pressed (at the touch point given to init),
 * with a small indicator below it; a tap on an item reports the pressed item and the menu item.
 */
public class PopupList {

	public interface OnPopupListClickListener {
		void onPopupListClick(View contextView, int contextPosition, int position);
	}

	private Context mContext;
	private List<String> mItems;
	private OnPopupListClickListener mListener;
	private float mX, mY;
	private float mTextSize;
	/**
	 * Left, top, right and bottom padding of each item in pixels; all zero until setTextPadding is
	 * called.
	 */
	private int[] mTextPadding = new int[4];
	/**
	 * One view is reused by every popup, so show detaches it from its previous parent before
	 * adding it again.
	 */
	private View mIndicatorView;

	public void init(Context context, View anchorView, List<String> popupItemList,
			OnPopupListClickListener listener, float x, float y) {
		mContext = context;
		mItems = popupItemList;
		mListener = listener;
		mX = x;
		mY = y;
		// The default is 14sp converted to pixels and truncated: at a scale of 2.625, 36.75
		// becomes 36. It needs mContext, so it must come after that assignment.
		mTextSize = sp2px(14);
		// Only list views get the long-press hook; with any other anchor, init sets no listener
		// and show never runs.
		if (anchorView instanceof AbsListView) {
			((AbsListView) anchorView).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					show(parent, view, position);
					// Returning true marks the long press as handled.
					return true;
				}
			});
		}
	}

	private void show(View anchor, final View contextView, final int contextPosition) {
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout row = new LinearLayout(mContext);
		row.setBackgroundColor(Color.DKGRAY);
		content.addView(row);
		final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		for (int i = 0; i < mItems.size(); i++) {
			// Copied to a final local so each click listener keeps its own item index.
			final int position = i;
			TextView item = new TextView(mContext);
			item.setText(mItems.get(i));
			item.setTextColor(Color.WHITE);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			item.setPadding(mTextPadding[0], mTextPadding[1], mTextPadding[2], mTextPadding[3]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					mListener.onPopupListClick(contextView, contextPosition, position);
				}
			});
			row.addView(item);
		}
		if (mIndicatorView != null) {
			// A view can have only one parent, and addView throws if the indicator is still inside
			// the previous popup's content.
			if (mIndicatorView.getParent() != null) {
				((ViewGroup) mIndicatorView.getParent()).removeView(mIndicatorView);
			}
			content.addView(mIndicatorView);
		}
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Measures the content at its natural size so its width and height are known before the
		// popup is placed.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the popup on mX with its bottom edge, the indicator's tip, at mY: with mX 540,
		// mY 800 and content 300 by 100, the popup shows at 390, 700.
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START,
				(int) mX - content.getMeasuredWidth() / 2, (int) mY - content.getMeasuredHeight());
	}

	public void setTextSize(float textSizePixel) {
		mTextSize = textSizePixel;
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		mTextPadding = new int[]{left, top, right, bottom};
	}

	public void setIndicatorView(View indicatorView) {
		mIndicatorView = indicatorView;
	}

	/** A triangle pointing down, widthPixel by heightPixel, in the given colour. */
	public View getDefaultIndicatorView(final float widthPixel, final float heightPixel, final int color) {
		View indicator = new View(mContext) {
			@Override
			protected void onDraw(Canvas canvas) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(color);
				Path path = new Path();
				// The top edge spans the full width and the third point is the bottom centre, so
				// the triangle points down toward the touch point.
				path.moveTo(0, 0);
				path.lineTo(widthPixel, 0);
				path.lineTo(widthPixel / 2, heightPixel);
				path.close();
				canvas.drawPath(path, paint);
			}
		};
		// These params give the view its size inside the vertical content layout, which centres it
		// under the row.
		indicator.setLayoutParams(new LinearLayout.LayoutParams((int) widthPixel, (int) heightPixel));
		return indicator;
	}

	public int dp2px(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	public int sp2px(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
