/*
 * Comparator that orders the keys of a ReportGroup map by the TimeStamp of the group each key maps
 * to, ascending when order is true.
 */
package com.evreno.report.xmlParser;

import java.util.Comparator;
import java.util.TreeMap;

public class GroupTimeComparators implements Comparator<Object>
{
  TreeMap<String, ReportGroup> base;
  final boolean order;
  
  public GroupTimeComparators(TreeMap<String, ReportGroup> base, boolean order) {
      this.base = base;
      this.order = order;
  }
 
   public int compare(Object a, Object b) {
      // Equal timestamps take the else branch, so a ranks after b when ascending.
      if(base.get(a).TimeStamp < base.get(b).TimeStamp) {
      return order ? -1 : 1;
      } else {
      return order ? 1 : -1;
      }

	}
}
