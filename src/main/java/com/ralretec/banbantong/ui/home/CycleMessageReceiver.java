/*
 * Broadcast receiver that acts only on the class-cycle message action. It recomputes the discovery
 * badge count from stored preferences and passes it to the owning DiscoveryFragment, which shows
 * or hides its badge.
 */
package com.ralretec.banbantong.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CycleMessageReceiver extends BroadcastReceiver {
	
	final DiscoveryFragment owner;

	CycleMessageReceiver(DiscoveryFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onReceive(Context context, Intent intent) {
		if ("com.ralretec.banbantong.ui.fragment.ACTION_CLASS_CYCLE_MESSAGE_RECV".equals(intent
				.getAction())) {
			int count = DiscoveryFragment.getDiscoveryBadgeCount();
			owner.updateBadge(count);
		}
	}

}
