/*
 * A 3x3 gesture pad drawn and hit-tested by hand. Touches collect distinct grid points into
 * selected; on release onGestureFinished hashes them and either records a new pattern or checks it
 * against the saved hash, then reports through GestureCallBack. The saved hash and the attempts
 * left live in one private SharedPreferences file, so every pad in the app shares them and they
 * survive restarts, while the first drawing of a setup is held only in this instance. After a
 * failure the drawing shows in the error colour for a short time, during which touches are
 * ignored.
 */
package com.chinaums.jnsmartcity.utils.gesturelogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。
 * 没有保存手势时为设置模式：画两次相同的图案（至少 4 个点）后保存，回调 (CODE_SET_SUCCESS, 点, true)。
 * 已保存手势时为验证模式：画对回调 (CODE_VERIFY_SUCCESS, 点, true)；画错剩余次数减一，
 * 用完 MAX_ERROR_COUNT 次后回调 (CODE_VERIFY_LOCKED, 点, false)。
 * 手势只保存其 SHA-256 摘要。
 */
public class ChaosGestureView extends View {

    public static final int CODE_SET_SUCCESS = 100;
    public static final int CODE_VERIFY_SUCCESS = 200;
    public static final int CODE_VERIFY_LOCKED = 202;

    /**
     * Applies only to setting a pattern; in verify mode a short drawing is simply a wrong one.
     */
    public static final int MIN_POINT_COUNT = 4;
    public static final int MAX_ERROR_COUNT = 5;

    private static final String PREFS = "chaos_gesture";
    private static final String KEY_PATTERN = "gesture_pattern";
    /**
     * Attempts left before lockout; a missing value counts as MAX_ERROR_COUNT.
     */
    private static final String KEY_ERROR_LEFT = "gesture_error_left";
    /**
     * How long a failed drawing stays on screen before it is cleared.
     */
    private static final long ERROR_SHOW_MS = 800L;

    /**
     * 九宫格中的一个点，x、y 取 0..2。
     */
    public static class GestureBean {
        private final int x;
        private final int y;

        public GestureBean(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GestureBean && ((GestureBean) o).x == x && ((GestureBean) o).y == y;
        }

        @Override
        public int hashCode() {
            // y*3+x numbers the grid points 0 to 8 uniquely, matching equals.
            return y * 3 + x;
        }

        @Override
        public String toString() {
            // The form fed to the digest, e.g. "2,1".
            return x + "," + y;
        }
    }

    public interface GestureCallBack {
        /**
         * code is one of the CODE_ constants; beans is a copy of the drawn points, not the live
         * list.
         */
        void gestureVerifySuccessListener(int code, List<GestureBean> beans, boolean isSuccess);
    }

    private GestureCallBack gestureCallBack;
    /**
     * Points of the current drawing in drawing order, each at most once; the order is part of the
     * pattern.
     */
    private final List<GestureBean> selected = new ArrayList<>();
    /** 设置模式下第一次画的图案 */
    private String firstPattern;
    /**
     * True while a failed drawing is shown; touches are ignored until the delayed task clears it.
     */
    private boolean showError;
    /**
     * Last touch position, the end of the line drawn to the finger.
     */
    private float touchX, touchY;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hint = "";

    public ChaosGestureView(Context context) {
        this(context, null);
    }

    public ChaosGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths scale with screen density and the hint text with the user's font scale.
        float d = context.getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * d);
        linePaint.setStrokeWidth(4 * d);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // updateHint reads the saved pattern, so preferences are read during construction.
        updateHint();
        // a screen that is itself the callback (ClosePatternPswActivity) gets the results without registering
        if (context instanceof GestureCallBack) {
            gestureCallBack = (GestureCallBack) context;
        }
    }

    public void setGestureCallBack(GestureCallBack callBack) {
        this.gestureCallBack = callBack;
    }

    /**
     * 清除保存的手势（回到设置模式）和错误次数。
     */
    public void clearCache() {
        // With the pattern removed isSettingMode turns true, and the next two matching drawings
        // set a new one.
        prefs().edit().remove(KEY_PATTERN).remove(KEY_ERROR_LEFT).apply();
        firstPattern = null;
        resetDrawing();
    }

    /**
     * 开始一次新的验证：错误次数重新计。
     */
    public void clearCacheLogin() {
        // Only the counter is reset; the saved pattern stays.
        prefs().edit().putInt(KEY_ERROR_LEFT, MAX_ERROR_COUNT).apply();
        resetDrawing();
    }

    protected boolean isSettingMode() {
        // Read from preferences on every call, so a pattern saved or cleared by another pad takes
        // effect at once.
        return savedPattern() == null;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String savedPattern() {
        return prefs().getString(KEY_PATTERN, null);
    }

    private void resetDrawing() {
        selected.clear();
        showError = false;
        updateHint();
        invalidate();
    }

    private void updateHint() {
        if (isSettingMode()) {
            hint = firstPattern == null ? "请绘制手势密码" : "请再次绘制手势密码";
        } else {
            hint = "请绘制手势密码";
        }
    }

    private static String digest(List<GestureBean> beans) {
        StringBuilder sb = new StringBuilder();
        // Input is each point as "x,y;" in order, e.g. (0,0),(1,0),(2,0),(2,1) gives
        // "0,0;1,0;2,0;2,1;", so the same points in another order hash differently.
        for (GestureBean b : beans) sb.append(b).append(';');
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Each byte as two lower-case hex digits, 64 characters in all.
            for (byte x : h) hex.append(String.format("%02x", x & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 一次绘制结束。
     */
    protected void onGestureFinished(List<GestureBean> beans) {
        // Copy for the callback, since resetDrawing and the delayed task in showError clear the
        // live list.
        List<GestureBean> copy = new ArrayList<>(beans);
        if (isSettingMode()) {
            // A short drawing keeps firstPattern, so after a valid first drawing a short second
            // one only asks for the second again.
            if (beans.size() < MIN_POINT_COUNT) {
                showError("至少连接" + MIN_POINT_COUNT + "个点，请重新绘制");
                return;
            }
            String pattern = digest(beans);
            if (firstPattern == null) {
                firstPattern = pattern;
                resetDrawing();
            } else if (firstPattern.equals(pattern)) {
                // Saving switches the pad to verify mode and starts the attempt count at
                // MAX_ERROR_COUNT.
                prefs().edit().putString(KEY_PATTERN, pattern).putInt(KEY_ERROR_LEFT, MAX_ERROR_COUNT).apply();
                firstPattern = null;
                resetDrawing();
                if (gestureCallBack != null) gestureCallBack.gestureVerifySuccessListener(CODE_SET_SUCCESS, copy, true);
            } else {
                // A mismatch discards the first drawing, so setup starts over.
                firstPattern = null;
                showError("与上次绘制不一致，请重新设置");
            }
            return;
        }
        // A correct drawing restores the full attempt count.
        if (digest(beans).equals(savedPattern())) {
            prefs().edit().putInt(KEY_ERROR_LEFT, MAX_ERROR_COUNT).apply();
            resetDrawing();
            if (gestureCallBack != null) gestureCallBack.gestureVerifySuccessListener(CODE_VERIFY_SUCCESS, copy, true);
            return;
        }
        // Counts down from the stored value: with 5 stored a wrong drawing leaves 4 and shows that
        // number; with 1 stored it reaches 0 and locks. Later wrong drawings compute -1, store 0
        // and report the lock again.
        int left = prefs().getInt(KEY_ERROR_LEFT, MAX_ERROR_COUNT) - 1;
        prefs().edit().putInt(KEY_ERROR_LEFT, Math.max(0, left)).apply();
        if (left <= 0) {
            showError("手势密码错误次数过多");
            if (gestureCallBack != null) gestureCallBack.gestureVerifySuccessListener(CODE_VERIFY_LOCKED, copy, false);
        } else {
            showError("手势密码错误，还可以输入" + left + "次");
        }
    }

    /**
     * The hint keeps the error text after the delayed reset; only resetDrawing restores the normal
     * prompt.
     */
    private void showError(String text) {
        showError = true;
        hint = text;
        invalidate();
        postDelayed(() -> {
            selected.clear();
            showError = false;
            invalidate();
        }, ERROR_SHOW_MS);
    }

    private float cell() {
        // The grid is a square below the hint row, as wide as the smaller of the view width and
        // the remaining height: a 900x1000 view with 40 px text has a 100 px row and cells of
        // min(900, 900)/3 = 300.
        return Math.min(getWidth(), getHeight() - textRowHeight()) / 3f;
    }

    private float textRowHeight() {
        return textPaint.getTextSize() * 2.5f;
    }

    private float cx(int x) {
        // Centres the grid horizontally; in that example cx(0) = 0 + 150 = 150.
        return (getWidth() - cell() * 3) / 2f + cell() * (x + 0.5f);
    }

    private float cy(int y) {
        // In that example cy(0) = 100 + 150 = 250.
        return textRowHeight() + cell() * (y + 0.5f);
    }

    private GestureBean hit(float px, float py) {
        // A point is hit within 0.3 of a cell from its centre, 90 px in the example, leaving gaps
        // between points.
        float r = cell() * 0.3f;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                float dx = px - cx(x), dy = py - cy(y);
                if (dx * dx + dy * dy <= r * r) return new GestureBean(x, y);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed without effect while an error is shown.
        if (showError) return true;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new drawing, and falling through registers the point under
                // the finger at once.
                selected.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                GestureBean b = hit(touchX, touchY);
                // Points already used are skipped; only points the finger lands in are added, and
                // no points in between are filled in.
                if (b != null && !selected.contains(b)) {
                    selected.add(b);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that hit no point is not reported as a drawing.
                if (!selected.isEmpty()) {
                    onGestureFinished(selected);
                }
                invalidate();
                return true;
            default:
                // Cancel and any other action discard the current drawing.
                selected.clear();
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int normal = Color.rgb(0xCC, 0xCC, 0xCC);
        // Selected points and lines are red during an error, blue otherwise.
        int active = showError ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5);
        textPaint.setColor(showError ? active : Color.DKGRAY);
        // Baseline at 1.5 text sizes, inside the 2.5-size hint row.
        canvas.drawText(hint, getWidth() / 2f, textPaint.getTextSize() * 1.5f, textPaint);
        float radius = cell() * 0.3f;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                boolean on = selected.contains(new GestureBean(x, y));
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(on ? active : normal);
                canvas.drawCircle(cx(x), cy(y), radius, circlePaint);
                if (on) {
                    circlePaint.setStyle(Paint.Style.FILL);
                    // Selected points also get a filled centre one third of the ring's radius.
                    canvas.drawCircle(cx(x), cy(y), radius / 3, circlePaint);
                }
            }
        }
        linePaint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            GestureBean a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine(cx(a.x), cy(a.y), cx(b.x), cy(b.y), linePaint);
        }
        // The line to the finger is hidden during an error.
        if (!selected.isEmpty() && !showError) {
            GestureBean last = selected.get(selected.size() - 1);
            canvas.drawLine(cx(last.x), cy(last.y), touchX, touchY, linePaint);
        }
    }
}
