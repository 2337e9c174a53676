/*
 * Hashes text into lower-case hex with the platform's MessageDigest, MD5 giving 32 hex characters
 * and SHA-1 giving 40.
 */
package com.ixrevo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtil {

    public static String MD5(String s) {
        return digest("MD5", s);
    }

    public static String SHA1(String s) {
        return digest("SHA-1", s);
    }

    /**
     * The lower-case hex digest of the text's UTF-8 bytes.
     */
    private static String digest(String algorithm, String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero, so byte 10 gives "0a", and a negative byte prints
                // as its unsigned value, e.g. -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text also ends here, its NullPointerException wrapped as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private DigestUtil() {
    }
}
