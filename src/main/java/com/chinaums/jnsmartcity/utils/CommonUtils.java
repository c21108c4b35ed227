/*
 * Static helpers whose only shared state is one SecureRandom. They produce random alphanumeric
 * strings, a readable dump of a Bundle, amounts formatted as yuan with two decimals, QR code
 * bitmaps rendered with ZXing, and an install intent for an APK handed out through FileProvider.
 * The file-writing QR variant builds on the bitmap variant, so both use the same encoding settings
 * and return a failure value instead of throwing on bad content or size.
 */
package com.chinaums.jnsmartcity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * 通用工具：二维码、随机串、金额格式、安装包
 */
public class CommonUtils {
    /**
     * 62 symbols: 26 lower case letters, 26 upper case letters and 10 digits.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString2(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is drawn uniformly from the 62 symbols; a length of 0 gives an empty
            // string.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Bundle 内容转成字符串（日志用）
     */
    public static String bunble2Str(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // Adds the separator before every entry except the first, giving for example {a=1,
            // b=x}; entry order follows keySet.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    /**
     * 金额（元）显示为 ¥0.00
     */
    public static String formatRMBMoney(String amount) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount == null || amount.trim().isEmpty() ? "0" : amount.trim());
        } catch (NumberFormatException e) {
            // Unparseable text is returned unchanged, without the ¥ sign.
            return amount;
        }
        // Rounds half up to two places: "12.345" gives "¥12.35", and null or blank input gives
        // "¥0.00".
        return "¥" + value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 生成二维码图片；失败返回 null
     */
    public static Bitmap generateQRCodeBitmap(String content, int width, int height) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level H is ZXing's highest error correction level and makes denser codes; a margin of 0
        // lets the code fill the bitmap edge to edge.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        // Empty content or a non-positive size raises IllegalArgumentException, either in the
        // writer or in createBitmap, and ends in null.
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: the pixel at (x, y) sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码并存为 JPEG 文件，成功返回 true
     */
    public static boolean generateQRCodeBitmap(String content, int width, int height, String filePath) {
        Bitmap bitmap = generateQRCodeBitmap(content, width, height);
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        // Parent directories are created first; if that fails, opening the file below fails and
        // the method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always writes JPEG at quality 100, whatever the file extension, and returns
            // compress's own result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开系统安装界面安装下载好的 APK，文件经 FileProvider 以 content URI 交出
     */
    public static void installAPK(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest. A file outside that provider's configured paths makes
        // getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
