/*
 * Shared base for the page-total, carry-forward and brought-forward glyph areas. Its constructor
 * reads the number format and format style and takes the locale from the tree. It registers the
 * area with the tree for deferred processing only when an FO name is given; that name becomes the
 * key subclasses look up in the totals maps in updateValues.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * Deferred Area
 */
public abstract class DeferredArea extends GlyphArea implements Deferrable {
  public static final String  RCS_ID = "$Header: DeferredArea.java 115.1 2006/08/19 04:09:04 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  /**
   * Key into the totals maps. It stays null, and the area is not registered, when no FO name
   * property is set.
   */
  public  String  mVarName;
  public  String  mFormat;
  protected   String  mLocale;
  protected   int     mFormatStyle;


  /**
   * Constructor
   */
  public DeferredArea(AreaTree       tree,
                      AreaInfo       areaInfo,
                      FOProperties   foProps) {

    super(tree, areaInfo, foProps);

    String  style = foProps.getProperty(AttrKey.FO_XDOFO_STYLE);

    setFormatStyle(style);

    mLocale     = tree.mLocale;
    mFormat     = foProps.getProperty(AttrKey.FO_FORMAT);
    
    String  name = foProps.getProperty(AttrKey.FO_NAME);
                    
    if ( name != null ) {
      mVarName = name;
      tree.addDeferredProcessArea(this);
    }
  }
  
  /**
   * Any style other than "MS" (compared case-insensitively) yields style 10, including a missing
   * style.
   */
  private void setFormatStyle(String style) {

    // 10: default number format style, 12: "MS" number format style
    mFormatStyle = 10;

    if ( style != null &&
         "MS".equalsIgnoreCase(style)) { 

      mFormatStyle = 12;
    }
  }

  /**
   * Writes nothing to the flow-layout generator.
   */
  public void doFlowOutput(FlowLayoutGenerator gen) {
  }

  public AreaObject getParent() {
     return mParent;
  }

  public AreaRectangle getAreaRectangle() {
    return mCombinedRect.getAreaRect();
  }

  public  abstract void  updateValues(Hashtable  totalHash,
                                      Hashtable  prevRemCurValues,
                                      Generator  gen, 
                                      Bidi       bidiConverter);


  public String  getVariableName() {
    return mVarName;
  }
}
