/*
 * Resolves the app's private storage paths, preferring external storage and falling back to
 * internal storage when the external directory is unavailable, and deletes single files by path.
 */
package com.chinaums.jnsmartcity.utils;

import android.content.Context;

import com.chinaums.jnsmartcity.app.MyApplication;

import java.io.File;

/**
 * 文件目录与删除
 */
public class FileUtil {

    /**
     * 应用自己的文件根目录（外部存储可用时用外部的）
     */
    public static String getFileRoot(Context context) {
        // getExternalFilesDir returns null when shared storage is not available; internal storage
        // is used then.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 临时下载目录
     */
    public static String getTmpDir() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only builds the path of a tmp subdirectory; nothing here creates it, so callers must
        // make it before writing.
        return new File(dir, "tmp").getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }
}
