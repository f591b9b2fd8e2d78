/*
 * Runnable that reports an image load failure to the splash-linked ad's listener, reached through
 * the callback's owner, and always uses the SPLASH_RES_ERROR code and message.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.constants.ErrorCode;

final class ImageFailTask implements Runnable {
    private ImageLoadCallback owner;

    @Override
    public final void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onRequestFailed(ErrorCode.SPLASH_RES_ERROR.getCode(), ErrorCode.SPLASH_RES_ERROR.getMessage());
        }
    }

    ImageFailTask(ImageLoadCallback owner) {
        this.owner = owner;
    }
}
