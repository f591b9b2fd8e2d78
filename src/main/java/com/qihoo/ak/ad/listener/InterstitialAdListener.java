package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;

/**
 * Gets an InterstitialData on success.
 */
public interface InterstitialAdListener extends IAdSuccess<Object> {
}
