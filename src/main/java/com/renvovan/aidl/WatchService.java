/*
 * Bound service that gives each binding client a new WatchImpl tied to this service.
 */
package com.renvovan.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WatchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new WatchImpl(this);
	}
}
