package com.ralretec.banbantong.xmpp;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * 连接状态监听器. A connection lost on error starts the manager's reconnect thread; a stream
 * closed with a conflict error (the account logged in on another device) is not retried:
 * ConflictErrorReceiver is told instead.
 */
final class XmppConnectionListener implements ConnectionListener {

  private final XmppManager manager;

  XmppConnectionListener(XmppManager manager) {
    this.manager = manager;
  }

  @Override
  public void connectionClosed() {
    Log.d("XMPP", "connectionClosed()...");
  }

  @Override
  public void connectionClosedOnError(Exception e) {
    Log.d("XMPP", "connectionClosedOnError()..." + e);
    StreamError streamError = (e instanceof XMPPException) ? ((XMPPException) e).getStreamError() : null;
    if (streamError != null && "conflict".equals(streamError.getCode())) {
      manager.getContext().sendBroadcast(new Intent("com.renvovan.xmpp.ConflictErrorReceiver"));
      return;
    }
    manager.startReconnect();
  }

  @Override
  public void reconnectingIn(int seconds) {
    Log.d("XMPP", "reconnectingIn()..." + seconds);
  }

  @Override
  public void reconnectionFailed(Exception e) {
    // Told by ConnectionFailureTask once the reconnect thread has ended; a finished thread
    // cannot be started again, so this only logs.
    Log.d("XMPP", "reconnectionFailed()..." + e);
  }

  @Override
  public void reconnectionSuccessful() {
    Log.d("XMPP", "reconnectionSuccessful()...");
  }
}
