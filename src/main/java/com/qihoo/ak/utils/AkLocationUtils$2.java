package com.qihoo.ak.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AkLocationUtils$2 extends Handler {
    final AkLocationUtils outer;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0)
            AkLocationUtils.handleTimeout(outer);
    }

    AkLocationUtils$2(AkLocationUtils utils, Looper looper) {
        super(looper);
        this.outer = utils;
    }
}
