/*
 * matches() needs the whole string to fit, so spaces or a leading country code make the check
 * fail.
 */
package com.ralretec.banbantong.common;

/**
 * Mobile number check: 11 digits starting with 1 and a second digit of 3 to 9.
 */
public final class PhoneUtil {

	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
