/*
 * Starts the settings screen from the update helper's context.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The no-network dialog of openDownloadPage: the positive button opens the wireless settings, any
 * other only closes the dialog.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
	final AppUpdateHelper owner;

	SettingsClickListener(AppUpdateHelper appUpdateHelper) {
		this.owner = appUpdateHelper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The positive button leaves the dialog open; only the other buttons call dismiss()
			// here.
			owner.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		} else {
			dialog.dismiss();
		}
	}
}
