/*
 * Declares the app's server API as a Retrofit service. Each method maps one POST endpoint to a
 * request body type and to an RxJava Observable of the decoded reply. Endpoint paths come from the
 * string constants of NetRequestUrl through the static import, so a path is changed there, not
 * here. Retrofit builds the implementation at runtime from the annotations. The configured
 * converter serializes the request object as the body and parses the reply into the declared
 * return type. Some replies are declared inside the HttpResponse wrapper and others as the bare
 * Response class, so that choice must match the shape the server sends for that endpoint.
 */
package com.chinaums.retrofitnet.api;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.net.action.GetCurrentTimeAction;
import com.chinaums.jnsmartcity.net.action.GetSocialOrderAction;
import com.chinaums.jnsmartcity.net.action.JudgeIsH5AuthAction;
import com.chinaums.jnsmartcity.net.action.QuerySocialStateAction;
import com.chinaums.jnsmartcity.net.action.SocialCardSignAction;
import com.chinaums.jnsmartcity.net.action.UpdateOrderAuthCodeAction;
import com.chinaums.jnsmartcity.net.action.scanpay.CScanBPayAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryOrderInfoAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryResultAction;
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
import com.chinaums.smartcity.commonlib.retrofitnet.response.HttpResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import static com.chinaums.retrofitnet.api.NetRequestUrl.*;

/**
 * Calling a method sends nothing by itself. With Retrofit's RxJava 2 call adapter the returned
 * Observable makes the POST on subscribe, and makes it again on each new subscription. Failures
 * reach the subscriber through onError. Annotation values must be compile-time constants, which is
 * why every path is a constant. The one generic method, requestOpenPlatForm, takes its path at
 * call time. Its encoded = true keeps slashes in that path unescaped, so "a/b" reaches the server
 * as two segments, and its header map is added to that single request only.
 */
public interface INetRequest {
    //////////////////////////////////Ums Functions(assist methods)/////////////////////////

    /**
     * 公交添加银行卡是否已绑定验证
     *
     * @param request
     * @return
     */
    @POST(VERIFY_UMS_BIND_CARD)
    Observable<VerifyUmsBindCardAction.Response> verifyUmsBindCard(@Body VerifyUmsBindCardAction.Request request);

    /**
     * 公交码首界面获取二维码信息
     *
     * @param request
     * @return
     */
    @POST(GET_BUS_CODE)
    Observable<HttpResponse<BusTakingCodeAction.Response>> getBusTakingCodeUrl(@Body BusTakingCodeAction.Request request);

    /**
     * 地铁二维码扫描完拿到银联codeId和code再走这个接口
     *
     * @param request
     * @return
     */
    @POST(GET_PAY_INFO)
    Observable<GetPayInfoAction.Response> getPayInfo(@Body GetPayInfoAction.Request request);

    /**
     * 地铁 公交扣款结果推送
     *
     * @param request
     * @return
     */
    @POST(NOTIFY_PAY_RESULT)
    Observable<NotifyPayResultAction.Response> notifyPayResult(@Body NotifyPayResultAction.Request request);

    /**
     * 地铁 公交二维码图片状态（二维码过期之类的）
     *
     * @param request
     * @return
     */
    @POST(GET_BUS_QRCODE_STUTAS)
    Observable<GetBusQrCodeStatusAction.Response> getBusQrCodeStatus(@Body GetBusQrCodeStatusAction.Request request);

    /**
     * 地铁  公交免密免输的状态
     *
     * @param request
     * @return
     */
    @POST(QUERY_PIN_FREE_STATUS)
    Observable<QueryPinFreeStatusAction.Response> queryPinFreeStatus(@Body QueryPinFreeStatusAction.Request request);

    /**
     * 地铁  公交免密免输的设置
     *
     * @param request
     * @return
     */
    @POST(SET_PIN_FREE_STATUS)
    Observable<SetPinFreeStatusAction.Response> setPinFreeStatus(@Body SetPinFreeStatusAction.Request request);

    /**
     * 地铁  公交二维码要求个人信息协议设置
     *
     * @param request
     * @return
     */
    @POST(SET_QRCODE_PACT)
    Observable<SetQrcodePactAction.Response> setQrcodePact(@Body SetQrcodePactAction.Request request);

    /**
     * 公交 获取添加一卡通第一步的banToken
     *
     * @param request
     * @return
     */
    @POST(GET_UMS_ADD_CARD_TOKEN)
    Observable<GetTokenForUmsAddCardAction.Response> getUmsAddCardToken(@Body GetTokenForUmsAddCardAction.Request request);

    /**
     * 获取查询默认银行卡的信息
     *
     * @param request
     * @return
     */
    @POST(QUERY_DEFAULT_CARD)
    Observable<QueryDefaultCardAction.Response> queryDefaultCard(@Body QueryDefaultCardAction.Request request);

    //////////////////////////////////Ums Functions(assist methods)/////////////////////////

    //////////////////////////////////SingleWallet Functions(CLOSURE METHODS)/////////////////////////

    /**
     * 用户登录
     *
     * @param request
     * @return
     */
    @POST(USER_LOGIN)
    Observable<UserLoginAction.Response> login(@Body UserLoginAction.Request request);

    /**
     * 获取短信验证码
     *
     * @param request
     * @return
     */
    @POST(USER_SMS_VERIFY)
    Observable<UserSMSVerifyAction.Response> getUserSMSCode(@Body UserSMSVerifyAction.Request request);

    /**
     * 实名认证中手机号信息校验
     *
     * @param request
     * @return
     */
    @POST(USER_UNI_VALID)
    Observable<UserPhoneUniValidAction.Response> uniValid(@Body UserPhoneUniValidAction.Request request);

    /**
     * 校验支付密码
     *
     * @param request
     * @return
     */
    @POST(VERIFY_PAY_PWD)
    Observable<VerifyPayPwdAction.Response> verifyPayPsw(@Body VerifyPayPwdAction.Request request);

    /**
     * AccountSys实名快签短信验证码
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_QUICK_SIGN_SMS_VERIFY)
    Observable<AccountQuickSignSMSVerifyAction.Response> quickSignSMSVerify(@Body AccountQuickSignSMSVerifyAction.Request request);


    /**
     * AccountSys快签支持银行卡列表
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_QUERY_BANK_CARD_LIST_SUPPORT)
    Observable<HttpResponse<AccountQueryBankCardListSupportAction.Response>> queryBankCardListSupport(@Body AccountQueryBankCardListSupportAction.Request request);

    /**
     * 判断当前银行卡是否支持实名
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_BANKCARD_REALNAME_SUPPORT_CHECK)
    Observable<HttpResponse<AccountBankCardSupplyCheckAction.Response>> bankCardRealNameOrBindSupportCheck(@Body AccountBankCardSupplyCheckAction.Request request);

    /**
     * AccountSys实名快签绑卡
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_QUICK_BIND_BANKCARD_OR_REAL_NAME)
    Observable<AccountQuickSignBindCardAction.Response> quickSignBindCard(@Body AccountQuickSignBindCardAction.Request request);

    /**
     * AccountSys发送实名认证信息
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_USER_NEW_REAL_NAME)
    Observable<HttpResponse<AccountSendRealNameInfoAction.Response>> sendRealNameCertifyInfo(@Body AccountSendRealNameInfoAction.Request request);

    /**
     * 绑卡模块获取短信验证码
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_BIND_BANK_CARD_SMS_VERIFY)
    Observable<AccountBindBankCardSMSVerifyAction.Response> getAccountSysSMSVerifyCode(@Body AccountBindBankCardSMSVerifyAction.Request request);

    /**
     * 绑卡
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_BIND_BANK_CARD)
    Observable<AccountBindBankCardAction.Response> bindBankCard(@Body AccountBindBankCardAction.Request request);

    /**
     * 解绑银行卡
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_UNBIND_BANK_CARD)
    Observable<AccountUnBindBankCardAction.Response> unbindCard(@Body AccountUnBindBankCardAction.Request request);

    /**
     * 查询账户信息
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_QUERY_ACCOUNT_INFO)
    Observable<AccountQueryInfoAction.Response> queryAccountInfo(@Body AccountQueryInfoAction.Request request);

    /**
     * 修改支付密码
     *
     * @param request
     * @return
     */
    @POST(ACCOUNT_CHANGE_PAY_PASPWD)
    Observable<AccountChangePaypwdAction.Response> changePaypwd(@Body AccountChangePaypwdAction.Request request);

    /**
     * 重设支付密码
     *
     * @param request
     * @return
     */

    @POST(ACCOUNT_RESET_PAY_PASSWD)
    Observable<AccountResetPaypwdAction.Response> resetPaypwd(@Body AccountResetPaypwdAction.Request request);

    /**
     * 设置/重设登录密码
     *
     * @param request
     * @return
     */

    @POST(SET_PASSWORD)
    Observable<SetPasswordAction.Response> setPassword(@Body SetPasswordAction.Request request);


    /**
     * 获取当前服务器的时间
     *
     * @param request
     * @return
     */

    @POST(GET_CURRENT_TIME)
    Observable<GetCurrentTimeAction.Response> getCurrentTime(@Body GetCurrentTimeAction.Request request);

    /**
     * 断言当前用户的真实姓名以及证件号
     *
     * @param request
     * @return
     */

    @POST(REAL_NAME_AUTH)
    Observable<HttpResponse<RealNameAuthAction.Response>> sendRealName(@Body RealNameAuthAction.Request request);

    //////////////////////////////////SingleWallet Functions(CLOSURE METHODS)/////////////////////////

    //////////////////////////////////SmartCity Functions(CLOSURE METHODS)/////////////////////////

    /**
     * 查询社保状态
     *
     * @param request
     * @return
     */
    @POST(QUERY_SOCIAL_STATE)
    Observable<QuerySocialStateAction.Response> querySocialState(@Body QuerySocialStateAction.Request request);

    /**
     * 获取社保离的url地址
     *
     * @param request
     * @return
     */
    @POST(GET_SOCIAL_ORDER)
    Observable<GetSocialOrderAction.Response> getSocialOrder(@Body GetSocialOrderAction.Request request);

    /**
     * 更新社保订单状态
     *
     * @param request
     * @return
     */

    @POST(UPDATE_ORDER_AUTH_CODE)
    Observable<UpdateOrderAuthCodeAction.Response> updateOrderAuthCode(@Body UpdateOrderAuthCodeAction.Request request);

    /**
     * 进入社保界面的判断标准
     *
     * @param request
     * @return
     */

    @POST(JUDGE_IS_H5_AUTH)
    Observable<HttpResponse<JudgeIsH5AuthAction.Response>> judgeIsH5Auth(@Body JudgeIsH5AuthAction.Request request);


    /**
     * 社保签约
     *
     * @param request
     * @return
     */

    @POST(SOCIAL_CARD_SIGN)
    Observable<SocialCardSignAction.Response> socialCardSign(@Body SocialCardSignAction.Request request);


    /**
     * OCR拍照获取识别结果
     *
     * @param request
     * @return
     */

    @POST(OCR_ID_CARD)
    Observable<OCRGetInfoAction.Response> ocrGetInfo(@Body OCRGetInfoAction.Request request);

    /**
     * 第三方商户获取Token
     *
     * @param request
     * @return
     */

    @POST(GET_OPEN_SDK_TOKEN)
    Observable<HttpResponse<OpenTokenAction.Response>> getOpenSdkToken(@Body OpenTokenAction.Request request);


    /**
     * 买票码的下载
     *
     * @param request
     * @return
     */

    @POST(SHARE_DOWNLOAD)
    Observable<ShareDownloadAction.Response> shareDownload(@Body ShareDownloadAction.Request request);


    /**
     * 查询旅游OCR绑卡的结果
     *
     * @param request
     * @return
     */
    @POST(QUERY_TRIP_CARD)
    Observable<QueryTripCardAction.Response> queryTripCard(@Body QueryTripCardAction.Request request);


    //////////////////////////////////SmartCity Functions(CLOSURE METHODS)//////////////////////////////

    //////////////////////////////////JN Functions(CLOSURE METHODS)///////////////////////////////////
    //////第三方平台登陆/////////

    /**
     * 第三方登录，获取TOKEN
     *
     * @param request
     * @return
     */

    @POST(GET_TOKEN_THIRD)
    Observable<GetTokenThirdAction.Response> tokenLoginForThird(@Body GetTokenThirdAction.Request request);

    /**
     * 第三方登录，验证TOKEN
     *
     * @param request
     * @return
     */

    @POST(VERIFY_TOKEN_THIRD)
    Observable<VerifyTokenThirdAction.Response> tokenVerifyForThird(@Body VerifyTokenThirdAction.Request request);


    //////第三方平台登陆/////////

    //////虚拟卡/////////

    /**
     * 查询有效卡播
     *
     * @param request
     * @return
     */

    @POST(QUERY_VIRTUAL_CARD_NUMBER)
    Observable<HttpResponse<QueryVirtualCardNumberAction.Response>> queryVirtualCardNum(@Body QueryVirtualCardNumberAction.Request request);

    /**
     * 查询虚拟卡的ID
     *
     * @param request
     * @return
     */

    @POST(QUERY_VIRTUAL_CARD_LIST)
    Observable<HttpResponse<QueryVirtualCardListAction.Response>> queryVirtualCardList(@Body QueryVirtualCardListAction.Request request);

    /**
     * 查询特定卡片信息
     *
     * @param request
     * @return
     */

    @POST(OCR_ID_CARD_QUERY)
    Observable<HttpResponse<QueryIdCardInfoAction.Response>> queryIdCardInfo(@Body QueryIdCardInfoAction.Request request);

    /**
     * 绑定虚拟卡
     *
     * @return
     */

    @POST(BIND_VIRTUAL_CARD)
    Observable<BindVirtualCardAction.Response> bindVirtualCard(@Body BindVirtualCardAction.Request request);

    /**
     * 查询虚拟卡的分组列表
     *
     * @param request
     * @return
     */
    @POST(QUERY_VIRTUAL_CARD_GROUP)
    Observable<HttpResponse<List<QueryVirtualGroupAction.Response>>> queryVirtualGroupList(@Body QueryVirtualGroupAction.Request request);

    /**
     * 创建虚拟卡的分组列表
     *
     * @param request
     * @return
     */

    @POST(QUERY_VIRTUAL_CARD_GROUP_CREATE)
    Observable<CreateVirtualGroupAction.Response> createVirtualGroup(@Body CreateVirtualGroupAction.Request request);

    /**
     * 解绑用户所拥有的虚拟卡
     *
     * @param request
     * @return
     */

    @POST(UNBIND_VIRTUAL_CARD)
    Observable<UnBindVirtualCardAction.Response> unBindVirtualCard(@Body UnBindVirtualCardAction.Request request);

    //////虚拟卡/////////

    //////openPlatform端OpenPlatform/////////

    /**
     * Open平台基础访问方法
     *
     * @param request
     * @return
     */
    @POST("{path}")
    Observable<JSONObject> requestOpenPlatForm(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> map, @Body JSONObject request);

    //////openPlatform端OpenPlatform/////////

    //////消费卡/////////
    @POST(QUERY_CONSUME_CARD_LIST)
    Observable<HttpResponse<List<QueryConsumeCardListAction.Response>>> queryConsumeCardList(@Body QueryConsumeCardListAction.Request request);
    //////消费卡///////

    //////扫码付////////

    /**
     * 扫一扫扫码后，确认下单
     *
     * @param request
     * @return
     */
    @POST(SCANPAY_CONFIRM_PAY)
    Observable<HttpResponse<CScanBPayAction.Response>> cScanBPay(@Body CScanBPayAction.Request request);

    //////扫码付////////

    //////第三方扫码付////////

    /**
     * 第三方扫码付，获取订单信息
     *
     * @param request
     * @return
     */

    @POST(SCANPAY_QUERY_ORDER_INFO)
    Observable<HttpResponse<ScanPayQueryOrderInfoAction.Response>> scanPayQueryOrderInfo(@Body ScanPayQueryOrderInfoAction.Request request);

    /**
     * 第三方扫码付，订单查询
     *
     * @param request
     * @return
     */

    @POST(SCANPAY_QUERY_PAY_RESULT)
    Observable<HttpResponse<CScanBPayAction.Response>> scanPayQueryResult(@Body ScanPayQueryResultAction.Request request);

    //////第三方扫码付///////

    //////券实体下载///////
    @POST(BIZ_DISPLAY_LIST_DOWNLOAD)
    Observable<DisplayBizListAction.Response> bizDisplayList(@Body DisplayBizListAction.Request request);

    //////券实体下载///////

    //////订单查询///////
    @POST(ORDER_LIST_QUERY)
    Observable<OrderQueryListAction.Response> queryOrderList(@Body OrderQueryListAction.Request request);


    //////订单查询///////

    //////商户订单///////
    @POST(B_SCAN_C_ORDER)
    Observable<PlaceMerOrderAction.Response> placeMerOrder(@Body PlaceMerOrderAction.Request request);

    //////商户订单///////


    /**
     * 删除订单
     *
     * @param request
     * @return
     */

    @POST(ORDER_DELETE_BY_BILLNO)
    Observable<OrderDeleteAction.Response> deleteOrderByBillNo(@Body OrderDeleteAction.Request request);

    /**
     * 辅助用户授权借口
     *
     * @param request
     * @return
     */

    @POST(AUXILIARY_USER_AUTHORIZE)
    Observable<AuxiliaryUserAuthorizeAction.Response> auxiliaryUserAuthorize(@Body AuxiliaryUserAuthorizeAction.Request request);

    /**
     * 字段同步
     *
     * @param request
     * @return
     */

    @POST(GET_NOTIFY_CONTENT)
    Observable<GetNotifyContentAction.Response> getNotifyContent(@Body GetNotifyContentAction.Request request);

    /**
     * 修改手机号码
     *
     * @param request
     * @return
     */

    @POST(MODIFY_PHONE_NO)
    Observable<ModifyPhoneNoAction.Response> modifyPhoneNo(@Body ModifyPhoneNoAction.Request request);

    /**
     * 更新实名状态(手动更新)
     *
     * @param request
     * @return
     */

    @POST(UPDATE_REALNAME_STATE)
    Observable<UpdateRealNameStateAction.Response> updateRealNameState(@Body UpdateRealNameStateAction.Request request);

    ///////////////////////////用户相关拓展///////////////////////////////////

    /**
     * 卡片排序
     *
     * @param request
     * @return
     */

    @POST(RESORT_BANK_CARD_LIST)
    Observable<ResortBankCardListAction.Response> resortBankCardList(@Body ResortBankCardListAction.Request request);

    /**
     * 查询所有的银行卡列表
     *
     * @param request
     * @return
     */

    @POST(QUERY_BANK_LIST)
    Observable<HttpResponse<QueryBankCardListAction.Response>> queryBankList(@Body QueryBankCardListAction.Request request);

    /**
     * 获取当前用户信息
     *
     * @param request
     * @return
     */

    @POST(USER_INFO_QUERY)
    Observable<UserInfoQueryAction.Response> userInfoQuery(@Body UserInfoQueryAction.Request request);

    /**
     * 修改登录密码
     *
     * @param request
     * @return
     */
    @POST(USER_PWD_CHANGE)
    Observable<UserLoginPwdChangeAction.Response> changeLoginPwd(@Body UserLoginPwdChangeAction.Request request);

    /**
     * 重设登录密码
     *
     * @param request
     * @return
     */
    @POST(USER_PWD_RESET)
    Observable<UserLoginPwdResetAction.Response> resetLoginPwd(@Body UserLoginPwdResetAction.Request request);
}
