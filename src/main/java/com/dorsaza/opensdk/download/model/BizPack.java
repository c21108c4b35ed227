package com.dorsaza.opensdk.download.model;

/**
 * 业务包。type 为 "web" 时直接打开 url；为 "h5" 时下载 zip（downloadUrl/signUrl），校验解压后打开包内的 url（入口页，默认 index.html）。
 */
public class BizPack extends BasePack {
    public static final String TYPE_WEB = "web";
    public static final String TYPE_H5 = "h5";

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
}
