/*
 * Hides the share overlay and marks the share as going to classes (value 1), then picks the
 * target. With several groups, SelectBulletinReceiverActivity is started for result with request
 * code 10 and the current ids preselected. With exactly one group, its id becomes relationIds and
 * sharing starts at once. With no groups, a toast is shown instead.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.common.ToastUtil;

final class ShareToClassClickListener implements View.OnClickListener {
	
	final NewCreditsMarketActivity activity;

	ShareToClassClickListener(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.findViewById(R.id.share_dialog_overlay).setVisibility(
				View.GONE);
		activity.shareTo = 1;
		activity.shareInfo.setShareTo(activity.shareTo);
		if (activity.groups != null && activity.groups.size() > 0) {
			if (activity.groups.size() > 1) {
				Intent selectBulletinReceiverIntent = new Intent(activity.context,
						SelectBulletinReceiverActivity.class);
				selectBulletinReceiverIntent.putExtra("receiver_selected",
						activity.ids);
				activity.startActivityForResult(selectBulletinReceiverIntent,
						10);
			} else {
				// The empty-string concatenation turns the group id into the string form
				// relationIds holds.
				activity.relationIds = "" + activity.groups.get(0).getId();
				activity.shareTo(activity.context, activity.shareInfo);
			}
		} else {
			ToastUtil.show(activity.context, "没有班级信息");
		}
	}

}
