package com.qihoo.ak.click.inner;

/**
 * Opens an ad's page inside the app.
 */
public interface InnerUrlAdapter {

    /**
     * @param targetUrl the ad's key (AdUtils.buildKey)
     * @param sourceUrl the page to load
     */
    boolean onOpenUrl(String targetUrl, String sourceUrl);
}
