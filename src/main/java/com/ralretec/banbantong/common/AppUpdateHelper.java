/*
 * Decides whether preferences record a newer app version and, if so, shows an update dialog. In
 * checkUpdate, isUpdate first builds the installed version string from resources and compares it
 * part by part with the stored version code. The stored version type then picks the dialog: type
 * "2" shows an optional one unless already notified, and type "3" shows a forced one. The
 * description and download URL are read from AppPreferences when a helper is built, and
 * openDownloadPage opens that URL when the network and external storage allow.
 */
package com.ralretec.banbantong.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.AppPreferences;

public final class AppUpdateHelper {

	private DialogInterface.OnCancelListener cancelListener = new VersionCancelListener(
			this);
	private DialogInterface.OnClickListener updateListener = new VersionDialogClickListener(
			this);
	private DialogInterface.OnClickListener settingsListener = new SettingsClickListener(
			this);
	private String versionDescription;
	private String versionUpdateUrl;
	Context context;

	public AppUpdateHelper(Context context) {
		this.context = context;
		// Read once here, so preference changes after construction are not seen by this instance.
		this.versionDescription = AppPreferences.getInstance()
				.getVersionDescription();
		this.versionUpdateUrl = AppPreferences.getInstance()
				.getVersionUpdateUrl();
	}

	private static boolean isVersionAtLeast(String currentVersion,
			String OldVersion) {

		boolean comparemRes = true;
		try {
			String mResVer[] = currentVersion.split("\\.");
			String mInitVer[] = OldVersion.split("\\.");

			if (Integer.parseInt(mResVer[0]) > Integer.parseInt(mInitVer[0])) {
				comparemRes = true;
			} else if (Integer.parseInt(mResVer[0]) < Integer
					.parseInt(mInitVer[0])) {
				comparemRes = false;
			} else if (Integer.parseInt(mResVer[0]) == Integer
					.parseInt(mInitVer[0])) {
				if (Integer.parseInt(mResVer[1]) > Integer
						.parseInt(mInitVer[1])) {
					comparemRes = true;
				} else if (Integer.parseInt(mResVer[1]) < Integer
						.parseInt(mInitVer[1])) {
					comparemRes = false;
				} else if (Integer.parseInt(mResVer[1]) == Integer
						.parseInt(mInitVer[1])) {
					if (Integer.parseInt(mResVer[2]) > Integer
							.parseInt(mInitVer[2])) {
						comparemRes = true;
					} else if (Integer.parseInt(mResVer[2]) < Integer
							.parseInt(mInitVer[2])) {
						comparemRes = false;
					} else if (Integer.parseInt(mResVer[2]) == Integer
							.parseInt(mInitVer[2])) {
						if (BanbantongApp.mode == 1
								|| BanbantongApp.mode == 2) {
							if (Integer.parseInt(mResVer[3]) > Integer
									.parseInt(mInitVer[3])) {
								comparemRes = true;
							} else {
								comparemRes = false;
							}
						} else {
							comparemRes = false;
						}
					}
				}

			}
		} catch (Exception e) {
			// A non-numeric part, or a string with too few parts, throws before any assignment,
			// and the method then returns its starting value, true.
			e.printStackTrace();
		}

		return comparemRes;
	}

	public static String getOldVersion(Context context) {
		String oldVersion;
		// Mode 3 uses only the main version string; other modes append the lesser version after a
		// dot, which supplies the fourth part compared in isVersionAtLeast.
		if (BanbantongApp.mode == 3) {
			oldVersion = context.getString(R.string.parentclient_current_version);
		} else {
			oldVersion = context.getString(R.string.parentclient_current_version) + "."
					+ context.getString(R.string.parentclient_current_lesser_version);
		}

		return oldVersion;
	}

	public static boolean isNotified() {
		return AppPreferences.getInstance().isNewVersionNotified(
				AppPreferences.getInstance().getVersionCode(""));
	}

	public static boolean isUpdate(Context context) {
		boolean flag;

		String oldVersion = getOldVersion(context);
		String mCurrentVersion = AppPreferences.getInstance().getVersionCode(
				oldVersion);

		// With no stored version code there is nothing to compare, so no update is reported.
		if (TextUtils.isEmpty(mCurrentVersion)) {
			flag = false;

			return flag;
		}
		if (mCurrentVersion == null
				|| mCurrentVersion.equals(oldVersion)) {
			flag = false;

		} else {
			flag = isVersionAtLeast(mCurrentVersion, oldVersion);
		}

		return flag;
	}

	public static void checkUpdate(Context context) {
		// Type "2" shows the optional dialog unless this version was already marked notified. Type
		// "3" shows a dialog with only an update button, and it cannot be dismissed with back.
		if (isUpdate(context))
			if (AppPreferences.getInstance().getVersionType().equals("2")
					&& !isNotified()) {
				AppUpdateHelper appUpdateHelper = new AppUpdateHelper(context);
				appUpdateHelper.showUpdateDialog();
			} else if (AppPreferences.getInstance().getVersionType().equals("3")) {
				AppUpdateHelper appUpdateHelper = new AppUpdateHelper(context);

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						appUpdateHelper.context);
				dialogBuilder.setTitle("版本过低");
				dialogBuilder.setPositiveButton("更新",
						appUpdateHelper.updateListener);
				dialogBuilder.setMessage("您当前的版本过低，需要更新才能正常使用。\n\n"
						+ appUpdateHelper.versionDescription);
				dialogBuilder.setCancelable(false);
				dialogBuilder.create().show();
			}
	}

	public final void showUpdateDialog() {
		String mMsgVersionDesc = versionDescription;
		if (TextUtils.isEmpty(versionDescription))
			mMsgVersionDesc = context.getString(R.string.update_default_desc);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("新版本");
		builder.setPositiveButton("更新", updateListener);
		builder.setNegativeButton("取消", updateListener);
		builder.setMessage(mMsgVersionDesc);
		builder.setOnCancelListener(cancelListener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public final void openDownloadPage() {
		if (NetworkChecker.isNetworkAvailable(context)) {
			// The download page opens only when the external storage state is "mounted"; otherwise
			// a toast reports that there is no SD card.
			if (Environment.getExternalStorageState().equals("mounted")) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(versionUpdateUrl)));
			} else {
				ToastUtil.show(context, context.getString(R.string.update_no_sdcard));
			}
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(context)
					.setMessage(R.string.network_unavailable).setTitle("提示")
					.setPositiveButton("设置", settingsListener)
					.setNegativeButton("取消", settingsListener).create();
			alertDialog.show();
		}
	}

}
