/*
 * Callback that receives progress reports as a single int value.
 */
package com.chinaums.jnsmartcity.net;

public interface IProgressUpdate {
    void onProgressUpdate(int progress);
}
