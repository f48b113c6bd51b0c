/*
 * Base class for browser-driven TestNG tests, whose GuiceBerry-injected AntRunner supplies an
 * MFUIV2 handle. Suite setup loads login.csv once into a static map. Class setup scans the
 * subclass's annotated fields: the name of its @LoginID field becomes the key into that map, and
 * each @TestDataKey field name becomes an entry in data, which the CSV-driven _initCSV test then
 * fills. The login key is static and shared across test classes, so a class with a different key
 * closes the browser first. Per-method hooks reopen the browser when a probe fails and capture
 * screenshots of failures.
 */
package com.evreno.testng;

import au.com.bytecode.opencsv.CSVReader;

import com.google.common.testing.TearDown;
import com.google.guiceberry.testng.TestNgGuiceBerry;
import com.google.inject.Inject;
import com.mincom.ellipse.rc.api.runner.AntRunner;
import com.mincom.ellipse.rc.api.runner.TestLoginCredentials;
import com.mincom.ellipse.rc.apiv2.MFUIV2;
import com.thoughtworks.selenium.SeleniumException;
import com.evreno.guiceberry.SeleniumEnv;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.testng.Assert;
import org.testng.ITestContext;
import org.testng.ITestNGMethod;
import org.testng.ITestResult;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public abstract class AbstractGuicedTestNGTest 
{

	private static String loginId;
	private static String newloginid;
	/**
	 * Set by changeCredentials just before it refreshes the browser, and by class setup from the
	 * login key.
	 */
	public static TestLoginCredentials newCredentials;
	private TearDown toTearDown;
	private Method currentMethod;
	/**
	 * Method of the last failed result, so afterClassMethod does not capture it a second time.
	 */
	private ITestNGMethod failedMethod;
	private ITestResult currentTestResult;
	private ITestContext currentTestContext;
	protected MFUIV2 mfuiv2;
	protected HashMap<String, String> data = new HashMap<String, String>();
	/**
	 * Login key to credentials, filled once by getLoginData and shared by every subclass.
	 */
	protected static HashMap<String, TestLoginCredentials> loginData;

	@Inject protected AntRunner antRunner;

	@BeforeSuite(alwaysRun = true)
	protected void beforeSuiteMethod(ITestContext testContext) throws Exception 
	{
		getLoginData();
	}

	@AfterSuite(alwaysRun = true)
	protected void afterSuiteMethod() 
	{
		try
		{
			closeBrowser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@BeforeClass(alwaysRun=true)
	protected void beforeClassMethod(ITestContext testContext) throws Exception
	{
		// Must run first, because it sets newloginid, which the comparison below reads.
		setUpData();

		if (loginId != null)
		{
			if (!loginId.equals(newloginid)) //class setting is diff as suite setting
			{
				loginId = newloginid;
				closeBrowser();
			}
		} else {
			loginId = newloginid;
		}

		// The key is a field name: a field named admin looks up the login.csv row whose first
		// column is admin, and no match gives null.
		newCredentials = loginData.get(loginId) ;

		// No @BeforeMethod has run yet, so the first test method in the context is used for the
		// GuiceBerry setup.
		currentMethod = testContext.getAllTestMethods()[0].getMethod() ;
		toTearDown = TestNgGuiceBerry.setUp(this, currentMethod, SeleniumEnv.class);
		// The setUp call injects this instance, so antRunner can be read right after the immediate
		// tearDown.
		toTearDown.tearDown();

		mfuiv2 = antRunner.getMFUIV2() ;
		mfuiv2.bypassSecurity(false) ;

		if (!browserIsOpened())
			refreshBrowser() ;
	}

	@AfterClass(alwaysRun = true)
	protected void afterClassMethod() 
	{
		// A failed method was already captured in tearDown, so only a last result from a different
		// method is captured here.
		if (currentTestResult != null && currentTestResult.getMethod() != failedMethod) 
		{
			TestNGReporter.captureScreenshot(currentTestResult, antRunner.getMFUIV2());
		}
		if (mfuiv2 != null)
			mfuiv2.resetUI(); //close all apps
	}

	@BeforeMethod(alwaysRun=true)
	protected void setUp(ITestContext testContext, Method currentTestMethod) throws Exception
	{
		currentMethod = currentTestMethod;
		currentTestContext = testContext ;

		Assert.assertNotEquals(loginId, "@LoginID annotation is missing.\n");

		// antRunner stays null until a GuiceBerry setUp has injected this instance, so inject now.
		if (antRunner == null)
		{
			toTearDown = TestNgGuiceBerry.setUp(this, currentMethod, SeleniumEnv.class);
		} else { 
			if (!browserIsOpened())
			{
				refreshBrowser() ;
				toTearDown = TestNgGuiceBerry.setUp(this, currentMethod, SeleniumEnv.class);
			}

			// loginIdOnChange refreshes the browser only when the key has credentials in
			// loginData; the handle is fetched either way.
			if (mfuiv2 == null)
			{
				loginIdOnChange() ;
				mfuiv2 = antRunner.getMFUIV2() ;
			}
		}
	}

	@AfterMethod(alwaysRun = true)
	protected void tearDown(Method currentTestMethod, ITestResult testResult) throws Exception
	{
		try
		{
			currentTestResult = testResult;
			// The failed method is recorded before capture so that afterClassMethod skips it.
			if (testResult.getStatus() == ITestResult.FAILURE) 
			{
				failedMethod = testResult.getMethod();
				TestNGReporter.captureScreenshot(testResult, antRunner.getMFUIV2());
			} 

			toTearDown.tearDown();
		} catch (SeleniumException e) {
			// Every SeleniumException is caught; only messages containing one of these phrases,
			// compared in lower case, lead to a fresh browser and handle, and the rest are only
			// printed.
			String msg = e.getMessage().toLowerCase();
			e.printStackTrace();
			if (msg.contains("internal server error") || 
					msg.contains("page 'home' not loaded") ||
					msg.contains("no sessionid provided") ||
					msg.contains("there is no registered session with id") ||
					msg.contains("could not retrieve a new session system error") ||
					msg.contains("application not loaded") ||
					msg.contains("mfui_loadapp with arguments") ||
					msg.contains("unable to locate state") ||
					msg.contains("app_closeapp with arguments")) 
			{
				//consume exception, let other @AfterMethod to continue
				refreshBrowser();
				mfuiv2 = antRunner.getMFUIV2() ;
			}
		}
	}

	protected boolean captureScreen() 
	{
		try 
		{
			TestNGReporter.captureScreenshot(currentTestContext, currentMethod, antRunner.getMFUIV2());
			return true;
		} catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}

	private void refreshBrowser() throws Exception 
	{
		closeBrowser();

		try 
		{
			// Before any test method is known, the first public method of the class is used for
			// the GuiceBerry setup.
			if (currentMethod == null)
				currentMethod = this.getClass().getMethods()[0] ;

			toTearDown = TestNgGuiceBerry.setUp(this, currentMethod, SeleniumEnv.class);
			toTearDown.tearDown();
			mfuiv2 = antRunner.getMFUIV2() ;
		}
		catch (Exception e) {
			// Failures are printed, not thrown, so mfuiv2 keeps its previous handle.
			e.printStackTrace();
		}
	}

	private boolean browserIsOpened() 
	{
		try 
		{
			// Any exception from this call, including one from a null antRunner, counts as a
			// closed browser.
			antRunner.getMFUIV2().getCurrentApplication();
			return true;
		}catch (Exception e) 
		{
			return false;
		}
	}

	private void loginIdOnChange() throws Exception
	{
		// Both operands of & are evaluated, and loginId.length() runs first, so loginId must be
		// non-null here.
		if ((loginId.length() > 0) & (loginData != null)) 
		{
			newCredentials = loginData.get(loginId) ;
			if (newCredentials != null)
				changeCredentials(newCredentials) ;
		}
	}

	public void setUpData() throws Exception 
	{
		for (Field thisField : getClass().getDeclaredFields()) 
		{
			if (thisField.getAnnotation(TestDataKey.class) != null) 
			{
				data.put(thisField.getName(), "");
			} else if (thisField.getAnnotation(LoginID.class) != null) 
				newloginid = thisField.getName().trim() ;
		}
	}

	/**
	 * Same scan as setUpData, but it writes the login key straight into loginId.
	 */
	public void setUpDataSuite() throws Exception 
	{
		for (Field thisField : getClass().getDeclaredFields()) 
		{
			if (thisField.getAnnotation(TestDataKey.class) != null) 
			{
				data.put(thisField.getName(), "");
			} else if (thisField.getAnnotation(LoginID.class) != null) 
				loginId = thisField.getName().trim() ;
		}
	}

	public void closeBrowser() 
	{
		// With no injected antRunner, nothing is closed and toTearDown is left alone.
		if (antRunner != null) 
		{
			antRunner.tearDown();
			try
			{
				// Errors here, a null toTearDown included, are ignored so the method returns
				// normally.
				toTearDown.tearDown();
			} catch (Exception e) {}
		}
	}

	public String getLoginId() //name of the @LoginID field
	{
		for (Field thisField : getClass().getDeclaredFields()) 
		{
			if (thisField.getAnnotation(LoginID.class) != null) 
				return thisField.getName().trim() ;
		}

		return "" ;
	}

	public void logout() throws Exception 
	{
		refreshBrowser() ;
		mfuiv2 = antRunner.getMFUIV2() ;
	}

	public void closeAllApp() throws Exception 
	{
		if (antRunner != null) 
		{
			mfuiv2 = antRunner.getMFUIV2() ;
			mfuiv2.resetUI();
		}
	}

	public void changeCredentials(String loginName) throws Exception
	{
		// A name absent from loginData passes null on as the new credentials.
		changeCredentials(loginData.get(loginName)) ;
	}

	public void changeCredentials(TestLoginCredentials thisCredentials) throws Exception 
	{
		newCredentials = thisCredentials;

		refreshBrowser() ;
		mfuiv2 = antRunner.getMFUIV2() ;
	}

	public void login(TestLoginCredentials thisCredentials, Integer timeOutInMilliSeconds) throws Exception
	{
		Thread.sleep(1000);  //wait for login popup

		try
		{
			mfuiv2 = antRunner.getMFUIV2();
			mfuiv2.resetUI(); //close all apps
			mfuiv2.logout();
			mfuiv2.setCredentials(thisCredentials);
			mfuiv2.login();
		}catch (Exception e)
		{
			// Login failures are reported but not thrown, and the second pause still runs.
			System.out.print("login exception: " + e.getMessage());
			TestNGReporter.printError("login exception: " + e.getMessage());
			e.printStackTrace();
		}

		Thread.sleep(2000) ;  //wait for loginpopup
	}

	@Test(dataProvider = "CSVDataProvider")
	public void _initCSV(String[] keys, String[] rowValues) {

		// For class com.a.MyTest this gives com/a/MyTest.csv, which is used only in the failure
		// message.
		String csvFilePath = this.getClass().getCanonicalName().replaceAll("\\.", "/") + ".csv";

		// Null keys come from a missing CSV or one with no data rows, and data then keeps its
		// empty values.
		if (keys != null)
		{
			for (int index = 0; index < keys.length; index++) 
			{
				// Each CSV key must be a @TestDataKey field name already registered by setUpData.
				Assert.assertTrue(data.containsKey(keys[index]), 
						String.format("@TestDataKey '%s' does not exists in test data: %s\n", keys[index], csvFilePath));
				// Every double quote is removed, so a value written as "x" is stored as x.
				data.put(keys[index], rowValues[index].replaceAll("\"", ""));
			}
		}
	}

	@DataProvider(name = "CSVDataProvider")
	public Object[][] CSVDataProvider() 
	{
		ArrayList<String> filteredHeaders = new ArrayList<String>();
		ArrayList<String> filteredDataRow = new ArrayList<String>();
		String csvFilePath = this.getClass().getCanonicalName().replaceAll("\\.", "/") + ".csv";
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream(csvFilePath);

		if (inputStream != null) 
		{
			InputStreamReader reader = new InputStreamReader(inputStream);
			boolean firstRow = true ;

			try
			{
				// Each data row needs at least two columns: the first is the key and the second
				// the value, and any further columns are ignored.
				for(String[] nextLine:new CSVReader(reader).readAll()) //read all rows
				{
					if (firstRow) //header row is skipped
					{
						firstRow = false ;
					} else {
						//each row holds a key and its value
						filteredHeaders.add(nextLine[0].trim());
						filteredDataRow.add(nextLine[1].trim());
					}
				}
			} catch(IOException e1){
				e1.printStackTrace();
			}
		}

		// Both lists go into one invocation, so _initCSV runs once with parallel key and value
		// arrays.
		if (!(filteredHeaders.isEmpty()) && !(filteredDataRow.isEmpty())) //assume empty and counts are same
			return new Object[][]{{filteredHeaders.toArray(new String[filteredHeaders.size()]),filteredDataRow.toArray(new String[filteredHeaders.size()])}};
		else
			return new Object[][]{{null, null}};
	}

	void getLoginData() 
	{
		if (loginData == null) 
		{
			// The map is assigned before the read, so a failed read still leaves a non-null map
			// and later calls do not retry.
			loginData = new HashMap<String, TestLoginCredentials>() ; //populate once
			try
			{
				InputStream is = getClass().getClassLoader().getResourceAsStream("login.csv");
				InputStreamReader isReader = new InputStreamReader(is);
				CSVReader csvReader = new CSVReader(isReader);
				String[] nextLine;
				// Skips the header row.
				csvReader.readNext();
				while ((nextLine = csvReader.readNext()) != null) 
				{
					//KEY : LoginID
					TestLoginCredentials loginCredentials = new TestLoginCredentials(nextLine[1].trim(), nextLine[2].trim(), nextLine[3].trim(), nextLine[4].trim()) ;
					loginData.put(nextLine[0], loginCredentials);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
