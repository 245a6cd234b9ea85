// Delivery of push events through the push server (prosody): each account's XMPP password follows its access token, and events go out as message stanzas from the server's own client account.
package com.ralretec.banbantong.server;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Accounts are made and their passwords changed with prosody's own tool
 * (prosodyctl --config CONFIG register ID DOMAIN PASSWORD); an event becomes a message to
 * "ID@DOMAIN" with the properties type, action and state and the JSON body, as the app reads it.
 * Events are sent one at a time on a thread of their own; while prosody can't be reached they stay
 * in the log for the app's pull.
 */
final class XmppDelivery implements Push.Delivery {

    private static final String BOT = "pushbot";

    private final StubServer server;
    private final String prosodyConfig;
    private final String botPassword;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private XMPPConnection connection;

    XmppDelivery(StubServer server, String prosodyConfig) {
        this.server = server;
        this.prosodyConfig = prosodyConfig;
        this.botPassword = server.state.randomHex(16);
        register(BOT, botPassword);
    }

    /** Makes the account, or changes its password (prosodyctl overwrites an existing one). */
    boolean register(String user, String password) {
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", prosodyConfig, "register", user,
                    server.xmppDomain, password).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            if (p.waitFor() == 0) {
                return true;
            }
            System.out.println("prosodyctl register " + user + " failed: " + out);
        } catch (IOException e) {
            System.out.println("prosodyctl not available: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public void deliver(int accountId, Push.Event event) {
        sender.execute(() -> {
            Message message = new Message(accountId + "@" + server.xmppDomain, Message.Type.normal);
            message.setBody(event.body);
            message.setProperty("type", event.type);
            message.setProperty("action", event.action);
            message.setProperty("state", event.state);
            try {
                connected().sendPacket(message);
            } catch (XMPPException | RuntimeException e) {
                System.out.println("push " + event.state + " to " + accountId + " not delivered (kept for the pull): " + e.getMessage());
                connection = null;
            }
        });
    }

    private XMPPConnection connected() throws XMPPException {
        if (connection == null || !connection.isConnected()) {
            ConnectionConfiguration config = new ConnectionConfiguration(server.xmppHost, server.xmppPort, server.xmppDomain);
            config.setSASLAuthenticationEnabled(false);
            config.setCompressionEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setReconnectionAllowed(false);
            XMPPConnection c = new XMPPConnection(config);
            c.connect();
            c.login(BOT, botPassword, "push");
            connection = c;
        }
        return connection;
    }
}
