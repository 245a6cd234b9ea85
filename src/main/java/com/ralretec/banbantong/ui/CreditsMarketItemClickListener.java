package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.ActivityInfo;

/**
 * Handles a tap on a market activity by opening the detail screen, passing that item's fields
 * through the intent.
 */
final class CreditsMarketItemClickListener implements AdapterView.OnItemClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketItemClickListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so positions are shifted by one
		ActivityInfo activityInfo = (ActivityInfo) this.activity.activityAdapter.getItem(position - 1);
		// Worked example: tapping list position 3 reads adapter item 2, because the header row
		// takes position 0.
		Intent intent = new Intent(this.activity.context, NewCreditsMarketDetailActivity.class);
		// The item is passed field by field under these string keys rather than as one object.
		intent.putExtra("share_id", activityInfo.getId());
		intent.putExtra("image", activityInfo.getImage());
		intent.putExtra("score", activityInfo.getScore());
		intent.putExtra("activityName", activityInfo.getActivityName());
		intent.putExtra("activityContent", activityInfo.getActivityContent());
		intent.putExtra("activityDetailUrl", activityInfo.getActivityDetailUrl());
		intent.putExtra("activityType", activityInfo.getActivityType());
		this.activity.startActivity(intent);
	}
}
