/*
 * Callback that receives an ad request's error code and non-null message.
 */
package com.qihoo.ak.ad.base.callback;

import android.support.annotation.NonNull;

public interface IAdFailed {

    void onRequestFailed(int errorCode, @NonNull String errorMsg);
}
