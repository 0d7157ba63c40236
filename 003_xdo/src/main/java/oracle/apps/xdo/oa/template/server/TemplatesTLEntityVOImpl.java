/*
 * Declares a view object with only a default constructor, so all of its query behaviour comes from
 * OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplatesTLEntityVOImpl extends OAViewObjectImpl {

  public static final String RCS_ID = "$Header: TemplatesTLEntityVOImpl.java 115.25 2005/04/04 17:29:42 jdoe noship $";

  /**
   * Runs once at class load, passing RCS_ID and the package name to VersionInfo and keeping the
   * returned flag.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
          "oracle.apps.xdo.oa.template.server" );

  /**
   * This is the default constructor.
   */
  public TemplatesTLEntityVOImpl() {
  }
}
