/*
 * Result of the reconnect thread's message pull. Both outcomes clear reconnecting, so a later loop
 * pass may pull again, and both queue connect and login. On success the events are enqueued before
 * that login is queued.
 */
package com.ralretec.banbantong.xmpp;

import com.ralretec.banbantong.api.request.MessageSyncCallback;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

final class ReconnectCallback implements MessageSyncCallback {
	final ReconnectThread thread;
	ReconnectCallback(ReconnectThread thread){
		this.thread = thread;
	}
	@Override
	public void onError(int errorCode) {
		thread.reconnecting = false;
		thread.manager.connectAndLogin();
	}

	@Override
	public void onSuccess(String messageCount,
			ArrayList<MessageEvent> events) {
		try {
			thread.manager.getStorage().enqueueAll(events);
		} catch (Exception e) {
			e.printStackTrace();
		}
		thread.reconnecting = false;
		thread.manager.connectAndLogin();
	}

}
