/*
 * Lays out a carry-forward total as a CarryForwardArea glyph. The setup and the buffering of text
 * are the same as in XDOFOShowPageTotal; only the area type differs.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.CarryForwardArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/*
XDOFOShowCarryForward Class.
   Carry Forward of PageTotal.
*/

public class XDOFOShowCarryForward extends XDOFOShowPageTotal
{
  public static final String  RCS_ID =
        "$Header: XDOFOShowCarryForward.java 115.0 2005/05/14 00:38:14 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  protected GlyphArea createGlphArea(AreaTree    area,
                                     AreaInfo    info,
                                     FOProperties mProps,
                                     String text)
  {
    // Justify mode replaces both the buffer and the area on every call. In the other mode a single
    // area is created on first use, and each call's text accumulates in mCurBuf.
    if(mIsJustify == true)
    {
      mCurBuf   = new StringBuffer(text);
      mCurGlyph = new CarryForwardArea(area, info, mProps);
    }
    else
    {
      if(mCurGlyph == null)
      {
        mCurGlyph = new CarryForwardArea(area, info, mProps);
      }
      mCurBuf.append(text);
    }
    return(mCurGlyph);
  }
}
