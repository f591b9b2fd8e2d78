/*
 * Carries one onVideoContinue call for WeakRefUtils. accept casts the given object to
 * AkVideoListener and passes the stored position, so any other object passed in throws
 * ClassCastException.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class VideoContinueDispatcher implements WeakRefUtils.Consumer {
    private ExpressVideoListener videoAd;
    private int position;

    @Override
    public final void accept(Object listener) {
        ((AkVideoListener) listener).onVideoContinue(this.position);
    }

    VideoContinueDispatcher(ExpressVideoListener videoAd, int position) {
        this.videoAd = videoAd;
        this.position = position;
    }
}
