/*
 * Null stays null. Otherwise form encoding applies: a space becomes + and each UTF-8 byte of
 * non-ASCII text becomes %XX.
 */
package com.ralretec.banbantong.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes user text (UTF-8) before it is sent as a request value.
 */
public final class StringUtils {

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this fallback does not run.
			return text;
		}
	}
}
