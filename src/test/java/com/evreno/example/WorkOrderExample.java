/*
 * Sample guiced test that runs only after _initCSV has filled data from the CSV, then logs that
 * data and the UI's logged-in user to the TestNG report and takes a screenshot.
 */
package com.evreno.example;

import com.evreno.testng.AbstractGuicedTestNGTest;
import com.evreno.testng.LoginID;
import com.evreno.testng.TestDataKey;
import com.evreno.testng.TestNGReporter;

import org.testng.annotations.Test;

public class WorkOrderExample extends AbstractGuicedTestNGTest
{
	@LoginID String planner;
	@TestDataKey String workOrder;
	@TestDataKey String district;

	@Test(dependsOnMethods = "_initCSV")
	public void createWorkOrder()
	{
		TestNGReporter.print("data: " + data);
		TestNGReporter.print("logged in as: " + antRunner.getMFUIV2().getLoggedInUser());
		captureScreen();
	}
}
