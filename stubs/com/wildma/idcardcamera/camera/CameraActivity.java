// Stand-in for the wildma IDCardCamera library's CameraActivity (an ID-card camera screen; no
// registry serves it). There is no camera here: the screen at once writes a placeholder picture of
// the requested card side (a plain card-sized JPEG) to the cache folder and hands its path back
// with result code 18 (RESULT_CODE), as the library does after a capture.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity {

    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int RESULT_CODE = 0x12;
    public static final String TAKE_TYPE = "take_type";
    public static final String IMAGE_PATH = "image_path";

    public static void toCameraActivity(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(TAKE_TYPE, TYPE_IDCARD_FRONT);
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(type == TYPE_IDCARD_BACK ? Color.rgb(200, 215, 235) : Color.rgb(235, 235, 225));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        canvas.drawText(type == TYPE_IDCARD_BACK ? "ID BACK" : "ID FRONT", 60, 100, paint);
        File file = new File(getCacheDir(), (type == TYPE_IDCARD_BACK ? "idCardBack" : "idCardFront") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, file.getAbsolutePath());
            setResult(RESULT_CODE, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        } finally {
            bitmap.recycle();
        }
        finish();
    }
}
