/*
 * Sends signed form posts and image uploads with OkHttp and hands the results to a listener on the
 * caller's UI thread. httpPost stores the activity, its class and the device details in static
 * fields, rebuilds the client and then calls postHttp, which reads those fields. postHttp builds
 * the form with an MD5 mac, enqueues the call and records it in callsMap under the activity's
 * class, so cancle can later cancel every pending call for that class. Because the state is
 * static, a later httpPost overwrites the activity and class used by any request built after it.
 */
package com.chinaums.yesrunnerPlugin.controller.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.model.HttpResultBean;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MD5Tools;
import com.chinaums.yesrunnerPlugin.utils.MLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttp {
  /**
   * Set by httpPost and sendMultipart; postHttp copies it into a local at enqueue time.
   */
  private static Activity activity;
  private static OkHttpClient okHttpClient;
  private static final String Tag = "OKHttp";
  private static String appVersion = "";
  private static String osName = "android";
  private static String deviceSN = "";
  private static String bundleId = "";

  private static String pluginName = "XgbPlugin";
  private static String pluginVersion = "1.0";
  /**
   * Read once when the class loads.
   */
  private static String osVersion = Constants.getPhoneVersion();
  private static String deviceModel = Constants.getPhoneModel();

  /**
   * Class of the activity from the latest httpPost; postHttp uses it as the key for callsMap.
   */
  private static Class className;
  /**
   * A concurrent map holding CopyOnWriteArrayList values, so OkHttp worker threads can remove
   * finished calls while cancle iterates on another thread.
   */
  private static Map<Class<?>, List<Call>> callsMap = new ConcurrentHashMap<>();
  private static List<Call> cllList = new LinkedList<>();

  /**
   * url
   */
  private static String getURL() {
    // Picks the release host or the fixed test address from Constants.isRelease.
    if(Constants.isRelease) {
      return Constants.RELEASE_BASE_URL + "/front_xgb/FrontService";
    }
    return "http://203.0.113.18:24511/front_xgb/FrontService";
  }

  /**
   * Builds a new client on every call, with 15-second connect and read timeouts and a 30-second
   * write timeout.
   */
  private static void initHttp() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(15, TimeUnit.SECONDS);
    builder.readTimeout(15, TimeUnit.SECONDS);
    builder.writeTimeout(30, TimeUnit.SECONDS);
    okHttpClient = builder.build();
  }

  public static void httpPost(Activity activity, String transType, String data,
      final ResponseListener listener) {
    OKHttp.activity = activity;
    appVersion = Constants.getAppVersion(OKHttp.activity);
    deviceSN = Constants.getUUID(OKHttp.activity);
    bundleId = Constants.getAppPackageName(OKHttp.activity);
    className = activity.getClass();
    // Assumes data ends with a closing brace and splices the token in before it, unquoted. For
    // example, {"a":1} with token T becomes {"a":1,chinaumsToken:T}. An empty data string makes
    // substring(0, -1) throw.
    if(!TextUtils.isEmpty(Constants.chinaumsToken)) {
      data = data.substring(0, data.length() - 1) + ",chinaumsToken:" + Constants.chinaumsToken + "}";
    }
    MLog.e("lg","class ====" + className);
    MLog.e("lg","class name ======================" + activity.getClass().getSimpleName());
    // Must run before postHttp, which takes okHttpClient from the static field.
    initHttp();
    postHttp(transType, data, listener);
  }

  /**
   * Cancels every unfinished call recorded for the activity's class, including calls from other
   * instances of that class, and then drops the map entry. A null activity or a class with no
   * entry does nothing.
   */
  public static void cancle(Activity activity) {
    if(activity == null) {
      return;
    }
    Class c = activity.getClass();
    List<Call> list = callsMap.get(c);
    if(list == null) {
      return;
    }
    for (Call call : list) {
      if(!call.isCanceled()) {
        call.cancel();
      }
    }
    callsMap.remove(c);
  }

  private static void postHttp(final String transType, String data,
      final ResponseListener listener) {
    String request_time = BasicsTools.getCurrentDate();
    // The mac is the MD5 of request_time, osName, transType, data, the shop name, the version and
    // appKey joined in that order. Here data already includes any appended token, and any change
    // to order or content changes the digest.
    String md5 = MD5Tools.getMD5(request_time + osName + transType + data + Constants.shopeName +
        Constants.version
        + Constants.appKey);
    RequestBody formBody = new FormBody.Builder().add("request_time", request_time).add(
        "device_type",
        osName).add("shop_name", Constants.shopeName).add(
        "trans_type",
        transType).add(
        "Plugin-Name",
        pluginName).add("Plugin_Version", pluginVersion).add(
        "App-Name",
        Constants.shopeName).add("App-Version", appVersion).add("Os-Name", osName).add(
        "Os-Version",
        osVersion).add("Device-Model", deviceModel).add("Device-SN", deviceSN).add(
        "Bundle-Id",
        bundleId).add("version", Constants.version).add("data", data).add("mac", md5).build();
    Request request = new Request.Builder().url(getURL()).post(formBody).build();
    final Call call = okHttpClient.newCall(request);
    // Reads className as it is now, so the call is grouped under the activity from the most recent
    // httpPost.
    List<Call> calls = callsMap.get(className);
    if(calls == null) {
      calls = new CopyOnWriteArrayList<>();
      callsMap.put(className, calls);
    }
    calls.add(call);
    final List<Call> callList = calls;
    // Captured so the callbacks post to this request's activity even if a later call replaces the
    // static field.
    final Activity act = activity;
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        // Removing first keeps each list limited to calls still in flight.
        callList.remove(call);
        final String exception = e.toString();
        act.runOnUiThread(new Runnable() {
          @Override
          public void run() {
          MLog.e(Tag,"onFailure=====" + exception);
          // The listener always gets this fixed message, and the exception text is only logged.
          listener.onError("服务器忙，请稍后发送请求!");
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        callList.remove(call);
        // Reads the whole body on the OkHttp thread before switching to the UI thread.
        final String resultString = response.body().string();
        MLog.i(Tag,"call=====" + call.toString() + "response =====" + resultString);
        final HttpResultBean bean = GsonUtils.gsonToBean(resultString, HttpResultBean.class);
        act.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // On an unsuccessful result only a toast is shown, and the listener is not called at
            // all.
            if(bean.isSuccessful()) {
              listener.onResponses(bean.getData());
            } else {
              BasicsTools.showToast(act, bean.getResponse_msg());
            }
          }
        });
      }
    });
  }

  /**
   * 上传图片URL
   */
  private static String uploadImageUrl() {
    if(Constants.isRelease) {
      return "https://upload-service.example/XgbService/UploadServlet";
    }
    return "http://203.0.113.77:24111/XgbService/UploadServlet";
  }

  // 文件上传
  public static void sendMultipart(Activity mActivity, String signStr, Bitmap bitmap,
      final ResponseListener listener) {
    // The client from initHttp is replaced at once by a default OkHttpClient, so this upload uses
    // OkHttp's default timeouts, and later callers share that client until the next initHttp.
    activity = mActivity;
    initHttp();
    okHttpClient = new OkHttpClient();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Encodes the bitmap as JPEG at quality 100 in memory and sends it as an octet-stream part
    // named file.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),
        baos.toByteArray());
    MultipartBody.Builder builder = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("file", "headPicture.png", fileBody)
        .addFormDataPart("userId", Constants.customerId)
        .addFormDataPart("signStr", signStr);
    RequestBody requestBody = builder.build();
    Request request = new Request.Builder().url(uploadImageUrl()).post(requestBody).build();
    // This call is not added to callsMap, so cancle cannot stop it.
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            MLog.e("lg","e=================" + e.toString());
            listener.onError("服务器忙，请稍后发送请求!");
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        final String result = response.body().string();
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Log.e("lg","上传头像 result===========" + result);
            // Passes the raw response text straight on, without parsing it into HttpResultBean as
            // postHttp does.
            listener.onResponses(result);
          }
        });
      }
    });
  }

  // 把Bitmap转为文件,获取文件路径--------- 文件上传
  public static void upLoadImage(Bitmap bitmap, String signStr) {
    initHttp();
    // Every call overwrites this one fixed file. If writing fails, the method returns before any
    // request is sent.
    File file = new File("/mnt/sdcard/Pictures/head.jpg");
    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      bos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
    // The file part carries a hand-built Content-Disposition with no filename, along with userId,
    // signStr and fixed height and width values of 200.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addPart(
        Headers.of("Content-Disposition", "multipart/form-data; name=\"file\""), fileBody)
        .addFormDataPart("userId", Constants.customerId)
        .addFormDataPart("signStr", signStr)
        .addFormDataPart("height", "200")
        .addFormDataPart("width", "200");
    RequestBody requestBody = builder.build();
    Request request = new Request.Builder().url(uploadImageUrl()).post(requestBody).build();
    // No listener is involved: a response is only logged, and a failure is ignored.
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {

      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Log.e("lg","uploadMultiFile() response=" + response.body().string());
      }
    });
  }


  public static void formUpload() {
  }

  private static void putCall(Class aClass, Call call) {
  }
}
