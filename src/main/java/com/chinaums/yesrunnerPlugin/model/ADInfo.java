package com.chinaums.yesrunnerPlugin.model;

/**
 * A banner shown by the home image carousel: image URL and the page a click opens.
 */
public class ADInfo {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
