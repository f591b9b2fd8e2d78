/*
 * Consumer run against the caller's video listener; it casts the received object and calls
 * onVideoLoad.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class VideoLoadCallback implements WeakRefUtils.Consumer {

    @Override
    public final void accept(Object obj) {
        ((AkVideoListener) obj).onVideoLoad();
    }

    VideoLoadCallback(ExpressVideoListener videoCallback) {
        this.videoCallback = videoCallback;
    }

    private ExpressVideoListener videoCallback;
}
