// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.support.PropertiesMap;

import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

public class TestCase {

	private final String name;
	private final List<TestStep> testSteps;
	private final Properties projectProperties;

	public TestCase(String name, List<TestStep> testSteps, Properties projectProperties) {
		this.name = name;
		this.testSteps = testSteps;
		this.projectProperties = projectProperties;
	}

	public String getName() {
		return name;
	}

	public List<TestStep> getTestStepList() {
		return testSteps;
	}

	public <T> List<T> getTestStepsOfType(Class<T> type) {
		return testSteps.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	/**
	 * Runs every enabled step in order and returns when all are done, whatever async says. The
	 * run is FINISHED when no step failed.
	 */
	public TestRunner run(PropertiesMap properties, boolean async) {
		long start = System.currentTimeMillis();
		boolean finished = true;
		for (TestStep step : testSteps) {
			if (!step.isDisabled()) {
				finished &= step.run(projectProperties);
			}
		}
		return new TestRunner(finished ? TestRunner.Status.FINISHED : TestRunner.Status.FAIL,
				System.currentTimeMillis() - start, properties);
	}
}
