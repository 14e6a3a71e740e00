package com.evvotix.merlincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error paths that refresh, send and the error report rest on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

	private static CcbsTestServer server;

	private final WebService web = new WebService();

	@BeforeClass
	public static void startServer() throws Exception {
		server = CcbsTestServer.start("ccbs_test_servererrors");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		server.useProfile(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aFailingQueryGivesNullAndCountsOneFailure() {
		WebService.maxRetries = 0;
		WebService.uniqueEx = 0;
		WebService.actualFails = 0;

		// The server answers a fault, so runSQL tries all 25 times, then logs and gives null
		assertNull(web.runSQL(Common.getURL(), Common.getDSN(), "SELECT no_such_column FROM customer;"));
		assertEquals(1, WebService.actualFails);
		assertEquals(1, WebService.uniqueEx);
		assertEquals(0, WebService.maxRetries);
		// The next good query counts nothing more
		assertNotNull(web.runSQL(Common.getURL(), Common.getDSN(), "SELECT account FROM customer;"));
		assertEquals(1, WebService.actualFails);
	}

	@Test
	public void anUnreachableServerGivesNoStatusCode() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Neither "0" nor a licence code: DataLoad and DataSave turn it into result 1, "Unable to
		// connect to web service."
		assertEquals("", web.checkStatus("http://127.0.0.1:" + closedPort + "/ccbs", Common.getDSN()));
	}

	@Test
	public void theLicenceServerRefuses() {
		// CheckStatus answers 0, then ValidateFeature refuses ANDROID and ANDROID-CRM with 54
		assertEquals("54", web.checkStatus(Common.getURL(), Common.getDSN()));
		assertEquals("54", web.ValidateFeature(Common.getURL(), Common.getDSN(), "CALLMAN"));
	}

	@Test
	public void writeLogFilesTheErrorUnderTheUser() throws Exception {
		Common.setUsernum(2);
		Common.setCompany(1);

		Common.WriteLog(new IllegalStateException("Stock table locked"), RuntimeEnvironment.getApplication());

		// The upload runs on its own thread
		Object usernum = null;
		long deadline = System.currentTimeMillis() + 10000;
		while (usernum == null && System.currentTimeMillis() < deadline) {
			usernum = server.value("SELECT usernum FROM errlog WHERE description LIKE '%Stock table locked%'");
			Thread.sleep(50);
		}
		assertEquals(2, usernum);
		assertEquals(1, server.value("SELECT company FROM errlog WHERE description LIKE '%Stock table locked%'"));
		assertEquals("AndroidCrm", server.value("SELECT code FROM errlog WHERE description LIKE '%Stock table locked%'"));
	}
}
