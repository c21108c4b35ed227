/*
 * Deletes a file, or a directory with everything under it, depth first.
 */
package com.dorsaza.openaccount.common.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除文件或整个目录；不存在时什么也不做
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        if (!f.exists()) {
            // A path that does not exist returns false.
            return false;
        }
        // listFiles returns null for a plain file, so recursion only happens for directories;
        // children go first because a non-empty directory cannot be deleted, and the result
        // reflects only the top-level delete.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }
}
