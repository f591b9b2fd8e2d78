/*
 * Adds a success callback that delivers the whole ad list to failure reporting.
 */
package com.qihoo.ak.ad.base.callback;

import android.support.annotation.NonNull;

import java.util.List;

public interface IAdSuccessList<T> extends IAdFailed {

    void onRequestSuccess(@NonNull List<T> adDataList);
}
