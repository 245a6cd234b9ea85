package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.ActivityInfo;

/**
 * Opens the detail screen for the tapped activity, passing its fields as extras.
 */
final class CreditsMarketItemClickListener implements AdapterView.OnItemClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketItemClickListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// the list has a header row, so positions are shifted by one
		ActivityInfo activityInfo = (ActivityInfo) this.activity.activityAdapter.getItem(paramInt - 1);
		Intent localIntent = new Intent(this.activity.context, NewCreditsMarketDetailActivity.class);
		localIntent.putExtra("share_id", activityInfo.getId());
		localIntent.putExtra("image", activityInfo.getImage());
		localIntent.putExtra("score", activityInfo.getScore());
		localIntent.putExtra("activityName", activityInfo.getActivityName());
		localIntent.putExtra("activityContent", activityInfo.getActivityContent());
		localIntent.putExtra("activityDetailUrl", activityInfo.getActivityDetailUrl());
		localIntent.putExtra("activityType", activityInfo.getActivityType());
		this.activity.startActivity(localIntent);
	}
}
