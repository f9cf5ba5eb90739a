/*
 * Builds a vertical white menu with one text row per entry in ITEMS. It starts hidden, and
 * toggerMenu and closeMenu open and close it. A row click closes the menu before the listener
 * hears the choice. Each open or close also turns the optional arrow view to 180 or 0 degrees.
 */
package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ordering menu under a list's "综合" tab: hidden until toggled, it lists the orders
 * (综合 = default, 最新 = newest first); choosing one closes it and tells the listener. The
 * arrow set with setRotateView points up while the menu is open.
 */
public class DropDownView extends LinearLayout {

    /**
     * Receives the chosen entry's text and its index in ITEMS.
     */
    public interface OnDropItemSelectListener {
        void onItemSelect(String item, int position);
    }

    private static final String[] ITEMS = {"综合", "最新"};

    private View rotateView;
    private OnDropItemSelectListener listener;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Twelve density-independent pixels of padding on each side of every row, converted to
        // pixels for this screen.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so that each click listener keeps its own row index rather
            // than the loop counter.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener runs, so a listener that reopens it
                    // is not undone.
                    closeMenu();
                    if (listener != null) {
                        listener.onItemSelect(ITEMS[position], position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Stays hidden until the first toggerMenu call.
        setVisibility(GONE);
    }

    public void setRotateView(View rotateView) {
        this.rotateView = rotateView;
    }

    public void setOnDropItemSelectListener(OnDropItemSelectListener listener) {
        this.listener = listener;
    }

    public void toggerMenu() {
        if (getVisibility() == VISIBLE) {
            closeMenu();
        } else {
            setVisibility(VISIBLE);
            if (rotateView != null) {
                rotateView.setRotation(180f);
            }
        }
    }

    public void closeMenu() {
        setVisibility(GONE);
        if (rotateView != null) {
            rotateView.setRotation(0f);
        }
    }
}
