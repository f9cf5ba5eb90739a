package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * The drop-down of a sort bar's first tab: "综合" (default order) or "新品" (newest first). It
 * stays hidden until toggled; choosing an item closes it and reports the item.
 */
public class DropDownView extends LinearLayout {

    private static final String[] ITEMS = {"\u7efc\u5408", "\u65b0\u54c1"};

    public interface OnDropItemSelectListener {
        void onItemSelect(String item, int position);
    }

    private ImageView rotateView;
    private OnDropItemSelectListener listener;

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(GONE);
        int padding = DensityUtils.dip2px(context, 12);
        for (int i = 0; i < ITEMS.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (listener != null) {
                        listener.onItemSelect(ITEMS[position], position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The arrow that points up while the menu is open. */
    public void setRotateView(ImageView rotateView) {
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
                rotateView.setRotation(180);
            }
        }
    }

    public void closeMenu() {
        setVisibility(GONE);
        if (rotateView != null) {
            rotateView.setRotation(0);
        }
    }
}
