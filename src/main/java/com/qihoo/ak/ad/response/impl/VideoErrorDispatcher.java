/*
 * Carries one onVideoError call for WeakRefUtils. accept casts the given object to AkVideoListener
 * and passes errorCode and errorMessage, both captured at construction, so every listener it is
 * applied to receives the same values.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class VideoErrorDispatcher implements WeakRefUtils.Consumer {
    private ExpressVideoListener videoAd;
    private int errorCode;
    private String errorMessage;

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoError(errorCode, errorMessage);
    }

    VideoErrorDispatcher(ExpressVideoListener videoAd, int errorCode, String errorMessage) {
        this.videoAd = videoAd;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
