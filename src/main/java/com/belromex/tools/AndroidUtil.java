package com.belromex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small helpers of the screens: text, prices, times, phone calls, image addresses. */
public class AndroidUtil {

    /** Image options of the goods pictures: cached, with the placeholder picture. */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.pic_zhanwei)
            .showImageForEmptyUri(R.mipmap.pic_zhanwei)
            .showImageOnFail(R.mipmap.pic_zhanwei)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** The parts one after the other; null parts are left out. */
    public static String toStringBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** Rounded to cents without trailing zeros: 5.0 gives "5", 5.5 gives "5.5", 5.456 gives "5.46". */
    public static String getDoublePrice(double price) {
        return subZeroAndDot(new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** A price given as text, as getDoublePrice: "-1.00" gives "-1". */
    public static String getStringPrice(String price) {
        return getDoublePrice(Double.parseDouble(price));
    }

    /** A decimal number without trailing zeros and point: "12.50" gives "12.5", "12.0" gives "12". */
    public static String subZeroAndDot(String number) {
        if (number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    /** A remaining time: "29分59秒", with hours "1小时05分00秒". */
    public static String convertTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        String minutesSeconds = String.format(Locale.US, "%02d分%02d秒", seconds % 3600 / 60, seconds % 60);
        return hours > 0 ? hours + "小时" + minutesSeconds : minutesSeconds;
    }

    /** A remaining time with colons: "29:59", with hours "01:05:00". */
    public static String convertTimeDian(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        String minutesSeconds = String.format(Locale.US, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
        return hours > 0 ? String.format(Locale.US, "%02d:", hours) + minutesSeconds : minutesSeconds;
    }

    /** A date in milliseconds as 2024.05.01. */
    public static String getPointDate2(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
    }

    /** The middle four digits masked: 138****5678; other text unchanged. */
    public static String hidePhoneNo(String phone) {
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /** All but the last character masked: 张三丰 gives **丰. */
    public static String hideName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }

    /** The text re-read as UTF-8. */
    public static String toUtf8(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /** Opens the dialler with the number. */
    public static void playPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Dims (alpha below 1) or restores (1) the activity's window behind a popup. */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** An image address: a bare image key gets the image host in front. */
    public static String correctUrl(String url) {
        if (url == null || url.startsWith("http") || url.startsWith("file:")) {
            return url;
        }
        return UrlConstants.getImageUrlRead() + url;
    }

    /** correctUrl, asking the image host for the picture at about w x h. */
    public static String disposeUrl(String url, int w, int h) {
        return ALiYunUtils.saleImageUrl(correctUrl(url), w, h);
    }
}
