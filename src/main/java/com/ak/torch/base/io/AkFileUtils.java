/*
 * Static helpers on java.io.File for creating files and folders, reading and writing text,
 * deleting recursively, checking MD5, renaming or copying, and formatting sizes. Text writes go
 * through writeStringToFile, which first ensures the parent folder and the file through
 * createFileIfNecessary. Stream copies go through writeFileFromIS, which creates the target with
 * createOrExistsFile. fileRenameTo falls back to copyOrMoveFile when renameTo fails. Readers and
 * streams are closed through AkRecyleUtils.close.
 */
package com.ak.torch.base.io;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.torch.base.encrypt.AkMD5Utils;
import com.ak.torch.base.log.AkLogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AkFileUtils {
    /**
     * 创建文件
     *
     * @param file      文件
     * @param overwrite 存在则删除，并覆盖写入
     * @return true 成功
     * @throws IOException
     */
    public static boolean createNewFile(@NonNull File file, boolean overwrite) throws IOException {
        // A bare relative name has a null parent, which createFolderIfNecessary rejects, so such a
        // file is never created here.
        if (!createFolderIfNecessary(file.getParentFile())) {
            return false;
        }

        if (!isFileExist(file)) {
            return file.createNewFile();
        } else {
            if (overwrite) {
                // The delete result is ignored; if it fails, the file still exists and
                // createNewFile returns false.
                file.delete();
                return file.createNewFile();
            } else {
                // 创建文件,如果文件已存在,则不覆盖
                return false;
            }
        }
    }

    /**
     * create file and create related folder if needed
     *
     * @param file the file to be created
     * @return true, create file succ or file exists
     * @throws IOException
     */
    public static boolean createFileIfNecessary(File file) throws IOException {
        if (file == null) {
            return false;
        }
        // The result is ignored; the isFolderExist check below decides instead.
        createFolderIfNecessary(file.getParentFile());
        if (!isFolderExist(file.getParentFile())) {
            return false;
        }
        // If a directory sits at this path, createNewFile returns false because the path already
        // exists.
        if (!file.exists() || !file.isFile()) {
            return file.createNewFile();
        }
        return true;
    }

    /**
     * read string from file
     *
     * @param file file
     * @return String
     * @throws IOException if read file error
     */
    public static String readStringFromFile(File file) throws IOException {
        // A missing file gives an empty string instead of an exception.
        if (file.exists()) {
            StringBuffer jsonStr = new StringBuffer();
            char[] bs = new char[1024];
            FileReader fileReader = new FileReader(file);
            try {
                int len;
                while ((len = fileReader.read(bs)) != -1) {
                    // Only the len chars filled by this read are appended, so the stale tail of
                    // the 1024-char buffer is skipped.
                    jsonStr.append(bs, 0, len);
                }
            } finally {
                AkRecyleUtils.close(fileReader);
            }
            return jsonStr.toString();
        }
        return "";
    }

    public static ArrayList<String> readLineFromFile(File file) throws IOException {
        ArrayList<String> result = new ArrayList<String>();
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferReader = new BufferedReader(fileReader);
        try {
            String line;
            while ((line = bufferReader.readLine()) != null) {
                result.add(line);
            }
        } finally {
            AkRecyleUtils.close(fileReader);
        }
        return result;
    }

    public static boolean writeLinesToFile(File file, List<String> lines) throws IOException {
        // A null or empty list returns false and leaves the file untouched.
        if ((lines == null) || (lines.size() == 0)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            builder.append(line);
            // Every line, the last one included, ends with CRLF: ["a","b"] is written as
            // "a\r\nb\r\n", replacing the old content.
            builder.append("\r\n");
        }
        return writeStringToFile(file, builder.toString());
    }

    /**
     * write string to file
     *
     * @param file    file
     * @param content content
     * @param append  true, append to the existing content; false, replace the old file
     * @return true, success
     * @throws IOException if write file error
     */
    public static boolean writeStringToFile(File file, String content, boolean append) throws IOException {
        // In replace mode the old file is removed first, so the call below creates it empty before
        // writing.
        if (file.exists() && !append) {
            file.delete();
        }
        if (!createFileIfNecessary(file)) {
            return false;
        }
        // FileWriter encodes with the platform default charset.
        FileWriter fileWriter = new FileWriter(file, append);
        try {
            fileWriter.write(content);
            fileWriter.flush();
        } finally {
            AkRecyleUtils.close(fileWriter);
        }
        return true;
    }

    /**
     * write string to file. cover old content
     *
     * @param file    file
     * @param content content
     * @return true, success
     * @throws IOException if write file error
     */
    public static boolean writeStringToFile(File file, String content) throws IOException {
        return writeStringToFile(file, content, false);
    }

    /**
     * 删除文件
     *
     * @param file The file to be deleted.
     */
    public static boolean delete(File file) {
        // Starts true and is ANDed, so any failed deletion in the tree gives false while the rest
        // are still tried; a null file gives true.
        boolean result = true;
        if (file != null) {
            // Children go first because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {// 处理目录
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        result &= delete(f);// 递归调用
                    }
                }
            }
            result &= file.delete(); // 删除文件
        }

        return result;
    }

    /**
     * 检查给定文件的 MD5 值是否符合给定的值
     *
     * @param file 现有文件
     * @param md5  期望的 MD5 值
     * @return MD5 相符或者 {@code md5} 是空的
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public static boolean isMD5Passed(File file, String md5)
            throws IOException, NoSuchAlgorithmException {
        // The existence check comes first, so even an empty md5 needs an existing regular file.
        if (!isFileExist(file)) {
            throw new RuntimeException("md5 file is not exist");
        }

        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        String fileMD5 = AkMD5Utils.getFileMD5String(file);
        // Case is ignored, so upper- and lower-case hex digests both match.
        return (!TextUtils.isEmpty(fileMD5) && fileMD5.equalsIgnoreCase(md5));
    }

    /**
     * 删除指定路径下除了mark文件外的有效文件
     *
     * @param rootPath 文件夹路径
     * @param mark     需要保留的文件名
     * @return true(删除成功) false(未删除)
     */
    public static boolean deleteFilesWithoutMark(String rootPath, String mark) {
        try {
            File root = new File(rootPath);
            if (root.exists() && root.isDirectory()) {
                File[] files = root.listFiles();
                // If listFiles gives null, this loop throws, and the catch logs it and returns
                // false.
                for (File file : files) {
                    // The match is on the exact file name only; failures of individual deletes are
                    // not reported, so true only means the folder was walked.
                    if (!file.getName().equals(mark)) {
                        delete(file);
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
        return false;
    }

    /**
     * 删除指定文件夹下所有文件
     * <p>
     * 注意：path目录存在下所有文件、目录。
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean deleteFiles(String path) {
        try {
            File dir = new File(path);
            // 如果dir对应的文件不存在，或者不是一个目录，则退出
            if (!dir.exists() || !dir.isDirectory()) {
                return false;
            }

            // Only the contents are removed; dir itself stays.
            File[] files = dir.listFiles();
            for (File file : files) {
                delete(file);
            }
            return true;
        } catch (Throwable e) {
            AkLogUtils.dev(e);
            return false;
        }
    }

    public static boolean createFolderIfNecessary(File file) {
        if (file == null) {
            return false;
        }
        // If a plain file already has this path, mkdirs fails and false is returned.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    public static boolean createOrExistsDir(File file) {
        // For an existing path it returns whether it is a directory; otherwise it tries to create
        // it with parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 重命名文件，失败时改为复制
     *
     * @param srcFile    源文件
     * @param destFile   目标文件，已存在则先删除
     * @param checkExist 重命名后是否检查目标文件存在
     * @return true 成功
     */
    public static boolean fileRenameTo(File srcFile, File destFile, boolean checkExist) {
        if (!isFileExist(srcFile)) {
            return false;
        }
        if (!isFolderExist(destFile.getParentFile()) && !createFolderIfNecessary(destFile.getParentFile())) {
            return false;
        }
        // Removes any existing destination, recursively if it is a directory, so renameTo does not
        // meet an existing target.
        delete(destFile);
        // Grouped as (rename && (!checkExist || exists)) || copy. If the rename succeeded but the
        // check fails, the copy is tried on a source that has already moved, so it returns false.
        // A copy leaves the source in place.
        return srcFile.renameTo(destFile) && (!checkExist || isFileExist(destFile))
                || copyOrMoveFile(srcFile, destFile, false);
    }

    /**
     * 复制，移动文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @param isMove   true: 移动, false: 复制
     * @return true 成功
     */
    public static boolean copyOrMoveFile(File srcFile, File destFile, boolean isMove) {
        // 判断源文件
        if (!isFileExist(srcFile)) {
            return false;
        }
        // An existing destination is refused here, unlike fileRenameTo, which deletes it first.
        if (isFileExist(destFile)) {
            return false;
        }

        try {
            createFolderIfNecessary(destFile.getParentFile());
            FileInputStream fileInputStream = new FileInputStream(srcFile);
            // writeFileFromIS closes the input stream itself in its finally, on both success and
            // failure.
            if (writeFileFromIS(destFile, fileInputStream, false)) {
                // A move is a copy followed by deleting the source, and it reports false if that
                // delete fails even though the copy exists.
                return !isMove || delete(srcFile);
            } else {
                AkRecyleUtils.close(fileInputStream);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeFileFromIS(final File file, final InputStream inputStream, final boolean append) {
        if (file == null || inputStream == null) return false;
        // Fails if the path is an existing directory or its parent cannot be made.
        if (!createOrExistsFile(file)) return false;
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte data[] = new byte[1024];
            int len;
            while ((len = inputStream.read(data)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here whatever happens, so the caller must not reuse
            // inputStream afterwards.
            AkRecyleUtils.close(inputStream, os);
        }
    }


    /**
     * 判断文件是否存在
     *
     * @param file 文件对象
     * @return true, 文件存在
     */
    public static boolean isFileExist(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isFolderExist(File folder) {
        return folder != null && folder.exists() && folder.isDirectory();
    }

    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Steps use 1024, 1024² and 1024³ with two decimals: 1536 gives "1.50KB", 1048576 gives
     * "1.00MB", 500 gives "500.00B", and a negative size falls into the byte branch.
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0)
            return "0B";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
