/*
 * Response envelope for the circles the user has joined: the shared code, msg and data shape, with
 * data a list of DataBean rows.
 */
package com.caldenex.healthsearch.entity.my;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Circles the user joined. */
public class CaredCircleRspEntity extends BaseResponseEntity<List<CaredCircleRspEntity.DataBean>> {
    /**
     * One joined circle. The fields have getters but no setters or constructor, so callers can
     * only read them, and any field left unfilled reads as null.
     */
    public static class DataBean {
        private String icon_url;
        private String circle_name;
        private String circle_desc;
        /** Thread count as text. */
        private String threads;
        private String url;

        public String getIcon_url() {
            return icon_url;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public String getCircle_desc() {
            return circle_desc;
        }

        public String getThreads() {
            return threads;
        }

        public String getUrl() {
            return url;
        }
    }
}
