package com.caldenex.component.datarequest.util;

import com.caldenex.component.datarequest.utils.Md5Utils;

/** Request signature: MD5 hex of the sorted "k=v&..." string with the secret appended. */
public final class SignHelper {

    private SignHelper() {
    }

    public static String sign(String source) {
        return Md5Utils.md5(source);
    }
}
