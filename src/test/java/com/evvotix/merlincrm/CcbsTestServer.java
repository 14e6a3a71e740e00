package com.evvotix.merlincrm;

import android.content.Context;

import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructSettings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ccbs.CcbsServer;

/**
 * The stand-in CCBS server (stubs/ccbs) for one test class: a database of its own on the
 * machine's PostgreSQL, made afresh from schema and seed, served on a free port.
 */
final class CcbsTestServer {

	private final String jdbcUrl;
	private final CcbsServer server;

	private CcbsTestServer(String jdbcUrl, CcbsServer server) {
		this.jdbcUrl = jdbcUrl;
		this.server = server;
	}

	/** Fails (it does not skip) when PostgreSQL cannot be reached. */
	static CcbsTestServer start(String database) throws Exception {
		String jdbcUrl = "jdbc:postgresql://127.0.0.1:5432/" + database + "?user=postgres";
		CcbsServer.createDatabase(jdbcUrl);
		return new CcbsTestServer(jdbcUrl, CcbsServer.start(0, jdbcUrl));
	}

	void stop() {
		server.stop();
	}

	String url() {
		return server.getUrl();
	}

	/** The first column of the first row of a query on the server's database, null when there is no row. */
	Object value(String sql, Object... parameters) throws SQLException {
		try (Connection db = DriverManager.getConnection(jdbcUrl); PreparedStatement statement = db.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			try (ResultSet rows = statement.executeQuery()) {
				return rows.next() ? rows.getObject(1) : null;
			}
		}
	}

	/**
	 * Saves a profile for the server (the first one, which the default settings row names) and
	 * sets Common from the settings as the Login screen does.
	 */
	StructSettings useProfile(Context context) {
		return useProfile(context, url());
	}

	static StructSettings useProfile(Context context, String url) {
		Database db = new Database(context);
		db.profileInsert("Office", url, "merlin", "", "");
		StructSettings settings = db.getSettings();
		db.closeDB();
		Common.setURL(settings.getURL());
		Common.setDSN(settings.getDSN());
		Common.setCompany(settings.getCompany());
		Common.setDepot(settings.getDepot());
		return settings;
	}

	/** The seed's user 2 (sam/sam, salesman S1) and customer ACME01 (id 1), as DataLoad puts them on the device. */
	static void seedSamAndAcme(Database db) {
		db.userInsert(2, "Sam Seller", "sam", 1, 0, 0, "S1", "", "", 1);
		StructCustomer acme = new StructCustomer();
		acme.setCompany(1);
		acme.setCustomerID(1);
		acme.setAccount("ACME01");
		acme.setName("Acme Catering Ltd");
		db.customerInsert(acme);
	}
}
