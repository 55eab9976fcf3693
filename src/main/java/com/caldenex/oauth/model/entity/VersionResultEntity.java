/*
 * Carries the version check's answer data: the newest version's name, the URL of its APK, a
 * message, the MD5 of the APK and the upgrade flag. Fields are snake_case so they match the answer
 * keys.
 */
package com.caldenex.oauth.model.entity;

import com.caldenex.network.response.BaseResponseEntity;

/** Answer of the version check: newest version, its APK URL and MD5 (app_secret_key), is_upgrade "0"/"1". */
public class VersionResultEntity extends BaseResponseEntity<VersionResultEntity.DataEntity> {

    public static class DataEntity {
        private String url;
        private String version;
        private String msg;
        /**
         * Compared with MD5FileUtil.getFileMD5String of the downloaded APK, which gives 32
         * lower-case hex digits.
         */
        private String app_secret_key;
        /**
         * A String, not a boolean: compare it with "1" and "0".
         */
        private String is_upgrade;

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public String getMsg() {
            return msg;
        }

        public String getApp_secret_key() {
            return app_secret_key;
        }

        public String getIs_upgrade() {
            return is_upgrade;
        }
    }
}
