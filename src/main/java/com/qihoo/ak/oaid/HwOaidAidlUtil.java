package com.qihoo.ak.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Reads the OAID from the Huawei/Honor device-id service: binds it, asks its binder for the OAID
 * (call 1), then unbinds.
 */
final class HwOaidAidlUtil implements ServiceConnection {

    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    private final Context context;
    private HwOaidCallback callback;

    HwOaidAidlUtil(Context context) {
        this.context = context;
    }

    void getOaid(HwOaidCallback callback) {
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
            String oaid = call(service, 1).readString();
            callback.onSuccuss(oaid, !TextUtils.isEmpty(oaid));
        } catch (Throwable e) {
            callback.onFail(String.valueOf(e.getMessage()));
        } finally {
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private static Parcel call(IBinder service, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        service.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        return reply;
    }
}
