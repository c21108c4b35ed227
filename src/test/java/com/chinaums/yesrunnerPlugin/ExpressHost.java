package com.chinaums.yesrunnerPlugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.home.StartMySendActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.quickpay.service.ServiceManager;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.server.XGBService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ExpressBackend;
import backend.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens the express plug-in for its tests as the program does: a phone logs in, and the service
 * grid's express entry starts the host StartMySendActivity, which configures the plug-in (XGBService)
 * and starts MainPluginActivity; the plug-in's one address setting points at the stand-in backend.
 * A user not logged in gets the same configuration with an empty customer id (startHome).
 * Also: the plug-in's own calls for test data, the courier, and a camera held before a QR picture.
 */
public final class ExpressHost {

    private ExpressHost() {
    }

    public static StandInServer server() throws Exception {
        return StandInServer.shared();
    }

    /** Configures the plug-in as the host does (XGBService); an empty customer id is a user not logged in. */
    public static void configure(String customerId, String mobile) throws Exception {
        Constants.setBaseUrl(server().address());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XGBService apiService = new XGBService(host);
        apiService.setAppKey("YOUR_APP_KEY");
        apiService.setAppName("东营市民卡");
        apiService.setCustomerId(customerId);
        apiService.setMobile(mobile);
        apiService.setRelease(true);
        apiService.setShowBinner(true);
        Constants.chinaumsToken = "";
        Constants.isPlaceOrder = false;
        Constants.intoLoginActivity = 0;
    }

    /**
     * Opens the plug-in as the program does: the logged-in phone taps the express entry of the
     * service grid, whose route starts the host StartMySendActivity; it hands the user's id and phone
     * to the plug-in and starts MainPluginActivity. The customer id is then Constants.customerId.
     */
    public static ActivityController<MainPluginActivity> startFromHost(String phone) throws Exception {
        SignedIn.as(phone);
        Constants.setBaseUrl(server().address());
        Constants.chinaumsToken = "";
        Constants.isPlaceOrder = false;
        Constants.intoLoginActivity = 0;
        StartMySendActivity host = Robolectric.buildActivity(StartMySendActivity.class).setup().get();
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null || !MainPluginActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the host did not open the plug-in: " + started);
        }
        return Robolectric.buildActivity(MainPluginActivity.class, started).setup();
    }

    public static ActivityController<MainPluginActivity> startHome(String customerId, String mobile) throws Exception {
        configure(customerId, mobile);
        return Robolectric.buildActivity(MainPluginActivity.class).setup();
    }

    /**
     * The host's part for paying an order: the quick-pay plug-in's package is installed and its service is
     * bound through ServiceManager, as the app's InitService binds it at start.
     */
    public static void quickPayInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addPackage("com.chinaums.pppay");
        Intent bind = new Intent(app, QuickPayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, QuickPayService.class),
                Robolectric.buildService(QuickPayService.class).create().get().onBind(bind));
        ServiceManager.getInstance().bindQuickPayService(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the results the quick-pay pages sent to its service on to the service (Android starts it). */
    public static void runQuickPayService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            if (QuickPayService.class.getName().equals(sent.getComponent().getClassName())) {
                Robolectric.buildService(QuickPayService.class, sent).create().startCommand(0, 1);
            }
        }
    }

    public interface Condition {
        boolean met();
    }

    /** The home's "my orders" reloaded as after another page changed an order, until the condition holds. */
    public static void reload(ActivityController<MainPluginActivity> home, Condition loaded) throws Exception {
        Constants.isUpdate = true;
        home.pause().resume();
        waitFor(loaded);
        if (!loaded.met()) {
            throw new AssertionError("my orders did not reload");
        }
    }

    /** Runs the main looper until the condition holds (the plug-in answers on the main thread). */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the last toast (the plug-in's toasts carry their own TextView). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() instanceof TextView) {
            return ((TextView) t.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts a view tree shows, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    private static final AtomicInteger customers = new AtomicInteger((int) (System.nanoTime() % 5000));

    /** A customer id of its own for each test (the test phones 1387000xxxx), so tests share the server but not its state. */
    public static String newCustomer() {
        return String.format("1387000%04d", customers.incrementAndGet() % 10000);
    }

    /** The express backend the stand-in runs (its courier and complaint desk). */
    public static ExpressBackend backend() throws Exception {
        server();
        return ExpressBackend.current();
    }

    /** A plug-in call through its own net class; the data answered, which must be a success. */
    public static JSONObject call(Activity activity, String transType, String json) throws Exception {
        final String[] got = new String[1];
        OKHttp.httpPost(activity, transType, json, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                got[0] = response;
            }

            @Override
            public void onError(String error) {
                got[0] = error;
            }
        });
        waitFor(() -> got[0] != null);
        if (got[0] == null || !got[0].contains("\"messageCode\":\"00\"")) {
            throw new AssertionError(transType + ": " + got[0]);
        }
        return new JSONObject(got[0]);
    }

    /**
     * PGB2 as the confirm screen sends it: a 1 kg document from 济南 to 北京 (company 102), or inside
     * 济南 by the same-city service (104). Returns the order id.
     */
    public static String placeOrder(Activity activity, String customer, String sender, String receiver, boolean sameCity) throws Exception {
        String to = sameCity
                ? "\"receiverProvince\":\"山东省\",\"receiverCity\":\"济南市\",\"receiverArea\":\"市中区\",\"receiverNum\":\"3701000002\""
                : "\"receiverProvince\":\"北京\",\"receiverCity\":\"北京市\",\"receiverArea\":\"朝阳区\",\"receiverNum\":\"1101000003\"";
        String json = "{\"senderAccount\":\"" + customer + "\",\"logisticsId\":\"" + (sameCity ? "104" : "102") + "\",\"senderName\":\"" + sender
                + "\",\"senderPhone\":\"" + Constants.customerMobile + "\",\"senderProvince\":\"山东省\",\"senderCity\":\"济南市\",\"senderArea\":\"历下区\","
                + "\"senderAddress\":\"泉城路1号\",\"senderNum\":\"3701000001\",\"receiverName\":\"" + receiver
                + "\",\"receiverPhone\":\"13870009999\"," + to + ",\"receiverAddress\":\"建国路2号\",\"cargoType\":\"文件\","
                + "\"weight\":\"1.0\",\"couponsId\":\"\"}";
        return call(activity, "PGB2", json).getString("orderID");
    }

    /** PTX1 as the address editor sends it. */
    public static void addAddress(Activity activity, String customer, String name, String phone, String prov, String provCode,
                                  String city, String cityCode, String area, String areaCode, String detail) throws Exception {
        call(activity, "PTX1", String.format("{\"customerid\":\"%s\",\"name\":\"%s\",\"phone\":\"%s\",\"phone2\":\"\",\"provName\":\"%s\","
                        + "\"provCode\":\"%s\",\"cityName\":\"%s\",\"cityCode\":\"%s\",\"areaName\":\"%s\",\"areaCode\":\"%s\","
                        + "\"detailAddress\":\"%s\",\"remark\":\"\",\"addressType\":\"0\",\"isDefault\":\"0\"}",
                customer, name, phone, prov, provCode, city, cityCode, area, areaCode, detail));
    }

    /** The courier takes the order the given number of steps on (11 -> 13 -> 15 -> 17 -> 18). */
    public static void courier(String orderId, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            backend().courier(orderId);
        }
    }

    /** A QR code of the text as a picture. */
    public static Bitmap qrPicture(String text) throws Exception {
        int size = 360;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * What a QR code picture shown on screen says (read with zxing, as a phone camera would). The
     * plain reader keeps the three likeliest finder patterns, and in about 2 of 100 codes a
     * finder-like run in the data pushes out a true corner (the address card's token is random);
     * a scanner then tries every plausible set of corners, as QRCodeMultiReader does.
     */
    public static String decode(Bitmap picture) throws Exception {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, h, pixels)));
        try {
            return new com.google.zxing.MultiFormatReader().decode(bitmap).getText();
        } catch (com.google.zxing.NotFoundException e) {
            return new com.google.zxing.multi.qrcode.QRCodeMultiReader().decodeMultiple(bitmap)[0].getText();
        }
    }

    /**
     * Holds the picture before the scanner's camera: the preview surface comes up, the camera opened
     * by the page delivers the picture as its preview frame (NV21, its luminance first), and the
     * page's own zxing decode reads it. Waits until the page has answered.
     */
    public static void scan(Activity capture, Bitmap picture) throws Exception {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        int w = picture.getWidth();
        int h = picture.getHeight();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            frame[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(capture::isFinishing);
    }
}
