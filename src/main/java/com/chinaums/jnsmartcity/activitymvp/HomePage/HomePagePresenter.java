/*
 * Works out what a scanned code means and which home page screen to open. dealWithActivityResult
 * reads the scan text and flags from the capture screen's result. It tests the text against an
 * ordered chain: delayed browser open, a fixed remote web pack, payment codes, C-scan-B payment,
 * invoice codes, and finally a URL carrying ums_qrcode and ums_qrcode_sign parameters. That last
 * kind is either checked by the server first in verifyMyQRCodeSign or decoded locally.
 * canSwipeQRcodeToBizapp reads its Base64 JSON payload and may launch a bill pack through
 * skiptoOrDownLoadBizapp. Every outcome reaches the user through the view interface.
 */
package com.chinaums.jnsmartcity.activitymvp.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.util.EncryptUtil;
import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.QRCodeVerifySignAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements HomePageContract.Presenter {

    private HomePagePresenter() {
    }

    public static HomePagePresenter newInstance() {
        return new HomePagePresenter();
    }

    @Override
    public void dealWithActivityResult(int requestCode, int resultCode, Intent data) {
        // A rescan request only reopens the scanner when the launched screen returned RESULT_OK.
        if (requestCode == HomePageFragment.AGIAN_SCAN_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                mView.showCaptureUi();
            }
        } else if (requestCode == HomePageFragment.GET_SCAN_INFO) {
            // The capture screen's result code must equal GET_SCAN_INFO (999), not RESULT_OK, for
            // the scan to be handled.
            if (resultCode == HomePageFragment.GET_SCAN_INFO) {
                if (data == null) {
                    return;
                }
                // The scan text comes with three flags; missing flags default to verify true,
                // check true and skip-to-browser false.
                final String mCodeScan = data.getStringExtra("result");
                // 加入是否要验签的标识
                final boolean isNeedVerifySign = data.getBooleanExtra("isNeedVerifySign", true);
                // 是否检查合法二维码（主要是各种 微信 支付宝。。。等）
                final boolean isNeedCheckFftCode = data.getBooleanExtra("isNeedCheckFftCode", true);

                final boolean isSkipToBrowser = data.getBooleanExtra("isSkipToBrowser", false);

                // With isSkipToBrowser set and an http URL, nothing else is tried: a one-shot
                // Timer opens the browser after 500 ms and cancels itself so its thread ends.
                if (isSkipToBrowser == true && StringUtil.isHttpUrl(mCodeScan)) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            mView.showBrowserUi(mCodeScan);
                        }
                    }, 500);
                } else {
                    // Scan text that is not an http URL matches no branch and is ignored.
                    if (StringUtil.isHttpUrl(mCodeScan)) {
                        // The checks run in order and the first match wins; valCscanBPay and
                        // openInvoiceBizPark open their screens themselves and return true, so
                        // their branches are empty.
                        if (BusinessUtils.isHelloBike(mCodeScan)) {
                            mView.showBizPackUi("BIZ-REMOTE-WEB-HOLLO-BIKE");
                        } else if (checkIsChinaPayBusiness(mCodeScan)) {
                            mView.showChinaPayUi(mCodeScan);
                        } else if (valCscanBPay(mCodeScan)) {
                            //验证C扫B 支付
                        } else if (openInvoiceBizPark(mCodeScan)) {
                           //电子发票
                        } else if (mCodeScan.contains("ums_qrcode") &&
                            mCodeScan.contains("ums_qrcode_sign=") &&
                            mCodeScan.lastIndexOf("ums_qrcode=") >= 0 &&
                            mCodeScan.lastIndexOf("ums_qrcode=") < mCodeScan.lastIndexOf("&ums_qrcode_sign")) {
                            String qrcode = mCodeScan.substring(
                                mCodeScan.lastIndexOf("ums_qrcode="), mCodeScan.lastIndexOf("&ums_qrcode_sign"))
                                .replace("ums_qrcode=", "");
                            // The sign runs to the end of the text, so any parameter after it
                            // becomes part of the sign.
                            String sign = mCodeScan.substring(
                                mCodeScan.lastIndexOf("ums_qrcode_sign="), mCodeScan.length())
                                .replace("ums_qrcode_sign=", "");
                            // With verification the server checks first; without it, decoding is
                            // local, and a payload that is not handled offers the URL in a browser
                            // through the skip prompt.
                            if (isNeedVerifySign) {
                                verifyMyQRCodeSign(mCodeScan, qrcode, sign);
                            } else {
                                if (!canSwipeQRcodeToBizapp(qrcode)) {
                                    mView.showAlertDialog(mCodeScan,
                                        MyApplication.getAppContext().getString(R.string.activity_home_barcode_skip_prompt));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否为二维码支付
     *
     * @param string
     * @return
     */
    private boolean checkIsChinaPayBusiness(String string) {
        // Plain substring match against each configured payment code; the first hit returns true.
        for (int i = 0; i < Consts.BIZ_CHINA_PAY_CODES.length; i++) {
            if (string.contains(Consts.BIZ_CHINA_PAY_CODES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * c扫b支付
     *
     * @param string
     * @return
     */
    private boolean valCscanBPay(String string) {
        boolean rst = false;
        // Returns true and opens the payment screen only for a C-scan-B code when the user has
        // permission "1"; otherwise the caller moves on to the invoice check.
        if (BusinessUtils.isCScanB(string)) {
            if (UserInfoManager.getInstance().checkPermission("1")) {
                rst = true;
                mView.showCScanBUi(string);
            }
        }
        return rst;
    }

    /**
     * 判断是否为电子发票业务
     *
     * @param string
     * @return
     */
    private boolean openInvoiceBizPark(String string) {
        // Each invoice code is tested by substring; a match builds JSON with the URL, the fixed
        // string #cpUser.token# and the user's system id, opens BIZ-LOCAL-EKAIPIAO and returns
        // true.
        if (StringUtil.isHttpUrl(string)) {
            for (int i = 0; i < Consts.BIZ_NATIONAL_INVOICE_CODES.length; i++) {
                if (string.contains(Consts.BIZ_NATIONAL_INVOICE_CODES[i])) {
                    try {
                        JSONObject paramObj = new JSONObject();
                        paramObj.put("url", string);
                        paramObj.put("sourceAppToken", "#cpUser.token#");
                        paramObj.put("userID", UserInfoManager.getInstance().getUserSysId());
                        mView.showBizPackUiWithPara("BIZ-LOCAL-EKAIPIAO", paramObj.toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.dissMissLoadingView();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 向服务端校验二维码签名，校验通过后尝试跳转业务模块
     *
     * @param mCodeScan 扫码结果
     * @param qrcode    Base64 编码的二维码数据
     * @param sign      Base64 编码的签名
     */
    private void verifyMyQRCodeSign(final String mCodeScan, final String qrcode, final String sign) {
        final QRCodeVerifySignAction.QRCodeVerifySignRequest request = new QRCodeVerifySignAction.QRCodeVerifySignRequest();

        // Both parts are Base64-decoded and turned into strings with the platform default charset
        // before being sent.
        byte[] msgData = EncryptUtil.decodeFromBase64(qrcode);
        String msg = new String(msgData);

        byte[] signData = EncryptUtil.decodeFromBase64(sign);
        String signMsg = new String(signData);
        request.signData = signMsg;
        request.sourceData = msg;

        // Each of the three callbacks dismisses this loading view.
        mView.showLoadingView();

        ServerAPI.umsRequest(null, request, true,
            new RequestCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    mView.dissMissLoadingView();
                    QRCodeVerifySignAction.QRCodeVerifySignResponse realRsp = response.fromJsonString(QRCodeVerifySignAction.QRCodeVerifySignResponse.class);
                    // Only a response without error whose verifyState is exactly "true" moves on
                    // to local decoding; every other success response shows the failure tip with
                    // the scanned text.
                    if (!realRsp.hasError()) {
                        if (!TextUtils.isEmpty(realRsp.verifyState) && realRsp.verifyState.equals("true")) {
                            // A verified code that canSwipeQRcodeToBizapp cannot handle also ends
                            // in the tip dialog.
                            if (!canSwipeQRcodeToBizapp(qrcode)) {
                                mView.showTipDialog("\u6570\u636e\u5904\u7406\u5931\u8d25 \n" + mCodeScan);
                            }
                        } else {
                            mView.showTipDialog("\u6570\u636e\u5904\u7406\u5931\u8d25\n" + mCodeScan);
                        }
                    } else {
                        mView.showTipDialog("\u6570\u636e\u5904\u7406\u5931\u8d25\n" + mCodeScan);
                    }
                }

                @Override
                public void onError(BaseResponse baseResponse, String errorcode, String errormsg) {
                    // A request error, unlike a failed verification, offers to open the scanned
                    // URL in a browser through the skip prompt.
                    super.onError(baseResponse, errorcode, errormsg);
                    mView.dissMissLoadingView();
                    // 其他错误的话跳转到网页
                    mView.showAlertDialog(mCodeScan,
                        MyApplication.getAppContext().getString(R.string.activity_home_barcode_skip_prompt));
                }

                @Override
                public void onTimeOut(BaseResponse bresponse, String errorcode, String errormsg) {
                    super.onTimeOut(bresponse, errorcode, errormsg);
                    // A timeout only removes the loading view and shows no dialog.
                    mView.dissMissLoadingView();
                }
            });
    }

    /**
     * 判断账单模块是否已经安装，若已安装，就跳转
     *
     * @param qrcode
     * @return
     */
    private boolean canSwipeQRcodeToBizapp(String qrcode) {

        // The payload is Base64 JSON with string fields type, application and content, where
        // content itself holds JSON text; bad JSON or a missing field throws JSONException, which
        // returns false.
        byte[] data = EncryptUtil.decodeFromBase64(qrcode);
        String msg = new String(data);

        try {
            JSONObject json = new JSONObject(msg);
            String type = json.getString("type");
            // application must be non-empty and not "2", "4" or "6"; otherwise false is returned
            // before content is parsed.
            String application = json.getString("application");
            //校验 系统类型
            if (TextUtils.isEmpty(application) ||
                "2".equals(application) ||
                    "4".equals(application) ||
                    "6".equals(application)) {
                return false;
            }
            JSONObject contentJson = new JSONObject(json.getString("content"));
            // A true return means the code was handled here; callers show their fallback dialog
            // only on false.
            if (!TextUtils.isEmpty(type)) {
                // Type "02" needs a qrcode_inUserCode key in content and then always returns true;
                // a user lacking permission "2" also gets a tip dialog.
                if (type.equals("02") && contentJson.has(HomePageFragment.QRCODE_TRANSFER_USERCODE)) {
                    String inUserCode = contentJson.getString(HomePageFragment.QRCODE_TRANSFER_USERCODE);

                    if (!UserInfoManager.getInstance().checkPermission("2")) {
                        mView.showTipDialog("\u60a8\u7684\u8d26\u6237\u8fd8\u6ca1\u6709\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u5148\u5b9e\u540d\u8ba4\u8bc1");
                        return true;
                    }

                    return true;
                } else if (type.equals("04") && contentJson.has("qrcode_billNo")) {
                    // Type "04" needs a non-empty qrcode_billNo, which becomes the billNo of the
                    // BIZ_NATIONAL_BILL pack; the result of that launch is returned.
                    String billNo = contentJson.getString("qrcode_billNo");
                    if (!TextUtils.isEmpty(billNo)) {
                        return skiptoOrDownLoadBizapp("BIZ_NATIONAL_BILL", billNo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Any other type, or a type without its required key, returns false.
        return false;
    }

    /**
     * 跳转到业务或者下载业务模块
     *
     * @param bizPackId     业务模块ID
     * @param bizPackParams 业务模块参数
     * @return
     */
    private boolean skiptoOrDownLoadBizapp(String bizPackId, String bizPackParams) {
        try {
            // Loading uses the application context here and is cancelled on both the success path
            // and the exception path.
            DialogUtil.showLoading(MyApplication.getAppContext(), "", false);
            BizPack biz = DynamicResourceManager.getInstance().getBiz(bizPackId);
            // A missing pack is turned into an exception, so the shared catch cancels loading and
            // returns false.
            if (biz == null) {
                throw new Exception("bizPack cannot be null");
            }

            // Existing pack params, if any, must be JSON text; their keys are kept, and the user
            // fields below are added or overwrite keys of the same name.
            String params = biz.getParams();
            JSONObject paramObj;
            if (TextUtils.isEmpty(params)) {
                paramObj = new JSONObject();
            } else {
                paramObj = new JSONObject(params);
            }
            // Both token fields get the literal #cpUser.token#, passed on unchanged.
            paramObj.put("token", "#cpUser.token#");
            paramObj.put("mobile", UserInfoManager.getInstance().getPhone());
            paramObj.put("name", UserInfoManager.getInstance().getRealName());
            paramObj.put("userID", UserInfoManager.getInstance().getUserSysId());
            paramObj.put("isFullscreen", "false");
            paramObj.put("location", UserInfoManager.getInstance().getCityCode().city_code);
            paramObj.put("sourceAppSysId", "10031");
            paramObj.put("sourceAppToken", "#cpUser.token#");

            // Per-pack extras are a bill number, an ums QR value, or for BIZ-NATIONAL-SHOUTUDI a
            // split at the first '&'; for example, "abc&138" gives cipherNo "abc" and replaces
            // mobile with "138".
            if ("BIZ_NATIONAL_BILL".equals(bizPackId)) {
                paramObj.put("billNo", bizPackParams);
            } else if ("BIZ-NATIONAL-SHOUTUDI".equals(bizPackId)) {
                int index = bizPackParams.indexOf("&");
                String cipherNo = bizPackParams.substring(0, index);
                String mobile = bizPackParams.substring(index + 1, bizPackParams.length());
                paramObj.put("cipherNo", cipherNo);
                paramObj.put("mobile", mobile);
            } else if ("BIZ-NATIONAL-UMSPAY".equals(bizPackId)) {
                paramObj.put("ysp_qrcode", bizPackParams);
            }

            // The view opens the pack with the merged JSON; the loading opened above is then
            // cancelled and true returned.
            mView.showBizPackUiWithPara(bizPackId, paramObj.toString());
            DialogUtil.cancelLoading();
            return true;
        } catch (Exception e) {
            DialogUtil.cancelLoading();
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void updateWeather() {

    }
}
