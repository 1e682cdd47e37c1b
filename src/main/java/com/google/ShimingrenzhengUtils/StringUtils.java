/*
 * Returns true only for a non-empty string whose every char lies in the basic CJK range U+4E00 to
 * U+9FA5; spaces, digits and surrogate halves make it false.
 */
package com.google.ShimingrenzhengUtils;

public class StringUtils {

    /**
     * 是否全部是汉字（基本区 \u4e00 - \u9fa5），空串不算.
     */
    public static boolean isAllChinese(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '\u4e00' || c > '\u9fa5') {
                return false;
            }
        }
        return true;
    }
}
