/*
 * Comparator that orders the keys of a ReportPackage map by their package's TimeStamp, ascending
 * when order is true and descending when false.
 */
package com.evreno.report.xmlParser;

import java.util.Comparator;
import java.util.Map;

public class PackageTimeComparators implements Comparator<Object>
{
	Map<String, ReportPackage> base;
	final boolean order;

	public PackageTimeComparators(Map<String, ReportPackage> base, boolean order)
	{
		this.base = base;
		this.order = order;
	}

	public int compare(Object a, Object b)
	{
		if (base.get(a).TimeStamp < base.get(b).TimeStamp)
		{
			return order ? -1 : 1;
		} 
		else
		{
			return order ? 1 : -1;
		}

	}
}
