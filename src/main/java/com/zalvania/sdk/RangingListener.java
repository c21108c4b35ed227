/*
 * Called by ZalvaNiaManager once per ranged region each cycle, even when nothing matched.
 */
package com.zalvania.sdk;

import com.zalvania.sdk.service.RangingResult;

/**
 * 每个扫描周期结束时，在主线程给出区域内发现的信标
 */
public interface RangingListener {
    void onBeaconsDiscovered(RangingResult rangingResult);
}
