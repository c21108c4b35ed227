/*
 * A one-field bean: the operation's type, read and written through a plain getter and setter.
 */
package com.dorsaza.opensdk.net.action.model;

/**
 * envData.dynamicOperation 中的一项操作
 */
public class DynamicOperationBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
