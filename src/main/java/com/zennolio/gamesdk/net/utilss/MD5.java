/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest by hand; both checked
 * exceptions become IllegalStateException, since every Java platform must provide MD5 and UTF-8.
 */
package com.zennolio.gamesdk.net.utilss;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (UTF-8) as 32 lower-case hex characters.
 */
public class MD5 {

    public static String getMD5String(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                int v = b & 0xff;
                // A byte below 16 gives one hex digit, so a 0 goes first: 0x0a prints as 0a,
                // keeping the result 32 characters.
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
