/*
 * Sets up a Baidu LocationClient that sends its results to the listener passed to the constructor.
 * The constructor registers that listener and applies the options, and the caller then controls
 * location updates with start and stop.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位辅助类
 */
public class LocationHelper {
    public LocationClient locationClient = null;
    public BDLocationListener listener;

    public LocationHelper(Context context, BDLocationListener listener) {
        this.listener = listener;
        this.locationClient = new LocationClient(context);
        this.locationClient.registerLocationListener(listener);
        configure();
    }

    public void start(){
        locationClient.start();
    }

    public void stop(){
        locationClient.stop();
    }

    private void configure() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come back in the GCJ-02 system, not as raw WGS-84 GPS values, so any map
        // layer must use the same system.
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        // The address, a location description and a list of nearby POIs are requested along with
        // the coordinates.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }
}
