/*
 * The positive button asks the owning AppUpdateHelper to open the download page without dismissing
 * here; any other button records the version as notified, as VersionCancelListener does, and
 * dismisses.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;

import com.ralretec.banbantong.storage.local.AppPreferences;

final class VersionDialogClickListener implements DialogInterface.OnClickListener {
	final AppUpdateHelper owner;

	VersionDialogClickListener(AppUpdateHelper appUpdateHelper) {
		this.owner = appUpdateHelper;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.openDownloadPage();
		} else {
			String vCode = AppPreferences.getInstance().getVersionCode(
					AppUpdateHelper.getOldVersion(owner.context));
			AppPreferences.getInstance().setNewVersionNotified(vCode);
			dialog.dismiss();
		}
	}
}
