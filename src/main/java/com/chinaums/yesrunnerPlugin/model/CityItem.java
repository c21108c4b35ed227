/*
 * Adapts one picker entry to ContactItemInterface, so the index key and the shown text come from
 * two separate fields.
 */
package com.chinaums.yesrunnerPlugin.model;

import com.chinaums.yesrunnerPlugin.utils.ContactItemInterface;

/**
 * A province, city or county in the region picker: its name and its spelling.
 */
public class CityItem implements ContactItemInterface {
    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    @Override
    public String getItemForIndex() {
        // The index key is fullName, not nickName. Entries are therefore indexed by the second
        // constructor argument.
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        // The shown text is nickName. Nothing is cached, so the setters below change what both
        // interface methods return.
        return nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
