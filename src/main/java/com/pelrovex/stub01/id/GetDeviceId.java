/*
 * Exposes one static entry point, with a native body, that takes a context and a callback for the
 * device-id result.
 */
package com.pelrovex.stub01.id;

import android.content.Context;

@TYVMProtect
public class GetDeviceId {
    public static native void obtain(Context context,IFetchDeviceId deviceIdCallback);
}
