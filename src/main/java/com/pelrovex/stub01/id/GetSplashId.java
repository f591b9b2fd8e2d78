/*
 * Holds a package name and a server address beside two static native methods; one of them takes an
 * id and a splash callback.
 */
package com.pelrovex.stub01.id;

@TYVMProtect
public class GetSplashId {

    private static String mPkgName;

    /**
     * 服务器地址
     */
    private static String APISERVER = "http://jiagu.ads.360.cn/ads/v1/check";

    static native String access$000();

    public static native void obtain(String uuid ,IFetchSplashId splashIdCallback);
}
