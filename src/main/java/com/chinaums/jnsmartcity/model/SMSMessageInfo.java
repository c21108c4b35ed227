/*
 * Polls the phone's SMS inbox on a background thread for a six-digit code from one of two fixed
 * sender numbers, then hands the code to a caller callback through a Handler. getSmsMessage starts
 * the thread, which calls getSmsInPhone every INTERVAL_TIME ms. Polling ends when a code is found,
 * when about 180000 ms of sleep have passed, when the thread is interrupted, or when
 * cancelGetSmsMessage clears the shared volatile mIsRunning flag. getSmsInPhone filters inbox rows
 * by sender and, when mCurrentTime is positive, by a time window starting at it. It extracts the
 * code with getValidateCode. On success a toast is posted at once and the callback 1500 ms later,
 * both on the handler's thread.
 */
package com.chinaums.jnsmartcity.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.jnsmartcity.R;

import de.akquinet.android.androlog.Log;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 获取短信内容
 */
public class SMSMessageInfo {
    public static final String TAG = "TestSMS";

    /*消息来源号码*/
    public static final String CHINAUMS_NUM1 = "95534";
    /**
     * A row is examined only if its address equals one of these two strings exactly.
     */
    public static final String CHINAUMS_NUM2 = "106980095534";

    // 有效期3分钟
    static final long EXPIRED_TIME = 180000;

    // 间隔时间
    static final long INTERVAL_TIME = 7000;

    Context mContext;

    /**
     * Lower bound, in epoch milliseconds, for accepted message dates; 0 disables the window check
     * and the newest matching message wins.
     */
    long mCurrentTime = 0;

    /**
     * Cleared by the polling loop itself or from another thread; since the loop checks it only
     * between sleeps, a cancel can take up to INTERVAL_TIME to take effect.
     */
    private volatile boolean mIsRunning = true;

    /**
     * Receives the extracted code on the handler's thread.
     */
    public interface IGetMessageResult {
        void handleMessageResult(String code);
    }

    /**
     * Stores currentTime as given, without the 10-second shift that getSmsMessage applies.
     */
    public SMSMessageInfo(Context context, long currentTime) {
        this.mContext = context;
        mCurrentTime = currentTime;
    }

    /**
     * 生成SMSMessageInfo 对象
     *
     * @param context
     */
    public SMSMessageInfo(Context context) {
        this(context, 0);
    }

    /**
     * Returns without polling if handler or result is null, and a currentTime of 0 or less keeps
     * the previous mCurrentTime. Each call starts a new thread and sets the shared flag to true,
     * so one cancel stops every thread started from this object.
     */
    public void getSmsMessage(long currentTime, final Handler handler, final IGetMessageResult result) {
        if (result == null || handler == null) {
            Log.e(TAG, "getSmsMessage():input is null");
            return;
        }
        // Example: currentTime 1,000,000 gives mCurrentTime 990,000, so message dates from 990,000
        // to 1,170,000 pass the window check.
        if (currentTime > 0) {
            // 提前10秒，容许时间误差
            mCurrentTime = currentTime - 10000;
        }
        mIsRunning = true;
        Thread t = new Thread("getSmsMessageThread") {
            @Override
            public void run() {
                // Counts only sleep time, not query time.
                long time = 0;
                while (mIsRunning) {
                    final String sms = getSmsInPhone();
                    if (!TextUtils.isEmpty(sms)) {
                        // The toast needs the handler's thread rather than this worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.sms_vertify_code_toast, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Delaying the callback by 1500 ms lets the toast appear before the caller
                        // reacts.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                result.handleMessageResult(sms);
                            }
                        }, 1500);
                        mIsRunning = false;
                        break;
                    } else {
                        try {
                            Thread.sleep(INTERVAL_TIME);
                            time += INTERVAL_TIME;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            mIsRunning = false;
                            break;
                        }
                    }

                    // time grows by 7000 per empty poll and first exceeds 180000 at 182000, after
                    // the 26th empty query and sleep.
                    if (time > EXPIRED_TIME) {
                        mIsRunning = false;
                    }
                }
            }
        };
        t.start();
    }

    public void cancelGetSmsMessage() {
        mIsRunning = false;
    }

    /**
     * @Description 读取消息
     */
    private String getSmsInPhone() {
        // Returns the chosen code, or an empty string when the cursor is null, no row matches, or
        // a SQLiteException occurs.
        final StringBuilder smsBuilder = new StringBuilder();
        try {
            ContentResolver cr = mContext.getContentResolver();
            String projection[] = new String[]{"_id", "address", "person",
                    "body", "date", "type"};
            Uri uri = Uri.parse("content://sms/inbox");
            // Rows arrive newest first, so on a key tie the older row is stored last.
            Cursor cur = cr.query(uri, projection, null, null, "date desc");
            TreeMap<Long, String> messageMap = new TreeMap<Long, String>();
            if (null == cur) {
                return smsBuilder.toString();
            }
            if (cur.moveToFirst()) {
                int index_Person = cur.getColumnIndex("person");
                int index_Address = cur.getColumnIndex("address");
                int index_Body = cur.getColumnIndex("body");
                int index_Date = cur.getColumnIndex("date");
                cur.getColumnIndex("type");

                do {
                    cur.getString(index_Person);
                    String strAddress = cur.getString(index_Address);
                    String strbody = cur.getString(index_Body);
                    long longDate = Long.parseLong(cur.getString(index_Date));

                    if (CHINAUMS_NUM1.equals(strAddress) || CHINAUMS_NUM2.equals(strAddress)) {
                        long delta = longDate - mCurrentTime;
                        // With a positive mCurrentTime, this skips messages dated before it or
                        // more than 180000 ms after it.
                        if (mCurrentTime > 0 && (delta < 0 || delta > EXPIRED_TIME)) {
                            continue;
                        }
                        Log.d(TAG, "delta time=" + delta);
                        String code = getValidateCode(strbody);
                        if (!TextUtils.isEmpty(code)) {
                            // TreeMap sorts by distance, so firstKey is the nearest message. With
                            // mCurrentTime 0 the key is the negated date, so the newest
                            // message wins. On equal keys the later row, which is the older one,
                            // overwrites.
                            messageMap.put(mCurrentTime > 0 ? Math.abs(delta) : -longDate, code);
                        }
                    }
                } while (cur.moveToNext());
            }
            cur.close();
            if (!messageMap.isEmpty()) {
                // firstKey is the smallest key, which picks the nearest message or, with no
                // window, the newest.
                smsBuilder.append(messageMap.get(messageMap.firstKey()));
            }
            Log.d(TAG, "getSmsInPhone has executed!");
        } catch (SQLiteException ex) {
            Log.d("SQLiteException in getSmsInPhone", ex.getMessage());
        }

        return smsBuilder.toString();
    }

    /**
     * Matches the label, one or more full-width colons, then six digits; the match is not bounded,
     * so "验证码：1234567" yields "123456".
     */
    public static String getValidateCode(String sms) {
        String patternString = "验证码：+((\\d){6})";
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(sms);
        // groupCount reports the pattern's group count, which is 2 here, not the number of
        // matches.
        Log.d(TAG, "find count=" + m.groupCount());
        if (m.find()) {
            // Group 1 holds all six digits, while group 2 holds only the last one.
            return m.group(1);
        } else {
            // getSmsInPhone treats this null as no code, via TextUtils.isEmpty.
            return null;
        }
    }
}
