/*
 * Supplies keyword chips to a FlowLayout from a list of store keywords, colouring each chip by its
 * checked flag.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.PhysicalStoreEntity;
import com.belromex.widget.FlowLayout;

import java.util.List;

public class KeyWordFlowLayoutAdapter extends FlowLayoutAdapter {

    private List<PhysicalStoreEntity.KeywordsEntity> dataList;
    private int mCheckedPosition = -1;

    public KeyWordFlowLayoutAdapter(List<PhysicalStoreEntity.KeywordsEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItem and createView still need a non-null list.
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View createView(Context context, FlowLayout parent, final int position) {
        // A fresh view with no parent is inflated on every call, so no chip view is reused.
        View childView = View.inflate(context, R.layout.item_keyword, null);
        final TextView textView = (TextView) childView.findViewById(R.id.tvKeyword);

        // A checked keyword gets white text on the red rounded background; the others get the
        // color_424242 text on the f2f2f2 rounded background.
        if (dataList.get(position).getBChack()) {
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackground(context.getDrawable(R.drawable.bg_radius_confirm_red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_424242));
            textView.setBackground(context.getDrawable(R.drawable.bg_radius20_f2f2f2));
        }
        textView.setText(dataList.get(position).getKeyword());

        return childView;
    }

    /**
     * Converts dp to pixels rounded to nearest. For example, 10dp at density 2.75 gives 27.5 + 0.5
     * = 28.0, which truncates to 28.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
