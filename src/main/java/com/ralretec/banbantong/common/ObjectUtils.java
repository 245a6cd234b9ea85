/*
 * Otherwise a.equals(b) decides, so the first argument's equals method sets the rule.
 */
package com.ralretec.banbantong.common;

/**
 * Equality where two nulls are equal and a null never equals a non-null value.
 */
public final class ObjectUtils {

	public static boolean equalsNullSafe(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
