/*
 * Public-field record for one test case in a report. Its text fields start empty, its counters
 * start at zero except Rpt at one, and Steps maps string keys to step records in key order.
 * toString lists, by reflection, each field declared on the runtime class with its value.
 */
package com.evreno.report.xmlParser;

import java.lang.reflect.Field;
import java.util.TreeMap;

class ReportTestCase
{
	public String Id, Text, Name, Sprint, CSV;
	public int Status ;
	public String StartAt; 
	public long TimeStamp ;
	public String FinishedAt; 
	public long Duration ;
	public int Total, Pass, Fail, IsNew;
	public int POTCount;
	public int Rpt ;
	public TreeMap<String, ReportStep> Steps = new TreeMap<String, ReportStep>();
	
	public ReportTestCase()
	{
		Id = "" ;
		Text = "" ;
		Sprint = "";
		CSV = "" ;
		Status = 0 ;
		Name = "" ;
		StartAt = "" ;
		TimeStamp = 0 ;
		FinishedAt = "" ;
		Duration = 0 ;
		Total = 0;
		Pass = 0;
		Fail = 0;
		POTCount = 0;
		IsNew = 0;
		Rpt = 1;
	}
	
	@Override
	public String toString()
	{
	    StringBuilder result = new StringBuilder();
	    String newLine = System.getProperty("line.separator");

	    result.append( this.getClass().getName() );
	    result.append( " Object {" );
	    result.append(newLine);

	    //determine fields declared in this class only (no fields of superclass)
	    Field[] fields = this.getClass().getDeclaredFields();

	    //print field names paired with their values
	    for ( Field field : fields  ) {
	      result.append("  ");
	      try {
	        result.append("\"");
	        result.append( field.getName() );
	        result.append("\"");
	        result.append(": ");
	        result.append("\"");
	        // Each field declared here is public, so get works without setAccessible, and a null
	        // value is appended as the text null.
	        result.append( field.get(this) );
	        result.append("\"");
	      } catch ( IllegalAccessException ex ) {
	        // On an inaccessible field the error goes to standard output, and that entry stops
	        // after the opening quote of its value before the line break.
	        System.out.println(ex);
	      }
	      result.append(newLine);
	    }
	    result.append("}");

	    return result.toString();
	}
	
}
