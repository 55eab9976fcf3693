/*
 * Sends one click record to a statistics endpoint. upload serialises the bean to JSON, passes it
 * as the "txt" parameter through the shared HttpClient, and logs the code that comes back. Nothing
 * is returned to the caller, so the upload is fire-and-forget.
 */
package com.caldenex.healthsearch.moduel.main.clickstat;

import com.caldenex.http.HttpClient;
import com.caldenex.http.callback.HttpSubscriber;
import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.appcommon.helper.JsonUtil;
import com.caldenex.healthsearch.entity.ClickStatisticBean;
import com.caldenex.healthsearch.entity.main.ClickStatisticsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击统计<br/>
 *
 */
public class ClickStatistics {
    public static void upload(ClickStatisticBean clickStatisticBean) {
        // A null bean is logged and dropped, and no request is made.
        if (clickStatisticBean == null) {
            DebugLogger.log("clickStatisticBean is null");
            return;
        }
        String txtJson = JsonUtil.toJson(clickStatisticBean);
        Map<String, String> params = new HashMap<>();
        params.put("txt", txtJson);
        // The response is parsed into ClickStatisticsResult. Only onNext is overridden here, so
        // successful results are the only ones this code reacts to.
        HttpClient.getInstance().request("http://feed.stats.example/click?txt=", params, ClickStatisticsResult.class, new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((ClickStatisticsResult) o);
            }

            // A null result is ignored. Otherwise only its code is logged, and no other field is
            // read.
            public void handleResult(ClickStatisticsResult clickStatisticsResult) {
                if (clickStatisticsResult != null) {
                    DebugLogger.log("ClickStatisticService:" + clickStatisticsResult.getCode());
                }
            }
        });
    }
}
