package com.ralretec.banbantong.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvovan.service.XmppManagerService;

/**
 * xmpp监听服务控制
 */
public final class XmppConnectionManager {
	private static XmppConnectionManager instance = null;

	/** 两次消息同步之间的间隔（毫秒） */
	static final long SYNC_INTERVAL = 5 * 60 * 1000L;

	// One handler and one task for all instances, so at most one next sync is pending.
	private static final Handler syncHandler = new Handler(Looper.getMainLooper());
	private static final Runnable nextSyncTask = new NextSyncTask();

	Context context;

	private XmppConnectionManager(Context context) {
		this.context = context;
	}

	public static XmppConnectionManager getInstance(Context context) {
		if (instance == null)
			return new XmppConnectionManager(context);

		return instance;
	}

	public final void connect() {
		Log.d("XMPP", "start xmpp srevice.");
		// Each call spawns a fresh thread just to call startService.
		new Thread(new StartServiceTask(this)).start();
	}

	public final void reconnect() {
		Log.d("XMPP", "start xmpp srevice.");
		// Same as connect, except the intent carries query_message set to true.
		new Thread(new StartQueryServiceTask(this)).start();
	}

	public final void disconnect() {
		Intent intent = XmppManagerService.getIntent();
		context.stopService(intent);
	}

	/**
	 * Runs MessageSyncer.syncMessages once more after SYNC_INTERVAL; a sync still waiting is
	 * replaced, not added to.
	 */
	public final void scheduleNextSync() {
		syncHandler.removeCallbacks(nextSyncTask);
		syncHandler.postDelayed(nextSyncTask, SYNC_INTERVAL);
	}
}
