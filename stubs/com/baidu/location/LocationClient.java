// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the location client. start
// answers once, on the main thread, with the platform LocationManager's last known position (GPS first, then
// network, then passive); with none (or no permission) the result type is TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastKnown();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers a listener. */
    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Sets the options. */
    public void setLocOption(LocationClientOption option) {
    }

    /** Starts: one location is reported. */
    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    /** Stops: a location not yet reported is dropped. */
    public void stop() {
        handler.removeCallbacks(report);
    }

    private BDLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : PROVIDERS) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null) {
                        int type = LocationManager.GPS_PROVIDER.equals(provider)
                                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                        return new BDLocation(type, l.getLatitude(), l.getLongitude());
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
    }
}
