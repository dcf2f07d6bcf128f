/*
 * Each test copies example/ into a fresh temporary folder and starts an HTTP server on a free
 * loopback port. The server counts requests, runs an optional hook and answers through
 * ApplicationServerStandIn, and CustomerOrders.properties is pointed at its port. run launches
 * MainTestDriver in a child JVM with this JVM's classpath and keeps its standard output and exit
 * status. The tests then read the XML reports under TestResults/LOCALQA/R1.0 and the run flags in
 * RunTimeTestData.xls. Because the driver rewrites flags in the copied workbook, a second run in
 * the same test sees the first run's changes.
 */
package com.zenlara.umadular;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ApplicationServerStandIn;

/**
 * Runs the program, as a user does, in a child JVM on a copy of example/ whose endpoint points
 * at an application server started here.
 */
class MainTestDriverTest {

	@TempDir
	Path folder;

	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	private Runnable onRequest = () -> {
	};
	/**
	 * Set by each call to run and checked by the assertions after it.
	 */
	private int exitStatus;

	@BeforeEach
	void copyExampleAndStartServer() throws IOException {
		FileUtils.copyDirectory(new File("example"), folder.toFile());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			onRequest.run();
			new ApplicationServerStandIn().handle(exchange);
		});
		server.start();
		// Overwrites the copied file. Binding to port 0 took any free port, and the real port is
		// read back here.
		Files.writeString(folder.resolve("CustomerOrders.properties"),
				"endpoint=http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void runReportsEachCaseAndFlipsPassedCasesToNo() throws Exception {
		run(folder.toString());

		assertEquals(0, exitStatus);
		// Report files are named after the suite, an underscore, then the case.
		String placeOrder = report("Order TestSuite_Place Order TestCase");
		assertTrue(placeOrder.contains("status=\"Pass\" suite=\"Order TestSuite\""));
		assertTrue(placeOrder.contains("<xmlRequest>&lt;soapenv:Envelope"));
		assertTrue(placeOrder.contains("<xmlResponse>&lt;soapenv:Envelope"));
		assertTrue(placeOrder.contains("The Assertion \"Contains Surname\" is \"VALID\""), "called case's steps");
		assertFalse(placeOrder.contains("Cancel Order"), "disabled step");
		String deleteCustomer = report("Customer TestSuite_Delete Customer TestCase");
		assertTrue(deleteCustomer.contains("status=\"Fail\" suite=\"Customer TestSuite\""));
		assertTrue(deleteCustomer.contains("The Assertion \"Contains Deleted\" is \"FAILED\""));
		assertTrue(report("Customer TestSuite_Find Customer TestCase").contains("is \"FINISHED\""));
		assertTrue(report("SummaryTestReport").contains("Test Case: [Delete Customer TestCase] excuted. Result is: [ Fail]"));

		// The failed case stays YES and the passed ones become NO. The "TestCase" to "Run" entry
		// comes from a header row, which runFlags reads like any other row.
		assertEquals(Map.of("Find Customer TestCase", "NO", "Delete Customer TestCase", "YES",
				"Place Order TestCase", "NO", "Track Order TestCase", "NO", "TestCase", "Run"), runFlags());
		assertTrue(Files.exists(folder.resolve("TestResults/report.css")));
		assertTrue(Files.exists(results().resolve("report.css")));
	}

	@Test
	void secondRunSkipsCasesSetToNo() throws Exception {
		run(folder.toString());
		// The first run's results are removed and the request count is reset, so the checks below
		// see only the second run.
		FileUtils.deleteDirectory(folder.resolve("TestResults").toFile());
		requests.set(0);

		run(folder.toString());

		assertEquals(List.of("Customer TestSuite_Delete Customer TestCase.xml", "SummaryTestReport.xml", "report.css"),
				reportFiles());
		// Only the case still set to YES runs, and it makes a single request.
		assertEquals(1, requests.get());
		assertTrue(report("SummaryTestReport").contains("selected any tests against the \" Orders\" sheet"));
	}

	@Test
	void areaWithoutSheetFailsWhileOtherAreaRuns() throws Exception {
		// Selects one area that has a sheet and one, Refunds, that the test expects to have none.
		Files.writeString(folder.resolve("TestDataAndRunConfig/TestAreaSelection.properties"),
				"area1=Customers\narea2=Refunds\n");

		run(folder.toString());

		String summary = report("SummaryTestReport");
		// (?s) lets . cross line breaks, so the pattern finds a failed step whose description
		// names the Refunds sheet anywhere in the indented XML.
		assertTrue(summary.matches("(?s).*<Step status=\"Fail\">\\s*<Description>Please check [^<]*\" Refunds\" sheet.*"));
		assertTrue(summary.contains("Test Case: [Find Customer TestCase] excuted. Result is: [ Pass]"));
	}

	@Test
	void setupFileNotLoadedFailsTheRunBeforeAnyCase() throws Exception {
		Path config = folder.resolve("TestDataAndRunConfig/CmdlineRunConfig.properties");
		String original = Files.readString(config);
		// Each pair holds a file name to break in the config by prefixing "Missing-", and a
		// fragment the summary must then show.
		for (String[] broken : new String[][] { { "CustomerOrders-soapui-project.xml", "not loaded." },
				{ "CustomerOrders.properties", "failed due to the failure" } }) {
			Files.writeString(config, original.replace(broken[0], "Missing-" + broken[0]));

			run(folder.toString());

			String summary = report("SummaryTestReport");
			assertTrue(summary.contains("status=\"Fail\">"));
			assertTrue(summary.contains(broken[1]), summary);
			assertEquals(List.of("SummaryTestReport.xml", "report.css"), reportFiles());
			assertEquals(1, exitStatus);
		}
		// The config is restored and the area selection file removed, which is expected to fail
		// the run as well, before any request reaches the server.
		Files.writeString(config, original);
		Files.delete(folder.resolve("TestDataAndRunConfig/TestAreaSelection.properties"));

		run(folder.toString());

		assertTrue(report("SummaryTestReport").contains("status=\"Fail\">"));
		assertEquals(1, exitStatus);
		assertEquals(0, requests.get());
	}

	@Test
	void deletingStopFlagStopsBeforeNextCase() throws Exception {
		// The hook deletes the stop flag on the first request, so the driver should finish that
		// case and stop before the next one.
		onRequest = () -> folder.resolve("TestDataAndRunConfig/delete_this_file_to_stop_execution.flag").toFile()
				.delete();

		run(folder.toString());

		// Only .xml files are counted, since report.css sits in the same folder.
		assertEquals(2, reportFiles().stream().filter(name -> name.endsWith(".xml")).count(), "one case and the summary");
		assertTrue(report("SummaryTestReport").contains("<Section name=\"Test Execution Finished.\"/>"));
	}

	@Test
	void noArgumentAsksToCheckTheArguments() throws Exception {
		assertTrue(run().startsWith("Check the arguments and correct them"));
		assertEquals(1, exitStatus);
	}

	private String run(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java")
				.toString(), "-cp", System.getProperty("java.class.path"), MainTestDriver.class.getName()));
		command.addAll(List.of(args));
		// Standard error is discarded so it cannot fill a pipe and block the child. Standard
		// output is read to its end before waitFor for the same reason.
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String output = new String(process.getInputStream().readAllBytes());
		// Fails the test if the child has not exited within a minute.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		exitStatus = process.exitValue();
		return output;
	}

	private Path results() {
		return folder.resolve("TestResults/LOCALQA/R1.0");
	}

	private String report(String name) throws IOException {
		return Files.readString(results().resolve(name + ".xml"));
	}

	private List<String> reportFiles() throws IOException {
		// The listing is closed by the try block and sorted, so tests can compare it with an
		// ordered List.
		try (var files = Files.list(results())) {
			return files.map(file -> file.getFileName().toString()).sorted().toList();
		}
	}

	private Map<String, String> runFlags() throws IOException {
		Map<String, String> flags = new HashMap<>();
		try (InputStream in = Files.newInputStream(folder.resolve("TestDataAndRunConfig/RunTimeTestData.xls"));
				HSSFWorkbook workbook = new HSSFWorkbook(in)) {
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					// Cell 0 holds the case name and cell 2 its flag. Rows from every sheet go
					// into one map, so a name repeated on two sheets keeps the later sheet's
					// value.
					flags.put(row.getCell(0).toString(), row.getCell(2).toString());
				}
			}
		}
		return flags;
	}
}
