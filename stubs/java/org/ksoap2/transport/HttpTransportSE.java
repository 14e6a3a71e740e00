package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE, which is not served to
 * this build. call POSTs the envelope's SOAP 1.1 request to the URL and keeps the raw answer in
 * responseDump. It throws an IOException when the service cannot be reached, answers with an
 * HTTP error, or answers with a SOAP fault (the exception's message is then the faultstring).
 */
public class HttpTransportSE {

	private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private ServiceConnection connection;

	/** Kept for the caller; responseDump is always filled. */
	public boolean debug;

	/** The raw body of the last answer, "" when there was none. */
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** The connection of the last call, for its response headers; null before any call. */
	public ServiceConnection getConnection() {
		return connection;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope, List<?> headers) throws IOException {
		connection = new ServiceConnection();
		responseDump = "";
		envelope.bodyIn = null;

		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		http.setRequestProperty("SOAPAction", soapAction);
		if (headers != null) {
			for (Object header : headers) {
				HeaderProperty property = (HeaderProperty) header;
				http.setRequestProperty(property.getKey(), property.getValue());
			}
		}
		try {
			try (OutputStream out = http.getOutputStream()) {
				out.write(envelope.getRequestXml().getBytes(StandardCharsets.UTF_8));
			}

			int status = http.getResponseCode();
			connection.responseProperties.add(new HeaderProperty(null, http.getHeaderField(0)));
			for (Map.Entry<String, List<String>> field : http.getHeaderFields().entrySet()) {
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						connection.responseProperties.add(new HeaderProperty(field.getKey(), value));
					}
				}
			}

			InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
			if (in != null) {
				try (InputStream body = in) {
					responseDump = new String(body.readAllBytes(), StandardCharsets.UTF_8);
				}
			}

			Element answer = readBody(responseDump);
			if (answer != null && "Fault".equals(answer.getLocalName())) {
				NodeList faultString = answer.getElementsByTagName("faultstring");
				throw new IOException(faultString.getLength() > 0 ? faultString.item(0).getTextContent() : "SOAP fault");
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			if (answer == null) {
				throw new IOException("No SOAP body in the answer");
			}
			envelope.bodyIn = answer;
		} finally {
			http.disconnect();
		}
	}

	/** The first element inside the envelope's Body, or null when the text is no SOAP envelope. */
	private static Element readBody(String text) {
		if (text.isEmpty()) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
			NodeList bodies = document.getElementsByTagNameNS(SOAP_ENVELOPE, "Body");
			if (bodies.getLength() == 0) {
				return null;
			}
			for (Node node = bodies.item(0).getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					return (Element) node;
				}
			}
		} catch (Exception e) {
			// Not XML: the caller reports the HTTP status instead
		}
		return null;
	}
}
