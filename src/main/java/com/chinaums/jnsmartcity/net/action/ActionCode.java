/*
 * Groups the string constants that requests use to identify themselves. MsgType holds message type
 * codes returned from request getMsgType() methods, AllianceActionCode holds partner-channel
 * codes, ActionVersion holds a version tag, and ActionUri holds endpoint paths returned from
 * getActionUri(). Several requests share one generic URI and differ only by message type; for
 * example, CreditRepaySettingRequest uses MOBILE_GENERIC_INFO and DynamicNoCardPayChannelRequest
 * uses MOBILE_GENERIC_QUERY. Some code values appear under more than one name, so a value alone
 * does not tell which constant a caller used. The nested classes hold only static constants.
 */
package com.chinaums.jnsmartcity.net.action;

/**
 * 存放 msgtype & uri
 */

public final class ActionCode {

    /**
     * Message type codes, such as DEFAULT_PAYMODE returned by DefaultPayModeRequest and
     * SETTING_REPAY_WARING returned by CreditRepaySettingRequest. Most are eight-digit strings,
     * but the park card entries are dotted names, so they must be kept as strings and copied
     * exactly. QUERY_ID_CERTIFICATION_STATE and IDCARD_RECOGNISE_STATE_QUERY hold the same value,
     * as do the other pairs noted below.
     */
    public final static class MsgType {

        /**
         * 默认支付方式
         */
        public static final String DEFAULT_PAYMODE = "19904561";
        /**
         * 绑卡相关code
         */
        public static final String BIND_CARD = "71000073";
        /**
         * Has a different value from BIND_CARD, so the two are not interchangeable even though
         * both names refer to binding a card.
         */
        public static final String BIND_BANKCARD = "79901066";
        /**
         * Has the same value as QUERY_BINDED_BANKCARD just below, so both names send the identical
         * code. Editing one constant does not change the other, so callers of both need checking.
         */
        public static final String BIND_PARK_CARD_LIST = "71000353";
        //查询已经绑定的银行卡
        public static final String QUERY_BINDED_BANKCARD = "71000353";
        //停车卡绑定
        public static final String PARKCARD_BIND = "79902642";
        //停车卡解绑
        public static final String PARKCARD_UNBIND = "79902643";

        //查询实名认证状态
        public static final String QUERY_ID_CERTIFICATION_STATE = "79902601";

        /**
         * 交易订单信息查询接口(渠道端)
         */
        public static final String GET_ORDER_DETAIL = "11000029";
        /**
         * 二次支付-订单查询接口
         */
        public static final String SECOND_ORDER = "69901310";
        /**
         * 二次支付-业务渠道查询接口
         */
        public static final String SECOND_BIZ_CHANNEL = "19902561";
        /**
         * 三方渠道-查询可支持的支付渠道信息(二次支付)
         */
        public static final String DYNAMIC_NOCARD_PAY_PREPARE = "29901561";
        /**
         * 三方渠道-查询可支持的支付渠道信息(收单)
         */
        public static final String THIRD_BIZ_PAY_PREPARE = "29902561";
        /**
         * 三方渠道-二次支付-发码接口
         */
        public static final String DYNAMIC_NOCARD_PAY_GET_SMS = "19903302";


        /**
         * 三方渠道-二次支付-确认支付接口
         */
        public static final String DYNAMIC_NOCARD_PAY_CHANNEL = "19901561";
        /**
         * 三方渠道-二次支付-提交订单接口
         */
        public static final String SECOND_PAY = "21000310";

        /**
         * 三方渠道-收单-交易查询接口
         */
        public static final String DYNAMIC_NOCARD_PAY = "21000564";
        /**
         * 三方渠道-收单-提交订单
         */
        public static final String THIRD_BIZ_PAY_ORDER = "61000564";


        /**
         * Has the same value as DYNAMIC_NOCARD_PAY above, so a response's message type cannot show
         * which of the two names the request used.
         */
        public static final String THIRD_DYNAMIC_QUICK_PAY = "21000564";


        /**
         * 信用卡还款提醒设置
         */
        public static final String SETTING_REPAY_WARING = "79901310";


        /**
         * 获取交通卡绑卡的卡号列表
         */
        public static final String GET_SUPPORT_CARD = "79901188";

        /**
         * 获取用户信息（包括oid）
         */
        public static final String GET_USER_INFO = "11000377";

        /**
         * 快捷找商户列表
         */
        public static final String MARKET_DISCOUNT = "79908194";


        /**
         * 身份证识别
         */
        public static final String IDCARD_RECOGNISE = "79901601";
        /**
         * 身份证识别结果查询
         */
        public static final String IDCARD_RECOGNISE_STATE_QUERY = "79902601";

        /**
         * 获取卡bin
         */
        public static final String GET_CARD_BIN = "79902194";
        /**
         * 验证短信验证码
         */
        public static final String VERIFY_SMS_CODE = "71000021";
        /**
         * 客户端校验令牌
         */
        public static final String CARD_VERIFY_TOKEN = "79901647";

        //<!--停车卡，参数列表 -->
        public static final String PARKCARD_ALL_PARKS = "runhe_garden_card.params_list";

        //<!--停车卡，在线充值支持  -->
        public static final String PARKCARD_ONLINE_SUPPORT = "runhe_garden_card.query_balance_v2";

        //<!-- 停车卡，交易明细-->
        public static final String PARKCARD_TRADE_DETAILS = "runhe_garden_card.query_consumer_details_v2";

        //<!--停车卡，遗失挂失-->
        public static final String PARKCARD_REPORT_LOSS = "runhe_garden_card.reprotTheLoss";

        //<!--停车卡，解除遗失-->
        public static final String PARKCARD_CANCLE_REPORT_LOSS = "runhe_garden_card.liftLoss";

        //<!--停车卡，停车卡快捷功能-->
        public static final String PARKCARD_CONFIG_FUNCTION = "runhe_garden_card.query_configfunction";

        /**
         * Has the same value as NORMAL_NOCARD_PAY_GET_SMS on the next line; both names yield one
         * code.
         */
        public static final String QUICK_PAY_DEBIT_CARD = "71000059";

        /**
         * Because it shares its value with QUICK_PAY_DEBIT_CARD, a change here must be matched
         * there or the two names will diverge.
         */
        public static final String NORMAL_NOCARD_PAY_GET_SMS = "71000059";
        /**
         * Has a different value from CARD_TRACK_INFO_FOR_GET_CARD_DETAIL, so the two card detail
         * lookups are separate codes.
         */
        public static final String NOCARD_PAY_GET_CARD_DETAIL = "79902188";


        //明码
        public static final String CARD_TRACK_INFO_FOR_GET_CARD_DETAIL = "71000018";
        /**
         * Nothing here fixes which ActionUri this code goes to; the request class that returns it
         * from getMsgType() also chooses its URI.
         */
        public static final String RESET_PAYPWD_SECURITY = "71000604";
        /**
         * Has a different value from REGISTER_VERIFY_TOKEN below, so the two registration codes
         * are not interchangeable.
         */
        public static final String REGISTER_VERIFY = "79903186";

        /**
         * 用户注册获取验证码接口
         */
        public static final String REGISTER_VERIFY_TOKEN = "71000072";
        /**
         * 验证证件号和姓名
         */
        public static final String VERIFY_CARD_AND_NAME = "11000031";
        /**
         * 验证卡號和姓名(新)
         */
        public static final String VERIFY_CARD_BIN_AND_NAME = "71000074";

        /**
         * UNBINDLING_BANKCARD and UNBIND_CARD carry different values, so unbinding a bank card and
         * unbinding the card types named beside UNBIND_CARD go through separate codes.
         */
        public static final String UNBINDLING_BANKCARD = "79902056";//解绑银行卡
        public static final String UNBIND_CARD = "79903056";//解绑金融一卡通或金融城市服务卡

        /**
         * 我的码
         */
        public static final String MYQRCODE_SIGNATURE = "71000032";

        /**
         * 绑定实名绑卡
         */
        public static final String QUERY_REAL_NAME_BIND_BANKCARD = "79904310";

        /**
         * 达量盈查询收益信息
         */
        public static final String QUERY_PROFIT_INFO = "71000619";
        /**
         * 达量盈查询绑定的卡号
         */
        public static final String DAILYMONEY_CHANGE_BIND_CARD = "71000616";
        /**
         * 达量盈数据加载
         */
        public static final String DAILYMONEY_LOADDATA = "71000617";

        /**
         * 查询限额
         */
        public static final String DAILY_MONEY_CASH_IN_TRADE_LIMIT = "71000618";

        /**
         * 达量盈转出接口
         */
        public static final String QUERY_CHANGE_OUT = "71000622";

        /**
         * 达量盈转入接口
         */
        public static final String QUERY_CHANGE_INTO = "71000621";

        /**
         * 查询收益率
         */
        public static final String QUERY_RETURN_RATE = "71000628";

        /**
         * 达量盈已绑定银行卡列表
         */
        public static final String DAILY_MONEY_BINDED_CARD_LIST = "71000629";
        /**
         * 发放收益
         */
        public static final String DAILY_MONEY_SEND_PROFIT_DATE = "71000623";
    }


    /**
     * 合作方渠道常量
     */
    public static final class AllianceActionCode {

        /**
         * Partner-channel code for the shop list. ActionUri.SHOP_GET_SHOPLIST maps the same name
         * to the forward URI that NormalAllianceRequest returns. The codes here are M plus five
         * digits and are not declared in numeric order, so search by value rather than by
         * position.
         */
        public static final String SHOP_GET_SHOPLIST = "M10001";
        /**
         * 关注商家
         */
        public static final String SHOP_ATTENTION_SHOP = "M10004";

        /**
         * 获取商家详情
         */
        public static final String SHOP_GET_SHOPDETAIL = "M10002";
        /**
         * 获取商家特权图片
         */
        public static final String SHOP_VIPCARD_PRIVILEGE_DETIAL = "M10003";
        /**
         * 获取会员卡信息
         */
        public static final String SHOP_GET_VIPCARD = "M10005";
        /**
         * 解绑会员卡
         */
        public static final String SHOP_REVOCATION_VIPCARD = "M10006";
        /**
         * 获取银行卡的特权图片
         */
        public static final String SHOP_BANKCARD_PRIVILEGE_DETIAL = "M10007";
        /**
         * 获取会员卡列表信息
         */
        public static final String SHOP_GET_VIPCARD_LIST = "M10008";
        /**
         * 会员卡详情
         */
        public static final String SHOP_VIPCARD_DETIAL = "M10009";
        /**
         * 获取拥有活动优惠的绑卡(银行卡)
         */
        public static final String SHOP_ENABLE_BANKCARD_WITH_THE_ACTIVITY = "M10010";
        /**
         * 更多商家
         */
        public static final String SHOP_RECOMMEND_SHOP = "M10011";
        /**
         * 摇一摇
         */
        public static final String SHOP_SHAKE_RECOMMEND_SHOP = "M10012";
        /**
         * 查询智能推荐商户
         */
        public static final String SHOP_RECOMMEND_SHOP_WITH_WISDOM = "M10013";
        /**
         * 获取订单流水
         */
        public static final String SHOP_GET_PRIVILEGE_BILL = "M10014";
        /**
         * 获取优惠券
         */
        public static final String SHOP_GET_COUPON = "M10021";
        /**
         * 取消会员核销优惠券
         */
        public static final String SHOP_CANCLE_COUPON = "M10022";
        /**
         * 会员核销优惠券
         */
        public static final String SHOP_BIND_COUPON = "M10023";
        /**
         * 登录核销优惠券(新会员，绑卡，核销优惠券)
         */
        public static final String SHOP_GET_COUPON_AND_BIND_CARD = "M10024";
        /**
         * 查询所有优惠券详细信息
         */
        public static final String SHOP_QUERY_ALL_COUPONS = "M10020";
        /**
         * 查询绑定商户银行卡
         */
        public static final String SHOP_QUERY_BINDEDBANCARD_WITH_COUPON = "M10019";
        /**
         * 查询指定优惠券的详细信息
         */
        public static final String SHOP_GET_COUPON_DETIAL = "M10018";
        /**
         * 查询指定商户优惠券详细信息
         */
        public static final String SHOP_GET_SHOP_COUPON_DETIAL = "M10017";
        /**
         * 查询附近所有商户优惠券信息
         */
        public static final String SHOP_GET_SHOPS_OF_EVEN = "M10016";

    }

    /**
     * Version tags; only V1 is defined.
     */
    public static final class ActionVersion {
        /**
         * A lower-case string, so comparisons against it are case-sensitive.
         */
        public static final String V1 = "v1";
    }

    /**
     * Endpoint paths. Most are relative with no leading slash, but MEDICATE_SETTLEMENT and
     * BIZ_MULTIMSGLIST_QUERY begin with a slash, and the two QR code prefixes and UPLOAD_FILE are
     * full URLs. Keep each value's form when editing, because adding or removing a leading slash
     * or a scheme changes the address built from it. User paths also use two prefixes, user/cp/
     * and cpuser/, so each must be copied as written.
     */
    public static final class ActionUri {

        /**
         * 协商密钥
         */
        public static final String SESSION_HANDSHAKE = "session/handshake";


        /**
         * 重置密码-查询状态并发送验证码
         */
        public static final String CPUSER_MOBILE_AUTHCODE_SEND = "user/cp/password/reset/bymobilenoandcertno/flowingly/1-querystatusandsendauthcode";

        /**
         * 我的二维码
         */
        public static final String PUBLIC_QRCODE_URL_PREFIX_PRD = "https://pay.example/web/barCode?";

        /**
         * Test counterpart of PUBLIC_QRCODE_URL_PREFIX_PRD; both end in "?", so query parameters
         * go straight after the prefix with no further separator.
         */
        public static final String PUBLIC_QRCODE_URL_PREFIX_TEST = "http://203.0.113.10/web/barCode?";


        /**
         * 上传文件
         */
        public static final String UPLOAD_FILE = "http://pay.example/upload-server/upload/uploadFile";

        /**
         * 获取用户信息
         */
        public static final String GET_USER_INFO = "user/cp/userinformation/query";

        /**
         * 查询用户联合登陆状态
         */
        public static final String WECHAT_BIND_STATUS = "multiuser/bindstatus";

        /**
         * 联合登陆
         */
        public static final String WECHAT_BIND_LOGIN = "multiuser/bindlogin";

        /**
         * 联合登陆绑定
         */
        public static final String WECHAT_BIND = "multiuser/bind";

        /**
         * 合作方渠道请求接口
         */
        public static final String INFORMATION_FORWARD = "forward";

        /**
         * 获取商家列表
         */
        public static final String SHOP_GET_SHOPLIST = INFORMATION_FORWARD;

        /**
         * 获取TOKEN
         */
        public static final String OP_GETTOKEN_FROMCP = "cpuser/token/get";

        /**
         * One of the two relative paths here that start with a slash.
         */
        public static final String MEDICATE_SETTLEMENT = "/adp-xmyb/bill-url";

        /**
         * 推送消息查询
         */
        public static final String BIZ_MSG_QUERY = "bizlist/msglist/query";

        /**
         * 业务列表查询
         */
        public static final String BIZ_BIZLIST_QUERY = "bizlist/bizlist/query/byareacontainsnational";


        /**
         * 推送消息列表------bybizcode
         */
        public static final String BIZ_MSGLIST_QUERY = "bizlist/msglist/query/bybizcode";

        /**
         * 群消息查询
         */
        public static final String BIZ_MULTIMSGLIST_QUERY = "/bizlist/msgplanlist/query/bybizcode";

        /**
         * Each login kind has its own path, separate from CPUSER_LOGIN, CP_LOGIN_MOBILE_AUTHCODE,
         * CPUSER_LOGIN_AUTO and CPUSER_WXCHAT_TOKEN_LOGIN below.
         */
        public static final String SMSMK_LOGIN = "user/xmsmk/login";


        /**
         * 绑定手机号码--初始化
         */
        public static final String BIND_MOBILE_CERTAIN = "user/cp/mobile/initialize";
        /**
         * 获取绑定手机号短信验证码
         */
        public static final String GET_BIND_MOBILE_SMSCODE = "user/cp/mobile/initialize/authcode/send";

        /**
         * 初始化密码
         */
        public static final String CPUSER_INITIALIZE_PASSWORD = "user/cp/password/initialize";

        /**
         * 设置密保问题
         */
        public static final String SET_SECURITY_QUESTION = "user/cp/securityquestion/modify";

        /**
         * 密保查询
         */
        public static final String QUERY_SECURITY_QUESTION = "user/cp/securityquestion/query";


        /**
         * DefaultPayModeRequest also returns this path, so changing it changes where default pay
         * mode queries are sent.
         */
        public static final String DAILYMONEY_GETDATA = "mobile/generic/va";

        /**
         * 通用类接口
         */
        public static final String MOBILE_GENERIC_INFO = "mobile/generic/info";

        /**
         * 获取时间戳
         */
        public static final String GET_TIME_STAMP = "servertime/now";

        /**
         * 注册
         */
        public static final String CPUSER_REGISTER = "user/cp/register";

        /**
         * 注册发送验证码
         */
        public static final String CPUSER_REGISTER_AUTHCODE_SEND = "user/cp/register/authcode/send";


        /**
         * 获取头像
         */
        public static final String CPUSER_PORTRAIT_QUERY = "user/cp/portrait/query";

        /**
         * 重置密码
         */
        public static final String CPUSER_PASSWORD_RESET = "user/cp/password/reset";

        /**
         * 修改密码
         */
        public static final String CPUSER_PASSWORD_MODIFY = "cpuser/password/modify";

        /**
         * 用户密保问题获取
         */
        public static final String CPUSER_SECURITYQUESTION_QUERY = "cpuser/securityquestion/query";

        /**
         * 重置密码发送短信验证码
         */
        public static final String CPUSER_PASSWORD_RESET_AUTHCODE_SEND = "cpuser/password/reset/authcode/send";

        /**
         * 改变用户个人头像信息
         */
        public static final String CPUSER_PORTRAIT_MODIFY = "user/cp/portrait/modify";


        /**
         * 修改手机号码
         */
        public static final String CPUSER_MOBILE_MODIFY = "cpuser/mobile/modify";

        /**
         * 更换手机号码获取老手机短信验证码
         */
        public static final String CPUSER_MOBILE_AUTHCODE_SENDOLD = "cpuser/mobile/authcode/sendold";

        /**
         * 修改性别
         */
        public static final String CPUSER_GENDER_MODIFY = "user/cp/gender/modify";

        /**
         * 修改昵称
         */
        public static final String CPUSER_NICKNAME_MODIFY = "user/cp/nickname/modify";

        /**
         * 更换手机号码获取新手机短信验证码
         */
        public static final String CPUSER_MOBILE_AUTHCODE_SENDNEW = "cpuser/mobile/authcode/sendnew";


        /**
         * 创建保存
         */
        public static final String DATA_STORAGE_SAVE = "mobile/storage/save";
        /**
         * 获取
         */
        public static final String DATA_STORAGE_QUERY = "mobile/storage/query";
        /**
         * 删除
         */
        public static final String DATA_STORAGE_DELETE = "mobile/storage/delete";
        /**
         * 渠道交换信息
         */
        public static final String MOBILE_GENERIC_BIZRELAY = "mobile/generic/bizrelay";
        /**
         * 通用支付
         */
        public static final String MOBILE_GENERIC_PAY = "mobile/generic/pay";
        /**
         * 通用订单信息
         */
        public static final String MOBILE_GENERIC_ORDER = "mobile/generic/order";
        /**
         * 通用查询
         */
        public static final String MOBILE_GENERIC_QUERY = "mobile/generic/query";
        /**
         * 通用通知
         */
        public static final String MOBILE_GENERIC_NOTIFY = "mobile/generic/notify";
        /**
         * 查询券列表
         */
        public static final String MOBILE_GENERIC_COUPON = "mobile/generic/coupon";


        /**
         * 重置密码-验证手机号
         */
        public static final String CPUSER_MOBILE_VERIFY_AUTHCODE = "user/cp/password/reset/bymobilenoandcertno/flowingly/2-verifymobileno";

        /**
         * 重置密码-验证证件号
         */
        public static final String CPUSER_MOBILE_VERIFY_CERTNO = "user/cp/password/reset/bymobilenoandcertno/flowingly/3-verifycertno";

        /**
         * 重置密码-设置新密码
         */
        public static final String CPUSER_MOBILE_RESET_PASSWORD = "user/cp/password/reset/bymobilenoandcertno/flowingly/4-resetpassword";


        /**
         * 登录
         */
        public static final String CPUSER_LOGIN = "user/cp/login";

        /**
         * 通过短信验证登录接口---确认验证码
         */
        public static final String CP_LOGIN_MOBILE_AUTHCODE = "user/cp/login/bymobileauthcode";
        /**
         * 通过短信验证登录接口---重发验证码
         */
        public static final String CP_LOGIN_MOBILE_AUTHCODE_SEND = "user/cp/login/bymobileauthcode/authcode/send";

        /**
         * 自动登录
         */
        public static final String CPUSER_LOGIN_AUTO = "user/cp/autologin";

        /**
         * 微信token登录
         */
        public static final String CPUSER_WXCHAT_TOKEN_LOGIN = "user/wechat/tokenlogin";
    }
}
