/*
 * Format checks for phone numbers and ID card numbers. Null input returns false and never throws.
 */
package jobnew.fushikangapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckFormatUtil {

    /**
     * 11 位大陆手机号
     */
    public static boolean checkPhone(String phone) {
        // Exactly 11 digits: a 1, then a digit from 3 to 9, then 9 more digits.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Digit i of the first 17 is multiplied by ID_WEIGHT[i]. The sum mod 11 indexes ID_CHECK to
     * get the expected last character.
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位身份证：出生日期有效，且最后一位校验码正确
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates like month 13 or February 30 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            // Characters 6 to 13 are the birth date. Dates in the future or years before 1900
            // fail.
            if (birthday.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the number must end in 'X'. A
        // lowercase 'x' passes too.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }
}
