/*
 * Base for landing-page bridges. setData loads the object that AdSessionManager holds under a key
 * into data, setActivity keeps the host Activity, and the other lifecycle hooks do nothing until a
 * subclass overrides them.
 */
package com.qihoo.ak.ad.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.ak.session.AdSessionManager;

public abstract class LifecycleAdapter<T> implements LandingPageBridge {

    protected Activity activity;
    public T data;

    @Override
    public final void setData(String key) {
        data = AdSessionManager.get(key);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Returning false leaves the key event unhandled by default.
        return false;
    }

    /**
     * The page comes back to the front: the bridges resume their content in onStart.
     */
    @Override
    public void onResume() {
        onStart();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
