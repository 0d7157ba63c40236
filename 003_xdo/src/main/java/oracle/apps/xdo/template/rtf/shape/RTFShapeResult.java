/*
 * Declares only a constructor and a public setter for the inherited mLi field, and adds the
 * RTFExtensionHandler type to a plain RTFParagraph.
 */
package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFParagraph;

/**
 * Class RTFShapeResult.java
 * in package oracle.apps.xdo.template.rtf.shape
 **/
public class RTFShapeResult extends RTFParagraph implements RTFExtensionHandler
{
  public static final String RCS_ID = "$Header: RTFShapeResult.java 115.10 2005/08/25 22:13:34 tstuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public RTFShapeResult(Object pGroupProvider)
  {
    super(pGroupProvider);
  }

  /**
   * Assigns pLi to the inherited mLi as given; no range check is applied.
   */
  public void setLi(int pLi)
  {
    mLi = pLi;
  }
}
