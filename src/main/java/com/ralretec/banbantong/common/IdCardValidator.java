/*
 * Checks an id number's shape and birth date, and for the 18-character form also its check
 * character. Both forms use isValidDate, which accepts only a real calendar day that is not in the
 * future.
 */
package com.ralretec.banbantong.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resident id card numbers: the old 15-digit form (yyMMdd birth date, 19xx) and the 18-digit
 * form (yyyyMMdd birth date and an ISO 7064 MOD 11-2 check character, 0-9 or X).
 */
public final class IdCardValidator {

	/**
	 * Each weight belongs to one of the first 17 digits by position. The weighted sum mod 11 then
	 * picks the expected character out of CHECK_CODES.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		idcard = idcard.trim();
		if (idcard.length() == 15) {
			return idcard.matches("[1-9]\\d{14}") && isValidDate("19" + idcard.substring(6, 12));
		}
		if (idcard.length() != 18 || !idcard.matches("[1-9]\\d{16}[0-9Xx]")
				|| !isValidDate(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 46 gives 46 % 11 = 2, so the last character must be X, and a
		// lower-case x passes too because it is upper-cased first.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	// yyyyMMdd, a real calendar day no later than today
	private static boolean isValidDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects a day the calendar lacks, such as a 13th month, instead of
		// rolling it over into the next one.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
