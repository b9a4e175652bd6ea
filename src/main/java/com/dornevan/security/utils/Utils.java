/*
 * Wraps AESManager's Base64 encryption of a string in a method that throws no checked exceptions.
 */
package com.dornevan.security.utils;

import com.dornevan.security.AESManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Encodes a secret for a request: AES with the key material in front, as the credentials of the token call.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Returns what encryptBase64WithHeader gives for key. Either checked failure comes out as an
     * IllegalStateException that carries the cause.
     */
    public static String encodeKey(String key) {
        try {
            return AESManager.encryptBase64WithHeader(key, 16, 16);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // AES and UTF-8 are always there on Android
            throw new IllegalStateException(e);
        }
    }
}
