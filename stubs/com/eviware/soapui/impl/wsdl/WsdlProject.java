// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A project read from a SoapUI project file: its test suites, their test cases and their
 * request and run-test-case steps, by element local names. Other step types are not loaded.
 */
public class WsdlProject {

	private final Properties properties = new Properties();
	private final List<TestSuite> testSuites = new ArrayList<>();

	public WsdlProject(String path) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element project = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
		Map<String, TestCase> testCasesById = new HashMap<>();
		for (Element suite : children(project, "testSuite")) {
			List<TestCase> testCases = new ArrayList<>();
			for (Element testCase : children(suite, "testCase")) {
				List<TestStep> steps = new ArrayList<>();
				for (Element step : children(testCase, "testStep")) {
					TestStep testStep = newTestStep(step, testCasesById);
					if (testStep != null) {
						steps.add(testStep);
					}
				}
				TestCase loaded = new TestCase(testCase.getAttribute("name"), steps, properties);
				testCases.add(loaded);
				testCasesById.put(testCase.getAttribute("id"), loaded);
			}
			testSuites.add(new WsdlTestSuite(suite.getAttribute("name"), testCases));
		}
	}

	public void addPropertiesFromFile(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			properties.load(in);
		}
	}

	public void setPropertyValue(String name, String value) {
		properties.setProperty(name, value);
	}

	public List<TestSuite> getTestSuiteList() {
		return testSuites;
	}

	public WsdlTestSuite getTestSuiteByName(String name) {
		return (WsdlTestSuite) testSuites.stream().filter(suite -> suite.getName().equals(name)).findFirst()
				.orElse(null);
	}

	private static TestStep newTestStep(Element step, Map<String, TestCase> testCasesById) {
		String name = step.getAttribute("name");
		boolean disabled = "true".equals(step.getAttribute("disabled"));
		Element config = children(step, "config").get(0);
		switch (step.getAttribute("type")) {
			case "request":
				Element request = children(config, "request").get(0);
				List<TestAssertion> assertions = new ArrayList<>();
				for (Element assertion : children(request, "assertion")) {
					// Only the token of each assertion's configuration is read, so the ignore-case
					// and regular-expression options that SoapUI keeps beside it have no effect
					// here.
					assertions.add(new TestAssertion(assertion.getAttribute("name"), assertion.getAttribute("type"),
							text(children(assertion, "configuration").get(0), "token")));
				}
				return new WsdlTestRequestStep(name, disabled, text(config, "interface"), text(config, "operation"),
						text(request, "endpoint"), text(request, "request"), assertions);
			case "calltestcase":
				return new WsdlRunTestCaseTestStep(name, disabled, config.getAttribute("targetTestCase"),
						testCasesById);
			default:
				return null;
		}
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> found = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && localName.equals(node.getLocalName())) {
				found.add((Element) node);
			}
		}
		return found;
	}

	private static String text(Element parent, String localName) {
		List<Element> found = children(parent, localName);
		return found.isEmpty() ? null : found.get(0).getTextContent();
	}
}
