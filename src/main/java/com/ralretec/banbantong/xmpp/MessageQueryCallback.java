/*
 * Receives the result of fetchMissedMessages. Fetched events are added to the message storage, an
 * enqueue failure is only printed, and onError does nothing.
 */
package com.ralretec.banbantong.xmpp;

import com.ralretec.banbantong.api.request.MessageSyncCallback;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

final class MessageQueryCallback implements MessageSyncCallback {
	final XmppManager manager;
	MessageQueryCallback(XmppManager manager){
		this.manager = manager;
	}
	@Override
	public void onError(int errorCode) {
		
	}

	@Override
	public void onSuccess(String messageCount, ArrayList<MessageEvent> events) {
		try {
			manager.getStorage().enqueueAll(events);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
