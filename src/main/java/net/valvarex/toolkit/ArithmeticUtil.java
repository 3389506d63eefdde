/*
 * True only for doubles above zero; zero, negatives and NaN give false.
 */
package net.valvarex.toolkit;

public class ArithmeticUtil {

    public static boolean isPositive(double value) {
        return value > 0;
    }
}
