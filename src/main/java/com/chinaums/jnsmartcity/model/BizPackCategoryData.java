/*
 * Groups a business category's code, description and tag colour with the icon packs listed under
 * it.
 */
package com.chinaums.jnsmartcity.model;

import com.dorsaza.opensdk.download.model.IconPack;

import java.util.List;

public class BizPackCategoryData {
    private String bizCategoryCode, bizCategoryDes;
    private int tagColor;
    /**
     * Starts null and is only set through setList, so getList can return null.
     */
    private List<IconPack> list;

    /**
     * Arguments come in the order code, colour, description, which differs from the field
     * declaration; list is left unset.
     */
    public BizPackCategoryData(String bizCategoryCode, int tagColor, String bizCategoryDes) {
        this.bizCategoryCode = bizCategoryCode;
        this.tagColor = tagColor;
        this.bizCategoryDes = bizCategoryDes;
    }

    public int getTagColor() {
        return tagColor;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }


    public String getBizCategoryDes() {
        return bizCategoryDes;
    }

    public void setBizCategoryDes(String bizCategoryDes) {
        this.bizCategoryDes = bizCategoryDes;
    }

    public String getBizCategoryCode() {
        return bizCategoryCode;
    }

    public void setBizCategoryCode(String bizCategoryCode) {
        this.bizCategoryCode = bizCategoryCode;
    }

    public List<IconPack> getList() {
        return list;
    }

    public void setList(List<IconPack> list) {
        this.list = list;
    }

}
