/*
 * Lazily creates and caches one Typeface in a static field; every call after the first returns the
 * same object.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 卡号、金额等数字用的字体。应用未附带Avenir字体文件，使用系统无衬线字体
 */
public class TypeFaceUtils {

    private static Typeface avenirType;

    public static Typeface getAvenirType(Context context) {
        // Built from the system "sans-serif" family; the context is not read.
        if (avenirType == null) {
            avenirType = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return avenirType;
    }
}
