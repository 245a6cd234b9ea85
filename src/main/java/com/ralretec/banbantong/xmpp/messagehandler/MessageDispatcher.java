/*
 * Consumes messages from a MessageQueue on that queue's executor thread and checks each message's
 * "state" sequence key against the last key stored in user preferences. If the new key is exactly
 * one ahead, it stores that key and passes the message's type, action, recipient and body to a
 * service in a MESSAGE_PUSH intent limited to the app's own package. If the key is further ahead,
 * it asks MessageSyncer for the missing range, and MessageFetchCallback delivers the result.
 * Messages with a gap of zero or less are skipped. The loop runs until the queue's stop flag is
 * set, then shuts the executor down.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.common.MessageNotifier;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.xmpp.XmppManager;

final class MessageDispatcher implements Runnable {

    final MessageQueue owner;
    private final XmppManager connection;

    MessageDispatcher(MessageQueue queue, XmppManager connection) {
        this.owner = queue;
        this.connection = connection;
    }

    @Override
    public final void run() {
        MessageQueue messageQueue;
        XmppManager connection;
        // The flag is volatile, so a call to setStopGetMessage is seen here. Because getMessage
        // blocks, the flag is only checked again after a message arrives or the wait is
        // interrupted.
        while (!owner.stopGetMessage) {
            try {
                messageQueue = owner;
                connection = this.connection;
                Message msgPacket = owner.getMessage();
                // Concatenating with "" turns a missing property into the text "null" rather than
                // a null reference, so compareSyncKeys always gets a string.
                String currentMessageId = msgPacket.getProperty("state") + "";
                String lastMessageId = UserPreferences.getInstance().getLastMessageCount();
                // The gap picks the path. For example, if compareSyncKeys reports 3, the fetch
                // below asks for 3 messages between the stored and the current key.
                long gap = MessageNotifier.compareSyncKeys(currentMessageId, lastMessageId);
                if (gap == 1L) {
                    // the next message in sequence is delivered directly
                    UserPreferences.getInstance().setLastMessageCount(currentMessageId);
                    String type = (String) msgPacket.getProperty("type");
                    String action = (String) msgPacket.getProperty("action");
                    String to = msgPacket.getTo();
                    String notifyJSON = msgPacket.getBody();
                    Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_PUSH");
                    intent.putExtra("data_notify_json", notifyJSON);
                    intent.putExtra("data_message_type", type);
                    intent.putExtra("data_message_to", to);
                    intent.putExtra("data_message_action", action);
                    intent.setPackage(connection.getContext().getPackageName());
                    connection.getContext().startService(intent);
                } else if (gap > 1L) {
                    // The stored key is not advanced here. Only the callback's onSuccess updates
                    // it, so a failed fetch leaves the last key as it was. The live packet goes to
                    // the callback so it can be delivered after the fetched ones.
                    new MessageSyncer().requestMessagesNow(lastMessageId, currentMessageId, (int) gap, new MessageFetchCallback(messageQueue, currentMessageId, msgPacket, connection));
                }
            } catch (Exception e) {
                // Every exception is swallowed so the loop keeps running; only an interrupted wait
                // is logged.
                if (e instanceof InterruptedException)
                    Log.d("XMPP", e.getMessage());
            }
        }
        // Reached only after the stop flag ends the loop; it shuts down the executor this task
        // runs on.
        owner.stop();
    }

}
