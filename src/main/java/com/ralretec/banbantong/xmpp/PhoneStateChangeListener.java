package com.ralretec.banbantong.xmpp;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renvovan.service.XmppManagerService;

/**
 * 手机状态监听器: when mobile data comes up, XmppManagerService connects and logs in.
 */
public final class PhoneStateChangeListener extends PhoneStateListener {

  private final XmppManagerService service;

  public PhoneStateChangeListener(XmppManagerService service) {
    this.service = service;
  }

  @Override
  public void onDataConnectionStateChanged(int state) {
    if (state == TelephonyManager.DATA_CONNECTED) {
      service.connect2();
    }
  }
}
