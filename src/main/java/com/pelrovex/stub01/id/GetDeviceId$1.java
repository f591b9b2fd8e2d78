package com.pelrovex.stub01.id;

import android.content.Context;

// Class and field names are bound to the native implementation of run().
final class GetDeviceId$1 implements Runnable{

    final Context val$context;
    final IFetchDeviceId val$iFetchDeviceId;

    GetDeviceId$1(Context context, IFetchDeviceId callback
    ) {
        this.val$context = context;
        this.val$iFetchDeviceId = callback;
    }

    @Override
    @TYVMProtect
    public native void run();
}
