/*
 * Polls the SMS inbox on a background thread for a six-digit verification code sent from one of
 * two fixed sender numbers. getSmsMessage starts the thread, which checks the inbox and sleeps
 * INTERVAL_TIME between checks, and the shared volatile flag mIsRunning stops it. The thread gives
 * up after about EXPIRED_TIME or when cancelGetSmsMessage is called. On a hit it posts a toast to
 * the handler and, 1.5 s later, passes the code to the caller's callback. mCurrentTime is the
 * reference time that message dates are matched against.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.jnsmartcity.R;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSMessageInfo {
	public static final String TAG = "TestSMS";

	/**
	 * Seven seconds between inbox checks.
	 */
	static final long INTERVAL_TIME = 7000;
	/**
	 * Three minutes: both the polling limit and the largest accepted gap between the reference
	 * time and a message date.
	 */
	static final long EXPIRED_TIME = 180*1000;
	public static final String CHINAUMS_NUM1 = "95534";
	public static final String CHINAUMS_NUM2 = "106980095534";

	Context mContext;
	long mCurrentTime = 0;
	private volatile boolean mIsRunning = true;

	public SMSMessageInfo(Context context, long currentTimeMilli) {
		mContext = context;
		mCurrentTime = currentTimeMilli;
	}

	public SMSMessageInfo(Context context) {
		this(context, 0);
	}

	/**
	 * Returns without starting a thread if either the callback or the handler is null.
	 */
	public void getSmsMessage(long currentTimeMilli, final Handler handler,
			final IGetMessageResult result) {
		if (result == null) {
			return;
		}
		if (handler == null) {
			return;
		}
		if (currentTimeMilli > 0) {
			// Moves the reference back 10 seconds so a message dated slightly before the call
			// still matches; a value of 0 or less keeps the earlier reference.
			mCurrentTime = currentTimeMilli - 10 * 1000;
		}

		mIsRunning = true;
		new Thread("getSmsMessageThread") {
			@Override
			public void run() {
				long elapseTime = 0;
				// Ends at the first found code, on interrupt, on cancel, or once elapseTime
				// exceeds EXPIRED_TIME. With 7 s steps that happens after the 26th sleep, at 182
				// s, so there are at most 26 inbox checks.
				while (mIsRunning) {
					final String sms = getSmsInPhone();
					if (!TextUtils.isEmpty(sms)) {
						// The toast is posted so it runs on the handler's thread rather than on
						// this polling thread.
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(
										mContext,
										R.string.ppplugin_sms_vertify_code_toast,
										Toast.LENGTH_SHORT).show();
							}
						});

						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								result.handleMessageResult(sms);
							}
						}, 1500);

						mIsRunning = false;
						return;
					} else {
						try {
							Thread.sleep(INTERVAL_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
							mIsRunning = false;
						}
						elapseTime += INTERVAL_TIME;
					}

					if (elapseTime > EXPIRED_TIME) {
						mIsRunning = false;
					}
				}
			}
		}.start();
	}

	public void cancelGetSmsMessage() {
		mIsRunning = false;
	}

	private String getSmsInPhone() {
		final String SMS_URI_INBOX = "content://sms/inbox";
		StringBuilder smsBuilder = new StringBuilder();
		try {
			ContentResolver cr = mContext.getContentResolver();
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type" };
			Uri uri = Uri.parse(SMS_URI_INBOX);
			// Newest messages come first.
			Cursor cur = cr.query(uri, projection, null, null, "date desc");
			TreeMap<Long, String> resultMap = new TreeMap<Long, String>();
			if (null == cur) {
				return smsBuilder.toString();
			}

			if (cur.moveToFirst()) {
				int person = cur.getColumnIndex("person");
				int phonenubmer = cur.getColumnIndex("address");
				int smsbody = cur.getColumnIndex("body");
				int date = cur.getColumnIndex("date");
				cur.getColumnIndex("type");

				do {
					cur.getString(person);
					String strPhoneNumber = cur.getString(phonenubmer);
					String strSms = cur.getString(smsbody);
					long lDate = Long.parseLong(cur.getString(date));

					if (CHINAUMS_NUM1.equals(strPhoneNumber)|| CHINAUMS_NUM2.equals(strPhoneNumber)) {
						long interVal = (lDate - mCurrentTime);

						// With no reference time every matching message is taken. Otherwise the
						// message must be dated between the reference and 3 minutes after it.
						if ((mCurrentTime <= 0)
								|| ((interVal >= 0) && (interVal <= EXPIRED_TIME))) {
							String validateCode = getValidateCode(strSms);
							if (!TextUtils.isEmpty(validateCode)) {
								// With no reference the key is -date, so firstKey is the newest
								// message. Otherwise the key is the distance from the reference,
								// so the closest message wins. Example: reference 1000 with
								// messages at 5000 and 3000 gives keys 4000 and 2000, picking the
								// one at 3000. An equal key keeps the code read last.
								resultMap.put(mCurrentTime <= 0 ? -lDate : Math.abs(interVal), validateCode);
							}
						}
					}
				} while (cur.moveToNext());
			}

			cur.close();

			// 取时间最接近的验证码
			if (!resultMap.isEmpty()) {
				smsBuilder.append(resultMap.get(resultMap.firstKey()));
			}

		} catch (SQLiteException ex) {
		}

		// Empty string when nothing matched, the cursor was null, or a SQLiteException was raised.
		return smsBuilder.toString();

	}

	public static String getValidateCode(String sms) {
		String text = sms;
		// Matches 验证码 followed by one or more full-width colons and six digits, and group 1 is the
		// digits. Example: "您的验证码：123456" yields "123456"; no match returns null.
		String regEx = "验证码：+((\\d){6})"; // Here I set the desirable regEx to find digits
		Pattern p = Pattern.compile(regEx); // Compile the regEx to a pattern p

		Matcher m = p.matcher(text);
		if (m.find()) {
			return m.group(1);
		} else {
			return null;
		}
	}
	public interface IGetMessageResult {
		public void handleMessageResult(String result);
	}

}
