package com.ralretec.banbantong.xmpp;

import com.renvovan.service.XmppManagerService;

final class XmppStopCallback implements org.jivesoftware.smackx.ping.PingFailedListener {

    final LoginTask owner;

    XmppStopCallback(LoginTask task) {
        owner = task;
    }


    @Override
    public final void pingFailed() {
        // Closes the connection only when one exists and is connected, then always clears the
        // service's running flag.
        if (owner.manager.getConnection() != null && owner.manager.getConnection().isConnected()) {
            owner.manager.getConnection().disconnect();
        }
        XmppManagerService.setRunning(false);
    }
}
