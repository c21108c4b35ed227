package com.chinaums.jnsmartcity.cons;

/**
 * activity跳转所用到的resultCode,requestCode
 */
public class ActivityRequestCons {

    /*************************** requestCode **************************/
    /**
     * 登录
     */
    public static final int REQUEST_CODE_LOGIN = 1;

    /**
     * 实名认证
     */
    public static final int REQUEST_CODE_REAL_NAME_CERTIFICATION = 2;

    /**
     * 进入扫码界面
     **/
    public static final int SCAN_QR_REQUEST = 1001;

    /**
     * 跳转到login，从网络请求捕获异常
     **/
    public static final int JUMP_TO_LOGIN_FROM_NET_CALL = 1002;

    /**
     * 聚合支付
     **/
    public static final int UNIFY_PAY_NEAR_FIELD = 1003;

    /***********************其它************************/

    /**
     * 调起系统扫描二维码
     */
    public static final int GET_SCAN_INFO = 999;
}
