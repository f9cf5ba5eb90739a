/*
 * Reserves a band below each row except the adapter's last and paints it in a light colour.
 * getItemOffsets makes the room and onDraw fills that same room, so both must pick the same rows
 * and use the same height.
 */
package com.belromex.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.tools.DensityUtil;

/**
 * A grey band under every row of a vertical list but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Band height in pixels, read once from DensityUtil when the decoration is built.
     */
    private final int height = DensityUtil.getInstance().dip2px(10f);

    public DividerItemDecoration() {
        paint.setColor(0xFFF5F5F5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With five items, positions 0 to 3 get the band and position 4 gets none; without an
        // adapter nothing is reserved.
        if (adapter != null && parent.getChildAdapterPosition(view) < adapter.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (adapter == null || parent.getChildAdapterPosition(child) >= adapter.getItemCount() - 1) {
                continue;
            }
            // The band starts at the child's bottom edge and fills the reserved height across the
            // parent's width, inside its horizontal padding.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
