/*
 * Converts dp to px using the screen density factor.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import android.content.Context;

/**
 * dp、px换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28.
        return (int) (dipValue * scale + 0.5f);
    }

}
