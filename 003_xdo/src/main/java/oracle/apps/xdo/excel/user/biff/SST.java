/*
 * Holds a workbook's shared string table for both reading and writing. On read, a constructor
 * takes the unique-string count from the SST body, and parse decodes BIFFStrings until that many
 * are stored; a string cut off at the end of a record waits in mPrevStr until addCONTINUE supplies
 * the rest. On write, clear() must run first because it creates mHash, which getSSTNo uses.
 * addString and getSSTNo then collect unique strings in mStrs. writeTo emits the SST header, the
 * strings split across CONTINUE records as needed, and then the EXTSST.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * This class includes shared strings.
 * This class implements SST and EXTSST both.
 */
public
class SST extends BIFFBlock
{
  public static final    String  RCS_ID =
    "$Header: SST.java 115.2 2006/03/23 11:16 devuser noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector  mStrs = new Vector();
  private Hashtable mHash;
  private long mTotalNumStrs;
  private int mStrCountInSST;
  private static final int  MAX_RECORD_SIZE = 8228;
  private BIFFString mPrevStr;

  /**
   * Copies the inclusive range pStart..pEnd. After the 4-byte record header, offset 4 holds the
   * total string count (read and dropped) and offset 8 holds the unique count. Strings start at
   * offset 12.
   */
  public
  SST(byte[] pData, int pStart, int pEnd)
  {
    byte[]     data;

    data = new byte[pEnd - pStart + 1];
    System.arraycopy(pData, pStart, data, 0, pEnd - pStart + 1);
    LE.readInt32(data, 4);
    mStrCountInSST = LE.readInt32(data, 8);

    if (mStrCountInSST > 0)
    {
      parse(data, 12);
    }
  }

  /**
   * Same layout as the range constructor, but pData starts at the body with no 4-byte header, so
   * the counts are at 0 and 4 and strings start at 8.
   */
  public
  SST(byte[] pData)
  {
    LE.readInt32(pData, 0);
    mStrCountInSST = LE.readInt32(pData, 4);
    if (mStrCountInSST > 0)
    {
      parse(pData, 8);
    }
  }

  public
  SST()
  {
  }

  /**
   * Skips the 4-byte CONTINUE header and goes on parsing where the previous record stopped.
   */
  public
  void addCONTINUE(byte[] pData, int pStart, int pEnd)
  {
    byte[]     data;

    data = new byte[pEnd - pStart + 1];
    System.arraycopy(pData, pStart, data, 0, pEnd - pStart + 1);
    parse(data, 4);
  }

  public
  void addCONTINUE(byte[] pData)
  {
    parse(pData, 0);
  }

  public
  void parse(byte[] pData, int pStart)
  {
    BIFFString  bstr;

    // Stops early once the announced number of strings is stored, so bytes after the last string
    // are ignored.
    while (pStart < pData.length)
    {
      if (mStrs.size() >= mStrCountInSST)
      {
        return;
      }

      // A string left open by the previous record is finished from the start of this one rather
      // than decoded as new.
      if (mPrevStr != null)
      {
        bstr = mPrevStr;
        bstr.addCONTINUE(pData, pStart);
        mPrevStr = null;
      }
      else
      {
        bstr = new BIFFString(pData, pStart, 16);
      }

      if (bstr.continues())
      {
        // Keep the partial string until the next CONTINUE record arrives.
        mPrevStr = bstr;

        return;
      }
      else
      {
        mStrs.addElement(bstr.toString());
      }

      // Moves past the whole encoded string to the next one.
      pStart += bstr.size();
    }
  }

  public      
  String getString(int pSSTIndex)
  {
    // An index beyond the parsed strings returns a fixed marker text instead of throwing.
    if (pSSTIndex < mStrs.size())
    {
      return  (String)mStrs.elementAt(pSSTIndex);
    }
    else
    {
      return "ERROR!!!";
    }
  }

  public      
  int getNumString()
  {
    return mStrs.size();
  }

  public
  void clear()
  {
    mStrs = new Vector();
    mHash = new Hashtable();
    mTotalNumStrs = 0;
  }

  public
  int addString(String pStr)
  {
    // Counts every call, duplicates included, while mStrs keeps one entry per text. For example,
    // "a", "b", "a" gives a total of 3, unique 2, and returns 0, 1, 0.
    mTotalNumStrs++;

    return getSSTNo(pStr);
  }

  public
  int getSSTNo(String pStr)
  {
    Integer  i;
    int      tmp;

    // Looks the text up and appends it only on a miss, so each distinct string keeps the index of
    // its first appearance.
    i = (Integer)mHash.get(pStr);
    if (i == null)
    {
      tmp = mStrs.size();
      mStrs.addElement(pStr);
      mHash.put(pStr, new Integer(tmp));

      return tmp;
    }

    return i.intValue();
  }

  public
  void writeTo(BIFFWriter pOut)
    throws IOException
  {
    byte[]    b;
    EXTSST    extsst;
    int       numUniqueStrs;

    numUniqueStrs = mStrs.size();
    extsst = new EXTSST(numUniqueStrs);
    // Registers the SST record start before its header is written so closeRecord can later patch
    // its length.
    extsst.startRecord(pOut.getFilePointer());
    b = new byte[12];
    LE.writeUInt16(RecordType.SST, b, 0);
    // Placeholder length; closeRecord overwrites it once the record's real size is known.
    LE.writeUInt16(16, b, 2);
    LE.writeUInt32(mTotalNumStrs, b, 4);
    LE.writeUInt32(numUniqueStrs, b, 8);
    pOut.write(b);

    for (int i = 0; i < numUniqueStrs; i++)
    {
      writeString((String)mStrs.elementAt(i), true, pOut, extsst);
    }

    // Patches the length of whichever record (SST or last CONTINUE) is still open.
    closeRecord(pOut, extsst);

    extsst.writeTo(pOut);
  }

  /**
   * Write string to the output stream.
   * If the string can not be written in one record, create a new record
   * and recursively call writeString().
   *
   * @param pIsFirstString A flag which indicates this is the first record or not.
   *   If TRUE, this record contains 2-byte length of a string.
   */
  private
  void writeString(String        pStr,
                   boolean       pIsFirstString,
                   BIFFWriter       pOut,
                   EXTSST        pExtsst)
    throws IOException
  {
    BIFFStringEncoder  encoder;
    byte[]             encodedStrData;
    long               sstRecordStartFP;
    long               stringRecordStartFP;
    int                len;

    sstRecordStartFP = pExtsst.getRecordStartPosition();
    stringRecordStartFP = pOut.getFilePointer();

    if (pIsFirstString)
    {
      // Room left in the current record. A first piece reserves 2 bytes for the length prefix; for
      // example, a record starting at 100 with the writer at 112 gives 100 + 8228 - 112 - 2 =
      // 8214.
      len = (int)(sstRecordStartFP + MAX_RECORD_SIZE - stringRecordStartFP - 2);
    }
    else
    {
      len = (int)(sstRecordStartFP + MAX_RECORD_SIZE - stringRecordStartFP);
    }

    encoder = new BIFFStringEncoder();
    encodedStrData = encoder.encode(pStr, len);

    // Nothing of the string fits, so the record is closed and the whole string is retried in a
    // fresh CONTINUE record with its length prefix.
    if (encodedStrData == null)
    {
      closeRecord(pOut, pExtsst);
      startNewRecord(pOut, pExtsst);
      writeString(pStr, true, pOut, pExtsst);

      return;
    }

    if (pIsFirstString)
    {
      // Only the first piece records the string's position in EXTSST and writes its character
      // count.
      pExtsst.startString(stringRecordStartFP);
      LE.writeUInt16(pStr.length(), pOut);
    }

    pOut.write(encodedStrData);

    // The remainder goes into a new CONTINUE record as a non-first piece, with no length prefix.
    if (encoder.hasMoreString())
    {
      closeRecord(pOut, pExtsst);
      startNewRecord(pOut, pExtsst);
      writeString(encoder.nextString(), false, pOut, pExtsst);
    }
  }

  private
  void closeRecord(BIFFWriter       pOut, 
                   EXTSST        pExtsst)
    throws IOException
  {
    long   recordStartFP;
    int    len;
    long   endLineFP;

    recordStartFP = pExtsst.getRecordStartPosition();
    endLineFP = pOut.getFilePointer();
    // Length excludes the 4-byte header. For a record starting at 100 with the writer at 612, it
    // is 508; the writer then seeks back to its end.
    len = (int)(endLineFP - recordStartFP - 4);
    pOut.seek(recordStartFP + 2);
    LE.writeUInt16(len, pOut);
    pOut.seek(endLineFP);
  }

  private
  void startNewRecord(BIFFWriter       pOut, 
                      EXTSST        pExtsst)
    throws IOException
  {
    // Writes a CONTINUE header with length 0, which closeRecord patches later.
    pExtsst.startRecord(pOut.getFilePointer());
    LE.writeUInt16(RecordType.CONTINUE, pOut);
    LE.writeUInt16(0, pOut);
  }
}
