/*
 * Content provider that only serves files, read-only, through openFile; query, insert, update and
 * delete do nothing and return null or 0. A uri's path is taken as an absolute file path, as built
 * by DefaultFileProviderAdapter. The file is opened only when it exists and its canonical path
 * starts with the canonical download, cache or apk directory.
 */
package com.qihoo.ak.factory.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.DownloadDirUtils;

import java.io.File;

public class TorchProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    // Returning true marks the provider as loaded; it holds no state to set up.
    return true;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection,
      @Nullable String[] selectionArgs) {
    return 0;
  }

  @Override
  @Nullable
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override
  @Nullable
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    return null;
  }

  @Override
  @Nullable
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
      @Nullable String selection, @Nullable String[] selectionArgs,
      @Nullable String sortOrder) {
    return null;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values,
      @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Override
  @Nullable
  public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
    try {
      AppLogger.debug("Provider open uri: " + uri);
      // The path is decoded once when it is taken, so escaped characters become part of the file
      // path.
      File sendFile = new File(uri.getPath());
      if (sendFile.exists()) {
        // 只允许读取SDK目录下的文件，排除恶意拼接的路径
        String canonicalPath = sendFile.getCanonicalPath();
        // indexOf equal to 0 is a prefix test, and each directory is canonicalized the same way so
        // both sides compare alike.
        if (canonicalPath.indexOf(new File(DownloadDirUtils.getDownloadDir()).
            getCanonicalPath()) == 0) {
          return ParcelFileDescriptor.open(sendFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } else if (canonicalPath.indexOf(new File(DownloadDirUtils.getCacheDir()).
            getCanonicalPath()) == 0) {
          return ParcelFileDescriptor.open(sendFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } else if (canonicalPath.indexOf(new File(DownloadDirUtils.getApkDir()).
            getCanonicalPath()) == 0) {
          return ParcelFileDescriptor.open(sendFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
          // A path outside all three directories gets no descriptor.
          AppLogger.debug("Provider bad canonical path: " + canonicalPath);
        }
      } else {
        AppLogger.debug("Provider file not exists: " + sendFile);
      }
    } catch (Throwable e) {
      // Any failure, including an I/O error from canonicalizing or opening the file, ends in null.
      AppLogger.printDevThrowable(e);
    }
    return null;
  }
}
