package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.api.config.ApiConstants;

/**
 * Opens the help page, which differs for the teacher and parent versions. It is served by the
 * back-end at the base URL setting.
 */
final class CreditsMarketHelpClickListener implements View.OnClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketHelpClickListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.context, WebActivity.class);
		if (BanbantongApp.isTeacherVersion()) {
			intent.putExtra("title", "积分商城");
			intent.putExtra("detail_url", ApiConstants.getBaseUrl() + "/help/teacherhelp.html");
		} else {
			intent.putExtra("title", "积分商城");
			intent.putExtra("detail_url", ApiConstants.getBaseUrl() + "/help/userhelp.html");
		}
		// Request code 10.
		this.activity.startActivityForResult(intent, 10);
	}
}
