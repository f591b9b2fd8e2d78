/*
 * Does its work asynchronously. getOaid stores the callback and asks the system to bind the
 * service. If the bind succeeds, onServiceConnected queries the OAID over AIDL, reports it, and
 * unbinds.
 */
package com.qihoo.ak.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

/**
 * Reads the OAID from the Huawei/Honor device-id service: binds it, asks it for the OAID, then
 * unbinds. A bind that gives no service ends in onFail.
 */
final class HwOaidAidlUtil implements ServiceConnection {

    private final Context context;
    private HwOaidCallback callback;

    HwOaidAidlUtil(Context context) {
        this.context = context;
    }

    void getOaid(HwOaidCallback callback) {
        // Stored before binding, because onServiceConnected reads it later on the main thread.
        this.callback = callback;
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            callback.onFail("bind failed");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            String oaid = OpenDeviceIdentifierService.Stub.asInterface(service).getOaid();
            // The second argument says whether the OAID is non-empty, so an empty answer still
            // arrives through onSuccuss and not through onFail.
            callback.onSuccuss(oaid, !TextUtils.isEmpty(oaid));
        } catch (Throwable e) {
            // A null exception message is passed on as the string "null".
            callback.onFail(String.valueOf(e.getMessage()));
        } finally {
            // Unbinding in finally releases the binding whether the query succeeded or threw, so
            // each successful bind leads to one report and one unbind.
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
