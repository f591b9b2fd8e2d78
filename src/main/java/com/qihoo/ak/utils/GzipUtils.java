/*
 * Compresses a byte array to GZIP in memory; null or empty input gives an empty array rather than
 * a GZIP stream.
 */
package com.qihoo.ak.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {

    public static byte[] gzipCompress(byte[] uncompressedData) throws IOException {
        byte[] result;

        if (uncompressedData == null || uncompressedData.length == 0) {
            result = new byte[]{};
        } else {
            // 声明一个字节数组输出流
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);

            gzipOutputStream.write(uncompressedData);

            // Closing the GZIP stream writes its trailer, which must happen before the bytes are
            // copied out below.
            CollectionUtils.closeQuietly(outputStream, gzipOutputStream);

            result = outputStream.toByteArray();
        }

        return result;
    }
}
