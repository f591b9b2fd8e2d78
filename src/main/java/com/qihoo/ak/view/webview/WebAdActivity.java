/*
 * Lifecycle adapter that hosts a WebContainer for an ad landing page. onCreate builds the
 * container from the UrlParams target URL and loads the source URL, or finishes the activity when
 * no params exist. Later lifecycle calls reach the container only while it is non-null, and
 * onDestroy releases it and clears the field. A new intent reloads the source URL. Back-key events
 * are always consumed, and the container acts on them when the key is released.
 */
package com.qihoo.ak.view.webview;

import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.ak.ad.base.lifecycle.LifecycleAdapter;
import com.qihoo.ak.log.AppLogger;

/**
 * Ad web activity
 */
public final class WebAdActivity extends LifecycleAdapter<UrlParams>{

    /**
     * Created in onCreate and set back to null in onDestroy; every other callback checks it for
     * null first.
     */
    private WebContainer container;

    @Override
    public final void onCreate() {
        // Without params there is nothing to load, so the activity closes before any container
        // exists.
        if (data == null) {
            activity.finish();
            return;
        }
        container = new WebContainer(activity, data.targetUrl);
        activity.setContentView(container);
        container.load(data.sourceUrl);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (container != null) {
            container.destroy();
            container = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (container != null) {
            // Both start and resume forward to the container's onResume.
            container.onResume();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (container != null) {
            container.onPause();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (container != null) {
                // Reloads data.sourceUrl; any throwable is logged rather than propagated out of
                // the lifecycle call.
                container.load(data.sourceUrl);
            }
        } catch (Throwable throwable) {
            AppLogger.printThrowable(throwable);
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Both down and up back events return true, and handleBack runs only on ACTION_UP, so one
        // press calls it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && container != null) {
                container.handleBack();
            }
            return true;
        }
        return super.onKeyEvent(event);
    }
}
