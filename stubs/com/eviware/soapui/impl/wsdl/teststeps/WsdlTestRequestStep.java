// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlTestRequest;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends its request to its endpoint and checks its assertions on the response. ${#Project#name}
 * in the endpoint or the request is replaced by the project property of that name.
 */
public class WsdlTestRequestStep implements TestStep, Assertable {

	private static final Pattern PROJECT_PROPERTY = Pattern.compile("\\$\\{#Project#([^}]*)\\}");

	private final String name, interfaceName, operationName, endpoint, requestContent;
	private final boolean disabled;
	private final List<TestAssertion> assertions;
	private final WsdlTestRequest testRequest = new WsdlTestRequest();
	private String rawRequest, responseContent;

	public WsdlTestRequestStep(String name, boolean disabled, String interfaceName, String operationName,
			String endpoint, String requestContent, List<TestAssertion> assertions) {
		this.name = name;
		this.disabled = disabled;
		this.interfaceName = interfaceName;
		this.operationName = operationName;
		this.endpoint = endpoint;
		this.requestContent = requestContent;
		this.assertions = assertions;
	}

	public String getName() {
		return name;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getOperationName() {
		return operationName;
	}

	public List<TestAssertion> getAssertionList() {
		return assertions;
	}

	public WsdlTestRequest getTestRequest() {
		return testRequest;
	}

	/**
	 * "RawRequest" is the request as last sent and "Response" the content of its response.
	 */
	public String getPropertyValue(String name) {
		return name.equals("RawRequest") ? rawRequest : name.equals("Response") ? responseContent : null;
	}

	public boolean run(Properties projectProperties) {
		rawRequest = expand(requestContent, projectProperties);
		WsdlTestRequest.Response response = testRequest.submit(expand(endpoint, projectProperties), rawRequest);
		responseContent = response == null ? null
				: new String(response.getRawResponseData(), StandardCharsets.UTF_8);
		boolean passed = response != null;
		for (TestAssertion assertion : assertions) {
			passed &= assertion.assertResponse(responseContent);
		}
		return passed;
	}

	private static String expand(String text, Properties projectProperties) {
		return PROJECT_PROPERTY.matcher(text)
				.replaceAll(m -> Matcher.quoteReplacement(projectProperties.getProperty(m.group(1), "")));
	}
}
