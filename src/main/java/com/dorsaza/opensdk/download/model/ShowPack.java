/*
 * Adds display text and an icon to a list item. The icon bitmap is loaded lazily from the
 * workspace directory and cached until that directory changes.
 */
package com.dorsaza.opensdk.download.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 要在界面上展示的包：名称、提示语和图标。图标是业务列表 zip 里的图片，解压在工作区中。
 */
public class ShowPack extends BasePack {
    private String tip;
    /** 图标在工作区中的相对路径 */
    private String icon;
    /** 所在工作区的目录 */
    private String workspaceDir;

    /**
     * Transient, so it is left out of serialization and rebuilt on demand.
     */
    private transient Bitmap bitmap;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWorkspaceDir() {
        return workspaceDir;
    }

    public void setWorkspaceDir(String workspaceDir) {
        this.workspaceDir = workspaceDir;
        // Drops the cached bitmap so that the next getBitMap call reads the icon from the new
        // directory.
        this.bitmap = null;
    }

    /**
     * 图标文件不存在或不是图片时为 null
     */
    public Bitmap getBitMap() {
        // Nothing is decoded until both the icon path and the directory are set.
        if (bitmap == null && icon != null && workspaceDir != null) {
            File file = new File(workspaceDir, icon);
            if (file.isFile()) {
                // A file that cannot be decoded yields null, so the next call tries again.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        return bitmap;
    }
}
