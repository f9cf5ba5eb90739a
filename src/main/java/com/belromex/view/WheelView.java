package com.belromex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belromex.data.WheelViewShowData;
import com.belromex.widget.OnWheelChangedListener;
import com.belromex.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of WheelViewShowData names (the date selector's). Its listener is told the index of a
 * newly chosen item counted with the wheel's two leading blank rows, i.e. position + 2.
 */
public class WheelView extends com.belromex.widget.WheelView {

    /** The blank rows before the first item, counted in the index given to the listener. */
    private static final int OFFSET = 2;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, WheelViewShowData item);
    }

    private final List<WheelViewShowData> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return items.get(index).getName();
            }
        });
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.belromex.widget.WheelView wheel, int oldValue, int newValue) {
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(newValue + OFFSET, items.get(newValue));
                }
            }
        });
    }

    /** Shows these items (a copy is kept), the first one chosen. */
    public void setItems(List<WheelViewShowData> list) {
        items.clear();
        items.addAll(list);
        setCurrentItem(0, false);
        invalidate();
    }

    /** Chooses the item at this position without telling the listener. */
    public void setSeletion(int position) {
        setCurrentItem(position, false);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public void setSelectedTextColor(String color) {
        setSelectedTextColor(Color.parseColor(color));
    }

    public void setUnSelectedTextColor(String color) {
        setUnSelectedTextColor(Color.parseColor(color));
    }

    /** Whether the chosen item shows in bold. */
    public void setbBold(boolean bold) {
        setBoldSelected(bold);
    }
}
