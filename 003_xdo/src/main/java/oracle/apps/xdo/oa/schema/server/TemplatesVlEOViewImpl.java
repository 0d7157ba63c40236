/*
 * A view object class that adds nothing to OAViewObjectImpl except a no-argument constructor and
 * recording its header string when the class loads.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplatesVlEOViewImpl extends OAViewObjectImpl {

  public static final String RCS_ID = "$Header: TemplatesVlEOViewImpl.java 115.24 2005/04/04 17:26:33 bjones noship $";
  /**
   * Runs during static initialization, passing the header string and package name to
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.oa.schema.server");

  /**This is the default constructor (do not remove)
   */
  public TemplatesVlEOViewImpl() {
  }
}
