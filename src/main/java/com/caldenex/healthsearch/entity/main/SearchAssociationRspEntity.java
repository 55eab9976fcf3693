/*
 * Holds the suggestions under data.items, each item carrying only its text; items is null when the
 * answer omits it.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Suggestions for the typed search text. */
public class SearchAssociationRspEntity extends BaseResponseEntity<SearchAssociationRspEntity.DataBean> {
    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
