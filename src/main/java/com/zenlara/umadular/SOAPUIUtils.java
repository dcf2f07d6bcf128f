/*
 * Loads a SoapUI project and its properties file, runs its test suites or one named test case, and
 * writes what happened to report objects held in DDGlobal. All methods share static state in
 * DDGlobal: the loaded project, the per-case Reporter and the run-wide SummaryReporter.
 * initAndConfigSOAPUITestProject must run first, because every other method reads
 * DDGlobal.SOAPUIproject and the per-case path also writes to SummaryReporter. After a test case
 * runs, its enabled steps are walked: request steps report request, response and assertion
 * details, and run-test-case steps lead into the called case's steps. Setup failures end the JVM;
 * later failures are recorded as Fail steps and not rethrown.
 */
package com.zenlara.umadular;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.SoapUIException;
import com.zenlara.TestReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.xmlbeans.XmlException;

/**
 * Static helpers only; the class holds no state of its own and works entirely through DDGlobal
 * fields.
 */
public class SOAPUIUtils {
	
	/**
	 * The order is required: the properties step adds to the project and reports through the
	 * SummaryReporter, and both are created in loadSOAPUIProject.
	 */
	public static void initAndConfigSOAPUITestProject() throws XmlException, IOException, SoapUIException{
		// Load the SOAPUI Project and the  Properties 
		loadSOAPUIProject();
		loadSOAPUIProperties();
	}
	
	
	/**
	 * Builds the project path by joining location and file name with "//", so a location "C:/proj"
	 * and name "p.xml" give "C:/proj//p.xml". On success it creates the SummaryReporter and logs a
	 * TEST SETUP step. On any exception it writes and saves a failing summary report before
	 * exiting.
	 */
	private static void loadSOAPUIProject() throws XmlException, IOException, SoapUIException {
		try {
			System.out.println(DDGlobal.SOAPUIProjectFileLocation );
			System.out.println(DDGlobal.SOAPUIProjectFileName );
			// Constructing the WsdlProject reads the project file; a failure here leaves
			// SummaryReporter unset, which is why the catch block builds its own reporter.
			DDGlobal.SOAPUIproject = new WsdlProject(DDGlobal.SOAPUIProjectFileLocation +"//"+
			        DDGlobal.SOAPUIProjectFileName);
			DDGlobal.SummaryReporter = new TestReporter(DDGlobal.SOAPUILGEnvironmentName, 
					DDGlobal.SOAPUILGTargetMileStone, DDGlobal.SOAPUIProjectFileLocation);
			DDGlobal.SummaryReporter.BaseStep("TEST SETUP :");
			DDGlobal.SummaryReporter.Step("The SOAPUI Projects file \"" + DDGlobal.SOAPUIProjectFileName+
					"\" at \"" +  DDGlobal.SOAPUIProjectFileLocation  + "\" loaded.");
		}catch(Exception e) {
			// A new reporter is created because the exception may have come before the one at the
			// top of the try block was assigned.
			DDGlobal.SummaryReporter = new TestReporter(DDGlobal.SOAPUILGEnvironmentName, 
					DDGlobal.SOAPUILGTargetMileStone, DDGlobal.SOAPUIProjectFileLocation);
			DDGlobal.SummaryReporter.BaseStep("TEST SETUP :");
			// The status is assigned before Step, following the pattern used throughout this class
			// for every reported step.
			DDGlobal.SummaryReporter.status="Fail";
			DDGlobal.SummaryReporter.Step("The SOAPUI Projects file \"" + DDGlobal.SOAPUIProjectFileName+
					"\" at \"" +  DDGlobal.SOAPUIProjectFileLocation  + "\" not loaded.");
			DDGlobal.SummaryReporter.saveResutXMLObjAsSummaryTestReportFile();
			// Ends the JVM with a failure status, so no test runs after a setup failure.
			System.exit(1);
		}
	}
	
	/**
	 * Relies on DDGlobal.SOAPUIproject and SummaryReporter from loadSOAPUIProject, so it cannot be
	 * called first. The properties path is built the same way as the project path, with "//"
	 * between location and file name.
	 */
	private static void loadSOAPUIProperties() throws XmlException, IOException, SoapUIException {
		try {
		  DDGlobal.SOAPUIproject.addPropertiesFromFile(DDGlobal.SOAPUIProjectFileLocation + "//" +
				  DDGlobal.SOAPUIPropertiesFileName);
		  DDGlobal.SummaryReporter.Step("The SOAPUI Properties file \"" + DDGlobal.SOAPUIPropertiesFileName+
					"\" at \"" +  DDGlobal.SOAPUIProjectFileLocation  + "//" +
					  DDGlobal.SOAPUIPropertiesFileName + "\" loaded.");
		  // Enable the remote reporting mode and pass the environment name and release code to the project
		  DDGlobal.SOAPUIproject.setPropertyValue("SOAPUIRemoteReportingMode", "TRUE");
		  DDGlobal.SOAPUIproject.setPropertyValue("environmentName", DDGlobal.SOAPUILGEnvironmentName);
		  DDGlobal.SOAPUIproject.setPropertyValue("releaseCode", DDGlobal.SOAPUILGTargetMileStone);
		  System.out.println();
		}catch(Exception ne) {
			// Any failure marks the summary Fail, appends the exception message, saves the summary
			// file and ends the JVM with status 1.
			DDGlobal.SummaryReporter.status="Fail";
			DDGlobal.SummaryReporter.Step("The SOAPUI Properties file \"" + DDGlobal.SOAPUIPropertiesFileName+
					"\" at \"" +  DDGlobal.SOAPUIProjectFileLocation  + "//" +
					  DDGlobal.SOAPUIPropertiesFileName + "\" failed due to the failure "+ ne.getMessage());
			DDGlobal.SummaryReporter.saveResutXMLObjAsSummaryTestReportFile();
			System.exit(1);
		}
		
	}
	
	/**
	 * Runs every suite in project order, casting each to WsdlTestSuite. It writes to
	 * DDGlobal.Reporter without creating it, so the caller must have set one. An exception thrown
	 * out of a suite stops the remaining suites and becomes one Fail step.
	 */
	public static void executeAllSOAPUITestCasesFromAllTestSuites() throws XmlException, IOException, SoapUIException {
		try {
		List<TestSuite> testSuites = DDGlobal.SOAPUIproject.getTestSuiteList();
		for (TestSuite ts : testSuites) {
			WsdlTestSuite wts = (WsdlTestSuite) ts;
			executeAllTestCasesInTheSOAPUITestSuite(wts);
		}
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
			DDGlobal.Reporter.Step(e.getMessage());
		}
	}
	
	/**
	 * Looks the suite up by name and runs all its cases; like the all-suites method it needs
	 * DDGlobal.Reporter to be set already.
	 */
	public static void executeAllSOAPUITestCasesFromGivenTestSuiteName(String testSuiteName) 
			throws XmlException, IOException, SoapUIException {
		try {
			WsdlTestSuite ts = DDGlobal.SOAPUIproject.
					getTestSuiteByName(testSuiteName);
			executeAllTestCasesInTheSOAPUITestSuite(ts);
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
			DDGlobal.Reporter.Step(e.getMessage());
		}	
	}

	/**
	 * The suite is found by the testSuiteName parameter and the case by testCaseName. The
	 * reporter's header and the saved file name come from the DDGlobal suite, case and area fields
	 * instead, so for suite "Orders" and case "Create" the file is named "Orders_Create".
	 */
	public static void executeGivenSOAPUITestCaseFromGivenTestSuiteName(String testSuiteName,
			String testCaseName) throws XmlException, IOException, SoapUIException {
   		try {
			// A fresh Reporter per call keeps each test case's steps in its own report file.
			DDGlobal.Reporter = new TestReporter(DDGlobal.SOAPUILGEnvironmentName, 
				   DDGlobal.SOAPUILGTargetMileStone, DDGlobal.SOAPUIProjectFileLocation,
				   DDGlobal.SOAPUITestAreaName, DDGlobal.SOAPUITestSuiteName,
				   DDGlobal.SOAPUITestCaseName);
			DDGlobal.Reporter.BaseStep("Executing \"" + DDGlobal.SOAPUITestAreaName + "\" Test Area in the SOAPUI Pack.");
	   		WsdlTestSuite ts = DDGlobal.SOAPUIproject.
					getTestSuiteByName(testSuiteName);
			executeSpecificTestCaseInTheGivenTestSuite(ts, testCaseName);
			// Now the test case is executed from SOAPUI
			DDGlobal.Reporter.saveResutXMLObjAsFile (DDGlobal.SOAPUITestSuiteName + 
					"_" + DDGlobal.SOAPUITestCaseName );
			// Clearing the reporter after saving means later calls must create their own before
			// reporting.
			DDGlobal.Reporter = null;
   		} catch (Exception e) {
			// The reporter from the try block is replaced, so the saved file holds only the header
			// and the failure message, under the same name as a normal run.
			DDGlobal.Reporter = new TestReporter(DDGlobal.SOAPUILGEnvironmentName, 
					DDGlobal.SOAPUILGTargetMileStone, DDGlobal.SOAPUIProjectFileLocation,
					DDGlobal.SOAPUITestAreaName, DDGlobal.SOAPUITestSuiteName,
					DDGlobal.SOAPUITestCaseName);
			DDGlobal.Reporter.BaseStep("Executing \"" + DDGlobal.SOAPUITestAreaName + "\" Test Area in the SOAPUI Pack.");
    		DDGlobal.Reporter.status= "Fail";
    		DDGlobal.Reporter.Step(e.getMessage());
    		DDGlobal.Reporter.saveResutXMLObjAsFile (DDGlobal.SOAPUITestSuiteName + 
    				"_" + DDGlobal.SOAPUITestCaseName );
			DDGlobal.Reporter = null;
		}	
	}
	
	/**
	 * Loads the whole RunTimeTestData.xls workbook into memory and uses the sheet named by
	 * SOAPUITestAreaName. Each row whose column 0 text equals SOAPUITestCaseName and whose column
	 * 1 text equals SOAPUITestSuiteName gets column 2 set to "NO". The workbook is then written
	 * back over the same file. Any failure outside the row loop, including a missing sheet, is
	 * printed, and the file is left unchanged.
	 */
	private static void changeRunFlagToNOForPassedTestInRunTimeTestData(){
        // Read the Run Time TestData xls file
        try (FileInputStream inputStream = new FileInputStream(new File(DDGlobal.SOAPUIProjectFileLocation+
        			"//TestDataAndRunConfig//RunTimeTestData.xls"))) {
            Workbook workbookRead = new HSSFWorkbook(inputStream);
			Sheet sheet = workbookRead.getSheet(DDGlobal.SOAPUITestAreaName);
            // The bound is inclusive because getLastRowNum returns the index of the last row, not
            // a count.
            for (Integer rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
            	try {
	
            		Row row = sheet.getRow(rowIndex);
                	// Rows never created in the sheet come back null and are skipped.
                	if (row == null) 
                		continue;
                	
           			// A row without cell 0 or cell 1 throws here, and the empty inner catch skips
           			// just that row. Every row that matches is updated, not only the first.
           			if (row.getCell(0).toString().equals(DDGlobal.SOAPUITestCaseName) &&
           					row.getCell(1).toString().equals(DDGlobal.SOAPUITestSuiteName))
           			{	
           				Cell cell2Update = row.getCell(2);
           				// A missing cell 2 is not created, so such a row keeps no run flag.
           				if (cell2Update != null) {
           					cell2Update.setCellValue("NO");
           		        }
           			} 
	       		}catch (Exception e) {
	       		}  	
            }
            // The input stream is closed before the output stream opens on the same path; the
            // workbook is already fully in memory, so nothing more is read from the file.
            inputStream.close(); 
            try (FileOutputStream outputStream = new FileOutputStream(DDGlobal.SOAPUIProjectFileLocation+
        			"//TestDataAndRunConfig//RunTimeTestData.xls")) {
	        	workbookRead.write(outputStream);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Reports a suite header, then for each case a header, a synchronous run (the false argument
	 * means not asynchronous), a walk of its steps and the final status. A case whose status text
	 * is FINISHED is reported Pass; FAIL and every other status are reported Fail. Only
	 * DDGlobal.Reporter is updated here, not the SummaryReporter.
	 */
	private static void executeAllTestCasesInTheSOAPUITestSuite(WsdlTestSuite ts) 
			throws XmlException, IOException, SoapUIException {
		try {
		List<TestCase> testCases = ts.getTestCaseList();
	    DDGlobal.Reporter.BaseStep(" TEST SUITE \"" + ts.getName() + "\"");
	    DDGlobal.Reporter.status="Pass";
	    DDGlobal.Reporter.Step("Invoke the SoapUI testSuite ["+ ts.getName()+ "]");
	    // Run the test suite
	    System.out.println("Running SoapUI testSuite ["+ ts.getName()+ "]");
	    for (TestCase testCase : testCases) {
	        System.out.println("Running SoapUI test case [" + testCase.getName() + "]");
	        // Run the test case
		    DDGlobal.Reporter.BaseStep("Test case  \"" + testCase.getName() + "\"");
		    DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("Invoke the SoapUI testCase ["+ testCase.getName()+ "]");
	        PropertiesMap pm = new PropertiesMap();
	        // The run returns only after the case completes, so the time taken, status and step
	        // responses read below reflect that finished run.
	        TestRunner runner = testCase.run(pm, false);
	        runner.getRunContext();
	        long timeTaken = runner.getTimeTaken();
	        // The steps are walked after the run so each request step already has a response to
	        // report.
	        traverseAndReportAllTestStepsInTheGivenTestCase(testCase);
	        TestRunner.Status runStatus= runner.getStatus();
	        System.out.println("The time taken for the test case ["+ testCase.getName()+ 
	        		"] is "+timeTaken+" and status is "+runStatus.toString());
	        if (runStatus.toString()=="FAIL") {
	        	DDGlobal.Reporter.status="Fail";
	        } 
	        else if (runStatus.toString()=="FINISHED") {
	        	DDGlobal.Reporter.status="Pass";
	        }
	        else {
	        	DDGlobal.Reporter.status="Fail";
	        }	
		    // timeTaken is the runner's elapsed time, reported in milliseconds.
		    DDGlobal.Reporter.Step("The time taken for the test case \"" + testCase.getName() +
				   "\"  execution is \""+timeTaken+"\" msec. and status is \""+ runStatus.toString()+
				   "\"");
		}	
	} catch(Exception e) {
		DDGlobal.Reporter.status="Fail";
		DDGlobal.Reporter.Step(e.getMessage());
	}

	}
	
	
	/**
	 * Runs one case and reports it in both reporters. On a FINISHED status it also marks the
	 * case's row in the run-time data workbook with run flag "NO". If run throws, runner stays
	 * null and the next call throws, which the outer catch reports as Fail in both reporters.
	 */
	private static void executeSpecificTestCaseInTheGivenTestSuite(WsdlTestSuite ts, 
			String TestCaseName) throws XmlException, IOException, SoapUIException {
		try {
		ts.getTestCaseList();
		
	    // Run the test case
		TestCase testCase= ts.getTestCaseByName(TestCaseName);
	    System.out.println("Running SoapUI test case [" + testCase.getName() + 
	    		"] of SoapUI testSuite ["+ ts.getName()+ "]");
	    DDGlobal.Reporter.BaseStep("Invoke SoapUI test case [" + testCase.getName() + "]" +
	    		" of SoapUI testSuite ["+ ts.getName()+ "]");
	    TestRunner runner=null;
	    try {
	        PropertiesMap pm = new PropertiesMap();
	        runner = testCase.run(pm, false);
	        DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("Triggered SoapUI testCase ["+ testCase.getName()+ "]");
	    } catch(Exception e){
	    	DDGlobal.Reporter.status="Fail";
		    DDGlobal.Reporter.Step("Triggered  SoapUI testCase ["+ testCase.getName()+ "]");
	    }
        long timeTaken = runner.getTimeTaken();
        traverseAndReportAllTestStepsInTheGivenTestCase(testCase);
        TestRunner.Status runStatus= runner.getStatus();
        System.out.println("The time taken for the test case ["+ testCase.getName()+ 
        		"] is "+timeTaken+" and status is "+runStatus.toString());
        // testcaseStatus repeats the chosen outcome so the summary line can state it as text.
        String testcaseStatus= "";
        if (runStatus.toString()=="FAIL") {
        	DDGlobal.Reporter.status="Fail";
        	DDGlobal.SummaryReporter.status="Fail";
        	testcaseStatus="Fail";
        } 
        else if (runStatus.toString()=="FINISHED") {
        	DDGlobal.Reporter.status="Pass";
        	DDGlobal.SummaryReporter.status="Pass";
        	testcaseStatus="Pass";
        	// Only a passing case has its run flag rewritten; failing or other outcomes leave the
        	// workbook untouched.
        	changeRunFlagToNOForPassedTestInRunTimeTestData();
        }
        else {
        	DDGlobal.Reporter.status="Fail";
        	DDGlobal.SummaryReporter.status="Fail";
        	testcaseStatus="Fail";
        }	

	    DDGlobal.Reporter.Step("The execution time for the test case "+ "\""+testCase.getName()+"\""+
	    		"   is "+ "\""+timeTaken+"\" msec. and status is \""+ runStatus.toString()+ "\"");

	    // The summary line names DDGlobal.SOAPUITestCaseName, not the TestCaseName parameter used
	    // to find the case.
	    DDGlobal.SummaryReporter.Step("Test Case: ["+DDGlobal.SOAPUITestCaseName+ 
	    		"] excuted. Result is: [ "+testcaseStatus+ "]");
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
			DDGlobal.Reporter.Step(e.getMessage());
			DDGlobal.SummaryReporter.status="Fail";
			DDGlobal.SummaryReporter.Step("Test Case: ["+DDGlobal.SOAPUITestCaseName+ "] excuted. Result is: [ Fail]");
		}
	}

	/**
	 * Walks the case's steps in order and skips disabled ones. It dispatches on the step's exact
	 * runtime class name, so only WsdlTestRequestStep and WsdlRunTestCaseTestStep are reported;
	 * every other step type, and any subclass of these two, produces no output. With run-test-case
	 * steps it calls back into itself, so nested cases are reported inline in the same Reporter.
	 */
	private static void traverseAndReportAllTestStepsInTheGivenTestCase(TestCase testCase) throws XmlException, 
			IOException, SoapUIException {
		try {
		List<TestStep> allTestSteps = testCase.getTestStepList();
        
        for (TestStep currentTestStep : allTestSteps) {    	
        	if (!currentTestStep.isDisabled()){ 
	        	String testStepClassNameString = currentTestStep.getClass().getName();
	      		switch (testStepClassNameString) {
	  				case "com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep":
	  					// If it is a SOAP Test Request Step, report its details
	  					reportWsdlTestRequestStepDetails(currentTestStep);
	  					break;
	  				case "com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep":
	  					// A run test case step invokes another test case, so report the
	  					// test steps of its target test case as well
	                    reportAllNestedTestStepsInAWsdlRunTestCaseTestStep(currentTestStep);
	  					break;
	      		}	
        	}
        }
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
			DDGlobal.Reporter.Step(e.getMessage());
		}
	}
	
	
	/**
	 * Reads the response stored on the step's test request after the run. It reports the request
	 * and response as separate steps, loading WSName, WSOperation and the xml fields on the
	 * Reporter before each Step call, then reports the assertions. If the request has no response,
	 * the first getResponse call chain throws and the catch records one Fail step.
	 */
	private static void reportWsdlTestRequestStepDetails(TestStep testStep) {
		WsdlTestRequestStep wsdlTestRequestStep = (WsdlTestRequestStep) testStep;
		try {
			DDGlobal.Reporter.BaseStep("Test step  \"" + wsdlTestRequestStep.getName() + "\"");
			DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("Execute the SoapUI test Step ["+ wsdlTestRequestStep.getName()+ "]");
		    System.out.println("Running SoapUI test step ["+ wsdlTestRequestStep.getName()+ "]");
		    DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("The WS Request Submitted to the Application Server: ");
   	    	// The response time comes from the response object, in milliseconds.
   	    	long timetaken = wsdlTestRequestStep.getTestRequest().getResponse().getTimeTaken();
			DDGlobal.Reporter.WSName = wsdlTestRequestStep.getInterfaceName();
			DDGlobal.Reporter.WSOperation = wsdlTestRequestStep.getOperationName();
			DDGlobal.Reporter.xmlRequest = wsdlTestRequestStep.getPropertyValue("RawRequest");
    		/* The below status could have either had Pass or Fail based on the availability if the 
    		 * content property in the properties map. */
		    DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("Web Service Request Submitted on - '" + 
		    		 DDGlobal.SOAPUILGEnvironmentName + "'");
   	    	wsdlTestRequestStep.getTestRequest().getResponse().getContentLength();
   	    	int responseHTTPStatus = 
   	    			wsdlTestRequestStep.getTestRequest().getResponse().getStatusCode();
   	    	// The length is the size of the raw response bytes, so a 1024-byte raw response is
   	    	// reported as "1024 Bytes".
   	    	int responseDataLength = wsdlTestRequestStep.
   	    			getTestRequest().getResponse().getRawResponseData().length;
			DDGlobal.Reporter.WSName = wsdlTestRequestStep.getInterfaceName();
			DDGlobal.Reporter.WSOperation = wsdlTestRequestStep.getOperationName();
			// WSName and WSOperation are set again with the same values, so the fields stay
			// consistent alongside the response fields.
			DDGlobal.Reporter.xmlResponse =  wsdlTestRequestStep.getPropertyValue("Response");
			DDGlobal.Reporter.responseTime = Long.toString(timetaken);
		    DDGlobal.Reporter.status="Pass";
		    DDGlobal.Reporter.Step("Received the WS Response with HTTP Status \""+  
		    		Integer.toString(responseHTTPStatus) + "\" from the Application Server; The content length is \""+
		    		Integer.toString(responseDataLength) + " Bytes\"  and response time is \""+ 
		    		Long.toString(timetaken) + "\" milli second.");
	       	// Now validate and report the  all SOAPUI Assertion and their Validations. 
			reportAssertionDetailsOfATestStep(wsdlTestRequestStep);
			System.out.println(testStep.getPropertyValue("RawRequest"));
			System.out.println(testStep.getPropertyValue("Response"));
   	    	
		}
		catch(Exception e) {
			DDGlobal.Reporter.status = "Fail";
		    DDGlobal.Reporter.Step(e.getMessage());
	   	} 		
	}
	
	/**
	 * Casts the step, takes the test case it targets, and walks that case's steps with the main
	 * traversal, so the called case's request steps are reported as if they belonged to the
	 * current case. Any exception, including a failed cast, becomes one Fail step.
	 */
	private static void reportAllNestedTestStepsInAWsdlRunTestCaseTestStep(TestStep testStep) 
			throws  	XmlException, IOException, SoapUIException {
         try {
         	WsdlRunTestCaseTestStep runTestCaseTestStep= (WsdlRunTestCaseTestStep) testStep;
        	// Get the TestCase from the test step
       		TestCase nestedTestCase1 = runTestCaseTestStep.getTargetTestCase();
       		traverseAndReportAllTestStepsInTheGivenTestCase(nestedTestCase1);
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
		    DDGlobal.Reporter.Step(e.getMessage());
		}
	}

	
	private static void reportPropertyTransfersTestStep(TestStep testStep) throws XmlException, IOException, 
	SoapUIException {
		try {
			PropertyTransfersTestStep step = (PropertyTransfersTestStep) testStep;	
		}catch (Exception e) {
			DDGlobal.Reporter.status="Fail";
		    DDGlobal.Reporter.Step(e.getMessage());
		}
	}
	
	private static void reportWsdlGroovyScriptTestStep(TestStep testStep) throws XmlException, IOException, 
	SoapUIException {	
		try {
			WsdlGroovyScriptTestStep step = (WsdlGroovyScriptTestStep) testStep;
		}catch (Exception e) {
			DDGlobal.Reporter.status="Fail";
		    DDGlobal.Reporter.Step(e.getMessage());
		}
    }
	
	/**
	 * Reports one step per assertion on the request step, in list order. A status whose text is
	 * VALID is reported Pass; FAILED, UNKNOWN or any other status is reported Fail. A step with no
	 * assertions adds nothing, and an exception stops the loop and records why the assertions were
	 * not validated.
	 */
	private static void reportAssertionDetailsOfATestStep(WsdlTestRequestStep testStep) {
		try {
		List<TestAssertion> assertionList = testStep.getAssertionList();
		 for (TestAssertion assertionObject: assertionList) {
			//Get the final status of an assertion
			 Assertable.AssertionStatus aStatus = assertionObject.getStatus();
			 if (aStatus.toString()=="VALID") {
				 DDGlobal.Reporter.status = "Pass";
		    	 DDGlobal.Reporter.Step("The Assertion \"" + 
    					 assertionObject.getName() + 
    					 "\" is \""+aStatus.toString()+ "\"");
			 } 
			 else {
				 DDGlobal.Reporter.status = "Fail";
		    	 DDGlobal.Reporter.Step("The Assertion \"" + 
    					 assertionObject.getName() + 
    					 "\" is \""+aStatus.toString()+ "\""); 
			 }	 
        } 
		} catch(Exception e) {
			DDGlobal.Reporter.status = "Fail";
	    	DDGlobal.Reporter.Step("The Assertions not validated due to \"" + 
		    	 e.getMessage() + "\"");
		}
	}

	
	/**
	 * Unlike the main traversal, this walk does not skip disabled steps, and only run-test-case
	 * steps lead to further work. Request, property-transfer and Groovy steps match a case that
	 * only breaks, so they report nothing.
	 */
	private static void traverseAndReportAllTestStepsInTheGivenRunTestCase(TestCase testCase) throws XmlException, 
			IOException, SoapUIException {
		try {
			List<TestStep> allTestSteps = testCase.getTestStepList();
			for (TestStep currentTestStep : allTestSteps) {
				String testStepClassNameString = currentTestStep.getClass().getName();
				switch (testStepClassNameString) {
					case "com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep":
						break;
					case "com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep":
						// Nested steps are reported through the main traversal, which does skip
						// disabled steps and reports request details.
						reportAllNestedTestStepsInAWsdlRunTestCaseTestStep(currentTestStep);
						break;
					case "com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep":
						break;	
					case "com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep":
						break;	
				}	
			}
		} catch(Exception e) {
			DDGlobal.Reporter.status = "Fail";
			DDGlobal.Reporter.Step(e.getMessage());
		}
	}
	
	
	private static void reportAllNestedTestStepsInAWsdlRunTestCaseTestStepBackup(TestStep testStep) 
			throws  XmlException, IOException, SoapUIException {
         try {
         	WsdlRunTestCaseTestStep runTestCaseTestStep= (WsdlRunTestCaseTestStep) testStep;
        	// Get the TestCase from the test step
       		TestCase nestedTestCase1 = runTestCaseTestStep.getTargetTestCase();
       		traverseAndReportAllTestStepsInTheGivenRunTestCase(nestedTestCase1);
       		List<WsdlRunTestCaseTestStep> nestedTestCase1AllRunTestCaseTypeTestSteps= 
       				nestedTestCase1.getTestStepsOfType(WsdlRunTestCaseTestStep.class);
       		for (WsdlRunTestCaseTestStep nestedTestCase1AllRunTestCaseTypeTestStep:
       					nestedTestCase1AllRunTestCaseTypeTestSteps) {
       			TestCase nestedTestCase2 = runTestCaseTestStep.getTargetTestCase();
       			List<TestStep> allTestSteps = nestedTestCase2.getTestStepList();
         	}
		} catch(Exception e) {
			DDGlobal.Reporter.status="Fail";
		    DDGlobal.Reporter.Step(e.getMessage());
		}
	}

}
