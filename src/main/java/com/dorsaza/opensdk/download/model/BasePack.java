/*
 * Adds the params JSON text to the code, name, version and download addresses that Resource
 * already holds.
 */
package com.dorsaza.opensdk.download.model;

/**
 * 业务列表中的一项。params 是打开时带给业务的 JSON 文本。
 */
public class BasePack extends Resource {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
