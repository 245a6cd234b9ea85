/*
 * Callback for one message sync round. On success it stores the last state, passes the messages to
 * the app's service in an Intent and schedules the next sync. On error it either schedules the
 * next sync or repeats the same request up to three times.
 */
package com.ralretec.banbantong.api.request;

import android.content.Intent;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

final class MessageSyncListener implements MessageSyncCallback {

    private final boolean notifyEnabled = true;
    private final String lastMessageCount;
    private final int maxRetries;
    private final MessageSyncer syncer;
    private final String endCount;
    private final int maxSize;
    private int retryCount;

    MessageSyncListener(String lastCount, MessageSyncer syncer, String endCount) {
        this.lastMessageCount = lastCount;
        this.maxRetries = 3;
        this.syncer = syncer;
        this.endCount = endCount;
        this.maxSize = 0;
        this.retryCount = 0;
    }

    @Override
    public final void onError(int code) {
        // notifyEnabled is always true, so only code 201 takes this branch. When the sync started
        // from "-1", the stored count becomes "0_0" before the next sync is scheduled.
        if (notifyEnabled && code == 201) {
            if ("-1".equals(lastMessageCount)) {
                UserPreferences.getInstance().setLastMessageCount("0_0");
            }
            XmppConnectionManager.getInstance(BanbantongApp.getInstance()).scheduleNextSync();
        } else {
            // Other codes retry with the same start, end and size. The fourth error ends the round
            // without scheduling another sync.
            retryCount++;
            if (retryCount <= maxRetries) {
                syncer.requestMessages(lastMessageCount, endCount, maxSize, this);
            }
        }
    }

    @Override
    public final void onSuccess(String lastStatusCount, ArrayList<MessageEvent> messages) {
        // lastStatusCount is null when the server returned no messages, and that null is stored.
        UserPreferences.getInstance().setLastMessageCount(lastStatusCount);
        final Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_GET");
        intent.putParcelableArrayListExtra(
                "data_notify_json", messages);
        intent.setPackage(BanbantongApp.getInstance().getPackageName());
        BanbantongApp.getInstance().startService(intent);

        if (notifyEnabled) {
            XmppConnectionManager.getInstance(BanbantongApp.getInstance()).scheduleNextSync();
        }
    }

}
