/*
 * Adds display flags for right-side text and an arrow to a Function row.
 */
package com.chinaums.jnsmartcity.model;

/**
 * 带说明文字的功能项：名称、右侧说明、箭头
 */
public class MoreTextFunction extends Function {
    public String subName;
    public boolean hasSubName = true;
    public boolean hasArrow;
    /**
     * 说明文字用黑色（否则灰色）
     */
    public boolean isTextBlack;

    public MoreTextFunction(int nameResId, String subName, Class<?> activity, boolean isTextBlack) {
        super(nameResId, activity);
        this.subName = subName;
        // The short constructor shows the arrow only when there is a screen to open, and it leaves
        // hasSubName at its default of true.
        this.hasArrow = activity != null;
        this.isTextBlack = isTextBlack;
    }

    /**
     * The long constructor sets every flag explicitly, so it can, for example, show an arrow while
     * activity is null.
     */
    public MoreTextFunction(int nameResId, String subName, Class<?> activity, boolean hasSubName, boolean hasArrow,
                            boolean isTextBlack) {
        super(nameResId, activity);
        this.subName = subName;
        this.hasSubName = hasSubName;
        this.hasArrow = hasArrow;
        this.isTextBlack = isTextBlack;
    }
}
