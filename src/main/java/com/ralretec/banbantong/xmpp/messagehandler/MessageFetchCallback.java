/*
 * Receives the result of a MessageSyncer fetch that MessageDispatcher starts when sequence keys
 * jump by more than one. On success it stores the live message's key as the last one seen, appends
 * that message after the fetched events, and sends the whole list to a service in a MESSAGE_GET
 * intent limited to the app's package. onError does nothing, so the stored key stays where it was.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import android.content.Intent;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.banbantong.api.request.MessageSyncCallback;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.xmpp.XmppManager;

import java.util.ArrayList;

final class MessageFetchCallback implements MessageSyncCallback {

    final MessageQueue owner;
    private final String currentMessageId;
    private final Message message;
    private final XmppManager connection;

    MessageFetchCallback(MessageQueue messageQueue, String str, Message message, XmppManager connection) {
        this.owner = messageQueue;
        this.currentMessageId = str;
        this.message = message;
        this.connection = connection;
    }


    @Override
    public final void onError(int i) {

    }

    @Override
    public final void onSuccess(String syncKey, ArrayList<MessageEvent> messageFeeds) {
        UserPreferences.getInstance().setLastMessageCount(currentMessageId);
        // The live message is added last so that it follows the earlier messages that were just
        // fetched.
        messageFeeds.add(MessageEvent.fromMessage(message));
        MessageQueue messageQueue = owner;
        XmppManager xmppConnection = connection;
        Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_GET");
        intent.putParcelableArrayListExtra("data_notify_json", messageFeeds);
        intent.setPackage(xmppConnection.getContext().getPackageName());
        xmppConnection.getContext().startService(intent);
    }
}
