/*
 * Builds a share payload off the main thread and, on completion, opens the SMS composer with it.
 * doInBackground returns "" at once when shareType is 0. Otherwise it copies the non-empty keys of
 * json into a new JSON string, or returns null when json is null or building fails. onPostExecute
 * then runs on the main thread with that string. For shareType 1 it launches an SMS intent whose
 * body is "context" followed by "shareUrl". Types 0, 2, 3 and 5, and any other value, return
 * quietly. A null result shows a toast, which casts activity to BaseActivity, so the passed
 * Activity must be one.
 */
package com.chinaums.jnsmartcity.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.pppay.quickpay.service.Function;
import com.dorsaza.opensdk.load.process.listener.DynamicAPICallback;

import org.json.JSONException;
import org.json.JSONObject;

//获取分享内容

public class GetNewShareInfoTask extends AsyncTask<Void, Long, String> {

    private String mParams = "";

    private JSONObject json;

    /**
     * Only 0 and 1 lead to different work in doInBackground and onPostExecute; getShareType can
     * also overwrite this field.
     */
    private int shareType;//分享的方式（0.不分享内容；1.短信）

    private int mode;

    private int requestCode;

    private Activity activity;

    //请求标志
    private String procStatus = "";

    private Function function;

    private DynamicAPICallback apiCallback;

    /**
     * The constructors differ only in how many fields they set; the rest keep Java defaults (json
     * null, mode and requestCode 0), and a null json makes doInBackground return null.
     */
    public GetNewShareInfoTask(Activity act, int sharetype, Function function, String procStatus) {
        this.activity = act;
        this.procStatus = procStatus;
        this.function = function;
        this.shareType = sharetype;
        this.mParams = "";
    }

    public GetNewShareInfoTask(Activity act, int sharetype, String params, Function function, String procStatus) {
        this.activity = act;
        this.procStatus = procStatus;
        this.function = function;
        this.shareType = sharetype;
        this.mParams = params;
    }

    public GetNewShareInfoTask(Activity act, int sharetype, String params, JSONObject json, Function function, String procStatus) {
        this.activity = act;
        this.procStatus = procStatus;
        this.function = function;
        this.shareType = sharetype;
        this.mParams = params;
        this.json = json;
    }

    public GetNewShareInfoTask(Activity act, int sharetype, String params, JSONObject json, Function function, String procStatus, DynamicAPICallback apiCallback, int requestCode) {
        this.activity = act;
        this.procStatus = procStatus;
        this.function = function;
        this.shareType = sharetype;
        this.mParams = params;
        this.json = json;
        this.apiCallback = apiCallback;
        this.requestCode = requestCode;
    }

    public GetNewShareInfoTask(Activity act, int mode, int sharetype, String params, JSONObject json, Function function, String procStatus, DynamicAPICallback apiCallback, int requestCode) {
        this.activity = act;
        this.procStatus = procStatus;
        this.function = function;
        this.mode = mode;
        this.shareType = sharetype;
        this.mParams = params;
        this.json = json;
        this.apiCallback = apiCallback;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(Void... params) {
        String jsonStr = null;
        // Returning "" rather than null makes onPostExecute treat the no-share case as success, so
        // no error toast appears.
        if (shareType == 0) {
            return "";
        }

        try {
            // With json null, jsonStr stays null and onPostExecute shows the error toast.
            if (json != null) {
                JSONObject jsonData = new JSONObject();

                // optString returns "" for a missing key, so each key is written only when it has
                // a real value; absent keys are left out rather than copied as empty strings.
                if (!TextUtils.isEmpty(json.optString("picPath")))
                    jsonData.put("picPath", json.optString("picPath"));
                if (!TextUtils.isEmpty(json.optString("shareUrl")))
                    jsonData.put("shareUrl", json.optString("shareUrl"));
                if (!TextUtils.isEmpty(json.optString("title")))
                    jsonData.put("title", json.optString("title"));
                // The input "context" value is stored twice, under "content" here and under
                // "context" further down; the SMS body reads "context".
                if (!TextUtils.isEmpty(json.optString("context")))
                    jsonData.put("content", json.optString("context"));
                if (!TextUtils.isEmpty(json.optString("shareType")))
                    jsonData.put("shareType", json.optString("shareType"));
                if (!TextUtils.isEmpty(json.optString("procStatus")))
                    jsonData.put("procStatus", json.optString("procStatus"));
                if (!TextUtils.isEmpty(json.optString("params")))
                    jsonData.put("params", json.optString("params"));
                if (!TextUtils.isEmpty(json.optString("context")))
                    jsonData.put("context", json.optString("context"));

                jsonStr = jsonData.toString();

            }
        } catch (JSONException e) {
            // A failed put leaves jsonStr null, so the user sees the error toast rather than a
            // partial payload.
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        // Null means json was missing or the payload could not be built.
        if (result != null) {
            if (shareType == 0) {

                return;
            } else if (shareType == 1) {//短信
                //调用短信
                Uri smsToUri = Uri.parse("smsto:");

                // An "smsto:" URI with no number opens the composer with an empty recipient, and
                // ACTION_SENDTO limits the choice to apps that handle that scheme.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Missing keys read as "", so context "abc" with no shareUrl gives the body
                    // "abc".
                    String smsStr = jsonObject.optString("context") + jsonObject.optString("shareUrl");
                    sendIntent.putExtra("sms_body", smsStr);
                    activity.startActivity(sendIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent the exception is only logged and the user
                    // gets no message.
                    e.printStackTrace();
                }
                return;
            } else if (shareType == 2) {
                return;
            } else if (shareType == 3) {
                return;
            } else if (shareType == 5) {

                return;
            }
            return;
        } else {
            ((BaseActivity) activity).showToast("服务器返回异常 请重新发送");
        }
    }

    /**
     * Sets shareType to 2 when both picPath and shareUrl are non-empty, to 1 when only picPath is,
     * and to 0 when picPath is empty. On a parse error it returns the current value unchanged. It
     * writes the field as well as returning it.
     */
    private int getShareType(String shareTyoeStr) {
        try {
            JSONObject jsonObject = new JSONObject(shareTyoeStr);
            if (!TextUtils.isEmpty(jsonObject.optString("picPath"))) {
                if (!TextUtils.isEmpty(jsonObject.optString("shareUrl")))
                    shareType = 2;
                else
                    shareType = 1;
            } else {
                shareType = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareType;
    }
}
