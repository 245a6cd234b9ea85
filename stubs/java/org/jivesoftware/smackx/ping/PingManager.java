package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Replacement for the XMPP ping manager (XEP-0199), which Smack 3.2.1 does not ship: one per
 * connection, it pings the server at a fixed interval while the connection is authenticated and
 * tells the registered listeners when a ping gets no answer in the packet reply timeout. It stops
 * once the connection is closed.
 */
public final class PingManager {

    /** Time between two pings, in milliseconds. */
    static final long PING_INTERVAL = 30 * 60 * 1000;

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    private final Connection connection;

    private final Set<PingFailedListener> listeners = new CopyOnWriteArraySet<PingFailedListener>();

    private final Timer timer = new Timer("XMPP ping", true);

    /**
     * This never answers the server's own pings, unlike the library's manager, which replies to
     * each one. It also pings on a fixed timer whatever the traffic, where the library counts the
     * interval from the last stanza received.
     */
    private PingManager(Connection connection) {
        this.connection = connection;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!PingManager.this.connection.isConnected()) {
                    cancel();
                    return;
                }
                if (PingManager.this.connection.isAuthenticated() && !pingServer()) {
                    for (PingFailedListener listener : listeners) {
                        listener.pingFailed();
                    }
                }
            }
        }, PING_INTERVAL, PING_INTERVAL);
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        listeners.add(listener);
    }

    /** Sends one ping to the server and waits for its answer; false if none came in time. */
    boolean pingServer() {
        IQ ping = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<ping xmlns=\"urn:xmpp:ping\"/>";
            }
        };
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            return reply != null;
        } finally {
            collector.cancel();
        }
    }
}
