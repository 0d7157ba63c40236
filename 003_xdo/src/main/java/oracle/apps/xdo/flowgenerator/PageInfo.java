/*
 * Holds the layout of a page: its size, four margins, text direction, column count and gap, and
 * background color and image. The constructor takes the size and margins and gives defaults to
 * direction, background color and columns. Each property then has a plain setter and getter, and
 * equals(PageInfo) compares most of them field by field.
 */
package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.chunks.Image;

/**
 * A utility class to store page style, e.g. page size, margins, columns
 * and background.
 */

public class PageInfo {

  public static final String RCS_ID = "$Header: PageInfo.java 115.7 2006/03/23 19:45 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.flowgenerator" );

  /**
   * Static variable: Text direction value. Left-to-Right.
   */
  public static final int DIRECTION_LTR    = 0;
  /**
   * Static variable: Text direction value. Right-to-Left.
   */
  public static final int DIRECTION_RTL    = 1;

  /**
   * Sizes and margins are stored as given; nothing checks their range or that the margins fit
   * inside the page.
   */
  private float mPageWidth;
  private float mPageHeight;
  private float mTopMargin;
  private float mBottomMargin;
  private float mStartMargin;
  private float mEndMargin;
  /**
   * Holds DIRECTION_LTR or DIRECTION_RTL, although setDirection accepts any int.
   */
  private int   mDirection;

  /**
   * Column count. default 1.
   */
  private int   mColumnCount;
  
  /**
   * Edge to edge gap between columns.
   */
  private float mColumnGap;

  /**
   * Background color. -1: not set.
   */
  private int mBGColor;
  /**
   * Background image.
   */
  private Image mBGImage;

  public PageInfo(float pageWidth, float pageHeight, 
      float topMargin, float bottomMargin, 
      float startMargin, float endMargin) {
    mPageWidth = pageWidth;
    mPageHeight = pageHeight;
    mTopMargin = topMargin;
    mBottomMargin = bottomMargin;
    mStartMargin = startMargin;
    mEndMargin = endMargin;

    // mBGImage gets no default and stays null until setBackgroundImage is called.
    mDirection = DIRECTION_LTR;
    
    // Background color
    mBGColor = -1;

    // Single-column page
    mColumnCount = 1;

    // half-inch spacing
    mColumnGap = 36f;

  }

  /**
   * This overloads Object.equals rather than overriding it, so Hashtable and Vector lookups do not
   * call it, and a null argument throws NullPointerException. Column count and gap are not
   * compared, so two pages that differ only in columns count as equal.
   */
  public boolean equals(PageInfo pinfo) {

    // The background image is compared by reference. Two pages that each called setBackgroundImage
    // with the same URI hold different Image objects and compare unequal, while two pages with no
    // image (both null) match.
    if( mPageWidth         == pinfo.getPageWidth()
        && mPageHeight     == pinfo.getPageHeight()     
        && mTopMargin      == pinfo.getTopMargin()      
        && mBottomMargin   == pinfo.getBottomMargin()   
        && mStartMargin    == pinfo.getStartMargin()    
        && mEndMargin      == pinfo.getEndMargin()      
        && mDirection      == pinfo.getDirection()      
        && mBGColor        == pinfo.getBackgroundColor()       
        && mBGImage        == pinfo.getBackgroundImage()        
        ) {
      return true;
    } else {
      return false;
    }

  }
  
  public void setPageWidth(float width) {
    mPageWidth = width;
  }

  public float getPageWidth() {
    return mPageWidth;
  }

  public void setPageHeight(float height) {
    mPageHeight = height;
  }

  public float getPageHeight() {
    return mPageHeight;
  }

  public void setTopMargin(float topMargin) {
    mTopMargin = topMargin;
  }

  public float getTopMargin() {
    return mTopMargin;
  }

  public void setBottomMargin(float bottomMargin) {
    mBottomMargin = bottomMargin;
  }

  public float getBottomMargin() {
    return mBottomMargin;
  }

  public void setStartMargin(float startMargin) {
    mStartMargin = startMargin;
  }

  public float getStartMargin() {
    return mStartMargin;
  }

  public void setEndMargin(float endMargin) {
    mEndMargin = endMargin;
  }

  public float getEndMargin() {
    return mEndMargin;
  }

  public void setDirection(int direction) {
    mDirection = direction;
  }

  public int getDirection() {
    return mDirection;
  }
  
  public void setColumnCount(int count) {
    mColumnCount = count;
  }
  
  public int getColumnCount() {
    return mColumnCount;
  }
  
  public void setColumnGap(float gap) {
    mColumnGap = gap;
  }
  
  public float getColumnGap() {
    return mColumnGap;
  }
  
  public void setBackgroundColor(int color) {
    mBGColor = color;
  }

  public int getBackgroundColor() {
    return mBGColor;
  }

  public void setBackgroundImage(String uri) {
    // Each call builds a new Image with width and height -1 and empty alternate text, and it
    // replaces any earlier image.
    mBGImage = new Image(uri, -1f, -1f, "");
  }

  public Image getBackgroundImage() {
    return mBGImage;
  }

}
