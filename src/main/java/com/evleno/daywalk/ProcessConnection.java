/*
 * Defines a Binder interface with no methods, which GuardService returns from onBind, following
 * the AIDL Stub/Proxy pattern. Stub attaches itself under DESCRIPTOR. asInterface then hands back
 * the local object within one process and wraps a foreign binder in Proxy otherwise. The only
 * transaction served is the interface-descriptor query; any other code falls through to Binder's
 * default handling.
 */
package com.evleno.daywalk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessConnection extends IInterface{

    public static abstract class Stub extends Binder implements ProcessConnection {

        private static final String DESCRIPTOR = "com.evleno.daywalk.ProcessConnection";

        private static class Proxy implements ProcessConnection {

            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
        }

        public Stub(){
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object instead of building a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ProcessConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ProcessConnection){
                return (ProcessConnection)iin;
            }
            return new ProcessConnection.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
