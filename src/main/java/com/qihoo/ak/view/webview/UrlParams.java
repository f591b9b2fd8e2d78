package com.qihoo.ak.view.webview;

/**
 * The landing page's data: the ad's key (targetUrl, its AdFactory key) and the page to load
 * (sourceUrl).
 */
public final class UrlParams {
    public String targetUrl;
    public String sourceUrl;
}
