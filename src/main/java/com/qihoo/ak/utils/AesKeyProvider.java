package com.qihoo.ak.utils;

import java.security.SecureRandom;

/**
 * A fresh random AES-128 key for each request.
 */
public final class AesKeyProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] createKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }
}
