/*
 * Lays out a tab as a leader area whose width reaches the next tab stop of the enclosing block.
 * createArea builds the TabArea and fetches the block's TabStopInfo, so it must run before layout.
 * During layout computeNextTabOffset picks the stop, taking a preceding sibling tab's position and
 * line break into account. The gap is then sized by alignment type, and when the gap fills the
 * line the tab reports line exhaustion and marks itself as having started a new line, which the
 * next sibling tab reads.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.xdofo.TabArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLeader;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 *  Tab input
 */
public class XDOFOTab extends FOLeader
{
 
  //--------------------------------------------------------------------------
  // Constant member variables
  //--------------------------------------------------------------------------
  public static final String  RCS_ID = "$Header: XDOFOTab.java 115.2 2006/09/27 18:13:26 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  /**
   * Set once this tab exhausted the line; the next sibling tab then restarts from origin 0 and
   * gets a zero width.
   */
  protected  boolean     mCreatedNewLine;
  protected  int         mTabType;
  protected  String      mTabStyle;
  /**
   * Stays -1 until computeNextTabOffset runs; centre or right tabs pass it to the following tab as
   * its origin.
   */
  protected  int         mTabOffsetPosition;
  protected  TabArea     mTabArea;
  protected  TabStopInfo mTabStopInfo;
  protected  int         mTabIndex;

  /**
   * completes the initialization of the object.
   * This method is used to initialize the member variables from
   * the passed SimpleProperties object after the constructor instantiate
   * the object.
   */
  public void init(FOObject parent, SimpleProperties props) 
  {
    super.init(parent, props);
    mTabArea            = null;
    mCreatedNewLine     = false;
    // Defaults are left alignment and "space" style until a tab stop is computed.
    mTabType            = TabStopInfo.LEFT_TAB_TYPE;
    mTabStyle           = "space";
    mTabOffsetPosition  = -1;
    mTabIndex           = 0;
    mTabStopInfo        = null;
  }
  
  /**
   * Creates the tab area and picks up the tab stops of the enclosing block.
   */
  public LeaderArea createArea(AreaTree area, AreaInfo info, FOProperties props) 
  {
    mTabArea            = new TabArea(area, info, props);
    FOBlock foBlock     = getParentBlock(this);
    // Caches the stop list of the nearest enclosing block, which computeNextTabOffset needs later.
    mTabStopInfo        = foBlock.getTabStopInfo();
    return mTabArea;
  }
  
  /* Access-methods for tab-area attributes */
  public TabArea getTabArea()
  {
    return mTabArea; 
  }
  
  /**
   * Returns the closest parent FOBlock
   */
  public FOBlock getParentBlock(FOObject foObject)
  {
    // The check starts with the object itself, so a block passed in returns itself; otherwise the
    // walk climbs the mParent links.
    if(foObject instanceof FOBlock)
      return (FOBlock)foObject;
    return getParentBlock(foObject.mParent);
  }
  
  public Status doLayout(AreaTree area, AreaInfo info)
  {
    return super.doLayout(area, info);
  }

  public int getTabType()
  {
   return mTabType;
  }
  
  public boolean getCreatedNewLine()
  {
    return mCreatedNewLine;
  }
  
  public FOObject getPreviousSibling()
  {
    Vector siblings = mParent.getChildren();
    int siblingIndex = siblings.indexOf(this);
    FOObject fooPrev = null;
    // This is null when the tab is the first child, or when indexOf returns -1.
    if(siblingIndex >= 1)
      fooPrev = (FOObject)siblings.elementAt(siblingIndex-1);
 
    return fooPrev;
  }
  
  public void end()
  {
  }

  /**
   * Compute the next tab offset position and type based on the current
   * tab to be laid out.
   */
  public void computeNextTabOffset()
  {
    // The default origin is this area's x position.
    int origin          = mTabArea.mCombinedRect.getAreaX();
    
    // Offsets after centered/right-aligned tabs start from the previous tab's position.
    FOObject fooPrevSibling = getPreviousSibling();
    if((fooPrevSibling != null) && 
       (fooPrevSibling instanceof XDOFOTab))
    {
      XDOFOTab prevTab = (XDOFOTab)fooPrevSibling;
      int previousTabType = prevTab.mTabType;
      // A centre or right tab is counted from the previous tab's stop, unless that tab broke the
      // line.
      if(((previousTabType == TabStopInfo.CENTER_TAB_TYPE) || 
        (previousTabType == TabStopInfo.RIGHT_TAB_TYPE)) &&
        !prevTab.mCreatedNewLine)
        origin = prevTab.mTabOffsetPosition;
    }
    // A tab on a fresh line measures from 0, and this overrides both choices above.
    if(mCreatedNewLine)
      origin = 0;
    int indentShift = 0;
    indentShift = computeIndentShift();
    // The results come back in the order offset, type, style, stop index.
    Object[] retArr   = mTabStopInfo.computeNextTabOffset(origin, indentShift);
    mTabOffsetPosition = ((Integer) retArr[0]).intValue();
    mTabType           = ((Integer) retArr[1]).intValue();
    mTabStyle          = (String)retArr[2];
    mTabIndex          = ((Integer) retArr[3]).intValue();
  }  

  /**
   * sets the datawidth of this tab-area based on 
   * the alignment type and tab-stop offset position.
   */
  public int autoSetWidthBasedOnTabType(int tabWidth, int maxWidth)
  {
    int toSetWidth = computeWidthBasedOnTabType(mTabType, mTabOffsetPosition, tabWidth, maxWidth);
    mTabArea.setDataWidth(toSetWidth);
    mTabArea.updateRectangle(mStackDir);
    mTabArea.setTabType(mTabType);
    mTabArea.setTabStyle(mTabStyle);
    return toSetWidth;
  }
  
  /**
   * Returns the width that is to be set on the tab-area based on 
   * the alignment type and tab-stop offset position.
   */
  public int computeWidthBasedOnTabType(int tabType, int tabOffsetPosition, int tabWidth, int maxWidth)
  {
    int current = mTabArea.mCombinedRect.getAreaX();
    int toSetWidth = -1;
    // For example, a left stop at 7200 with the current x at 3000 gives a width of 4200. A type
    // that matches none of the three returns -1.
    if(tabType == TabStopInfo.LEFT_TAB_TYPE)
      toSetWidth = tabOffsetPosition - current;
    else if(tabType == TabStopInfo.CENTER_TAB_TYPE)
    {
      // The text is centred on the stop: with a stop at 7200, tabWidth 2000 and x 3000, tabStart
      // is 6200 and the width 3200; a negative result is clamped to 0.
      int tabStart = tabOffsetPosition - (tabWidth/2);
      toSetWidth = tabStart - current;
      if(toSetWidth < 0)
        toSetWidth = 0;
      // Centred text that would end past maxWidth gets a fixed width of 10800.
      if((tabStart + tabWidth) > maxWidth)
        toSetWidth = 10800;
    }
    else if(tabType == TabStopInfo.RIGHT_TAB_TYPE)
    {
     // The gap ends where right-aligned text of tabWidth finishes at the stop, and it is clamped
     // at 0.
     toSetWidth = tabOffsetPosition - tabWidth - current;
     if(toSetWidth < 0)
       toSetWidth = 0;
    }
    return toSetWidth;
  }
  
  protected Status doLayout(AreaTree  area, AreaObject glyph)
  {
    TabArea lArea = (TabArea)glyph;
    Status status = super.doLayout(area, lArea);
    int maxWidth        = lArea.getMaxWidthLimit();
    int toSetWidth      = 0;
    // The offset must be computed after the base layout, because it reads mCombinedRect.
    computeNextTabOffset();
   
    // Only left tabs are sized here; centre and right tabs keep width 0 until
    // autoSetWidthBasedOnTabType is given their text width.
    if(mTabType == TabStopInfo.LEFT_TAB_TYPE)
    {
      toSetWidth = computeWidthBasedOnTabType(mTabType, mTabOffsetPosition, -1, -1);
   
      // The first stop is capped just below maxWidth, so it does not by itself force a line break.
      if((toSetWidth >= maxWidth) && (mTabIndex == 0))
        toSetWidth = maxWidth-1;
    }
      
    FOObject fooPrevSibling = getPreviousSibling();
    // A tab following one that broke the line takes no width.
    if((fooPrevSibling != null) && 
       (fooPrevSibling instanceof XDOFOTab) && 
       (((XDOFOTab)fooPrevSibling).mCreatedNewLine))
    {
      toSetWidth = 0;
    }
    lArea.setDataWidth(toSetWidth);
    lArea.updateRectangle(mStackDir);
    lArea.setTabType(mTabType);
    lArea.setTabStyle(mTabStyle);
 
    // A gap at least the line's width ends the line: render status is reset, the tab is kept with
    // the line, and ST_LINEEXAUSTED is returned.
    if(maxWidth <= toSetWidth)
    {
      mCreatedNewLine = true;
      unsetRenderStatus();
      setKeepWithLine(KEEP_ALWAYS);
      status = createResultStatus(Status.ST_LINEEXAUSTED, lArea);
    }
    return status;
  }
}
