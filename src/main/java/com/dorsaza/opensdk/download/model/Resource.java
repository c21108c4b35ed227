/*
 * Describes a downloadable zip and its signature file by code, name and version. All fields are
 * plain strings, so the class and its subclasses can be serialized and filled from parsed data.
 */
package com.dorsaza.opensdk.download.model;

import java.io.Serializable;

/**
 * 可下载的资源：一个 zip 包和它的签名文件（.sign）。下载后校验签名再解压。
 */
public class Resource implements Serializable {
    private String code;
    private String name;
    private String version;
    /** zip 包地址 */
    private String downloadUrl;
    /** 签名文件地址 */
    private String signUrl;

    /**
     * Leaves every field null, for callers that fill it in through the setters.
     */
    public Resource() {
    }

    /**
     * Version is not a parameter here, so it stays null until setVersion is called.
     */
    public Resource(String code, String name, String downloadUrl, String signUrl) {
        this.code = code;
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.signUrl = signUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so an icon with code "a1", name "n" and version "2" prints
        // as IconPack{a1, n, 2}.
        return getClass().getSimpleName() + "{" + code + ", " + name + ", " + version + "}";
    }
}
