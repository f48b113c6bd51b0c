/*
 * Holds one report package with the same status, timing and counter fields as a group, and its
 * groups in a TreeMap keyed by string. Its count methods ask each ReportGroup for its figure and
 * add the results, so it sits between ReportResult and ReportGroup in the report tree. toString
 * dumps all declared fields by reflection.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class ReportPackage
{
	public String Id, Text;
	public int Status;
	public String StartAt, FinishedAt;
	public double Duration, GridDuration;
	public long TimeStamp;

	public int Total, Pass, Fail, IsNew;

	public boolean Rpt;

	/**
	 * Sorted by string key; the time-ordered view comes from PackageTimeComparators over a map of
	 * packages.
	 */
	public TreeMap<String, ReportGroup> Groups = new TreeMap<String, ReportGroup>();

	public ReportPackage()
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
		// Rpt starts true for every new package.
		Rpt = true;
	}

	public int GroupCount()
	{
		return Groups.size();
	}

	/**
	 * Sums across groups, each of which sums its suites' Total; a package with no groups gives 0.
	 */
	public int TesCaseCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportGroup> Group : Groups.entrySet())
		{
			c += Group.getValue().TesCaseCount();
		}
		return c;
	}

	public int StepCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportGroup> Group : Groups.entrySet())
		{
			c += Group.getValue().StepCount();
		}
		return c;
	}

	/**
	 * The figure comes from the POTCount field of each ReportTestCase, reached through group and
	 * suite.
	 */
	public int POTCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportGroup> Group : Groups.entrySet())
		{
			c += Group.getValue().POTCount();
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

		// Because Groups is a declared field, the dump nests every group's own toString output.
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
