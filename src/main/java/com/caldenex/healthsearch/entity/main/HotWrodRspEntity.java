/*
 * Response entity whose data payload, typed through BaseResponseEntity's generic parameter, is a
 * list of DataBean entries, each holding an item string and an int pv.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

public class HotWrodRspEntity extends BaseResponseEntity<List<HotWrodRspEntity.DataBean>>{
    public static class DataBean {
        private String item;
        private int pv;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }
    }

}
