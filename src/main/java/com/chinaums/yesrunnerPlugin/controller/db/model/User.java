/*
 * ORMLite entity that keeps a customer id and mobile number under a generated key; its getters and
 * setters are plain field access.
 */
package com.chinaums.yesrunnerPlugin.controller.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The plug-in user kept in table User.
 */
@DatabaseTable(tableName = "User")
public class User {
    /**
     * Generated by the database on insert, so new objects need no id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String customerId;
    /**
     * Stored as text, so leading zeros or a plus sign are kept as entered.
     */
    @DatabaseField
    private String customerMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }
}
