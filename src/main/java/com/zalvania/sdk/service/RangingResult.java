/*
 * Exposes a region and its beacon list as final public fields.
 */
package com.zalvania.sdk.service;

import com.zalvania.sdk.BRTRegion;
import com.zalvania.sdk.ZalvaNia;

import java.util.Collections;
import java.util.List;

/**
 * 一个扫描周期内某区域的信标
 */
public class RangingResult {
    public final BRTRegion region;
    public final List<ZalvaNia> beacons;

    public RangingResult(BRTRegion region, List<ZalvaNia> beacons) {
        this.region = region;
        // Wraps without copying: beacons cannot be modified through this field, yet later changes
        // to the caller's list still show, and a null list throws NullPointerException.
        this.beacons = Collections.unmodifiableList(beacons);
    }
}
