/*
 * Checks runtime permissions against the application context and opens the phone dialer.
 * lacksPermissions reports true as soon as one listed permission is denied. isPermission treats
 * every permission as granted below Android 6.0.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        // An empty list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public boolean isPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(mContext, permission)
                ==
                PackageManager.PERMISSION_GRANTED;
    }

    public void callPhone(Context context, String phone) {
        try {
            // ACTION_DIAL only fills the dialer with the number. If starting it fails, the error
            // is logged and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e("lg", "e=====================" + e.toString());
            BasicsTools.showToast(mContext, "请手动打开电话权限");
        }

    }
}
