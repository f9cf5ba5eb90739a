/*
 * Shows a PopupWindow below an anchor view. On API 24 and later it first sets the popup's height
 * to the distance from the anchor's visible bottom to the bottom of the screen.
 */
package com.belromex.tools;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class PopWindowUtil {
    public static void showAsDropDown(PopupWindow popWindow,
                                      final View view, int x, int y) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // With a screen 2000 px tall and the anchor's visible bottom at 300, the popup height
            // becomes 1700.
            int height = view.getResources().getDisplayMetrics().heightPixels
                    - visibleFrame.bottom;
            popWindow.setHeight(height);
        }
        popWindow.showAsDropDown(view, x, y);
    }

}
