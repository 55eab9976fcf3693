/*
 * Maps a list of doctor-answered items. Each DataBean has a type, title, time text, images, a
 * search path and a nested doctor with a name, photo and page link, all filled only by parsing.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Doctor-answer list items (type 0/1/3 like the feed). */
public class MainListRspEntity extends BaseResponseEntity<List<MainListRspEntity.DataBean>> {
    public static class DataBean {
        /**
         * An absent type leaves 0, the text-only layout.
         */
        private int type;
        private String title;
        private String addtime;
        /**
         * This list is named imgs here but image in the feed entity, so the two answers cannot
         * share one parsed type.
         */
        private List<String> imgs;
        /** Search path starting with "/" and carrying a query. */
        private String so_url;
        private DoctorBean doctor;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getSo_url() {
            return so_url;
        }

        public DoctorBean getDoctor() {
            return doctor;
        }

        public static class DoctorBean {
            private String name;
            private String photo_c;
            private String wap_url;

            public String getName() {
                return name;
            }

            public String getPhoto_c() {
                return photo_c;
            }

            public String getWap_url() {
                return wap_url;
            }
        }
    }
}
