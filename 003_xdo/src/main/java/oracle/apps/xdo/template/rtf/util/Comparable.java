/*
 * Declares a two-argument comparison used in place of java.util.Comparable; ObjectSorter
 * implements it, and its quick sort orders elements ascending by the sign of compare.
 */
package oracle.apps.xdo.template.rtf.util;

import oracle.apps.fnd.common.VersionInfo;

public interface Comparable
{
  public final static String RCS_ID = "$Header: Comparable.java 115.11 2005/05/14 00:22:45 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /*===========================================================================
   * public method definition area
   *=========================================================================*/
  public int compare(Object first, Object second);
}
