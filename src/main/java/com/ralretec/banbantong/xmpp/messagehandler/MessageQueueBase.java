/*
 * Defines the message buffer used by the XMPP layer. Producers add single or batched messages, a
 * dispatch task is started against an XmppManager, a consumer takes or drains messages, and a stop
 * flag together with stop() ends dispatching. MessageQueue implements it.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.banbantong.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

public abstract class MessageQueueBase {

    public abstract void stop();

    public abstract void enqueue(Message message);

    public abstract void startDispatch(XmppManager connection);

    public abstract void enqueueAll(List<MessageEvent> messageFeed);

    public abstract Collection<Message> getDrainMessage();

    public abstract Collection<Message> getDrainMessage(Integer convertToSize);

    public abstract Message getMessage() throws InterruptedException;

    public abstract int getQueueSize();

    public abstract void setStopGetMessage(boolean stopGetMessage);

}
