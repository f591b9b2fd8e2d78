/*
 * Dialog used for interstitial ads that ignores the back key, so a back press cannot dismiss the
 * ad.
 */
package com.qihoo.ak.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 封装Dialog，拦截返回键事件
 */
public final class InterstitialDialog extends Dialog{

    public InterstitialDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Not calling super keeps the back key from cancelling the dialog.
     */
    @Override
    public final void onBackPressed() {
        /** 拦截返回键事件 */
    }
}
