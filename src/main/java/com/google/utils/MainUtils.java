/*
 * Returns random ints from one shared Random in a half-open range.
 */
package com.google.utils;

import java.util.Random;

public class MainUtils {
    private static final Random random = new Random();

    /**
     * 随机数 , 取值范围 [min, max)
     */
    public static int get_random_int(int min, int max) {
        // max must exceed min or nextInt throws IllegalArgumentException; for example, (3, 6)
        // yields 3, 4 or 5.
        return min + random.nextInt(max - min);
    }
}
