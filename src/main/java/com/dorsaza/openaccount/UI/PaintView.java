/*
 * Signature pad in which each finger stroke is a Path appended to paths. A touch-down starts a
 * stroke, moves extend it, and up or cancel adds the last point and ends it. onDraw replays all
 * paths with one shared paint, and saveBitmap renders the same paths on white into a PNG at
 * SIGN_IMAGE_PATH. undo drops the newest stroke, removeAllPaint drops all, and isDraw reports
 * whether any stroke exists.
 */
package com.dorsaza.openaccount.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorsaza.openaccount.common.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名画板：每一笔为一条路径，可撤销、清空，保存为 PNG（AppConfig.SIGN_IMAGE_PATH）
 */
public class PaintView extends View {
    /**
     * Kept in drawing order; undo removes the last element.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Non-null only between a down and its up or cancel; a move outside a stroke is ignored.
     */
    private Path current;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Width is in raw pixels, so strokes look thinner on denser screens.
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so secondary-pointer down and up events fall to default and
        // only the first finger's gesture draws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                // Added on down, so a tap with no movement already counts as a stroke for isDraw
                // and for saving.
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // The lift point is added so the stroke ends where the finger left.
                    current.lineTo(event.getX(), event.getY());
                }
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the later events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    public void removeAllPaint() {
        paths.clear();
        invalidate();
    }

    /**
     * 画板上是否有笔迹
     */
    public boolean isDraw() {
        // True after a single tap as well, since every down adds a path.
        return !paths.isEmpty();
    }

    /**
     * 白底黑字保存到 AppConfig.SIGN_IMAGE_PATH
     */
    public void saveBitmap() {
        // Clamped to at least 1 because Bitmap.createBitmap throws for zero size, as happens
        // before layout.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts transparent, so it is filled white before the strokes are
        // drawn.
        canvas.drawColor(Color.WHITE);
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
        File file = new File(AppConfig.SIGN_IMAGE_PATH);
        if (file.getParentFile() != null) {
            // Creates the storage directory on first save.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality value has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file, so a truncated image is not left at the path.
            file.delete();
        } finally {
            // Frees the pixel memory whether or not saving succeeded.
            bitmap.recycle();
        }
    }
}
