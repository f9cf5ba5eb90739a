package com.belromex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sort menu under a list's tool bar: "综合" (default order) and "新品" (newest), shown by
 * toggerMenu() and hidden by closeMenu() or a choice; its arrow view turns while it is open.
 */
public class DropDownView extends LinearLayout {

    private static final String[] ITEMS = {"综合", "新品"};

    public interface OnDropItemSelectListener {
        void onItemSelect(String item, int position);
    }

    private View rotateView;
    private OnDropItemSelectListener listener;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < ITEMS.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (16 * density), 0, 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (listener != null) {
                        listener.onItemSelect(ITEMS[position], position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
    }

    /** The arrow that points up while the menu is open. */
    public void setRotateView(View rotateView) {
        this.rotateView = rotateView;
    }

    public void setOnDropItemSelectListener(OnDropItemSelectListener listener) {
        this.listener = listener;
    }

    /** Opens the menu when closed, closes it when open. */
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
