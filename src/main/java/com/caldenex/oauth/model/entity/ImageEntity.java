package com.caldenex.oauth.model.entity;

import com.caldenex.network.response.BaseResponseEntity;

/** Answer of the avatar upload: the URL the image is served at. */
public class ImageEntity extends BaseResponseEntity<ImageEntity.DataEntity> {

    public static class DataEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
