/*
 * Runs on the thread the handler belongs to. A message whose what is 65281 has its account list
 * passed to showAccounts; other message codes are dropped.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.api.model.AccountProfile;

import java.util.List;

final class PlatformGridHandler extends Handler {
    final OpenPlatformAccountGridActivity activity;

    PlatformGridHandler(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65281:
                // The unchecked cast relies on senders putting a List of AccountProfile in obj for
                // this code.
                List<AccountProfile> accounts =  (List<AccountProfile>) msg.obj;
                activity.showAccounts(accounts);
                break;
            default:
                break;
        }
    }
}
