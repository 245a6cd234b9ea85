package com.ralretec.banbantong.common;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts. The many names are the forms callers use: all short ones show the same
 * short toast, showLong and showLongToast a long one.
 */
public final class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showShort(Context context, String text) {
		show(context, text);
	}

	public static void showInfo(Context context, String text) {
		show(context, text);
	}

	public static void showError(Context context, String text) {
		show(context, text);
	}

	public static void showErrorTip(Context context, String text) {
		show(context, text);
	}

	public static void showTip(Context context, String text) {
		show(context, text);
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, String text) {
		showLong(context, text);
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
