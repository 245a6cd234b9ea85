/*
 * Builds the client version string on first use and caches it in a static field for later calls.
 * In mode 3 it is app_version alone; otherwise app_version and app_version_release joined by a
 * dot.
 */
package com.ralretec.banbantong.common;

import android.content.res.Resources;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;

public final class ClientVersion {
	private static String clientVersion;

	public static String getClientVersion() {
		if (clientVersion != null) {
			return clientVersion;
		}
		Resources resources = BanbantongApp.getInstance().getResources();
		if (BanbantongApp.mode == 3) {
			clientVersion = resources.getString(R.string.app_version);
		} else {
			clientVersion = resources.getString(R.string.app_version) + "."
					+ resources.getString(R.string.app_version_release);
		}
		return clientVersion;
	}

}
