/*
 * Static helpers shared across screens. Some keep login data in memory and in shared preferences
 * under fixed keys: setLoginInfoToSP writes the user JSON, and extractLoginInfoFromSpDB later
 * reads it back to restore the logged-in state and refresh it from the server. Others build a QR
 * bitmap, match scanned URLs against configured lists, save a bitmap to the camera folder and
 * measure text. The jump and add-card helpers send an Activity to the login or certification
 * screens with request codes that come back to that Activity's onActivityResult. Some of them also
 * activate a pending view command, to run after the step completes or to cancel if the dialog is
 * dismissed.
 */
package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.setting.BankCardCertificationActivity;
import com.chinaums.jnsmartcity.activity.setting.RealNameCertificationActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.model.EventMessage.LoginResultEvent;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UserInfoQueryAction;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.google.common.base.Preconditions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class BusinessUtils {
    private BusinessUtils() {
        // Throwing here also blocks creation through reflection, not just through the private
        // access.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 从spDb里解析出当前的用户信息。本地没有登录信息时直接为空，不做处理。
     */
    public static void extractLoginInfoFromSpDB(Context context) {

        Preconditions.checkNotNull(context);
        // An empty default means nothing was saved, so the method returns with no state change.
        String userInfoJsonStr = SpUtils.getString(context.getApplicationContext(), "data_key_user_info", "");
        if (!TextUtils.isEmpty(userInfoJsonStr)) {
            try {
                // Parsing happens before anything is set, so a JSON error is caught below and
                // leaves the memory and login state untouched.
                UserInfoBean info = GsonUtils.gsonToBean(userInfoJsonStr, UserInfoBean.class);
                //加载到内存来
                UserInfoManager.getInstance().setInfo(info);
                LoginStatusChangeManager.setLogin();
                UmsEventBusUtils.post(new LoginResultEvent(true));

                //然后立即查询一次用户信息
                AppNetUtils.userInfoQuery()
                        .subscribe(new JsonObserver<UserInfoQueryAction.Response>(context) {
                            @Override
                            public void onSuccess(UserInfoQueryAction.Response response) {
                                UserInfoManager.getInstance().setInfo(response.getData());
                                LoginStatusChangeManager.setLogin();
                                UmsEventBusUtils.post(new LoginResultEvent(true));
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Failures fall through to the base observer; the cached info set
                                // above stays in place.
                                super.onError(t);
                            }

                            @Override
                            public void onFail(ResponseThrowable e) {
                                super.onFail(e);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据分两处保存，都要保存。
     * 1·用户数据的话说需要放入内存，那么保存之前需要先放入内存
     * 2·因为app内要做免登陆所以也需要设定一份数据。目前直接json化。
     */
    public static void setLoginInfoToSP(Context context, String loginNum, UserInfoBean info, String sessionId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(loginNum);
        Preconditions.checkNotNull(info);
        //1·
        UserInfoManager.getInstance().setInfo(info);

        //2·
        String userInfo = JSON.toJSONString(info);
        SpUtils.saveString(context, "data_key_user_info", userInfo);
        //无论那种登录方式，都直接把当前登录的账号入库
        SpUtils.saveString(context, "data_key_user_login_phone_number", loginNum);

        //如果该登录信息成功了，则记录下sessionId了
        if (!TextUtils.isEmpty(sessionId)) {
            SpUtils.saveString(context, "randomStr", sessionId);
        }
    }

    /**
     * Encodes the text into a QR code of exactly the given pixel size and returns it as a bitmap,
     * or null if encoding fails. The hints ask for the highest error-correction level, UTF-8 text
     * and no quiet-zone margin, so the code fills the bitmap edge to edge.
     */
    public static Bitmap generateQRCodeBitmap(String url, int QR_WIDTH, int QR_HEIGHT) {

        QRCodeWriter writer = new QRCodeWriter();

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);


        try {
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);


            // Pixels are stored row by row. For a 200-wide code, module (x=3, y=2) lands at index
            // 2*200+3 = 403, matching the stride of QR_WIDTH passed to createBitmap.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {

                        // RGB_565 keeps no alpha, so this zero value shows as black, and set
                        // modules are drawn dark on white.
                        pixels[y * QR_WIDTH + x] = 0x00000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH,
                    QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only strings that StringUtil.isHttpUrl accepts are checked. A match on any substring from
     * the configured list counts, and the first hit returns true at once.
     */
    public static boolean isCScanB(String url) {
        if (StringUtil.isHttpUrl(url)) {
            for (int i = 0; i < Consts.BIZ_SCANCODE_URLS.length; i++) {
                if (url.contains(Consts.BIZ_SCANCODE_URLS[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same substring test as isCScanB, against the separate list of bike scan-code URLs.
     */
    public static boolean isHelloBike(String url) {

        if (StringUtil.isHttpUrl(url)) {
            for (int i = 0; i < Consts.BIZ_HELLOBIKE_SCANCODE_URLS.length; i++) {
                if (url.contains(Consts.BIZ_HELLOBIKE_SCANCODE_URLS[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Deletes any file of the same name first. The quality value has no effect on PNG, which is
     * lossless. A missing folder or a failed write is thrown to the caller.
     */
    public static void saveBitmap(Bitmap bm, String picName) throws IOException {
        File f = new File("/sdcard/DCIM/Camera/" + picName + ".png");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // When compress reports false, the stream is closed and an IOException naming the file
            // path is thrown, so the caller sees a failed write as well as a missing folder.
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            } else {
                out.close();
                throw new IOException("图片保存失败：" + f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 获取指定TextView的长度
     */
    public static float getTextViewLength(TextView textView, String text) {
        // The view's own paint is used, so its text size and typeface apply; the result is the
        // single-line width of text and ignores wrapping and the view's bounds.
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少

        return paint.measureText(text);
    }

    /**
     * Access is checked in tiers: without permission "1" the user goes to login. Without "3" the
     * user goes to bank-card certification with request code 1003. Otherwise the add-card screen
     * opens with 1002.
     */
    public static void addBankCard(Activity context) {
        if (!UserInfoManager.getInstance().checkPermission("1")) {//校验登陆状态
            jumpLogin(context);
            return;
        }

        Class<?> cls;
        int requestCode;
        if (!UserInfoManager.getInstance().checkPermission("3")) {
            cls = BankCardCertificationActivity.class;
            requestCode = 1003;
        } else {
            cls = AddBankCardActivity.class;
            requestCode = 1002;
        }
        ActivityUtils.startActivityForResult(context, cls, null, requestCode);
    }

    public static void jumpLogin(Activity context) {
        // Request code 1 is the default for a login started from here.
        jumpLogin(context, 1);
    }

    public static void jumpLogin(Activity context, int requestValue) {
        LoginHelper.login(context, requestValue);
    }

    public static void jumpLogin(Activity context, String commandTag) {
        // The command is activated before login starts, so it is pending when the login result
        // comes back; an empty Intent is passed along.
        ViewCommandManager.getInstance().activateCommand(commandTag);
        LoginHelper.login(context, 1, new Intent());
    }

    public static void jumpCertification(Activity context) {
        // The command is keyed by the activity itself. If the user dismisses the dialog, the
        // cancel callback in the int overload cancels that command.
        ViewCommandManager.getInstance().activateCommand(context);
        jumpCertification(context, 2);
    }

    public static void jumpCertification(Activity context, String commandTag) {
        jumpCertification(context, commandTag, 2);
    }

    public static void jumpCertification(Activity context, int requestValue) {
        // The certification screen opens only if the user confirms the hint dialog; dismissing it
        // cancels the command registered for this activity.
        Common.showHintDialog(context, context.getResources().getString(R.string.prompt), context.getResources().getString(R.string.hint_bank_card_auth_needed), () -> {
            ActivityUtils.startActivityForResult(context, BankCardCertificationActivity.class, null, requestValue);
        }, () -> ViewCommandManager.getInstance().cancelCommand(context));
    }

    public static void jumpCertification(Activity context, String commandTag, int requestValue) {
        // The tagged command is activated only on confirm, and this overload passes no cancel
        // callback.
        Common.showHintDialog(context, context.getResources().getString(R.string.prompt), context.getResources().getString(R.string.hint_bank_card_auth_needed), () -> {
            ViewCommandManager.getInstance().activateCommand(commandTag);
            ActivityUtils.startActivityForResult(context, BankCardCertificationActivity.class, null, requestValue);
        });
    }

    public static void jumpIdentifyCertification(Activity context) {
        // As in jumpCertification, the command is activated before the dialog, but the overload
        // below has no cancel callback, so a dismissed dialog leaves it active.
        ViewCommandManager.getInstance().activateCommand(context);
        jumpIdentifyCertification(context, 2);
    }

    public static void jumpIdentifyCertification(Activity context, int requestValue) {
        Common.showHintDialog(context, context.getResources().getString(R.string.prompt), context.getResources().getString(R.string.hint_identify_auth_needed), () -> {
            ActivityUtils.startActivityForResult(context, RealNameCertificationActivity.class, null, requestValue);
        });
    }

    public static void jumpIdentifyCertification(Activity context, String commandTag) {
        // The tag is activated only on confirm, with a fixed request code 2; on dismiss, the
        // command keyed by the activity is cancelled, not the tag.
        Common.showHintDialog(context, context.getResources().getString(R.string.prompt), context.getResources().getString(R.string.hint_identify_auth_needed), () -> {
            ViewCommandManager.getInstance().activateCommand(commandTag);
            ActivityUtils.startActivityForResult(context, RealNameCertificationActivity.class, null, 2);
        }, () -> ViewCommandManager.getInstance().cancelCommand(context));
    }
}
