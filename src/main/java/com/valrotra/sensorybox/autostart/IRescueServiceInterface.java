/*
 * Declares a Binder IPC contract with three calls: two that update a string or boolean preference
 * by key and return a boolean, and a one-way call that carries one value of each basic type. Stub
 * is the receiving side. Its onTransact checks the interface token, reads the arguments from the
 * Parcel in the order Proxy writes them, calls the abstract method, and writes back a no-exception
 * marker and the result as an int. asInterface gives callers either the in-process Stub itself or
 * a Proxy that marshals each call over the IBinder. When a transaction is reported as not handled,
 * Proxy falls back to a process-wide default implementation registered through setDefaultImpl.
 */
package com.valrotra.sensorybox.autostart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRescueServiceInterface extends IInterface {
    /**
     * Through Proxy the boolean answer comes back as an int, and any nonzero value reads as true.
     */
    boolean updateStringPreference(String key,String value) throws RemoteException;

    boolean updateBooleanPreference(String key, boolean value) throws RemoteException;

    /**
     * Proxy sends this with FLAG_ONEWAY, so the caller does not wait for the receiver and gets no
     * reply.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
            double aDouble, String aString) throws RemoteException;


    /** Default implementation for IRescueServiceInterface. */
    public static class Default implements IRescueServiceInterface {

        @Override
        public IBinder asBinder() {
            // Default is backed by no binder, so it returns null here. Its update methods report
            // false and basicTypes does nothing, which lets it serve as a no-op fallback for
            // setDefaultImpl.
            return null;
        }



        @Override
        public boolean updateStringPreference(String key, String value) throws RemoteException {
            return false;
        }


        @Override
        public boolean updateBooleanPreference(String key, boolean value) throws RemoteException {
            return false;
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IRescueServiceInterface {
        /**
         * Both sides must use this exact token. Proxy writes it first in every request, onTransact
         * enforces it, and queryLocalInterface uses it as the lookup key.
         */
        private static final String DESCRIPTOR = "com.valrotra.sensorybox.autostart.IRescueServiceInterface";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IRescueServiceInterface interface,
         * generating a proxy if needed.
         */
        public static IRescueServiceInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same-process case the binder is the Stub itself, so calls go to it directly
            // without Parcel marshaling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRescueServiceInterface))) {
                return ((IRescueServiceInterface) iin);
            }
            // In the cross-process case the binder is wrapped, so each call is written into a
            // Parcel and sent with transact.
            return new IRescueServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only the three interface codes carry a token. For those, a mismatched token makes
            // enforceInterface throw before any argument is read. INTERFACE_TRANSACTION and
            // unknown codes skip the check.
            if (code >= TRANSACTION_updateStringPreference && code <= TRANSACTION_basicTypes) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers descriptor queries so a remote side can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_updateStringPreference: {
                    String _arg0;
                    // Strings are read as key, then value, matching Proxy.updateStringPreference;
                    // changing the order on either side alone would swap the arguments.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.updateStringPreference(_arg0,_arg1);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateBooleanPreference: {
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // Booleans travel as ints: Proxy writes 1 or 0, and here any nonzero value
                    // becomes true.
                    _arg1 = (0 != data.readInt());
                    boolean _result = this.updateBooleanPreference(_arg0,_arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    // Reads int, long, boolean-as-int, float, double and string in exactly the
                    // order Proxy.basicTypes writes them. No reply is written because the call is
                    // one-way.
                    int _arg0=data.readInt();
                    long _arg1=data.readLong();
                    boolean _arg2 = (0 != data.readInt());
                    float _arg3=data.readFloat();
                    double _arg4=data.readDouble();
                    String _arg5=data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3,_arg4,_arg5);
                    return true;
                }
                default: {
                    // Any other code, including unknown ones, goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IRescueServiceInterface {
            /**
             * Shared by every Proxy instance. It is set through setDefaultImpl and used only when
             * transact returns false.
             */
            public static IRescueServiceInterface sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean updateStringPreference(String key,String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    // Flags 0 makes this a blocking call that waits for the reply Parcel to be
                    // filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateStringPreference, _data, _reply, 0);
                    // A false return from transact means the call was not handled. If a default is
                    // set, its answer is returned instead of reading the reply, and the finally
                    // block still recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().updateStringPreference(key,value);
                    }
                    // Rethrows any exception the service side wrote, then reads the int result: a
                    // reply of 1 gives true, 0 gives false.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are returned on every path,
                    // including the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean updateBooleanPreference(String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // true is written as 1 and false as 0; onTransact reads them back as 0 !=
                    // value.
                    _data.writeInt(((value) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateBooleanPreference, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().updateBooleanPreference(key,value);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(((aBoolean) ? (1) : (0)));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // The reply is null and FLAG_ONEWAY is set, so transact returns without
                    // waiting and nothing is read back.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_basicTypes, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().basicTypes(anInt,aLong,aBoolean,aFloat,aDouble,aString);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }


        }
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION. The range check in onTransact
         * relies on updateStringPreference being the lowest code and basicTypes the highest.
         */
        static final int TRANSACTION_updateStringPreference = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_updateBooleanPreference = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Sets the default implementation.
         */
        public static boolean setDefaultImpl(IRescueServiceInterface impl) {
            // Only the first non-null impl is stored. A later call, or a null impl, leaves the
            // existing default in place and returns false.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * Gets the default implementation.
         */
        public static IRescueServiceInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        // one-way call, no reply is read
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
