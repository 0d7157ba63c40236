package oracle.apps.xdo.common.pdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;

/**
 * <p>
 * LZWDecoder is used to decode input data generated from LZW encoding.
 * The translation table is kept in arrays.
 * </p>
 */
public class LZWDecoder 
{
  public static final String RCS_ID =
    "$Header: LZWDecoder.java 115.0 2006/09/18 07:26:45 devone noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");

  // translation table: strings and their lengths
  protected byte[][] mStrTbl;
  protected int[] mStrLenTbl;
  protected int mTblIdx;

  /**
   * Codes 0..255 stand for single bytes, 256 clears the table and 257 ends the data, so new
   * entries start at 258.
   */
  private static final int END_CODE = 257;
  // largest number of entries addressable with 12-bit codes
  private static final int MAX_TBL_SIZE = 4096;
  // initially, 9-bit
  // 10-bit, 11-bit, 12-bit
  protected int mBitsToGet;
  /**
   * Masks for 9- to 12-bit codes, indexed by mBitsToGet - 9.
   */
  private static final int[] MAP_TABLE = {511, 1023, 2047, 4095};

  protected InputStream mInput;
  protected byte[] mData;
  protected int mBytePtr;
  protected OutputStream mOut;
  protected int mNData;
  protected int mNBits;

  protected int mStrPtr;
  protected int mStrLen;
  protected int mCurCode;
  protected byte[] mOneByte;
  protected boolean mClosed;
  protected int mCode;
  protected int mOldCode;
  protected int mBufLimit;
  protected int mBufLen;

  public LZWDecoder()
  {
    // Rows start at 20 bytes and addStrToTbl replaces a row when a string outgrows it. Only the
    // first MAX_TBL_SIZE entries are ever filled.
    mStrTbl = new byte[8192][20]; // Translation table.
                                  // Initial length is 20.  Will be extended
                                  // if necessary.
    mStrLenTbl = new int[8192];   // Hold length of each string

    mBitsToGet = 9;

    mOneByte = new byte[1];
    mClosed = false;
  }

  /**
   * This prepares pull mode for update(); decode() reads its own byte array instead.
   */
  public void init(InputStream input)
  {
    initStrTbl();
    mNData = 0;
    mNBits = 0;
    mInput = input;
  }
  public void initStrTbl()
  {
    // Initialize the translation table ( 0~255 )
    for (int i = 0; i < 256; i++) {
      mStrTbl[i][0] = (byte)i;
      mStrLenTbl[i] = 1;
    }
    reset();
  }

  /**
   * Returns the next decoded byte, or -1 once the end code has been read.
   */
  public int update()
  {
    if( mClosed ) return -1;

    // Start reading from the incomplete string before prcessing 
    // more data from stream
    if( mStrPtr < mStrLen )
    {
      return mStrTbl[mCurCode][mStrPtr++] & 0xFF;
    }

    if( update(mOneByte, 0, 1) == 0 && mClosed) return -1;
    return mOneByte[0] & 0xFF;
  }

  /**
   * Fills up to length bytes and returns how many were written. A string that does not fit is
   * finished on the next call through mCurCode, mStrPtr and mStrLen. Returns -1 once closed, and
   * fewer than length when the end code arrives.
   */
  public int update(byte[] buffer, int offset, int length)
  {
    if( mClosed ) return -1;

    mBufLen = length;
    mBufLimit = offset + length;
    int p = 0;

    // Start with writing out the incomplete string from previous call
    if( mStrPtr < mStrLen )
    {
      if( mBufLen <= mStrLen - mStrPtr )
      {
        // The buffer is too small to hold the string.
        System.arraycopy(mStrTbl[mCurCode], mStrPtr, buffer, offset, mBufLen);
        mStrPtr += mBufLen;
        return mBufLen;
      } 
      p = mStrLen - mStrPtr;
      System.arraycopy(mStrTbl[mCurCode], mStrPtr, buffer, offset, p);
      mStrPtr = mStrLen;
    }

    // pointer inside of the buffer
    p += offset;

    while( p < mBufLimit )
    {
      mCode = getNextCodeFromStream();
      if( mCode == END_CODE ) break;

      if( mCode == 256 )
      {
        // 256 reset table.  Get next code and set as old code.
        reset();
        mCode = getNextCodeFromStream();
        if( mCode == END_CODE ) break;

        p = copyBytes(mCode, buffer, p);
        mOldCode = mCode;
      }
      else
      {
        if( mCode < mTblIdx ) // if the code is already in table
        {
          p = copyBytes(mCode, buffer, p);
          addStrToTbl(mOldCode, mStrTbl[mCode][0]);
          mOldCode = mCode;
        }
        else
        {
          // A code not yet in the table must be the old string plus its own first byte, so that
          // entry is added before it is copied.
          addStrToTbl(mOldCode, mStrTbl[mOldCode][0]);
          mOldCode = mCode;
          // the new string was just added at mTblIdx-1
          mCode = mTblIdx - 1;
          p = copyBytes(mCode, buffer, p);
        }
      }      
    }
    // If the loop stopped because the buffer filled, mCode holds a data code and the decoder stays
    // open.
    if( mCode == END_CODE )
    {
      // No more data to read
      mClosed = true;
    }
    return p - offset;
  }

  private int copyBytes(int code, byte[] buffer, int p)
  {
    mCurCode = code;
    final byte[] bytes = mStrTbl[code];
    mStrLen = mStrLenTbl[code];

    if( p + mStrLen <= mBufLimit )
    {
      // There is enough space in the buffer
      System.arraycopy(bytes, 0, buffer, p, mStrLen);
      mStrPtr = mStrLen;
      return p + mStrLen;
    } 

    // buffer is short
    mStrPtr = mBufLimit - p;
    System.arraycopy(bytes, 0, buffer, p, mStrPtr);
    return mBufLimit;
  }

  public void decode(byte[] data, OutputStream out)
  {
    if ((data.length >= 2) && (data[0] == (byte)0x00) && (data[1] == (byte)0x01))
    {
      throw new XDORuntimeException("LZW flavour not supported.");
    }

    initStrTbl();

    mData = data;
    mOut = out;
    mBytePtr = 0;
    mNData = 0;
    mNBits = 0;

    int nextCode;
    int oldCode = 0;

    while ((nextCode = getNextCode()) != END_CODE)
    {
      
      if (nextCode == 256)
      {
        // 256 reset table.  Get next code and set as old code.
        reset();
        nextCode = getNextCode();
        if (nextCode == END_CODE)
        {
          break;
        }

        // write out the table
        write(nextCode);
        oldCode = nextCode;
      }
      else
      {
        if (nextCode < mTblIdx) // if the code is already in table
        {
          write(nextCode);
          addStrToTbl(oldCode, mStrTbl[nextCode][0]);
          oldCode = nextCode;
        }
        else
        {
          // If not in table, the string is old code string + old code 1st char
          addStrToTbl(oldCode, mStrTbl[oldCode][0]);
          write(mTblIdx - 1);
          oldCode = nextCode;
        }
      }
    }
  }

  private void reset()
  {
    mTblIdx = 258;
    mBitsToGet = 9;
  }

  private void addStrToTbl(int oldCode, byte newChar)
  {
    // Once the table is full, codes stay 12 bits wide and no entries are added until a clear code
    // arrives.
    if (mTblIdx >= MAX_TBL_SIZE)
    {
      // table is full; codes cannot address further entries
      return;
    }
    final int oldLen = mStrLenTbl[oldCode];
    final byte[] bytes = mStrTbl[oldCode];
    final int bLen = bytes.length;

    // A full row is replaced by one twice as long. A row longer than 20 is copied into a same-size
    // row so the 20-byte row at mTblIdx is not overrun. Example: a 20-byte string in a 20-byte row
    // gives a 40-byte row holding 21 bytes.
    if (oldLen >= bLen)
      mStrTbl[mTblIdx] = new byte[bLen * 2];
    else if (bLen > 20)
      mStrTbl[mTblIdx] = new byte[bLen];
     
    final byte[] out = mStrTbl[mTblIdx];
    System.arraycopy(bytes, 0, out, 0, bLen);
    out[oldLen] = newChar;
    mStrLenTbl[mTblIdx] = oldLen + 1;

    mTblIdx++;
    
    // The width grows one entry before 512, 1024 and 2048, following the early-change rule of PDF
    // LZWDecode.
    if (mTblIdx == 511)
    {
      mBitsToGet = 10;
    }
    else if (mTblIdx == 1023)
    {
      mBitsToGet = 11;
    }
    else if (mTblIdx == 2047)
    {
      mBitsToGet = 12;
    }
  }

  public int getNextCode()
  {
    try
    {
      // At most 7 bits remain from the previous code, so one or two bytes always supply the 9 to
      // 12 needed. mNData is never cleared: old bits shift off the top and the mask drops the
      // rest.
      mNData = ((mNData << 8) | (mData[mBytePtr++] & 0xFF));
      mNBits += 8;

      if (mNBits < mBitsToGet)
      {
        mNData = ((mNData << 8) | (mData[mBytePtr++] & 0xFF));
        mNBits += 8;
      }

      final int code = (mNData >> (mNBits - mBitsToGet)) & MAP_TABLE[mBitsToGet - 9];
      mNBits -= mBitsToGet;
      return code;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Running past the array counts as the end code, so data without one still ends and any
      // leftover bits are dropped.
      return END_CODE;
    }
  }

  private int getNextCodeFromStream()
  {
    try
    {
      int b = mInput.read();
      // End of stream counts as the end code.
      if (b < 0) return END_CODE;
      mNData = (mNData << 8) | b;
      mNBits += 8;

      if (mNBits < mBitsToGet)
      {
        b = mInput.read();
        if (b < 0) return END_CODE;
        mNData = (mNData << 8) | b;
        mNBits += 8;
      }

      final int code = (mNData >> (mNBits - mBitsToGet)) & MAP_TABLE[mBitsToGet - 9];
      mNBits -= mBitsToGet;
      return code;
    }
    catch (IOException e)
    {
      // A read error also ends decoding without an exception.
      return END_CODE;
    }
  }

  private void write(int index)
  {
    try
    {
      mOut.write(mStrTbl[index], 0, mStrLenTbl[index]);
    }
    catch (IOException e)
    {
      // Write failures are rethrown unchecked.
      throw new XDORuntimeException(e);
    }
  }
}
