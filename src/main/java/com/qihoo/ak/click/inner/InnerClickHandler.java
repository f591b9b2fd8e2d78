package com.qihoo.ak.click.inner;

/**
 * Entry for pages an ad opens inside the app (landing page, permission and privacy pages).
 */
public enum InnerClickHandler {
    INSTANCE;

    private final InnerUrlAdapter adapter = new LandingPageUrlAdapter();

    public final boolean open(String key, String url) {
        return adapter.onOpenUrl(key, url);
    }
}
