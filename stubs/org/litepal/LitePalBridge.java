/*
 * Stand-in for LitePal 2.x (see LitePal.java): gives org.litepal.crud.LitePalSupport the table helpers.
 */
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The library itself has no public class of this name.
 */
public class LitePalBridge {
    public static SQLiteDatabase ensureTable(Class<?> c) {
        return LitePal.ensureTable(c);
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        return LitePal.values(model);
    }

    public static String table(Class<?> c) {
        return LitePal.table(c);
    }

    public static List<Field> columns(Class<?> c) {
        return LitePal.columns(c);
    }
}
