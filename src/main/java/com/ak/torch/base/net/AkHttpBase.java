/*
 * Runs one HTTP request with retries and redirect handling. start() hands the request to a queue.
 * run() then names the thread and, on each attempt, asks the subclass for a new connection through
 * createURLConnection, applies the shared AkBaseRequestProperty through configRequestProperty, and
 * reads the response code. A 2xx response is read in full by handleResponse, unzipped when
 * Content-Encoding is gzip, and reported to the listener. Any other outcome leads to a retry, and
 * at the end to a single exception or failure callback.
 */
package com.ak.torch.base.net;

import android.text.TextUtils;

import com.ak.torch.base.io.AkRecyleUtils;
import com.ak.torch.base.log.AkLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * 请求类
 * <p>
 *
 */
public abstract class AkHttpBase implements Runnable {

    /**
     * The connection from the latest attempt; it is replaced on every attempt and exposed through
     * getHttpURLConnection.
     */
    protected HttpURLConnection mHttpURLConnection = null;
    /**
     * Optional; every callback is guarded by a null check, so a request with no listener runs
     * silently.
     */
    protected AkOnRequestListener mOnRequestListener;
    protected AkBaseRequestProperty mBaseRequestProperty;


    public AkHttpBase(AkBaseRequestProperty akBaseRequestProperty) {
        mBaseRequestProperty = akBaseRequestProperty;
    }

    /**
     * 设置请求监听
     *
     * @param onRequestListener
     * @return
     */
    public AkHttpBase setOnRequestListener(AkOnRequestListener onRequestListener) {
        this.mOnRequestListener = onRequestListener;
        return this;
    }

    /**
     * http请求通用设置
     *
     * @param httpURLConnection
     * @return
     * @throws IOException
     */
    protected HttpURLConnection configRequestProperty(HttpURLConnection httpURLConnection) throws IOException {
        httpURLConnection.setDoInput(mBaseRequestProperty.isDoInput());
        httpURLConnection.setReadTimeout(mBaseRequestProperty.getReadTimeout());//读取超时
        httpURLConnection.setConnectTimeout(mBaseRequestProperty.getConnectTimeout());// 连接超时
        httpURLConnection.setInstanceFollowRedirects(mBaseRequestProperty.isInstanceFollowRedirects());

        //设置普通request header头信息
        if (!TextUtils.isEmpty(mBaseRequestProperty.getUserAgent())) {
            httpURLConnection.setRequestProperty("User-Agent", mBaseRequestProperty.getUserAgent());
        }
        if (!TextUtils.isEmpty(mBaseRequestProperty.getCookie())) {
            httpURLConnection.setRequestProperty("Cookie", mBaseRequestProperty.getCookie());
        }
        if (!TextUtils.isEmpty(mBaseRequestProperty.getConnectionType())) {
            httpURLConnection.setRequestProperty("Connection", mBaseRequestProperty.getConnectionType());
        }
        if (!TextUtils.isEmpty(mBaseRequestProperty.getAcceptEncoding())) {
            httpURLConnection.setRequestProperty("Accept-Encoding", mBaseRequestProperty.getAcceptEncoding());
        }
        if (!TextUtils.isEmpty(mBaseRequestProperty.getContentType())) {
            httpURLConnection.setRequestProperty("Content-Type", mBaseRequestProperty.getContentType());
        }

        // Custom headers go last, so a key that is already set above is overwritten here.
        HashMap<String, String> result = mBaseRequestProperty.getHeaders();
        Set<String> keys = result.keySet();
        // The map is never null, because both constructors create it and setHeaders ignores null.
        for (String key : keys) {
            httpURLConnection.setRequestProperty(key, result.get(key));
        }
        return httpURLConnection;
    }


    /**
     * 处理返回的数据
     *
     * @param httpURLConnection
     * @param responseCode
     * @return
     * @throws IOException
     */
    protected byte[] handleResponse(HttpURLConnection httpURLConnection, int responseCode) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        // Already wrapped in a GZIPInputStream when the server says the body is gzip.
        InputStream in = getInputStream(httpURLConnection);
        if (null != in) {
            try {
                int r;
                while ((r = in.read(buff)) != -1) {
                    bos.write(buff, 0, r);
                }
            } finally {
                // Closed in finally, so the stream is released even if a read fails. The
                // IOException still reaches run(), which counts it as a failed attempt.
                AkRecyleUtils.close(in, bos);
            }
        }
        // If no stream was returned, this is an empty array, and it is still reported as success.
        byte[] imgBytes = bos.toByteArray();
        if (mOnRequestListener != null) {
            mOnRequestListener.OnRequestListenerSuccess(this, responseCode, imgBytes);
        }
        return imgBytes;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(mBaseRequestProperty.getWorkName())) {
            Thread.currentThread().setName("ak_http");
        } else {
            Thread.currentThread().setName(mBaseRequestProperty.getWorkName());
        }

        // Stays -1 if every attempt throws before a response code is read.
        int returnResponseCode = -1;
        Throwable throwable;
        int retryCount = 0;
        // Redirect targets already seen; a repeat is treated as a failed attempt, which stops
        // endless loops between locations.
        Set<String> redirectLocations = new HashSet<String>();
        do {
            // The delay applies only before retries, never before the first attempt. An interrupt
            // is just logged and the retry goes ahead.
            if (retryCount > 0) {//重试需要等待
                try {
                    Thread.sleep(mBaseRequestProperty.getRetryInterval());
                } catch (InterruptedException e) {
                    AkLogUtils.dev(e);
                }
                if (mOnRequestListener != null) {
                    mOnRequestListener.OnRequestListenerRetry(this, retryCount, mBaseRequestProperty.getRetryCount());
                }
            }
            throwable = null;
            boolean success = false;
            try {
                mHttpURLConnection = configRequestProperty(createURLConnection());
                returnResponseCode = mHttpURLConnection.getResponseCode();
                if (returnResponseCode >= 200 && returnResponseCode < 300) {
                    handleResponse(mHttpURLConnection, returnResponseCode);
                    success = true;
                }
                if (returnResponseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || returnResponseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || returnResponseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    //重定向，不计入重试次数
                    String newLocationUrl = mHttpURLConnection.getHeaderField("Location");
                    mBaseRequestProperty.setHost(newLocationUrl);
                    mBaseRequestProperty.setParam(null);
                    // For a location not seen before, continue jumps to the loop condition without
                    // incrementing retryCount, so such redirects are not counted against retries; a
                    // repeated location counts as a failed attempt. The param is cleared, so the
                    // follow-up request carries no body.
                    if (redirectLocations.add(newLocationUrl)) {
                        continue;
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, including Errors, counts as a failed attempt rather than ending
                // the loop.
                success = false;
                throwable = e;
                AkLogUtils.dev(e);
            }
            if (success) {
                return;
            }
            // Trace with retry count 1: the first attempt fails, so retryCount becomes 1, and 1 >=
            // 1 allows a second attempt. If that fails too, retryCount becomes 2 and the loop ends
            // after two tries.
            retryCount++;
        } while (mBaseRequestProperty.getRetryCount() >= retryCount);

        // throwable is cleared at the start of every attempt, so only the last attempt decides the
        // callback. If the last attempt got a non-2xx code, the failure callback fires even when
        // earlier attempts threw.
        if (throwable != null) {
            if (mOnRequestListener != null) {
                mOnRequestListener.OnRequestListenerException(this, throwable, throwable.toString());
            }
        } else {
            if (mOnRequestListener != null) {
                mOnRequestListener.OnRequestListenerFailed(this, returnResponseCode);
            }
        }
    }


    protected InputStream getInputStream(HttpURLConnection httpURLConnection) throws IOException {
        InputStream in;
        in = httpURLConnection.getInputStream();
        // Only gzip is unwrapped; any other Content-Encoding is returned raw.
        String header = httpURLConnection.getHeaderField("Content-Encoding");
        if (!TextUtils.isEmpty(header) && header.equalsIgnoreCase("gzip")) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    public void start() {
        // Queues the request instead of running it on the caller's thread; calling run() directly
        // skips the queue.
        AkHttpQueue.getInstance().enqueue(this);
    }


    /**
     * Called once per attempt, so each call has to return a new connection. The host should be
     * read at call time, because redirects change it between attempts.
     */
    protected abstract HttpURLConnection createURLConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException;


    public HttpURLConnection getHttpURLConnection() {
        return mHttpURLConnection;
    }

    /**
     * 获取requestProperty
     *
     * @return
     */
    public AkBaseRequestProperty getRequestProperty() {
        return mBaseRequestProperty;
    }
}
