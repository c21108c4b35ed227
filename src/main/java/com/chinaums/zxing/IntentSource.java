package com.chinaums.zxing;

/**
 * Where the scan request came from: another app's SCAN intent, a product search link, a zxing://
 * link, or the app itself.
 */
enum IntentSource {

    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE

}
