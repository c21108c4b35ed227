package com.chinaums.yesrunnerPlugin.model;

/**
 * The envelope of every plug-in reply: response_code "00" means the call went through, and then
 * data holds the business reply as a JSON text; otherwise response_msg says why.
 */
public class HttpResultBean {
    private String response_code;
    private String response_msg;
    private String data;

    public boolean isSuccessful() {
        return "00".equals(response_code);
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
