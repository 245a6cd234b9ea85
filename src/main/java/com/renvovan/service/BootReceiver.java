/*
 * On the broadcasts it is registered for, this starts a message sync. The sync happens only when a
 * login has completed; otherwise the broadcast is ignored.
 */
package com.renvovan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.storage.local.AppPreferences;

/**
 * 重启广播接收器
 */
public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
    	if(AppPreferences.getInstance().isLoginComplete()){
    		MessageSyncer.syncMessages();
    	}
    }
}
