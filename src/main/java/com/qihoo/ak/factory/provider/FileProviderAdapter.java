package com.qihoo.ak.factory.provider;

import android.net.Uri;

import java.io.File;

/**
 * Gives the content URI under which another app (the installer) may read a file of the SDK.
 */
public interface FileProviderAdapter {

    Uri getUriForFile(File file);
}
