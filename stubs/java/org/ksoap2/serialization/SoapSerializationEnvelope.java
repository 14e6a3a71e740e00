package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, which is
 * not served to this build. It writes the SOAP 1.1 request for the SoapObject it is given, and
 * holds the body of the answer that HttpTransportSE puts in bodyIn.
 */
public class SoapSerializationEnvelope {

	/** Kept for the caller; the request is written the same way either way. */
	public boolean dotNet;

	/** The operation element of the answer's Body, set by HttpTransportSE.call. */
	public Element bodyIn;

	private SoapObject bodyOut;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The first element inside the operation's answer (its Result element), or null. */
	public Object getResponse() {
		if (bodyIn == null) {
			return null;
		}
		for (Node node = bodyIn.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return node;
			}
		}
		return null;
	}

	/** The request document: the operation in its namespace, one element per parameter. */
	public String getRequestXml() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		xml.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
			String name = bodyOut.propertyNames.get(i);
			Object value = bodyOut.propertyValues.get(i);
			xml.append('<').append(name).append('>');
			xml.append(escape(value == null ? "" : value.toString()));
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(bodyOut.name).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
	}
}
