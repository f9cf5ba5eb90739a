package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.Screens;
import com.belromex.account.Jobs;


/** The stores area's tests: the demo buyer logs in as LoginActivity does on a right password. */
final class Stores {
    private Stores() {
    }

    /** Waits until the list shows n rows (its adapter's count). */
    static void rows(RecyclerView list, int n) throws Exception {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n, 10000);
        assertEquals(n, list.getAdapter() == null ? -1 : list.getAdapter().getItemCount());
    }

    /** Waits until a TextView under root shows text, laying the screen out as it goes. */
    static void shows(android.app.Activity a, String text) throws Exception {
        Screens.waitFor(() -> {
            View root = a.getWindow().getDecorView();
            layOut(root);
            return find(root, text);
        }, 10000);
        assertTrue("no \"" + text + "\" on " + a.getClass().getSimpleName(), find(a.getWindow().getDecorView(), text));
    }

    /** A tap a second after the last (the app drops taps that come faster). */
    static void tap(View v) throws Exception {
        Screens.idle(1050);
        Screens.tap(v);
    }

    /** Taps where text stands under root (the row holding it, if it has no click), a second after the last tap. */
    static void click(View root, String text) throws Exception {
        Screens.idle(1050);
        Screens.tap(root, text);
    }

    /** Clicks the view with this id in the list row that shows text. */
    static void clickInRow(View root, String text, int id) throws Exception {
        View v = findView(root, text);
        assertTrue("no row with \"" + text + "\"", v != null);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        tap(v.findViewById(id));
    }

    static View findView(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the window out at 480 x 800, as a screen shows it. */
    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void logIn() throws Exception {
        Jobs.login("13800000000", "abc123456");
    }
}
