/*
 * On cancel, stores the version code AppPreferences returns for the installed version as already
 * notified, then dismisses the dialog.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;

import com.ralretec.banbantong.storage.local.AppPreferences;

final class VersionCancelListener implements DialogInterface.OnCancelListener {
	final AppUpdateHelper owner;

	VersionCancelListener(AppUpdateHelper appUpdateHelper) {
		this.owner = appUpdateHelper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		String vCode = AppPreferences.getInstance().getVersionCode(
				AppUpdateHelper.getOldVersion(owner.context));
		AppPreferences.getInstance().setNewVersionNotified(vCode);
		dialog.dismiss();
	}

}
