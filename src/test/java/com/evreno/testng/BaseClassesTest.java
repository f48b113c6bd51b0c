/*
 * Runs fixture classes in a nested TestNG run and checks the outcomes collected by run, keyed by
 * simple class name and method name. Each test reads a fixture's status, its Reporter output, or
 * the instance TestNG created, to inspect data, the runner and its session after the run. The runs
 * cover the guiced, simple and multi-line base classes, CSV loading, logins and session changes,
 * screenshots and the reporter.
 */
package com.evreno.testng;

import com.evreno.example.WorkOrderExample;
import com.evreno.testng.fixtures.FailingFixture;
import com.evreno.testng.fixtures.MultiLineCsvFixture;
import com.evreno.testng.fixtures.MultiLineShortRowFixture;
import com.evreno.testng.fixtures.NoTestRunsFixture;
import com.evreno.testng.fixtures.SessionsFixture;
import com.evreno.testng.fixtures.SimpleCsvFixture;
import com.evreno.testng.fixtures.SimpleShortRowFixture;
import com.evreno.testng.fixtures.UnknownKeyFixture;
import com.mincom.ellipse.rc.api.runner.AntRunner;
import com.thoughtworks.selenium.SeleniumException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.ITestNGListener;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.annotations.Test;

/** Runs the fixture classes (and the README's example) with real TestNG, GuiceBerry and the stubs/ stand-in. */
public class BaseClassesTest
{
	/**
	 * Output directory of each nested run; the screenshot test resolves logged screenshot paths
	 * against it.
	 */
	private static final String OUTPUT = "target/fixtures";

	/** One TestNG run of the classes; results (and configuration failures) by "SimpleClassName.method". */
	private static Map<String, ITestResult> run(Class<?>... classes)
	{
		// Passing false turns off TestNG's default listeners, so the nested run writes no reports
		// of its own.
		TestNG testng = new TestNG(false);
		testng.setOutputDirectory(OUTPUT);
		testng.setTestClasses(classes);
		TestListenerAdapter listener = new TestListenerAdapter();
		// The cast selects the ITestNGListener overload of addListener.
		testng.addListener((ITestNGListener) listener);
		testng.run();
		Map<String, ITestResult> results = new HashMap<String, ITestResult>();
		// Only failed configuration methods are collected, so a passing before or after hook has
		// no entry. Results of the same simple class name and method name collide, and the list
		// read last wins.
		for (List<ITestResult> list : Arrays.asList(listener.getPassedTests(), listener.getFailedTests(), listener.getSkippedTests(), listener.getConfigurationFailures()))
			for (ITestResult result : list)
				results.put(result.getTestClass().getRealClass().getSimpleName() + "." + result.getName(), result);
		return results;
	}

	private static void assertPassed(ITestResult result)
	{
		// The message carries the throwable, so a failed fixture shows its cause.
		Assert.assertEquals(result.getStatus(), ITestResult.SUCCESS, result.getName() + ": " + result.getThrowable());
	}

	@Test
	public void guicedRunLogsInAsLoginIdAndFillsDataFromCsv()
	{
		// The whole example runs, including the _initCSV it depends on, and AMT_PLANNER appears in
		// the line it prints.
		ITestResult result = run(WorkOrderExample.class).get("WorkOrderExample.createWorkOrder");
		assertPassed(result);
		Assert.assertTrue(Reporter.getOutput(result).contains("logged in as: AMT_PLANNER"), Reporter.getOutput(result).toString());
		// The instance TestNG created keeps its fields, so data and the runner can be read after
		// the run.
		AbstractGuicedTestNGTest test = (AbstractGuicedTestNGTest) result.getInstance();
		// after the suite the browser is closed
		Assert.assertThrows(SeleniumException.class, () -> test.antRunner.getMFUIV2().getCurrentApplication());
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("workOrder", "WO-000123");
		expected.put("district", "CORP");
		// One entry for each @TestDataKey field, named after the field and holding the CSV row's
		// value.
		Assert.assertEquals(test.data, expected);
	}

	@Test
	public void guicedCsvKeyThatIsNoTestDataKeyFailsInitCsv()
	{
		ITestResult result = run(UnknownKeyFixture.class).get("UnknownKeyFixture._initCSV");
		Assert.assertEquals(result.getStatus(), ITestResult.FAILURE);
		// startsWith, because the message may go on after the CSV path.
		Assert.assertTrue(result.getThrowable().getMessage().startsWith(
				"@TestDataKey 'notAField' does not exists in test data: com/evreno/testng/fixtures/UnknownKeyFixture.csv"),
				result.getThrowable().getMessage());
	}

	@Test
	public void usersAndSessions()
	{
		// The example runs first, so SessionsFixture starts after another class has logged in and
		// had its browser closed.
		assertPassed(run(WorkOrderExample.class).get("WorkOrderExample.createWorkOrder"));
		// a second class with another @LoginID runs as its own user, then switches sessions
		Map<String, ITestResult> results = run(SessionsFixture.class);
		for (String method : new String[] { "ownUser", "blankLogin", "logoutReopens", "changeUser" })
			assertPassed(results.get("SessionsFixture." + method));
		// blankLogin passes even though its first output line reports a login exception.
		Assert.assertTrue(Reporter.getOutput(results.get("SessionsFixture.blankLogin")).get(0).startsWith("login exception: "));
		// no CSV: the @TestDataKey stays empty
		Assert.assertEquals(((AbstractGuicedTestNGTest) results.get("SessionsFixture.ownUser").getInstance()).data.get("note"), "");
	}

	@Test
	public void screenshotsOfFailureCaptureAndEndOfClassGoUnderTheClassFolder()
	{
		Map<String, ITestResult> results = run(FailingFixture.class, NoTestRunsFixture.class);
		Assert.assertEquals(results.get("FailingFixture.failing").getStatus(), ITestResult.FAILURE);
		// a CSV row without a value lets no test run: the after-class hook still ends without error
		Assert.assertEquals(results.get("NoTestRunsFixture._initCSV").getStatus(), ITestResult.SKIP);
		// Null means the hook has no failure or skip entry; a passing configuration method is
		// never collected by run.
		Assert.assertNull(results.get("NoTestRunsFixture.afterClassMethod"));
		// Expected prefix: pot/, today's date as year_shortMonth_day, then the fixture's fully
		// qualified class name.
		String folder = "pot/" + new SimpleDateFormat("yyyy_MMM_dd").format(new Date()) + "/" + FailingFixture.class.getName() + "/";
		List<String> shots = new ArrayList<String>();
		// Without an argument, getOutput gives every line logged in this JVM, including lines from
		// nested runs.
		for (String line : Reporter.getOutput())
			if (line.startsWith(folder))
			{
				// Replaces each run of digits with N, so a name such as passing_42.png becomes
				// passing_N.png and compares steadily.
				shots.add(line.substring(folder.length()).replaceAll("\\d+", "N"));
				Assert.assertTrue(new File(OUTPUT, line).isFile(), line);
			}
		// Order matters: one failing shot, then two passing shots, in log order.
		Assert.assertEquals(shots, Arrays.asList("failing_N.png", "passing_N.png", "passing_N.png"));
		// captureScreen() logs into the calling method's own output
		List<String> own = Reporter.getOutput(results.get("FailingFixture.passing"));
		// Two passing shots were logged but only one line is in passing's own output, so the other
		// was logged outside that method's result.
		Assert.assertEquals(own.size(), 1);
		Assert.assertTrue(own.get(0).startsWith(folder + "passing_"), own.get(0));
	}

	@Test
	public void reporterLogsLinesAndGivesIncreasingIds()
	{
		TestNGReporter.print("a line");
		TestNGReporter.printError("an error");
		// This runs in the outer test, so the current result is this method's, and printError's
		// line is stored exactly as given.
		Assert.assertEquals(Reporter.getOutput(Reporter.getCurrentTestResult()), Arrays.asList("a line", "an error"));
		// Java evaluates the left call first, so each new id must be numerically greater than the
		// one before.
		Assert.assertTrue(Long.parseLong(TestNGReporter.getUniqueId()) < Long.parseLong(TestNGReporter.getUniqueId()));
	}

	@Test
	public void simpleCsvFillsDataAndAShortRowGivesNone()
	{
		Map<String, ITestResult> results = run(SimpleCsvFixture.class, SimpleShortRowFixture.class);
		assertPassed(results.get("SimpleCsvFixture._initCSV"));
		// each class has its own runner to use, though the second one runs after the first is torn down
		assertPassed(results.get("SimpleCsvFixture.usesUi"));
		assertPassed(results.get("SimpleShortRowFixture.usesUi"));
		Assert.assertEquals(((AbstractSimpleTestNGTest) results.get("SimpleCsvFixture._initCSV").getInstance()).data.get("district"), "CORP");
		ITestResult shortRow = results.get("SimpleShortRowFixture._initCSV");
		// Checked only against SUCCESS, so either a failure or a skip is accepted.
		Assert.assertNotEquals(shortRow.getStatus(), ITestResult.SUCCESS);
		// The key is present with an empty value, so data is filled in before the row is read.
		Assert.assertEquals(((AbstractSimpleTestNGTest) shortRow.getInstance()).data.get("workOrder"), "");
	}

	@Test
	public void multiLineCsvFillsColumnsAndAShortRowGivesNone()
	{
		Map<String, ITestResult> results = run(MultiLineCsvFixture.class, MultiLineShortRowFixture.class);
		assertPassed(results.get("MultiLineCsvFixture._initCSV"));
		// each class has its own runner set up
		for (String fixture : new String[] { "MultiLineCsvFixture", "MultiLineShortRowFixture" })
			((AntRunner) results.get(fixture + "._initCSV").getInstance()).getMFUIV2().getHome();
		Map<String, String[]> data = ((AbstractMultiLineTestNGTest) results.get("MultiLineCsvFixture._initCSV").getInstance()).data;
		// TestNG compares the arrays element by element, one element per CSV line.
		Assert.assertEquals(data.get("workOrder"), new String[] { "WO-1", "WO-2" });
		Assert.assertEquals(data.get("district"), new String[] { "CORP", "NORTH" });
		ITestResult shortRow = results.get("MultiLineShortRowFixture._initCSV");
		Assert.assertNotEquals(shortRow.getStatus(), ITestResult.SUCCESS);
		// A short row leaves every column as an empty array, never null.
		Assert.assertEquals(((AbstractMultiLineTestNGTest) shortRow.getInstance()).data.get("workOrder").length, 0);
	}
}
