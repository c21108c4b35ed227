package com.chinaums.pppay.store;

/**
 * The NFC pay data under the name the card service uses; see com.chinaums.pppay.storage.PayDefaults.
 */
public class PayDefaults extends com.chinaums.pppay.storage.PayDefaults {
    private PayDefaults() {
    }
}
