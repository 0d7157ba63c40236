/*
 * Lays out a brought-forward total as a BroughtForwardArea glyph. It reuses the page-total
 * element's init and its text handling, and changes only which area class is built.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.BroughtForwardArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/*
XDOFOShowBroughtForward - XDOFOShowBroughtForward Class.
   Brought Forward of PageTotal.
*/

public class XDOFOShowBroughtForward extends XDOFOShowPageTotal
{
  public static final String  RCS_ID =
        "$Header: XDOFOShowBroughtForward.java 115.0 2005/05/14 00:38:09 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");


  protected GlyphArea createGlphArea(AreaTree    area,
                                     AreaInfo    info,
                                     FOProperties mProps,
                                     String text)
  {
    // In justify mode each call starts a fresh buffer holding only this text and a fresh area.
    // Otherwise the first call creates the area, and later calls append their text to the shared
    // buffer and return that same area.
    if(mIsJustify == true)
    {
      mCurBuf   = new StringBuffer(text);
      mCurGlyph = new BroughtForwardArea(area, info, mProps);
    }
    else
    {
      if(mCurGlyph == null)
      {
        mCurGlyph = new BroughtForwardArea(area, info, mProps);
      }
      mCurBuf.append(text);
    }
    return(mCurGlyph);
  }
}
