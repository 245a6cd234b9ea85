/*
 * Background loop started by startReconnect. Each pass requests missed messages since the stored
 * last count, unless a request is still pending, then sleeps and counts the attempt. Interrupting
 * the thread ends the loop and posts ConnectionFailureTask to the manager's handler.
 */
package com.ralretec.banbantong.xmpp;

import android.util.Log;

import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.storage.local.UserPreferences;

public final class ReconnectThread extends Thread {
	final XmppManager manager;
	private int attempts;
	/**
	 * Volatile because ReconnectCallback clears it while the loop reads it.
	 */
	volatile boolean reconnecting = false;

	ReconnectThread(XmppManager manager) {
		this.manager = manager;
		attempts = 0;
	}

	/**
	 * Seconds to wait, based on attempts: 0–7 gives 10, 8–13 gives 60, 14–20 gives 300, and 21 or
	 * more gives 600.
	 */
	private int reconnectDelay() {
		if (attempts > 20) {// 连接尝试次数过多，延长尝试时间
			return 600;// 10分钟后
		} else if (attempts > 13) {// 连接尝试次数过多，延长尝试时间
			return 300;// 5分钟后
		} else if (attempts > 7) {
			return 60;// 1分钟后
		} else {
			return 10;// 10s后
		}
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Log.d("XMPP", "Trying to reconnect in " + reconnectDelay() + " seconds");
				String lastMessageCount = UserPreferences.getInstance().getLastMessageCount();
				if(reconnecting==false){
					reconnecting = true;
					new MessageSyncer().requestMessagesNow(lastMessageCount, "-1", 100, new ReconnectCallback(this));
				}
				sleep(reconnectDelay() * 1000L);
				attempts++;
			}
		} catch (InterruptedException e) {
			manager.getHandler().post(new ConnectionFailureTask(this, e));
		}
	}
}
