package org.kobjects.base64;

import java.util.Arrays;

/**
 * Stands in for kobjects' org.kobjects.base64.Base64, which is not served to this build. The JDK's
 * coder does the work; decode skips line breaks and other characters outside the alphabet, as
 * PostgreSQL's encode(..., 'base64') wraps its output every 76 characters.
 */
public class Base64 {

	public static void encode(byte[] data, int start, int len, StringBuffer buf) {
		buf.append(java.util.Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, start, start + len)));
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
