/*
 * Declares a single accessor that hands out a Hashtable of context values; implementers decide
 * what the table holds.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public interface ContextProvider
{
  /** CVS ID */
  public final static String RCS_ID = "$Header: ContextProvider.java 115.1 2004/04/14 03:02:32 jdoe noship $";
  /** CVS Version Flag */
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  public Hashtable getContext();

}
