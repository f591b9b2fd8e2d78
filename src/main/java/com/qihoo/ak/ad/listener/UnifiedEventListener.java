package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * Events of a self-rendered ad bound with UnifiedData.setBuilder.
 */
public interface UnifiedEventListener {

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose();

    /**
     * The views could not be bound (no root view was given).
     */
    void onBindFailed(int code, String message);
}
