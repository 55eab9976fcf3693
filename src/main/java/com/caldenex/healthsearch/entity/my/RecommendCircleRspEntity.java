/*
 * Response envelope for circles suggested to the user, in the shared code, msg and data shape,
 * with data a list of DataBean rows that callers can only read.
 */
package com.caldenex.healthsearch.entity.my;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Circles recommended to the user (not joined yet). */
public class RecommendCircleRspEntity extends BaseResponseEntity<List<RecommendCircleRspEntity.DataBean>> {
    public static class DataBean {
        /**
         * Unlike the joined-circle rows, each suggestion carries an id and no thread count; the id
         * stays text and is never parsed here.
         */
        private String id;
        private String icon_url;
        private String circle_name;
        private String circle_desc;
        private String url;

        public String getId() {
            return id;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public String getCircle_desc() {
            return circle_desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
