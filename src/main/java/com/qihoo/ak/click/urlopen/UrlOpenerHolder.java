/*
 * Enum singleton that routes every open call to its opener field, which holds a DefaultUrlOpener.
 * ClickHandler reaches the web action through this holder.
 */
package com.qihoo.ak.click.urlopen;

/**
 * 广告url打开方式的入口，默认由{@link DefaultUrlOpener}实现：<br/>
 * 1.指定包名的应用打开<br/>
 * 2.失败时用系统方式或系统浏览器打开<br/>
 */
public enum UrlOpenerHolder {
    INSTANCE;

    private UrlOpener opener = new DefaultUrlOpener();

    public final void open(String targetPackage, String url) {
        opener.open(targetPackage, url);
    }
}
