package com.ralretec.banbantong.xmpp;

import android.content.Intent;
import android.text.TextUtils;

import b.b.a.am;
import b.b.a.q;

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
		// Skipped entirely when already authenticated, apart from advancing the queue.
		if (!manager.isAuthenticated()) {
			String logUsername = "username=" + owner.getUsername();
			String logPassword = "password=" + owner.getPassword();
			try {
		        String username = manager.getUsername();
		        String password = manager.getPassword();
		        manager.getConnection().a(username,password);
		        if(manager.getConnectionListener() != null) {
		        	// Listeners are attached only after a successful login call.
		        	manager.getConnection().a(manager.getConnectionListener());
		        }

		        // The filter limits this packet listener to packets of class b.b.a.e.f.
		        b.b.a.c.d filter = new b.b.a.c.d(b.b.a.e.f.class);
		        q packetListener = manager.getBanbantongPacketListener();
		        owner.connection.a(packetListener, filter);
		        b.b.a.d.a_2.getInstanceFor(owner.connection).a(new XmppStopCallback(this));
		        XmppManagerService.recordWatcherStatus(true);
			} catch (am xmppException) {
		        String logMessage = "Failed to login to xmpp server. Caused by: "+xmppException.getMessage();
		        String errorMessage = xmppException.getMessage();
		        if (!TextUtils.isEmpty(errorMessage)) {
		          // A message containing "401" broadcasts ACTION_UNAUTHORIZED, and one containing
		          // "403" broadcasts ACTION_LOGIN_CONFICT. Both return without starting a
		          // reconnect.
		          if (errorMessage.contains("401")) {
		            Intent unauthorized = new Intent("com.renvovan.xmpp.ACTION_UNAUTHORIZED");
		            owner.context.sendBroadcast(unauthorized);
		            return;
		          }
		          if (errorMessage.contains("403")) {
		            Intent loginConfict = new Intent("com.renvovan.xmpp.ACTION_LOGIN_CONFICT");
		            owner.context.sendBroadcast(loginConfict);
		            return;
		          }
		        }
				// Any other am failure, including one with an empty message, starts the reconnect
				// thread.
				manager.startReconnect();
			}catch(Exception e){
				String logMessage = "Failed to login to xmpp server. Caused by: "+e.getMessage();
		        manager.startReconnect();
			}
			manager.runNextTask();
		} else {
			manager.runNextTask();
		}
	}
}
