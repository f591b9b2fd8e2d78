/*
 * Sends a clicked ad URL to the landing page screen. It saves the target and source URLs in the
 * session store under a fresh key. It then puts only that key in the intent and starts the screen
 * fullscreen and without animation.
 */
package com.qihoo.ak.click.inner;

import android.content.Intent;

import com.qihoo.ak.session.AdSessionManager;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.utils.DeviceInfo;
import com.qihoo.ak.view.webview.UrlParams;

public final class LandingPageUrlAdapter implements InnerUrlAdapter {
    /**
     * Holds what the session store returned for the latest call. Each call overwrites it.
     */
    private Object pendingSession;

    @Override
    public boolean onOpenUrl(String targetUrl, String sourceUrl) {
        Intent intent = new Intent(ActivityLifecycleManager2.getApplication2(), LandingPage.class);

        // A new key for each call keeps separate clicks from overwriting each other's stored URLs.
        String key = DeviceInfo.generateUuid();
        UrlParams params = new UrlParams();
        params.targetUrl = targetUrl;
        params.sourceUrl = sourceUrl;
        pendingSession = AdSessionManager.store(key, params);

        LandingBundle bundle = new LandingBundle();
        bundle.key = key;
        bundle.type = 1;
        // fullscreen window
        bundle.windowFlags = 1024;
        intent.putExtra("IntentBundle", bundle);
        // NEW_TASK is needed because the activity starts from the application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        ActivityLifecycleManager2.getApplication2().startActivity(intent);

        // Always reports the URL as handled once the activity is started.
        return true;
    }
}
