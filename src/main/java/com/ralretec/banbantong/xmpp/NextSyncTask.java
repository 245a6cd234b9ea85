package com.ralretec.banbantong.xmpp;

import com.ralretec.banbantong.api.request.MessageSyncer;

/**
 * The sync XmppConnectionManager.scheduleNextSync posts: it pulls the messages after the stored
 * position, and its listener schedules the one after it.
 */
final class NextSyncTask implements Runnable {

  @Override
  public void run() {
    MessageSyncer.syncMessages();
  }
}
