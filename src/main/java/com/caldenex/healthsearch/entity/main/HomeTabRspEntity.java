/*
 * Holds the home tab list: the envelope's data is a list of DataBean, each an id and a
 * category_name taken from the answer.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Home feed tabs: id (numeric text) and category name. */
public class HomeTabRspEntity extends BaseResponseEntity<List<HomeTabRspEntity.DataBean>> {
    public static class DataBean {
        private String id;
        private String category_name;

        public String getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
