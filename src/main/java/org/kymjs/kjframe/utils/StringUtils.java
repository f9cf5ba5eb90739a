package org.kymjs.kjframe.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text rules of the app: prices, phone numbers, dates and the lists of the date wheels.
 */
public final class StringUtils {

    /** Relative size of the smaller parts of a price (the currency sign, the decimals). */
    private static final float SMALL = 0.75f;

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Two decimals, rounded half up: 12 gives "12.00", 3.456 gives "3.46". */
    public static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The price of formatPrice with its decimals (from the point) smaller: "12" and ".50". */
    public static CharSequence formatSmallPrice(double price) {
        String text = formatPrice(price);
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(SMALL), text.indexOf('.'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A price range "min-max", both as formatSmallPrice. */
    public static CharSequence formatSmallPrice(double min, double max) {
        return TextUtils.concat(formatSmallPrice(min), "-", formatSmallPrice(max));
    }

    /** formatSmallPrice behind a small "¥". */
    public static CharSequence formatIconSmallPrice(double price) {
        SpannableString icon = new SpannableString("¥");
        icon.setSpan(new RelativeSizeSpan(SMALL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return TextUtils.concat(icon, formatSmallPrice(price));
    }

    /** Whole values without decimals, others as they are: 12.0 gives "12", 12.5 gives "12.5". */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /** Thousands separators in the integer part: "1234567.89" gives "1,234,567.89". */
    public static String addComma(String number) {
        int point = number.indexOf('.');
        String integer = point < 0 ? number : number.substring(0, point);
        String rest = point < 0 ? "" : number.substring(point);
        StringBuilder out = new StringBuilder();
        int start = integer.startsWith("-") ? 1 : 0;
        for (int i = start; i < integer.length(); i++) {
            if (i > start && (integer.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(integer.charAt(i));
        }
        return integer.substring(0, start) + out + rest;
    }

    /** Sold counts from 10000 in units of 万 with one decimal: 12345 gives "1.2万". */
    public static String formatSoldNum(long soldNum) {
        if (soldNum < 10000) {
            return String.valueOf(soldNum);
        }
        return new BigDecimal(soldNum).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).toPlainString() + "万";
    }

    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** Any 11-digit number starting with 1. */
    public static boolean isTelPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** A mobile number or a landline such as 010-12345678. */
    public static boolean isPhoneOrMobile(String phone) {
        return isMobileNO(phone) || (phone != null && Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", phone));
    }

    /** The middle four digits of an 11-digit number masked: 138****5678; others unchanged. */
    public static String encodeMobile(String mobile) {
        if (mobile != null && mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return mobile;
    }

    /** All but the first and last character masked: 张三丰 gives 张*丰, 张三 gives 张*. */
    public static String nameMosaic(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder out = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) {
            out.append('*');
        }
        return out.append(name.charAt(name.length() - 1)).toString();
    }

    /** Two digits for a date part: "3" gives "03". */
    public static String toDateComplete(String datePart) {
        return datePart.length() < 2 ? "0" + datePart : datePart;
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds; "" for none. */
    public static String getDataFromLong(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static CharSequence textChangeCorlor(int color1, String text1, int color2, String text2) {
        return new SpannableStringBuilder().append(colored(color1, text1)).append(colored(color2, text2));
    }

    public static CharSequence textChangeCorlorABC(int color1, String text1, int color2, String text2, int color3, String text3) {
        return new SpannableStringBuilder().append(colored(color1, text1)).append(colored(color2, text2))
                .append(colored(color3, text3));
    }

    private static CharSequence colored(int color, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The years of the year wheel, "1976年" to "2076年" around the given year ("2026"). */
    public static ArrayList<String> getYearList(String nowYear) {
        int year = Integer.parseInt(nowYear);
        ArrayList<String> years = new ArrayList<>();
        for (int y = year - 50; y <= year + 50; y++) {
            years.add(y + "年");
        }
        return years;
    }

    /**
     * Position of the year ("2026", or as the list shows it, "2026年", which the date pickers'
     * callers pass) in a list of getYearList; -1 if absent.
     */
    public static int getYearIndex(ArrayList<String> yearList, String year) {
        return yearList.indexOf(year.endsWith("年") ? year : year + "年");
    }

    public static int getYearIndex(ArrayList<String> yearList, int year) {
        return getYearIndex(yearList, String.valueOf(year));
    }

    /** "1月" to "12月". */
    public static List<String> getMonthList() {
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        return months;
    }

    /** "1日" to the last day of that month of that year ("2024", "2" gives up to "29日"). */
    public static List<String> getDayList(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            list.add(d + "日");
        }
        return list;
    }
}
