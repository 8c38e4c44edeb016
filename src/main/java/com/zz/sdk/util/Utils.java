/*
 * Computes the MD5 digest of a string as lower-case hex text, rethrowing the checked digest and
 * encoding exceptions as unchecked ones.
 */
package com.zz.sdk.util;

import java.security.MessageDigest;

public class Utils {
	/** Lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String encodeHexMd5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// b & 0xff gives an int from 0 to 255, and %02x pads it to two digits, so 10
				// prints as 0a and -1 as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
