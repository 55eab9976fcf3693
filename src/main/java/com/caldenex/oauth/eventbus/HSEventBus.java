package com.caldenex.oauth.eventbus;

import com.caldenex.common.event.Event;
import com.caldenex.common.event.EventBus;
import com.caldenex.common.event.EventSubscriber;

/**
 * Both sides of the refresh event must use the same type string, "refreshWebView", or subscribers
 * never receive it.
 */
public class HSEventBus {

    /**
     * 通知刷新WebView页面
     */
    public static void notifyRefreshWebView() {
        // Posts with null data, so subscribers must not read a payload.
        postEvent("refreshWebView", null);
    }

    /**
     * 注册刷新web页面事件.
     *
     * @param subscriber 注册者
     * @param tag        标签
     */
    public static void registerRefreshWebViewListener(EventSubscriber subscriber, Object tag) {
        registerEvent("refreshWebView", subscriber, tag);
    }


    /**
     * 发布事件.
     *
     * @param type 事件类型.
     * @param data 事件数据.
     */
    public static void postEvent(String type, Object data) {
        EventBus.getInstance().post(new Event(type, data));
    }

    /**
     * 注册监听.
     *
     * @param type
     * @param subscriber
     * @param tag
     */
    public static void registerEvent(String type, EventSubscriber subscriber, Object tag) {
        // The tag is passed through unchanged to the shared EventBus instance.
        EventBus.getInstance().register(type, subscriber, tag);
    }
}
