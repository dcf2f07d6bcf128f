/*
 * Builds one DOM document per reporter. The root TestReport element carries the run's attributes.
 * BaseStep appends Section elements to that root, and Step appends Step elements to whichever
 * section was opened last, or to the root before any BaseStep. The public status and web-service
 * fields are shared state that the next Step reads, so a caller sets them before calling Step.
 * Saving serialises the whole document with indentation and can be repeated; a later save to the
 * same name overwrites the file.
 */
package com.zenlara;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Records a test run as an XML report: BaseStep opens a section, Step adds a step to it with the
 * status held at that moment. The report is Fail once any step was Fail. Reports are saved under
 * projectLocation/TestResults/environment/release.
 */
public class TestReporter {

	/**
	 * Copied onto each Step as it is written. Nothing here resets it, so once a caller sets Fail,
	 * every later step is also recorded as Fail until the caller sets it back.
	 */
	public String status = "Pass";

	// Web service details; a Step records the ones that are set and then clears them all
	public String WSName, WSOperation, xmlRequest, xmlResponse, responseTime;

	private final String env, release, projectLocation;
	private final Document report;
	/**
	 * Starts as the root element, so any Step written before the first BaseStep lands directly
	 * under TestReport.
	 */
	private Element section;

	public TestReporter(String env, String release, String projectLocation) {
		// The nulls reach addAttribute, which skips them, so the root gets no area, suite or case
		// attributes.
		this(env, release, projectLocation, null, null, null);
	}

	public TestReporter(String env, String release, String projectLocation, String testArea, String testSuite,
			String testCase) {
		this.env = env;
		this.release = release;
		this.projectLocation = projectLocation;
		try {
			report = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		section = report.createElement("TestReport");
		report.appendChild(section);
		addAttribute(section, "environment", env);
		addAttribute(section, "release", release);
		addAttribute(section, "area", testArea);
		addAttribute(section, "suite", testSuite);
		addAttribute(section, "case", testCase);
		// The run starts as Pass; only Step changes this, and only ever to Fail, never back.
		section.setAttribute("status", "Pass");
	}

	public void BaseStep(String text) {
		// Sections are always appended to the document root, so a later BaseStep starts a sibling
		// section rather than nesting inside the current one.
		section = (Element) report.getDocumentElement().appendChild(report.createElement("Section"));
		addAttribute(section, "name", text);
	}

	public void Step(String text) {
		Element step = (Element) section.appendChild(report.createElement("Step"));
		step.setAttribute("status", status);
		addElement(step, "Description", text);
		addElement(step, "WSName", WSName);
		addElement(step, "WSOperation", WSOperation);
		addElement(step, "xmlRequest", xmlRequest);
		addElement(step, "xmlResponse", xmlResponse);
		addElement(step, "responseTime", responseTime);
		// Cleared so that each set of web-service details is reported once; a later Step with no
		// new details gets none of these child elements.
		WSName = WSOperation = xmlRequest = xmlResponse = responseTime = null;
		// The check runs after the step is written, so the step itself and the root both end up as
		// Fail.
		if ("Fail".equals(status)) {
			report.getDocumentElement().setAttribute("status", "Fail");
		}
	}

	public void saveResutXMLObjAsFile(String name) throws IOException {
		save(name + ".xml");
	}

	public void saveResutXMLObjAsSummaryTestReportFile() throws IOException {
		save("SummaryTestReport.xml");
	}

	private void save(String fileName) throws IOException {
		// java.io.File collapses the doubled separators: for example, projectLocation "/p", env
		// "QA" and release "R1" give /p/TestResults/QA/R1.
		File folder = new File(projectLocation + "//TestResults//" + env + "//" + release);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(report), new StreamResult(out));
		} catch (TransformerException e) {
			// Wrapped so that callers of the save methods handle a single checked exception type.
			throw new IOException(e);
		}
	}

	/**
	 * A null value leaves the attribute out entirely rather than writing an empty one.
	 */
	private static void addAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}

	private void addElement(Element parent, String name, String text) {
		if (text != null) {
			// appendChild returns the new element, so the text goes inside it; a null text adds no
			// element at all.
			parent.appendChild(report.createElement(name)).setTextContent(text);
		}
	}
}
