/*
 * Turns one list-level element into a style table for the flow layout generator. At init it builds
 * a throwaway GlyphArea to resolve the element's font, colour and text decoration, and converts
 * the indent and spacing attributes to floats. It then hands everything to
 * ListStyleManager.createListLevelStyle. XDOFOListStyles later collects the result through
 * getStyle when it registers its list templates.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * represents &lt;xdofo:list-level&gt; element
 */
public class XDOFOListLevel extends FOObject
{
  public static final String RCS_ID =
      "$Header: XDOFOListLevel.java 115.0 2005/06/23 22:43:00 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  /**
   * Style table built in init; it stays null until init has run.
   */
  protected Hashtable mStyle;

  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    super.init(pParent, pProperties);
    // The parent check runs after super.init, so a misplaced element throws only once the base
    // initialisation has already happened.
    if(! (pParent instanceof XDOFOListTemplate))
      throw(new IllegalParameterException("xdofo:list-level element must be under xdofo:list-template element."));

    mCanHaveText = false;

    // Walks up to the enclosing FORoot to reach the shared area tree; the loop expects an FORoot
    // ancestor.
    FOObject lRoot = pParent;
    while(!(lRoot instanceof FORoot))
      lRoot = lRoot.getParent();

    AreaTree lTree = ((FORoot)lRoot).mATree;
    AreaInfo lInfo = new AreaInfo();
    // The GlyphArea, built with an empty AreaInfo, is used only to read the resolved font, colour,
    // decoration and font family.
    GlyphArea lArea = new GlyphArea(lTree, lInfo, mProperties);
    Font lFont = lArea.getFont();
    byte   lTextDecoration = lArea.mTextDecoration;
    Color  lColor = lArea.getColor();
    String lSerif = lArea.getFontFamily();
    float lSize   = lFont.getSize();
    int   lStyle  = lFont.getStyle();

    String lFormatCode    = mProperties.getProperty(AttrKey.FO_XDOFO_FORMAT_CODE);
    String lHeaderAlign   = mProperties.getProperty(AttrKey.FO_XDOFO_HEADER_ALIGN);
    String lStartAt       = mProperties.getProperty(AttrKey.FO_XDOFO_START_AT);
    String lHeaderText    = mProperties.getProperty(AttrKey.FO_XDOFO_HEADER_TEXT);
    String lFirstLine     = mProperties.getProperty(AttrKey.FO_XDOFO_FIRST_LINE_INDENT);
    String lLeftIndent    = mProperties.getProperty(AttrKey.FO_XDOFO_LEFT_INDENT);
    String lBeforeIndent  = mProperties.getProperty(AttrKey.FO_XDOFO_BEFORE_INDENT);
    String lListTab       = mProperties.getProperty(AttrKey.FO_XDOFO_LIST_TAB);
    String lListSpace     = mProperties.getProperty(AttrKey.FO_XDOFO_SPACE);
    String lIndent        = mProperties.getProperty(AttrKey.FO_XDOFO_INDENT);
    String lCharFollow    = mProperties.getProperty(AttrKey.FO_XDOFO_CHAR_FOLLOW);
    // -1.0f marks an attribute that was not given; each value stays at -1.0f unless its attribute
    // is present.
    float  lFirstLineIndent = -1.0f;
    float  lLeftIndentPt    = -1.0f;
    float  lBeforeIndentPt  = -1.0f;
    float  lListTabPt       = -1.0f;
    float  lListSpaceHpc    = -1.0f;
    float  lListIndentHpc   = -1.0f;
    // Packs the colour channels into one integer as red*65536 + green*256 + blue, so red 255,
    // green 128, blue 0 gives 16744448.
    int    lColorVal = lColor.mR*256*256 + lColor.mG*256 + lColor.mB;

    if (lFirstLine != null) lFirstLineIndent = Convert.convertLength(lFirstLine) / 1000.0f;
    // The left, before and tab lengths are the converted value divided by 1000 plus 5.4. The
    // first-line indent, space and indent are only divided by 1000. A converted value of 36000
    // gives 36.0 for a first-line indent but 41.4 for a left indent.
    if (lLeftIndent != null) lLeftIndentPt = (Convert.convertLength(lLeftIndent) / 1000.0f) + 5.4f;
    if (lBeforeIndent != null) lBeforeIndentPt = (Convert.convertLength(lBeforeIndent)/1000.0f) + 5.4f;
    if (lListTab != null) lListTabPt = (Convert.convertLength(lListTab)/1000.0f) + 5.4f;
    if (lListSpace != null) lListSpaceHpc = Convert.convertLength(lListSpace)/1000.0f;
    if (lIndent != null) lListIndentHpc = Convert.convertLength(lIndent)/1000.0f;

    mStyle = ListStyleManager.createListLevelStyle(lFormatCode
                                                 ,lHeaderAlign
                                                 ,lStartAt
                                                 ,lHeaderText
                                                 ,lFirstLineIndent
                                                 ,lLeftIndentPt
                                                 ,lBeforeIndentPt
                                                 ,lListTabPt
                                                 ,lListSpaceHpc /* list-space */
                                                 ,lListIndentHpc /* list-indent */
                                                 ,lCharFollow
                                                 ,lSerif
                                                 ,lStyle
                                                 ,lSize
                                                 ,lTextDecoration
                                                 ,lColorVal);
  }

  /**
   * Read by XDOFOListStyles.addListStyles for each level of a template.
   */
  public Hashtable getStyle()
  {
    return mStyle;
  }
}
