/*
 * Requests the OAID from the MSA SDK and relays it to an AppIdsUpdater. getDeviceIds starts
 * MdidSdkHelper.InitSdk with this object as the IIdentifierListener and logs the returned code.
 * The OAID itself arrives later through OnSupport, which passes the listener a non-null string
 * that is empty when no OAID is available.
 */
package com.qihoo.ak.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.qihoo.ak.log.AppLogger;

public class MiitHelper implements IIdentifierListener {
    /**
     * May be null; every call to it is guarded.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        int ret = CallFromReflect(cxt);
        // Known init error codes are logged by name, and then every code, known or not, is logged
        // as a number.
        if (ret == 1008611) {
            AppLogger.debug("MiitHelper getDeviceIds INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (ret == 1008612) {
            AppLogger.debug("MiitHelper getDeviceIds INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (ret == 1008613) {
            AppLogger.debug("MiitHelper getDeviceIds INIT_ERROR_LOAD_CONFIGFILE");
        } else if (ret == 1008614) {
            AppLogger.debug("MiitHelper getDeviceIds INIT_ERROR_RESULT_DELAY");
        } else if (ret == 1008615) {
            AppLogger.debug("MiitHelper getDeviceIds INIT_HELPER_CALL_ERROR");
        }
        AppLogger.debug("MiitHelper return value: " + String.valueOf(ret));
    }

    private int CallFromReflect(Context cxt) {
        AppLogger.debug("MiitHelper begin init msa");
        // Passes this helper as the listener, so results come back through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        AppLogger.debug("MiitHelper OnSupport isSupport:" + String.valueOf(isSupport));
        // Without a supplier the listener still gets a reply: an empty string.
        if (_supplier == null) {
            AppLogger.debug("MiitHelper OnSupport _supplier is null");
            if (_listener != null) {
                _listener.OnIdsAvalId("");
            }
            return;
        }
        try {
            String oaid = "";
            AppLogger.debug("MiitHelper onSupport supplier.isSupported()：" + String.valueOf(_supplier.isSupported()));
            if (_supplier.isSupported()) {
                // A failing or null getOAID is logged or replaced and leaves oaid empty, so the
                // listener is still called.
                try {
                    oaid = _supplier.getOAID();
                    if (oaid == null) {
                        oaid = "";
                    }
                } catch (Throwable e) {
                    AppLogger.debug("MiitHelper onSupport getOaid error：" + String.valueOf(e));
                }
            }
            AppLogger.debug("MiitHelper onSupport getOaid：" + String.valueOf(oaid));
            if (_listener != null) {
                _listener.OnIdsAvalId(oaid);
            }
        } catch (Throwable e) {
            AppLogger.debug("MiitHelper onSupport error：" + String.valueOf(e));
        }
    }
}
