/*
 * ORMLite entity that pairs a name with a time string, keyed by an id the database generates.
 */
package com.chinaums.yesrunnerPlugin.controller.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * When a kind of local data was last brought up to date (table UpdateTime).
 */
@DatabaseTable(tableName = "UpdateTime")
public class UpdateTime {
    /**
     * Assigned by ORMLite on insert, so new objects leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    @DatabaseField
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
