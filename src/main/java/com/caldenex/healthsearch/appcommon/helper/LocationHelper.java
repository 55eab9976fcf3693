package com.caldenex.healthsearch.appcommon.helper;

import android.content.Context;

import com.baidu.location.c_2;
import com.baidu.location.g_2;
import com.baidu.location.i;

/**
 * 百度定位辅助类
 */
public class LocationHelper {
    /**
     * Public fields: holders of this helper reach the client and listener directly.
     */
    public g_2 locationClient = null;
    public c_2 listener;

    /**
     * The listener is registered and configure() applied at construction, so the helper is ready
     * for start() once built.
     */
    public LocationHelper(Context context, c_2 listener) {
        this.listener = listener;
        this.locationClient = new g_2(context);
        this.locationClient.b(listener);
        configure();
    }

    public void start(){
        locationClient.h();
    }

    public void stop(){
        locationClient.i();
    }

    private void configure() {
        i option = new i();
        option.a(i.a_2.Hight_Accuracy);
        option.a("gcj02");
        option.a(0);
        option.a(true);
        option.b(true);
        option.c(true);
        option.e(true);
        option.f(true);
        option.i(false);
        option.h(false);
        option.j(false);
        locationClient.a(option);
    }
}
