/*
 * Holds the settings for one HTTP request as a mutable bag of fields. Each setter stores its
 * argument and returns the same instance, so calls can be chained, and the getters give the values
 * back to the request runner. Both constructors fill in the same defaults: 15 s connect and read
 * timeouts, Keep-Alive, gzip accept encoding, no retries with a 5 s interval, and redirects
 * followed. They differ only in how the body arrives. The runner reads these values on every
 * attempt and rewrites host and param itself on a redirect, so anyone else holding the instance
 * sees those changes.
 */
package com.ak.torch.base.net;

import com.ak.torch.base.log.AkLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * <p>
 * requestProperty设置选项
 *
 */
public class AkBaseRequestProperty {
    private String mHost;
    private String mCookie;
    private String mConnectionType;
    private String mUserAgent;
    private String mContentType;
    private String mAcceptEncoding;
    /**
     * Request body bytes; may be null, in which case getParam hands out an empty array instead.
     */
    private byte[] mParam;

    private int mConnectTimeout;
    private int mReadTimeout;
    /**
     * Milliseconds to wait before each retry; the runner passes it straight to Thread.sleep.
     */
    private long mRetryInterval;
    private boolean mDoOutput;
    private boolean mDoInput;
    /**
     * Number of extra attempts after the first, not the total: 0 gives one attempt and 2 gives up
     * to three.
     */
    private int mRetryCount;
    private int mNetModule;
    private int mPriority;
    private boolean mInstanceFollowRedirects;
    private boolean mGzip;
    /**
     * Extra headers, applied after the standard ones, so a key such as "User-Agent" here
     * overwrites the value set through setUserAgent.
     */
    private HashMap<String, String> mHeaders;
    private String mWorkName;


    public AkBaseRequestProperty(String host, String param) {
        // Timeouts are in milliseconds: 15 * 1000 = 15000 ms, which is 15 s.
        mConnectTimeout = 15 * 1000;
        mReadTimeout = 15 * 1000;
        mConnectionType = "Keep-Alive";
        mDoOutput = true;
        mDoInput = true;
        mRetryCount = 0;
        mRetryInterval = 5 * 1000;
        mNetModule = 0;
        mAcceptEncoding = "gzip";
        mGzip = false;
        // An empty content type means configRequestProperty sends no Content-Type header at all.
        mContentType = "";
        mHeaders = new HashMap<String, String>();
        mPriority = 0;
        mWorkName = "";
        mInstanceFollowRedirects = true;
        this.mHost = host;
        try {
            // A null body stays null; otherwise the string is encoded as UTF-8. Java always
            // supports UTF-8, and if the catch ever ran, mParam would simply stay null.
            this.mParam = param != null ? param.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            AkLogUtils.debug(e);
        }
    }

    public AkBaseRequestProperty(String host, byte[] param) {
        mConnectTimeout = 15 * 1000;
        mReadTimeout = 15 * 1000;
        mConnectionType = "Keep-Alive";
        mDoOutput = true;
        mDoInput = true;
        mRetryCount = 0;
        mRetryInterval = 5 * 1000;
        mNetModule = 0;
        mAcceptEncoding = "gzip";
        mGzip = false;
        mContentType = "";
        mHeaders = new HashMap<String, String>();
        mPriority = 0;
        mWorkName = "";
        mInstanceFollowRedirects = true;
        this.mHost = host;
        // The array is stored as given, not copied, so later writes to the caller's array change
        // the body that gets sent.
        this.mParam = param;
    }

    /**
     * 需要请求的host,当301、302或者303重新定向时，会再次请求重新定向后的host
     * @param host
     * @return
     */
    public AkBaseRequestProperty setHost(String host) {
        // The runner also calls this with the Location header on a 301/302/303, so after a
        // redirect the getter returns the new target.
        this.mHost = host;
        return this;
    }

    /**
     * 连接超时设置
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setConnectTimeout(int host) {
        // Despite the parameter name, the value is a timeout in milliseconds for
        // HttpURLConnection.setConnectTimeout, where 0 means wait without limit.
        this.mConnectTimeout = host;
        return this;
    }

    /**
     * 读超时设置
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setReadTimeout(int host) {
        this.mReadTimeout = host;
        return this;
    }

    /**
     * User-Agent 设置
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setUserAgent(String host) {
        this.mUserAgent = host;
        return this;
    }

    /**
     * 进行后续请求的持续连接
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setConnectionType(String host) {
        this.mConnectionType = host;
        return this;
    }

    /**
     * 请求中携带cookie信息的，cookie信息要单独设置进来
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setCookie(String host) {
        this.mCookie = host;
        return this;
    }

    /**
     * 传入的参数信息，默认不需要，如果是post,put请求需要传递参数
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setParam(byte[] host) {
        this.mParam = host;
        return this;
    }

    /**
     * 设置是否需要DoOutput
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setDoOutput(boolean host) {
        this.mDoOutput = host;
        return this;
    }

    /**
     * 设置是否需要DoInput
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setDoInput(boolean host) {
        this.mDoInput = host;
        return this;
    }

    /**
     * 如果返回非200-300之间的代码，需要重试的次数设置
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setRetryCount(int host) {
        // Checked after each failed attempt; a redirect to a location not seen before does not use
        // up one of these retries.
        this.mRetryCount = host;
        return this;
    }

    /**
     * 如果返回非200-300之间的代码，重试的间隔时间
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setRetryInterval(long host) {
        this.mRetryInterval = host;
        return this;
    }

    /**
     * 请求的优先级
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setPriority(int host) {
        this.mPriority = host;
        return this;
    }

    /**
     * 网络库类型设置，默认参数0
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setNetModule(int host) {
        this.mNetModule = host;
        return this;
    }

    /**
     * 是否可以接受压缩信息
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setAcceptEncoding(String host) {
        this.mAcceptEncoding = host;
        return this;
    }

    /**
     * 是否可以返回是gzip的压缩的
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setGzip(boolean host) {
        this.mGzip = host;
        return this;
    }

    /**
     * 如果是post的，设置此参数的类型
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setContentType(String host) {
        this.mContentType = host;
        return this;
    }

    /**
     * 添加一个请求头
     *
     * @param key
     * @param host
     * @return
     */
    public AkBaseRequestProperty addHeaders(String key, String host) {
        // Writes into whatever map is current; after setHeaders, that is the caller's own map.
        this.mHeaders.put(key, host);
        return this;
    }

    /**
     * 设置全部请求头，为null时忽略
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setHeaders(HashMap<String, String> host) {
        // Null is ignored and the existing map is kept. A non-null map replaces the old one
        // directly, not copied, which drops entries added earlier through addHeaders.
        if (host != null) {
            this.mHeaders = host;
        }
        return this;
    }

    /**
     * 设置任务名字命名
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setWorkName(String host) {
        // A null or empty name makes the runner name its thread "ak_http" instead.
        this.mWorkName = host;
        return this;
    }

    /**
     * 默认设置301/302/303重新定向。可以在这里设置
     *
     * @param host
     * @return
     */
    public AkBaseRequestProperty setInstanceFollowRedirects(boolean host) {
        // Passed to HttpURLConnection.setInstanceFollowRedirects. When it is false, 301/302/303
        // responses reach the runner, which follows them itself.
        this.mInstanceFollowRedirects = host;
        return this;
    }

    /**
     * 获取accept类型
     *
     * @return
     */
    public String getAcceptEncoding() {
        return mAcceptEncoding;
    }

    /**
     * 获取连接超时时间
     *
     * @return
     */
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /**
     * 获取连接类型
     *
     * @return
     */
    public String getConnectionType() {
        return mConnectionType;
    }

    /**
     * 获取内容类型
     *
     * @return
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * 获取cookie
     *
     * @return
     */
    public String getCookie() {
        return mCookie;
    }

    /**
     * 获取扩展head
     *
     * @return
     */
    public HashMap<String, String> getHeaders() {
        // Returns the live map, so changes made by the caller affect the headers sent.
        return mHeaders;
    }

    /**
     * 获取host
     *
     * @return
     */
    public String getHost() {
        return mHost;
    }

    /**
     * 获取网络参数
     *
     * @return
     */
    public int getNetModule() {
        return mNetModule;
    }

    /**
     * 获取参数
     *
     * @return
     */
    public byte[] getParam() {
        if (mParam == null) {
            // A fresh empty array stands in for a missing body, so callers can write it without a
            // null check.
            return new byte[]{};
        }
        return mParam;
    }

    /**
     * 获取优先级
     *
     * @return
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * 获取读取时间
     *
     * @return
     */
    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * 获取重试次数
     *
     * @return
     */
    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * 获取重试间隔
     *
     * @return
     */
    public long getRetryInterval() {
        return mRetryInterval;
    }

    /**
     * 获取userAgent
     *
     * @return
     */
    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * 获取任务名
     *
     * @return
     */
    public String getWorkName() {
        return mWorkName;
    }

    /**
     * doInput
     *
     * @return
     */
    public boolean isDoInput() {
        return mDoInput;
    }

    /**
     * doOutput
     *
     * @return
     */
    public boolean isDoOutput() {
        return mDoOutput;
    }

    /**
     * 是否是gzip的数据
     *
     * @return
     */
    public boolean isGzip() {
        return mGzip;
    }

    /**
     * 是否支持重新定向
     *
     * @return
     */
    public boolean isInstanceFollowRedirects() {
        return mInstanceFollowRedirects;
    }

}
