// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.testsuite;

import java.util.Properties;

public interface TestStep {

	String getName();

	boolean isDisabled();

	String getPropertyValue(String name);

	/**
	 * Runs the step with the project's properties; false when it failed.
	 */
	boolean run(Properties projectProperties);
}
