package com.caldenex.oauth.model.entity;

import com.caldenex.network.response.BaseResponseEntity;
import com.caldenex.oauth.model.LoginModel;

/** Answer of the password and SMS-code logins. */
public class LoginEntity extends BaseResponseEntity<LoginEntity.DataEntity> {
    /** The user fields, named as in the answer JSON: those the stored LoginModel keeps. */
    public static class DataEntity extends LoginModel {
    }
}
