package com.ralretec.banbantong.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import com.ralretec.banbantong.api.config.ApiConstants;

final class ConnectTask implements Runnable {
	final XmppManager owner;
	final XmppManager manager;
	ConnectTask(XmppManager xmppManager){
		owner = xmppManager;
		manager = xmppManager;
	}
	@Override
	public void run(){
		// A new connection is built only when not connected. It is stored on the manager before
		// connecting, so it is present even if connect fails.
		if (!manager.isConnected()) {
			ApiConstants apiConstants = new ApiConstants();
			String host = apiConstants.getXMPP_HOST();
			int port = apiConstants.getXMPP_PORT();
			String serviceName = apiConstants.getXMPP_DOMAIN();
			ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(host,
					port, serviceName);
			// SASL authentication and stream compression are disabled for this connection.
			connectionConfiguration.setSASLAuthenticationEnabled(false);
			connectionConfiguration.setCompressionEnabled(false);
			// ReconnectThread reconnects after pulling the missed messages; Smack reconnecting the
			// same account as well would log it in twice, and the server would end one session with
			// a conflict that XmppConnectionListener reports as a login on another device.
			connectionConfiguration.setReconnectionAllowed(false);
			XMPPConnection connection = new XMPPConnection(connectionConfiguration);
			manager.setConnection(connection);
			// Connect failures of type XMPPException are swallowed, and the queued LoginTask then finds the
			// connection unauthenticated.
			try {
			      connection.connect();
				} catch (XMPPException e) {
			}
			manager.runNextTask();
		}else {
			manager.runNextTask();
		}
	}
}
