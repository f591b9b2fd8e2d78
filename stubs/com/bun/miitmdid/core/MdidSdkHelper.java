// Stand-in for the MSA device-id SDK's entry point (no registry serves it): a device without an OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /**
     * The OAID this device reports; null (the default) answers "device not supported".
     */
    public static volatile String oaid;

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        final String id = oaid;
        if (id == null) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}
