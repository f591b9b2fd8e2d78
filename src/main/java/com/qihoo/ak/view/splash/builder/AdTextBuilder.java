/*
 * Chainable setters for an ad's title, subtitle and tip text.
 */
package com.qihoo.ak.view.splash.builder;

public interface AdTextBuilder {
    AdTextBuilder setTitle(String title);

    AdTextBuilder setSubtitle(String subtitle);

    AdTextBuilder setTip(String tip);
}
