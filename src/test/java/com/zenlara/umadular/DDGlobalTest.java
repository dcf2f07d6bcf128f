package com.zenlara.umadular;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.SqlServerStandIn;

class DDGlobalTest {

	@BeforeEach
	void settingsForThisMachine() {
		DDGlobal.GSSMConnectionString = "Server=127.0.0.1;Trusted_Connection=Yes;DATABASE=AutomateUI";
		DDGlobal.dbIntegratedsecurity = "user=tester;password=secret;encrypt=false";
		// Cleared so that assertNull below sees only what the failing connectDB left behind, not a
		// connection from an earlier test.
		DDGlobal.conn = null;
	}

	@Test
	void connectDBOpensConnectionToTheServerAndDatabaseOfTheString() throws Exception {
		try (ServerSocket server = SqlServerStandIn.start(0)) {
			DDGlobal.dbserverport = Integer.toString(server.getLocalPort());

			DDGlobal.connectDB();

			assertFalse(DDGlobal.conn.isClosed());
			assertEquals("127.0.0.1", DDGlobal.dbserverip);
			assertEquals("AutomateUI", DDGlobal.dbName);
			DDGlobal.conn.close();
		}
	}

	@Test
	void connectDBErrorPaths() throws Exception {
		// The socket is closed as soon as its port is taken, so nothing listens there and the
		// connection attempt is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			DDGlobal.dbserverport = Integer.toString(closed.getLocalPort());
		}
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured so the printed message can be checked; the finally block
		// restores the console even if assertThrows fails.
		System.setOut(new PrintStream(printed));
		try {
			assertThrows(SQLException.class, DDGlobal::connectDB);
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("SQLException Occured: Please check the DB Connection Properties"));
		assertNull(DDGlobal.conn);

		String driver = DDGlobal.dbdriver;
		// A class name that cannot be loaded, so connectDB fails when loading the driver; the real
		// driver name is put back afterwards for later tests.
		DDGlobal.dbdriver = "com.example.NoSuchDriver";
		try {
			assertThrows(ClassNotFoundException.class, DDGlobal::connectDB);
		} finally {
			DDGlobal.dbdriver = driver;
		}

		// This string has no DATABASE part, and connectDB is expected to throw
		// ArrayIndexOutOfBoundsException for it.
		DDGlobal.GSSMConnectionString = "Server=127.0.0.1;Trusted_Connection=Yes";
		assertThrows(ArrayIndexOutOfBoundsException.class, DDGlobal::connectDB);
	}
}
