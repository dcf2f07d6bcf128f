/*
 * Loads the example SoapUI project and points its endpoint property at a local server answered by
 * ApplicationServerStandIn. It then checks the steps SOAPUIUtils writes into DDGlobal.Reporter
 * when running all suites and when running one named suite. reportOf gives each execution a fresh
 * reporter, saves it and reads the XML back, so the two checks never see each other's steps.
 */
package com.zenlara.umadular;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.sun.net.httpserver.HttpServer;
import com.zenlara.TestReporter;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ApplicationServerStandIn;

class SOAPUIUtilsTest {

	@TempDir
	Path folder;

	@Test
	void executeAllCasesOfAllSuitesOrOfTheGivenSuite() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new ApplicationServerStandIn());
		server.start();
		try {
			DDGlobal.SOAPUIproject = new WsdlProject("example/CustomerOrders-soapui-project.xml");
			DDGlobal.SOAPUIproject.setPropertyValue("endpoint", "http://127.0.0.1:" + server.getAddress().getPort());

			String all = reportOf(() -> SOAPUIUtils.executeAllSOAPUITestCasesFromAllTestSuites());
			for (String testCase : new String[] { "Find Customer", "Delete Customer", "Place Order", "Track Order" }) {
				assertTrue(all.contains("Invoke the SoapUI testCase [" + testCase + " TestCase]"), testCase);
			}
			// Delete Customer is expected to fail, and both its execution line and its FAIL status
			// must appear.
			assertTrue(all.contains("\"Delete Customer TestCase\"  execution is \"") && all.contains("status is \"FAIL\""));

			String orders = reportOf(() -> SOAPUIUtils.executeAllSOAPUITestCasesFromGivenTestSuiteName("Order TestSuite"));
			assertTrue(orders.contains("Invoke the SoapUI testCase [Place Order TestCase]"));
			assertTrue(orders.contains("Invoke the SoapUI testCase [Track Order TestCase]"));
			assertFalse(orders.contains("Invoke the SoapUI testCase [Find Customer TestCase]"));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}

	/**
	 * Unlike Runnable, this lets the lambdas above call methods that throw checked exceptions.
	 */
	interface Execution {
		void run() throws Exception;
	}

	private String reportOf(Execution execution) throws Exception {
		DDGlobal.Reporter = new TestReporter("QA", "R1", folder.toString());
		execution.run();
		DDGlobal.Reporter.saveResutXMLObjAsFile("report");
		// The path follows TestReporter's layout of TestResults, then environment, then release,
		// with env QA and release R1.
		return Files.readString(folder.resolve("TestResults/QA/R1/report.xml"));
	}
}
