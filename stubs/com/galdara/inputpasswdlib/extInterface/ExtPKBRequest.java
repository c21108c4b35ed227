// Stand-in for the maker's unpublished pay-password keyboard library (inputpasswdlib): the request
// a caller fills in before opening the keyboard.
package com.galdara.inputpasswdlib.extInterface;

public class ExtPKBRequest {
    public String userName;
    public String accountNo;
    public String appid;
    public String timeStamp;
    public String saltVal;
    public String encrypt;
    public String sign;
}
