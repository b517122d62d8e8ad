package com.meldara.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money and day counts (double alone gives 0.1 + 0.2 = 0.30000000000000004).
 */
public class CalcUtil {
    /**
     * Decimal places kept by divide: 1 / 3 gives 0.3333333333.
     */
    private static final int SCALE = 10;

    public static double multiply(double a, double b) {
        // valueOf uses each double's shortest decimal text, so 0.1 * 3 gives 0.3.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double divide(double a, double b) {
        // A divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * At most two decimals, without trailing zeros: 3.0 gives "3", 8.50 gives "8.5".
     */
    public static String formatNumber(double number) {
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
