/*
 * Stand-in for LitePal 2.x's model base class (see org/litepal/LitePal.java): save() inserts a new row
 * or updates the row it was read from, and fills the model's own "id" field when it has one.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalBridge;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            SQLiteDatabase db = LitePalBridge.ensureTable(getClass());
            ContentValues cv = LitePalBridge.values(this);
            String table = LitePalBridge.table(getClass());
            if (baseObjId > 0) {
                db.update(table, cv, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(table, null, cv);
                if (baseObjId <= 0) {
                    return false;
                }
                for (Field f : LitePalBridge.columns(getClass())) {
                    if (f.getName().equalsIgnoreCase("id")) {
                        if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(this, (int) baseObjId);
                        } else if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(this, baseObjId);
                        }
                    }
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
