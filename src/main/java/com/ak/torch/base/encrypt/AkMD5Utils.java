/*
 * Produces MD5 digests as lower-case hex. getStringMD5 hashes a string's UTF-8 bytes and answers
 * "" on null or a missing algorithm, while getFileMD5String streams a file in 8 KB blocks and
 * passes errors on. Both format the 16-byte digest through hex into 32 characters.
 */
package com.ak.torch.base.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AkMD5Utils {
    private AkMD5Utils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String getStringMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getFileMD5String(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
        }
        return hex(md5.digest());
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as
            // "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
