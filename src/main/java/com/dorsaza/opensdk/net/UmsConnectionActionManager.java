/*
 * Builds one request bean per account or message operation, copies the caller's arguments into its
 * fields, and passes it to UmsConnection.doServerRequest along with Timeout.NORMAL, the response
 * class to parse into and the caller's IRequestCallback. Every password argument goes through
 * encryptPassword before it is stored on a bean, so no method here puts a plain password into a
 * request. The three message queries also forward an ILoadingWidget through a doServerRequest
 * overload that accepts one. The class holds no state and every method is static, so calls can be
 * made in any order.
 */
package com.dorsaza.opensdk.net;

import android.content.Context;
import android.util.Base64;

import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.net.action.LoginAction;
import com.dorsaza.opensdk.net.action.MessageBizAction;
import com.dorsaza.opensdk.net.action.MessageBizListAction;
import com.dorsaza.opensdk.net.action.ModifyMobileAction;
import com.dorsaza.opensdk.net.action.ModifyNicknameAction;
import com.dorsaza.opensdk.net.action.ModifyPasswordAction;
import com.dorsaza.opensdk.net.action.ModifyPortraitAction;
import com.dorsaza.opensdk.net.action.MultiMessageBizListAction;
import com.dorsaza.opensdk.net.action.NewAuthCodeAction;
import com.dorsaza.opensdk.net.action.OldAuthCodeAction;
import com.dorsaza.opensdk.net.action.QueryPortraitAction;
import com.dorsaza.opensdk.net.action.QuerySecurityQuestionAction;
import com.dorsaza.opensdk.net.action.RegisterAction;
import com.dorsaza.opensdk.net.action.RegisterAuthCodeAction;
import com.dorsaza.opensdk.net.action.ResetPasswordAction;
import com.dorsaza.opensdk.net.action.SendResetPasswordAuthCodeAction;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.util.UmsLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 *         <p>
 *         网络Action管理类
 *         <p>
 */
public class UmsConnectionActionManager {


    /**
     * 登录
     * 
     * @param context
     * @param loginName
     * @param password
     * @param callback
     */
    public static void login(Context context, String loginName, String password, final IRequestCallback callback) {
        // Only the password is transformed; loginName is stored on the bean exactly as given, null
        // or empty included.
        LoginAction.LoginRequest requestBean = new LoginAction.LoginRequest();
        requestBean.loginName = loginName;
        // If the password is empty or encryption fails, this field gets an empty string rather
        // than null, and the request is still sent.
        requestBean.password = encryptPassword(password);
        // The response is parsed into LoginAction.LoginResponse, whose userInfo field carries the
        // Gson name usrInfo.
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL, LoginAction.LoginResponse.class, callback);
    }

    /**
     * 注册发送验证码
     * 
     * @param context
     * @param mobileNo
     * @param callback
     */
    public static void registerAuthcode(Context context, String mobileNo, final IRequestCallback callback) {
        // No check is made on mobileNo here; an empty or null number is stored on the bean
        // unchanged.
        RegisterAuthCodeAction.RegisterAuthCodeRequest requestBean = new RegisterAuthCodeAction.RegisterAuthCodeRequest();
        requestBean.mobileNo = mobileNo;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                RegisterAuthCodeAction.RegisterAuthCodeResponse.class, callback);
    }

    /**
     * 注册
     * 
     * @param context
     * @param mobileNo
     * @param password
     * @param authCode
     * @param questions
     * @param callback
     */
    public static void register(Context context, String mobileNo, String password, String authCode,
            List<RegisterAction.SecurityQuestion> questions, final IRequestCallback callback) {
        RegisterAction.RegisterRequest requestBean = new RegisterAction.RegisterRequest();
        requestBean.mobileNo = mobileNo;
        // Same rule as login: an empty or unencryptable password becomes an empty string, not
        // null.
        requestBean.password = encryptPassword(password);
        requestBean.authCode = authCode;
        // The list is assigned by reference, not copied, so later changes the caller makes to it
        // show up in the bean.
        requestBean.securityQuestions = questions;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL, RegisterAction.RegisterResponse.class,
                callback);
    }

    /**
     * 发送原手机号验证码
     * 
     * @param context
     * @param callback
     */
    public static void oldAuthCode(Context context, final IRequestCallback callback) {
        // OldAuthCodeRequest sets no fields, so nothing from the caller besides context and
        // callback goes into this request.
        OldAuthCodeAction.OldAuthCodeRequest requestBean = new OldAuthCodeAction.OldAuthCodeRequest();
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                OldAuthCodeAction.OldAuthCodeResponse.class, callback);
    }

    /**
     * 发送新手机验证码
     * 
     * @param context
     * @param newMobileNo 新手机号
     * @param callback
     */
    public static void newAuthCode(Context context, String newMobileNo, final IRequestCallback callback) {
        NewAuthCodeAction.NewAuthCodeRequest requestBean = new NewAuthCodeAction.NewAuthCodeRequest();
        requestBean.newMobileNo = newMobileNo;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                NewAuthCodeAction.NewAuthCodeResponse.class, callback);
    }

    /**
     * 修改手机号
     * 
     * @param context
     * @param oldAuthCode 原手机号验证码
     * @param newMobileNo 新手机号
     * @param newAuthCode 新手机号验证码
     * @param callback
     */
    public static void modifyMobile(Context context, String oldAuthCode, String newMobileNo, String newAuthCode,
            final IRequestCallback callback) {
        // The arguments map to differently named bean fields: oldAuthCode becomes
        // oldMobileAuthCode and newAuthCode becomes newMobileAuthCode.
        ModifyMobileAction.ModifyMobileRequest requestBean = new ModifyMobileAction.ModifyMobileRequest();
        requestBean.oldMobileAuthCode = oldAuthCode;
        requestBean.newMobileNo = newMobileNo;
        requestBean.newMobileAuthCode = newAuthCode;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                ModifyMobileAction.ModifyMobileResponse.class, callback);
    }

    /**
     * 修改昵称
     * 
     * @param context
     * @param newNickname
     * @param callback
     */
    public static void modifyNickname(Context context, String newNickname, final IRequestCallback callback) {
        ModifyNicknameAction.ModifyNicknameRequest requestBean = new ModifyNicknameAction.ModifyNicknameRequest();
        requestBean.newNickname = newNickname;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                ModifyNicknameAction.ModifyNicknameResponse.class, callback);
    }

    /**
     * 查询预留信息
     * 
     * @param context
     * @param loginName
     * @param callback
     */
    public static void querySecurityQuestion(Context context, String loginName, final IRequestCallback callback) {
        // loginName is sent unencrypted here, unlike passwords; the response holds the questions
        // as a list of strings.
        QuerySecurityQuestionAction.QuerySecurityQuestionRequest requestBean = new QuerySecurityQuestionAction.QuerySecurityQuestionRequest();
        requestBean.loginName = loginName;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                QuerySecurityQuestionAction.QuerySecurityQuestionResponse.class, callback);
    }

    /**
     * 重置密码发送验证码
     * 
     * @param context
     * @param mobileNo
     * @param callback
     */
    public static void sendResetPasswordAuthCode(Context context, String mobileNo, final IRequestCallback callback) {
        SendResetPasswordAuthCodeAction.SendResetPasswordAuthCodeRequest requestBean = new SendResetPasswordAuthCodeAction.SendResetPasswordAuthCodeRequest();
        requestBean.mobileNo = mobileNo;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                SendResetPasswordAuthCodeAction.SendResetPasswordAuthCOdeResponse.class, callback);
    }

    /**
     * 重置密码
     * 
     * @param context
     * @param password
     * @param authCode
     * @param answers
     * @param callback
     */
    public static void resetPassword(Context context, String password, String authCode, List<String> answers,
            final IRequestCallback callback) {
        // No mobile number is set on this bean; it carries only the encrypted new password, the
        // auth code and the answers list.
        ResetPasswordAction.ResetPasswordRequest requestBean = new ResetPasswordAction.ResetPasswordRequest();
        requestBean.password = encryptPassword(password);
        requestBean.authCode = authCode;
        // Stored by reference, like register's question list, so the caller's later edits to it
        // are visible on the bean.
        requestBean.answers = answers;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                ResetPasswordAction.ResetPasswordResponse.class, callback);
    }

    /**
     * 图文信息
     * 
     * @param context
     * @param msgNo
     * @param pageNum
     * @param curPage
     * @param callback
     */
    public static void getGraphicMessage(Context context, String msgNo, String pageNum, String curPage, String biz,
            ILoadingWidget pw, IRequestCallback callback) {
        // pageNum and curPage are strings passed through without any numeric check; the bean's
        // boxId is not set here and stays null.
        MessageBizListAction.MessageBizListRequest msgBizRequest = new MessageBizListAction.MessageBizListRequest();
        msgBizRequest.msgNo = msgNo;
        msgBizRequest.pageNum = pageNum;
        msgBizRequest.curPage = curPage;
        msgBizRequest.biz = biz;
        // This overload takes the ILoadingWidget pw in addition to the callback, unlike the
        // account methods above.
        UmsConnection.doServerRequest(context, msgBizRequest, Timeout.NORMAL,
                MessageBizListAction.MessageBizListResponse.class, pw, callback);
    }

    /**
     * 单个图文信息
     * 
     * @param context
     * @param msgNo
     * @param pageNum
     * @param curPage
     * @param callback
     */
    public static void getSingleGraphicMessage(Context context, String msgNo, String pageNum, String curPage,
            ILoadingWidget pw, IRequestCallback callback) {
        // Same paging fields as getGraphicMessage but no biz, since MessageBizRequest has no such
        // field; its action URI also differs.
        MessageBizAction.MessageBizRequest msgBizRequest = new MessageBizAction.MessageBizRequest();
        msgBizRequest.msgNo = msgNo;
        msgBizRequest.pageNum = pageNum;
        msgBizRequest.curPage = curPage;
        UmsConnection.doServerRequest(context, msgBizRequest, Timeout.NORMAL, MessageBizAction.MessageBizResponse.class,
                pw, callback);
    }

    /**
     * 多图文信息
     * 
     * @param context
     * @param msgNo
     * @param pageNum
     * @param curPage
     * @param biz
     * @param pw
     * @param callback
     */
    public static void getMultiGraphicMessage(Context context, String msgNo, String pageNum, String curPage,
            String biz, ILoadingWidget pw, IRequestCallback callback) {
        // Fills the same four fields as getGraphicMessage, but the response type holds push
        // message plans and an int count instead of a MessageInfo list.
        MultiMessageBizListAction.MultiMessageBizListRequest multiMessageBizListRequest = new MultiMessageBizListAction.MultiMessageBizListRequest();
        multiMessageBizListRequest.msgNo = msgNo;
        multiMessageBizListRequest.pageNum = pageNum;
        multiMessageBizListRequest.curPage = curPage;
        multiMessageBizListRequest.biz = biz;
        UmsConnection.doServerRequest(context, multiMessageBizListRequest, Timeout.NORMAL,
                MultiMessageBizListAction.MultiMessageBizListResponse.class, pw, callback);
    }

    /**
     * 修改密码
     * 
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public static void modifyPassword(Context context, String oldPassword, String newPassword,
            final IRequestCallback callback) {
        // Each password is encrypted on its own, so an empty old or new password becomes an empty
        // string without affecting the other.
        ModifyPasswordAction.ModifyPasswordRequest requestBean = new ModifyPasswordAction.ModifyPasswordRequest();
        requestBean.oldPassword = encryptPassword(oldPassword);
        requestBean.newPassword = encryptPassword(newPassword);
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                ModifyPasswordAction.ModifyPasswordResponse.class, callback);
    }

    /**
     * 修改头像
     * 
     * @param context
     * @param portraitUrl
     * @param callback
     */
    public static void modifyPortrait(Context context, String portraitUrl, final IRequestCallback callback) {
        // portraitUrl is stored as given; no format check is made on it here.
        ModifyPortraitAction.ModifyPortraitRequest requestBean = new ModifyPortraitAction.ModifyPortraitRequest();
        requestBean.portraitUrl = portraitUrl;
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                ModifyPortraitAction.ModifyPortraitResponse.class, callback);
    }

    /**
     * 查询头像
     * 
     * @param context
     * @param callback
     */
    public static void queryPortrait(Context context, final IRequestCallback callback) {
        // Needs only context and callback; the parsed response exposes portraitUrl.
        QueryPortraitAction.QueryPortraitRequest requestBean = new QueryPortraitAction.QueryPortraitRequest();
        UmsConnection.doServerRequest(context, requestBean, Timeout.NORMAL,
                QueryPortraitAction.QueryPortraitResponse.class, callback);
    }


    /**
     * 对密码进行加密
     * 
     * @param password
     * @return
     */
    private static String encryptPassword(String password) {
        // Starts as the empty string so both the early exit and the failure path return "" rather
        // than null.
        String encryPwd = "";
        // StringUtils.isEmpty is true for both null and "", so neither reaches the crypto call.
        if (StringUtils.isEmpty(password)) {
            return encryPwd;
        }
        // Both values are read from OpenConfigManager on each call, with no caching here; if
        // user.n.cer comes back null, nCer.length() throws inside the try below and the method
        // returns "".
        String nCer = OpenConfigManager.getProperty("user.n.cer");
        String eCer = OpenConfigManager.getProperty("user.e.cer");
        // Worked example: a 256-character hex modulus gives 256 * 4 = 1024 as the bit length
        // passed to encryptKeyStr; the encrypted bytes are then Base64-encoded with
        // Base64.DEFAULT, which wraps lines and appends a newline.
        try {
            // key length in bits derived from the hex modulus length
            encryPwd =
                    Base64.encodeToString(OpenSDKCrypto.encryptKeyStr(password, nCer, eCer, nCer.length() * 4),
                            Base64.DEFAULT);
        } catch (Exception e) {
            // Every exception is logged and swallowed, so a caller cannot tell a failed encryption
            // from an empty password: both yield "".
            UmsLog.e("密码加密出错", e);
        }
        return encryPwd;
    }

}
