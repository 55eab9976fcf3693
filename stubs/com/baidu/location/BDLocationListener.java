// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): the location listener.
package com.baidu.location;

public interface BDLocationListener {

    /** Receives a location. */
    void onReceiveLocation(BDLocation location);
}
