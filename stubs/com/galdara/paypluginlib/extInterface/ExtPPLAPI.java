// Stand-in for the maker's unpublished pay plug-in library (paypluginlib): holds the host's pay
// result callback.
package com.galdara.paypluginlib.extInterface;

public class ExtPPLAPI {

    private static PayResultRecall payResultRecall;

    private ExtPPLAPI() {
    }

    public static PayResultRecall getPayResultRecall() {
        return payResultRecall;
    }

    public static void setPayResultRecall(PayResultRecall recall) {
        payResultRecall = recall;
    }
}
