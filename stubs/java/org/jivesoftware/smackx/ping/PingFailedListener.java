package org.jivesoftware.smackx.ping;

/**
 * Replacement for the ping-failed callback of the XMPP ping manager (XEP-0199), which Smack 3.2.1
 * does not ship: told when the server leaves a ping unanswered.
 */
public interface PingFailedListener {

    void pingFailed();
}
