/*
 * Callback for receiving an obtained OAID string, declared non-null.
 */
package com.qihoo.ak.oaid;

import android.support.annotation.NonNull;

public interface AppIdsUpdater {
    void OnIdsAvalId(@NonNull String oaid);
}
