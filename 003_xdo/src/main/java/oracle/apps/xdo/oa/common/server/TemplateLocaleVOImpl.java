/*
 * Declares nothing beyond a no-argument constructor and the recording of its version header when
 * the class is initialized; all other behaviour is inherited from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateLocaleVOImpl extends OAViewObjectImpl 
{
    public static final String RCS_ID = "$Header: TemplateLocaleVOImpl.java 115.11 2006/02/03 14:59:16 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%"); 


  /**This is the default constructor (do not remove).
   */
  public TemplateLocaleVOImpl()
  {
  }
}
