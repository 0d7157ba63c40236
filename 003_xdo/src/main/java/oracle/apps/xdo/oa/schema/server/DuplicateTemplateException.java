package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * Separate type so callers can catch this case apart from other XDOException failures.
 */
public class DuplicateTemplateException extends XDOException
{
  public final static String RCS_ID = "$Header: DuplicateTemplateException.java 115.14 2005/04/04 17:23:59 devuser1 noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");   

  /**
   * <p> a constructor with a message
   */
  public DuplicateTemplateException(String pMessage)
  {
    super(pMessage);
  }

  /**
   * <p> a constructor with a Throwable object to be wrapped.
   */
  public DuplicateTemplateException(Throwable t)
  {
    super(t);
  }

}
