/*
 * Unit tests of the report model in this package, with no TestNG run behind them.
 * countsAddUpTheTree builds a result of two packages, two groups, two suites and three test cases
 * and checks each count summed down that tree. sortsByTimeStampBothWays checks ascending and
 * descending TimeStamp order for the test cases of a suite and for the package, group, suite and
 * step comparators. The helpers testCase, pair and assertOrder build leaves and two-entry maps and
 * check a comparator pair on them.
 */
package com.evreno.report.xmlParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

import org.testng.Assert;
import org.testng.annotations.Test;

public class ReportModelTest
{
	/**
	 * Leaf whose Total serves as its step count; every other field keeps its default.
	 */
	private static ReportTestCase testCase(int steps, int pots, long timeStamp)
	{
		ReportTestCase testCase = new ReportTestCase();
		testCase.Total = steps;
		testCase.POTCount = pots;
		testCase.TimeStamp = timeStamp;
		return testCase;
	}

	@Test
	public void countsAddUpTheTree()
	{
		ReportSuite suite = new ReportSuite();
		suite.Total = 2;
		suite.TestCases.put("a", testCase(2, 1, 0));
		suite.TestCases.put("b", testCase(3, 2, 0));
		ReportSuite other = new ReportSuite();
		other.Total = 1;
		other.TestCases.put("c", testCase(4, 0, 0));
		ReportGroup group = new ReportGroup();
		group.Suites.put("s1", suite);
		group.Suites.put("s2", other);
		ReportPackage pack = new ReportPackage();
		pack.Groups.put("g1", group);
		pack.Groups.put("g2", new ReportGroup());
		ReportResult result = new ReportResult();
		result.Packages.put("p1", pack);
		result.Packages.put("p2", new ReportPackage());

		// Empty members still count: p2 and g2 hold nothing, yet they make two packages and two
		// groups.
		Assert.assertEquals(result.PackageCount(), 2);
		Assert.assertEquals(result.GroupCount(), 2);
		Assert.assertEquals(group.SuiteCount(), 2);
		Assert.assertEquals(result.TesCaseCount(), 3);
		// Steps are expected to be 2+3+4=9, the test cases' Total values, not the suites' Totals
		// of 2 and 1; POTs are 1+2+0=3.
		Assert.assertEquals(result.StepCount(), 9);
		Assert.assertEquals(result.POTCount(), 3);
		// toString quotes the number, as in "Total": "2", and the whole string serves as the
		// failure message.
		Assert.assertTrue(suite.toString().contains("\"Total\": \"2\""), suite.toString());
	}

	@Test
	public void sortsByTimeStampBothWays()
	{
		ReportSuite suite = new ReportSuite();
		suite.TestCases.put("a", testCase(0, 0, 30));
		suite.TestCases.put("b", testCase(0, 0, 10));
		suite.TestCases.put("c", testCase(0, 0, 20));
		// Time stamps a=30, b=10 and c=20 give b, c, a ascending and a, c, b descending; keySet
		// returns keys in the sorted map's order.
		Assert.assertEquals(new ArrayList<String>(suite.SortedTestCases(true).keySet()), Arrays.asList("b", "c", "a"));
		Assert.assertEquals(new ArrayList<String>(suite.SortedTestCases(false).keySet()), Arrays.asList("a", "c", "b"));

		// Each comparator is built on a map and compares its keys; early keeps the default
		// TimeStamp and late gets 1, so early sorts first when ascending.
		ReportPackage earlyPackage = new ReportPackage(), latePackage = new ReportPackage();
		latePackage.TimeStamp = 1;
		TreeMap<String, ReportPackage> packages = pair(earlyPackage, latePackage);
		assertOrder(new PackageTimeComparators(packages, true), new PackageTimeComparators(packages, false));
		ReportGroup earlyGroup = new ReportGroup(), lateGroup = new ReportGroup();
		lateGroup.TimeStamp = 1;
		TreeMap<String, ReportGroup> groups = pair(earlyGroup, lateGroup);
		assertOrder(new GroupTimeComparators(groups, true), new GroupTimeComparators(groups, false));
		ReportSuite earlySuite = new ReportSuite(), lateSuite = new ReportSuite();
		lateSuite.TimeStamp = 1;
		TreeMap<String, ReportSuite> suites = pair(earlySuite, lateSuite);
		assertOrder(new SuiteTimeComparators(suites, true), new SuiteTimeComparators(suites, false));
		ReportStep earlyStep = new ReportStep(), lateStep = new ReportStep();
		lateStep.TimeStamp = 1;
		TreeMap<String, ReportStep> steps = pair(earlyStep, lateStep);
		assertOrder(new StepTimeComparators(steps, true), new StepTimeComparators(steps, false));
	}

	private static <T> TreeMap<String, T> pair(T early, T late)
	{
		TreeMap<String, T> map = new TreeMap<String, T>();
		map.put("early", early);
		map.put("late", late);
		return map;
	}

	/**
	 * Both comparators are given keys, not model objects; ascending must put early before late and
	 * descending must put it after.
	 */
	private static void assertOrder(Comparator<Object> ascending, Comparator<Object> descending)
	{
		Assert.assertTrue(ascending.compare("early", "late") < 0);
		Assert.assertTrue(descending.compare("early", "late") > 0);
	}
}
