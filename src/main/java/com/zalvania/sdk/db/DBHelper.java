/*
 * Caches scan results in a local SQLite table that holds one row per MAC address, with every other
 * value stored as text. The constructors fix the schema version, and onCreate and onUpgrade build
 * the table from createTable. insert writes or overwrites a row, the query methods read back one
 * column for an address or every row as BRTScanRecode objects, and delete empties the table. Each
 * call opens the database through the SQLiteOpenHelper getters, so the first call triggers
 * creation or upgrade.
 */
package com.zalvania.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地SQLite数据库，缓存扫描到的数据。
 */

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME="TAB_BRTINFO";
    public static final String MACADDR = "macaddr";
    public static final String STIME = "stime";
    public static final String ETIME = "etime";
    public static final String UTIME = "utime";
    public static final String DISTANCES = "distances";
    public static final String TEMPERATURE = "temperature";
    public static final String ELECTRICITY = "electricity";
    public static final String HARDWARETYPE = "hardwareType";
    public static final String DATABSE_NAME = "DB_ZALVANIA";
    public static final int VERSION = 2;
    private Context context;

    /**
     * The version argument is ignored: the helper always opens at VERSION (2), so a database
     * stored at a lower version goes through onUpgrade.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, VERSION);
        this.context=context;
    }

    /**
     * Same as the other constructor, passing the error handler on to SQLiteOpenHelper; the version
     * argument is ignored here as well.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,DatabaseErrorHandler errorHandler) {
        super(context, name, factory, VERSION, errorHandler);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops the table and recreates it empty, so every cached row is lost; DROP
        // TABLE without IF EXISTS expects the table to exist already.
        sqLiteDatabase.execSQL("DROP TABLE "+TABLE_NAME);
        sqLiteDatabase.execSQL(createTable());
    }

    /**
     * 创建数据表
     */
    private String createTable() {
        StringBuffer sb=new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");
        // The MAC address is the primary key, so the table holds at most one row per device;
        // insert and the single-value queries rely on this.
        sb.append(MACADDR).append(" TEXT PRIMARY KEY ,");
        sb.append(STIME).append(" TEXT,");
        sb.append(ETIME).append(" TEXT,");
        sb.append(UTIME).append(" TEXT,");
        sb.append(DISTANCES).append(" TEXT,");
        sb.append(TEMPERATURE).append(" TEXT,");
        sb.append(ELECTRICITY).append(" TEXT,");
        sb.append(HARDWARETYPE).append(" TEXT);");
        return sb.toString();
    }

    public boolean insert(ContentValues contentValues){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // replace deletes any row with the same macaddr before inserting, so a new scan of a
        // device overwrites its old row. It returns the new row ID, or -1 on error, and any
        // positive ID counts as success.
        long re=sqLiteDatabase.replace(TABLE_NAME,null,contentValues);
        if (re>0){
            return true;
        }
        return false;
    }

    public String queryDistances(String cloumname){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        // When the database is not open the method falls through and returns the empty string, the
        // same result as for an unknown address.
        if (sqLiteDatabase.isOpen()){
            Cursor cursor=sqLiteDatabase.query(TABLE_NAME,new String[]{DISTANCES},MACADDR+" =?",new String[]{cloumname},null,null,null);
            // The loop runs at most once: the first matching row's value is returned after the
            // cursor is closed, and since macaddr is unique there is no second row.
            while (cursor.moveToNext()){
                String result=cursor.getString(0);
                cursor.close();
                return result;
            }
            cursor.close();
        }
        return "";

    }

    public String queryStime(String cloumname){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        // Works like queryDistances but without the isOpen check, returning the stime text, or ""
        // when no row matches.
        Cursor cursor=sqLiteDatabase.query(TABLE_NAME,new String[]{STIME},MACADDR+" =?",new String[]{cloumname},null,null,null);
        while (cursor.moveToNext()){
            String result=cursor.getString(0);
            cursor.close();
            return result;
        }
        cursor.close();
        return "";
    }

    public List<BRTScanRecode> queryAll(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        // The projection order fixes the column indexes 0 to 7 read below; reordering one without
        // the other would put values into the wrong setters.
        Cursor cursor=sqLiteDatabase.query(TABLE_NAME,new String[]{MACADDR,STIME,ETIME,UTIME,DISTANCES,TEMPERATURE,ELECTRICITY,HARDWARETYPE}
                ,null,null,null,null,null);
        List<BRTScanRecode> brtScanRecodes=new ArrayList<BRTScanRecode>();
        while (cursor.moveToNext()){
            BRTScanRecode brtScanRecode=new BRTScanRecode();
            brtScanRecode.setMacAddr(cursor.getString(0));
            brtScanRecode.setStartTime(cursor.getString(1));
            brtScanRecode.setEndTime(cursor.getString(2));
            brtScanRecode.setUseTime(cursor.getString(3));
            brtScanRecode.setDistances(cursor.getString(4));
            brtScanRecode.setTemperature(cursor.getString(5));
            brtScanRecode.setElectricity(cursor.getString(6));
            brtScanRecode.setHardwareType(cursor.getString(7));
            brtScanRecodes.add(brtScanRecode);
        }
        // With no rows the list comes back empty, never null.
        cursor.close();
        return brtScanRecodes;
    }

    public boolean delete(){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // A null where clause removes every row; delete returns how many rows were removed, so
        // clearing an already empty table reports false.
        long re=sqLiteDatabase.delete(TABLE_NAME,null,null);
        if (re>0){
            return true;
        }
        return false;
    }
}
