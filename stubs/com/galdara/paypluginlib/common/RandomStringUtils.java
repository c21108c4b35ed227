// Stand-in for the maker's unpublished pay plug-in library (paypluginlib): random strings.
package com.galdara.paypluginlib.common;

import java.security.SecureRandom;

public class RandomStringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringUtils() {
    }

    /** count printable ASCII characters (32..126). */
    public static String randomAscii(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) sb.append((char) (32 + RANDOM.nextInt(95)));
        return sb.toString();
    }
}
