/*
 * Wraps each backend endpoint in a static method that builds a GET request through params() and
 * get() and queues it on RequestManager. Each request carries os=android plus the method's own
 * pairs, the class its answer is parsed into, and a tag. Most methods pass the caller's
 * DataResponseCallback straight through. getHotWord instead adapts the answer to an Rx
 * ResponseObserver and checks the parsed type itself.
 */
package com.caldenex.healthsearch.appcommon.network;

import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataRequest;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.entity.main.HomeFeedRspEntity;
import com.caldenex.healthsearch.entity.main.HomeTabRspEntity;
import com.caldenex.healthsearch.entity.main.HotWrodRspEntity;
import com.caldenex.healthsearch.entity.main.SearchAssociationRspEntity;
import com.caldenex.healthsearch.entity.my.CaredCircleRspEntity;
import com.caldenex.healthsearch.entity.my.HealthAccountRspEntity;
import com.caldenex.healthsearch.entity.my.RecommendCircleRspEntity;
import com.caldenex.rx.observer.ResponseObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** The health-search app's requests (home, search, circles, followed accounts); answers arrive on the main thread. */
public final class ServiceProvider {

    public static final String BASE_URL = "http://api.search.example";

    private ServiceProvider() {
    }

    /**
     * Reads keyValues as key, value pairs, and the loop drops a trailing key that has no value.
     * For example, params("a", "1", "b") gives {os=android, a=1}. A later duplicate key overwrites
     * an earlier one, and a pair with the key "os" replaces the default.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void get(String path, Map<String, String> params, DataResponseCallback callback, Type type,
                            Object tag) {
        // Every request uses GET on BASE_URL. type names the class the answer is expected to parse
        // into, which getHotWord checks with instanceof.
        RequestManager.addRequest(new DataRequest.Builder(DataRequest.Method.GET, BASE_URL, callback)
                .path(path).params(params).type(type).tag(tag).build());
    }

    /** Hot search words, most searched first. */
    @SuppressWarnings("unchecked")
    public static void getHotWord(int count, final ResponseObserver observer) {
        get("/search/hotword", params("count", String.valueOf(count)), new DataResponseCallback() {
            @Override
            public void onResponse(BaseData baseData) {
                // Anything other than a parsed HotWrodRspEntity, including null data, becomes
                // onError with an IOException whose message joins the code and msg. For example,
                // code 500 and msg "busy" give "500 busy".
                if (baseData.getData() instanceof HotWrodRspEntity) {
                    observer.onNext(baseData.getData());
                    // onCompleted follows the single onNext, so the observer sees a finished
                    // one-value stream.
                    observer.onCompleted();
                } else {
                    observer.onError(new IOException(baseData.getCode() + " " + baseData.getMsg()));
                }
            }
        }, HotWrodRspEntity.class, null);
    }

    /** Suggestions for the typed text. */
    public static void getAssociation(String keyword, DataResponseCallback callback, String tag) {
        get("/search/association", params("keyword", keyword), callback, SearchAssociationRspEntity.class, tag);
    }

    /** Feed of one category: type "2" = newest page, "1" = the page older than time (intime seconds). */
    public static void getFeedData(String type, int count, String time, String cat, DataResponseCallback callback,
                                   String tag) {
        get("/home/feed", params("type", type, "count", String.valueOf(count), "time", time, "cat", cat),
                callback, HomeFeedRspEntity.class, tag);
    }

    /**
     * params() with no arguments sends only os=android.
     */
    public static void getHomeTab(DataResponseCallback callback, String tag) {
        get("/home/tabs", params(), callback, HomeTabRspEntity.class, tag);
    }

    /**
     * Takes the same uid parameter as getCaredCircle; the two differ only in path and answer type.
     */
    public static void getRecommendCircle(String uid, DataResponseCallback callback, Object tag) {
        get("/circle/recommend", params("uid", uid), callback, RecommendCircleRspEntity.class, tag);
    }

    public static void getCaredCircle(String uid, DataResponseCallback callback, Object tag) {
        get("/circle/cared", params("uid", uid), callback, CaredCircleRspEntity.class, tag);
    }

    /**
     * Joining is sent as a GET like the reads, and its answer is parsed as plain BaseData with no
     * entity of its own.
     */
    public static void joinCircle(String uid, String circleId, DataResponseCallback callback, Object tag) {
        get("/circle/join", params("uid", uid, "circle_id", circleId), callback, BaseData.class, tag);
    }

    /** Health accounts the user follows. */
    public static void getFollowedHealthAccount(String uid, DataResponseCallback callback, Object tag) {
        get("/follow/accounts", params("uid", uid), callback, HealthAccountRspEntity.class, tag);
    }
}
