package ccbs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the CCBS web service: the SOAP 1.1 service (namespace "CCBS") in front of the
 * back-office ERP database that Merlin CRM syncs with. It answers the operations that the
 * app's WebService calls (CcbsOperations does the work) over a PostgreSQL database loaded from
 * stubs/ccbs/schema.sql and seed.sql, and serves GET /Schemas/SetOrder.xsd. SOAP requests are
 * taken on any path (a profile URL such as http://127.0.0.1:8085/ccbs); the datasource
 * parameter and the Authorization header are not checked. It listens on 127.0.0.1 only.
 *
 * From the command line (settings as system properties):
 *   java -Dccbs.port=8085 -Dccbs.jdbc=jdbc:postgresql://127.0.0.1:5432/ccbs?user=postgres ccbs.CcbsServer [--create]
 * --create first makes the database afresh (dropping it if it is there) and loads schema and
 * seed from the folder in ccbs.dir (default stubs/ccbs).
 */
public class CcbsServer {

	private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer http;
	private final ExecutorService executor;
	private final CcbsOperations operations;

	private CcbsServer(HttpServer http, ExecutorService executor, CcbsOperations operations) {
		this.http = http;
		this.executor = executor;
		this.operations = operations;
	}

	/** Starts serving the database at jdbcUrl on 127.0.0.1:port (port 0: any free port). */
	public static CcbsServer start(int port, String jdbcUrl) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService executor = Executors.newFixedThreadPool(4);
		CcbsServer server = new CcbsServer(http, executor, new CcbsOperations(jdbcUrl));
		http.createContext("/", server::handle);
		http.setExecutor(executor);
		http.start();
		return server;
	}

	/** The port it listens on. */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The URL a profile names to reach it. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/ccbs";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Makes the database named in jdbcUrl afresh (dropping it if it is there), through the
	 * server's "postgres" database, and loads schema and seed into it.
	 */
	public static void createDatabase(String jdbcUrl) throws IOException, SQLException {
		int nameStart = jdbcUrl.indexOf('/', jdbcUrl.indexOf("//") + 2) + 1;
		int nameEnd = jdbcUrl.indexOf('?', nameStart) < 0 ? jdbcUrl.length() : jdbcUrl.indexOf('?', nameStart);
		String name = jdbcUrl.substring(nameStart, nameEnd);
		String maintenanceUrl = jdbcUrl.substring(0, nameStart) + "postgres" + jdbcUrl.substring(nameEnd);
		try (Connection db = DriverManager.getConnection(maintenanceUrl); Statement statement = db.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS \"" + name + "\" WITH (FORCE)");
			statement.execute("CREATE DATABASE \"" + name + "\"");
		}
		load(jdbcUrl);
	}

	/** Loads schema.sql and seed.sql (from the folder in ccbs.dir) into the empty database at jdbcUrl. */
	public static void load(String jdbcUrl) throws IOException, SQLException {
		Path dir = Paths.get(System.getProperty("ccbs.dir", "stubs/ccbs"));
		try (Connection db = DriverManager.getConnection(jdbcUrl); Statement statement = db.createStatement()) {
			statement.execute(Files.readString(dir.resolve("schema.sql")));
			statement.execute(Files.readString(dir.resolve("seed.sql")));
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("ccbs.port", "8085"));
		String jdbcUrl = System.getProperty("ccbs.jdbc", "jdbc:postgresql://127.0.0.1:5432/ccbs?user=postgres");
		if (args.length > 0 && args[0].equals("--create")) {
			createDatabase(jdbcUrl);
		}
		CcbsServer server = start(port, jdbcUrl);
		System.out.println("CCBS stand-in serving " + jdbcUrl + " at " + server.getUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			if (method.equals("GET") && exchange.getRequestURI().getPath().equals("/Schemas/SetOrder.xsd")) {
				reply(exchange, 200, SET_ORDER_XSD);
			} else if (method.equals("POST")) {
				String operation = "";
				try {
					Element call = readCall(exchange.getRequestBody().readAllBytes());
					operation = call.getLocalName();
					Map<String, String> parameters = new LinkedHashMap<>();
					for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							parameters.put(node.getLocalName(), node.getTextContent());
						}
					}
					String result = operations.run(operation, parameters);
					reply(exchange, 200, envelope("<" + operation + "Response xmlns=\"CCBS\"><" + operation + "Result>" + result
							+ "</" + operation + "Result></" + operation + "Response>"));
				} catch (Exception e) {
					String message = e.getMessage() == null ? e.toString() : e.getMessage();
					reply(exchange, 500, envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
							+ CcbsOperations.escape(message) + "</faultstring></soap:Fault>"));
				}
			} else {
				reply(exchange, 404, "");
			}
		} finally {
			exchange.close();
		}
	}

	/** The operation element inside the request envelope's Body. */
	private static Element readCall(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
		Node body = document.getElementsByTagNameNS(SOAP_ENVELOPE, "Body").item(0);
		for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) node;
			}
		}
		throw new IllegalArgumentException("No operation in the SOAP body");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENVELOPE + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	/** The schema of the document SetOrder takes, as WebService.setOrder builds it. */
	static final String SET_ORDER_XSD = """
			<?xml version="1.0" encoding="utf-8"?>
			<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema">
			  <xs:element name="salesorder">
			    <xs:complexType>
			      <xs:sequence>
			        <xs:element name="company" type="xs:int"/>
			        <xs:element name="depot" type="xs:string"/>
			        <xs:element name="inv_account" type="xs:string"/>
			        <xs:choice>
			          <xs:sequence>
			            <xs:element name="del_account" type="xs:string"/>
			            <xs:element name="del_name" type="xs:string"/>
			            <xs:element name="del_add1" type="xs:string"/>
			            <xs:element name="del_add2" type="xs:string"/>
			            <xs:element name="del_city" type="xs:string"/>
			            <xs:element name="del_county" type="xs:string"/>
			            <xs:element name="del_country" type="xs:string"/>
			            <xs:element name="del_postcode" type="xs:string"/>
			          </xs:sequence>
			          <xs:element name="deliveryid" type="xs:int"/>
			        </xs:choice>
			        <xs:element name="due_date" type="xs:string"/>
			        <xs:element name="ref" type="xs:string"/>
			        <xs:element name="carriage" type="xs:decimal"/>
			        <xs:element name="delivery" type="xs:string"/>
			        <xs:element name="webref1" type="xs:string"/>
			        <xs:element name="webref2" type="xs:string" minOccurs="0"/>
			        <xs:element name="webref3" type="xs:string"/>
			        <xs:element name="deliverycode" type="xs:int"/>
			        <xs:element name="email" type="xs:string"/>
			        <xs:element name="usernum" type="xs:int"/>
			        <xs:element name="quote" type="xs:string" minOccurs="0"/>
			        <xs:element name="prospect_account" type="xs:string" minOccurs="0"/>
			        <xs:element name="tag_on_sophead" type="xs:string" minOccurs="0"/>
			        <xs:element name="item" minOccurs="0" maxOccurs="unbounded">
			          <xs:complexType>
			            <xs:choice>
			              <xs:sequence>
			                <xs:element name="part" type="xs:string"/>
			                <xs:element name="quantity" type="xs:decimal"/>
			                <xs:element name="price" type="xs:decimal" minOccurs="0"/>
			                <xs:element name="pseudo" type="xs:string" minOccurs="0"/>
			                <xs:element name="bin" type="xs:string" minOccurs="0"/>
			              </xs:sequence>
			              <xs:element name="message" type="xs:string"/>
			            </xs:choice>
			          </xs:complexType>
			        </xs:element>
			      </xs:sequence>
			    </xs:complexType>
			  </xs:element>
			</xs:schema>
			""";
}
