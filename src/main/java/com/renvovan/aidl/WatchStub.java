/*
 * Decodes incoming binder transactions for IWatch, calls the matching abstract method a subclass
 * implements, and writes the result into the reply parcel. Each call first checks the interface
 * descriptor in the request. Codes it does not know fall through to the Binder default handling.
 */
package com.renvovan.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class WatchStub extends Binder implements IWatch {

	/**
	 * Must match the token a client proxy writes, or enforceInterface rejects the request.
	 */
	private static final String DESCRIPTOR = "com.renvovan.aidl.IWatch";

	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION and must match the client's numbering; they
	 * follow this list, not the declaration order in IWatch, so setToggle is
	 * FIRST_CALL_TRANSACTION + 4.
	 */
	static final int TRANSACTION_getWatchName = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_isAuthenticated = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getServerURL = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_setToggle = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_clearLog = IBinder.FIRST_CALL_TRANSACTION + 5;

	/** Construct the stub at attach it to the interface. */
	public WatchStub() {
		// Registers this object as the local IWatch for DESCRIPTOR, so a caller in the same
		// process gets the object itself instead of a proxy.
		this.attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getWatchName: {
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getWatchName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_getServerURL: {
			data.enforceInterface(DESCRIPTOR);
			List<String> _result = this.getServerURL();
			reply.writeNoException();
			reply.writeStringList(_result);
			return true;
		}
		case TRANSACTION_isConnected: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isConnected();
			reply.writeNoException();
			// Booleans travel as ints: 1 for true, 0 for false.
			reply.writeInt((_result ? 1 : 0));
			return true;
		}
		case TRANSACTION_isAuthenticated: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isAuthenticated();
			reply.writeNoException();
			reply.writeInt((_result ? 1 : 0));
			return true;
		}
		case TRANSACTION_clearLog: {
			data.enforceInterface(DESCRIPTOR);
			this.clearLog();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setToggle: {
			data.enforceInterface(DESCRIPTOR);
			boolean _arg0;
			// Any nonzero int is read as true, which matches the 1/0 encoding used for replies.
			_arg0 = (0 != data.readInt());
			this.setToggle(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
