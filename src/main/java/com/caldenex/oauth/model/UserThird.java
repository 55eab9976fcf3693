package com.caldenex.oauth.model;

import com.caldenex.network.response.BaseResponseEntity;
import com.caldenex.oauth.model.entity.LoginEntity;

/** Answer of a third-party login (parsed from the raw body). */
public class UserThird extends BaseResponseEntity<UserThird.DataEntity> {
    /** The user fields, the same as a password login's. */
    public static class DataEntity extends LoginEntity.DataEntity {
    }
}
