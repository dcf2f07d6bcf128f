// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * A test step that holds assertions on its response.
 */
public interface Assertable {

	enum AssertionStatus {
		VALID, FAILED, UNKNOWN
	}

	List<TestAssertion> getAssertionList();
}
