package com.ralretec.banbantong.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvovan.service.XmppManagerService;

/**
 * xmpp监听服务控制
 */
public final class XmppConnectionManager {
	private static XmppConnectionManager instance = null;

	Context context;

	private XmppConnectionManager(Context context) {
		this.context = context;
	}

	public static XmppConnectionManager getInstance(Context context) {
		if (instance == null)
			return new XmppConnectionManager(context);

		return instance;
	}

	public final void start2() {
		Log.d("XMPP", "start xmpp srevice.");
		// Each call spawns a fresh thread just to call startService.
		new Thread(new StartServiceTask(this)).start();
	}

	public final void startWithQuery() {
		Log.d("XMPP", "start xmpp srevice.");
		// Same as start2, except the intent carries query_message set to true.
		new Thread(new StartQueryServiceTask(this)).start();
	}

	public final void stop() {
		Intent intent = XmppManagerService.getIntent();
		context.stopService(intent);
	}
}
