package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base for records that serialize themselves through a BIFFWriter. mStart and mEnd hold file
 * positions, but nothing in this class sets them.
 */
abstract public class BIFFBlock
{

  public final static String  RCS_ID = "$Header: BIFFBlock.java 115.3 2005/05/14 01:09:09 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
    
  protected byte[] mData;
  protected int mStart, mEnd;

  /** 
   * start position of this block in the file
   */
  public int getStart()
    {return mStart;}

  /** 
   * End position of this block in the file
   */
  public int getEnd()
    {return mEnd;}
  
  /**
   * writer
   */
  public abstract void writeTo(BIFFWriter writer) throws IOException;
  
  
  
  
}
