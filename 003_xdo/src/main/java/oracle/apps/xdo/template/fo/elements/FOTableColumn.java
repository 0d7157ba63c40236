/*
 * Represents a table column element as a plain FOObject, adding no fields or layout logic beyond
 * registering its version string with VersionInfo when the class loads.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class implements the table column object.<br>
 */
public class FOTableColumn
  extends FOObject {
  /**
   *  Version Number.
   */
  public final static String RCS_ID    = "$Header: FOTableColumn.java 115.1 2003/08/01 02:12:20 rpeters noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   * Constructor
   */
  public FOTableColumn() {
    // All setup is inherited from FOObject's no-argument constructor.
    super();
  }
}
