/*
 * TestNG base on AntRunner that maps each @TestDataKey field name to one column of a CSV resource
 * named after the class. setUpData registers the keys with empty arrays, and CSVDataProvider
 * returns the header and all later rows. _initCSV then stores, for each header, that column's
 * values across the rows.
 */
package com.evreno.testng;

import au.com.bytecode.opencsv.CSVReader;

import com.mincom.ellipse.rc.api.runner.AntRunner;
import com.mincom.ellipse.rc.api.runner.Runner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public abstract class AbstractMultiLineTestNGTest extends AntRunner 
{
	protected Runner runner;
	protected HashMap<String, String[]> data = new HashMap<String, String[]>();

	public void setRunner(Runner runner) {
		this.runner = runner;
	}

	@BeforeClass
	public void onSetUp() throws Exception 
	{
		setUp("", false, null);
	}

	@BeforeClass
	public void setUpData() 
	{
		for (Field thisField : this.getClass().getDeclaredFields()) 
		{
			if (thisField.getAnnotation(TestDataKey.class) != null) 
			{
				data.put(thisField.getName(), new String[0]);
			}
		}
	}

	@Test(dataProvider = "CSVDataProvider")
	public void _initCSV(String[] headers, Vector<String[]> dataRows) 
	{
		// The CSV must have one column per @TestDataKey field, and every header must be one of
		// them.
		Assert.assertEquals(data.size(), headers.length);
		for (int index = 0; index < headers.length; index++) 
		{
			Assert.assertTrue(data.containsKey(headers[index]));

			Vector<String> fieldDatas = new Vector<String>();
			for (int dataIndex = 0; dataIndex < dataRows.size(); dataIndex++) 
			{
				// The column index comes from the header: header B at index 1, with rows x,y and
				// p,q, stores B as y and q, with quotes removed.
				fieldDatas.add(dataRows.get(dataIndex)[index].replace("\"", ""));
			}
			data.put(headers[index], fieldDatas.toArray(new String[fieldDatas.size()]));
		}
	}

	@DataProvider(name = "CSVDataProvider")
	public Object[][] CSVDataProvider() 
	{
		String csvFilePath = this.getClass().getCanonicalName().replaceAll("\\.", "/") + ".csv";
		InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(csvFilePath);
		InputStreamReader reader = new InputStreamReader(inputStream);

		Vector<String[]> rowData = new Vector<String[]>();
		CSVReader csvReader = new CSVReader(reader);
		String[] nextLine;
		String[] headerLine;

		try 
		{
			headerLine = csvReader.readNext();
			while ((nextLine = csvReader.readNext()) != null) 
			{
				// A row whose width differs from the header makes the whole provider return null.
				if (nextLine.length != headerLine.length) 
					return null;
				rowData.add(nextLine);
			}
		} catch (IOException e) {
			return null;
		}

		// A file with only a header also yields null.
		if (headerLine == null || rowData.isEmpty()) 
		{
			return null;
		}

		return new Object[][] { { headerLine, rowData } };
	}
}
