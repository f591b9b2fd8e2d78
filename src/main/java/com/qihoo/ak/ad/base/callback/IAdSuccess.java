/*
 * Adds a success callback that delivers one ad object to failure reporting.
 */
package com.qihoo.ak.ad.base.callback;

import android.support.annotation.NonNull;

public interface IAdSuccess<T> extends IAdFailed {

    void onRequestSuccess(@NonNull T adData);

}
