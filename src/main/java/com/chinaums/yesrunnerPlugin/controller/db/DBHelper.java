/*
 * Opens the SQLite file YesRunner.db at version 3 with Android's SQLiteOpenHelper and builds its
 * tables with raw SQL when the file is first created. DatabaseHelper uses the same name and
 * version, so whichever helper opens the file first runs its onCreate, and the other helper's
 * onCreate does not run.
 */
package com.chinaums.yesrunnerPlugin.controller.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinaums.yesrunnerPlugin.controller.db.model.User;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

  private static final String databaseName = "YesRunner.db";
  /**
   * SQLiteOpenHelper compares this number with the version stored in the file and calls onUpgrade
   * when this one is higher.
   */
  private static int databaseVersion = 3;

  public DBHelper(Context context) {
    super(context, databaseName, null, databaseVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + "user" + "(userId TEXT,phone TEXT,nickName TEXT)");
    db.execSQL("CREATE TABLE " + "UpdateTime" + "(userId orderFlag,phone lastUpdateTime)");
    db.execSQL("CREATE TABLE IF NOT EXISTS " + "user" + "(userId TEXT,waybillNo TEXT,wlName TEXT,wlPic TEXT,wlInfo TEXT)");
  }

  /**
   * Leaves existing tables and rows unchanged when the version rises.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  public List<User> getAllUser() {
    SQLiteDatabase database = getWritableDatabase();
    Cursor cursor = database.rawQuery("SELECT * FROM " + "user", new String[]{});
    try {
      cursor.moveToNext();
    } finally {
      cursor.close();
    }
    return null;
  }
}
