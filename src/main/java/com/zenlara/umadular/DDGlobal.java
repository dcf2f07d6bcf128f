/*
 * Holds the run-wide state of the test harness as public static fields, so any class can read or
 * overwrite a value without passing it along. Nothing here is synchronized or reset, so each value
 * stays until the next assignment. The only behaviour is connectDB, which parses
 * GSSMConnectionString through split_GSSMConnectionString, overwrites dbserverip and dbName, loads
 * the driver class named in dbdriver and stores the opened JDBC connection in conn.
 * GSSMConnectionString therefore has to be assigned before connectDB is called. The two SQL Server
 * connection strings are assembled once, during class initialization, from fields declared above
 * them.
 */
package com.zenlara.umadular;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.zenlara.TestReporter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.openqa.selenium.WebElement;
import org.w3c.dom.Document;

/**
 *  All the Global variables used in this module are declared here.
 */
public final class DDGlobal {

	/**
	 * Lists the possible test data sources; dbtype below starts at LOCALXML, and no code in this
	 * class reads it.
	 */
	public static enum DBType {
		LOCALXML, LOCALDB, REMOTEDB
	};

	// Global needs for test reporting to be picked up from different classes
	public static TestReporter Reporter = null;
	/**
	 * Both reporters start null, so any use before some caller assigns them throws
	 * NullPointerException.
	 */
	public static TestReporter SummaryReporter = null;

	// TestData Management Data

	public static String runAllTestCasesSelectedInModularTestData = "FALSE";

	/**
	 * Run-selection flags are held as the strings "TRUE" and "FALSE" rather than booleans, so
	 * readers must compare text; the defaults enable the given-test-case option and disable the
	 * whole-suite option.
	 */
	public static String runAllTestCasesOfGivenTestSuite = "FALSE";
	public static String runGivenTestCaseOfGivenTestSuite = "TRUE";

	public static String SOAPUILGTargetMileStone = "Select_3.0.10_LGNQA_RC2";
	public static String SOAPUILGEnvironmentName = "Select_3.0.10_LGNQA_RC2";
	public static String SOAPUIProjectFileName = "sampletest.xml";
	/**
	 * MainTestDriver overwrites this default with its first command-line argument before it
	 * triggers the tests.
	 */
	public static String SOAPUIProjectFileLocation = "c://soapuiprojects";
	public static String SOAPUITestAreaName = "";
	/**
	 * Default suite and test case names, used unless some caller assigns other values first.
	 */
	public static String SOAPUITestSuiteName = "ManagePersonWSBinding TestSuite";
	public static String SOAPUITestCaseName = "Create Person TestCase";
	public static String SOAPUIPropertiesFileName = "";
	// for storing project properties
	public static Properties SOAPUIProjectProperties = new Properties();

	// Fileshare paths to hold Snapshots and other files
	public static String ServerFileSharePath = null;
	public static String FileServerPath = null;

	// SSP Database Connection Objects
	public static Connection conn = null;
	/**
	 * Default host that connectDB replaces with the Server value parsed from GSSMConnectionString;
	 * the port, driver, URL scheme and security option below are used as they stand.
	 */
	public static String dbserverip = "dbserver.example";
	public static String dbserverport = "1433";
	public static String dbdriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static String jdbcservertype = "jdbc:sqlserver";
	public static String dbIntegratedsecurity = "IntegratedSecurity=true";
	/**
	 * Null until connectDB parses it from the third segment of GSSMConnectionString.
	 */
	public static String dbName;
	public static String dtName = "SOAPMainSystemDriver";
	public static String dtColumnName;

	// Sahi Dashboard Integration Variables
	public static String ServicesURL = "http://services.example:82/LGNightly/TechnologyFrameworksWeb";

	/**
	 * Declared in one statement; each of the four starts null.
	 */
	public static String AppServerFQDN, EnvironmentName, ImportFilesPath, ExportFilesPath;

	// Name of the user running the tests
	public static String userName = System.getProperty("user.name");

	// *************SOAPUI PROJECT USAGE*****************************************

	public static WsdlProject SOAPUIproject = null;

	public static String WebServiceName;
	public static String WebServiceOperation;
	public static WsdlOperation WSoperation;

	/**
	 * Built with raw HashMap constructors, so the generic types come only from the declared field
	 * types and the compiler reports an unchecked conversion.
	 */
	public static HashMap<String, WsdlOperation> WSoperations = new HashMap();

	public static HashMap<String, String> WSrequestContents = new HashMap();
	public static HashMap<String, String> WSrequestContentsTemplate = new HashMap();

	public static String WSresponseContent;

	public static String WSrequestContent;
	/**
	 * Parsed DOM form of a request, held beside the raw request text in WSrequestContent.
	 */
	public static Document WSrequestXMLobject;

	public static String WSresponseTime;

	public static String WSSamplerequestContent;

	public static HashMap<String, String> WSSampleRequestXMLs = new HashMap();

	public static String role = "sysadmin";

	public static String HttpHeaderName = "";

	public static String HttpHeaderValue = "";
	// **************************************************************************

	// Sahi Dashboard Integration Variables

	public static String AutomationTool = "SELENIUM";
	public static String browserSwitchFlag = "254";
	public static String IEBrowserVersion = "11.0";

	// Global needs for test output to be picked up from different classes
	public static ResultSet ds;

	public static String connectionString;
	/**
	 * Must hold at least three semicolon-separated key=value segments, server first and database
	 * third, before connectDB runs, for example "Server=host;Trusted_Connection=Yes;DATABASE=db".
	 */
	public static String GSSMConnectionString;
	public static String DB2ConnectionString;

	public static String resultsLogPath = "//fileshare.example//Testers//QTP Automation//Automated Test Results";

	public static DBType dbtype = DBType.LOCALXML;

	/**
	 * The doubled backslashes are Java escapes; the runtime value starts with two backslashes and
	 * ends with one separator.
	 */
	public static String LogFileWithFullPath = "\\\\fileshare.example\\Testers\\Automation\\AutomationDEVLogs\\";

	/**
	 * Mutable, unsynchronized maps shared by every caller; entries last for the life of the JVM
	 * unless a caller removes them.
	 */
	public static HashMap<String, String> GlobalVariablesStore = new HashMap<String, String>();
	public static HashMap<String, String> AutomationElementProperties = new HashMap<String, String>();
	public static HashMap<String, String> XGridTableAllValuesRowGlobal = new HashMap<String, String>();
	public static HashMap<String, String> GenericErrorTableAllValuesRowGlobal = new HashMap<String, String>();
	public static String xmlFilePath = "\\\\fileshare.example\\Testers\\Automation\\AutomationDEVLogs\\abc.xml";

	public static String CurrentDBTable = "MainSystemDriver";
	public static String Application = "";

	public static String ApplicationURL = "";

	public static String scenario = "";

	public static String HierarchyParentId = "";

	public static String AutomationElementIdentifierType = "";

	public static String AutomationElementIdentifierValue = "";

	public static String Automation = "";

	/**
	 * This Boolean wrapper starts false, while the other Boolean fields below start null and throw
	 * NullPointerException if unboxed before assignment.
	 */
	public static Boolean documentCheckFlag = false;
	public static WebElement rowObject = null;

	public static String TestManagement_Database = "Test_Manager";

	public static String TestData_Database = "AutomateUI";

	public static String DatabaseServer = "dbserver.example";
	public static String DatabaseServer_AU = "dbserver.example";
	public static String DatabaseServer_UK = "dbserver.example";

	public static String DatabaseConnectionTimeOut = "120";

	/**
	 * Built once when the class initializes, after the server, database and timeout fields above
	 * it have their values, giving
	 * "Server=dbserver.example;Trusted_Connection=Yes;DATABASE=Test_Manager;Connect
	 * Timeout=120;MultipleActiveResultSets=True;"; assigning those fields later does not rebuild
	 * it.
	 */
	public static String SQLServerconnectionStringTM = "Server=" + DatabaseServer + ";Trusted_Connection=Yes;DATABASE=" + TestManagement_Database
			+ ";Connect Timeout=" + DatabaseConnectionTimeOut + ";MultipleActiveResultSets=True;";

	/**
	 * Same layout and timing as the string above, naming TestData_Database instead.
	 */
	public static String SQLServerconnectionStringTD = "Server=" + DatabaseServer + ";Trusted_Connection=Yes;DATABASE=" + TestData_Database + ";Connect Timeout="
			+ DatabaseConnectionTimeOut + ";MultipleActiveResultSets=True;";

	/**
	 * Raw list, null until assigned, so its elements come back as Object.
	 */
	public static ArrayList columnNames = null;

	public static String integrateConStr;

	// test case scenario number and step number
	public static String stepID, scenarioNumber, stepNumber, masterStepNumber, activityNumber;

	// persons variables
	public static String forename, surname, suffix, fullName, displayName, personIdentity, personIdentity2, personIdentity3, personIdentity4;

	// policy variables
	public static String policyIdentity, policyNumber, policyUniqueReference,
	policyReference, policyPositionIdentity, policyPositionId, OriginalPolicyPositionId, OriginalQuoteId, OriginalQuoteVariationId, objectIdentity,
			internalPolicyReference, externalPolicyReference;

	// policy component variables
	public static String componentIdentity, componentIdentity4LG_PolicyHeaderComponent, componentIdentity4LG_PropertyComponent, componentIdentity4LG_HouseholdCoverComponent,
			componentIdentity4LG_BuildingsComponent, componentIdentity4LG_ContentsComponent, componentIdentity4LG_BuildingsExtendedComponent,
			componentIdentity4LG_ContentsExtendedComponent, componentIdentity4LG_HomeEmergencyComponent, componentIdentity4LG_FamilyLegalProtectionComponent,
			componentIdentity4LG_MoneyOutsideHomeComponent, componentIdentity4LG_InterestedPartyListComponent, componentIdentity4LG_InterestPartyItem,
			componentIdentity4LG_NameItem, componentIdentity4LG_PedalCyclesList, componentIdentity4LG_SpecifiedItem, componentIdentity4LG_SpecifiedPossessionsList,
			componentIdentity4LG_HighRiskItem, componentIdentity4LG_UnspecifiedPossessionsComponent, componentIdentity4LG_ConvictionsComponent;

	public static String quoteVariationId, variationNumber, quoteId, policyURN, bankAccountIdentity, cardAccountIdentity, addressIdentity, emailIdentity,
			bankAccountIdentity2, cardAccountIdentity2, addressIdentity2, emailIdentity2, bankAccountIdentity3, cardAccountIdentity3, addressIdentity3,
			emailIdentity3;

	public static String inceptionDate, expiryDate, attachmentName, paymentMethod, paymentPlanName, paymentPlanId, paymentPlanIdentity, calculatedPremium,
			proRataPremium, taxAmount, payableAmount, mandateFilePaymentReference;

	/**
	 * Null until assigned; unboxing it to int before then throws NullPointerException.
	 */
	public static Integer contactCounter;
	public static String expectedValue;

	public static String effectiveDate, NBeffectiveDate, NBAeffectiveDate, MTAeffectiveDate, MTAeffectiveDate2, MTAeffectiveDate3;

	// NEW DATES
	public static String AnnualDueDate, MonthlyInstalment01DueDate, MonthlyInstalment02DueDate, MonthlyInstalment03DueDate, MonthlyInstalment04DueDate,
			MonthlyInstalment05DueDate, MonthlyInstalment06DueDate, MonthlyInstalment07DueDate, MonthlyInstalment08DueDate, MonthlyInstalment09DueDate,
			MonthlyInstalment10DueDate, MonthlyInstalment11DueDate, MonthlyInstalment12DueDate;

	// Policy Payment Schedule
	public static String scheduleIdentity;

	// Policy Payment Schedule Entries
	public static String ScheduleEntryIdentity, ScheduleEntryIdentity02, ScheduleEntryIdentity03, ScheduleEntryIdentity04, ScheduleEntryIdentity05,
			ScheduleEntryIdentity06, ScheduleEntryIdentity07, ScheduleEntryIdentity08, ScheduleEntryIdentity09, ScheduleEntryIdentity10, ScheduleEntryIdentity11,
			ScheduleEntryIdentity12;

	public static String preferredCollectionDate, entryDate, baseContractAmount, charges, chargesTax, commission, commissionTax, installmentCharge, planCharges,
			taxes, dueDate, amountPayable, taxOnComm;

	public static String policyPositionType, positionShortName, positionBusinessName, positionFromDate, positionToDate, positionStatus;

	public static String premiumAmount, commissionAmount, commissionTaxAmount, chargesAmount, chargesTaxAmount, paymentReferenceNumber;

	public static String receiptedAmount, receiptedAmountInDecimals;

	// TranslationUtility Variables
	public static String expectedValueTranslated;
	public static Boolean isDefect;
	public static String defectID;
	public static String defectTempValue;
	public static String defectTempTranslatedValue;
	public static String translationType;
	public static String objectEnabledState;
	public static String reporterValueStr;

	// TranslationUtility::IdentifyDefects
	public static Boolean resolvedDefectStatusExists;
	public static String resolvedDefectComments;
	public static String resolvedDefectExpected;
	public static String resolvedDefectActual;
	public static String resolvedDefectsList;

	// TranslationUtility::IdentifyKnownIssues
	public static Boolean knownDefectStatusExists;
	public static String knownDefectComments;
	public static String knownDefectExpected;
	public static String knownDefectActual;
	public static String knownDefectsList;

	// Defect Detector Variables
	public static String accountDescription;
	public static Integer envID, clientID;
	public static String envName, envPath;
	public static Integer locale;
	public static String localeStr, localeResource, taxRate, commTaxRate;
	public static Integer hostID;
	public static String hostName, applicationPath;
	public static Boolean isNewUI;
	public static Boolean overNightRunFlag;
	public static String runName;
	public static String screenshotsLocalPath;
	public static String runStart;
	public static String listboxIntegerType;
	public static Boolean searchRetrieve;
	public static String terminateInitialised;
	public static String terminateReason;
	public static Boolean newHomePageUI;
	public static Integer systemPrecision;
	public static String regressionRun;
	public static Integer updateCoverage, parentID;
	public static String reporterFailureList, DDCoreExceptionsLogPath;
	public static String password;
	/**
	 * Typed Object rather than String, so readers must cast or call toString.
	 */
	public static Object addressStr;
	public static String secondUserName;
	public static String componentName;

	public static Integer contactID;
	public static String contactName;
	public static String contactSearchName;
	public static String contactSearchAddress;
	public static String contactAddress;
	public static String contactType;
	public static Integer secondContactID;
	public static String secondContactName;
	public static String secondContactAddress;
	public static String secondContactSearchName;
	public static String policyInception;

	public static String facNumber;
	public static String taxID;
	public static String secondPolicyURN;
	public static String bulkClaimURN;
	public static String claimURN;

	public static String expandRowFlag;
	public static String childSearchFlag;

	public static Integer parentNumber;
	public static String feeTableName;
	public static String skillProfileName;
	public static Boolean scrollFlag;
	public static String paymentPlan;
	public static String taskName;
	public static String resourceCode;
	public static String ARN;
	public static String BSBCode;
	public static String receiptURN;
	public static String chequeNumber;
	public static String requisitionURN;
	public static String paymentRunURN;
	public static String treatyContractURN;
	public static String treatyContractDescription;
	public static String treatyCoverageName;
	public static String accumulationNumber;
	public static String centerLeft;
	public static String resourceCategoryName;
	public static String rejectionOverdueProfileName;
	public static String workingDayCalendarName;
	public static String workingDayCalendarURN;
	public static String BUProfileName;
	public static String programDescription;
	public static String productDescription;
	public static String chargeTax;
	public static String commonSelectionURN;
	public static String accessProfileName;
	public static String referenceID;

	public static String JournalURN;
	public static String directDebitURN;
	public static String directCreditURN;

	public static String primarytaxRate;
	public static String secondarytaxRate;
	public static String tertiarytaxRate;
	public static String SessionCheckerPath;
	public static String sessionID;
	public static String currentSessionID;
	public static String sessionURL;
	public static Integer windowDepth;
	public static String CurrentPageURL;
	public static Boolean TransverseTableFlag;
	public static String TimeStamp;
	/**
	 * Starts at 111, the only Integer field in this class given a starting value.
	 */
	public static Integer scenarioID = 111;
	public static String scheduleID;
	public static String scheduledBy;
	public static Integer initialRunStatus;
	public static String scenarioName;
	public static String suiteReference; // used as a temp storage only
	public static String DDStepNumber;
	public static String ElementName;
	public static String ActivityAction;
	
	public static String ContextMenuParentAutomationId;
	

	/**
	 * Opens the database connection described by GSSMConnectionString.
	 */
	public static void connectDB() throws ClassNotFoundException, SQLException {
		// Parsing runs first and outside the try, so a null or malformed GSSMConnectionString
		// fails with a runtime exception before the driver loads and without the message printed
		// below.
		split_GSSMConnectionString(GSSMConnectionString);
		try {
			// A missing driver class throws ClassNotFoundException, which is not caught here and
			// passes straight to the caller.
			Class.forName(dbdriver);
			conn = DriverManager.getConnection(jdbcservertype + "://" + dbserverip + ":" + dbserverport + ";" + dbIntegratedsecurity + ";" + "database=" + dbName);
		} catch (SQLException s) {
			// A failed connection is printed and rethrown to the caller; conn keeps its previous
			// value.
			System.out.println("SQLException Occured: Please check the DB Connection Properties ");
			throw s;
		}
	}

	/**
	 * Reads the key=value pairs by position, not by key name: segment 0 gives the server and
	 * segment 2 the database, and segment 1 is never read.
	 */
	private static void split_GSSMConnectionString(String ConnectionString) {

		String[] ConString = ConnectionString.split(";");
		// Only the text between the first and second = is kept, so a value containing another = is
		// cut there, and a segment with no = throws ArrayIndexOutOfBoundsException.
		String[] DBserver = ConString[0].split("=");
		dbserverip = DBserver[1];
		// Fewer than three segments throws ArrayIndexOutOfBoundsException here, after dbserverip
		// has already been overwritten while dbName keeps its old value.
		String[] DBArray = ConString[2].split("=");

		dbName = DBArray[1];
	}
}
