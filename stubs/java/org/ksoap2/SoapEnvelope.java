package org.ksoap2;

/**
 * Stands in for ksoap2-android's org.ksoap2.SoapEnvelope, which is not served to this build.
 * Only the SOAP version constant that WebService names.
 */
public class SoapEnvelope {

	/** SOAP 1.1, the only version the stand-in client speaks. */
	public static final int VER11 = 110;
}
