// Stand-in for the client side of the Huawei/Honor device-id service's AIDL interface (served by no registry).
package com.uodis.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    String getOaid() throws RemoteException;

    /**
     * The service side; asInterface gives the object itself within one process, else a proxy
     * that asks the bound service (call 1).
     */
    abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * This stub's Stub overrides no onTransact, so a call arriving through the binder from
         * another process never reaches getOaid. An AIDL-generated Stub overrides onTransact to
         * run call 1 through getOaid and write its result into the reply.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OpenDeviceIdentifierService ? (OpenDeviceIdentifierService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements OpenDeviceIdentifierService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
