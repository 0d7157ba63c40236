package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/** 
 * SST class holds shared string table.
 * See Excel file format for more information about SST.
 *
 */
public class SST extends BIFFBlock
{
   public static final String RCS_ID = "$Header: SST.java 115.5 2006/03/23 10:59:57 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: SST.java 115.5 2006/03/23 10:59:57 jdoe noship $", "oracle.apps.xdo.excel.biff");
  
  private Vector mStrs = new Vector();
  private Hashtable mHash;
  private long mTotalNumStrs;
  private int mStrCountInSST;

  private static final int MAX_RECORD_SIZE = 8228;
  private BIFFString mPrevStr;

  /**
   * SST record.
   *
   * @param data a part of Excel file.
   * @param start start byte in <code>data</code>.
   * @param end end byte in <code>data</code>.
   */
  public SST(byte[] data, int start, int end)
  {
    // The record is copied so the caller's buffer can be reused. Offsets below count from the
    // 4-byte record header: the unique-string count is at 8 and strings start at 12.
    byte[] b = new byte[end-start+1];
    System.arraycopy(data, start, b, 0, end-start+1);
    LE.readInt32(b, 4);
    // Parsing stops once this many unique strings are collected, even if bytes remain.
    mStrCountInSST = LE.readInt32(b, 8);
    if (mStrCountInSST>0) parse(b, 12);
  }

  /**
   * This takes record data without its header, so the counts sit at 0 and 4 and strings start at
   * 8.
   */
  public SST(byte[] data)
  {
    LE.readInt32(data, 0);
    mStrCountInSST = LE.readInt32(data, 4);
    if (mStrCountInSST>0) parse(data, 8);
  }

  public SST() {}

  /**
   * Add continue record.
   *
   * @param data a part of Excel file.
   * @param start start byte in <code>data</code>.
   * @param end end byte in <code>data</code>.
   */
  public void addCONTINUE(byte[] data, int start, int end)
  {
    // The CONTINUE body starts after its 4-byte header. CONTINUE records must be added in file
    // order, because a split string resumes from mPrevStr.
    byte[] b = new byte[end-start+1];
    System.arraycopy(data, start, b, 0, end-start+1);
    parse(b, 4);
  }

  public void addCONTINUE(byte[] data)
  {
    parse(data, 0);
  }


  /**
   * This stops at the end of data or when mStrCountInSST strings are held. A string cut at the
   * record end stays in mPrevStr until the next addCONTINUE call.
   */
  public void parse(byte[] data, int start)
  {
    while(start < data.length && mStrs.size()<mStrCountInSST)
    {
      BIFFString str;
      if (mPrevStr!=null)
      {
        str = mPrevStr;
        str.addCONTINUE(data, start);
        mPrevStr = null;
      }
      else str = new BIFFString(data, start, 16);

      // the string goes on in the next CONTINUE record
      if (str.continues())
      {
        mPrevStr = str;
        break;
      }
      mStrs.addElement(str.toString());
      start += str.size();
    }
  }


  /**
   * Get a string indicated by <code>strIndex</code>.
   * @param strIndex the index number of the string.
   * @return the text of the string.
   */
  public String getString(int strIndex)
  {
    // An index at or past the end yields the literal "ERROR!!!" instead of an exception.
    if (strIndex < mStrs.size())
      return (String)mStrs.elementAt(strIndex);
    else return "ERROR!!!";
  }

  /**
   * Get the number of strings.
   * @return the number of strings.
   */
  public int getNumString()
  {
    return mStrs.size();
  }

  /**
   * mHash is created only here, so clear must run before addString or getSSTNo.
   */
  public void clear()
  {
    mStrs = new Vector();
    mHash = new Hashtable();
    mTotalNumStrs = 0;
  }

  /**
   * Register a string.
   * @param str string.
   * @return SST no of the string.
   */
  public int addString(String str)
  {
    // This counts every registration, duplicates included. For example, adding "a", "b", "a" gives
    // a total of 3, 2 unique strings and indices 0, 1, 0.
    mTotalNumStrs++;
    return getSSTNo(str);
  }

  public int getSSTNo(String str)
  {
    Integer index = (Integer) mHash.get(str);
    if ( index == null )
    {
      // New strings take the next dense index in insertion order, which is also the order writeTo
      // emits them.
      index = new Integer(mStrs.size());
      mStrs.addElement(str);
      mHash.put(str, index);
      return index.intValue();
    }
    else
      return index.intValue();
  }

  public void writeTo(BIFFWriter writer) throws IOException
  {
    int totalStrs = mStrs.size();
    // The record start must be noted before the header is written, because closeRecord measures
    // the length from it.
    EXTSST extSST = new EXTSST(totalStrs);
    extSST.startRecord(writer.getFilePointer());

    byte[] header = new byte[12];

    // record id of SST
    LE.writeUInt16(0xFC, header, 0);
    // record length, fixed up in closeRecord
    LE.writeUInt16(16, header, 2);
    // total number of strings
    LE.writeUInt32(mTotalNumStrs, header, 4);
    // number of unique strings
    LE.writeUInt32(totalStrs, header, 8);
    writer.write(header);

    for(int i=0; i<totalStrs; i++)
    {
      String s = (String)mStrs.elementAt(i);
      writeString(s, true, writer, extSST);
    }
    closeRecord(writer, extSST);

    // EXTSST is written only after SST and all its CONTINUE records, once every offset is known.
    extSST.writeTo(writer);
  }

  private void writeString(String s, boolean firstTime, BIFFWriter writer,
                           EXTSST extSST) throws IOException
  {

    long recordStartPos = extSST.getRecordStartPosition();

    long currentPos = writer.getFilePointer();

    int maximumWritableSize;
    // These are the bytes left before the record reaches MAX_RECORD_SIZE, counted from its header.
    // The body is therefore at most 8224 bytes. For example, a start of 1000 and a position of
    // 9200 give 28, then 26 after the 2-byte character count.
    maximumWritableSize =
        (int)(recordStartPos + MAX_RECORD_SIZE - currentPos);
    if (firstTime)
      maximumWritableSize -= 2;

    // store the string data to a certain size
    BIFFStringEncoder encoder = new BIFFStringEncoder();
    byte[] data;
    data = encoder.encode(s, maximumWritableSize);

    // continue case
    if (data == null)
    {
      closeRecord(writer, extSST);
      startNewRecord(writer, extSST);
      writeString(s, true, writer, extSST); // assuming that
      // first time writing will be successful
      return;
    }

    //============================
    //    write string record
    //============================

    if (firstTime)
    {
      // add record start position to the vector
      extSST.startString(currentPos);

      // write # of characters
      LE.writeUInt16(s.length(), writer);
    }

    writer.write(data);


    // The rest goes into a new CONTINUE record with firstTime false, so no count prefix is written
    // and no 2 bytes are reserved.
    if (encoder.hasMoreString())
    {
      closeRecord(writer, extSST);
      startNewRecord(writer, extSST);
      writeString(encoder.nextString(), false, writer, extSST);
      return;
    }
  }

  private void closeRecord(BIFFWriter writer, EXTSST extSST) throws IOException
  {

    // write the record length into the record header
    long recordStartPos = extSST.getRecordStartPosition();
    long currentPos = writer.getFilePointer();
    // The length excludes the 4-byte header. For example, a start of 1000 and a position of 1500
    // give 496.
    int recordLength = (int) (currentPos - recordStartPos - 4);

    writer.seek(recordStartPos + 2);
    LE.writeUInt16(recordLength, writer);

    // This returns to the end so later writes append after the patched length.
    writer.seek(currentPos);
  }

  private void startNewRecord(BIFFWriter writer, EXTSST extSST) throws IOException
  {
    // The start is recorded before the header so closeRecord's length covers this record only.
    extSST.startRecord(writer.getFilePointer());

    // CONTINUE record with a length to be fixed up later
    LE.writeUInt16(0x3C, writer);
    LE.writeUInt16(0, writer);
  }
}
