// Stand-in for the maker's unpublished pay-password keyboard library (inputpasswdlib): the helpers
// that make a request's time stamp (yyyyMMddHHmmss), salt (16 random hex digits) and signature
// (SHA-256, hex, of appid + accountNo + timeStamp + saltVal + secret), and the keyboard itself: a
// dialog with a masked six-digit field that hands the digits to the caller on "确定" (encrypt "0":
// the digits as typed).
package com.galdara.inputpasswdlib.extInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExtPKBAPI {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ExtPKBAPI() {
    }

    /** What the keyboard hands back: the pay password entered. */
    public interface ExtPKBCallback {
        void onPassword(String password);
    }

    /** Opens the pay-password keyboard for the request; "取消" closes it and hands nothing back. */
    public static AlertDialog startPKB(Activity activity, ExtPKBRequest request, ExtPKBCallback callback) {
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        field.setHint("请输入6位支付密码");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请输入支付密码")
                .setView(field)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pwd = field.getText().toString();
            if (!pwd.matches("\\d{6}")) {
                Toast.makeText(activity, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            callback.onPassword(pwd);
        }));
        dialog.show();
        return dialog;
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
