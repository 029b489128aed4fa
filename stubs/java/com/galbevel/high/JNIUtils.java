package com.galbevel.high;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the app's native signing library (JNIUtils.stringFromJNI, loaded from a .so that
 * is not part of the project). It signs with no key: the signature is the MD5 hex digest of the
 * first {@code length} characters of the given text.
 */
public class JNIUtils {

    public String stringFromJNI(String text, int length) {
        String signed = text.substring(0, Math.min(Math.max(length, 0), text.length()));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
