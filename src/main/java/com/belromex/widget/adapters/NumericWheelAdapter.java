package com.belromex.widget.adapters;

import android.content.Context;

import java.util.Locale;

/** The whole numbers from min to max, formatted (e.g. "%02d"); shown with a label after them. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";
    private String adjustment = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Shown after each number, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Shown before each number, to balance the label. */
    public void setAdjustment(String adjustment) {
        this.adjustment = adjustment;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /** The number alone: "2018", "03". */
    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        return format == null ? Integer.toString(value) : String.format(Locale.US, format, value);
    }

    @Override
    public CharSequence getItemDisplayText(int index) {
        return adjustment + getItemText(index) + label;
    }
}
