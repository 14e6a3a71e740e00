/*
 * Dispatches a SOAP operation name with its parameters to a handler that answers an XML fragment,
 * and throws IllegalArgumentException for an unknown name. Each handler opens its own JDBC
 * connection from jdbcUrl and runs parameterised SQL through prepare, row (first row as a
 * label-to-value map, or null) and update (affected-row count). The Set* handlers parse the "xml"
 * parameter into a root element and read each field with text, which gives "" for an absent
 * element, so SQL NULLIF casts turn those blanks into NULL or defaults. Only setOrder turns
 * autocommit off: it rolls back when a part is not found, and commits after its header, lines and
 * order value are written.
 */
package ccbs;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the work of the CCBS web service's operations (see CcbsServer): each takes the
 * parameters of the SOAP call and answers the XML that goes inside its Result element, in the
 * shape Merlin CRM's WebService reads (elements it finds with getElementsByTagName). Set*
 * operations answer status code 0 and the new key in message, or a non-zero code and why.
 */
class CcbsOperations {

	private final String jdbcUrl;

	CcbsOperations(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	String run(String operation, Map<String, String> parameters) throws Exception {
		switch (operation) {
			case "CheckStatus":
				return checkStatus();
			case "ValidateFeature":
				// The licence server: no feature is enabled, whatever is asked
				return status("54", "Feature not enabled");
			case "GetSql":
				return getSql(parameters.get("query"));
			case "GetStock":
				return getStock(parameters);
			case "SetOrder":
				return setOrder(document(parameters.get("xml")));
			case "SetContact":
				return setContact(document(parameters.get("xml")), false);
			case "SetProspectContact":
				return setContact(document(parameters.get("xml")), true);
			case "SetContactNote":
				return setContactNote(document(parameters.get("xml")));
			case "SetAppointment":
				return setAppointment(document(parameters.get("xml")));
			default:
				throw new IllegalArgumentException("Unknown operation " + operation);
		}
	}

	/** Code 0 while the database answers. */
	private String checkStatus() {
		try (Connection db = connect(); Statement statement = db.createStatement()) {
			statement.execute("SELECT 1");
			return status("0", "OK");
		} catch (SQLException e) {
			return status("1", e.getMessage());
		}
	}

	/**
	 * Runs the query, compound statements too, and answers every row of every result as a row
	 * element with one child a column, named by the column's lower-case label; a date as yyyyMMdd,
	 * the form the app reads. A failing query
	 * throws, which the server answers with a SOAP fault.
	 */
	private String getSql(String query) throws SQLException {
		StringBuilder xml = new StringBuilder();
		try (Connection db = connect(); Statement statement = db.createStatement()) {
			boolean isResultSet = statement.execute(query);
			while (isResultSet || statement.getUpdateCount() != -1) {
				if (isResultSet) {
					try (ResultSet rows = statement.getResultSet()) {
						appendRows(rows, xml);
					}
				}
				isResultSet = statement.getMoreResults();
			}
		}
		return xml.toString();
	}

	/** The account's price of a stock item for a quantity, from fn_stock_price. */
	private String getStock(Map<String, String> parameters) throws SQLException {
		try (Connection db = connect()) {
			Map<String, Object> price = row(db, "SELECT price, disc1, disc2, disc3, disc_price FROM fn_stock_price(?, ?, ?, ?)",
					Integer.valueOf(parameters.get("company")), parameters.get("account"),
					Integer.valueOf(parameters.get("stockid")), new BigDecimal(parameters.get("quantity")));
			if (price == null) {
				return "";
			}
			StringBuilder xml = new StringBuilder("<stock><stockid>" + escape(parameters.get("stockid")) + "</stockid>");
			for (Map.Entry<String, Object> column : price.entrySet()) {
				xml.append('<').append(column.getKey()).append('>').append(column.getValue()).append("</").append(column.getKey()).append('>');
			}
			return xml.append("</stock>").toString();
		}
	}

	/**
	 * Stores an order or quote (salesorder document) under the next sales order number, which
	 * it answers. Lines sent without a price are priced as GetStock prices them.
	 */
	private String setOrder(Element order) throws SQLException {
		try (Connection db = connect()) {
			db.setAutoCommit(false);
			int company = Integer.parseInt(text(order, "company"));
			String depot = text(order, "depot");
			String account = text(order, "inv_account");
			Map<String, Object> customer = row(db, "SELECT customerid, salesman FROM customer WHERE company = ? AND account = ?", company, account);
			if (customer == null) {
				return status("1", "Account " + account + " not found");
			}

			// The delivery address: a stored one (deliveryid), or the one sent
			Map<String, Object> delivery;
			int delCustomerid;
			String deliveryid = text(order, "deliveryid");
			if (!deliveryid.isEmpty()) {
				delivery = row(db, "SELECT sldeliveryid, name, add1, add2, city, county, postcode, country FROM sldelivery WHERE sldeliveryid = ?",
						Integer.parseInt(deliveryid));
				if (delivery == null) {
					return status("1", "Delivery address " + deliveryid + " not found");
				}
				delCustomerid = (Integer) customer.get("customerid");
			} else {
				delivery = new LinkedHashMap<>();
				delivery.put("sldeliveryid", 0);
				for (String field : new String[] {"name", "add1", "add2", "city", "county", "postcode", "country"}) {
					delivery.put(field, text(order, "del_" + field));
				}
				Map<String, Object> delCustomer = row(db, "SELECT customerid FROM customer WHERE company = ? AND account = ?", company, text(order, "del_account"));
				delCustomerid = (Integer) (delCustomer == null ? customer : delCustomer).get("customerid");
			}

			boolean quote = text(order, "quote").equals("Y");
			String salesOrder = row(db, "SELECT nextval('sales_order_seq')::text AS sales_order").get("sales_order").toString();
			int sopheadid = (Integer) row(db, "INSERT INTO sophead (company, depot, sales_order, order_type, due_date, customerid, del_customerid,"
					+ " salesman, ref, carriage, delivery_notes, sldeliveryid, delivery_code, del_name, del_add1, del_add2, del_city, del_county,"
					+ " del_postcode, del_country, prospect_account, email, operator, webref1, webref2, webref3, tag_on_sophead)"
					+ " VALUES (?, ?, ?, ?, COALESCE(CAST(NULLIF(?, '') AS date), CURRENT_DATE), ?, ?, ?, ?, CAST(NULLIF(?, '') AS numeric), ?, ?,"
					+ " CAST(NULLIF(?, '') AS integer), ?, ?, ?, ?, ?, ?, ?, ?, ?, CAST(NULLIF(?, '') AS integer), ?, ?, ?, ?) RETURNING sopheadid",
					company, depot, salesOrder, quote ? "Q" : "O", text(order, "due_date"), customer.get("customerid"), delCustomerid,
					customer.get("salesman"), text(order, "ref"), text(order, "carriage"), text(order, "delivery"), delivery.get("sldeliveryid"),
					text(order, "deliverycode"), delivery.get("name"), delivery.get("add1"), delivery.get("add2"), delivery.get("city"),
					delivery.get("county"), delivery.get("postcode"), delivery.get("country"), text(order, "prospect_account"),
					text(order, "email"), text(order, "usernum"), text(order, "webref1"), text(order, "webref2"), text(order, "webref3"),
					text(order, "tag_on_sophead")).get("sopheadid");
			if (quote) {
				update(db, "INSERT INTO sopquote (sopheadid) VALUES (?)", sopheadid);
			}

			NodeList items = order.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String part = text(item, "part");
				if (part.isEmpty()) {
					update(db, "INSERT INTO sopdet (sopheadid, sales_order, line_type, order_line, description) VALUES (?, ?, 'M', ?, ?)",
							sopheadid, salesOrder, i + 1, text(item, "message"));
					continue;
				}
				Map<String, Object> stock = row(db, "SELECT stockid, desc1, uoi, duoi FROM stock WHERE company = ? AND depot = ? AND part = ?",
						company, depot, part);
				if (stock == null) {
					db.rollback();
					return status("1", "Part " + part + " not found");
				}
				BigDecimal quantity = new BigDecimal(text(item, "quantity"));
				Map<String, Object> price;
				if (text(item, "price").isEmpty()) {
					price = row(db, "SELECT price, disc1, disc2, disc3 FROM fn_stock_price(?, ?, ?, ?)", company, account, stock.get("stockid"), quantity);
				} else {
					price = row(db, "SELECT CAST(? AS numeric) AS price, 0 AS disc1, 0 AS disc2, 0 AS disc3", text(item, "price"));
				}
				update(db, "INSERT INTO sopdet (sopheadid, sales_order, line_type, order_line, stockid, part, pseudo, bin, description, qty_order,"
						+ " price, uoi, duoi, disc1, disc2, disc3) VALUES (?, ?, 'S', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						sopheadid, salesOrder, i + 1, stock.get("stockid"), part, text(item, "pseudo"), text(item, "bin"), stock.get("desc1"),
						quantity, price.get("price"), stock.get("uoi"), stock.get("duoi"), price.get("disc1"), price.get("disc2"), price.get("disc3"));
			}
			update(db, "UPDATE sophead SET order_value = (SELECT COALESCE(sum(round(qty_order * price * (100 - disc1) / 100 * (100 - disc2) / 100"
					+ " * (100 - disc3) / 100, 2)), 0) FROM sopdet WHERE sopheadid = ?) WHERE sopheadid = ?", sopheadid, sopheadid);
			db.commit();
			return status("0", salesOrder);
		}
	}

	/** Adds (keyfield 0) or changes a customer's contact, or a prospect's; answers its keyfield. */
	private String setContact(Element contact, boolean prospect) throws SQLException {
		String parentTable = prospect ? "prospect" : "customer";
		String parentKey = prospect ? "keyfield" : "customerid";
		String table = prospect ? "prospect_name" : "slcname";
		String keyColumn = prospect ? "prospect_keyfield" : "customer_keyfield";
		try (Connection db = connect()) {
			Map<String, Object> parent;
			if (!text(contact, keyColumn).isEmpty()) {
				parent = row(db, "SELECT company, account, " + parentKey + " AS id FROM " + parentTable + " WHERE " + parentKey + " = ?",
						Integer.parseInt(text(contact, keyColumn)));
			} else {
				parent = row(db, "SELECT company, account, " + parentKey + " AS id FROM " + parentTable + " WHERE company = ? AND account = ?",
						Integer.parseInt(text(contact, "company")), text(contact, "account"));
			}
			if (parent == null) {
				return status("1", "Account not found");
			}
			int keyfield = Integer.parseInt(text(contact, "keyfield"));
			Object[] values = {text(contact, "forename"), text(contact, "surname"), text(contact, "salutation"), text(contact, "title"),
					text(contact, "jobtitle"), text(contact, "office_phone"), text(contact, "personal_phone"), text(contact, "mobile_phone"),
					text(contact, "email"), text(contact, "last_contact")};
			if (keyfield == 0) {
				keyfield = (Integer) row(db, "INSERT INTO " + table + " (forename, surname, salutation, title, jobtitle, office_phone,"
						+ " personal_phone, mobile_phone, email, last_contact, company, account, " + keyColumn + ")"
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CAST(NULLIF(?, '') AS timestamp), ?, ?, ?) RETURNING keyfield",
						append(values, parent.get("company"), parent.get("account"), parent.get("id"))).get("keyfield");
			} else if (update(db, "UPDATE " + table + " SET forename = ?, surname = ?, salutation = ?, title = ?, jobtitle = ?, office_phone = ?,"
					+ " personal_phone = ?, mobile_phone = ?, email = ?, last_contact = COALESCE(CAST(NULLIF(?, '') AS timestamp), last_contact)"
					+ " WHERE keyfield = ? AND " + keyColumn + " = ?", append(values, keyfield, parent.get("id"))) == 0) {
				return status("1", "Contact " + keyfield + " not found");
			}
			return status("0", String.valueOf(keyfield));
		}
	}

	/** Adds a note to a customer's contact, or a prospect's ({cr} back to new lines); answers its keyfield. */
	private String setContactNote(Element note) throws SQLException {
		boolean prospect = !text(note, "prospect").equals("0");
		String insert = prospect
				? "INSERT INTO prospect_note (company, account, prospect_keyfield, name_keyfield,"
				: "INSERT INTO slcnote (company, account, customer_keyfield, slcname_keyfield,";
		try (Connection db = connect()) {
			int keyfield = (Integer) row(db, insert + " note_date, note_note, note_type, filter, reference, operator, crm_data, appointmentid,"
					+ " product1, product2, product3, response1, response2, response3)"
					+ " VALUES (?, ?, ?, ?, COALESCE(CAST(NULLIF(?, '') AS timestamp), now()), ?, ?, ?, ?, ?, ?, COALESCE(CAST(NULLIF(?, '') AS integer), 0),"
					+ " ?, ?, ?, ?, ?, ?) RETURNING keyfield",
					Integer.parseInt(text(note, "company")), text(note, "account"), Integer.parseInt(text(note, "customer_keyfield")),
					Integer.parseInt(text(note, "slcname_keyfield")), text(note, "note_date"), text(note, "note_note").replace("{cr}", "\n"),
					text(note, "note_type"), text(note, "filter"), text(note, "reference"), Integer.parseInt(text(note, "operator")),
					text(note, "crm_data"), text(note, "appointmentid"), text(note, "product1"), text(note, "product2"), text(note, "product3"),
					text(note, "response1"), text(note, "response2"), text(note, "response3")).get("keyfield");
			return status("0", String.valueOf(keyfield));
		}
	}

	/** Adds (appointmentid 0), changes, or (action 2) deletes an appointment; answers its appointmentid. */
	private String setAppointment(Element appointment) throws SQLException {
		int appointmentid = Integer.parseInt(text(appointment, "appointmentid"));
		try (Connection db = connect()) {
			if (text(appointment, "action").equals("2")) {
				update(db, "DELETE FROM appointment WHERE appointmentid = ?", appointmentid);
				return status("0", String.valueOf(appointmentid));
			}
			Object[] values = {Integer.parseInt(text(appointment, "company")), Integer.parseInt(text(appointment, "contactid")),
					text(appointment, "source"), text(appointment, "date_time"), Integer.parseInt(text(appointment, "operator")),
					text(appointment, "date_created"), Integer.parseInt(text(appointment, "operator_created")),
					Integer.parseInt(text(appointment, "type")), text(appointment, "description"), text(appointment, "reference"),
					Integer.parseInt(text(appointment, "priority")), text(appointment, "date_reminder"),
					Integer.parseInt(text(appointment, "duration")), Integer.parseInt(text(appointment, "status")),
					Integer.parseInt(text(appointment, "linkid")), Integer.parseInt(text(appointment, "location")),
					Integer.parseInt(text(appointment, "campaignid")), Integer.parseInt(text(appointment, "leadid"))};
			if (appointmentid == 0) {
				appointmentid = (Integer) row(db, "INSERT INTO appointment (company, contactid, source, date_time, operator, date_created,"
						+ " operator_created, type, description, reference, priority, date_reminder, duration, status, link_id, location,"
						+ " campaignid, leadid) VALUES (?, ?, ?, CAST(? AS timestamptz), ?, COALESCE(CAST(NULLIF(?, '') AS timestamptz), now()),"
						+ " ?, ?, ?, ?, ?, CAST(NULLIF(?, '') AS timestamptz), ?, ?, ?, ?, ?, ?) RETURNING appointmentid", values).get("appointmentid");
			} else if (update(db, "UPDATE appointment SET company = ?, contactid = ?, source = ?, date_time = CAST(? AS timestamptz), operator = ?,"
					+ " date_created = COALESCE(CAST(NULLIF(?, '') AS timestamptz), now()), operator_created = ?, type = ?, description = ?,"
					+ " reference = ?, priority = ?, date_reminder = CAST(NULLIF(?, '') AS timestamptz), duration = ?, status = ?, link_id = ?,"
					+ " location = ?, campaignid = ?, leadid = ? WHERE appointmentid = ?", append(values, appointmentid)) == 0) {
				return status("1", "Appointment " + appointmentid + " not found");
			}
			return status("0", String.valueOf(appointmentid));
		}
	}

	// Helpers ---------------------------------------------------------------------------------

	private Connection connect() throws SQLException {
		return DriverManager.getConnection(jdbcUrl);
	}

	private static String status(String code, String message) {
		return "<status><code>" + code + "</code><message>" + escape(message) + "</message></status>";
	}

	/** The document a Set* operation is sent, as its root element. */
	private static Element document(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/** The text of the first element of that name under parent, "" when there is none. */
	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static Object[] append(Object[] values, Object... more) {
		Object[] all = new Object[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return all;
	}

	private static PreparedStatement prepare(Connection db, String sql, Object... parameters) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < parameters.length; i++) {
			statement.setObject(i + 1, parameters[i]);
		}
		return statement;
	}

	/** The first row of a query as column label to value, or null when there is none. */
	private static Map<String, Object> row(Connection db, String sql, Object... parameters) throws SQLException {
		try (PreparedStatement statement = prepare(db, sql, parameters); ResultSet rows = statement.executeQuery()) {
			if (!rows.next()) {
				return null;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
				row.put(rows.getMetaData().getColumnLabel(i), rows.getObject(i));
			}
			return row;
		}
	}

	private static int update(Connection db, String sql, Object... parameters) throws SQLException {
		try (PreparedStatement statement = prepare(db, sql, parameters)) {
			return statement.executeUpdate();
		}
	}

	private static void appendRows(ResultSet rows, StringBuilder xml) throws SQLException {
		ResultSetMetaData columns = rows.getMetaData();
		String[] names = new String[columns.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = xmlName(columns.getColumnLabel(i + 1));
		}
		while (rows.next()) {
			xml.append("<row>");
			for (int i = 0; i < names.length; i++) {
				String value = rows.getString(i + 1);
				if (value != null && columns.getColumnType(i + 1) == Types.DATE) {
					value = value.replace("-", "");
				}
				xml.append('<').append(names[i]).append('>');
				if (value != null) {
					xml.append(escape(value));
				}
				xml.append("</").append(names[i]).append('>');
			}
			xml.append("</row>");
		}
	}

	/** A column label as an element name: lower case, other characters than letters, digits, _ . - made _ ("?column?" gives "_column_"). */
	static String xmlName(String label) {
		String name = label.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
		return name.isEmpty() || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_' ? "_" + name : name;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
