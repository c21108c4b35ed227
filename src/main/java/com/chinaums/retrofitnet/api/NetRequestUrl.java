/*
 * Holds the base address and the relative endpoint paths that the Retrofit annotations of
 * INetRequest refer to, one public constant per server operation, grouped by business area.
 */
package com.chinaums.retrofitnet.api;

/**
 * Each path is relative and has no leading slash, so Retrofit appends it to the path of the base
 * URL: the base followed by "gateway/qrcode/getQrcode" gives one URL with no extra slash between
 * them. A leading slash would instead resolve against the host root and drop any path the base URL
 * carries. INetRequest uses these values inside annotations, so each must stay a static final
 * String set from a constant expression. A value computed at runtime would stop INetRequest from
 * compiling.
 */
public class NetRequestUrl {

    /**
     * Retrofit requires a base URL to end with "/" and throws IllegalArgumentException when it
     * does not. The trailing slash lets the relative paths be appended after it. This is the only
     * absolute address here, and every other constant starts with "gateway/", so each one needs a
     * base URL before it can be requested.
     */
    public static final String BASE_URL = "https://gateway.example/";

    //////////////////////////////////Ums Functions(CLOSURE METHODS)/////////////////////////

    /**
     * 一卡通获取banToken
     */

    public static final String VERIFY_UMS_BIND_CARD = "gateway/qrcode/getUnionpayPageToken";

    /**
     * 公交码首界面获取二维码信息
     */

    public static final String GET_BUS_CODE = "gateway/qrcode/getQrcode";

    /**
     * 地铁二维码扫描完拿到银联codeId和code再走这个接口
     */
    public static final String GET_PAY_INFO = "gateway/qrcode/getPayInfo";

    /**
     * 地铁 公交扣款结果推送
     */
    public static final String NOTIFY_PAY_RESULT = "gateway/qrcode/addProcessNotify";

    /**
     * 地铁 公交二维码图片状态（二维码过期之类的）
     */
    public static final String GET_BUS_QRCODE_STUTAS = "gateway/qrcode/getQrcodeStatus";

    /**
     * 地铁  公交免密免输的状态
     */
    public static final String QUERY_PIN_FREE_STATUS = "gateway/qrcode/pinFreeStatus";

    /**
     * 地铁  公交免密免输的设置
     */
    public static final String SET_PIN_FREE_STATUS = "gateway/qrcode/setPinFree";

    /**
     * 地铁  公交二维码要求个人信息协议设置
     */
    public static final String SET_QRCODE_PACT = "gateway/qrcode/setQrcodePact";

    /**
     * 公交 获取添加一卡通第一步的banToken
     */
    public static final String GET_UMS_ADD_CARD_TOKEN = "gateway/qrcode/getCardToken";

    /**
     * 获取查询默认银行卡的信息
     */
    public static final String QUERY_DEFAULT_CARD = "gateway/qrcode/queryDefaultCard";


    //////////////////////////////////SingleWallet Functions(CLOSURE METHODS)//////////////////////////////

    /**
     * 用户登录
     */

    public static final String USER_LOGIN = "gateway/user/current/login";

    /**
     * 用户注册和登录之前获取短信验证码
     */

    public static final String USER_SMS_VERIFY = "gateway/sms/sendSms";

    /**
     * 查询下载地址
     */

    public static final String SHARE_DOWNLOAD = "gateway/order/queryDownloadUrl";


    /**
     * 用户登录和注册的手机号码信息的合理性验证
     */

    public static final String USER_UNI_VALID = "gateway/user/current/uniValid";

    /**
     * 支付密码的校验
     */

    public static final String VERIFY_PAY_PWD = "gateway/account/check-passwd";

    /**
     * 账户快速签约验证码的发送
     */

    public static final String ACCOUNT_QUICK_SIGN_SMS_VERIFY = "gateway/account/quick-sign-authCode";

    /**
     * AccountSys快签支持银行卡列表
     */

    public static final String ACCOUNT_QUERY_BANK_CARD_LIST_SUPPORT = "gateway/account/support-banks";

    /**
     * 判断当前银行卡是否支持实名认证
     */

    public static final String ACCOUNT_BANKCARD_REALNAME_SUPPORT_CHECK = "gateway/account/support-check";


    /**
     * AccountSys实名快签绑卡
     */

    public static final String ACCOUNT_QUICK_BIND_BANKCARD_OR_REAL_NAME = "gateway/account/quick-bind-bankCard";


    /**
     * AccountSys发送实名认证信息
     */

    public static final String ACCOUNT_USER_NEW_REAL_NAME = "gateway/account/quick-sign-realname";

    /**
     * 绑卡模块获取短信验证码
     */

    public static final String ACCOUNT_BIND_BANK_CARD_SMS_VERIFY = "gateway/account/bind-bankCard-authCode";

    /**
     * 绑卡
     */

    public static final String ACCOUNT_BIND_BANK_CARD = "gateway/account/bankCards/bind";


    /**
     * 解绑银行卡
     */

    public static final String ACCOUNT_UNBIND_BANK_CARD = "gateway/account/bankCards/unbind";


    /**
     * 查询账户信息
     */

    public static final String ACCOUNT_QUERY_ACCOUNT_INFO = "gateway/account/query-accountInfo";

    /**
     * 修改支付密码
     */

    public static final String ACCOUNT_CHANGE_PAY_PASPWD = "gateway/account/change-passwd";

    /**
     * 重设支付密码
     */

    public static final String ACCOUNT_RESET_PAY_PASSWD = "gateway/account/reset-passwd";

    /**
     * 设置登录密码
     */

    public static final String SET_PASSWORD = "gateway/user/current/userSetPwd";

    /**
     * 获取当前服务器的时间
     */

    public static final String GET_CURRENT_TIME = "gateway/jnadapters/getCurrentTimeMillis";

    /**
     * 实名发送认证信息
     */

    public static final String REAL_NAME_AUTH = "gateway/user/current/realNameValid";

    //////////////////////////////////SingleWallet Functions(CLOSURE METHODS)/////////////////////////

    //////////////////////////////////SmartCity Functions(CLOSURE METHODS)/////////////////////////

    /**
     * 查询社保状态
     */
    public static final String QUERY_SOCIAL_STATE = "gateway/jnadapters/cardInquiry";

    /**
     * 获取社保订单地址
     */

    public static final String GET_SOCIAL_ORDER = "gateway/jnadapters/getSocialSecurity";

    /**
     * 更新社保订单状态
     */

    public static final String UPDATE_ORDER_AUTH_CODE = "gateway/jnadapters/updateState";

    /**
     * 判断是否进入社保的原生界面
     */

    public static final String JUDGE_IS_H5_AUTH = "gateway/jnadapters/getAuthentication";

    /**
     * 社保签约
     */

    public static final String SOCIAL_CARD_SIGN = "gateway/jnadapters/sign";

    /**
     * OCR拍照返回结果
     */
    public static final String OCR_ID_CARD = "gateway/user/current/photoDiscern";

    //////////////////////////////////SmartCity Functions(CLOSURE METHODS)//////////////////////////////

    //////////////////////////////////JN Functions(CLOSURE METHODS)///////////////////////////////////

    /////////第三方平台/////////////

    /**
     * 第三方获取Token
     */

    public static final String GET_TOKEN_THIRD = "gateway/orderplatform/getToken";

    /**
     * 第三方验证Token
     */

    public static final String VERIFY_TOKEN_THIRD = "gateway/orderplatform/verifyToken";

    /**
     * 第三方商户获取Token（开放平台）
     */
    public static final String GET_OPEN_SDK_TOKEN = "gateway/orderplatform/getOpenToken";


    /////////虚拟卡/////////////

    /**
     * 查询有效卡播
     */

    public static final String QUERY_VIRTUAL_CARD_NUMBER = "gateway/vcard/query/count";

    /**
     * 根据分组查询卡片ID
     */


    public static final String QUERY_VIRTUAL_CARD_LIST = "gateway/vcard/query/list";


    /**
     * 特定卡片信息
     */

    public static final String OCR_ID_CARD_QUERY = "gateway/vcard/specific/query/0001";

    /**
     * 绑定虚拟卡
     */

    public static final String BIND_VIRTUAL_CARD = "gateway/jnadapters/tourism/tourismBindCard";

    /**
     * 查询旅游OCR绑卡的结果（乘车卡）
     */
    public static final String QUERY_TRIP_CARD = "gateway/jnadapters/tourism/queryTripCard";

    /**
     * 查询虚拟卡的分组列表
     */

    public static final String QUERY_VIRTUAL_CARD_GROUP = "gateway/vcard/query/group";

    /**
     * 创建虚拟卡的分组列表
     */

    public static final String QUERY_VIRTUAL_CARD_GROUP_CREATE = "gateway/vcard/group/create";

    /**
     * 解绑虚拟卡
     */

    public static final String UNBIND_VIRTUAL_CARD = "gateway/vcard/unbind";


    //////////////////////////////////JN Functions(CLOSURE METHODS)///////////////////////////////////

    ///////////////////////////扫一扫及扫码付/////////////////////////////

    /**
     * 扫一扫预下单
     */

    public static final String SCANPAY_CONFIRM_PAY = "gateway/union-adp/zs/check-pay";

    /**
     * 第三方发起扫一扫  获取订单信息
     */

    public static final String SCANPAY_QUERY_ORDER_INFO = "gateway/union-adp/zs/query/orderInfo";

    /**
     * 第三方发起扫一扫  用户支付完成后的结果
     */

    public static final String SCANPAY_QUERY_PAY_RESULT = "gateway/union-adp/zs/query/payInfo";


    ///////////////////////////扫一扫及扫码付/////////////////////////////

    //////////////////////////////券实体下载////////////////////////////////

    public static final String BIZ_DISPLAY_LIST_DOWNLOAD = "gateway/order/bizlist/getBizlistByArea";

    ////////////////////////////////////订单查询/////////////////////////////////////

    /**
     * 查询订单列表
     */
    public static final String ORDER_LIST_QUERY = "gateway/order/query/fullOrders";

    /////////////////////////////商户订单////////////////////////////////

    /**
     * 商户下单
     */

    public static final String B_SCAN_C_ORDER = "gateway/order/np/placeMerOrder";

    /////////////////////////////商户订单////////////////////////////////

    ///////////////////////////////删除订单////////////////////////////////

    public static final String ORDER_DELETE_BY_BILLNO = "gateway/order/delete/byBillNo";

    ///////////////////////////////银行卡列表查询////////////////////////////////

    public static final String QUERY_BANK_LIST = "gateway/account/bankCards/query/local";

    ///////////////////////////////银行卡列表查询////////////////////////////////


    ///////////////////////////////消费卡列表查询////////////////////////////////

    public static final String QUERY_CONSUME_CARD_LIST = "gateway/vcard/query/all";

    ///////////////////////////////消费卡列表查询////////////////////////////////


    ///////////////////////////////辅助用户授权//////////////////////////////////

    public static final String AUXILIARY_USER_AUTHORIZE = "gateway/user/auxiliary/userAuthorize";

    ///////////////////////////////辅助用户授权//////////////////////////////////

    ///////////////////////////////字段同步//////////////////////////////////

    public static final String GET_NOTIFY_CONTENT = "gateway/jnadapters/notify/getNotifyContent";

    ///////////////////////////////字段同步//////////////////////////////////


    ///////////////////////////////修改手机号//////////////////////////////////

    public static final String MODIFY_PHONE_NO = "gateway/user/current/modifyPhoneNo";


    ///////////////////////////////修改手机号//////////////////////////////////

    ///////////////////////////////更新实名状态//////////////////////////////////

    public static final String UPDATE_REALNAME_STATE = "gateway/user/current/updateRealNameState";

    //+++++++++++卡片排序++++++++++++++++++++

    public static final String RESORT_BANK_CARD_LIST = "gateway/account/bankCards/sort";


    //+++++++++++客户信息获取++++++++++++++++++++

    public static final String USER_INFO_QUERY = "gateway/user/current/queryUserInfo";

    //+++++++++++修改登录密码++++++++++++++++++++

    public static final String USER_PWD_CHANGE = "gateway/user/current/updatePwd";

    //+++++++++++重设登录密码++++++++++++++++++++

    public static final String USER_PWD_RESET = "gateway/user/current/resetPwd";

}
