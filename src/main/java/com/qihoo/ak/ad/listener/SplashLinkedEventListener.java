/*
 * Show and click events of a linked splash, each with its view; there is no close event.
 */
package com.qihoo.ak.ad.listener;

import android.view.View;

public interface SplashLinkedEventListener {

    void onAdShow(View view);

    void onAdClick(View view);
}
