package com.caldenex.oauth.model.entity;

/** Answer of the avatar upload: the URL the image is served at. */
public class ImageEntity {

    private int code;
    private String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
