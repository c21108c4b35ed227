/*
 * Ties a display item to the code of the category it is shown under.
 */
package com.dorsaza.opensdk.download.model;

/**
 * 某个栏目（category）中的一个业务图标，code 即业务包的 code。
 */
public class IconPack extends ShowPack {
    /**
     * Groups icons; DynamicResourceManager asks for them by this code.
     */
    private String categoryCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
