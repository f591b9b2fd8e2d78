/*
 * Two entry points, one for a string and one for a file's bytes, share hex() to turn the 16-byte
 * digest into 32 hex characters.
 */
package com.qihoo.ak.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as lower-case hex.
 */
public final class HashUtils {

    public static String hash(String text) {
        try {
            // String.valueOf turns a null text into "null", so null hashes like the word "null"
            // instead of throwing.
            return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The MD5 of the file's content.
     */
    public static String hash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            // The file is streamed in 8 KB blocks, so a large download is hashed without being
            // loaded whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return hex(digest.digest());
    }

    private static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff keeps a negative byte such as -1 as 255, printed as "ff" rather than as a
            // sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
