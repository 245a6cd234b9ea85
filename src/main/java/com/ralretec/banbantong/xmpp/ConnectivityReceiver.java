package com.ralretec.banbantong.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.common.NetworkChecker;
import com.renvovan.service.XmppManagerService;

/**
 * 网络状态监听器, registered by XmppManagerService for CONNECTIVITY_CHANGE: a network that is up
 * connects and logs in, no network disconnects.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

  private final XmppManagerService service;

  public ConnectivityReceiver(XmppManagerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (NetworkChecker.isNetworkAvailable(context)) {
      service.connect2();
    } else {
      service.disconnect2();
    }
  }
}
