/*
 * Streams a file through MessageDigest MD5 and formats the 16-byte result as 32 lower-case hex
 * digits.
 */
package com.caldenex.oauth.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's bytes as 32 lower-case hex digits (compared with the server's
 * app_secret_key).
 */
public final class MD5FileUtil {

    private MD5FileUtil() {
    }

    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the missing-algorithm case in IOException leaves callers only one checked
            // exception to handle.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the first n bytes count, because the last read usually fills the buffer
                // only partly.
                digest.update(buffer, 0, n);
            }
        } finally {
            // Closed in finally, so a read error does not leak the stream.
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff makes byte -1 print as "ff" instead of a sign-extended value, and
            // %02x pads 0x0a to "0a", keeping two digits per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
