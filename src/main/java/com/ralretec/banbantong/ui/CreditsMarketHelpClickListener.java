package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.renvovan.BanbantongApp;

/**
 * Opens the help page, which differs for the teacher and parent versions.
 */
final class CreditsMarketHelpClickListener implements View.OnClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketHelpClickListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity.context, WebActivity.class);
		if (BanbantongApp.isTeacherVersion()) {
			localIntent.putExtra("title", "积分商城");
			localIntent.putExtra("detail_url", "http://media.schoolapp.example:81/help/teacherhelp.html");
		} else {
			localIntent.putExtra("title", "积分商城");
			localIntent.putExtra("detail_url", "http://media.schoolapp.example:81/help/userhelp.html");
		}
		// Request code 10.
		this.activity.startActivityForResult(localIntent, 10);
	}
}
