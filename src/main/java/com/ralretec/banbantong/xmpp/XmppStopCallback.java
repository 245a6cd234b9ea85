package com.ralretec.banbantong.xmpp;

import com.renvovan.service.XmppManagerService;

final class XmppStopCallback implements org.jivesoftware.smackx.ping.PingFailedListener {

    final XmppConnectionTask owner;

    XmppStopCallback(XmppConnectionTask task) {
        owner = task;
    }


    @Override
    public final void pingFailed() {
        // Closes the connection only when one exists and is connected, then always finishes the
        // runner and clears the service's running flag.
        if (owner.xmppManager.getConnection() != null && owner.xmppManager.getConnection().isConnected()) {
            owner.xmppManager.getConnection().disconnect();
        }
        owner.runner.finish();
        XmppManagerService.setRunning(false);
    }
}
