/*
 * Declares a leveled logging contract: callers set a threshold level and a module filter, then
 * write messages tagged with a level, and can ask isEnabled before building a costly message.
 */
package oracle.apps.xdo.common.log;

import oracle.apps.fnd.common.VersionInfo;

public
interface XDOLog extends XDOLogConstants
{
  public final static String RCS_ID =
    "$Header: XDOLog.java 115.11 2005/05/14 01:21:38 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");


  public void setLevel(int pLevel);

  public void setModule(String pModule);

  public void write(Object pObj, String pMsg, int pLevel);

  public void write(String pMsg, int pLevel);

  public boolean isEnabled(int pLevel);
}
