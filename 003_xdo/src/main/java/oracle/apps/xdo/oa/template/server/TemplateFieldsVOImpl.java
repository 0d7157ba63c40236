/*
 * View object that adds no behaviour of its own to OAViewObjectImpl, so querying and row handling
 * all come from the superclass.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFieldsVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFieldsVOImpl.java 115.26 2005/04/04 17:27:06 devuser noship $";
  /**
   * Java runs this initializer once, when the class loads, so RCS_ID is recorded with VersionInfo
   * before any instance exists.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFieldsVOImpl()
  {
  }
}
