/*
 * Static entry points for the app's backend calls. Nearly every method builds a request object
 * from its arguments, from the current user's data in UserInfoManager, from DeviceUtils, and from
 * the IP cached in SpUtils under "key_ip". It then passes that object to the matching method of
 * HttpUtils.getInstance().getApiImpl() and composes one of the transformer classes onto the
 * returned RxJava Observable for the caller to subscribe to. The class keeps no state of its own;
 * whatever shared state exists lives in HttpUtils, UserInfoManager, SpUtils and ConfigManager.
 * requestFromUms is the one path that skips the API interface: it sends a raw OkHttp POST and
 * reports through an OkHttp Callback.
 */
package com.chinaums.retrofitnet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.action.GetCurrentTimeAction;
import com.chinaums.jnsmartcity.net.action.GetSocialOrderAction;
import com.chinaums.jnsmartcity.net.action.JudgeIsH5AuthAction;
import com.chinaums.jnsmartcity.net.action.QuerySocialStateAction;
import com.chinaums.jnsmartcity.net.action.SocialCardSignAction;
import com.chinaums.jnsmartcity.net.action.UpdateOrderAuthCodeAction;
import com.chinaums.jnsmartcity.net.action.scanpay.CScanBPayAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryOrderInfoAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryResultAction;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBankCardSupplyCheckAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBindBankCardAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBindBankCardSMSVerifyAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountChangePaypwdAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQueryBankCardListSupportAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQueryInfoAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQuickSignBindCardAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQuickSignSMSVerifyAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountResetPaypwdAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountSendRealNameInfoAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountUnBindBankCardAction;
import com.chinaums.retrofitnet.api.bean.buspay.BusTakingCodeAction;
import com.chinaums.retrofitnet.api.bean.buspay.GetBusQrCodeStatusAction;
import com.chinaums.retrofitnet.api.bean.buspay.GetPayInfoAction;
import com.chinaums.retrofitnet.api.bean.buspay.GetTokenForUmsAddCardAction;
import com.chinaums.retrofitnet.api.bean.buspay.NotifyPayResultAction;
import com.chinaums.retrofitnet.api.bean.buspay.QueryDefaultCardAction;
import com.chinaums.retrofitnet.api.bean.buspay.VerifyPayPwdAction;
import com.chinaums.retrofitnet.api.bean.buspay.VerifyUmsBindCardAction;
import com.chinaums.retrofitnet.api.bean.other.BindVirtualCardAction;
import com.chinaums.retrofitnet.api.bean.other.CreateVirtualGroupAction;
import com.chinaums.retrofitnet.api.bean.other.DisplayBizListAction;
import com.chinaums.retrofitnet.api.bean.other.GetTokenThirdAction;
import com.chinaums.retrofitnet.api.bean.other.OCRGetInfoAction;
import com.chinaums.retrofitnet.api.bean.other.OpenTokenAction;
import com.chinaums.retrofitnet.api.bean.other.OrderDeleteAction;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;
import com.chinaums.retrofitnet.api.bean.other.PlaceMerOrderAction;
import com.chinaums.retrofitnet.api.bean.other.QueryConsumeCardListAction;
import com.chinaums.retrofitnet.api.bean.other.QueryIdCardInfoAction;
import com.chinaums.retrofitnet.api.bean.other.QueryTripCardAction;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualCardListAction;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualCardNumberAction;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;
import com.chinaums.retrofitnet.api.bean.other.UnBindVirtualCardAction;
import com.chinaums.retrofitnet.api.bean.other.VerifyTokenThirdAction;
import com.chinaums.retrofitnet.api.bean.usersys.AuxiliaryUserAuthorizeAction;
import com.chinaums.retrofitnet.api.bean.usersys.GetNotifyContentAction;
import com.chinaums.retrofitnet.api.bean.usersys.ModifyPhoneNoAction;
import com.chinaums.retrofitnet.api.bean.usersys.QueryBankCardListAction;
import com.chinaums.retrofitnet.api.bean.usersys.QueryPinFreeStatusAction;
import com.chinaums.retrofitnet.api.bean.usersys.RealNameAuthAction;
import com.chinaums.retrofitnet.api.bean.usersys.ResortBankCardListAction;
import com.chinaums.retrofitnet.api.bean.usersys.SetPasswordAction;
import com.chinaums.retrofitnet.api.bean.usersys.SetPinFreeStatusAction;
import com.chinaums.retrofitnet.api.bean.usersys.SetQrcodePactAction;
import com.chinaums.retrofitnet.api.bean.usersys.ShareDownloadAction;
import com.chinaums.retrofitnet.api.bean.usersys.UpdateRealNameStateAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserInfoQueryAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginPwdChangeAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginPwdResetAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserPhoneUniValidAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.retrofitnet.http.HttpUtils;
import com.chinaums.retrofitnet.transformer.DefaultTransformerWithData;
import com.chinaums.retrofitnet.transformer.DefaultTransformerWithoutData;
import com.chinaums.retrofitnet.transformer.ObjectTransformerWithoutData;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Has only static methods and no fields, so calls do not depend on each other. Each request object
 * is filled when the method is called, not when the Observable is subscribed. Values read from
 * UserInfoManager or SpUtils therefore reflect the state at call time.
 */
public class AppNetUtils {

    /**
     * Passes url, headers and fastjson body to the API interface unchanged. It is the only method
     * here that composes ObjectTransformerWithoutData instead of one of the Default transformers.
     */
    public static Observable<JSONObject> requestOpenPlatForm(String url, Map<String, String> heads, JSONObject body) {
        return HttpUtils.getInstance().getApiImpl().requestOpenPlatForm(url, heads, body)
                .compose(new ObjectTransformerWithoutData<>());
    }

    /**
     * Sends a POST outside the Retrofit API and delivers the outcome to callBack through OkHttp's
     * asynchronous enqueue. onResponse and onFailure therefore run on an OkHttp worker thread, not
     * the caller's thread. heads must not be null, because its entry set is iterated without a
     * check.
     */
    public static void requestFromUms(String url, Map<String, String> heads, RequestBody body, Callback callBack) {
        // newBuilder().build() gives a client configured like the shared one. Under OkHttp's
        // design it also shares that client's connection pool and dispatcher. Options added to
        // this builder would affect only this call, not the shared client.
        OkHttpClient client = HttpUtils.getInstance().getOkHttpClient().newBuilder().build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Each map entry becomes a header through addHeader, which appends rather than replaces. A
        // name present twice in the request would therefore be sent twice.
        Iterator<Map.Entry<String, String>> iter = heads.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // String.valueOf turns a null key or value into the text "null" instead of passing
            // null to OkHttp. For example, an entry mapping "Token" to null is sent as the header
            // Token: null.
            builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        // post(body) fixes the method to POST. OkHttp rejects a POST without a request body, so
        // body must be non-null here.
        Request request = builder.post(body).build();
        Call call = client.newCall(request);

        // enqueue returns at once. The Call is not returned or stored, so the caller has no handle
        // to cancel this request.
        call.enqueue(callBack);
    }

    /**
     * The userId argument is sent in the phone number field. Device id and vendor come from
     * DeviceUtils, and the IP is whatever SpUtils returns for "key_ip". If that key was never
     * written, SpUtils's default for a missing key is sent as the IP.
     */
    public static Observable<UserLoginAction.Response> login(Context context, String userId, String password,
                                                            String authCode, String queryId) {
        UserLoginAction.Request request = new UserLoginAction.Request();
        request.setPhoneNo(userId);
        request.setUserPwd(password);
        request.setDeviceID(DeviceUtils.getDeviceId(context));
        request.setIp(SpUtils.getString(context, "key_ip"));
        request.setVerifyCode(authCode);
        request.setDeviceType(DeviceUtils.getDevVerdor());
        request.setQueryId(queryId);
        return HttpUtils.getInstance().getApiImpl().login(request).compose(new DefaultTransformerWithoutData
                <UserLoginAction.Response>());
    }

    /**
     * Sends the new number with its SMS code plus device id and vendor. The context is needed only
     * to read the device id.
     */
    public static Observable<ModifyPhoneNoAction.Response> modifyPhoneNo(Context context, String newPhone, String authCode) {
            ModifyPhoneNoAction.Request request = new ModifyPhoneNoAction.Request();
            request.setNewPhoneNo(newPhone);
            request.setNewPhoneAuthCode(authCode);
            request.setDeviceID(DeviceUtils.getDeviceId(context));
            request.setDeviceType(DeviceUtils.getDevVerdor());
            return HttpUtils.getInstance().getApiImpl().modifyPhoneNo(request)
                    .compose(new DefaultTransformerWithoutData<ModifyPhoneNoAction.Response>());
    }

    /**
     * All three identifiers come from the caller rather than from UserInfoManager, so they must
     * describe the user whose state is being changed.
     */
    public static Observable<UpdateRealNameStateAction.Response> updateRealNameState(Context context, String phoneNo, String userId, String queryId) {
        UpdateRealNameStateAction.Request request = new UpdateRealNameStateAction.Request();
        request.setPhoneNo(phoneNo);
        request.setUserId(userId);
        request.setQueryId(queryId);
        return HttpUtils.getInstance().getApiImpl().updateRealNameState(request)
                .compose(new DefaultTransformerWithoutData<UpdateRealNameStateAction.Response>());
    }

    /**
     * Sends only the given phone number.
     */
    public static Observable<UserPhoneUniValidAction.Response> uniValid(Context context, String newPhone) {
        UserPhoneUniValidAction.Request request = new UserPhoneUniValidAction.Request();
        request.setPhoneNo(newPhone);
        return HttpUtils.getInstance().getApiImpl().uniValid(request)
                .compose(new DefaultTransformerWithoutData<UserPhoneUniValidAction.Response>());
    }


    /**
     * The request object is sent with no fields set by this method.
     */
    public static Observable<SetQrcodePactAction.Response> setQrcodePact() {
        SetQrcodePactAction.Request request = new SetQrcodePactAction.Request();
        return HttpUtils.getInstance().getApiImpl().setQrcodePact(request).
                compose(new DefaultTransformerWithoutData<SetQrcodePactAction.Response>());
    }

    /**
     * Like setQrcodePact, this sends a request with no fields set here.
     */
    public static Observable<ShareDownloadAction.Response> shareDownload(Context context) {
        ShareDownloadAction.Request request = new ShareDownloadAction.Request();
        return HttpUtils.getInstance().getApiImpl().shareDownload(request).
                compose(new DefaultTransformerWithoutData<ShareDownloadAction.Response>());
    }

    /**
     * orderMap is forwarded as the caller built it. User name and user number are read from
     * UserInfoManager at call time, and the user name is filled from getUserId, not from a
     * separate name field.
     */
    public static Observable<ResortBankCardListAction.Response> resortBankCardList(JSONObject orderMap) {
        ResortBankCardListAction.Request request = new ResortBankCardListAction.Request();
        request.setUserName(UserInfoManager.getInstance().getUserId());
        request.setUserNo(UserInfoManager.getInstance().getUserNo());
        request.setOrderMap(orderMap);
        return HttpUtils.getInstance().getApiImpl().resortBankCardList(request).
                compose(new DefaultTransformerWithoutData<ResortBankCardListAction.Response>());
    }

    /**
     * Sends a request with no fields set here; the status comes back in the response.
     */
    public static Observable<QueryPinFreeStatusAction.Response> queryPinFreeStatus(Context context) {
        QueryPinFreeStatusAction.Request request = new QueryPinFreeStatusAction.Request();
        return HttpUtils.getInstance().getApiImpl().queryPinFreeStatus(request).
                compose(new DefaultTransformerWithoutData<QueryPinFreeStatusAction.Response>());
    }

    /**
     * openMark and setFlag are forwarded without checks. setFlag lands in the request's pinFree
     * field.
     */
    public static Observable<SetPinFreeStatusAction.Response> setPinFreeStatus
            (Context context, String openMark, String setFlag) {
        SetPinFreeStatusAction.Request request = new SetPinFreeStatusAction.Request();
        request.setOpenMark(openMark);
        request.setPinFree(setFlag);
        return HttpUtils.getInstance().getApiImpl().setPinFreeStatus(request).
                compose(new DefaultTransformerWithoutData<SetPinFreeStatusAction.Response>());
    }

    /**
     * Identifies the user with getUserId as user name and getUserNo as user number. It uses
     * DefaultTransformerWithData, while most user-system calls here use the WithoutData variant.
     */
    public static Observable<QueryBankCardListAction.Response> queryBankList() {
        QueryBankCardListAction.Request request = new QueryBankCardListAction.Request();
        request.setUserName(UserInfoManager.getInstance().getUserId());
        request.setUserNo(UserInfoManager.getInstance().getUserNo());
        return HttpUtils.getInstance().getApiImpl().queryBankList(request).
                compose(new DefaultTransformerWithData<QueryBankCardListAction.Response>());
    }

    /**
     * Sends a request with no fields set here.
     */
    public static Observable<GetNotifyContentAction.Response> getNotifyContent() {
        GetNotifyContentAction.Request request = new GetNotifyContentAction.Request();
        return HttpUtils.getInstance().getApiImpl().getNotifyContent(request).
                compose(new DefaultTransformerWithoutData<GetNotifyContentAction.Response>());
    }

    /**
     * Besides the phone, it sends the device id and the IP cached under "key_ip" as the SMS sender
     * IP. A changed or missing cached IP therefore changes what is sent with each code request.
     */
    public static Observable<UserSMSVerifyAction.Response> getUserSMSCode(Context context, String phoneNo) {
        UserSMSVerifyAction.Request request = new UserSMSVerifyAction.Request();
        request.setPhone(phoneNo);
        request.setDeviceId(DeviceUtils.getDeviceId(context));
        request.setSendSmsIp(SpUtils.getString(context, "key_ip"));
        return HttpUtils.getInstance().getApiImpl().getUserSMSCode(request).
                compose(new DefaultTransformerWithoutData<UserSMSVerifyAction.Response>());
    }

    /**
     * Both values come from the caller. Nothing is read from UserInfoManager, so this can be used
     * for a user id other than the current one.
     */
    public static Observable<SetPasswordAction.Response> setPassword(String userId, String password) {
        SetPasswordAction.Request request = new SetPasswordAction.Request();
        request.setUserId(userId);
        request.setUserPwd(password);

        return HttpUtils.getInstance().getApiImpl().setPassword(request).compose(
                new DefaultTransformerWithoutData<SetPasswordAction.Response>());
    }

    /**
     * The user id is read from UserInfoManager at call time. Calling this before that manager
     * holds a user sends whatever getUserId returns then.
     */
    public static Observable<UserInfoQueryAction.Response> userInfoQuery() {
        UserInfoQueryAction.Request request = new UserInfoQueryAction.Request();
        request.setUserId(UserInfoManager.getInstance().getUserId());
        return HttpUtils.getInstance().getApiImpl().userInfoQuery(request).compose(
                new DefaultTransformerWithoutData<UserInfoQueryAction.Response>());
    }

    /**
     * loginName goes into the phone number field and the device id is attached. Old and new
     * passwords are sent as given, and this method does not compare them.
     */
    public static Observable<UserLoginPwdChangeAction.Response> changeLoginPwd(Context context, String loginName,
                                                                               String oldPassword, String newPassword) {
        UserLoginPwdChangeAction.Request request = new UserLoginPwdChangeAction.Request();
        request.setPhoneNo(loginName);
        request.setDeviceID(DeviceUtils.getDeviceId(context));
        request.setUserNewPwd(newPassword);
        request.setUserOldPwd(oldPassword);

        return HttpUtils.getInstance().getApiImpl().changeLoginPwd(request).
                compose(new DefaultTransformerWithoutData<UserLoginPwdChangeAction.Response>());
    }

    /**
     * Unlike changeLoginPwd, no device id is attached. The phone, SMS code and new password are
     * all the request carries.
     */
    public static Observable<UserLoginPwdResetAction.Response> resetLoginPwd(String phoneNo, String smsVerifyCode,
                                                                             String newPassword) {
        UserLoginPwdResetAction.Request request = new UserLoginPwdResetAction.Request();
        request.setPhoneNo(phoneNo);
        request.setSmsCode(smsVerifyCode);
        request.setUserNewPwd(newPassword);

        return HttpUtils.getInstance().getApiImpl().resetLoginPwd(request).compose(
                new DefaultTransformerWithoutData<UserLoginPwdResetAction.Response>());
    }

    /**
     * bindOrRealNameAuth is sent as the suptFun field, and the user name is taken from
     * UserInfoManager's user id. The Observable uses DefaultTransformerWithData.
     */
    public static Observable<AccountBankCardSupplyCheckAction.Response> bankCardRealNameOrBindSupportCheck
            (String cardNo, String bindOrRealNameAuth) {
        AccountBankCardSupplyCheckAction.Request request = new AccountBankCardSupplyCheckAction.Request();
        request.setCardNo(cardNo);
        request.setSuptFun(bindOrRealNameAuth);
        request.setUserName(UserInfoManager.getInstance().getUserId());

        return HttpUtils.getInstance().getApiImpl().bankCardRealNameOrBindSupportCheck(request).compose(
                new DefaultTransformerWithData<AccountBankCardSupplyCheckAction.Response>());
    }

    /**
     * Fills the real-name request by direct field assignment. certifType and bindFlag are fixed
     * literals, userName comes from UserInfoManager, and every other field comes from the
     * arguments in the order they are listed.
     */
    public static Observable<AccountSendRealNameInfoAction.Response> sendRealNameCertifyInfo
            (String certifName, String certifId, String cardPhoneNo, String cardType, String cardNo,
             String payPassword, String confirmPayPassword, String authCode, String cardBranchCode,
             String cardBranchName, String cvv2, String validDate, String queryId) {
        AccountSendRealNameInfoAction.Request request = new AccountSendRealNameInfoAction.Request();
        request.userName = UserInfoManager.getInstance().getUserId();
        request.certifType = "01";
        request.certifName = certifName;
        request.certifId = certifId;
        request.phoneNo = cardPhoneNo;
        request.cardType = cardType;
        request.cardNo = cardNo;
        request.bindFlag = "0";
        request.payPwd = payPassword;
        request.confirmPayPwd = confirmPayPassword;
        request.authCode = authCode;
        request.bankCode = cardBranchCode;
        request.bankName = cardBranchName;
        request.cardCvn2 = cvv2;
        request.cardExpire = validDate;
        request.queryId = queryId;

        // When ConfigManager.isSand() is true, the certificate id and name just assigned from the
        // arguments are overwritten with fixed literals. This block must stay after those
        // assignments; moved above them, the caller's values would be sent instead.
        if (ConfigManager.isSand()) {
            request.certifId = "341126197709218366";
            request.certifName = "全渠道";
        }


        return HttpUtils.getInstance().getApiImpl().sendRealNameCertifyInfo(request).compose(
                new DefaultTransformerWithData
                        <AccountSendRealNameInfoAction.Response>());
    }

    /**
     * suptFun and cardType come from the caller and the user name from UserInfoManager's user id.
     * Fields are set directly, as in sendRealNameCertifyInfo.
     */
    public static Observable<AccountQueryBankCardListSupportAction.Response> queryBankCardListSupport
            (String suptFun, String cardType) {
        AccountQueryBankCardListSupportAction.Request request = new AccountQueryBankCardListSupportAction
                .Request();
        request.suptFun = suptFun;
        request.cardType = cardType;
        request.userName = UserInfoManager.getInstance().getUserId();

        return HttpUtils.getInstance().getApiImpl().queryBankCardListSupport(request).compose(
                new DefaultTransformerWithData<AccountQueryBankCardListSupportAction.Response>());
    }

    /**
     * The only input is the current user id from UserInfoManager.
     */
    public static Observable<AccountQueryInfoAction.Response> queryAccountInfo() {
        AccountQueryInfoAction.Request request = new AccountQueryInfoAction.Request();
        request.userName = UserInfoManager.getInstance().getUserId();

        return HttpUtils.getInstance().getApiImpl().queryAccountInfo(request).compose(
                new DefaultTransformerWithoutData<AccountQueryInfoAction.Response>());
    }

    /**
     * bizCode is sent as the business code with the phone number. Nothing is read from
     * UserInfoManager or the device.
     */
    public static Observable<AccountBindBankCardSMSVerifyAction.Response> getAccountSysSMSVerifyCode
            (String phoneNo, String bizCode) {
        AccountBindBankCardSMSVerifyAction.Request request = new AccountBindBankCardSMSVerifyAction
                .Request();
        request.setMobileNo(phoneNo);
        request.setBusinessCode(bizCode);

        return HttpUtils.getInstance().getApiImpl().getAccountSysSMSVerifyCode(request).
                compose(new DefaultTransformerWithoutData<AccountBindBankCardSMSVerifyAction.Response>());
    }

    /**
     * Card data comes from the arguments. Holder identity is read from UserInfoManager at call
     * time: user name (its user id), certificate type and number, real name and user number. The
     * request thus always describes the current user, whatever card phone is passed.
     */
    public static Observable<AccountBindBankCardAction.Response> bindBankCard(String cardPhoneNo,
                                                                              String cardType,
                                                                              String cardNo, String cvv2, String validDate,
                                                                              String smsVerifyCode, String branchCode,
                                                                              String bankName) {
        AccountBindBankCardAction.Request request = new AccountBindBankCardAction.Request();
        request.setUserName(UserInfoManager.getInstance().getUserId());
        request.setCardType(cardType);
        request.setCardNo(cardNo);
        request.setCertifType(UserInfoManager.getInstance().getCertifType());
        request.setCertifNo(UserInfoManager.getInstance().getCertifID());
        request.setUserRealName(UserInfoManager.getInstance().getRealName());
        request.setCardCvn2(cvv2);
        request.setCardExpire(validDate);
        request.setPhoneNo(cardPhoneNo);
        request.setAuthCode(smsVerifyCode);
        request.setBankCode(branchCode);
        request.setBankName(bankName);
        request.setUserNo(UserInfoManager.getInstance().getUserNo());

        return HttpUtils.getInstance().getApiImpl().bindBankCard(request).compose(
                new DefaultTransformerWithoutData<AccountBindBankCardAction.Response>());
    }

    public static Observable<AccountUnBindBankCardAction.Response> unbindCard(@NonNull String bankId,
                                                                              @NonNull String cardNo,
                                                                              @NonNull String payPassword) {
        AccountUnBindBankCardAction.Request request = new AccountUnBindBankCardAction.Request();
        request.setBankCode(bankId);
        request.setCardNo(cardNo);
        request.setCardPwd(payPassword);

        return HttpUtils.getInstance().getApiImpl().unbindCard(request).compose(
                new DefaultTransformerWithoutData<AccountUnBindBankCardAction.Response>());
    }

    /**
     * Sends the old password and both new values. This method does not check that the two new
     * values match.
     */
    public static Observable<AccountChangePaypwdAction.Response> changePaypwd(@NonNull String payPassword,
                                                                              @NonNull String newPassword,
                                                                              @NonNull String new2Password) {
        AccountChangePaypwdAction.Request request = new AccountChangePaypwdAction.Request();
        request.setOldPasswd(payPassword);
        request.setNewPasswd(newPassword);
        request.setConfirmNewPasswd(new2Password);

        return HttpUtils.getInstance().getApiImpl().changePaypwd(request).compose(
                new DefaultTransformerWithoutData<AccountChangePaypwdAction.Response>());
    }

    public static Observable<AccountResetPaypwdAction.Response> resetPayPwd(@NonNull String newPassword,
                                                                            @NonNull String new2Password,
                                                                            @NonNull String cardType,
                                                                            @NonNull String cardNo,
                                                                            String cardCvn2,
                                                                            String cardExpire,
                                                                            @NonNull String cardPhone,
                                                                            @NonNull String authCode) {
        AccountResetPaypwdAction.Request request = new AccountResetPaypwdAction.Request();
        request.setNewPasswd(newPassword);
        request.setConfirmNewPasswd(new2Password);
        request.setCardType(cardType);
        request.setCardNo(cardNo);
        request.setCardCvn2(cardCvn2);
        request.setCardExpire(cardExpire);
        request.setPhoneNo(cardPhone);
        request.setAuthCode(authCode);

        return HttpUtils.getInstance().getApiImpl().resetPaypwd(request).compose(
                new DefaultTransformerWithoutData<AccountResetPaypwdAction.Response>());
    }

    /**
     * signParty and certType are fixed literals and the user number comes from UserInfoManager.
     * Unlike quickSignBindCard, the holder name and certificate number come from the arguments,
     * here bankCardName and idCardNo.
     */
    public static Observable<AccountQuickSignSMSVerifyAction.Response> quickSignSMSVerify(String bankCardName,
                                                                                          String idCardNo,
                                                                                          String cardPhoneNo,
                                                                                          String bankCardNo,
                                                                                          String bankCardType,
                                                                                          String cvv2,
                                                                                          String validDate) {
        AccountQuickSignSMSVerifyAction.Request request = new AccountQuickSignSMSVerifyAction.Request();
        request.setSignParty("99");
        request.setUserNo(UserInfoManager.getInstance().getUserNo());
        request.setMobileNo(cardPhoneNo);
        request.setCardNo(bankCardNo);
        request.setUserName(bankCardName);
        request.setCardType(bankCardType);

        request.setCertType("01");
        request.setCertNo(idCardNo);
        request.setCardCvn2(cvv2);
        request.setCardExpire(validDate);

        return HttpUtils.getInstance().getApiImpl().quickSignSMSVerify(request).compose(
                new DefaultTransformerWithoutData<AccountQuickSignSMSVerifyAction.Response>());
    }

    /**
     * Holder identity (certificate type and number, real name) is read from UserInfoManager, while
     * card fields, agreement type, bind flag and SMS code come from the arguments. signParty is
     * the same literal that quickSignSMSVerify uses.
     */
    public static Observable<AccountQuickSignBindCardAction.Response> quickSignBindCard
            (String agreementType, String cardPhoneNo, String cardNo, String
                    cardType,
             String bindCardOrQuickSign, String smsAuthCode, String cvv2,
             String validDate, String bankCode, String bankName) {
        AccountQuickSignBindCardAction.Request request = new AccountQuickSignBindCardAction.Request();
        request.setSignParty("99");
        request.setSignType(agreementType);
        request.setUserNo(UserInfoManager.getInstance().getUserNo());
        request.setCardPhone(cardPhoneNo);
        request.setCardNo(cardNo);
        request.setCertType(UserInfoManager.getInstance().getCertifType());
        request.setCertNo(UserInfoManager.getInstance().getCertifID());
        request.setBindFlag(bindCardOrQuickSign);
        request.setUserName(UserInfoManager.getInstance().getRealName());
        request.setAuthCode(smsAuthCode);
        request.setCardCvn2(cvv2);
        request.setCardExpire(validDate);
        request.setCardType(cardType);
        request.setBankCode(bankCode);
        request.setBankName(bankName);

        return HttpUtils.getInstance().getApiImpl().quickSignBindCard(request).compose(
                new DefaultTransformerWithoutData<AccountQuickSignBindCardAction.Response>());
    }

    /**
     * page and rows travel as strings and are not parsed or range-checked here. For example, "1"
     * and "10" are sent exactly as given alongside tradeType.
     */
    public static Observable<OrderQueryListAction.Response> queryOrderList(String page, String rows, String tradeType) {
        OrderQueryListAction.Request request = new OrderQueryListAction.Request();
        request.setTradeType(tradeType);
        request.setPage(page);
        request.setRows(rows);

        return HttpUtils.getInstance().getApiImpl().queryOrderList(request).compose(
                new DefaultTransformerWithoutData<OrderQueryListAction.Response>());
    }

    /**
     * The merchant user id, merchant code and terminal id map to the merUserId, mid and tid
     * fields, and the remark is a fixed literal. The caller cannot supply a remark.
     */
    public static Observable<PlaceMerOrderAction.Response> placeMerOrder
            (String merchantUserId, String merchantCode, String terminalId) {
        PlaceMerOrderAction.Request request = new PlaceMerOrderAction.Request();
        request.setMerchantUserId(merchantUserId);
        request.setMid(merchantCode);
        request.setTid(terminalId);
        request.setRemark("测试B扫C下单");

        return HttpUtils.getInstance().getApiImpl().placeMerOrder(request).compose(
                new DefaultTransformerWithoutData<PlaceMerOrderAction.Response>());
    }

    /**
     * clientId and clientType are fixed literals and clientVersion comes from ConfigManager. Only
     * areaCode varies between calls.
     */
    public static Observable<DisplayBizListAction.Response> bizDisplayList(String areaCode) {
        DisplayBizListAction.Request request = new DisplayBizListAction.Request();
        request.setAreaCode(areaCode);
        request.setClientId("53005000");
        request.setClientType("ANDROIDPHONE");
        request.setClientVersion(ConfigManager.getClientVersion());

        return HttpUtils.getInstance().getApiImpl().bizDisplayList(request).compose(
                new DefaultTransformerWithoutData<DisplayBizListAction.Response>());
    }

    /**
     * The bill number is the request's only field.
     */
    public static Observable<OrderDeleteAction.Response> deleteOrderByBillNo(String billNo) {
        OrderDeleteAction.Request request = new OrderDeleteAction.Request();
        request.setBillNo(billNo);

        return HttpUtils.getInstance().getApiImpl().deleteOrderByBillNo(request).compose(
                new DefaultTransformerWithoutData<OrderDeleteAction.Response>());
    }

    /**
     * Sends phone, user id and the user-system id from UserInfoManager. The userNo field is filled
     * from getUserSysId, not getUserNo as most other methods here do.
     */
    public static Observable<OpenTokenAction.Response> getOpenSdkToken() {
        OpenTokenAction.Request request = new OpenTokenAction.Request();
        request.setPhoneNo(UserInfoManager.getInstance().getPhone());
        request.setUserName(UserInfoManager.getInstance().getUserId());
        request.setUserNo(UserInfoManager.getInstance().getUserSysId());

        return HttpUtils.getInstance().getApiImpl().getOpenSdkToken(request).
                compose(new DefaultTransformerWithData<OpenTokenAction.Response>());
    }

    /**
     * Only certNo and realName are set on the request. The response goes through
     * DefaultTransformerWithData.
     */
    public static Observable<RealNameAuthAction.Response> sendRealName(String username, String certifNo, String certifName) {
        RealNameAuthAction.Request request = new RealNameAuthAction.Request();
        request.certNo = certifNo;
        request.realName = certifName;

        return HttpUtils.getInstance().getApiImpl().sendRealName(request).compose(
                new DefaultTransformerWithData<RealNameAuthAction.Response>());
    }

    /**
     * Mixes caller data (sign number, business mark, card phone) with the current user's real
     * name, app phone and user-system id. Device id and the cached IP are added too.
     */
    public static Observable<BusTakingCodeAction.Response> getBusTakingCodeUrl(Context context, String userSignNo, String busiMark, String cardType, String cardPhoneNo) {
        BusTakingCodeAction.Request request = new BusTakingCodeAction.Request();
        request.setAccNo(userSignNo);
        request.setBusiMark(busiMark);
        request.setName(UserInfoManager.getInstance().getRealName());
        request.setMobile(cardPhoneNo);
        request.setAppMobile(UserInfoManager.getInstance().getPhone());
        // TextUtils.equals is null-safe. A cardType exactly equal to the literal label gives "01";
        // anything else, including null or a differently written label, gives "02".
        request.setCardAttr(TextUtils.equals(cardType, "借记卡") ? "01" : "02");
        request.setDeviceID(DeviceUtils.getDeviceId(context));
        // deviceType is the fixed literal "1" here, while login and modifyPhoneNo send
        // DeviceUtils.getDevVerdor in their device type field.
        request.setDeviceType("1");
        request.setAccountIdHash(UserInfoManager.getInstance().getUserSysId());
        String ip = SpUtils.getString(context, "key_ip");
        request.setSourceIP(ip);

        return HttpUtils.getInstance().getApiImpl().getBusTakingCodeUrl(request).compose(
                new DefaultTransformerWithData<BusTakingCodeAction.Response>());

    }

    /**
     * The QR code string is the request's only field.
     */
    public static Observable<GetBusQrCodeStatusAction.Response> getBusQrCodeStatus(String qrCode) {
        GetBusQrCodeStatusAction.Request request = new GetBusQrCodeStatusAction.Request();
        request.setQrCode(qrCode);

        return HttpUtils.getInstance().getApiImpl().getBusQrCodeStatus(request).compose(
                new DefaultTransformerWithoutData<GetBusQrCodeStatusAction.Response>());

    }

    /**
     * The user number and account number come from UserInfoManager, and account type and password
     * flag are fixed literals. The password is sent as passed in.
     */
    public static Observable<VerifyPayPwdAction.Response> verifyPayPsw(String passwd) {
        VerifyPayPwdAction.Request request = new VerifyPayPwdAction.Request();
        request.setUserNo(UserInfoManager.getInstance().getUserNo());
        request.setAcctNo(UserInfoManager.getInstance().getAccountNo());
        request.setAcctType("101");
        request.setPasswdFlag("1");
        request.setPasswd(passwd);
        return HttpUtils.getInstance().getApiImpl().verifyPayPsw(request).compose(
                new DefaultTransformerWithoutData<VerifyPayPwdAction.Response>());

    }

    /**
     * Forwards the QR number and response code unchanged.
     */
    public static Observable<NotifyPayResultAction.Response> notifyPayResult(String qrNO,String respCode) {
        NotifyPayResultAction.Request request = new NotifyPayResultAction.Request();
        request.setQrNo(qrNO);
        request.setRespCode(respCode);

        return HttpUtils.getInstance().getApiImpl().notifyPayResult(request).compose(
                new DefaultTransformerWithoutData<NotifyPayResultAction.Response>());

    }

    /**
     * Phone, card number and customer name come from the caller. The certificate id is always the
     * current user's from UserInfoManager.
     */
    public static Observable<VerifyUmsBindCardAction.Response> verifyUmsBindCard(String phone,String cardNo,String customNm){
        VerifyUmsBindCardAction.Request request = new VerifyUmsBindCardAction.Request();
        request.setPhoneNo(phone);
        request.setCardNo(cardNo);
        request.setCustomerNm(customNm);
        request.setCertifId(UserInfoManager.getInstance().getCertifID());

        return HttpUtils.getInstance().getApiImpl().verifyUmsBindCard(request).compose(
                new DefaultTransformerWithoutData<VerifyUmsBindCardAction.Response>());
    }

    /**
     * The card number is the only field set.
     */
    public static Observable<GetTokenForUmsAddCardAction.Response> getUmsAddCardToken(String cardNo){
        GetTokenForUmsAddCardAction.Request request = new GetTokenForUmsAddCardAction.Request();
        request.setCardNo(cardNo);

        return HttpUtils.getInstance().getApiImpl().getUmsAddCardToken(request).compose(
                new DefaultTransformerWithoutData<GetTokenForUmsAddCardAction.Response>());
    }

    /**
     * The QR number is the only field set.
     */
    public static Observable<GetPayInfoAction.Response> getPayInfo(String qrNo) {
        GetPayInfoAction.Request request = new GetPayInfoAction.Request();
        request.setQrNo(qrNo);

        return HttpUtils.getInstance().getApiImpl().getPayInfo(request).compose(
                new DefaultTransformerWithoutData<GetPayInfoAction.Response>());

    }

    public static Observable<QueryDefaultCardAction.Response> queryDefaultCard() {
        QueryDefaultCardAction.Request request = new QueryDefaultCardAction.Request();
        // When ConfigManager.isSand() is true, a fixed literal phone number replaces the current
        // user's phone. Otherwise getPhone from UserInfoManager is used at call time.
        request.setPhone(ConfigManager.isSand() ? "13800000000" : UserInfoManager.getInstance().getPhone());

        return HttpUtils.getInstance().getApiImpl().queryDefaultCard(request).compose(
                new DefaultTransformerWithoutData<QueryDefaultCardAction.Response>());

    }

    /**
     * Real name, phone and certificate id come from UserInfoManager, and only otherMark comes from
     * the caller.
     */
    public static Observable<GetTokenThirdAction.Response> tokenLoginForThird(String otherMark){
        GetTokenThirdAction.Request request = new GetTokenThirdAction.Request();
        request.setUserName(UserInfoManager.getInstance().getRealName());
        request.setPhone(UserInfoManager.getInstance().getPhone());
        request.setCertCode(UserInfoManager.getInstance().getCertifID());
        request.setOtherMark(otherMark);

        return HttpUtils.getInstance().getApiImpl().tokenLoginForThird(request).compose(
                new DefaultTransformerWithoutData<GetTokenThirdAction.Response>());
    }

    /**
     * Sends otherMark and token exactly as given. Nothing is read from UserInfoManager.
     */
    public static Observable<VerifyTokenThirdAction.Response> tokenVerifyForThird(String otherMark, String token){
        VerifyTokenThirdAction.Request request = new VerifyTokenThirdAction.Request();
        request.setOtherMark(otherMark);
        request.setToken(token);
        request.setOtherMark(otherMark);

        return HttpUtils.getInstance().getApiImpl().tokenVerifyForThird(request).compose(
                new DefaultTransformerWithoutData<VerifyTokenThirdAction.Response>());
    }

    /**
     * vCardType and vCardNo are always set.
     */
    public static Observable<BindVirtualCardAction.Response> bindVirtualCard(String vCardType, String vCardNo, String password, String propJson) {
        BindVirtualCardAction.Request request = new BindVirtualCardAction.Request();
        request.setVcardType(vCardType);
        request.setVcardNo(vCardNo);
        // password and propJson are set only when non-null, so a null leaves that field as the
        // request object initialises it. An empty string is still set and sent.
        if (password != null) {
            request.setPassword(password);
        }
        if (propJson != null) {
            request.setPropJson(propJson);
        }

        return HttpUtils.getInstance().getApiImpl().bindVirtualCard(request).compose(
                new DefaultTransformerWithoutData<BindVirtualCardAction.Response>());
    }

    /**
     * smkAppName is the fixed literal "JNSMK", the same one used by queryConsumeCardList and
     * ocrGetInfo.
     */
    public static Observable<UnBindVirtualCardAction.Response> unBindVirtualCard(String vCardType, String vCardNo) {
        UnBindVirtualCardAction.Request request = new UnBindVirtualCardAction.Request();
        request.setVcardType(vCardType);
        request.setVcardNo(vCardNo);
        request.setSmkAppName("JNSMK");

        return HttpUtils.getInstance().getApiImpl().unBindVirtualCard(request).compose(
                new DefaultTransformerWithoutData<UnBindVirtualCardAction.Response>());
    }

    /**
     * page and size are ints passed through unchanged. For example, page 1 with size 20 sends
     * exactly those numbers, with no bounds check here.
     */
    public static Observable<QueryVirtualCardListAction.Response> queryVirtualCardList(String vCardType, int page, int size) {
        QueryVirtualCardListAction.Request request = new QueryVirtualCardListAction.Request();
        request.setVcardType(vCardType);
        request.setPage(page);
        request.setSize(size);

        return HttpUtils.getInstance().getApiImpl().queryVirtualCardList(request).compose(
                new DefaultTransformerWithData<QueryVirtualCardListAction.Response>());
    }

    /**
     * The Observable emits a List of responses, and DefaultTransformerWithData is typed on that
     * List.
     */
    public static Observable<List<QueryConsumeCardListAction.Response>> queryConsumeCardList() {
        QueryConsumeCardListAction.Request request = new QueryConsumeCardListAction.Request();
        request.setSmkAppName("JNSMK");

        return HttpUtils.getInstance().getApiImpl().queryConsumeCardList(request).compose(
                new DefaultTransformerWithData<List<QueryConsumeCardListAction.Response>>());
    }

    /**
     * Only vCardType is set, and the result goes through DefaultTransformerWithData.
     */
    public static Observable<QueryVirtualCardNumberAction.Response> queryVirtualCardNum(String vCardType) {
        QueryVirtualCardNumberAction.Request request = new QueryVirtualCardNumberAction.Request();
        request.setVcardType(vCardType);

        return HttpUtils.getInstance().getApiImpl().queryVirtualCardNum(request).compose(
                new DefaultTransformerWithData<QueryVirtualCardNumberAction.Response>());
    }

    /**
     * The card number is the only field set.
     */
    public static Observable<QueryTripCardAction.Response> queryTripCard(String cardNo) {
        QueryTripCardAction.Request request = new QueryTripCardAction.Request();
        request.setCardNo(cardNo);

        return HttpUtils.getInstance().getApiImpl().queryTripCard(request).compose(
                new DefaultTransformerWithoutData<QueryTripCardAction.Response>());
    }

    /**
     * The user id comes from UserInfoManager and appName is a fixed literal. frontPhoto, backPhoto
     * and uploadFlag are forwarded as given.
     */
    public static Observable<OCRGetInfoAction.Response> ocrGetInfo(String frontPhoto, String backPhoto, String uploadFlag) {
        OCRGetInfoAction.Request request = new OCRGetInfoAction.Request();
        request.setUserId(UserInfoManager.getInstance().getUserId());
        request.setFrontPhoto(frontPhoto);
        request.setBackPhoto(backPhoto);
        request.setAppName("JNSMK");
        request.setUploadFlag(uploadFlag);

        return HttpUtils.getInstance().getApiImpl().ocrGetInfo(request).compose(
                new DefaultTransformerWithoutData<OCRGetInfoAction.Response>());
    }

    /**
     * Sends a request with no fields set here and emits a List of groups.
     */
    public static Observable<List<QueryVirtualGroupAction.Response>> queryVirtualGroupList() {
        QueryVirtualGroupAction.Request request = new QueryVirtualGroupAction.Request();

        return HttpUtils.getInstance().getApiImpl().queryVirtualGroupList(request).compose(
                new DefaultTransformerWithData<List<QueryVirtualGroupAction.Response>>());
    }

    /**
     * Sends a request with no fields set here.
     */
    public static Observable<QueryIdCardInfoAction.Response> queryIdCardInfo() {
        QueryIdCardInfoAction.Request request = new QueryIdCardInfoAction.Request();

        return HttpUtils.getInstance().getApiImpl().queryIdCardInfo(request).compose(
                new DefaultTransformerWithData<QueryIdCardInfoAction.Response>());
    }

    /**
     * The scanned QR code is the only field set.
     */
    public static Observable<ScanPayQueryOrderInfoAction.Response> scanPayQueryOrderInfo(String qrCode) {
        ScanPayQueryOrderInfoAction.Request request = new ScanPayQueryOrderInfoAction.Request();
        request.setQrCode(qrCode);

        return HttpUtils.getInstance().getApiImpl().scanPayQueryOrderInfo(request).compose(
                new DefaultTransformerWithData<ScanPayQueryOrderInfoAction.Response>());
    }

    /**
     * Most payer data comes from UserInfoManager: user-system id, real name and phone, with the
     * phone also filling userName. Device id and the cached IP are added, and the payee, amount,
     * terminal, transaction number and card data come from the arguments.
     */
    public static Observable<CScanBPayAction.Response> cScanBPay(Context context, String payeeName, String merCatCode, String txnNo,
                                                                 String id, String termId, String amt, String cardNo, String cardAttr, String pwd) {
        CScanBPayAction.Request request = new CScanBPayAction.Request();
        request.accountIdHash = UserInfoManager.getInstance().getUserSysId();
        request.cardAttr = cardAttr;
        if ("PROD".equalsIgnoreCase("TEST")) {
            request.accNo = "6216261000000002485";
            request.payerName = "张三";
            request.id = "777290058135880";
        } else {
            // In this branch the account number, payer name and id are taken from cardNo, the
            // current user's real name and the id argument.
            request.accNo = cardNo;
            request.payerName = UserInfoManager.getInstance().getRealName();
            request.id = id;
        }
        // couponInfo is sent as an empty string, and currencyCode and deviceType are fixed
        // literals.
        request.couponInfo = "";
        request.currencyCode = "156";
        request.deviceID = DeviceUtils.getDeviceId(context);
        request.deviceType = "1";
        request.merCatCode = merCatCode;
        request.mobile = UserInfoManager.getInstance().getPhone();
        request.passwd = pwd;
        request.payeeName = payeeName;
        request.sourceIP = SpUtils.getString(context, "key_ip");
        request.termId = termId;
        // amt is placed unchanged in txnAmt, with no parsing or formatting, so its format must
        // already match what the endpoint expects.
        request.txnAmt = amt;
        request.txnNo = txnNo;
        // userName is filled with the phone number from UserInfoManager, not the user id used by
        // the account-system calls.
        request.userName = UserInfoManager.getInstance().getPhone();


        return HttpUtils.getInstance().getApiImpl().cScanBPay(request).compose(
                new DefaultTransformerWithData<CScanBPayAction.Response>());
    }

    /**
     * The request is a ScanPayQueryResultAction, but the result is typed and transformed as
     * CScanBPayAction.Response. Its emissions can therefore be handled like those of cScanBPay.
     */
    public static Observable<CScanBPayAction.Response> scanPayQueryResult(String txnNo) {
        ScanPayQueryResultAction.Request request = new ScanPayQueryResultAction.Request();
        request.txnNo = txnNo;

        return HttpUtils.getInstance().getApiImpl().scanPayQueryResult(request).compose(
                new DefaultTransformerWithData<CScanBPayAction.Response>());
    }

    /**
     * The group name and address are the only fields set.
     */
    public static Observable<CreateVirtualGroupAction.Response> createVirtualGroup(String groupName, String address) {
        CreateVirtualGroupAction.Request request = new CreateVirtualGroupAction.Request();
        request.setGroupName(groupName);
        request.setGroupAddress(address);

        return HttpUtils.getInstance().getApiImpl().createVirtualGroup(request).compose(
                new DefaultTransformerWithoutData<CreateVirtualGroupAction.Response>());
    }

    /**
     * The id card number and name come from the caller.
     */
    public static Observable<JudgeIsH5AuthAction.Response> judgeIsH5Auth(String idcard, String name) {
        JudgeIsH5AuthAction.Request request = new JudgeIsH5AuthAction.Request();
        request.setIdcard(idcard);
        request.setName(name);

        return HttpUtils.getInstance().getApiImpl().judgeIsH5Auth(request).compose(
                new DefaultTransformerWithData<JudgeIsH5AuthAction.Response>());
    }

    /**
     * channelNo and zoningCard come from the caller. The security card and name sent are the
     * current user's certificate id and real name from UserInfoManager.
     */
    public static Observable<QuerySocialStateAction.Response> querySocialState(String channelNo, String zoningCard,
                                                                               String securityCard, String name) {
        QuerySocialStateAction.Request request = new QuerySocialStateAction.Request();
        request.setChannelNo(channelNo);
        request.setZoningCard(zoningCard);
        request.setSecurityCard(UserInfoManager.getInstance().getCertifID());
        request.setName(UserInfoManager.getInstance().getRealName());

        return HttpUtils.getInstance().getApiImpl().querySocialState(request).compose(
                new DefaultTransformerWithoutData<QuerySocialStateAction.Response>());
    }

    /**
     * Sends a request with no fields set here.
     */
    public static Observable<GetCurrentTimeAction.Response> getCurrentTime() {
        GetCurrentTimeAction.Request request = new GetCurrentTimeAction.Request();

        return HttpUtils.getInstance().getApiImpl().getCurrentTime(request).compose(
                new DefaultTransformerWithoutData<GetCurrentTimeAction.Response>());
    }

    /**
     * The id card field is filled from UserInfoManager's certificate id and timeMillis from the
     * caller.
     */
    public static Observable<GetSocialOrderAction.Response> getSocialOrder(String timeMillis, String idcard) {
        GetSocialOrderAction.Request request = new GetSocialOrderAction.Request();
        request.setIdcard(UserInfoManager.getInstance().getCertifID());
        request.setTimeMillis(timeMillis);

        return HttpUtils.getInstance().getApiImpl().getSocialOrder(request).compose(
                new DefaultTransformerWithoutData<GetSocialOrderAction.Response>());
    }

    /**
     * orderReference is sent as the order number together with the auth code.
     */
    public static Observable<UpdateOrderAuthCodeAction.Response> updateOrderAuthCode(String orderReference, String authCode) {
        UpdateOrderAuthCodeAction.Request request = new UpdateOrderAuthCodeAction.Request();
        request.setOrderNo(orderReference);
        request.setAuthCode(authCode);

        return HttpUtils.getInstance().getApiImpl().updateOrderAuthCode(request).compose(
                new DefaultTransformerWithoutData<UpdateOrderAuthCodeAction.Response>());
    }

    /**
     * The request carries the social security number, name, phone, area code and sign number from
     * the arguments.
     */
    public static Observable<SocialCardSignAction.Response> socialCardSign(String socialSecurityNum, String name,
                                                                           String phoneNum, String administrativeAreaCode,
                                                                           String signNo, String busiSeq, String historyFlag) {
        SocialCardSignAction.Request request = new SocialCardSignAction.Request();
        request.setSocialSecurityNum(socialSecurityNum);
        request.setName(name);
        request.setPhoneNum(phoneNum);
        request.setAdministrativeAreaCode(administrativeAreaCode);
        request.setSignNo(signNo);

        return HttpUtils.getInstance().getApiImpl().socialCardSign(request).compose(
                new DefaultTransformerWithoutData<SocialCardSignAction.Response>());
    }

    /**
     * authType and authBiz are the request's only fields.
     */
    public static Observable<AuxiliaryUserAuthorizeAction.Response> auxiliaryUserAuthorize(Context context, String authType, String authBiz) {
        AuxiliaryUserAuthorizeAction.Request request = new AuxiliaryUserAuthorizeAction.Request();
        request.setAuthType(authType);
        request.setAuthBiz(authBiz);

        return HttpUtils.getInstance().getApiImpl().auxiliaryUserAuthorize(request).compose(
                new DefaultTransformerWithoutData<AuxiliaryUserAuthorizeAction.Response>());
    }
}
