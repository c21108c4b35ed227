/*
 * validateCard dispatches on the trimmed length. Both forms share validDate, which rejects
 * impossible dates and future dates.
 */
package com.chinaums.face.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验（15 位与 18 位）
 */
public class IdcardUtils {

    /**
     * One weight for each of the first 17 digits. The weighted sum modulo 11 indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位：前 17 位数字、出生日期有效、校验码正确；15 位：全数字、出生日期（yyMMdd，19xx 年）有效
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validateCard18(card);
        } else if (card.length() == 15) {
            return card.matches("\\d{15}") && validDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean validateCard18(String card) {
        String body = card.substring(0, 17);
        // Digits are checked before the date and the sum, so the substring and the char-minus-'0'
        // arithmetic only ever see 0–9.
        if (!body.matches("\\d{17}") || !validDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // A sum of 13 gives 13 % 11 = 2 and expects 'X'. Upper-casing also accepts a lowercase x.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean validDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a 30 February instead of rolling it into March.
        f.setLenient(false);
        try {
            return f.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
