/*
 * AsyncTask that downloads the URL given as the first parameter into the shared splash template
 * file, then hands the result to a Listener on the main thread. onPreExecute calls onStart, and
 * each chunk read publishes a percentage that reaches onProgress without its value. onPostExecute
 * passes the saved file to onFinish, or null on any failure. The body is written to a .tmp sibling
 * and renamed over the target only after the whole stream has been read.
 */
package com.qihoo.ak.click.download;

import android.os.AsyncTask;

import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.net.HttpsSocketFactory;
import com.qihoo.ak.utils.AkDirs;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadTask extends AsyncTask<String, Integer, File> {

    /**
     * Used on the main thread for all three callbacks. It must be non-null because onPreExecute
     * calls it unconditionally.
     */
    private Listener listener;

    public FileDownloadTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    /**
     * @param params params[0] 为下载地址
     * @return 下载后保存的文件，失败时为 null
     */
    @Override
    protected File doInBackground(String... params) {

        InputStream in = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            String downloadUrl = params[0];
            URL url = new URL(downloadUrl);
            // HTTPS connections get the SDK's HttpsSocketFactory; plain HTTP uses the default
            // connection.
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory(new HttpsSocketFactory());
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Connect and read timeouts are 5 seconds each. Exceeding either throws, and the
            // method then returns null.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            // The header value is used only to compute the percentage; for example, 512 of 2048
            // bytes read publishes 25.
            int contentLength = conn.getContentLength();
            File file = new File(AkDirs.getSharedDir(), AdConstants.splashTemplatesFile);
            FileUtils.ensureFileExists(file);
            // The download goes to a temporary file, which replaces the earlier content only once it is complete.
            File tmpFile = new File(file.getPath() + ".tmp");
            fos = new FileOutputStream(tmpFile);
            in = conn.getInputStream();
            int totalReadLength = 0;
            byte[] buffer = new byte[1024];
            int readLength;
            while ((readLength = in.read(buffer)) != -1) {
                totalReadLength += readLength;
                publishProgress(totalReadLength * 100 / contentLength);   //主线程更新ui，上报进度
                fos.write(buffer, 0, readLength);
            }
            // The stream is closed before the rename so that all bytes are written first. Closing
            // it again in finally has no effect on a FileOutputStream.
            fos.close();
            // If the rename fails, the partial temp file is deleted and null is returned, and the
            // target file is not replaced.
            if (!tmpFile.renameTo(file)) {
                tmpFile.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            AppLogger.printThrowable(e);
            return null;
        } finally {
            CollectionUtils.closeQuietly(fos);
            CollectionUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The published percentage is dropped, so the listener only learns that progress happened.
        listener.onProgress();
    }

    @Override
    protected void onPostExecute(File s) {
        super.onPostExecute(s);
        listener.onFinish(s);
    }

    public interface Listener {
        void onStart();

        void onProgress();

        void onFinish(File target);
    }
}
