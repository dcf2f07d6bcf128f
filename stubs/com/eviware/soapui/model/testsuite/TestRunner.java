// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.support.PropertiesMap;

/**
 * The outcome of one test case run.
 */
public class TestRunner {

	public enum Status {
		FINISHED, FAIL
	}

	private final Status status;
	private final long timeTaken;
	private final PropertiesMap runContext;

	public TestRunner(Status status, long timeTaken, PropertiesMap runContext) {
		this.status = status;
		this.timeTaken = timeTaken;
		this.runContext = runContext;
	}

	public PropertiesMap getRunContext() {
		return runContext;
	}

	public long getTimeTaken() {
		return timeTaken;
	}

	public Status getStatus() {
		return status;
	}
}
