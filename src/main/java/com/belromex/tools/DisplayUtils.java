/*
 * Helpers that hide or show the soft keyboard through InputMethodManager, plus a hit test that
 * lets touch handling decide whether a tap fell outside an EditText. Hiding needs a window token,
 * taken from a view, from the activity's focused view or from its decor view. Showing needs the
 * view to be focusable and focused before the request.
 */
package com.belromex.tools;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class DisplayUtils {

    /**
     * 关闭虚拟键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The view is made unfocusable here, so it can take focus again only after something like
        // openKeyboard sets focusable back to true.
        if (view.isFocused()) {
            view.setFocusable(false);
            view.clearFocus();
        }
    }

    /**
     * 关闭虚拟键盘
     */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Falls back to the decor view when nothing has focus, so there is still a window
            // token to pass.
            focus = activity.getWindow().getDecorView();
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭虚拟键盘
     */
    public static void hideSoftKeyboard(Context context, List<View> editText) {
        if(editText == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        for (View view:editText) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true, and clears focus, only when v is an EditText and the event lies outside its
     * window bounds. Any other view, or null, gives false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            // The comparisons are strict, so a point on an edge counts as outside: with left 0 and
            // width 100, x of 100 is outside.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // touch inside the input: keep it
                return false;
            } else {
                // touch outside the input: hide it
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    public static void openKeyboard(View view){
        view.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested before showSoftInput because the input method is shown for the
            // focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
