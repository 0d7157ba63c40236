/*
 * Reads the background shape from an RTF group and takes its fill color as the paper color. Parser
 * callbacks for keywords, text and groups are passed to the shape that the "shp" keyword opened.
 * mLevel tracks brace depth, so when the group holding that keyword closes, a type 1 shape with a
 * fill color sets both color fields. The int color defaults to 0xFFFFFF and the string to null.
 */
package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.shape.RTFShape;

/**
 * class for background group in RTF document
 *
 */
public final class RTFBackgroundGroup
   extends RTFGroup
{
  public static final String RCS_ID =
     "$Header: RTFBackgroundGroup.java 115.10 2005/05/15 04:58:06 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED
     = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public static final String PROPERTY_NAME = "backgroundEX";

  /**
   * The last shape started; it is kept after mCurrentShape is cleared.
   */
  protected RTFShape    mShape;

  protected RTFShape    mCurrentShape;

  protected int         mLevel;
  /**
   * mLevel is the current brace depth; mCurrentLevel is the depth at which "shp" was seen.
   */
  protected int         mCurrentLevel;

  protected String      mFillColor;

  protected int         mFillColorInt;

  public RTFBackgroundGroup()
  {
    super( PROPERTY_NAME );
    mFillColorInt = 0xFFFFFF;
  }


  public String getPaperColor()
  {
    return mFillColor;
  }

  public int getPaperColorInt()
  {
    return mFillColorInt;
  }


  public RTFShape getBackgroundShape()
  {
    return mShape;
  }


  public boolean handleKeyword(String s)
  {
    if ("shp".equals(s)) {
      mShape = mCurrentShape = new RTFShape();
      mCurrentLevel = mLevel;
    }
    else if (mCurrentShape != null){
      mCurrentShape.parseKeyword(s);
    }
    // Keywords are reported as handled even when no shape is open.
    return true;
  }

  public boolean handleKeyword(String s, int i)
  {
    if (mCurrentShape != null) {
      return mCurrentShape.parseKeyword(s, i);
    }
    // Returns false when no shape is open.
    return false;
  }

  public void handleText(String s)
  {
    if (mCurrentShape != null) {
      mCurrentShape.parseText(s);
    }
  }


  public void begingroup()  {
    if (mCurrentShape != null) {
      mCurrentShape.begingroup();
    }
    mLevel++;
  }


  public void endgroup()
  {
    if (mCurrentShape != null) {
      mCurrentShape.endgroup();
    }
    mLevel--;

    // "shp" seen at depth 3 sets mCurrentLevel to 3. Closing its group drops mLevel to 2, which is
    // 3 - 1, so the shape is finished.
    if (mCurrentShape != null && mLevel == (mCurrentLevel - 1))
    {
      if (mCurrentShape.getType() == 1) {
        // Find a fill color
        int iColor = mCurrentShape.getShapeInstruction().getSps().
          getFillColor();
        // A fill color of -1 means none, so the previous color stays.
        if (iColor != -1) {
          mFillColor = RTFColor.getMSHexColorString(iColor);
          mFillColorInt = iColor;
        }
      }
      mCurrentShape = null;
    }
  }


}
