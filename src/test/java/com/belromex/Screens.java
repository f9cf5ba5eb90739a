package com.belromex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for replies that OkHttp's threads post to the main looper; save a screen as PNG. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Lays the view out 480 wide and tall enough for all of it, so a list has a view for every row, not only those on the screen. */
    public static void layOutWhole(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(100000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 100000);
    }

    /** Taps the view as a buyer can: fails unless it takes taps, is shown, and it and each group holding it have a width and a height. */
    public static void tap(View v) {
        check(v);
        if (!v.isClickable() || !v.isEnabled()) {
            throw new AssertionError(name(v) + " takes no tap: " + (v.isEnabled() ? "not clickable" : "disabled"));
        }
        v.performClick();
    }

    private static void check(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!v.isShown() || p.getWidth() <= 0 || p.getHeight() <= 0) {
                throw new AssertionError(name(v) + " can't be tapped: " + (v.isShown() ? name(p) + " is " + p.getWidth() + "x" + p.getHeight() : "not shown"));
            }
        }
    }

    /** Taps where these words stand under root: the shown text's nearest view that takes a tap. */
    public static void tap(View root, String words) {
        View v = find(root, words);
        if (v == null) {
            throw new AssertionError("no \"" + words + "\" shown to tap");
        }
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        check(v);
        tap(target);
    }

    private static View find(View v, String words) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(words)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    public static void idle(long millis) throws InterruptedException {
        waitFor(() -> false, millis);
    }

    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
