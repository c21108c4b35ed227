// Stand-in for the face platform SDK's Base64 helper: android.util.Base64 with the same flags.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
