// Stand-in for the Baidu location SDK (obfuscated com.baidu.location.c_2 = the location listener).
package com.baidu.location;

public interface c_2 {

    /** Receives a location. */
    void a(BDLocation location);
}
