/*
 * Reads and writes clipboard text through the old android.text.ClipboardManager, fetched from the
 * context's system service on every call.
 */
package com.ralretec.banbantong.common;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Plain-text clipboard access (the text form works from API 1 on).
 */
@SuppressWarnings("deprecation")
public final class ClipboardUtils {

	public static void setClipboardText(Context context, CharSequence text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// setText replaces whatever text the clipboard held before.
		cm.setText(text);
	}

	public static CharSequence getClipboardText(Context context) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getText();
	}
}
