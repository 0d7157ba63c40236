/*
 * A view object that adds no behaviour to OAViewObjectImpl beyond a default constructor and
 * recording its header string with VersionInfo.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateListByNameVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID="$Header: TemplateListByNameVOImpl.java 115.17 2005/04/04 17:21:10 user1 noship $";
  /**
   * The static initializer calls recordClassVersion when the class is first loaded and keeps the
   * returned flag here.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /**This is the default constructor (do not remove)
     */
    public TemplateListByNameVOImpl() {
    }
}
