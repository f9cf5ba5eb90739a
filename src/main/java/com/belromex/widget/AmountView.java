/*
 * Builds its three cells in the constructor, in order: decrease, amount, increase. Clicks go
 * through change, which drops values outside 1..maxValue and values equal to the current amount.
 * It then updates the display and tells the listener. setMaxValue and setCurrentValue change the
 * amount without telling the listener.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "-", the amount, "+". The amount stays between 1 and the maximum; each step
 * tells the listener the new amount.
 */
public class AmountView extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int amount);
    }

    private final TextView btnDecrease;
    private final TextView tvAmount;
    private final TextView btnIncrease;
    /**
     * No upper limit until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int amount = 1;
    private OnChangeListener listener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = cell(context, "-");
        tvAmount = cell(context, "1");
        btnIncrease = cell(context, "+");
        btnDecrease.setOnClickListener(v -> change(amount - 1));
        btnIncrease.setOnClickListener(v -> change(amount + 1));
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 8dp of horizontal padding, converted to pixels with the screen density.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void change(int value) {
        // Example: at amount 1, "-" asks for 0, which is dropped. No listener call happens, even
        // though the button is disabled at 1 anyway.
        if (value < 1 || value > maxValue || value == amount) return;
        setCurrentValue(value);
        if (listener != null) {
            listener.onChange(amount);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Clamps the current amount to the new maximum. Example: amount 5 with max 3 becomes 3.
        // With max 0 the amount becomes 1, and "+" is disabled because 1 < 0 is false.
        setCurrentValue(Math.max(1, Math.min(amount, maxValue)));
    }

    /**
     * Takes the value as given, with no range check and no listener call, and enables each button
     * from that value.
     */
    public void setCurrentValue(int value) {
        amount = value;
        tvAmount.setText(String.valueOf(value));
        btnDecrease.setEnabled(value > 1);
        btnIncrease.setEnabled(value < maxValue);
    }
}
