/*
 * Serializable snapshot of the signed-in user, filled either field by field through setters or all
 * at once from a login answer by SetDataMode. Every value is stored as text, with no parsing or
 * checks, so callers must convert age or birthday themselves.
 */
package com.caldenex.oauth.model;

import com.caldenex.oauth.model.entity.LoginEntity;

import java.io.Serializable;

/**
 * The signed-in user, kept in a file by UserInfoCenter. sex "0" male / "1" female, age numeric
 * text, birthday "y-M-d", auth_phone_status "1" = phone bound.
 */
public class LoginModel implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes files written before the change
     * fail to read back.
     */
    private static final long serialVersionUID = 1L;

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
    /**
     * points, type and qz_login_time have getters but no setters, so only SetDataMode can change
     * them.
     */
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

    /**
     * Single-field setters exist for ten of the thirteen fields; each replaces just that value and
     * leaves the rest as they were.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAuth_phone_status(String auth_phone_status) {
        this.auth_phone_status = auth_phone_status;
    }

    /** Copies the user fields of a login answer. */
    public void SetDataMode(LoginEntity.DataEntity data) {
        userid = data.getUserid();
        username = data.getUsername();
        token = data.getToken();
        photo = data.getPhoto();
        nickname = data.getNickname();
        userphone = data.getUserphone();
        sex = data.getSex();
        age = data.getAge();
        birthday = data.getBirthday();
        auth_phone_status = data.getAuth_phone_status();
        points = data.getPoints();
        type = data.getType();
        qz_login_time = data.getQz_login_time();
    }
}
