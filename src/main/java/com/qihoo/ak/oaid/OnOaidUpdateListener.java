/*
 * Listener receiving the final OAID, which may be null or empty.
 */
package com.qihoo.ak.oaid;

import android.support.annotation.Nullable;

public interface OnOaidUpdateListener {

    void oaidUpdate(@Nullable String oaid);
}
