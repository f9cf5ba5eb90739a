/*
 * Two display helpers. One toggles the light status bar flag on an activity's decor view, so the
 * status bar icons turn dark or light. The other formats a price in yuan with two decimals and
 * shows the whole part and the decimals at two text sizes.
 */
package com.belromex.tools;

import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class OsUtil {
    /**
     * 设置状态栏字体图标为暗色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The light status bar flag exists only from API 23 (M); on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ui = decor.getSystemUiVisibility();
            boolean isDark = (ui & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;

            if (dark) {
                if (!isDark) {
                    decor.setSystemUiVisibility(ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (isDark) {
                    // XOR clears the bit here because isDark has just confirmed that it is set.
                    decor.setSystemUiVisibility(ui ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    public static void setSpanSizePrice(TextView tvPrice, double price, int firstSize, int lastSize) {
        // Locale.ROOT keeps the decimal separator a dot, so the split below finds two parts.
        String sPrice = String.format(Locale.ROOT, "¥%.2f", price);

        SpannableString sp ;
        String splits[] = sPrice.split("\\.");

        // "¥12.00" is shown as "¥12", all in firstSize.
        if (splits[1].equals("00")) {
            sp = new SpannableString(splits[0]);

            // The true argument makes the sizes dip values, not pixels.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(firstSize, true);
            sp.setSpan(ass, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (splits[1].endsWith("0")) {
            // "¥12.50" loses its trailing zero to become "¥12.5"; "¥12" takes firstSize and ".5"
            // takes lastSize.
            sPrice = sPrice.substring(0, sPrice.length() - 1);
            sp = new SpannableString(sPrice);

            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(firstSize, true);
            sp.setSpan(ass, 0, sp.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ass = new AbsoluteSizeSpan(lastSize, true);
            sp.setSpan(ass, sp.length() - 2, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sp = new SpannableString(sPrice);

            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(firstSize, true);
            // For "¥12.34", "¥12" takes firstSize and ".34" takes lastSize.
            sp.setSpan(ass, 0, sp.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ass = new AbsoluteSizeSpan(lastSize, true);
            sp.setSpan(ass, sp.length() - 3, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The span is built even when tvPrice is null; only setText is skipped.
        if (tvPrice != null)
            tvPrice.setText(sp);
    }
}
