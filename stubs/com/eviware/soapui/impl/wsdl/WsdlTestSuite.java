// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;

public class WsdlTestSuite implements TestSuite {

	private final String name;
	private final List<TestCase> testCases;

	public WsdlTestSuite(String name, List<TestCase> testCases) {
		this.name = name;
		this.testCases = testCases;
	}

	public String getName() {
		return name;
	}

	public List<TestCase> getTestCaseList() {
		return testCases;
	}

	public TestCase getTestCaseByName(String name) {
		return testCases.stream().filter(testCase -> testCase.getName().equals(name)).findFirst().orElse(null);
	}
}
