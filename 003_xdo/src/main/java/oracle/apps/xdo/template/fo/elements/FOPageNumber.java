/*
 * Text node whose content is a page number read from the area tree at layout time. Each doLayout
 * call replaces the text with the total or current page number, then runs the inherited line
 * layout. Its glyph factory always accumulates into one PageNumber area, so justification never
 * splits the number into per-token areas.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.PageNumber;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 *
 * <p>The class represents a page number text node. Its text is the current
 *    page number, or the total page number when the report page number
 *    property is set.</p>
 */

public class FOPageNumber
  extends FOPCData
{
  public final static String RCS_ID =
    "$Header: FOPageNumber.java 115.13 2006/12/08 22:29:41 devone noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public FOPageNumber(Properties pProp)
  {
    super(pProp);
  }
  public FOPageNumber()
  {
  }
  public Status doLayout(AreaTree pATree, AreaInfo pAInfo)
  {
    String str;
    // The property is compared to "true" ignoring case, with "false" as default; setCData re-runs
    // refinement and rebuilds the tokenizer, so the number is recomputed for every page.
    if ("true".equalsIgnoreCase(mProperties.getProperty(
            AttrKey.FO_XDOFO_REPORT_PAGE_NUMBER, "false")))
    {
      str = String.valueOf(pATree.getTotalPageNumber());
    }
    else
    {
      str = String.valueOf(pATree.getCurPageNumber());
    }
    setCData(str);
    return super.doLayout(pATree, pAInfo);
  }

  protected GlyphArea createGlphArea(
    AreaTree pATree,
    AreaInfo pAInfo,
    FOProperties pFOProperties,
    String pCh
  )
  {
    // mCurBuf must already exist; the inherited doLayout creates it before any call here.
    if (mCurGlyph == null)
    {
        mCurGlyph = new PageNumber(pATree, pAInfo, pFOProperties);
    }
    mCurBuf.append(pCh);
    return mCurGlyph;
  }
}
