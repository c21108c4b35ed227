package com.chinaums.yesrunnerPlugin.model;

/**
 * A banner as PS02 lists it: the image URL and the page it opens.
 */
public class BinnerBean {
    private String url;
    private String clickpage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClickpage() {
        return clickpage;
    }

    public void setClickpage(String clickpage) {
        this.clickpage = clickpage;
    }
}
