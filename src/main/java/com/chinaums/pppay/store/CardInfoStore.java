package com.chinaums.pppay.store;

/**
 * The plug-in's stored card data under the name some pages use; the store is com.chinaums.pppay.storage.CardInfoStore.
 */
public class CardInfoStore extends com.chinaums.pppay.storage.CardInfoStore {
    private CardInfoStore() {
    }
}
