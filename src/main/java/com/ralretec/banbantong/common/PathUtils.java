/*
 * join and setDuration write these forms. readDuration reads a duration back and tolerates
 * folders, a query and a fragment around the file name.
 */
package com.ralretec.banbantong.common;

import java.util.List;

/**
 * The forms kept in stored and sent paths: a list of paths joined into one text, and a voice
 * file's length in seconds written into its name. DateUtil.parseUrls and DateUtil.getDuration read
 * them back.
 */
public final class PathUtils {

	/** Between the paths or URLs of one list, e.g. a bulletin's images. */
	static final String SEPARATOR = ",";

	/** A voice file name ends in "_<seconds>s" before its extension: bulletin_record123_12s.m4a. */
	private static final char DURATION_MARK = '_';
	private static final char SECONDS_MARK = 's';

	public static String join(List<String> paths) {
		StringBuilder builder = new StringBuilder();
		// A null or empty list gives an empty string, and a single path comes back as itself with
		// no separator.
		if (paths != null) {
			for (int i = 0; i < paths.size(); i++) {
				if (i > 0) {
					builder.append(SEPARATOR);
				}
				builder.append(paths.get(i));
			}
		}
		return builder.toString();
	}

	/** The path with the seconds written into the file name, before its extension. */
	public static String setDuration(String path, int seconds) {
		// Only a dot after the last slash counts as an extension. With 12 seconds, /a.b/rec gives
		// /a.b/rec_12s and /x/rec.m4a gives /x/rec_12s.m4a.
		int nameStart = path.lastIndexOf('/') + 1;
		int dot = path.lastIndexOf('.');
		int end = dot > nameStart ? dot : path.length();
		return path.substring(0, end) + DURATION_MARK + seconds + SECONDS_MARK
				+ path.substring(end);
	}

	/**
	 * The seconds setDuration wrote into a path, also when the file is on a server under the same
	 * name (a query or fragment after the name is skipped); 0 when the name has none.
	 */
	static int readDuration(String pathOrUrl) {
		if (pathOrUrl == null) {
			return 0;
		}
		String name = pathOrUrl;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int fragment = name.indexOf('#');
		if (fragment >= 0) {
			name = name.substring(0, fragment);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name whose only dot comes first, so a file named .m4a is not emptied.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// lastIndexOf lets the name hold other underscores, so record123_12s still yields 12. For
		// x_s the empty text between the marks fails to parse and gives 0.
		int mark = name.lastIndexOf(DURATION_MARK);
		if (mark < 0 || !name.endsWith(String.valueOf(SECONDS_MARK))) {
			return 0;
		}
		try {
			return Integer.parseInt(name.substring(mark + 1, name.length() - 1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
