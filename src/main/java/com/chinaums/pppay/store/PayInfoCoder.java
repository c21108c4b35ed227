package com.chinaums.pppay.store;

/**
 * The NFC pay data under the name the card service uses; see com.chinaums.pppay.storage.PayInfoCoder.
 */
public class PayInfoCoder extends com.chinaums.pppay.storage.PayInfoCoder {
    private PayInfoCoder() {
    }
}
