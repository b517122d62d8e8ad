package com.meldara.app.util;

import com.meldara.app.utils.CalcUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyFormatter {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String number) {
        // matches() must cover the whole string, so 12 digits or surrounding spaces fail; the
        // second digit must be 3 to 9.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /**
     * Two decimals: 2000 gives "2000.00".
     */
    public static String format(double money) {
        // valueOf works from the double's shortest decimal text, so 2.675 rounds to 2.68 and not
        // 2.67.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Price of one day with thousands separators: 12800 gives "¥12,800".
     */
    public static String formatUnitPrice(double price) {
        return "¥" + new DecimalFormat("#,##0.##").format(price);
    }

    /**
     * Day count sent to the server: 3.0 gives "3", 2.5 gives "2.5".
     */
    public static String formatDays(double days) {
        return CalcUtil.formatNumber(days);
    }
}
