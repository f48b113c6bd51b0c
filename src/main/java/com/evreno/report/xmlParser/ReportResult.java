/*
 * Top of the report model: run-wide metadata such as mode, release, version, host and Selenium hub
 * settings, plus a TreeMap of packages keyed by string. Each count method walks packages, which
 * walk groups, then suites, then test cases, and adds their figures, so every count is recomputed
 * from the tree on each call. The constructor fills fixed defaults and stamps CreatedDate with the
 * current local time.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class ReportResult
{
	public String Id; // Report Versioning
	public String Name;

	public int Status;

	public String StartAt, FinishedAt;

	public double Duration, GridDuration;

	public int Total, Pass, Fail;

	public String Mode;
	public String Release;
	public String Version;
	public String CreatedDate;
	public String AutomationURL;
	public String BuildDate; // 09 Sep 2013

	public String HostName;


	public String JenkinsURL;
	public String RCNodeList;
	public String SeleniumPort;
	public String SeleniumHubURL;

	/**
	 * Package-private, unlike the other fields, so only code in this package can fill the tree.
	 */
	TreeMap<String, ReportPackage> Packages = new TreeMap<String, ReportPackage>();

	public ReportResult()
	{
		// Day, short month name, year and 24-hour time; the month name follows the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		String curDate = sdf.format(Calendar.getInstance().getTime());

		Id = "testNGReportV1";
		Version = "1.5.0 build 0058";
		Release = "";
		Mode = "showstep";
		BuildDate = "09 Sep 2013";
		CreatedDate = curDate;

		AutomationURL = "";

		HostName = "";


		JenkinsURL = "";
		RCNodeList = "";
		// Kept as a string, not a number, like the other connection settings.
		SeleniumPort = "4444";
		SeleniumHubURL = "";
		Name = "TestNG Report";

		Status = 0;

		StartAt = "";
		FinishedAt = "";
		Duration = 0;
		GridDuration = 0;

		Total = 0;
		Pass = 0;
		Fail = 0;
	}

	public int PackageCount()
	{
		return Packages.size();
	}

	/**
	 * Adds each package's group map size; a package with no groups adds 0 and an empty report
	 * gives 0.
	 */
	public int GroupCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportPackage> Pack : Packages.entrySet())
		{
			c += Pack.getValue().GroupCount();
		}
		return c;
	}

	public int TesCaseCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportPackage> Pack : Packages.entrySet())
		{
			c += Pack.getValue().TesCaseCount();
		}
		return c;
	}

	/**
	 * The chain ends in summing ReportTestCase Total fields across every suite of every group.
	 */
	public int StepCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportPackage> Pack : Packages.entrySet())
		{
			c += Pack.getValue().StepCount();
		}
		return c;
	}

	public int POTCount()
	{
		int c = 0;
		for (Map.Entry<String, ReportPackage> Pack : Packages.entrySet())
		{
			c += Pack.getValue().POTCount();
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

		// Packages is declared here too, so the dump includes the whole tree through each object's
		// toString.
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
