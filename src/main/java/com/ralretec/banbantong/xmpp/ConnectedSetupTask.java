package com.ralretec.banbantong.xmpp;

final class ConnectedSetupTask implements Runnable {
	final XmppManager owner;
	final XmppManager manager;
	ConnectedSetupTask(XmppManager xmppManager){
		owner = xmppManager;
		manager = xmppManager;
	}
	@Override
	public void run(){
		if (manager.isConnected()) {
			manager.getConnection().a(owner.packetListener);
			manager.getConnection().a();
		}
		// Called even when not connected, so the task queue keeps moving.
		manager.runNextTask();
	}
}
