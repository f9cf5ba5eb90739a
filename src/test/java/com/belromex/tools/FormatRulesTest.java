package com.belromex.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.StringUtils;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The price, number and time rules the lists, order and countdown screens show. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void pricesKeepTwoDecimalsRoundedHalfUpOrDropTrailingZeros() {
        assertEquals("12.00", StringUtils.formatPrice(12));
        assertEquals("3.46", StringUtils.formatPrice(3.455));
        assertEquals("0.10", StringUtils.formatPrice(0.1));
        assertEquals("12.50", StringUtils.formatSmallPrice(12.5).toString());
        assertEquals("¥9.90-¥19.90", StringUtils.formatIconSmallPrice(9.9) + "-" + StringUtils.formatIconSmallPrice(19.9));

        assertEquals("5", AndroidUtil.getDoublePrice(5.0));
        assertEquals("5.5", AndroidUtil.getDoublePrice(5.50));
        assertEquals("5.46", AndroidUtil.getDoublePrice(5.456));
        assertEquals("-1", AndroidUtil.getStringPrice("-1.00"));
        assertEquals("12", StringUtils.doubleTrans1(12.0));
        assertEquals("12.5", StringUtils.doubleTrans1(12.5));

        assertEquals("1,234,567.89", StringUtils.addComma("1234567.89"));
        assertEquals("999", StringUtils.addComma("999"));
        assertEquals("-1,000.00", StringUtils.addComma("-1000.00"));
    }

    @Test
    public void countsNumbersAndNamesAreShownByTheirRules() {
        assertEquals("9999", StringUtils.formatSoldNum(9999));
        assertEquals("1.2万", StringUtils.formatSoldNum(12999));
        assertEquals("138****5678", StringUtils.encodeMobile("13812345678"));
        assertEquals("1381234", StringUtils.encodeMobile("1381234"));
        assertEquals("张*丰", StringUtils.nameMosaic("张三丰"));
        assertEquals("张*", StringUtils.nameMosaic("张三"));
        assertEquals(true, StringUtils.isMobileNO("13812345678"));
        assertEquals(false, StringUtils.isMobileNO("12812345678"));
        assertEquals(true, StringUtils.isPhoneOrMobile("010-12345678"));
    }

    @Test
    public void remainingTimesAndDatesFollowTheScreensFormats() {
        long second = 1000;
        long minute = 60 * second;
        long hour = 60 * minute;
        long day = 24 * hour;

        assertEquals("29分59秒", AndroidUtil.convertTime(29 * minute + 59 * second + 400));
        assertEquals("1小时05分00秒", AndroidUtil.convertTime(hour + 5 * minute));
        assertEquals("29:59", AndroidUtil.convertTimeDian(29 * minute + 59 * second));
        assertEquals("26:03:04", TimeUtils.formatSeconds(day + 2 * hour + 3 * minute + 4 * second));
        assertEquals("01:02:03:04", TimeUtils.getDayHourMinuteSecond(day + 2 * hour + 3 * minute + 4 * second));
        assertEquals("1天02小时03分04秒", TimeUtils.getDayHourMinuteSecondC(day + 2 * hour + 3 * minute + 4 * second));
        assertEquals("02小时03分04秒", TimeUtils.getDayHourMinuteSecondC(2 * hour + 3 * minute + 4 * second));

        long morning = TimeUtils.getTimesMorning();
        assertEquals("今天", TimeUtils.getBrowseRecodeDate(morning + 1));
        assertEquals("昨天", TimeUtils.getBrowseRecodeDate(morning - 1));
        assertEquals(TimeUtils.transferLongToDate("yyyy-MM-dd", morning - 2 * day),
                TimeUtils.getBrowseRecodeDate(morning - 2 * day));
        assertEquals("", TimeUtils.transferToDate(null));

        assertEquals("03", StringUtils.toDateComplete("3"));
        assertEquals(29, StringUtils.getDayList("2024", "2").size());
        assertEquals(28, StringUtils.getDayList("2023", "2").size());
        assertEquals(Arrays.asList("1月", "12月"), Arrays.asList(StringUtils.getMonthList().get(0), StringUtils.getMonthList().get(11)));
        assertEquals(50, StringUtils.getYearIndex(StringUtils.getYearList("2026"), "2026"));
    }
}
