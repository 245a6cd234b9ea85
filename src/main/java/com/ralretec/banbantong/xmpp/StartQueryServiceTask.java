/*
 * Run on a new thread by XmppConnectionManager.reconnect. It starts XmppManagerService with the
 * extra query_message set to true, which is its only difference from StartServiceTask.
 */
package com.ralretec.banbantong.xmpp;

import android.content.Intent;

import com.renvovan.service.XmppManagerService;

final class StartQueryServiceTask implements Runnable {

  final XmppConnectionManager controller;

  private final boolean queryMessage;
  
  StartQueryServiceTask(XmppConnectionManager controller) {
    this.controller = controller;
    queryMessage = true;
  }

  @Override
  public void run() {
    Intent intent = XmppManagerService.getIntent();
    intent.putExtra("query_message", queryMessage);
    controller.context.startService(intent);
  }
}
