/*
 * Static reads of android.os.Build and Environment. Nothing is cached, so each call reflects the
 * current state, such as a card that has just been removed.
 */
package com.ralretec.banbantong.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

/**
 * Device facts sent with the client info, and the SD card check. The device ids (MEID, IMSI)
 * are not read: they are sent empty.
 */
public final class DeviceUtils {

	public static boolean isSdAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getOS() {
		// Produces "Android " followed by the release string, for example "Android 4.4".
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getMEID(Context context) {
		return "";
	}

	public static String getIMSI(Context context) {
		return "";
	}
}
