/*
 * Second step queued by connectAndLogin. If not yet authenticated, it logs in with the account id
 * and access token from XmppManager. It then registers the connection listener, a packet listener
 * filtered to Message, and a ping-failure callback, and records the watcher status as true. Login
 * failures are sorted by their message text: 401 and 403 each broadcast an intent and stop, and
 * any other failure starts the reconnect thread. Every path calls runNextTask exactly once, which
 * the manager's queue needs in order to move on.
 */
package com.ralretec.banbantong.xmpp;

import android.content.Intent;
import android.text.TextUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ping.PingManager;

import com.renvovan.service.XmppManagerService;

final class LoginTask implements Runnable {
	final XmppManager owner;
	final XmppManager manager;
	
	LoginTask(XmppManager loginTask) {
		this.owner = loginTask;
		this.manager = loginTask;
	}

	@Override
	public void run() {
		if (!manager.isAuthenticated()) {
			try {
		        String username = manager.getUsername();
		        String password = manager.getPassword();
		        manager.getConnection().login(username,password);
		        if(manager.getConnectionListener() != null) {
		        	manager.getConnection().addConnectionListener(manager.getConnectionListener());
		        }

		        // The filter limits this packet listener to packets of class Message.
		        PacketTypeFilter filter = new PacketTypeFilter(Message.class);
		        PacketListener packetListener = manager.getBanbantongPacketListener();
		        owner.connection.addPacketListener(packetListener, filter);
		        PingManager.getInstanceFor(owner.connection).registerPingFailedListener(new XmppStopCallback(this));
		        XmppManagerService.recordWatcherStatus(true);
			} catch (XMPPException xmppException) {
		        String logMessage = "Failed to login to xmpp server. Caused by: "+xmppException.getMessage();
		        String errorMessage = xmppException.getMessage();
		        if (!TextUtils.isEmpty(errorMessage)) {
		          // A message containing "401" broadcasts ACTION_UNAUTHORIZED, calls runNextTask
		          // itself and returns. No reconnect starts, and the runNextTask below is not
		          // reached a second time.
		          if (errorMessage.contains("401")) {
		            Intent unauthorized = new Intent("com.renvovan.xmpp.ACTION_UNAUTHORIZED");
		            owner.context.sendBroadcast(unauthorized);
		            manager.runNextTask();
		            return;
		          }
		          if (errorMessage.contains("403")) {
		            Intent loginConfict = new Intent("com.renvovan.xmpp.ACTION_LOGIN_CONFICT");
		            owner.context.sendBroadcast(loginConfict);
		            manager.runNextTask();
		            return;
		          }
		        }
				// Any other XMPPException failure, including one with an empty message, starts the reconnect
				// thread.
				manager.startReconnect();
			}catch(Exception e){
				// Any other exception also starts the reconnect thread, then falls through to the
				// single runNextTask below.
				String logMessage = "Failed to login to xmpp server. Caused by: "+e.getMessage();
		        manager.startReconnect();
			}
			manager.runNextTask();
		} else {
			manager.runNextTask();
		}
	}
}
