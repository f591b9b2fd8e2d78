package com.qihoo.ak.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding, for the request's AES key sent under the ad server's public key.
 */
public final class CipherUtils {

    /**
     * @param key a base64 X.509 public key
     */
    public static PublicKey getPublicKey(String key) throws Exception {
        byte[] encoded = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
