/*
 * One static step: the bytes are used exactly as given, with no hashing or padding, so their
 * length decides the AES key size.
 */
package com.ralretec.banbantong.common;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the AES key of the stored charge detail from its raw bytes.
 */
public final class AesKeyUtils {

	public static Key createAesKey(byte[] keyBytes) {
		return new SecretKeySpec(keyBytes, "AES");
	}
}
