/*
 * Decides whether a string is a well-formed resident ID number. Fifteen-digit numbers pass on a
 * real birth date alone. Eighteen-digit numbers must also have a real birth date and a matching
 * check character. isDate parses non-leniently, so impossible dates such as a 30th of February are
 * rejected instead of rolled over.
 */
package com.bravetra.ss.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 居民身份证号校验: 18 位(末位 ISO 7064 MOD 11-2 校验码)或旧的 15 位
 */
public class IdCardUtils {

    /**
     * One weight for each of the first 17 digits, applied in order. The weighted sum mod 11
     * indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Eleven characters, covering every remainder from 0 to 10. For example, a remainder of 2
     * selects 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // The 15-digit form has no check character. Characters 6 to 11 hold a two-digit year,
        // month and day, and "19" is put in front, so "850505" becomes "19850505".
        if (idCard.matches("\\d{15}")) {
            return isDate("19" + idCard.substring(6, 12));
        }
        // Requires 17 digits and then a digit or X in either case. Characters 6 to 13 must form a
        // real yyyyMMdd date before the checksum is computed.
        if (!idCard.matches("\\d{17}[0-9Xx]") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Lower-case 'x' is accepted by upper-casing the last character before it is compared with
        // the expected code.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    private static boolean isDate(String date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing makes dates such as 19850230 throw instead of rolling into March.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
