package com.caldenex.oauth.model.entity;

/** Answer of register: the new user. */
public class RegisterEntity {

    private int code;
    private String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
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
