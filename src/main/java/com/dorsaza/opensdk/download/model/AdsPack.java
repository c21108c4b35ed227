/*
 * Adds the ad slot and an image address to the name, tip and icon that ShowPack already carries.
 */
package com.dorsaza.opensdk.download.model;

/**
 * 广告。params 里的 openType/openUrl/bizCode 决定点击后的去向。
 */
public class AdsPack extends ShowPack {
    /** 广告位 */
    private String category;
    /**
     * A plain address string that nothing in this class loads.
     */
    private String imageUrl;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
