// Stand-in for the maker's unpublished pay-password keyboard library (inputpasswdlib): the helpers
// that make a request's time stamp (yyyyMMddHHmmss), salt (16 random hex digits) and signature
// (SHA-256, hex, of appid + accountNo + timeStamp + saltVal + secret).
package com.galdara.inputpasswdlib.extInterface;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExtPKBAPI {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ExtPKBAPI() {
    }

    public static String getDefaultTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String getDefaultSaltVal() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    public static String getDefaultSign(String appid, String accountNo, String timeStamp, String saltVal, String secret) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            String src = nz(appid) + nz(accountNo) + nz(timeStamp) + nz(saltVal) + nz(secret);
            return hex(md.digest(src.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
