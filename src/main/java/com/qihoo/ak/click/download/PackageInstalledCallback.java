/*
 * Consumer that DownloadRegistry passes to WeakRefUtils.callForAlive when a package is installed.
 * It calls onInstall with the installed package name on each listener it receives.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class PackageInstalledCallback implements WeakRefUtils.Consumer {
    private DownloadRegistry registry;
    private String packageName;

    @Override
    public final void accept(Object obj) {
        AkDownloadListener listener = (AkDownloadListener) obj;
        listener.onInstall(this.packageName);
    }

    PackageInstalledCallback(DownloadRegistry registry, String packageName) {
        this.registry = registry;
        this.packageName = packageName;
    }
}
