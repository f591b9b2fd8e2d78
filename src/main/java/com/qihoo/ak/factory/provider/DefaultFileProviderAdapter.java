/*
 * Maps a file to a content uri served by the SDK's provider, or to a plain file uri on older
 * setups.
 */
package com.qihoo.ak.factory.provider;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.ak.compat.PermissionCompat;
import com.qihoo.ak.constants.DeviceInfo;
import com.qihoo.ak.log.AppLogger;

import java.io.File;

public final class DefaultFileProviderAdapter implements FileProviderAdapter {

  @Override
  public final Uri getUriForFile(File file) {

    // Content uris are used from N upward, except on exactly N with a target of M or lower; e.g.
    // SDK 24 with target 23 gets a file uri, while SDK 25 always gets a content uri.
    Uri uri = null;
    // Android 7.0 兼容处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
        || PermissionCompat.getTargetSdkVersion() > Build.VERSION_CODES.M)) {
      String authority = DeviceInfo.getProviderAuthority();
      if (TextUtils.isEmpty(authority)) {
        AppLogger.debug("未正确配置 AkProvider");
        // Null when no provider authority is configured.
        return null;
      }
      // The absolute path becomes the uri path, which the provider's openFile reads back.
      uri = Uri.parse("content://" + authority + file.getAbsolutePath());
    } else {
      uri = Uri.fromFile(file);
    }

    return uri;
  }
}
