/*
 * Checks an 18-character ID number in three steps: its shape by regex, its birth date by a strict
 * date parse, then the weighted checksum. Null fails at once, and an empty string fails the regex.
 */
package com.solvanor.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 18 位居民身份证号码校验 (GB 11643): 17 digits, a valid birth date at 7-14, and the ISO 7064
 * MOD 11-2 check character (0-9 or X).
 */
public class IdNumberValidator {
    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // A new formatter is built on each call. Non-lenient parsing rejects a date such as
        // 20230230 instead of rolling it into March.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected last character: a
        // remainder of 2 demands X in either case, and 0 demands 1.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }
}
