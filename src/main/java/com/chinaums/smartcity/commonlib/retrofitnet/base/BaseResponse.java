package com.chinaums.smartcity.commonlib.retrofitnet.base;

/**
 * 网关应答基类
 */
public class BaseResponse extends BasicResponse {
}
