/*
 * Callback that runs when the splash ends, either by countdown or by skip.
 */
package com.qihoo.ak.view.splash;

interface SplashFinishCallback {

    void onFinish();
}
