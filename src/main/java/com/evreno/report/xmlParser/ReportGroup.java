/*
 * Holds one report group: its id, text, status, timing and pass/fail counters, plus its suites in
 * a TreeMap sorted by string key. The count methods add up figures from each ReportSuite, so these
 * totals come from the children rather than from the group's own Total field. toString lists every
 * declared field by reflection.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class ReportGroup
{
	public String Id, Text;
	public int Status;
	public String StartAt, FinishedAt;
	public double Duration, GridDuration;
	public long TimeStamp;
	public int Total, Pass, Fail, IsNew;
	public boolean Rpt;

	/**
	 * Keys sort in natural string order; iteration in the count methods follows that order.
	 */
	public TreeMap<String, ReportSuite> Suites = new TreeMap<String, ReportSuite>();

	public ReportGroup()
	{
		// Rpt is not set here, so it keeps its default, false.
		Id = "";
		Text = "";
		Status = 0;
		TimeStamp = 0;
		StartAt = "";
		FinishedAt = "";
		Duration = 0;
		GridDuration = 0;

		Total = 0;
		Pass = 0;
		Fail = 0;
		IsNew = 0;
	}

	public int SuiteCount()
	{
		return Suites.size();
	}

	/**
	 * Sums each suite's Total field, e.g. suites with Total 3 and 5 give 8; a group with no suites
	 * gives 0.
	 */
	public int TesCaseCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportSuite> Suite : Suites.entrySet())
		{
			c += Suite.getValue().Total;
		}
		return c;
	}

	/**
	 * Each suite's StepCount in turn sums its test cases' Total fields.
	 */
	public int StepCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportSuite> Suite : Suites.entrySet())
		{
			c += Suite.getValue().StepCount();
		}
		return c;
	}

	public int POTCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportSuite> Suite : Suites.entrySet())
		{
			c += Suite.getValue().POTCount();
		}
		return c;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		result.append(this.getClass().getName());
		result.append(" Object {");
		result.append(newLine);

		// The Suites map is a declared field too, so its entries are printed through their own
		// toString; on an access failure the field name is still written and the exception goes to
		// standard output.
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

}
