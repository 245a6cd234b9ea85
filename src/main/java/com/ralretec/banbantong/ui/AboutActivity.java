/*
 * Shows the about screen: an action bar with only a back control, a version line whose makeup
 * depends on BanbantongApp.mode, an update button and an update hint. onCreate sets the layout
 * before any view lookups, and onResume refreshes the hint each time the screen comes back to the
 * front.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

public class AboutActivity extends BaseActivity {

	TextView updateHint;
	LoadingDialog loadingDialog;

	/**
	 * Stores a new loading dialog on the activity, then asks the server for service info for the
	 * stored login name. AboutVersionCallback receives the reply.
	 */
	static void requestServicesInfo(AboutActivity activity) {
		activity.loadingDialog = new LoadingDialogBuilder(activity).create();
		BanbantongApi.getServicesInfo(activity, AppPreferences.getInstance().getLoginName(), "1", "1",
				new AboutVersionCallback(activity));
	}

	private void setupActionbar() {
		TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
		titleTextView.setText("\u5173\u4E8E");

		View backButton = findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(new AboutFinishClickListener(this));

		View button = findViewById(R.id.action_bar_icon);
		button.setVisibility(View.GONE);
	}

	private void setupViews() {
		TextView versionName = (TextView) findViewById(R.id.about_version);
		// Modes 1 and 2 add the version and a mode-specific suffix string to the app name. Mode 3
		// shows the name alone. Any other mode leaves the layout's text unchanged.
		if (BanbantongApp.mode == 1) {
			versionName.setText(getString(R.string.app_name) + "." + getString(R.string.app_version) + " " + getString(R.string.app_version_parent));
		} else if (BanbantongApp.mode == 2) {
			versionName.setText(getString(R.string.app_name) + "." + getString(R.string.app_version) + " " + getString(R.string.app_version_teacher));
		} else if (BanbantongApp.mode == 3) {
			versionName.setText(getString(R.string.app_name));
		}
		View updateButton = findViewById(R.id.about_update_button);
		updateButton.setOnClickListener(new AboutUpdateClickListener(this));

		updateHint = (TextView) findViewById(R.id.about_update_hint);
	}

	@Override
	protected String getTAG() {
		return AboutActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		setupActionbar();

		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The hint shows only while AppUpdateHelper reports an update and the preference says it
		// has not yet been shown on the about screen. Otherwise it is hidden on every resume.
		if (AppUpdateHelper.isUpdate(this) && !AppPreferences.getInstance().isAboutUpdateShown()) {
			updateHint.setVisibility(View.VISIBLE);
		} else {
			updateHint.setVisibility(View.GONE);
		}
	}
}
