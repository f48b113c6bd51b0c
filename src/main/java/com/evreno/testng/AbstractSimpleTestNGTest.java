/*
 * TestNG base on AntRunner whose tests read one data row from a CSV resource named after the
 * class. setUpData registers each @TestDataKey field name with an empty value, and CSVDataProvider
 * reads the header and the first data row. _initCSV copies each value into data under its header,
 * and onTearDown calls AntRunner's tearDown after the class.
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

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public abstract class AbstractSimpleTestNGTest extends AntRunner 
{
	protected Runner runner;
	protected HashMap<String, String> data = new HashMap<String, String>();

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
				data.put(thisField.getName(), "");
			}
		}
	}

	@AfterClass
	public void onTearDown() 
	{
		tearDown();
	}

	@Test(dataProvider = "CSVDataProvider")
	public void _initCSV(String[] headers, String[] dataRows) 
	{
		// The header count must equal the number of @TestDataKey fields, and each header must be
		// one of them.
		Assert.assertEquals(data.size(), headers.length);
		for (int index = 0; index < headers.length; index++) 
		{
			Assert.assertTrue(data.containsKey(headers[index]));
			data.put(headers[index], dataRows[index].replaceAll("\"", ""));
		}
	}

	@DataProvider(name = "CSVDataProvider")
	public Object[][] CSVDataProvider() 
	{
		// For com.a.MyTest the resource is com/a/MyTest.csv on the class path.
		String csvFilePath = this.getClass().getCanonicalName().replaceAll("\\.", "/") + ".csv";
		InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(csvFilePath);
		InputStreamReader reader = new InputStreamReader(inputStream);

		CSVReader csvReader = new CSVReader(reader);

		String[] headerLine;
		String[] dataLine;

		try 
		{
			headerLine = csvReader.readNext();
			// Rows after the first data row are not read.
			dataLine = csvReader.readNext();
		} catch (IOException e) {
			return null;
		}

		if (headerLine == null || dataLine == null) 
		{
			return null;
		} 
		else if (headerLine.length != dataLine.length) 
		{
			return null;
		}

		return new Object[][] { { headerLine, dataLine } };
	}
}
