// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.Map;
import java.util.Properties;

/**
 * Runs another test case of the project, found by its id.
 */
public class WsdlRunTestCaseTestStep implements TestStep {

	private final String name, targetTestCaseId;
	private final boolean disabled;
	private final Map<String, TestCase> testCasesById;

	public WsdlRunTestCaseTestStep(String name, boolean disabled, String targetTestCaseId,
			Map<String, TestCase> testCasesById) {
		this.name = name;
		this.disabled = disabled;
		this.targetTestCaseId = targetTestCaseId;
		this.testCasesById = testCasesById;
	}

	public String getName() {
		return name;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public String getPropertyValue(String name) {
		return null;
	}

	public TestCase getTargetTestCase() {
		return testCasesById.get(targetTestCaseId);
	}

	public boolean run(Properties projectProperties) {
		return getTargetTestCase().run(new PropertiesMap(), false).getStatus() == TestRunner.Status.FINISHED;
	}
}
