/*
 * Holds the user a successful register returns, read from the data part of the answer by
 * BaseResponseEntity. It has six String getters and no setters, so its values come only from
 * parsing the answer, which matches them to the JSON keys by field name. Renaming a field
 * therefore drops that value from the parsed result.
 */
package com.caldenex.oauth.model.entity;

import com.caldenex.network.response.BaseResponseEntity;

/** Answer of register: the new user. */
public class RegisterEntity extends BaseResponseEntity<RegisterEntity.DataEntity> {

    public static class DataEntity {
        /**
         * All six fields stay null when the answer omits their keys; callers must allow for that,
         * for example a register answer without photo.
         */
        private String id;
        private String username;
        private String photo;
        private String nickname;
        private String userphone;
        private String token;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserphone() {
            return userphone;
        }

        public String getToken() {
            return token;
        }
    }
}
