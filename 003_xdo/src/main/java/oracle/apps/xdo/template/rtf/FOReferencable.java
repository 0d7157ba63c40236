/*
 * Extends the FO transformation contract with one method that sets an integer start index on the
 * object.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

public interface FOReferencable extends FOTransformable
{
  static final String RCS_ID =
    "$Header: FOReferencable.java 115.11 2005/05/14 00:19:36 jdoe noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public void setStartPoint(int pStartIdx);
}
