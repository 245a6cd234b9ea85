/*
 * Listens for broadcasts on behalf of the owning OpServiceAccountListActivity. When the intent's
 * action matches the service-message action string, it reloads that activity's service-account
 * list; it ignores any other action.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.common.ObjectUtils;

final class ActionReceiver extends BroadcastReceiver {
    final OpServiceAccountListActivity activity;

    ActionReceiver(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // reload the list when a new service message has been received
        if (ObjectUtils.equalsNullSafe("com.ralretec.banbantong.ui.ACTION_OP_SERVICE_MSG_RECV",
                intent.getAction())) {
            activity.loadServiceAccounts();
        }
    }
}
