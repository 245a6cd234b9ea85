/*
 * Buffers incoming XMPP messages in a fair bounded blocking queue and feeds them to one
 * MessageDispatcher on a single-thread executor. Producers call enqueue or enqueueAll under a
 * reentrant lock. startDispatch must be called to begin consuming, and setStopGetMessage(true)
 * ends the dispatch loop, which then calls stop. Messages whose put is interrupted go into a
 * pending set ordered by state key, and they are put again ahead of the next enqueued message.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import android.util.Log;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.banbantong.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class MessageQueue extends MessageQueueBase {
    /**
     * Holds at most 5000 messages, so put blocks while it is full. The fair flag makes waiting
     * threads proceed in arrival order.
     */
    private ArrayBlockingQueue<Message> queue = new ArrayBlockingQueue<Message>(5000, true);
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    volatile boolean stopGetMessage = false;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Sorted by MessageStateComparator, so two messages whose keys compare as equal count as one
     * and only the first is kept.
     */
    private TreeSet<Message> pending;


    private MessageQueue() {
        pending = new TreeSet<Message>(new MessageStateComparator(this));
    }


    /**
     * Builds a new instance on each call, so each caller gets its own queue, executor and thread.
     */
    public static MessageQueue getInstance() {
        return new MessageQueue();
    }

    @Override
    public final void stop() {
        // shutdown stops new tasks from being accepted but lets a running dispatcher finish its
        // current pass.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @Override
    public final void enqueue(Message message) {
        if (message != null) {
            lock.lock();
            try {
                // Pending messages are put first, in key order, so they come before the new
                // message.
                if (!pending.isEmpty()) {
                    for (Message pend : pending) {
                        queue.put(pend);
                    }
                    queue.put(message);
                } else {
                    queue.put(message);
                }
            } catch (InterruptedException e) {
                Log.d("XMPP", e.getMessage(), e);
                // The interrupted message is kept in key order and is put again on the next
                // enqueue.
                pending.add(message);
            } finally {
                lock.unlock();
            }
        } else {
            throw new NullPointerException("the message is null!");
        }
    }

    @Override
    public final void startDispatch(XmppManager connection) {
        executor.submit(new MessageDispatcher(this, connection));
    }

    @Override
    public final void enqueueAll(List<MessageEvent> messageFeed) {
        if (messageFeed != null && !messageFeed.isEmpty()) {
            // The lock is reentrant, so the nested enqueue calls can take it again. The whole
            // batch goes in without other producers interleaving.
            lock.lock();
            try {
                for (MessageEvent message : messageFeed) {
                    Message msgPacket = MessageEvent.toMessage(message);
                    if (msgPacket != null) {
                        enqueue(msgPacket);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final Collection<Message> getDrainMessage() {
        ArrayList<Message> list = new ArrayList<Message>();
        // Drains only as many messages as were counted at the call; later arrivals stay in the
        // queue.
        int convertToSize = getQueueSize();
        queue.drainTo(list, convertToSize);
        return list;
    }

    @Override
    public final Collection<Message> getDrainMessage(Integer convertToSize) {
        ArrayList<Message> list = new ArrayList<Message>();
        // Drains up to the given count; a null Integer throws NullPointerException when unboxed.
        queue.drainTo(list, convertToSize);
        return list;
    }

    @Override
    public final Message getMessage() throws InterruptedException {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            Log.d("XMPP", "the queue.take() waiting for get message is interrupted! :" + e.getMessage(), e);
            throw new InterruptedException(e.getMessage());
        }
    }

    @Override
    public final int getQueueSize() {
        return queue.size();
    }

    @Override
    public final void setStopGetMessage(boolean stop) {
        this.stopGetMessage = stop;
    }


}
