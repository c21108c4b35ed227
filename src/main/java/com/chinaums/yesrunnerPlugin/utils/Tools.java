/*
 * Static helpers for three jobs. They parse strings to numbers leniently, falling back to a
 * default the caller gives. They check the external-storage write permission. They tint an
 * ImageView's current drawable through DrawableCompat.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chinaums.yesrunnerPlugin.R;

public class Tools {
    /**
     * Null or empty input and any parse failure both return defaultVal, so the result cannot tell
     * a real value equal to the default from bad input. Example: convertToFloat("1.5", 0f) gives
     * 1.5, and convertToFloat("abc", 0f) gives 0.
     */
    public static float convertToFloat(String str, float defaultVal) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Float.parseFloat(str);
            } catch (Exception e) {
                return defaultVal;
            }
        }
        return defaultVal;
    }

    public static double convertToDouble(String str, double defaultVal) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.parseDouble(str);
            } catch (Exception e) {
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * Integer.parseInt accepts no surrounding whitespace or decimal point, so " 5" or "5.0" return
     * defaultVal; values outside the int range also fail and fall back.
     */
    public static int convertToInt(String str, int defaultVal) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * 是否拥有读写权限
     * @param context
     * @return
     */
    public static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission reports granted if either this app or the process calling
        // into it holds the permission.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 动态修改 drawable 的颜色
     * @param drawable  需要修改颜色的 drawable
     * @param color     需要修改的颜色，可以使用 {@link ColorStateList#valueOf(int)} 直接通过颜色的 int 值生成
     * @return          修改后的 drawable
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList color) {
        // 对 drawable 进行包装，得到 wrappedDrawable，这是 drawable 在当前 API 版本下的最佳状态
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        // 设置 wrappedDrawable 的色值，此时 wrappedDrawable 会变成有状态的，即 wrappedDrawable 不再是一个静态的图片，它能够根据 View 的状态来显示（如：普通、压下...）
        DrawableCompat.setTintList(wrappedDrawable, color);

        // The wrapped drawable is returned, so callers must set it on their view for the tint to
        // show, as the setImgColor methods do.
        return wrappedDrawable;
    }

    /**
     * Tints whatever drawable the view holds at call time with the black color resource; setting a
     * new image later replaces the tinted one.
     */
    public static View setImgColor2(ImageView iv_img, Context context) {
        iv_img.setImageDrawable(tintDrawable(iv_img.getDrawable(), ColorStateList.valueOf(context.getResources().getColor(R.color.black))));
        return iv_img;
    }

    /**
     * Same as setImgColor2 but with the red_xgb color resource.
     */
    public static View setImgColor(ImageView iv_delete, Context context) {
        iv_delete.setImageDrawable(tintDrawable(iv_delete.getDrawable(), ColorStateList.valueOf(context.getResources().getColor(R.color.red_xgb))));
        return iv_delete;
    }

    /**
     * Variant that takes a color int directly instead of a resource id.
     */
    public static View setImgColor(ImageView iv_img, Context context, int color) {
        iv_img.setImageDrawable(tintDrawable(iv_img.getDrawable(), ColorStateList.valueOf(color)));
        return iv_img;
    }
}
