/*
 * Result part of a shape group; it only passes the provider to RTFShapeResult and is created by
 * RTFShapeGroup.setShprslt.
 */
package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;

public class RTFShapeGroupResult extends RTFShapeResult 
{
  public final static String  RCS_ID="$Header: RTFShapeGroupResult.java 115.3 2005/08/25 21:23:37 buser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public RTFShapeGroupResult(Object provider)
  {
    super(provider);
  } 
}
