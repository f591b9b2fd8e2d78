/*
 * Reads a whole text file into one String, line by line.
 */
package com.qihoo.ak.click.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileTextReader {  //只读文本哈

    public static String readFileToString(File file) {

        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(file));
            String l;

            // A "\n" follows every line, so non-empty output always ends with a newline. On
            // IOException whatever was read so far is returned, possibly "".
            while ((l = br.readLine()) != null) {
                builder.append(l);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return builder.toString();
    }
}
