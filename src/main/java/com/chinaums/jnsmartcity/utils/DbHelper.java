/*
 * Opens the app's SQLite database and creates three tables: scan history keyed by save time,
 * stored push notifications with a read flag, and a single-column service setting store.
 */
package com.chinaums.jnsmartcity.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("ALL")
public class DbHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "chinaums_dongying.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 1;

    /**
     * Because savetime is the primary key, a second insert with the same savetime conflicts with
     * the first.
     */
    private static final String CREATE_TABLE_SCANHISTORY = "CREATE TABLE if not exists scan_history (savetime varchar(100) PRIMARY KEY  NOT NULL , scanhistory varchar(5000))";
    /**
     * _id is assigned by AUTOINCREMENT, and isRead is stored as an integer.
     */
    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE if not exists jpush_notification (_id integer PRIMARY KEY  AUTOINCREMENT,time varchar(100),alert varchar(200) ,type varchar(4),params varchar(300),isRead integer)";
    /**
     * There is no key, so nothing stops the table from holding several rows.
     */
    private static final String CREATE_TABLE_SERVICE = "CREATE TABLE if not exists service_setting (setting varchar(5000))";

    /**
     * Lets callers open a database with another name or version; the tables are the same.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public DbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // onCreate runs only when the database file is new; "if not exists" makes each statement
        // harmless if a table is already there.
        sqLiteDatabase.execSQL(CREATE_TABLE_SCANHISTORY);
        sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);
        sqLiteDatabase.execSQL(CREATE_TABLE_SERVICE);
    }

    /**
     * Empty, so raising DB_VERSION changes nothing in existing databases; any schema change has to
     * be added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }
}
