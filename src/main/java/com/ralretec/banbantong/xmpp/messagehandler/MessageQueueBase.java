package com.ralretec.banbantong.xmpp.messagehandler;

import b.b.a.e.f;

import com.ralretec.banbantong.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

/**
 * Contract for the push queue. enqueue rejects null, and getMessage blocks until a message
 * arrives.
 */
public abstract class MessageQueueBase {

    public abstract void stop();

    public abstract void enqueue(f message);

    public abstract void startDispatch(XmppManager connection);

    public abstract void enqueueAll(List<MessageEvent> messageFeed);

    public abstract Collection<f> getDrainMessage();

    public abstract Collection<f> getDrainMessage(Integer convertToSize);

    public abstract f getMessage() throws InterruptedException;

    public abstract int getQueueSize();

    public abstract void setStopGetMessage(boolean stopGetMessage);

}
