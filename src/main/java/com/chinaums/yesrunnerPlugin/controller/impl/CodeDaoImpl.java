/*
 * Asks the server to send a verification code to a phone number and tells the user by toast
 * whether that worked. The number is wrapped in a Phone object, turned into JSON with Gson and
 * posted under request code "UM04". The listener then reads resultCode from the reply.
 */
package com.chinaums.yesrunnerPlugin.controller.impl;

import android.app.Activity;

import com.chinaums.yesrunnerPlugin.controller.dao.CodeDao;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.param.Phone;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeDaoImpl implements CodeDao {

    @Override
    public void getCode(final Activity mActivity, String phoneNo) {
        final Phone phone = new Phone();
        phone.userMobile = phoneNo;
        OKHttp.httpPost(mActivity, "UM04", GsonUtils.gsonToJson(phone), new ResponseListener() {
            @Override
            public void onResponses(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.getString("resultCode");
                    // Only the exact string "1" counts as sent. Any other code, such as "0" or an
                    // empty value, shows the resend toast.
                    if (resultCode.equals("1"))
                    {
                        BasicsTools.showToast(mActivity,"验证码已发送");
                    }
                    else
                    {
                        BasicsTools.showToast(mActivity,"发送失败，请重新发送");
                    }
                } catch (JSONException e) {
                    // If the body is not JSON or lacks resultCode, the resend toast is shown.
                    e.printStackTrace();
                    BasicsTools.showToast(mActivity,"发送失败，请重新发送");
                }

            }

            // Transport errors land here and show no toast, so the user gets no feedback in that
            // case.
            @Override
            public void onError(String error) {

            }
        });

    }
}
