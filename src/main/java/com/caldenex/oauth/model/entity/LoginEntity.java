package com.caldenex.oauth.model.entity;

import com.caldenex.network.response.BaseResponseEntity;

/** Answer of the password and SMS-code logins. */
public class LoginEntity extends BaseResponseEntity<LoginEntity.DataEntity> {
    /** The user fields, named as in the answer JSON. */
    public static class DataEntity {
        private String userid;
        private String username;
        private String token;
        private String photo;
        private String nickname;
        private String userphone;
        private String sex;
        private String age;
        private String birthday;
        private String auth_phone_status;
        private String points;
        private String type;
        private String qz_login_time;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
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

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAuth_phone_status() {
            return auth_phone_status;
        }

        public String getPoints() {
            return points;
        }

        public String getType() {
            return type;
        }

        public String getQz_login_time() {
            return qz_login_time;
        }
    }
}
