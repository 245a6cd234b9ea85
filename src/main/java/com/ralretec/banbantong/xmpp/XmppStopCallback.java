package com.ralretec.banbantong.xmpp;

import com.renvovan.service.XmppManagerService;

final class XmppStopCallback implements b.b.b.a.a_2 {

    final XmppConnectionTask owner;

    XmppStopCallback(XmppConnectionTask task) {
        owner = task;
    }


    @Override
    public final void a() {
        // Closes the connection only when one exists and is connected, then always finishes the
        // runner and clears the service's running flag.
        if (owner.xmppManager.getConnection() != null && owner.xmppManager.getConnection().isConnected()) {
            owner.xmppManager.getConnection().a();
        }
        owner.runner.finish();
        XmppManagerService.setRunning(false);
    }
}
