/*
 * Reacts to XMPP session broadcasts by dropping the connection. Depending on the action, it then
 * tells the user that the account was logged in on another device or has expired.
 */
package com.renvovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

public class ConflictErrorReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs for every delivered intent, before the action is checked, so even an empty or
		// unknown action disconnects.
		XmppConnectionManager.getInstance(context).disconnect();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			// 在其它设备登录了
			if ("com.renvovan.xmpp.ACTION_LOGIN_CONFICT".equals(action)
					|| "com.renvovan.xmpp.ConflictErrorReceiver".equals(action)) {
				// Resets the conflict-notified flag before showing the dialog.
				AppPreferences.getInstance().setXmppConflictNotified(false);
				AppUtils.showOtherDeviceLoginDialog(context);
			} else if ("com.renvovan.xmpp.ACTION_UNAUTHORIZED".equals(action)) {
				AppUtils.showAccountExpiredDialog(context);
			}
		}
	}

}
