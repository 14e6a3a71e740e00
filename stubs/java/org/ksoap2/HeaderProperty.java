package org.ksoap2;

/**
 * Stands in for ksoap2-android's org.ksoap2.HeaderProperty, which is not served to this build.
 * One HTTP header: a request header to send, or a response header read back (the status line
 * has a null key).
 */
public class HeaderProperty {

	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
