/*
 * Holds the instruction part of a shape group and collects its child shapes in parse order. Each
 * shape or nested group keyword creates a new handler, makes it the active sub-handler at the
 * current depth and appends it to mShapes.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class RTFShapeGroupInstruction extends RTFShapeInstruction 
{
  public final static String  RCS_ID="$Header: RTFShapeGroupInstruction.java 115.3 2005/08/25 21:23:32 buser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Children are stored in document order; RTFShapeGroup treats the last element as the one
   * currently receiving paragraphs.
   */
  protected Vector mShapes = new Vector(10);

  public RTFShapeGroupInstruction(Object provider)
  {
    super(provider);
  }

  public Vector getShapes()
  {
    return mShapes;
  }

  public void setShp()
  {
    mExt = new RTFShape();
    ((RTFShape)mExt).setProvider(mProvider);
    mExtLevel = mLevel;
    mShapes.addElement(mExt);
  }

  public void setShpgrp()
  {
    mExt = new RTFShapeGroup();
    ((RTFShapeGroup)mExt).setProvider(mProvider);
    mExtLevel = mLevel;
    mShapes.addElement(mExt);
  }
}
