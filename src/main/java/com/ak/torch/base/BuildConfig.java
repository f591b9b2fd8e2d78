package com.ak.torch.base;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * 核心包，也就是二包名
     */
    public static final String PACKAGE_URI = "com.ak.torch.core.Core";
    /**
     * Shell ContentProvider 所在的类,此为静态数据，切记不可更改
     */


    public static final String PROVIDER_URI = "com.ak.torch.shell.provider.TorchProvider";
    /**
     * AkBase 所在的包名,此为静态数据，切记不可更改
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.ak.torch.base";


    /**
     * 通知 ID 前缀
     */
    public static final int PREFIX_NOTIFICATION_ID = 10000;

    public static final String BUILD_TYPE = "debug";
    public static final String AUTHORITIES_SUFFIX = ".torchadsdkprovider";
    public static final String LANDINGPAGE_ACTIVITY = "com.ak.torch.shell.landingpage.TorchActivity";

    /***
     * 核心版本
     */
    public static final String SDK_COREV = "4020";
    /**
     * shell 版本号
     */
    public static final String SDK_SHELLV = "5.25";

    /**
     * SDK 前缀
     */
    public static final String SDK_PREFIX = "torch";
    /**
     * 版本号码
     */
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
