package com.dorsaza.opensdk.download.model;

/**
 * 业务包。type 为 "web" 时直接打开 url；为 "h5" 时下载 zip（downloadUrl/signUrl），校验解压后打开包内的 url（入口页，默认 index.html）；
 * 为 "native" 时是应用自己的界面，按业务编码打开（见 PackOpenHelper）。
 * params 是业务列表给的 JSON 文本，其中 permission 为打开前的门槛（"0" 无，"1" 登录，"2" 实名，"3" 银行卡认证；缺省为 "1"）。
 */
public class BizPack extends BasePack {
    public static final String TYPE_WEB = "web";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_NATIVE = "native";

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 需要下载的离线包
     */
    public boolean isH5Pack() {
        return TYPE_H5.equalsIgnoreCase(type);
    }

    /**
     * 应用自己的界面
     */
    public boolean isNativePack() {
        return TYPE_NATIVE.equalsIgnoreCase(type);
    }

    /**
     * 一份副本（打开时改参数、地址用，不动业务列表里的那份）
     */
    public BizPack copy() {
        BizPack p = new BizPack();
        p.setCode(getCode());
        p.setName(getName());
        p.setVersion(getVersion());
        p.setDownloadUrl(getDownloadUrl());
        p.setSignUrl(getSignUrl());
        p.setParams(getParams());
        p.type = type;
        p.url = url;
        return p;
    }
}
