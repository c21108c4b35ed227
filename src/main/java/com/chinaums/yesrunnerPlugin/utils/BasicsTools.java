/*
 * Static helpers for an Android app: formatting the current date and time, checking and masking
 * strings such as phone numbers and passwords, finding the device IP, showing order status in a
 * TextView, measuring the screen and converting units, and setting up the image loader. Most
 * methods keep no state between calls. The two exceptions are the shared toast, which showToast
 * builds once and reuses, and options, which configImageLoader fills and then installs as the
 * ImageLoader default. IP lookup flows from getPhoneIP to getHostIp or WIFI_IP, depending on the
 * active network type. Date helpers use the device default time zone and build a fresh
 * SimpleDateFormat on each call, so no formatter state is shared between threads.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.math.BigDecimal;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class BasicsTools {
    /**
     * Built lazily by showToast with the application context and reused for every later toast, so
     * a new message replaces the old one instead of stacking another Toast.
     */
    private static Toast toast = null;
    /**
     * 绿色
     */
    public static final int GREEN = Color.rgb(50, 205, 50);
    /**
     * 红色
     */
    public static final int RED = Color.rgb(255, 0, 0);
    /**
     * 橙色
     */
    public static final int ORANGE = Color.rgb(255, 140, 0);
    /**
     * 蓝色
     */
    public static final int BLUE = Color.rgb(136, 226, 252);
    /**
     * 蓝色text
     */
    public static final int BLUE_TEXT = Color.rgb(44, 188, 254);
    /**
     * 灰色
     */
    public static final int GRAY = Color.rgb(68, 68, 68);
    /**
     * Written by configImageLoader and handed to ImageLoaderConfiguration as the default display
     * options; it stays null until that method has run.
     */
    public static DisplayImageOptions options;

    /**
     * 用*隐藏字符串中指定区间的字符
     *
     * @param str
     * @param firstBit
     * @param lastBit
     * @return
     */
    public static String getStarString(String str, int firstBit, int lastBit) {
        // Each of the guards below returns the string unchanged, so the mask is applied only when
        // 0 <= firstBit < lastBit < length. Because lastBit must be below the length, the last
        // character can never be masked; for example, "13812345678" with firstBit 3 and lastBit 7
        // gives "138" + "****" + "5678" = "138****5678".
        String s = "";
        if (firstBit >= str.length())
            return str;
        if (firstBit < 0)
            return str;
        if (lastBit >= str.length())
            return str;
        if (lastBit < 0)
            return str;
        if (firstBit >= lastBit)
            return str;

        for (int i = firstBit; i < lastBit; i++) {
            s += "*";
        }
        String sString = str.substring(0, firstBit) + s
                + str.substring(lastBit, str.length());
        return sString;
    }

    /**
     * 获取日期:YYYY-MM-DD
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate() {
        // The "yyyy-MM-dd" form returned here is the one toDate returns for "今天" and the one
        // getDaySubToDay expects as input.
        SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sfDate.format(date);
    }

    /**
     * 获取yyyyMMddHHmmss时间格式
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sfDate = new SimpleDateFormat("yyyyMMddHHmmss");
        return sfDate.format(date);
    }

    /**
     * 获取时间:YYYY-MM-DD HH:MM:SS
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sfDate.format(date);
    }

    /**
     * 获取时间:HH
     *
     * @return
     */
    public static int getCurrentHours() {
        Date date = new Date();
        // Date.getHours returns the hour of the day from 0 to 23 in the local time zone, whatever
        // the 12/24-hour setting reported by is24.
        return (date.getHours());
    }

    /**
     * 获取时间:HH:mm
     *
     * @return
     */
    public static String getTime() {
        Date date = new Date();
        SimpleDateFormat sfDate = new SimpleDateFormat("HH:mm");
        return sfDate.format(date);
    }

    /**
     * 判断时间是否是24小时
     *
     * @param context
     * @return
     */
    public static boolean is24(Context context) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        // When the setting has never been written the lookup gives null, and that case is reported
        // as 12-hour (false).
        if (strTimeFormat != null && strTimeFormat.equals("24")) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前是否是上午
     *
     * @return true 上午，false 下午
     */
    public static boolean isAM() {
        boolean flag = false;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        // Calendar.AM is 0, so a value of 0 means the current local time is before noon.
        int nk = time.get(Calendar.AM_PM);
        if (nk == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 计算上次使用距离今日的天数
     *
     * @param dataStr yyyy-mm-dd
     * @return 0:表示今天
     */
    public static int getDaySubToDay(String dataStr) {
        Date strDate = null;
        long daysInterval = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Today is formatted and then parsed again so that it becomes local midnight, the same
            // time of day as the parsed input. The division then counts whole days, for example
            // 172800000 ms / 86400000 = 2 for a date two days back. A future date gives a negative
            // count, and unparseable input leaves daysInterval at 0, which looks the same as
            // "today".
            strDate = sdf.parse(dataStr);
            Date curDate = sdf.parse(sdf.format(new Date()));
            long curTime = curDate.getTime();
            long strTime = strDate.getTime();
            daysInterval = (curTime - strTime) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) daysInterval;
    }

    /**
     * 获取明天日期
     *
     * @return
     */
    public static String getAfterDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The default Calendar is lenient, so a day past the end of the month rolls into the next
        // month; for example, day 31 plus one becomes the 1st of the following month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 根据输入的天数，获取相应的日期
     *
     * @param day
     * @return
     */
    public static String getAppointTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // A negative day goes backwards, and months and years roll over through the Calendar's
        // leniency. This is how toDate turns "明天" and "后天" into dates one and two days ahead.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 改变字体颜色
     *
     * @param color
     * @param str   原子符串
     * @param strC  制高部分字符串
     */
    public static SpannableStringBuilder setColor(int color, String str, String strC) {
        // The span covers the first occurrence of strC only, from its first character through its
        // last. For example, str "共5单" with strC "5" colours index 1 up to 2.
        int sta = str.indexOf(strC);
        int end = str.indexOf(strC) + strC.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), sta, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字的前景色
        return style;
    }

    /**
     * 改变字体颜色
     *
     * @param str   原子符串
     * @param strC1 制高部分字符串开始位置
     * @param strC2 制高部分字符串结束位置
     * @param color
     */
    public static SpannableStringBuilder setColor(String str, String strC1, String strC2, int color) {
        // The coloured range starts at the first occurrence of strC1 and stops just before the
        // first occurrence of strC2, so strC1 is coloured and strC2 is not.
        int sta = str.indexOf(strC1);
        int end = str.indexOf(strC2);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), sta, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的前景色
        return style;
    }

    /**
     * 手机号码正则验证
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobile(String mobiles) {
        // matches() needs the whole input to match, so the string must be exactly 11 digits: a
        // leading 1, then 1-9, then nine more digits. "13812345678" passes, but "+8613812345678"
        // does not.
        Pattern p = Pattern.compile("[1][1-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 校验固定电话和手机号
     *
     * @param mobileAndPhone
     * @return
     */
    public static boolean isMobileAndPhone(String mobileAndPhone) {
        // With matches() the whole string must equal one of the two alternatives: an 11-digit
        // mobile number, or a landline made of a 0-led area code of 3 to 5 digits, a hyphen and 7
        // or 8 digits, such as "010-12345678".
        Pattern p = Pattern.compile("^(1[1-9]\\d{9})|(0\\d{2,4}-\\d{7,8})$");
        Matcher m = p.matcher(mobileAndPhone);
        return m.matches();
    }


    /**
     * @param str
     * @return 解析出字符串中的手机号
     */
    public static String getTelNumber(String str) {
        String mobile = "";
        List<String> list = new ArrayList<String>();
        // The same two alternatives as isMobileAndPhone, but without anchors, so a number can be
        // picked out of longer text.
        Pattern p = Pattern.compile("([1][1-9][\\d]{9})|(0\\d{2,4}-\\d{7,8})");
        Matcher m = p.matcher(str);
        // Only the first match is collected, so the list holds zero or one entry. The result is
        // that match when it is longer than 8 characters, or the empty string otherwise.
        if (m.find()) {
            list.add(m.group().toString());// 这里的输出可以根据你的需要更改
        }
        for (int i = 0; i < list.size(); i++) {
            String r = list.get(i).toString();
            if (r.length() > 8) {
                mobile = r;
            }
        }
        return mobile;
    }

    //验证密码是由8-20位非空白字符组成(注意：密码中不能有空格)
    //且至少包含大写字母、小写字母、数字、特殊字符中的三种

    public static boolean pwdFormat(String pwd) {
        // Each negative lookahead rejects passwords made only from one or two of the four classes
        // (upper, lower, digit, non-word), which forces at least three. \S{8,20} sets the length
        // and rules out whitespace. For example, "Abcdefg1" passes, while "abcdefg1" fails on
        // (?![a-z\d]+$). Because of the ^ and $ anchors, find() here acts as a whole-string match.
        final String regex = "^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.find();
    }

    /**
     * 判断是否包含emoj表情
     *
     * @param nickName
     * @return
     */
    public static boolean containsEmoji(String nickName) {
        boolean emoji = false;
        int len = nickName.length();
        for (int j = 0; j < len; j++) {
            char codePoint = nickName.charAt(j);
            // Characters outside the allowed ranges are counted as emoji. Emoji above U+FFFF
            // arrive as UTF-16 surrogate halves (0xD800-0xDFFF), which fall in the gap between the
            // ranges, so the first half stops the loop.
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                emoji = true;
                break;
            }
        }
        return emoji;
    }

    /**
     * 判断字符是否为非emoji的普通字符
     *
     * @param codePoint 当前的字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for an ordinary character: tab, line feed, carriage return, NUL, and the
        // ranges 0x20-0xD7FF and 0xE000-0xFFFD. A char can never reach 0x10000, so the last range
        // cannot match a single char.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }


    /**
     * 获取本机IP
     *
     * @param context
     * @return
     */
    public static String getPhoneIP(Context context) {
        // Returns null when context is null, when there is no available active network, or when
        // the network is neither mobile nor Wi-Fi.
        String ip = null;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                MLog.e("BasicTools", "网络类型===" + activeNetInfo.getTypeName() + "：" + activeNetInfo.getType());
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetInfo.isAvailable()) {
                    ip = getHostIp();
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ip = WIFI_IP(context);
                }
            }
        }
        return ip;
    }

    /**
     * Returns null while Wi-Fi is off. Otherwise it turns the connection's int address into dotted
     * text through intToIp.
     */
    private static String WIFI_IP(Context context) {
        String ip = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        if (isWifiEnabled) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            MLog.d("BasicTools", "WIFI_IP====" + intToIp(ipAddress));
            ip = intToIp(ipAddress);

        }
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 通过网络接口取
     *
     * @return
     */
    private static String getHostIp() {
        String hostIp = null;
        try {
            // Walks every interface and address, skipping IPv6 and 127.0.0.1. The break leaves
            // only the inner loop, so each later interface with a qualifying IPv4 address replaces
            // hostIp. The result is null if no interface has such an address, or if listing the
            // interfaces throws.
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    // 过滤掉127.0.0.1
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ip;
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        MLog.e("BasicTools", "GPS_IP=====" + hostIp);
        return hostIp;
    }

    /**
     * 颜色值+16进制转RGB
     *
     * @param RGB
     */

    public static int intToRGB(int RGB) {
        //整型转成RGB颜色：

        int C1 = (RGB & 0xff0000) >> 16;

        // Only the low 24 bits are read and Color.rgb forces alpha to 255. For example, 0x2CBCFE
        // gives 44, 188, 254, which is the same colour as BLUE_TEXT.
        int C2 = (RGB & 0xff00) >> 8;

        int C3 = (RGB & 0xff);
        return Color.rgb(C1, C2, C3);
    }

    /**
     * 设置订单状态
     *
     * @param order_type
     * @param status
     * @param orderStatus
     */
    public static void setStatus(String order_type, String status, TextView orderStatus) {
        // status must be a decimal integer, or Integer.parseInt throws NumberFormatException.
        // Codes 11 to 22 set the label, prefixed with order_type, and the colour. Any other number
        // leaves the TextView untouched. Failure codes are shown in RED, cancelled (20) and manual
        // handling (21) in ORANGE, and the rest in BLUE_TEXT.
        switch (Integer.parseInt(status)) {
            /**下单 **/
            case 11:
                orderStatus.setText(order_type + "已下单");
                orderStatus.setTextColor(BLUE_TEXT);
                break;
            /**下单失败**/
            case 12:
                orderStatus.setText(order_type + "下单失败");
                orderStatus.setTextColor(RED);
                break;
            /**接单**/
            case 13:
                orderStatus.setText(order_type + "已接单");
                orderStatus.setTextColor(BLUE_TEXT);

                break;
            /**拒单**/
            case 14:
                orderStatus.setText(order_type + "不接单");
                orderStatus.setTextColor(RED);

                break;

            /**揽件**/
            case 15:
                orderStatus.setText(order_type + "已揽件");
                orderStatus.setTextColor(BLUE_TEXT);

                break;

            /**揽件失败**/
            case 16:
                orderStatus.setText(order_type + "揽件失败");
                orderStatus.setTextColor(RED);

                break;
            /**订单状态 17 已派件中**/
            case 17:
                orderStatus.setText(order_type + "派件中");
                orderStatus.setTextColor(BLUE_TEXT);
                break;

            /**签收**/
            case 18:
                orderStatus.setText(order_type + "已签收");
                orderStatus.setTextColor(BLUE_TEXT);

                break;

            /**签收 失败**/
            case 19:
                orderStatus.setText(order_type + "签收失败");
                orderStatus.setTextColor(RED);

                break;

            /**已取消**/
            case 20:
                orderStatus.setText(order_type + "已取消");
                orderStatus.setTextColor(ORANGE);

                break;

            /**人工处理**/
            case 21:
                orderStatus.setText(order_type + "人工处理");
                orderStatus.setTextColor(ORANGE);

                break;

            /**订单支付**/
            case 22:
                orderStatus.setText(order_type + "已支付");
                orderStatus.setTextColor(BLUE_TEXT);

                break;
        }
    }

    /**
     * 设置订单状态
     *
     * @param status
     * @param orderStatus
     */
    public static void setStatus(String status, TextView orderStatus) {
        // The same code table as the three-argument overload, but with no prefix, and with GRAY
        // instead of ORANGE for codes 20 and 21. Unknown codes leave the view unchanged, and
        // non-numeric status throws NumberFormatException.
        switch (Integer.parseInt(status)) {
            /**下单 **/
            case 11:
                orderStatus.setText("已下单");
                orderStatus.setTextColor(BLUE_TEXT);
                break;
            /**下单失败**/
            case 12:
                orderStatus.setText("下单失败");
                orderStatus.setTextColor(RED);
                break;
            /**接单**/
            case 13:
                orderStatus.setText("已接单");
                orderStatus.setTextColor(BLUE_TEXT);

                break;
            /**拒单**/
            case 14:
                orderStatus.setText("不接单");
                orderStatus.setTextColor(RED);

                break;

            /**揽件**/
            case 15:
                orderStatus.setText("已揽件");
                orderStatus.setTextColor(BLUE_TEXT);

                break;

            /**揽件失败**/
            case 16:
                orderStatus.setText("揽件失败");
                orderStatus.setTextColor(RED);

                break;
            /**订单状态 17 已派件中**/
            case 17:
                orderStatus.setText("派件中");
                orderStatus.setTextColor(BLUE_TEXT);
                break;

            /**签收**/
            case 18:
                orderStatus.setText("已签收");
                orderStatus.setTextColor(BLUE_TEXT);

                break;

            /**签收 失败**/
            case 19:
                orderStatus.setText("签收失败");
                orderStatus.setTextColor(RED);

                break;

            /**已取消**/
            case 20:
                orderStatus.setText("已取消");
                orderStatus.setTextColor(GRAY);

                break;

            /**人工处理**/
            case 21:
                orderStatus.setText("人工处理");
                orderStatus.setTextColor(GRAY);
                break;

            /**订单支付**/
            case 22:
                orderStatus.setText("已支付");
                orderStatus.setTextColor(BLUE_TEXT);
                break;
        }
    }

    /**
     * 将包含今天、明天、后天的文字转换为日期
     *
     * @param date
     * @return
     */
    public static String toDate(String date) {
        String toDate = "";
        if (!TextUtils.isEmpty(date)) {
            // The checks run in this order, so text that contains both "今天" and "明天" resolves to
            // today. Text with none of the three words, or empty text, yields "".
            if (date.contains("今天")) {
                toDate = getDate();
            } else if (date.contains("明天")) {
                toDate = getAppointTime(1);
            } else if (date.contains("后天")) {
                toDate = getAppointTime(2);
            }
        }

        return toDate;
    }

    /**
     * 8:00-10:00 9:00
     * 10:00-12:00  11:00
     * 12:00-14:00  13:00
     * 14:00-16:00 15:00
     *
     * @param time
     * @return
     */
    public static String toTime(String time) {
        String toTime = "";
        if (!TextUtils.isEmpty(time)) {
            // Each two-hour slot maps to its middle hour, for example "10:00-12:00" to "11:00".
            // Matching uses contains, so "08:00-10:00" also matches the first slot. Any other text
            // gives "".
            if (time.contains("8:00-10:00")) {
                toTime = "9:00";
            } else if (time.contains("10:00-12:00")) {
                toTime = "11:00";
            } else if (time.contains("12:00-14:00")) {
                toTime = "13:00";
            } else if (time.contains("14:00-16:00")) {
                toTime = "15:00";
            }
        }
        return toTime;
    }

    /**
     * Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // One Toast is kept across calls. It is built with the application context and reused
        // afterward, and each call only swaps in a fresh TextView.
        if (toast == null) {
            // The application context keeps the long-lived shared Toast from holding on to the
            // first caller's Activity.
            toast = new Toast(context.getApplicationContext());
        }
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.shape_toast_bg);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(30, 20, 30, 20);
        toast.setView(textView);
        textView.setText(message);
        toast.show();
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Login state is only whether the static Constants.customerId is non-empty, so it resets
        // whenever that field is cleared.
        return !TextUtils.isEmpty(Constants.customerId);
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public static boolean isLogin(Context context) {
        // Same check as the no-argument overload; the context is not read.
        return !TextUtils.isEmpty(Constants.customerId);
    }

    /**
     * The array is read as {days, hours, minutes}, and any non-positive part is left out. For
     * example, {1, 0, 30} gives "平均1天30分钟" and {0, 2, 0} gives "平均2小时". When all three are zero or
     * less, no branch matches and the result is "". An empty array also returns "".
     */
    public static String getTimeString(long[] timeArray) {
        if (timeArray.length > 0) {
            long day = timeArray[0];
            long hour = timeArray[1];
            long minute = timeArray[2];
            if (day > 0 && hour <= 0 && minute <= 0) { //DD
                return "平均" + day + "天";
            } else if (day <= 0 && hour <= 0 && minute > 0) { // MM
                return "平均" + minute + "分钟";
            } else if (day <= 0 && hour > 0 && minute <= 0) { //HH
                return "平均" + hour + "小时";
            } else if (day <= 0 && hour > 0 && minute > 0) {
                return "平均" + hour + "小时" + minute + "分钟";
            } else if (day > 0 && hour <= 0 && minute > 0) {
                return "平均" + day + "天" + minute + "分钟";
            } else if (day > 0 && hour > 0 && minute <= 0) {
                return "平均" + day + "天" + hour + "小时";
            } else if (day > 0 && hour > 0 && minute > 0) {
                return "平均" + day + "天" + hour + "小时" + minute + "分钟";
            }
        }
        return "";
    }

    /**
     * Same {days, hours, minutes} layout as getTimeString, but minutes are dropped and there is no
     * "平均" prefix. For example, {0, 2, 45} gives "2小时", and a minutes-only value such as {0, 0,
     * 40} gives "".
     */
    public static String getTimeDDHHStr(long[] timeArray) {
        if (timeArray.length > 0) {
            long day = timeArray[0];
            long hour = timeArray[1];
            long minute = timeArray[2];
            if (day > 0 && hour <= 0 && minute <= 0) { //DD
                return day + "天";
            } else if (day <= 0 && hour <= 0 && minute > 0) { // MM
                return "";
            } else if (day <= 0 && hour > 0 && minute <= 0) { //HH
                return hour + "小时";
            } else if (day <= 0 && hour > 0 && minute > 0) {
                return hour + "小时";
            } else if (day > 0 && hour <= 0 && minute > 0) {
                return day + "天";
            } else if (day > 0 && hour > 0 && minute <= 0) {
                return day + "天" + hour + "小时";
            } else if (day > 0 && hour > 0 && minute > 0) {
                return day + "天" + hour + "小时";
            }
        }
        return "";
    }

    /**
     * Like getTimeDDHHStr with the "平均" prefix: {2, 3, 10} gives "平均2天3小时", and minutes-only input
     * gives "".
     */
    public static String getTimeDDHH(long[] timeArray) {
        if (timeArray.length > 0) {
            long day = timeArray[0];
            long hour = timeArray[1];
            long minute = timeArray[2];
            if (day > 0 && hour <= 0 && minute <= 0) { //DD
                return "平均" + day + "天";
            } else if (day <= 0 && hour <= 0 && minute > 0) { // MM
                return "";
            } else if (day <= 0 && hour > 0 && minute <= 0) { //HH
                return "平均" + hour + "小时";
            } else if (day <= 0 && hour > 0 && minute > 0) {
                return "平均" + hour + "小时";
            } else if (day > 0 && hour <= 0 && minute > 0) {
                return "平均" + day + "天";
            } else if (day > 0 && hour > 0 && minute <= 0) {
                return "平均" + day + "天" + hour + "小时";
            } else if (day > 0 && hour > 0 && minute > 0) {
                return "平均" + day + "天" + hour + "小时";
            }
        }
        return "";
    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns false when the input method service is unavailable. Otherwise it returns
        // hideSoftInputFromWindow's result, which is true only when the keyboard was actually
        // hidden. Flags 0 applies no extra conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * 判断点击位置是否在输入框之外，以决定是否隐藏软键盘
     *
     * @param view
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Anything that is not an EditText, including null, gives false, so only a focused text
        // field can trigger hiding the keyboard.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are in window coordinates, so event.getX/getY must be window-relative
            // too, as at the Activity dispatch level. The comparisons are strict, so a touch
            // exactly on an edge counts as outside and returns true.
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取手机屏幕的 宽高
     *
     * @param activity
     * @return
     */
    public static int[] getScreenWidthHeight(Activity activity) {
        //获取手机屏幕的 宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics of the Activity window's default display. The result is ordered
        // {width, height} in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
        int deviceHeight = displayMetrics.heightPixels; // 屏幕高（像素，如：800p）
        return new int[]{deviceWidth, deviceHeight};
    }

    /**
     * 根据安装包的包名判断是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Linear scan over every installed package, with an exact, case-sensitive name comparison.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 配置ImageLoader
     *
     * @param context
     */
    public static void configImageLoader(Context context, int id) {
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(id) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(id) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(id) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(20)) // 是否设置为圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
                .build();// 构建完成

        // The configuration embeds options as its default, so the options must be built first.
        // ImageLoader.getInstance().init then installs it in the process-wide singleton, which is
        // why this has to run before any display call. Settings: 3 loader threads, newest request
        // first (LIFO), a 2 MB frequency-limited memory cache, 50 MB on disk, and a 5 s connect
        // and 30 s read timeout in BaseImageDownloader.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(
                        Thread.NORM_PRIORITY - 2)
                // 线程池加载的数量  // 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                // You can pass your own memory cache implementation 你可以通过自己的内存缓存实现
                .diskCacheSize(50 * 1024 * 1024)
                // 推荐不要超过50MB  // 设置你可以控制的缓存大小
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();// 设置超时时间,

        ImageLoader.getInstance().init(configuration);

    }

    /**
     * 格式化时间
     *
     * @param fromDate
     * @param fromFormat
     * @param toFormat
     * @return
     */
    public static String formatDate(String fromDate, String fromFormat, String toFormat) {
        Date date = null;
        // Parsing uses the default locale. Text that does not fit fromFormat is rethrown as
        // IllegalArgumentException with the ParseException as cause, so callers get an unchecked
        // error instead of null.
        DateFormat formatter = new SimpleDateFormat(fromFormat, Locale.getDefault());
        try {
            date = formatter.parse(fromDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + fromDate, e);
        }
        return datetimeToString(date, toFormat);
    }

    /**
     * Formats with toFormat in the default locale. A null date makes format throw.
     */
    public static String datetimeToString(Date date, String toFormat) {
        SimpleDateFormat format = new SimpleDateFormat(toFormat, Locale.getDefault());
        return format.format(date);
    }

    /**
     * 保留小数点后 n位
     *
     * @param d
     * @param n
     * @return
     */
    public static Double getFormatMuchFloat(Double d, int n) {
        // A null d throws NullPointerException when it is unboxed. ROUND_DOWN truncates toward
        // zero instead of rounding: 3.149 with n = 2 gives 3.14, and -1.239 gives -1.23.
        BigDecimal big = new BigDecimal(d);
        d = big.setScale(n, BigDecimal.ROUND_DOWN).doubleValue();
        return d;
    }

    /**
     * The scaled value is truncated, not rounded. With density 2.0, 15 dp becomes 30 px, and 10.5
     * scaled would become 10.
     */
    public static int dp2px(Context context, int dipValue) {
        float reSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
        return (int) reSize;
    }

    /**
     * Unlike dp2px this rounds to nearest by adding 0.5 before truncating. With density 2.0, 45 px
     * gives 22.5 + 0.5 = 23 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置主题颜色
     *
     * @param context
     * @return
     */
    public static int setThemecolor(Context context, String cardFlag) {
        // "01" maps to orange_theme and "00" to dark_blue. "03", any other value, and empty or
        // null all fall back to light_blue.
        int color;
        if (!TextUtils.isEmpty(cardFlag)) {
            if (cardFlag.equals("03")) {
                color = context.getResources().getColor(R.color.light_blue);
            } else if (cardFlag.equals("01")) {
                color = context.getResources().getColor(R.color.orange_theme);
            } else if (cardFlag.equals("00")) {
                color = context.getResources().getColor(R.color.dark_blue);
            } else {
                color = context.getResources().getColor(R.color.light_blue);
            }
        } else {
            color = context.getResources().getColor(R.color.light_blue);
        }
        return color;
    }

    //判断字符串是否包含识别区域地址,1为包含，0为不包含
    public static int result(String key) {
        // A null key throws NullPointerException. The match is a plain substring test against
        // Constants.discernAdress.
        int result = 0;
        if (key.contains(Constants.discernAdress)) {
            result = 1;
        }
        return result;
    }
}
