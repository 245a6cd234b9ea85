/*
 * Queued by scheduleSetup. If connected, it detaches the packet listener and disconnects, and
 * either way it calls runNextTask so the queue advances.
 */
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
			manager.getConnection().removePacketListener(owner.packetListener);
			manager.getConnection().disconnect();
		}
		manager.runNextTask();
	}
}
