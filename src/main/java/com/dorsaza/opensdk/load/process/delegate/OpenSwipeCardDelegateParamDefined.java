/*
 * Holds the track, KSN, card number and box fields the host reports after a card swipe, together
 * with an optional override of the result code.
 */
package com.dorsaza.opensdk.load.process.delegate;

/**
 * 刷卡代理的出参
 */
public class OpenSwipeCardDelegateParamDefined {

    public static class OpenSwipeCardResponse {
        /** 代理给出的结果码；Integer.MAX_VALUE 表示沿用 Activity 返回的结果码 */
        public int resultCode = Integer.MAX_VALUE;
        public String trackKsn;
        public String track2DataKsn;
        public String cardNumber;
        public String boxSid;
        public String track2;
    }
}
