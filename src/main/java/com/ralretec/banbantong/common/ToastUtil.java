/*
 * Every toast goes through Toast.makeText, so each method must run on a thread with a Looper,
 * normally the UI thread. The two fixed texts are short toasts.
 */
package com.ralretec.banbantong.common;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts: short ones, long ones, and the fixed texts for a failed request and for no
 * data.
 */
public final class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	// 请求失败，请稍后再试
	public static void showDefaultError(Context context) {
		show(context, "\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
	}

	// 暂无数据
	public static void showEmptyToast(Context context) {
		show(context, "\u6682\u65E0\u6570\u636E");
	}
}
