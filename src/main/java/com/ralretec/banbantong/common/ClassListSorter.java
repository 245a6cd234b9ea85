/*
 * Sorts the list in place with a comparator built on each call around a Chinese-locale Collator,
 * so names follow Chinese collation rather than char codes.
 */
package com.ralretec.banbantong.common;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sorts class lists by class name in Chinese collation order; items without a name go last.
 */
public final class ClassListSorter {

	public static void sort(List<? extends ClassNamed> list) {
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(list, new Comparator<ClassNamed>() {
			@Override
			public int compare(ClassNamed lhs, ClassNamed rhs) {
				String l = lhs.getClassName();
				String r = rhs.getClassName();
				if (l == null || r == null) {
					// Null names sort last: a null left name returns 1 unless both are null (0),
					// and a null right name returns -1.
					return l == null ? (r == null ? 0 : 1) : -1;
				}
				return collator.compare(l, r);
			}
		});
	}
}
