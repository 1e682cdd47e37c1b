/*
 * Checks an 18-character resident ID number and returns "YES" or a Chinese message for the first
 * check that fails. The checks run in this order: length, 17 leading digits, a real birth date
 * that is not in the future and at most 150 calendar years back, an area code found in
 * RealNameVerify.addr_code_list, and then the check character. RealNameVerify.load_config fills
 * that list, so until it has run, any number that reaches the area check fails.
 */
package com.google.ShimingrenzhengUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IDCardUtil {

    // 前 17 位的加权因子, 校验码 ISO 7064 MOD 11-2
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The weighted sum mod 11 indexes this table; for example, a sum of 200 gives 200 % 11 = 2,
     * which selects 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns "YES" for a valid 18-digit ID number, otherwise the reason it is wrong.
     * The area code (first 6 digits) must be in RealNameVerify.addr_code_list.
     */
    public static String IDCardValidate(String id_num) {
        if (id_num == null || id_num.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String first_17 = id_num.substring(0, 17);
        for (int i = 0; i < first_17.length(); i++) {
            if (!Character.isDigit(first_17.charAt(i))) {
                return "身份证号码除最后一位外都应为数字。";
            }
        }

        String birth = first_17.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
        format.setLenient(false);
        Date birth_date;
        try {
            birth_date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth_date);
        // Only the calendar years are compared, so an age of 151 years minus a few days still
        // fails, while someone born in December 150 years back passes.
        if (born.after(now) || now.get(Calendar.YEAR) - born.get(Calendar.YEAR) > 150) {
            return "身份证生日不在有效范围。";
        }

        if (!RealNameVerify.addr_code_list.contains(first_17.substring(0, 6))) {
            return "身份证地区编码错误。";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first_17.charAt(i) - '0') * WEIGHTS[i];
        }
        char check = CHECK_CODES[sum % 11];
        // Upper-casing lets a lowercase 'x' match the 'X' check code.
        if (Character.toUpperCase(id_num.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "YES";
    }
}
