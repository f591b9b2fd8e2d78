/*
 * Event listener that adds a skip callback, where the view may be null.
 */
package com.qihoo.ak.ad.listener;

import android.support.annotation.Nullable;
import android.view.View;

public interface SplashEventListener extends AkEventListener{

    void onAdSkip(@Nullable View view);
}
