/*
 * Static string helpers: digit grouping with spaces, decimal and distance formatting, an email
 * check, masking of names and card and ID numbers, and check-digit validation for postal short and
 * long codes. The methods keep no shared state, and the private constructor blocks instances. Only
 * getDistance and formatBankCardNumber call other helpers, formatFloat and getStringWithSpace
 * respectively.
 */
package com.chinaums.jnsmartcity.utils;

import android.content.res.Resources;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.cons.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringChangeUtils {

    private StringChangeUtils(){}

    /**
     * 每隔 length 个非空白字符插入一个空格（正则表达式）
     */
    public static String getStringWithSpace(String str, int length){
        if(str == null)
            return null;
        // Appends a space after each run of length non-whitespace characters; the (?!$) lookahead
        // skips a run that ends the string, so there is no trailing space, e.g. "12345678" with 4
        // becomes "1234 5678".
        return str.replaceAll("\\S{" + length + "}(?!$)", "$0 ");
    }

    /**
     *
     *@param: [digit -小数点数量, originalNumber-原始数字]
     *@return: java.lang.String
     */
    public static String formatFloat(int digit, float originalNumber){
        // String.format uses the default locale, so the decimal separator follows the device
        // locale; digit 1 with 2.36 gives "2.4".
        return String.format("%." + digit + "f", originalNumber);
    }

    /**
     *
     *@param: [Distance-距离]
     *@return: java.lang.String
     */
    public static String getDistance(float Distance){
        // 1500 gives "1.5 km", 0 gives "未知", 250.4 gives "250 m"; negative values fall through to
        // the metre branch.
        return Distance >= 1000 ? formatFloat(1, Distance / 1000) + " km" : Distance == 0 ? "未知" : formatFloat(0, Distance) + " m";
    }

    /**
     * 校验邮箱
     */
    public static boolean isEmail(String input) {
        // Needs at least two characters before @, and a domain with exactly one dot or two dots,
        // each part alphanumeric; input must be non-null.
        String pattern = "^[0-9a-zA-Z]+[0-9a-zA-Z\\._\\-]+@[0-9a-zA-Z]+[\\.]{1}[0-9a-zA-Z]+[\\.]?[0-9a-zA-Z]+$";
        Pattern emailPattern = Pattern.compile(pattern);
        Matcher matcher = emailPattern.matcher(input);
        boolean result = matcher.matches();
        return result;
    }

    /**
     * 将用户名改变格式
     */
    public static String changeName(String name) {
        if (Common.isNullOrEmpty(name))

            return "";
        StringBuffer buffer = new StringBuffer();
        // Writes one '*' for every character but the last, e.g. "abc" becomes "**c" and a
        // one-character name is returned unchanged.
        for (int i = 0; i < name.length() - 1; i++) {

            buffer.append("*");
        }    // 保留最后一个字符，其他用*代替
        String lastOne = name.substring(name.length() - 1);
        buffer.append(lastOne);
        return buffer.toString();
    }

    /**
     * 判断短码是否合法(邮政)
     * @param codeChar 短码
     * @param cardNoLength 长度
     */
    public static boolean isShortCode(char[] codeChar, int cardNoLength) {
        boolean code = false;
        int num1 = 0;
        int num2 = 0;
        // Walks every character except the last, which is the check digit; 1-based even positions
        // add to num1 and odd positions add to num2. A non-digit character throws
        // NumberFormatException.
        for (int i = 1; i < cardNoLength; i++) {
            //偶数位
            if (i % 2 == 0) {
                //如果位数为2的倍数 直接相加
                num1 = Integer.valueOf(String.valueOf(codeChar[i - 1])) + num1;
            } else {
                //如果位数不为2的倍数 直接相加
                num2 = Integer.valueOf(String.valueOf(codeChar[i - 1])) + num2;
            }
        }
        int result = 0;
        //24 位校验
        if (cardNoLength == 24) {
            int totalNum = num2 * 3 + num1;
            // Check digit is 10 minus the last digit of the weighted sum, e.g. total 47 gives 3.
            // For lengths other than 24 or 25, result stays 0.
            result = 10 - (totalNum % 10);
        } else if (cardNoLength == 25) {
            //25位校验
            int totalNum = num1 * 3 + num2;
            result = 10 - (totalNum % 10);
        }
        if (result == 10) {
            result = 0;
        }
        if (String.valueOf(result).equals(String.valueOf(codeChar[cardNoLength - 1]))) {
            code = true;
        }
        return code;
    }

    /**
     * 判断长码是否合法(邮政)
     */
    public static boolean isLongCode(Resources resources, char[] codeChar, String codeStr, int cardNoLength) {
        boolean code = false;
        if (cardNoLength == 30) {
            int totalNum = 0;
            // Adds the first 28 digits; the last two characters hold the expected sum.
            for (int i = 0; i < cardNoLength - 2; i++) {
                totalNum = Integer.valueOf(String.valueOf(codeChar[i])) + totalNum;
            }
            String reminder = String.valueOf(totalNum);
            int length = reminder.length();
            // The sum is at most 28*9=252, so it is forced to two characters: 7 becomes "07" and
            // 123 becomes "23".
            if (length == 1) {
                reminder = "0" + reminder;
            } else if (length == 3) {
                reminder = reminder.substring(length - 2, length);
            }
            if (reminder.equals(codeStr.substring(cardNoLength - 2, cardNoLength))) {
                code = true;
            }
        } else if (cardNoLength == 34) {
            String[] weightingf = resources.getStringArray(R.array.chinaums_verify_weighting_factors);
            int totalNum = 0;
            for (int i = 0; i < 32; i++) {
                // Each of the first 32 digits is multiplied by the matching factor from the
                // resource array, which must hold at least 32 numeric entries.
                totalNum = Integer.valueOf(String.valueOf(codeChar[i])) * Integer.valueOf(weightingf[i]) + totalNum;
            }
            // The value ranges from 2 to 98 and is zero-padded to two characters, e.g. total 200
            // gives 98-6=92; any length other than 30 or 34 returns false.
            int result = 98 - (totalNum % 97);
            String str;
            if (result > 9) {
                str = String.valueOf(result);
            } else {
                str = "0" + String.valueOf(result);
            }
            if (str.equals(codeStr.substring(cardNoLength - 2, cardNoLength))) {
                code = true;
            }
        }
        return code;
    }

    /**
     * Keeps the first 6 and last 4 characters with a fixed six-star mask, then groups by 4:
     * "622848******1234" becomes "6228 48** **** 1234".
     */
    public static String formatBankCardNumber(String oldNum){
        StringBuffer cardNo = new StringBuffer();
        cardNo.append(oldNum.substring(0, 6));//截取前6位
        cardNo.append("******"); //首6后4位都显示，中间部分使用*代替
        String cardNo4 = oldNum.substring(oldNum.length() - 4);
        cardNo.append(cardNo4); //末尾4位
        return getStringWithSpace(cardNo.toString(), 4);
    }

    /**
     * 获取带空格的手机号 格式： 124 1234 1234
     */
    public static String formatPhoneNumber(String oldNum) {
        String formatPNumber = oldNum;
        // Only 11-character numbers become 3-4-4 groups, e.g. "13812345678" gives "138 1234 5678";
        // any other length comes back unchanged.
        if (formatPNumber.length() == 11) {
            formatPNumber = formatPNumber.substring(0, 3) + " " + formatPNumber.substring(3, 7) + " " + formatPNumber.substring(7, formatPNumber.length());
        }
        return formatPNumber;
    }

    /**
     * 对身份证号码进行格式显示
     */
    public static String formatIdNumber(String idNumber) {
        StringBuffer cardNo = new StringBuffer();
        cardNo.append("***********");
        // Shows eleven stars plus the last 7 characters, so an 18-character ID keeps its length;
        // input must have at least 7 characters.
        String cardNo4 = idNumber.substring(idNumber.length() - 7);
        cardNo.append(cardNo4);
        return cardNo.toString();
    }
}
