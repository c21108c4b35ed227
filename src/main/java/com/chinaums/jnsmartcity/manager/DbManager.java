/*
 * Static helpers that each open a new DbHelper and writable SQLiteDatabase, run one operation and
 * close both, so no connection is shared between calls. They cover four tables: bound parking
 * cards, scan history, the saved service setting and push notifications. Scan history comes back
 * newest first by reversing cursor order. Notifications are read in pages of 20, ordered by _id
 * descending, and getTotalPageNumber gives the page count. Some methods catch exceptions and
 * return a default; the others let them reach the caller.
 */
package com.chinaums.jnsmartcity.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.model.JPushNotificationBean;
import com.chinaums.jnsmartcity.utils.DbHelper;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.jnsmartcity.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库管理类
 *
 */

public class DbManager {
    /*数据库信息定义*/
    private final static String TAB_BINDED_PARK_CARD = "binded_park_card";
    private final static String NAME_SCANHISTORY_TABLE = "scan_history";
    /**
     * This is only the base name: the real table name has the app version code appended, so
     * version code 12 gives service_setting12.
     */
    private final static String SERVICE_SETTING = "service_setting";
    private final static String TAB_NOTIFICATION = "jpush_notification";

    /**
     * 用于删除停车绑定卡
     */
    public static void deleteBindedCard(Context context, String bankCardNo) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deletes every row whose bankCardNo matches the bound parameter.
            db.delete(TAB_BINDED_PARK_CARD, "bankCardNo=?", new String[]{bankCardNo});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            dbHelper.close();
        }
    }

    /**
     * 将服务接口存入数据库
     */
    public static void insertService(Context con, String serviceSetting) {
        DbHelper dbHelper = new DbHelper(con);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("setting", serviceSetting);
        try {
            // insert returns -1 on a SQL error rather than throwing, and that value is not
            // checked.
            db.insert(SERVICE_SETTING + DeviceUtils.getVersionCode(con), null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            dbHelper.close();
        }
    }

    /**
     * 从数据库获取保存的服务接口
     */
    public static String querySettingService(Context context) {
        // Returned unchanged when the table has no rows or the query fails.
        String setting = "";
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + SERVICE_SETTING + DeviceUtils.getVersionCode(context);
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                // Each row overwrites the previous value, so the last row the cursor yields wins:
                // rows "a" then "b" return "b".
                while (cursor.moveToNext()) {
                    setting = cursor.getString(cursor.getColumnIndex("setting"));
                }
            }
        } catch (Exception e) {
            LogUtils.e("DbManager 399" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbHelper.close();
        }
        return setting;
    }

    /**
     * 保存扫描历史记录
     */
    public static void insertScanHistory(Context con, String savetime, String ScanCode) {
        ContentValues values = new ContentValues();
        values.put("savetime", savetime);
        values.put("scanhistory", ScanCode);
        DbHelper dbUtil = new DbHelper(con);
        SQLiteDatabase db = dbUtil.getWritableDatabase();
        // replace works as SQLite INSERT OR REPLACE: a row that conflicts with an existing one on
        // a unique constraint replaces it instead of failing.
        db.replace(NAME_SCANHISTORY_TABLE, null, values);
        db.close();
        dbUtil.close();
    }

    /**
     * 删除一条历史记录
     */
    public static boolean deleteSomeScanHistory(Context con, String timeNow) {
        DbHelper dbUtil = new DbHelper(con);
        SQLiteDatabase db = dbUtil.getWritableDatabase();
        // Removes every row with that savetime; returns true when at least one row was deleted.
        int count = db.delete(NAME_SCANHISTORY_TABLE, "savetime=?", new String[]{timeNow});
        db.close();
        dbUtil.close();
        return count > 0 ? true : false;
    }

    /**
     * 删除所有历史记录
     */
    public static void deleteAllScanHistory(Context con) {
        DbHelper dbUtil = new DbHelper(con);
        SQLiteDatabase db = dbUtil.getWritableDatabase();
        String sql = "delete from " + NAME_SCANHISTORY_TABLE;
        // Empties the table but keeps it.
        db.execSQL(sql);
        db.close();
        dbUtil.close();
    }

    /**
     * 获取所有历史记录,防止map顺序变化，用list的hashmap替代
     */
    public static ArrayList<HashMap<String, String>> getAllScanHistory(Context con) {
        DbHelper dbUtil = new DbHelper(con);
        SQLiteDatabase db = dbUtil.getWritableDatabase();
        // The read runs in a transaction that is marked successful only if no exception occurs;
        // endTransaction in finally closes it either way.
        db.beginTransaction();
        String[] columns = {"savetime", "scanhistory"};
        Cursor cursor = null;
        ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            cursor = db.query(NAME_SCANHISTORY_TABLE, columns, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String saveTime = cursor.getString(cursor.getColumnIndex("savetime"));
                    String scanhistory = cursor.getString(cursor.getColumnIndex("scanhistory"));
                    // Rows whose time or code is null or empty are skipped.
                    if (!TextUtils.isEmpty(saveTime) && !TextUtils.isEmpty(scanhistory)) {
                        map.put("savetime", saveTime);
                        map.put("scanhistory", scanhistory);
                        tempList.add(map);
                    }
                }
            }
            // 倒序排列，最新的记录在前
            if (tempList.size() > 0) {
                int size = tempList.size();
                list.clear();
                // Walks tempList backwards, so cursor rows A, B, C become C, B, A.
                for (int i = size - 1; i >= 0; i--) {
                    list.add(tempList.get(i));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (null != cursor)
                cursor.close();
            db.close();
            dbUtil.close();
        }
        // Never null: an exception before the reversal leaves this list empty.
        return list;
    }

    /**
     * 插入一个新的推送消息
     */
    public static void insertNewNotification(Context context, JPushNotificationBean notification) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The stored time is the moment of insertion in milliseconds, as a string; the bean's own
        // time field is not written.
        cv.put("time", String.valueOf(System.currentTimeMillis()));
        cv.put("alert", notification.alert);
        cv.put("type", notification.type);
        cv.put("params", notification.params);
        cv.put("isRead", notification.isRead);
        try {
            db.insert(TAB_NOTIFICATION, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            dbHelper.close();
        }
    }

    /**
     * 获取推送消息的总页数，每页20条
     */
    public static int getTotalPageNumber(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select count(*) from " + TAB_NOTIFICATION;
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        dbHelper.close();
        int result = 0;
        if (count > 0) {
            // This is the ceiling of count / 20: 41 rows give 2 + 1 = 3 pages, 40 give 2, and 0
            // gives 0.
            if (count % 20 > 0) {
                result = count / 20 + 1;
            } else {
                result = count / 20;
            }
        }
        return result;
    }

    /**
     * 分页获取本地保存的推送信息，每页20条
     */
    public static List<JPushNotificationBean> queryNotificationList(Context context, int pageNum) {
        List<JPushNotificationBean> tempList = new LinkedList<JPushNotificationBean>();
        // pageNum starts at 1: page 1 begins at row offset 0 and page 3 at 40.
        int fromIndex = (pageNum - 1) * 20;
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // In SQLite, LIMIT a,b skips a rows and returns at most b, so page 2 reads LIMIT 20,20,
        // the 21st to 40th newest notifications.
        String sql = "SELECT * FROM " + TAB_NOTIFICATION + " ORDER BY _id DESC LIMIT " + fromIndex + ",20";
        // rawQuery runs before the try, so an exception from it reaches the caller.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    JPushNotificationBean bean = new JPushNotificationBean();
                    bean.alert = cursor.getString(cursor.getColumnIndex("alert"));
                    bean.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                    bean.params = cursor.getString(cursor.getColumnIndex("params"));
                    bean.type = cursor.getString(cursor.getColumnIndex("type"));
                    // isRead comes back as an int, and time as the millisecond string written by
                    // insertNewNotification.
                    bean.time = cursor.getString(cursor.getColumnIndex("time"));
                    tempList.add(bean);
                }
            }
        } catch (Exception e) {
            LogUtils.e("DbManager 399" + e.getMessage());
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }
        // Empty, not null, when the page has no rows or reading fails.
        return tempList;
    }
}
