/*
 * Static helpers for Android screens: a centred toast, current-time strings in several formats,
 * colouring part of a text, status labels, and input checks for dates, phone numbers and emoji.
 * toDate and toTime turn spoken day words and fixed time slots into the strings used elsewhere.
 * toDate builds on getDates and getAppointTime, and setStatus builds on the private colour
 * setters. No state is kept between calls; every date format object is created fresh for each
 * call.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class BasicTools {
    /**
     * RGB colour ints; setStatus applies BLUE_TEXT, RED and ORANGE through the private setters
     * below.
     */
    public static final int ORANGE = Color.rgb(234, 90, 24);
    public static final int GRAY = Color.rgb(200, 200, 200);
    private static final int DarkGreen = Color.rgb(0, 100, 0);
    public static final int BLUE_TEXT = Color.rgb(68, 140, 226);
    public static final int RED = Color.rgb(255, 0, 0);

    /**
     * 自定义吐司
     *
     * @param context
     * @param text
     */
    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 获取当前时间，格式yyyyMMddHHmmss
     *
     * @return getDate 20140726100357
     */
    public static String getDate() {
        // A new SimpleDateFormat per call avoids sharing one across threads, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis()));

    }

    /**
     * 获取当前的系统时间
     *
     * @return getDate 2014-07-28 08:22:30
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));

    }

    /**
     * 获取UUID
     *
     * @return getDate 21c22e82c7eb4a91a6eaf6d1be8fce13
     */
    public static String getUUID() {
        // The 36-character UUID string loses its four hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * @param color    设置颜色
     * @param text     需要标注颜色的整个文字
     * @param keyArray 需要标注的字段，比如 text 为“￥10”则 keyArray可以为 10、￥
     * @return 返回一个需要操作的字符串
     */
    public static SpannableStringBuilder setColor(int color, String text, String keyArray) {

        // 标记的开始位置
        int start = text.indexOf(keyArray);
        // 标记的结束为止
        int end = start + keyArray.length();
        SpannableStringBuilder stylle = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Only the first occurrence is coloured: text "￥10" with key "10" gives start 1 and end 3.
        // If the key is absent, start is -1 and setSpan throws IndexOutOfBoundsException.
        stylle.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stylle;

    }

    /**
     * 检测字符串是否为空
     *
     * @param text
     * @return
     */
    public static boolean isNull(String text) {

        // A string of only spaces is not treated as empty.
        return text == null || text.equals("");

    }

    /**
     * 检测字符串是否为时间
     *
     * @param text
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDate(String text, String regex) {

        if (isNull(text)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(regex);
        // With lenient parsing off, out-of-range parts fail instead of rolling over; for example,
        // "2014-13-01" with "yyyy-MM-dd" is rejected rather than read as January of the next year.
        format.setLenient(false);
        try {
            // The formatted result is discarded; only whether parse throws decides the answer.
            format.format(format.parse(text));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 根据物流公司名称获取图标地址
     *
     * @param logisticsCompanyName
     * @return
     */
    public static String getImageUrl(String logisticsCompanyName) {


        // The first matching name wins, and a null name throws NullPointerException. Any other
        // company gets the default icon.
        if (logisticsCompanyName.contains("圆通")) {
            return "http://files.example:4444/files/" + "YTO.png";
        } else if (logisticsCompanyName.contains("申通")) {
            return "http://files.example:4444/files/" + "STO.png";
        } else if (logisticsCompanyName.contains("如风达")) {
            return "http://files.example:4444/files/" + "RFD.png";
        }

        return "http://files.example:4444/files/" + "YESRUNNER.png";
    }

    /**
     * @param text   设置的画布
     * @param status 运单状态
     */
    public static void setStatus(TextView text, String status) {
        // Non-numeric or null status throws NumberFormatException; codes outside 11 to 22 leave
        // the text and colour unchanged.
        switch (Integer.parseInt(status)) {
            case 11:
                text.setText("已下单");
                setBlueColor(text);
                break;
            case 12:
                text.setText("下单失败");
                setRedColor(text);
                break;
            case 13:
                text.setText("已接单");
                setBlueColor(text);
                break;
            case 14:
                text.setText("不接单");
                setRedColor(text);
                break;
            case 15:
                text.setText("已揽件");
                setBlueColor(text);
                break;
            case 16:
                text.setText("揽件失败");
                setRedColor(text);
                break;
            case 17:
                text.setText("派件中");
                setBlueColor(text);
                break;
            case 18:
                text.setText("已签收");
                setBlueColor(text);
                break;
            case 19:
                text.setText("签收失败");
                setRedColor(text);
                break;
            case 20:
                text.setText("已取消");
                // Both this and the manual-handling state use setGrayColor, which sets ORANGE.
                setGrayColor(text);
                break;
            case 21:
                text.setText("人工处理");
                setGrayColor(text);
                break;
            case 22:
                text.setText("已支付");
                setBlueColor(text);
                break;
        }
    }

    private static void setBlueColor(TextView text) {
        text.setTextColor(BLUE_TEXT);
    }

    private static void setRedColor(TextView text) {
        text.setTextColor(RED);
    }

    private static void setGrayColor(TextView text) {
        text.setTextColor(ORANGE);
    }

    public static String getSystemDate() {
        // Minute precision, giving 12 digits such as 201407261003.
        return new SimpleDateFormat("yyyyMMddHHmm")
                .format(new Date(System.currentTimeMillis()));
    }

    public static boolean telPattern(String str) {
        // matches() requires the whole string to be 8 to 13 digits with no sign or spaces:
        // "12345678" passes, "1234567" fails.
        Pattern p = Pattern.compile("(\\d{8,13})");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        // Works on UTF-16 chars, not code points. An emoji above U+FFFF is stored as two surrogate
        // chars in 0xD800 to 0xDFFF, which are outside every range tested, so it returns true.
        // Control characters other than tab, LF and CR also return true. An empty string returns
        // false.
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * 验证手机号码
     *
     * @param number 手机号
     */
    public static boolean isMobileAndPhone(String number) {
        // Mobile numbers are 1, then 3 to 9, then nine digits (11 in all). Landlines are 0 plus 2
        // to 4 digits, a hyphen and 8 digits, such as "010-12345678". matches() forces a full
        // match on both alternatives.
        Pattern p = Pattern.compile("^(1[3-9]\\d{9})|(0\\d{2,4}-\\d{8})$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 获取当前的小时
     */
    public static int getCurrentHours() {
        java.util.Date current = new Date();
        // Hour 0 to 23 in the default time zone, from the deprecated Date.getHours.
        return current.getHours();

    }

    /**
     * 获取当前的年月日
     * @return
     */
    public static String getDates() {
        return new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));
    }


    /**
     * 将“今天/明天/后天”转换为日期
     */
    public static String toDate(String text){
        String t ="";
        // Null, empty or unrecognised text gives "". Words are checked in the order 今天, 明天, 后天,
        // and the first one found wins.
        if(!TextUtils.isEmpty(text)){
            if(text.contains("今天")){
                t = getDates();
            }else if(text.contains("明天")){
                t = getAppointTime(1);
            }else if(text.contains("后天")){
                t = getAppointTime(2);
            }else{
                t = "";
            }
        }
        return t;
    }

    public static String toTime(String text){
        String t = "";
        if(!TextUtils.isEmpty(text)){
            // Only these four slots are known, and each maps to its start time; any other text
            // gives "".
            if(text.contains("9:00-10:00")){
                t = "9:00";
            }else if(text.contains("10:00-12:00")){
                t = "10:00";
            }else if(text.contains("12:00-14:00")){
                t = "12:00";
            }else if(text.contains("14:00-16:00")) {
                t = "14:00";
            }
        }
        return t;
    }


    /**
     * date:	日期，格式yyyy-MM-dd<br>
     * 输入当前时间增加i天，返回y年m月d日
     */
    public static String getAppointTime(int i) {
        Calendar calendar = Calendar.getInstance();
        java.util.Date date = new java.util.Date();
        calendar.setTime(date);
        // Calendar is lenient by default, so overflow rolls into the next month: January 31 plus 1
        // gives February 1.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + i);// 让日期加+i天
        date = calendar.getTime(); // 第i天的时间
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
