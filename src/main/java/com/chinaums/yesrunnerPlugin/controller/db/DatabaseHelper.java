/*
 * Manages the YesRunner.db schema through OrmLite. onCreate builds five tables from annotated
 * model classes, and onUpgrade drops all five and rebuilds them, so a version bump discards every
 * stored row. getHelper hands out a single instance, and getDao caches each Dao under its class's
 * simple name. DAO classes call getHelper and then getDao in that order.
 */
package com.chinaums.yesrunnerPlugin.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBaybillBean;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBean;
import com.chinaums.yesrunnerPlugin.controller.db.model.UpdateTime;
import com.chinaums.yesrunnerPlugin.controller.db.model.User;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Matches the name used by DBHelper, so both helpers open one physical file.
     */
    private static final String databaseName = "YesRunner.db";    //数据库名称
    private static int databaseVersion = 3;  // 数据库版本号
    /**
     * Keyed by getSimpleName, so classes in different packages that share a simple name map to one
     * entry, and the first one requested decides which Dao is returned.
     */
    private Map<String, Dao> daos = new HashMap<>();
    /**
     * Holds the one helper created by getHelper and kept for the life of the process.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }


    //检查数据库的时候如果不存在 会回调此方法
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // The tables are created in order, and a SQLException stops the remaining ones and is only
        // printed, leaving a partial schema.
        try {
            //创建对应的表
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, UpdateTime.class);
            TableUtils.createTable(connectionSource, QueryBean.class);
            TableUtils.createTable(connectionSource, QueryBaybillBean.class);
            TableUtils.createTable(connectionSource, AddressInfoBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The true flag ignores errors for tables that are absent, so every drop is attempted
        // before onCreate rebuilds the tables empty.
        try {
            //删除对应的表 然后新建
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, UpdateTime.class, true);
            TableUtils.dropTable(connectionSource, QueryBean.class, true);
            TableUtils.dropTable(connectionSource, QueryBaybillBean.class, true);
            TableUtils.dropTable(connectionSource, AddressInfoBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    //单例获取该Helper  当你操作多张表的时候 获取到的Helper是同一个
    public static synchronized DatabaseHelper getHelper(Context context) {
        // The method is already synchronized, so the inner check repeats the outer one. The
        // context of the first call builds the instance, and later contexts are ignored.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    //在super.getDao(clazz))基础上做了一次名字映射存储
    @SuppressWarnings("unchecked")
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        // Example: the first getDao(User.class) misses the map, calls super.getDao and stores the
        // result under "User". Each later call returns that same object from the map.
        Dao dao = null;
        String className = clazz.getSimpleName();  //获取简单类名

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        // After the underlying helper closes, the map still holds its Dao objects, and getDao
        // keeps returning them.
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
