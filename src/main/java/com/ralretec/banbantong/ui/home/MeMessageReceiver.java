package com.ralretec.banbantong.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Recounts the "me" badges from storage when MeFragment.sendMessageBroadcast tells of a new group
 * notice (type 6) or apply message (type 7).
 */
final class MeMessageReceiver extends BroadcastReceiver {

	final MeFragment owner;

	MeMessageReceiver(MeFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onReceive(Context context, Intent intent) {
		if ("com.ralretec.banbantong.ui.fragment.ACTION_ME_MESSAGE_RECV".equals(intent
				.getAction())) {
			int type = intent.getIntExtra("type", -1);
			if (type == 6 || type == 7) {
				owner.updateBadges();
			}
		}
	}

}
