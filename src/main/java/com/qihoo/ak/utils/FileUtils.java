/*
 * Offers file-system helpers that mostly report failure as a boolean: creating files and
 * directories, reading an asset as text, recursive deletion, MD5 checks and moving files. moveFile
 * first tries a rename and falls back to copyFile. copyFile streams bytes through writeStream
 * after prepareFile has created the target, and the private isExisting checks gate each step.
 */
package com.qihoo.ak.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.qihoo.ak.log.AppLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    public static boolean ensureFileExists(File file) throws IOException {
        if (file == null) {
            return false;
        }

        // Parents are created before the check, so only a file with no parent path or an
        // uncreatable parent fails here; an existing directory at the file's path makes
        // createNewFile return false.
        ensureDir(file.getParentFile());   // 创建父目录

        if (!isExistingDir(file.getParentFile())) {
            return false;
        }

        if (file.exists() && file.isFile()) {
            return true;
        } else {
            return file.createNewFile();
        }
    }

    public static String readAssetText(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        BufferedReader bf = null;
        try {
            // Lines are joined without their terminators; on a missing asset or read error,
            // whatever was read so far, possibly nothing, is returned.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CollectionUtils.closeQuietly(bf);
        }
        return stringBuilder.toString();
    }

    public static boolean deleteRecursively(File file) {
        boolean success = true;

        if (file == null) {
            return success;
        }

        // Children are deleted before their directory, since a non-empty directory cannot be
        // removed; the result is true only if every delete succeeded, and a null file counts as
        // success.
        if (file.isDirectory()) {
            File[] children = file.listFiles();

            if (children == null || children.length <= 0) {
                success = true;
            } else {
                for (File child : children) {
                    success &= deleteRecursively(child);
                }
            }
        }

        success &= file.delete();
        return success;
    }

    public static boolean verifyMd5(File file, String md5) throws IOException, NoSuchAlgorithmException {
        // A missing file throws rather than returning false, while an empty expected md5 accepts
        // any file; letter case is ignored in the comparison.
        if (!isExistingFile(file)) {
            throw new RuntimeException("md5 file is not exist");
        }

        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        String fileMd5 = HashUtils.hash(file);

        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5)) {
            return true;
        }

        return false;
    }

    public static boolean deleteDirContents(String dir) {
        try {
            File downloadFile = new File(dir);
            // Empties the directory but keeps it, returning true once each child was visited even
            // if some deletes failed.
            if (downloadFile.exists() && downloadFile.isDirectory()) {
                final File[] files = downloadFile.listFiles();
                for (File file : files) {
                    deleteRecursively(file);
                }
                return true;
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            AppLogger.printDevThrowable(throwable);
            return false;
        }
    }
    public static boolean moveFile(File from, File to) {
        if (!isExistingFile(from)) {
            return false;
        }

        if (!isExistingDir(to.getParentFile())) {
            if (!ensureDir(to.getParentFile())) {
                return false;
            }
        }

        // The destination, including any directory tree at that path, is removed first so that the
        // move replaces it; a rename counts only if the target then exists as a file.
        deleteRecursively(to);

        if (from.renameTo(to)) {
            if (isExistingFile(to)) {
                return true;
            }
        }

        return copyFile(from, to);
    }

    private static boolean copyFile(File from, File to) {
        if (!isExistingFile(from)) {
            return false;
        }

        // Refuses to overwrite an existing target; the input stream passed to writeStream is
        // closed there.
        if (isExistingFile(to)) {
            return false;
        }

        boolean ok = false;

        try {
            ensureDir(to.getParentFile());

            ok = writeStream(to, new FileInputStream(from));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return ok ? true : false;
    }

    private static boolean writeStream(File file, InputStream stream) {
        if (file == null) {
            return false;
        }

        // The stream is closed on every path, including when the target cannot be prepared; output
        // opens without append, so existing content is truncated, and bytes move in 1024-byte
        // chunks.
        if (!prepareFile(file)) {
            CollectionUtils.closeQuietly(stream, null);
            return false;
        }

        BufferedOutputStream out = null;

        try {
            out = new BufferedOutputStream(new FileOutputStream(file, false));

            byte[] buffer = new byte[1024];
            int read = -1;

            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CollectionUtils.closeQuietly(stream, out);
        }

        return true;
    }

    /**
     * 确保文件存在
     */
    private static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return file.isFile();
        }

        File parent = file.getParentFile();

        // Uses the parent if it is already a directory and otherwise tries to create it; no
        // parent, or a parent that is a plain file, fails.
        if (parent == null || !(parent.exists() ? parent.isDirectory() : parent.mkdirs())) {
            return false;
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean ensureDir(File dir) {
        if (dir == null) {
            return false;
        }

        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    private static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isExistingDir(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }
}
