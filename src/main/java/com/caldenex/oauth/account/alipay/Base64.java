package com.caldenex.oauth.account.alipay;

/**
 * Base64 for SignUtils: keys in, signatures out (no line breaks).
 */
public final class Base64 {

    private Base64() {

    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
