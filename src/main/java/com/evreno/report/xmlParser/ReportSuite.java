/*
 * Holds one suite with status, timing and counters, and its test cases in a TreeMap keyed by
 * string. StepCount and POTCount add fields of each ReportTestCase, and SortedTestCases builds a
 * copy of the test cases ordered by the timestamp comparator instead of by key. toString dumps
 * declared fields by reflection.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class ReportSuite
{
	
	public String Id, Text;
	public int Status;
	public String StartAt, FinishedAt;
	public double Duration, GridDuration;
	public long TimeStamp;

	public int Total, Pass, Fail, IsNew;
	
	public boolean Rpt;
	
	/**
	 * Natural string order of keys; SortedTestCases gives the time-ordered view without changing
	 * this map.
	 */
	public TreeMap<String, ReportTestCase> TestCases = new TreeMap<String, ReportTestCase>();

	public ReportSuite()
	{
		Id = "";
		Text = "";
		Status = 0;
		StartAt = "";
		FinishedAt = "";
		Duration = 0;
		GridDuration = 0;
		TimeStamp = 0;

		Total = 0;
		Pass = 0;
		Fail = 0;
		IsNew = 0;
		// Rpt starts true for every new suite.
		Rpt = true;
	}

	/**
	 * Sums each test case's Total, e.g. cases with Total 4 and 6 give 10; no test cases give 0.
	 */
	public int StepCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportTestCase> TestCase : TestCases.entrySet())
		{
			c += TestCase.getValue().Total;
		}
		return c;
	}

	/**
	 * Reads each test case's POTCount field directly; the group, package and report counts all end
	 * here.
	 */
	public int POTCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportTestCase> TestCase : TestCases.entrySet())
		{
			c += TestCase.getValue().POTCount;
		}
		return c;
	}

	public int GridTime() // to do
	{
		int c = 0;
		return c;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		result.append(this.getClass().getName());
		result.append(" Object {");
		result.append(newLine);

		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields)
		{
			result.append("  ");
			try
			{
				result.append("\"");
				result.append(field.getName());
				result.append("\"");
				result.append(": ");
				result.append("\"");
				result.append(field.get(this));
				result.append("\"");

			} catch (IllegalAccessException ex)
			{
				System.out.println(ex);
			}

			result.append(newLine);
		}
		result.append("}");

		return result.toString();

	}
	
	/**
	 * The comparator is built over TestCases with order as its direction, and putAll inserts every
	 * entry through it. The result is a new TreeMap holding the same ReportTestCase objects, so
	 * adding or removing its entries leaves TestCases unchanged.
	 */
	public TreeMap<String,ReportTestCase> SortedTestCases(boolean order)
	{
		TestCaseTimeComparators comparator = new TestCaseTimeComparators(TestCases, order);
		TreeMap<String,ReportTestCase> sorted_map = new TreeMap<String,ReportTestCase>(comparator);
		sorted_map.putAll(TestCases);
		return sorted_map;
	}
	

}
