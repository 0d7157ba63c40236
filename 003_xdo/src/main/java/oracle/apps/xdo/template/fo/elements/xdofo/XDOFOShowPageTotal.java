/*
 * Defines an inline element that shows a page total. init sets inline stacking and replaces any
 * text content with a fixed numeric string. createGlphArea then turns that text into a
 * PageTotalArea glyph. XDOFOShowBroughtForward and XDOFOShowCarryForward override only
 * createGlphArea, to build their own area types from the same setup.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.PageTotalArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FOPCData;
import oracle.apps.xdo.template.fo.util.FOStringTokenizer;

/*
XDOFOShowPageTotal - XDOFOShowPageTotal Class.
   Page Total.
*/

public class XDOFOShowPageTotal extends FOPCData
{
  public static final String  RCS_ID =
        "$Header: XDOFOShowPageTotal.java 115.6 2005/05/14 00:38:18 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");


  public void init(FOObject parent, SimpleProperties props)
  {
    super.init(parent, props);
    mStackDir   = INLINEDIR ;

    mCanHaveText = false ;      // Disable to have PCData
    // The content comes from this fixed string, split by mFoTok, and not from the element's
    // PCData.
    mCDATA = "999999.99" ;
    mFoTok = new FOStringTokenizer(mCDATA) ;
  }

  protected GlyphArea createGlphArea(AreaTree    area,
                                     AreaInfo    info,
                                     FOProperties mProps,
                                     String text)
  {
    // Justify mode rebuilds the buffer and the area on every call. Otherwise one area is kept
    // across calls, and each call's text is appended to mCurBuf.
    if(mIsJustify == true)
    {
      mCurBuf   = new StringBuffer(text);
      mCurGlyph = new PageTotalArea(area, info, mProps);
    }
    else
    {
      if(mCurGlyph == null)
      {
        mCurGlyph = new PageTotalArea(area, info, mProps);
      }
      mCurBuf.append(text);
    }
    return(mCurGlyph);
  }

}
