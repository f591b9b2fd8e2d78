/*
 * Chooses the uri for a file. Below N, or on N with a target of M or lower, it uses the default
 * adapter; otherwise it tries a custom adapter first and falls back to the default.
 */
package com.qihoo.ak.factory.provider;

import android.net.Uri;
import android.os.Build;

import com.qihoo.ak.compat.PermissionCompat;
import com.qihoo.ak.log.AppLogger;

import java.io.File;

/**
 * 判断使用哪个file uri
 */
public enum FileUriManager {

  /**
   * 管理器
   */
  INSTANCE;

  private FileProviderAdapter defaultAdapter;
  /**
   * Stays null until setCustomAdapter is given a non-null adapter, and can't be cleared
   * afterwards.
   */
  private FileProviderAdapter customAdapter;

  FileUriManager() {
    defaultAdapter = new DefaultFileProviderAdapter();
    //默认不使用自定义的适配器，需要使用请手动设置
    customAdapter = null;
  }

  /**
   * 外部设置自定义的FileProviderAdapter
   */
  public final void setCustomAdapter(FileProviderAdapter adapter) {
    if (adapter != null) {
      customAdapter = adapter;
    }
  }

  /**
   * 获取file对应的不同版本的uri
   */
  public final Uri getFileUri(File file) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return defaultAdapter.getUriForFile(file);
    }
    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
        && PermissionCompat.getTargetSdkVersion() <= Build.VERSION_CODES.M) {
      return defaultAdapter.getUriForFile(file);
    } else {
      // With no custom adapter set, or when it throws, the error is logged and the default adapter
      // is used; a null uri also falls through to the default.
      try {
        Uri uri = customAdapter.getUriForFile(file);
        if (uri != null) {
          return uri;
        }
      } catch (Throwable t) {
        AppLogger.printThrowable(t);
        AppLogger.debug("自定义provider获取uri失败！");
      }
    }
    return defaultAdapter.getUriForFile(file);
  }
}
