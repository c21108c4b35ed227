// Stand-in for the Baidu LBS location SDK (com.baidu.location), a host service that cannot be had here.
// BDLocationListener: receives the results of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
