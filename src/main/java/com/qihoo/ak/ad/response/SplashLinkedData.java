/*
 * Linked splash ad that supplies its view for a context, takes an event listener and is told when
 * it closes.
 */
package com.qihoo.ak.ad.response;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashLinkedEventListener;

public interface SplashLinkedData {

    View getView(Context context);

    void setEventListener(@NonNull SplashLinkedEventListener eventListener);

    void onAdClose();
}
