/*
 * Returns its argument unchanged, null included.
 */
package com.yc.cp.res;

public class StringDecoder {
	public static String decode(String s) {
		return s;
	}
}
