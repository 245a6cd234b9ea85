/*
 * Makes one pass over the characters, cycling through the key by index. A null text, or a null or
 * empty key, returns the text unchanged.
 */
package com.ralretec.banbantong.common;

/**
 * Symmetric XOR used to obscure stored passwords: the same call with the same key turns the
 * stored text back. Each character is XORed with the low five bits of the key character, so it
 * stays in its block of 32 and printable text stays printable in the preferences file.
 */
public final class XorCipher {

	public static String xorString(String text, String key) {
		if (text == null || key == null || key.length() == 0) {
			return text;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Example: key character 'a' is 0x61, whose low five bits are 1, so 'A' (0x41) becomes
			// '@' (0x40), and a second call turns it back into 'A'.
			chars[i] = (char) (chars[i] ^ (key.charAt(i % key.length()) & 0x1F));
		}
		return new String(chars);
	}
}
