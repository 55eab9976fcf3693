// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the location options. The
// stand-in client reads none of them: it reports the platform's last known position.
package com.baidu.location;

public class LocationClientOption {

    /** Location mode. */
    public enum LocationMode {
        Hight_Accuracy
    }

    /** Location mode. */
    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinate type, e.g. "gcj02". */
    public void setCoorType(String coorType) {
    }

    /** Scan span in ms; 0 = one location per start. */
    public void setScanSpan(int scanSpan) {
    }

    /** Needs address. */
    public void setIsNeedAddress(boolean on) {
    }

    /** Opens GPS. */
    public void setOpenGps(boolean on) {
    }

    /** Location notify. */
    public void setLocationNotify(boolean on) {
    }

    /** Needs location description. */
    public void setIsNeedLocationDescribe(boolean on) {
    }

    /** Needs POI list. */
    public void setIsNeedLocationPoiList(boolean on) {
    }

    /** Ignore cache exception. */
    public void SetIgnoreCacheException(boolean on) {
    }

    /** Ignore kill process. */
    public void setIgnoreKillProcess(boolean on) {
    }

    /** Enable simulated GPS. */
    public void setEnableSimulateGps(boolean on) {
    }
}
