package zalravan.util;

/**
 * Whole-number division, rounded up or down.
 */
public class VUtil {

    public static int roundUp(int num, int divisor) {
        return (num + divisor - 1) / divisor;
    }

    public static int roundDown(int num, int divisor) {
        return num / divisor;
    }
}
