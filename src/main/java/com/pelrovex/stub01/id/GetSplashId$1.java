package com.pelrovex.stub01.id;

// Class and field names are bound to the native implementation of run().
final class GetSplashId$1 implements Runnable{

    final String val$pkgName;
    final IFetchSplashId val$iFetchSplashId;

    GetSplashId$1(String pkgName, IFetchSplashId callback   ) {
        this.val$pkgName = pkgName;
        this.val$iFetchSplashId = callback;
    }

    @Override
    @TYVMProtect
    public native void run();
}
