/*
 * Adds the outcome of rendering an express view to the ad events.
 */
package com.qihoo.ak.ad.listener;

import android.view.View;

public interface ExpressEventListener extends AkEventListener {

    void onRenderSuccess(View view);

    void onRenderFailed(int errorCode, String errorMessage);
}
