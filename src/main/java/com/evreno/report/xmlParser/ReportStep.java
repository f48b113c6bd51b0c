/*
 * Holds one recorded step of a test case: the action, its label, the expected and actual value,
 * its status and timing, and optional screenshot, stack trace and output text. toString writes
 * every declared field as a quoted name and value line by reflection.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;

/**
 * Package-private, so only classes in this package can create or read steps.
 */
class ReportStep
{
	public String Id;
	public String Text;
	public String Action;
	public String Label;
	public String Value;
	public String ActualValue;

	public int Status; 
	
	public String StartAt, FinishedAt;

	public double Duration;
	
	public long TimeStamp;
	
	public String Screenshot;
	
	public String StackTrace;
	
	public String Output;

	public ReportStep()
	{
		Id = "";
		Text = "";
		Action = "";
		Label = "";
		Value = "";
		ActualValue = "";

		Status = 0;
		
		StartAt = "";
		FinishedAt = "";
 
		Duration = 0;
		
		TimeStamp = 0;
		
		// StackTrace and Output are not set, so they stay null and toString prints them as the
		// text null.
		Screenshot = "";
	}
	
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		result.append(this.getClass().getName());
		result.append(" Object {");
		result.append(newLine);

		// Only this class's own fields are listed; an access failure writes the field name, then
		// prints the exception.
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
