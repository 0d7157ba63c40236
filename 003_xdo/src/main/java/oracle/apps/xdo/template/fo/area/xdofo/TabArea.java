/*
 * A leader area used as a tab, whose fill pattern is chosen by name. The constructor starts with
 * no leader length, a left tab type, and a maximum width equal to the assigned rectangle's width;
 * setters can change the tab type and data width later. Paged output reuses the leader drawing,
 * adjusted for underlined space leaders and backgrounds. Flow output emits a tab in the current
 * colour, background and font.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 * Tab Area
 */
public class TabArea extends LeaderArea {
  public static final String  RCS_ID = "$Header: TabArea.java 115.1 2005/10/13 18:29 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Width of the rectangle assigned at construction, exposed through getMaxWidthLimit.
   */
  protected int mMaxWidthLimit;
  protected int mTabType;
  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------
  public TabArea(AreaTree       tree, 
                            AreaInfo       areaInfo, 
                            FOProperties   foProps) {
    
    super(tree, areaInfo, foProps);
    mLeaderLength = 0;   // not specified.
    mMaxWidthLimit = areaInfo.mRectangle.width;
    mTabType = TabStopInfo.LEFT_TAB_TYPE;
  }

  //-------------------------------------------------------------------------
  // getTabType  / setTabType
  //-------------------------------------------------------------------------
  public int getTabType() {
    return mTabType;
  }

  public void setTabType(int tabType) {
    mTabType = tabType;
  }

  //-------------------------------------------------------------------------
  // setTabStyle
  // leader patterns: 0 = space, 1 = rule, 2 = dots, 3 = custom pattern
  //-------------------------------------------------------------------------
  public void setTabStyle(String value) {
    // Names are case-sensitive. An unknown name leaves the current pattern unchanged, and a null
    // value throws NullPointerException. "middle-dots" and "hyphen" build a custom content pattern
    // from one character using the current leader length.
    if ( value.equals("space") ) {
    	mLeaderPattern = PATTERN_SPACE;
    } else if ( value.equals("dots") ) {
    	mLeaderPattern = PATTERN_DOTS;
    } else if ( value.equals("rule") ) {
    	mLeaderPattern = PATTERN_RULE;
    } else if ( value.equals("middle-dots") ) {
    	setLeaderPattern("\u00b7", mLeaderLength, -1);
    	mLeaderPattern = PATTERN_USECONTENT;
    } else if ( value.equals("hyphen") ) {
    	setLeaderPattern("-", mLeaderLength, -1);
    	mLeaderPattern = PATTERN_USECONTENT;
    }
  }

  public void setDataWidth(int dataWidth) {
    mDataWidth = dataWidth;
  }

  public int getMaxWidthLimit() {
    return mMaxWidthLimit;
  }

  public void doOutput(Generator  gen) {
    // The pattern is switched only for this drawing and restored at the end, so repeated output
    // calls start from the configured style.
    byte  oldPattern = mLeaderPattern;

    // a space leader with underline decoration is drawn as a rule
    if ( mLeaderPattern == PATTERN_SPACE &&
         mTextDecoration == DECOR_UNDERLINE )
      mLeaderPattern = PATTERN_RULE;

    super.doOutput(gen);

    // when base lead is SPACE, we have to draw a background
    // we fill the whole area with text background if specified.
    if ( mLeaderPattern == PATTERN_SPACE ) {
      calculateAbsolutePosition();
      outBackground(gen);
    }

    mLeaderPattern = oldPattern;
  }

  // -----------------------------------------------------------------------
  // doFlowOutput
  // -----------------------------------------------------------------------
  public  void  doFlowOutput(FlowLayoutGenerator  generator) {
    getFont(generator);

    generator.setColor(mCol.mR, mCol.mG, mCol.mB);

    // The background colour is set only when both a background and its colour exist; otherwise no
    // background call is made.
    if ( mBg != null && mBg.mCol != null )
      generator.setBackgroundColor(mBg.mCol.mR, mBg.mCol.mG, mBg.mCol.mB);
    generator.setFont(mFontFamily, mFontStyle, mFontSize, mTextDecoration);

    // Colour, background and font are set before addTab so the tab is emitted with this area's
    // styling.
    generator.addTab();

  }

}
