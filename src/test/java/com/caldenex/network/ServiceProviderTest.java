/*
 * Exercises the app's network ServiceProvider and HttpClient against a local BackendServer. The
 * server is started once for the class on a free port, and its URL is published through the
 * HostConfig system property so that requests reach it. Each test sends a request whose callback
 * stores the result in an AtomicReference. It then calls await, which pumps Robolectric's main
 * looper until a value appears. The tests cover a parsed success delivered on the main thread, a
 * server error answer, a connection failure, cancellation by tag, and how a click-statistics value
 * is placed in the query.
 */
package com.caldenex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.main.ClickStatisticsResult;
import com.caldenex.healthsearch.entity.main.HomeTabRspEntity;
import com.caldenex.http.HttpClient;
import com.caldenex.http.callback.HttpSubscriber;
import com.caldenex.standin.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {

    /**
     * Shared by every test in the class. A test that changes the host property must put
     * server.url() back, or later tests lose their connection.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the server bind any free port, so url() is the only way to learn the
        // address.
        server = BackendServer.start(0);
        // Set before any request runs, so every request made by these tests goes to this server.
        System.setProperty(HostConfig.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    /**
     * Polls at most 1000 times, sleeping 10 ms each time, so it gives up after roughly ten
     * seconds. On timeout it returns null, and the caller then fails on an assertion or a
     * NullPointerException instead of hanging.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            // Work posted to the main looper only runs when the test thread idles it, so without
            // this a main-thread callback would never fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * The callback records the thread before the data. Because await only watches ref, the thread
     * is already set by the time a caller sees a non-null result.
     */
    private static DataResponseCallback into(final AtomicReference<BaseData> ref, final AtomicReference<Thread> thread) {
        return new DataResponseCallback() {
            @Override
            public void onResponse(BaseData baseData) {
                thread.set(Thread.currentThread());
                ref.set(baseData);
            }
        };
    }

    @Test
    public void homeTabsArriveParsedOnMainThread() throws Exception {
        AtomicReference<BaseData> ref = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // "flag" is the request's tag. Only the cancellation test depends on the tag value.
        ServiceProvider.getHomeTab(into(ref, thread), "flag");
        BaseData data = await(ref);
        assertEquals(10000, data.getCode());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        HomeTabRspEntity tabs = (HomeTabRspEntity) data.getData();
        assertEquals("推荐", tabs.getData().get(0).getCategory_name());
    }

    @Test
    public void errorAnswerAndNetworkFailureArriveAsBaseData() throws Exception {
        AtomicReference<BaseData> ref = new AtomicReference<>();
        // The empty first argument makes the server answer with code 20001 and a message. The
        // callback still receives this as a BaseData rather than as a failure.
        ServiceProvider.joinCircle("", "11", into(ref, new AtomicReference<Thread>()), "flag");
        assertEquals(20001, await(ref).getCode());
        assertEquals("请先登录", ref.get().getMsg());

        // A server that is started and then stopped at once leaves a URL with no listener, so the
        // next request fails to connect.
        BackendServer closed = BackendServer.start(0);
        closed.stop();
        System.setProperty(HostConfig.PROPERTY, closed.url());
        try {
            // Cleared so that await waits for the new answer instead of returning the earlier
            // error at once.
            ref.set(null);
            ServiceProvider.getHomeTab(into(ref, new AtomicReference<Thread>()), "flag");
            assertEquals(-1, await(ref).getCode());
            assertEquals("network error", ref.get().getMsg());
        } finally {
            // Restored in finally so that a failed assertion cannot leave later tests pointed at
            // the closed port.
            System.setProperty(HostConfig.PROPERTY, server.url());
        }
    }

    @Test
    public void cancelledRequestGivesNoCallback() throws Exception {
        AtomicReference<BaseData> cancelled = new AtomicReference<>();
        AtomicReference<BaseData> other = new AtomicReference<>();
        ServiceProvider.getAssociation("感冒", into(cancelled, new AtomicReference<Thread>()), "SearchFragment");
        // Cancels only the requests tagged "SearchFragment"; the second request uses a different
        // tag and must still answer.
        RequestManager.cancelRequests("SearchFragment");
        ServiceProvider.getAssociation("感冒", into(other, new AtomicReference<Thread>()), "other");
        // The uncancelled request serves as a marker. The extra sleep and idle give a late
        // callback for the cancelled request time to arrive before the null check.
        await(other);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.get());
    }

    @Test
    public void clickStatisticIsSentOnceInTheUrlsOwnQuery() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // The URL already ends in an empty txt parameter, and the params map holds the same key.
        // server.clicks() must then contain exactly one entry, the JSON value, which shows the
        // value was sent once and not appended as a second txt.
        HttpClient.getInstance().request("http://feed.stats.example/click?txt=",
                Collections.singletonMap("txt", "{\"url\":\"http://m.search.example/a?b=1&c=2\"}"),
                ClickStatisticsResult.class, new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        result.set(o);
                    }
                });
        assertEquals(10000, ((ClickStatisticsResult) await(result)).getCode());
        assertEquals(Collections.singletonList("{\"url\":\"http://m.search.example/a?b=1&c=2\"}"), server.clicks());
    }
}
