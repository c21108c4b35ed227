/*
 * Connects app screens to a secure digit keypad. addEditText gives each SKEditText a native
 * buffer, and openKeyPad sets up the native pad, registers a local broadcast receiver and starts
 * SecurityKeypadActivity. The receiver turns the activity's click, delete, finish and cancel
 * broadcasts into listener calls and star updates on the current field. A field's position in
 * editTexts is its native buffer index, so the list must follow the order of the AddSKEditText
 * calls. A second listener API (setEditText, KeyboardActionListener, updateRandomKey,
 * getEncryptedData) runs on the same members.
 */
package com.chinaums.securitykeypad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SecurityKeypad {
    public static final int SKEDT_TEXT_ADD_ERROR = -1;
    public static final int SKEDT_TEXT_ADD_SUCCESS = 0;
    protected static String actionName = "SecurityKeypad";
    protected static String actionKey = "action_key";
    protected static String countKey = "count_key";
    protected static String clickAction = "click";
    protected static String deleteAction = "delete";
    protected static String finishAction = "finish";
    protected static String cancelAction = "cancle";
    /**
     * Static, so the length that openKeyPad copies from the current field is shared by every
     * instance.
     */
    protected static int passwordLength = 6;
    private KeypadListner listener = null;
    private Context context = null;
    LocalBroadcastManager broadcastManager = null;
    private BroadcastReceiver receiver = null;
    /**
     * Index i is native buffer i; fields are only appended, never removed, so indices stay stable.
     */
    private ArrayList<SKEditText> editTexts = new ArrayList();
    private SKEditText currentEditText = null;

    public SecurityKeypad() {
        // Native buffers and the error handler are set up per instance, before any field can be
        // added.
        NatvieHelper.InitBuffer();
        KeypadErrorHandler.init();
        KeypadLog.debug("SecurityKeypad", "SecurityKeypad");
    }

    /**
     * Finds the foreground activity by reading the framework's private ActivityThread.mActivities
     * map through reflection. It returns the activity of the first record, in the map's iteration
     * order, whose paused flag is false. It returns null when none is unpaused or any reflective
     * lookup throws one of the caught exceptions.
     */
    private static Activity getCurrentActivity() {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Object currActivityThread = activityThread.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Field activitiesField = activityThread.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(currActivityThread);
            Iterator iterator = activities.values().iterator();

            // The outer loop never repeats: it returns an activity from the inner loop, or null
            // once the iterator is used up.
            while (true) {
                while (iterator.hasNext()) {
                    Object activityRecord = iterator.next();
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(activityRecord);
                        return activity;
                    }
                }

                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void unregisterKeypadReceiver() {
        KeypadLog.debug("SecurityKeypad", "unRegistKeypadReceiver");
        // Guarded, so a second call (for example, a finish broadcast followed by closeKeyPad) does
        // nothing. Clearing broadcastManager lets the next openKeyPad register a fresh receiver.
        if (this.receiver != null && this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this.receiver);
            this.broadcastManager = null;
            this.receiver = null;
        }
    }

    public static void handleErrorFromNative(int error) {
    }

    /**
     * Returns -1 only when the native side refuses a new buffer; a null field is skipped and still
     * reports 0. The field is initialised before it is appended, so its index becomes valid only
     * after the add.
     */
    public int addEditText(SKEditText editText) {
        if (editText != null) {
            int ret = NatvieHelper.AddSKEditText();
            if (ret == -1) {
                KeypadLog.error("SecurityKeypad", "NatvieHelper.AddSKEditText fail!");
                return -1;
            }

            editText.init(this);
            this.editTexts.add(editText);
        }

        return 0;
    }

    public void closeKeyPad(Activity activity) {
        // Finishes the front activity only when it is the keypad screen, so another screen in
        // front is left open. The receiver is unregistered either way.
        Activity keypadActivity = getCurrentActivity();
        if (keypadActivity != null && keypadActivity instanceof SecurityKeypadActivity) {
            keypadActivity.finish();
        }

        this.unregisterKeypadReceiver();
    }

    public int getSKEditTextIndex(SKEditText sKEditText) {
        return this.editTexts.indexOf(sKEditText);
    }

    public String getVersion() {
        return String.valueOf(NatvieHelper.GetVersion());
    }

    public void openKeyPad(Activity activity) {
        // The instanceof test only rejects null here.
        if (activity != null && activity instanceof Activity) {
            this.context = (Context) activity;
        } else {
            KeypadLog.error("SecurityKeypad", "context error!");
            return;
        }

        // Native setup needs the context and the app's assets; a nonzero result goes to the error
        // handler and no keypad is opened.
        int ret = NatvieHelper.InitPad(this.context, activity.getAssets());
        if (ret != 0) {
            int errorCode = ret;
            KeypadErrorHandler.handle(this.context, errorCode);
        } else {
            KeypadLog.debug("SecurityKeypad", "registKeypadReceiver");
            // The receiver is registered once and reused on later opens until finish, cancel or
            // closeKeyPad unregisters it.
            if (this.broadcastManager == null) {
                this.broadcastManager = LocalBroadcastManager.getInstance((Context) activity);
                this.receiver = new KeypadReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(actionName);
                this.broadcastManager.registerReceiver(this.receiver, intentFilter);
            }

            Intent keypadIntent = new Intent((Context) activity, SecurityKeypadActivity.class);
            activity.startActivity(keypadIntent);

            // With no field chosen, the first added field becomes current, so at least one field
            // must have been added before the first open.
            if (this.currentEditText == null) {
                this.currentEditText = (SKEditText) this.editTexts.get(0);
            }
            if (this.currentEditText != null) {
                // Writes the static passwordLength; for example, a field set to 4 makes this value
                // 4 until another field is opened.
                this.passwordLength = this.currentEditText.getPasswordLength();
            }
        }
    }

    public void releaseKeyPad() {
        NatvieHelper.ReleaseNativeResource();
    }

    public void setCurrentSKEditText(SKEditText sKEditText) {
        this.currentEditText = sKEditText;
        KeypadLog.debug("SecurityKeypad", "mCurentSKEditText.length=" + this.editTexts.size() + ", mSKEditTextList.indexOf(editText)=" + this.editTexts.indexOf(sKEditText));
        // The native side switches to the buffer at the field's list index; a field that was never
        // added passes -1, and any nonzero result goes to the error handler.
        int ret = NatvieHelper.SetCurrentPasswordBuffer(this.editTexts.indexOf(sKEditText));
        if (ret != 0) {
            KeypadErrorHandler.handle(this.context, ret);
        }
    }


    public void setKeypadListner(KeypadListner listner) {
        this.listener = listner;
    }

    // The members below are the keypad API the set-password page was written against (fields chosen with
    // setEditText, a listener told per field, ciphers under a server key set with updateRandomKey). They are
    // carried out with the members above.

    /** input rule of the keypad: digits only (the keypad has digit keys only) */
    public static final int REGEXINPUT_NUM = 1;
    /** the server's random key: "keyId:keyData" */
    private String randomKey = null;

    /** told about input per field */
    public interface KeyboardActionListener {
        void onText(EditText editText, CharSequence text);

        void onKey(EditText editText, int primaryCode, int[] keyCodes);

        void onFinish(EditText editText);
    }

    /**
     * Adapts the per-field listener to KeypadListner. Click and delete both become onKey, with the
     * new digit count as primaryCode and null keyCodes, and finish becomes onFinish. Cancel is not
     * forwarded and onText is never called. Each call passes the field that is current at that
     * moment.
     */
    public void setKeypadListner(final KeyboardActionListener actionListener) {
        this.listener = new KeypadListner() {
            @Override
            public void onClick(int count) {
                actionListener.onKey(currentEditText, count, null);
            }

            @Override
            public void onDelete(int count) {
                actionListener.onKey(currentEditText, count, null);
            }

            @Override
            public void onFinish() {
                actionListener.onFinish(currentEditText);
            }

            @Override
            public void onCancle() {
            }
        };
    }

    /** the keypad has digit keys only, so digits are its only input whatever the rule */
    public void setInputRegEx(int regEx) {
    }

    public void setEditText(SKEditText editText) {
        setCurrentSKEditText(editText);
    }

    public void openKeyPad2(Activity activity) {
        openKeyPad(activity);
    }

    public void closeKeypad() {
        closeKeyPad(null);
    }

    /**
     * Expected as "keyId:keyData"; a key with no colon makes getRandomKeyId and getEncryptedData
     * return null.
     */
    public void updateRandomKey(String key) {
        this.randomKey = key;
    }

    public String getRandomKeyId() {
        if (randomKey == null || randomKey.indexOf(':') < 0) {
            return null;
        }
        // Everything before the first colon; for example, "k1:abc" gives "k1".
        return randomKey.substring(0, randomKey.indexOf(':'));
    }

    /** the field's password encrypted under the key of updateRandomKey; null without a key */
    public String getEncryptedData(SKEditText editText) {
        String keyId = getRandomKeyId();
        if (keyId == null) {
            return null;
        }
        // Passes the part after the first colon first and the id second, so "k1:abc" calls
        // getEncryptPassword("abc", "k1").
        return editText.getEncryptPassword(randomKey.substring(randomKey.indexOf(':') + 1), keyId);
    }

    /** forgets the server key and empties every field */
    public void reset() {
        this.randomKey = null;
        for (SKEditText editText : editTexts) {
            // Each clear also empties that field's native buffer.
            editText.clear();
        }
    }

    final class KeypadReceiver extends BroadcastReceiver {
        KeypadReceiver() {
        }

        @SuppressLint({"NewApi"})
        public final void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals(SecurityKeypad.actionName)) {
                int i;
                String str= paramIntent.getExtras().getString(SecurityKeypad.actionKey);
                KeypadLog.debug("SecurityKeypad", "keypadAction=" + str);
                if (SecurityKeypad.clickAction.equals(str)) {
                    if (SecurityKeypad.this.listener != null) {
                        i = paramIntent.getExtras().getInt(SecurityKeypad.countKey);
                        SecurityKeypad.this.listener.onClick(i);
                        if (SecurityKeypad.this.currentEditText != null) {
                            SecurityKeypad.this.currentEditText.onInputPassword(i);
                        }
                    }
                } else if (SecurityKeypad.deleteAction.equals(str)) {
                    if (SecurityKeypad.this.listener != null) {
                        i = paramIntent.getExtras().getInt(SecurityKeypad.countKey);
                        SecurityKeypad.this.listener.onDelete(i);
                        if (SecurityKeypad.this.currentEditText != null) {
                            SecurityKeypad.this.currentEditText.onDeletePassword(i);
                        }
                    }
                } else if (SecurityKeypad.finishAction.equals(str)) {
                    if (SecurityKeypad.this.listener != null) {
                        // Unregistering before notifying means the listener gets no later
                        // broadcasts from this session, and openKeyPad must run again to register
                        // a new receiver.
                        SecurityKeypad.this.unregisterKeypadReceiver();
                        SecurityKeypad.this.listener.onFinish();
                    }
                } else if (SecurityKeypad.cancelAction.equals(str) && SecurityKeypad.this.listener != null) {
                    SecurityKeypad.this.unregisterKeypadReceiver();
                    SecurityKeypad.this.listener.onCancle();
                }
            }

        }
    }
}
