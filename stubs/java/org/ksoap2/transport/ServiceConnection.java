package org.ksoap2.transport;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;

/**
 * Stands in for ksoap2-android's org.ksoap2.transport.ServiceConnection, which is not served to
 * this build. The response headers of HttpTransportSE's last call, the status line first.
 */
public class ServiceConnection {

	final List<HeaderProperty> responseProperties = new ArrayList<>();

	public List<HeaderProperty> getResponseProperties() {
		return responseProperties;
	}
}
