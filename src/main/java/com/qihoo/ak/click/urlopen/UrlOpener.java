/*
 * Strategy for opening an ad URL; UrlOpenerHolder calls it with a target package and a URL.
 */
package com.qihoo.ak.click.urlopen;

public interface UrlOpener {
    void open(String targetDownloadPath, String realUrl);
}
