package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is Super class which express one Block from several "Records" of BIFF.<br>
 * "Records" of BIFF are the basic info on parsing Excel Binary format.<br>
 * This class has the block list where only necessary information is omitted and it compiled  from several the Records.
 */
public abstract class BIFFBlock {
  public static final String RCS_ID = 
  "$Header: BIFFBlock.java 115.0 2005/08/26 17:21:12 bokim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BIFFBlock.java 115.0 2005/08/26 17:21:12 bokim noship $", "oracle.apps.xdo.excel.user.biff" );

  /**
   * Record bytes and the start and end indexes into them. The subclasses shown here never assign
   * them, so for those the getters return null and 0.
   */
  protected byte[] mData;
  protected int mStart;
  protected int mEnd;

  /**
   * return first index where Block begin with Records
   *
   * @return the first index the index which points first of Records in a Block
   */
  public int getStart() {
    return mStart;
  }

  /**
   * return one of last Records in Block.
   *
   * @return the last index index which points one of last Records in a Block
   */
  public int getEnd() {
    return mEnd;
  }

  /** return the Storage. */
  public byte[] getData() {
    // Returns the array itself, so changes made by a caller are seen by this block.
    return mData;
  }

  /**
   *  write Block to designated BIFF file.<br>
   *  It is not the mere writing-in to designate the concrete writing-in data of Block.
   *
   *  @param w Object which expresses BIFF file
   *  @throws IOException
   */
  public abstract void writeTo(BIFFWriter w) throws IOException;
}
