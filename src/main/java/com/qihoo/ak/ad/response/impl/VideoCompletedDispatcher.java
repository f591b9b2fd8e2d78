/*
 * Carries one onVideoCompleted call for WeakRefUtils. accept casts the given object to
 * AkVideoListener and passes the stored position, so any other object passed in throws
 * ClassCastException.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class VideoCompletedDispatcher implements WeakRefUtils.Consumer {
    private ExpressVideoListener videoAd;
    private int position;

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoCompleted(this.position);
    }

    VideoCompletedDispatcher(ExpressVideoListener videoAd, int position) {
        this.videoAd = videoAd;
        this.position = position;
    }
}
