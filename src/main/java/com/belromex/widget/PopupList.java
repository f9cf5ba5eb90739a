package com.belromex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The menu that a long press on a list row opens where the finger is: its items side by side on
 * a dark bar, with a small triangle pointing at the row. A tap on an item is told to the listener
 * with the row and the item's position.
 */
public class PopupList {

    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context context;
    private float textSizePx;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private View indicatorView;

    public void init(Context context, final ListView listView, final List<String> items,
                     final OnPopupListClickListener listener, final float x, final float y) {
        this.context = context;
        textSizePx = sp2px(14);
        paddingLeft = paddingRight = dp2px(16);
        paddingTop = paddingBottom = dp2px(8);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int rowPosition, long id) {
                show(listView, row, rowPosition, items, listener, x, y);
                return true;
            }
        });
    }

    private void show(ListView listView, final View row, final int rowPosition, List<String> items,
                      final OnPopupListClickListener listener, float x, float y) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.DKGRAY);
        menu.addView(bar);
        if (indicatorView != null) {
            if (indicatorView.getParent() != null) {
                ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            }
            menu.addView(indicatorView);
        }
        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onPopupListClick(row, rowPosition, position);
                }
            });
            bar.addView(item);
        }
        int[] location = new int[2];
        listView.getLocationInWindow(location);
        popup.showAtLocation(listView, Gravity.TOP | Gravity.START, location[0] + (int) x, location[1] + (int) y);
    }

    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Shown under the items, pointing at the row. */
    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }

    /** A triangle of this size and colour, pointing down. */
    public View getDefaultIndicatorView(final int width, final int height, final int color) {
        View triangle = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(color);
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2f, getHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        triangle.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return triangle;
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
