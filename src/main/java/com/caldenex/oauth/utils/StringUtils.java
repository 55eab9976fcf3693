package com.caldenex.oauth.utils;

public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The password rule of the account screens: 6 to 15 letters or digits.
     */
    public static boolean passwordIsOk(String password) {
        return MatcherUtils.passwordMatch(password);
    }
}
