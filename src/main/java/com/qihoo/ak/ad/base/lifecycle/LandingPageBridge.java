package com.qihoo.ak.ad.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The page LandingPage hosts; it forwards its Activity's lifecycle and keys here.
 */
public interface LandingPageBridge {

    void setActivity(Activity activity);

    /**
     * The session key under which the page's data was stored.
     */
    void setData(String key);

    /**
     * Builds the page's content.
     */
    void onCreate();

    void onStart();

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onDestroy();

    boolean onKeyEvent(KeyEvent event);
}
