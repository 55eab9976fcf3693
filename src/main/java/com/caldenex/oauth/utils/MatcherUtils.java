/*
 * Static regex checks for digit-only text, eleven-digit mobile numbers with fixed prefixes,
 * URL-like strings and passwords; String.matches and Matcher.matches both require the whole string
 * to match.
 */
package com.caldenex.oauth.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class MatcherUtils {

    private MatcherUtils() {
    }

    public static boolean isAllNumber(String str) {
        final String regex = "^\\d+$";
        return str.matches(regex);
    }

    public static boolean isMobile(String str) {
        // A three-digit prefix plus eight digits: 13812345678 matches, while 14612345678 fails
        // because after 14 only 5 or 7 is allowed.
        String regex = "(13[0-9]|14[57]|15[012356789]|17[0123456789]|18[0123456789])\\d{8}";//手机号
        return str.matches(regex);
    }

    public static boolean isUrl(String str) throws PatternSyntaxException {
        String regex = "[a-zA-Z]+://[^\\s]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static boolean passwordMatch(String str) {
        // Six to fifteen ASCII letters or digits; any symbol or space fails.
        final String regex = "^[A-Za-z0-9]{6,15}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(str);
        return m.matches();
    }
}
