/*
 * Both checks read the active network from ConnectivityManager. checkNetwork throws when nothing
 * is connected. checkNetworkSettings looks only at mobile connections and passes when there is no
 * active network.
 */
package com.ralretec.banbantong.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralretec.banbantong.AppException;

/**
 * Checks made before each request: a connection must be up (else a network error), and a mobile
 * connection must not go through a WAP access point, which needs a proxy the client does not
 * use (else a type-4 error, whose dialog opens the APN settings).
 */
public final class NetworkChecker {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no service or no active network. isNetworkAvailable then reports
		// false, while checkNetworkSettings passes.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static void checkNetwork(Context context) throws AppException {
		if (!isNetworkAvailable(context)) {
			throw AppException.networkError();
		}
	}

	public static void checkNetworkSettings(Context context) throws AppException {
		NetworkInfo info = getActiveNetwork(context);
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apn = info.getExtraInfo();
			// The APN name is compared in lower case, so an APN named CMWAP or 3gwap fails and one
			// ending in net passes.
			if (apn != null && apn.toLowerCase().endsWith("wap")) {
				// ，请将网络接入点(APN)设置为net方式。
				throw AppException.otherError("\uFF0C\u8BF7\u5C06\u7F51\u7EDC\u63A5\u5165\u70B9(APN)\u8BBE\u7F6E\u4E3Anet\u65B9\u5F0F\u3002");
			}
		}
	}
}
