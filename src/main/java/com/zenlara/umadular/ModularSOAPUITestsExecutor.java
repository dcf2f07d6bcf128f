/*
 * Runs a data-driven SOAPUI test session from files under DDGlobal.SOAPUIProjectFileLocation and
 * shares all run state through DDGlobal static fields. The run config properties set the
 * environment, milestone and file names. Those values name the result folders, which receive
 * copies of a resources folder, and then SOAPUIUtils initializes the project. For each test area
 * listed in TestAreaSelection.properties, rows marked YES in the matching RunTimeTestData.xls
 * sheet are grouped by suite and run one case at a time while a stop-flag file exists. The run
 * always ends in System.exit unless a non-IO exception escapes.
 */
package com.zenlara.umadular;

import com.eviware.soapui.support.SoapUIException;
import com.google.common.collect.TreeMultimap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ModularSOAPUITestsExecutor {

	/**
	 * Order matters: the prerequisites fill the DDGlobal names before the project is initialized,
	 * and the executor runs last because it ends the JVM.
	 */
	public static void triggerModularSOAPUITests() throws Exception, IOException, SoapUIException {	
		
		setUpTestPreReqs();	
		
		SOAPUIUtils.initAndConfigSOAPUITestProject();
		
		modularSOAPUIFrameworkTestsExecutor();
	}

	@SuppressWarnings("static-access")
	private static void setUpTestPreReqs() {

		try {			
			// Failures are only printed, so the folders below are still built from whatever values
			// DDGlobal already holds.
			getSOAPUIRunConfigValues();			
		} catch (Exception e) {
			e.printStackTrace();
		}

		File envDir = new File(
				DDGlobal.SOAPUIProjectFileLocation + "//TestResults//" + DDGlobal.SOAPUILGEnvironmentName);

		if (!envDir.exists()) {
			// mkdir creates only this last level and its result is ignored, so the TestResults
			// folder must already exist.
			envDir.mkdir();
		}

		File releaseCodeDir = new File(DDGlobal.SOAPUIProjectFileLocation + "//TestResults//"
				+ DDGlobal.SOAPUILGEnvironmentName + "//" + DDGlobal.SOAPUILGTargetMileStone);

		if (!releaseCodeDir.exists()) {
			// Created after envDir because mkdir needs its parent to exist.
			releaseCodeDir.mkdir();
		}

		File source = new File(DDGlobal.SOAPUIProjectFileLocation + "//Dependencies//ssp//Resources//");
		File dest1 = new File(DDGlobal.SOAPUIProjectFileLocation + "//TestResults//");
		File dest2 = new File(DDGlobal.SOAPUIProjectFileLocation + "//TestResults//"
				+ DDGlobal.SOAPUILGEnvironmentName + "//" + DDGlobal.SOAPUILGTargetMileStone + "//");

		try {
			// The same resources go to both the TestResults root and the environment/milestone
			// folder. A copy failure is printed and setup carries on.
			FileUtils.copyDirectory(source, dest1);
			FileUtils.copyDirectory(source, dest2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	private static void getSOAPUIRunConfigValues() {

		Properties propertiesSOAPUIProjectProperties;

		try {

			File fileSOAPUIProjectProperties = new File(
					DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//CmdlineRunConfig.properties");
			FileInputStream fileInputSOAPUIProjectProperties = new FileInputStream(fileSOAPUIProjectProperties);
			propertiesSOAPUIProjectProperties = new Properties();
			propertiesSOAPUIProjectProperties.load(fileInputSOAPUIProjectProperties);
			fileInputSOAPUIProjectProperties.close();

			// getProperty returns null for a missing key, and that null is stored in the DDGlobal
			// field.
			DDGlobal.SOAPUILGEnvironmentName = propertiesSOAPUIProjectProperties.getProperty("environmentName");
			DDGlobal.SOAPUILGTargetMileStone = propertiesSOAPUIProjectProperties.getProperty("releaseCode");
			DDGlobal.SOAPUIProjectFileName = propertiesSOAPUIProjectProperties.getProperty("SOAPUIProjectXMLFileName");
			DDGlobal.SOAPUIPropertiesFileName = propertiesSOAPUIProjectProperties
					.getProperty("SOAPUIProjectPropertyFileName");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("static-access")
	private static void setPropertyValue(String propKey, String propVal) {

		Properties propertiesSOAPUIProjectProperties;
		FileInputStream fileInputSOAPUIProjectProperties;
		OutputStream out;

		try {

			File fileSOAPUIProjectProperties = new File(DDGlobal.SOAPUIProjectFileLocation
					+ "//TestDataAndRunConfig//modularproject.properties");
			fileInputSOAPUIProjectProperties = new FileInputStream(fileSOAPUIProjectProperties);
			propertiesSOAPUIProjectProperties = new Properties();
			propertiesSOAPUIProjectProperties.load(fileInputSOAPUIProjectProperties);
			fileInputSOAPUIProjectProperties.close();
			// The whole file is loaded, one key is changed, and everything is written back.
			// Properties.store rewrites the file with its own header and timestamp lines, so
			// comments and key order in the file are not kept.
			propertiesSOAPUIProjectProperties.setProperty(propKey, propVal);

			out = new FileOutputStream(fileSOAPUIProjectProperties);

			propertiesSOAPUIProjectProperties.store(out, "");
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "static-access" })
	private static void modularSOAPUIFrameworkTestsExecutor() throws Exception, IOException, SoapUIException {

		Properties TestAreaSelectionProperties = new Properties();		
		int exitStatus = 0;

		try {

			HSSFCell testCaseName = null;
			HSSFCell testSuiteName = null;
			
			File fileTestAreaSelectionProperties = new File(
					DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//TestAreaSelection.properties");
			// Only the values matter here, because each value names a sheet in the runtime
			// workbook.
			FileInputStream fileTestAreaSelectionPropertiesInput = new FileInputStream(fileTestAreaSelectionProperties);
			TestAreaSelectionProperties.load(fileTestAreaSelectionPropertiesInput);
			fileTestAreaSelectionPropertiesInput.close();

			// The runtime workbook is copied from TestData.xls only when it is absent, so an
			// existing runtime copy is reused as it stands.
			if (Files.notExists(Paths
					.get(DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//RunTimeTestData.xls")))
				Files.copy(
						Paths.get(DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//TestData.xls"),
						Paths.get(DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//RunTimeTestData.xls"));
			
			// The flag is created so the run can start. Deleting it during the run stops execution
			// before the next test case.
			if (Files.notExists(Paths.get(
					DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//delete_this_file_to_stop_execution.flag"))) {

				File flagfile = new File(DDGlobal.SOAPUIProjectFileLocation
						+ "//TestDataAndRunConfig//delete_this_file_to_stop_execution.flag");

				flagfile.createNewFile();

			}

			// Properties is a Hashtable, so areas run in this set's iteration order, not in file
			// order.
			Set<String> keys = TestAreaSelectionProperties.stringPropertyNames();

			for (String key : keys) {				
				
				DDGlobal.SOAPUITestAreaName = TestAreaSelectionProperties.getProperty(key);				
				
				DDGlobal.SOAPUIproject.setPropertyValue("xtrnlTestDataSheetName", DDGlobal.SOAPUITestAreaName);
				
				DDGlobal.SummaryReporter.BaseStep("TEST AREA - [" + DDGlobal.SOAPUITestAreaName + "] ");

				String xtrnlTestDataFileName = DDGlobal.SOAPUIProjectFileLocation
						+ "//TestDataAndRunConfig//RunTimeTestData.xls";

				// Maps case to suite. A case name repeated in the sheet keeps the suite from its
				// last row.
				Hashtable<String, String> testCaseTestSuiteNamesMap = new Hashtable<String, String>();
				
			    // TreeMultimap sorts suites and the cases within each suite, and drops duplicate
			    // pairs. For example, rows (B,S2), (A,S1), (A,S1) give S1:[A] then S2:[B].
			    TreeMultimap<String, String> TestSuiteTestCasesTreeMap = TreeMultimap.create();

				InputStream excelStr = new FileInputStream(xtrnlTestDataFileName);
				HSSFWorkbook workbook = new HSSFWorkbook(excelStr);

				HSSFSheet sheet = workbook.getSheet(DDGlobal.SOAPUITestAreaName);
				if (sheet != null) {

					HSSFRow row = null;

					// getLastRowNum is inclusive and rows start at 0, so a header row is checked
					// too, but it is picked only if its column C reads YES.
					for (Integer rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {

						row = sheet.getRow(rowIndex);

						if (row != null) {
							
							// Column C holds the run selector and is compared without regard to
							// case. Columns A and B give the case and the suite.
							HSSFCell RunThisTestCaseYESNO = row.getCell(2);

							if (RunThisTestCaseYESNO != null && RunThisTestCaseYESNO.toString().equalsIgnoreCase("YES")) {

								try {
									// getCell returns null for an absent cell, which the null
									// check below then skips.
									testCaseName = row.getCell(0);
									testSuiteName = row.getCell(1);									
								
								} catch (Exception e) {
									
								}
								
								if (testCaseName != null && testSuiteName != null) {
									
									testCaseTestSuiteNamesMap.put(testCaseName.toString(), testSuiteName.toString());
									
									TestSuiteTestCasesTreeMap.put(testSuiteName.toString(), testCaseName.toString());
									
									System.out.println(testCaseName.toString());
									System.out.println(testSuiteName.toString());
									
								}
							
							}							
																	
						}

					}

				}

				// The HSSFWorkbook constructor has already read the stream, so closing it here
				// does not affect the sheet.
				excelStr.close();
				
				// An area with no selected rows is marked Fail with a message, and the loop moves
				// on to the next area.
				if(!TestSuiteTestCasesTreeMap.isEmpty()) {
					
					for (String testSuite : TestSuiteTestCasesTreeMap.keySet()) {
						
						DDGlobal.SummaryReporter.Step("TEST SUITE - [" + testSuite + "] : ");
						
						for(String testCase : TestSuiteTestCasesTreeMap.get(testSuite)) {
							
							// The flag is rechecked before every test case so that a deletion
							// takes effect mid-run.
							File f = new File(DDGlobal.SOAPUIProjectFileLocation + "//TestDataAndRunConfig//delete_this_file_to_stop_execution.flag");
						    
							// If the path exists as a directory, neither branch runs and the case
							// is skipped silently.
							if (f.exists() && !f.isDirectory()) {
						    	
						    	DDGlobal.SOAPUITestSuiteName = testSuite;
								DDGlobal.SOAPUITestCaseName = testCase;
								
								System.out.println("TestArea: " + DDGlobal.SOAPUITestAreaName + " TestCase/Key "
										+ DDGlobal.SOAPUITestCaseName + " & TestSuite/Value: " + DDGlobal.SOAPUITestSuiteName);
								
								SOAPUIUtils.executeGivenSOAPUITestCaseFromGivenTestSuiteName(
										DDGlobal.SOAPUITestSuiteName, DDGlobal.SOAPUITestCaseName);
						    	
						    } else if(!f.exists()) {
						    	
						    	DDGlobal.SummaryReporter.BaseStep("Test Execution Finished.");
						    	DDGlobal.SummaryReporter.saveResutXMLObjAsSummaryTestReportFile();
						    	// Saves the report and exits with status 0, skipping all remaining
						    	// cases and areas.
						    	System.exit(0);
						    	
						    }
							
						}						
						
					}

					
				}else {
					
					DDGlobal.SummaryReporter.status = "Fail";
					DDGlobal.SummaryReporter.Step(
							"Please check RunTimeTestData XLS file whether you have selected any tests against the \" "
									+ DDGlobal.SOAPUITestAreaName + "\" sheet. ");
					
				}
				
			}

		} catch (IOException e) {
			// Any IOException, including a missing workbook or sheet file, abandons all remaining
			// areas. Exception types other than IOException propagate without the report being
			// saved.
			e.printStackTrace();
			DDGlobal.SummaryReporter.status = "Fail";
			DDGlobal.SummaryReporter.Step(e.getMessage());
			exitStatus = 1;
		}
		
		DDGlobal.SummaryReporter.BaseStep(" Test Execution Finished.");
		DDGlobal.SummaryReporter.saveResutXMLObjAsSummaryTestReportFile();
		// Exit status is 0 unless an IOException was caught, in which case it is 1.
		System.exit(exitStatus);

	}

}
