/*
 * Abstract base for content pieces: each subclass shown here stores one of the integer type codes
 * below in mType from its constructor, and getType returns that code.
 */
package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Chunk base class.
 */
public abstract class Chunk
{
  public static final String RCS_ID =
    "$Header: Chunk.java 115.7 2005/09/22 22:45:10 cmorgan noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");
  /**
   * Type codes 0 through 13 each match one subclass, for example COMMENT for Comment and TAB for
   * Tab.
   */
  public static final int TEXT = 0;  
  public static final int PAGENUMBER = 1;
  public static final int LEADER = 2;
  public static final int LINKSRC = 3;
  public static final int LINKDEST = 4;
  public static final int LINKURI = 5;
  public static final int PAGEREF = 6;
  public static final int IMAGE = 7;
  public static final int TEXTFIELD = 8;
  public static final int TOTALNUMPAGES = 9;
  public static final int LINEBREAK = 10;
  public static final int COMMENT = 11;
  public static final int TAB = 12; 
  public static final int EMBEDOBJECT = 13; 

  public static final int UNKNOWN = 0xFF;
  
  /**
   * Stays 0, which equals TEXT, if a subclass constructor never assigns it.
   */
  protected int mType;

  /**
   * Returns the type of chunk. The type can be one of Chunk.TEXT,
   * Chunk.PAGENUMBER, etc.
   */
  public int getType()
  {
    return mType;
  }
  
}
