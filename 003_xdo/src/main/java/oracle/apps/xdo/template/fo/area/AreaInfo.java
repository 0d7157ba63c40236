/*
 * Holds one area's rectangle, direction, predefined size and start and end indents as a mutable,
 * serializable record. A predefined width or height of -1 means it is not set. Both constructors
 * and both setInfo overloads reset the predefined size to -1, so setPredefinedInfo must be called
 * after them for its values to stay.
 */
package oracle.apps.xdo.template.fo.area;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;

/***************************************************************************
 * AreaInfo
 * This structure stores the rectangle, direction and indents of an area.
 ***************************************************************************/
public final class  AreaInfo implements Serializable
{
  /** Area Rectangle 
   */
  public AreaRectangle mRectangle;
  /** Area Direction 
   */
  public Direction     mDir;
  /**
   * Predefined height, -1 when not set
   */
  public int mPredefinedHeight;

  /**
   * Predefined width, -1 when not set
   */
  public int mPredefinedWidth;

  /**
   * Start indent
   */
  public int mStartIndent;

  /**
   * End indent
   */
  public int mEndIndent;


  /**
   * mDir stays null here, and the indents keep the field default of 0.
   */
  public AreaInfo( )
  {
    mRectangle = new AreaRectangle();
    mDir = null;
    mPredefinedHeight = -1;
    mPredefinedWidth = -1;
  } 

  public AreaInfo( AreaRectangle rect, Direction dir )
  {
    mRectangle = (AreaRectangle)rect.clone();
    mDir = dir;
    mPredefinedHeight = -1;
    mPredefinedWidth = -1;
    mStartIndent = 0;
    mEndIndent = 0;
  } 

  public void  setInfo( AreaRectangle rect,Direction dir )
  {
    // Copies rect's coordinates into the existing mRectangle instead of keeping a reference to
    // rect, and leaves the indents unchanged.
    mRectangle.setLocation( rect.x, rect.y );
    mRectangle.setSize( rect.width, rect.height );
    mPredefinedHeight = -1;
    mPredefinedWidth = -1;
    mDir = dir;
  }
  
  public void setInfo( int x, int y, int width, int height, Direction dir )
  {
    mRectangle.setLocation( x, y );
    mRectangle.setSize( width, height );
    mPredefinedHeight = -1;
    mPredefinedWidth = -1;
    mDir = dir;
  }
    
  /**
   * Any later setInfo call resets both values back to -1.
   */
  public void setPredefinedInfo( int width, int height)
  {
    mPredefinedHeight = height;
    mPredefinedWidth = width;
  }
    
  public void  setIndent( int start, int end )
  {
    mStartIndent = start;
    mEndIndent = end;
  }
    
  public static final String RCS_ID = 
    "$Header: AreaInfo.java 115.12 2005/05/14 00:41:16 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area" );

}
