/*
 * Run on a new thread by XmppConnectionManager.connect. It starts XmppManagerService with its
 * plain intent and no extras.
 */
package com.ralretec.banbantong.xmpp;

import android.content.Intent;

import com.renvovan.service.XmppManagerService;

final class StartServiceTask implements Runnable {

  final XmppConnectionManager controller;

  StartServiceTask(XmppConnectionManager controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    Intent intent = XmppManagerService.getIntent();
    controller.context.startService(intent);
  }
}
