/*
 * Orders messages by their "state" sequence key for MessageQueue's pending set, passing the
 * trimmed key strings to MessageNotifier.compareSyncKeys.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.banbantong.common.MessageNotifier;

import java.util.Comparator;

final class MessageStateComparator implements Comparator {

    final MessageQueue owner;

    MessageStateComparator(MessageQueue messageQueue) {
        this.owner = messageQueue;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        long result;
        Message message1 = (Message) obj;
        Message message2 = (Message) obj1;
        String state = (message1.getProperty("state") + "").trim();
        String state2 = (message2.getProperty("state") + "").trim();
        result = MessageNotifier.compareSyncKeys(state, state2);
        // The long result is reduced to -1, 0 or 1, which avoids the truncation a direct cast to
        // int could cause. Long.MIN_VALUE is treated like zero, so the TreeSet also treats those
        // messages as duplicates.
        if (result == Long.MIN_VALUE || result == 0L) {
            return 0;
        } else if (result > 0L) {
            return 1;
        } else {
            return -1;
        }
    }
}
