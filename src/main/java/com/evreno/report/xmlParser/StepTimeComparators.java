/*
 * Compares map keys by the TimeStamp of their entries in base: ascending when order is true,
 * descending when false. Equal stamps take the else branch and never return zero.
 */
package com.evreno.report.xmlParser;

import java.util.Comparator;
import java.util.TreeMap;

public class StepTimeComparators implements Comparator<Object> 
{  
    TreeMap<String, ReportStep> base ;
    final boolean order;
    
    public StepTimeComparators(TreeMap<String, ReportStep> base, boolean order) 
    {  
        this.base = base;
        this.order = order;
    }  
    // Note: this comparator imposes orderings that are inconsistent with equals.   
    public int compare(Object a, Object b)
    {  
        // Both keys must be in base, or get returns null and reading TimeStamp throws.
        if (base.get(a).TimeStamp < base.get(b).TimeStamp) 
        {  
            return order ? -1 : 1;  
        } else {  
            return order ? 1: -1;  
        }  
    }
}
