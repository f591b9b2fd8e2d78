/*
 * Show, click and close events of an ad, each given its view.
 */
package com.qihoo.ak.ad.listener;

import android.view.View;

public interface AkEventListener {

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose(View view);
}
