/*
 * Pairs an IconPack with an int selection flag; getSelect and setSelect read and write isSelect.
 */
package com.chinaums.jnsmartcity.model;

import com.dorsaza.opensdk.download.model.IconPack;

import java.io.Serializable;

public class MyPack implements Serializable {
    private IconPack iconPack;
    /**
     * Defaults to 0 with the no-argument constructor; callers decide what its values mean.
     */
    private int isSelect;

    public MyPack() {
    }

    public MyPack(int isSelect, IconPack iconPack) {
        this.isSelect = isSelect;
        this.iconPack = iconPack;
    }

    public int getSelect() {
        return isSelect;
    }

    public void setSelect(int select) {
        isSelect = select;
    }

    public IconPack getIconPack() {
        return iconPack;
    }

    public void setIconPack(IconPack iconPack) {
        this.iconPack = iconPack;
    }
}
