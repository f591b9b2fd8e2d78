/*
 * Builds storage paths by joining AkPathUtils base directories with fixed segments. Each directory
 * path ends in File.separator, so a file name can be appended. Downloaded resources (apks,
 * pre-downloads, pictures) go under getSdkResRootDir, which prefers the SD-card directory and
 * falls back to the package cache. Everything else lives under the package file directory.
 */
package com.ak.torch.base.config;

import android.text.TextUtils;

import com.ak.torch.base.encrypt.AkMD5Utils;
import com.ak.torch.base.util.AkPathUtils;

import java.io.File;

public class SDKPath {

    public static final String ROOT_DIR = "torch" + File.separator;//缓存根目录


    /**
     * SDK 资源根目录(apk pic video)
     */
    public static String getSdkResRootDir() {
        String sdCradDir = AkPathUtils.getSdCradDir();
        // A null or empty SD-card path switches to the package cache dir. ROOT_DIR is appended
        // directly, so the base must end with a separator; for example, "/cache/" gives
        // "/cache/torch/".
        if (TextUtils.isEmpty(sdCradDir)) {
            sdCradDir = AkPathUtils.getPackageCacheDir();
        }
        return sdCradDir + ROOT_DIR;
    }

    /**
     * apk缓存路径
     */
    public static String getApkCacheDir() {
        return getSdkResRootDir() + "apk" + File.separator;
    }

    /**
     * 广告对象存储本地
     */
    public static String getAdBeanCacheDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "adbean" + File.separator;
    }

    /**
     * 日志缓存路径
     */
    public static String getLogCacheDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "logcache" + File.separator;
    }

    /**
     * TORCH总配置文件
     */
    public static String getTorchConfigDFile() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "tc" + File.separator + "tc.con";
    }

    /**
     * TORCH总配置文件
     */
    public static String getTorchConfigDFile(String appId) {
        // Each appId gets its own file in the same tc directory, named by the MD5 of the id plus
        // ".con". The no-argument overload always uses tc.con.
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "tc" + File.separator + AkMD5Utils.getStringMD5(appId) + ".con";
    }

    /**
     * 预缓存文件保存地址
     */
    public static String getPreCacheDir() {
        // Sits straight under the package file directory without the torch segment, unlike the
        // other internal paths. getPreDownloadCacheDir instead uses the resource root.
        return AkPathUtils.getPackageFileDir() + "precache" + File.separator;
    }

    /**
     * 预缓存文件保存地址
     */
    public static String getPreDownloadCacheDir() {
        return getSdkResRootDir() + "precache" + File.separator;
    }

    /**
     * 初始化信息保存
     */
    public static String getInitProcessInfoDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "init" + File.separator;
    }

    /**
     * shraed配置信息保存
     */
    public static String getShraedConfigDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "shared" + File.separator;
    }

    /**
     * 异常日志保存目录
     */
    public static String getCrashLogDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "carshlog" + File.separator;
    }

    /**
     * 通用缓存
     */
    public static String getNormalCacheDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "normal" + File.separator;
    }

    /**
     * 单进程文件保存
     */
    public static String getSingleProcessDir() {
        return AkPathUtils.getPackageFileDir() + ROOT_DIR + "single" + File.separator;
    }


    /**
     * 图片缓存路径
     */
    public static String getPicCacheDir() {
        return getSdkResRootDir() + "adres" + File.separator + "pic" + File.separator;
    }

}
