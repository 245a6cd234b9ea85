/*
 * decodeString chains decode with a UTF-8 read, which makes it the inverse of encoding a string's
 * UTF-8 bytes with encodeToString.
 */
package com.ralretec.banbantong.common;

import java.io.UnsupportedEncodingException;

/**
 * Base64 for stored and received data, on top of android.util.Base64. Encoding writes one line
 * (no wrapping); decoding accepts both.
 */
public final class Base64 {

	public static byte[] decode(String str) {
		// The DEFAULT flag skips line breaks in the input. Text that is not Base64 makes
		// android.util.Base64 throw IllegalArgumentException.
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	public static String encodeToString(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static String decodeString(String str) {
		try {
			return new String(decode(str), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this null branch is not expected to run.
			return null;
		}
	}
}
