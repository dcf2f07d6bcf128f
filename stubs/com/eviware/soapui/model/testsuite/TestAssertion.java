// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.testsuite;

/**
 * An assertion on a response. Only "Simple Contains" is checked; other types stay UNKNOWN.
 */
public class TestAssertion {

	private final String name, type, token;
	private Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;

	public TestAssertion(String name, String type, String token) {
		this.name = name;
		this.type = type;
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public Assertable.AssertionStatus getStatus() {
		return status;
	}

	/**
	 * Checks the response content, null when there was no response; false when the assertion
	 * failed.
	 */
	public boolean assertResponse(String content) {
		if ("Simple Contains".equals(type)) {
			status = content != null && content.contains(token) ? Assertable.AssertionStatus.VALID
					: Assertable.AssertionStatus.FAILED;
		}
		return status != Assertable.AssertionStatus.FAILED;
	}
}
