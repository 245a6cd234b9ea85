/*
 * Opens the moments screen titled 发现, first resetting the stored moment message count to zero so
 * that the next badge computation counts only push news.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.MomentsActivity;

final class MomentsClickListener implements View.OnClickListener {
	
	final DiscoveryFragment owner;

	MomentsClickListener(DiscoveryFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(View view) {
		UserPreferences.getInstance().setMomentMessageCount(0);
		Intent intent = new Intent(owner.getActivity(), MomentsActivity.class);
		intent.putExtra("activity_name", "发现");
		owner.startActivity(intent);
	}

}
