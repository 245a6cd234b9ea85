/*
 * Share-to-classes button on the detail page: it hides the comment box, records target 1 in the
 * share model, then warns when there are no groups, shares straight to the only group, or opens a
 * receiver picker when there are several.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 选择班级进行分享
 * 
 */
final class DetailShareToClassClickListener implements View.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	DetailShareToClassClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The panel is hidden again for type 1, as in the other share listeners.
		activity.findViewById(R.id.comment_container).setVisibility(View.GONE);
		activity.findViewById(R.id.share_panel).setVisibility(View.VISIBLE);
		if (activity.activityType == 1) {
			activity.findViewById(R.id.share_panel).setVisibility(View.GONE);
		}
		// Target 1 means sharing to classes, where DetailShareToSelfClickListener uses 0; it is
		// set before the branch, so shareModel carries it on every path.
		activity.pendingCount = 1;
		activity.shareModel.setShareTo(activity.pendingCount);
		// With no groups it shows a toast; with one group it shares directly; with several it asks
		// the user to pick receivers.
		if (activity.pendingItems != null && activity.pendingItems.size() > 0) {
			if (activity.pendingItems.size() > 1) {
				Intent intent = new Intent(activity.context, SelectBulletinReceiverActivity.class);
				intent.putExtra(
						"receiver_selected",
						activity.relationIds);
				// Request code 10 must match the activity's result handling.
				activity.startActivityForResult(intent, 10);
			} else {
				// The single group's id becomes the relation id text, for example id 42 gives
				// "42".
				activity.relationIdsText = ""
						+ activity.pendingItems.get(0).getId();
				// joinActivity receives the shareModel whose target was set to 1 above.
				activity.joinActivity(activity.context,
						activity.shareModel);
			}
		} else {
			ToastUtil.show(activity.context, "没有班级信息");
		}
	}
}
