package oracle.apps.xdo.common.pdf.filter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Encoder implemented for Lempel-Ziv (a.k.a LZW) compression used by GIF, TIFF,
 * and PDF standards.
 * 
 * <p>LZWEncoder can be used in streaming mode or with large byte buffers.
 * 
 * <p>Streaming mode:<br>
 * (Useful when encoding huge data where buffering the entire stream may get
 * to unmanageable sizes (such as multi-MB GIF/TIFF file)
 * <ol>
 *   <li>Use the constructor: LZWEncoder encoder = new LZWEncoder(OutputStream out);</li>
 *   <li>Initialize the object: encoder.init();</li>
 *   <li>Call update(int aByte) and pass one byte at a time</li>
 *   <li>Once the encoding is finished, call finish() to clean up.</li>
 * </ol>
 *
 * <p>Buffer mode:<br>
 * (Useful when encoding a sub-stream such as raster data in TIFF/PDF file)
 * <ol>
 *   <li>Use the constructor: 
 *      <ul>
 *        <li>LZWEncoder encoder
 *                = new LZWEncoder(OutputStream out)</li>
 *      </ul>
 *   </li>
 *   <li>Call encode(byte[] array), which encodes the entire array</li>
 *   <li>No clean-up is needed for buffer mode.</li>
 * </ol>
 *
 */
public class LZWEncoder
{
  public static final String RCS_ID =    
    "$Header: LZWEncoder.java 115.1 2006/09/18 07:28:08 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");
  
  private static final boolean DEBUG = false;

  private OutputStream mOutput;

  //
  // LZW algorithm related private members.
  //
  private int mInitialCodeSize     = 0;
  private int mClearCode           = 0;
  private int mEndCode             = 0;
  private int mCodeSize            = 0;
  private int mNumCodes            = 0;
  private byte[] mLzwByteDict      = null; // LZW Dictionary for the codes
  private int[]  mLzwParentDict    = null; // Parent dictionary.
  private int[]  mLzwHash          = null; // hash index into the dictionary

  // return code for Hash Table lookup (HASH_FREE = not found)
  private static final int HASH_FREE = 0xFFFF;
  // parent code of a single byte in Hash-based dictionary search
  private static final int HASH_ROOT = 0xFFFF;
  // This size has to be larger than MAX_CODE
  private static final int HASH_SIZE = 9973;
  private static final int HASH_STEP = 2039;

  private static final int MAX_CODE = 4096; // 9-12 bits, Dictionary size is 4096

  //
  // Bit Streamer related data members
  //
  private byte[] mBitStore    = null; // bit stream buffer
  private int    mBitStoreOff = 0;
  private int    mBitOffset   = 0;

  // the current parent code
  private int mPrefix = HASH_ROOT;

  /**
   * A code width n holds until the dictionary reaches maxCode[n] entries and then grows by one
   * bit. For example, once code 511 is added there are 512 entries, so 9 bits become 10.
   */
  private static final int[] maxCode = new int[13];
  static
  {
    maxCode[1] = 1 << 1;
    maxCode[2] = 1 << 2;
    maxCode[3] = 1 << 3;
    maxCode[4] = 1 << 4;
    maxCode[5] = 1 << 5;
    maxCode[6] = 1 << 6;
    maxCode[7] = 1 << 7;
    maxCode[8] = 1 << 8;
    maxCode[9] = 1 << 9;
    maxCode[10] = 1 << 10;
    maxCode[11] = 1 << 11;
    // we probably won't get MAX_CODE (4096) codes, so we will clear at 4095
    maxCode[12] = (1 << 12) - 1;
  }

  /**
   * Masks that keep the low mBitOffset bits of the partial byte. Index 0 stays 0, so nothing
   * pending is merged when the stream is on a byte boundary.
   */
  private static final int[] mBitOffsetMask = new int[8];
  static
  {
    mBitOffsetMask[1] = 1; 
    mBitOffsetMask[2] = 3; 
    mBitOffsetMask[3] = 7; 
    mBitOffsetMask[4] = 15; 
    mBitOffsetMask[5] = 31; 
    mBitOffsetMask[6] = 63; 
    mBitOffsetMask[7] = 127; 
  }

  /**
   * Main constructor for LZWEncoder. Initialize with an OutputStream where
   * encoded data will be written when encode() is called.
   */
  public LZWEncoder(OutputStream aOutput)
  {
    mOutput= aOutput;
  }

  /*************************************************************************/

  /***
   * Init method for streaming usage. Called before update() is called.
   * Once encoding is completed, finish() must be called for a clean exit.
   */
  public void init() 
    throws IOException
  {
    // With 8-bit input the clear code is 256, the end code is 257 and the first free code is 258,
    // written at 9 bits.
    mInitialCodeSize = 8;
    initLZWEncoder();
    initBitStreamer();
    writeCode(mClearCode);
  }

  /***
   * Update method for streaming usage. Takes a byte at a time to add to
   * the stream.
   */
  public void update(int aByte)
    throws IOException
  {
    // With mPrefix at HASH_ROOT the first byte always matches its root entry, so nothing is
    // written until a sequence misses.
    int cIndex = searchDict((byte)aByte, mPrefix);
    if(cIndex != HASH_FREE)
    {
      mPrefix = cIndex;
    }
    else
    {
      // The prefix goes out at the current width before addCode can widen it.
      writeCode(mPrefix);
      int addedIndex = addCode((byte)aByte, mPrefix);
      if(addedIndex == maxCode[mCodeSize])
      {
        if(mCodeSize == 12)
        {
          // The clear code must be written at 12 bits before initLZWDictionary drops the width
          // back to 9.
          writeCode(mClearCode);
          initLZWDictionary();
        }
        else
        {
          mCodeSize++;
        }
      }

      // aByte must be 0..255. It becomes the new prefix unchanged because a single byte's code
      // equals its value.
      mPrefix = aByte;
    }
  }

  /***
   * Cleanup method for streaming usage. Called only after update() is 
   * called appropriately for streaming usage.
   */
  public void finish()
    throws IOException
  {
    // With no bytes given, only the clear and end codes are written.
    if(mPrefix != HASH_ROOT)
    {
      writeCode(mPrefix);
    }

    writeCode(mEndCode);
    flushBitStreamer();
  }


  /*************************************************************************/

  /**
   * Encodes the input byte-array and write the result to the OutputStream
   * that was given earlier.
   * This method is for buffer mode.
   */
  public void encode(byte[] aInput)
    throws IOException
  {
    encode(new ByteArrayInputStream(aInput));
  }

  /**
   * Encodes the input stream and write the result to the OutputStream
   * that was given earlier.
   */
  public void encode(InputStream aInput)
    throws IOException
  {
    mInitialCodeSize = 8;
    encodeRaster(aInput);
  }

  /**
   * Same steps as init, update and finish, but the prefix is kept local instead of in mPrefix.
   */
  private void encodeRaster(InputStream aInput)
    throws IOException
  {
    initLZWEncoder();
    initBitStreamer();
    writeCode(mClearCode);

    int prefix = HASH_ROOT;
    int currChar;
    int cIndex;

    while((currChar = aInput.read()) >= 0)
    {
      cIndex = searchDict((byte)currChar, prefix);
      if(cIndex != HASH_FREE)
      {
        prefix = cIndex;
      }
      else
      {
        writeCode(prefix);
        int addedIndex = addCode((byte)currChar, prefix);
        if(addedIndex == maxCode[mCodeSize])
        {
          if(mCodeSize == 12)
          {
            writeCode(mClearCode);
            initLZWDictionary();
          }
          else
          {
            mCodeSize++;
          }
        }

        prefix = currChar;
      }
    }

    if(prefix != HASH_ROOT)
    {
      writeCode(prefix);
    }

    writeCode(mEndCode);
    flushBitStreamer();
  }

  /***********************************************************************/

  private void initLZWEncoder()
  {
    mClearCode       = 1 << mInitialCodeSize;
    mEndCode         = mClearCode + 1;
    mLzwByteDict     = new byte[MAX_CODE];
    mLzwParentDict   = new int[MAX_CODE];
    mLzwHash         = new int[HASH_SIZE];
    initLZWDictionary();
  }

  private void initLZWDictionary()
  {
    mNumCodes = 0;
    mCodeSize = mInitialCodeSize+1;
    for(int cii=0; cii < mLzwHash.length ; cii++)
    {
      mLzwHash[cii] = HASH_FREE;
    }
    // Codes 0..mEndCode are seeded as roots, leaving mNumCodes at 258. The clear and end codes are
    // stored with bytes 0 and 1, but they sit after codes 0 and 1 on the same probe chain, so
    // searchDict always finds the byte codes first.
    for(int cii=0; cii <= mEndCode ; cii++)
    {
      addCode((byte)cii, HASH_ROOT);
    }
  }

  /**
   * 257 bytes hold a 255-byte block plus spill. A code of at most 12 bits plus 7 pending bits
   * touches at most 3 bytes, so starting at offset 254 it ends by index 256.
   */
  private void initBitStreamer()
  {
    // mBitStore for each uncompressed data block of 255 bytes
    mBitStore        = new byte[256+1];
    mBitStoreOff     = 0;
    mBitOffset       = 0;
  }


  private void writeCode(int aCode)
    throws IOException
  {
    // build a temp group of the pending bits and the new code;
    // it can be up to 24 bits.
    long codeGroup = (long)aCode | 
      ((long)mBitStore[mBitStoreOff] & mBitOffsetMask[mBitOffset])
      << mCodeSize;

    // The partial byte keeps its pending bits right-aligned, and stale bits above them are masked
    // out on the next call. For example, 3 pending bits and a 9-bit code make 12: one full byte
    // goes out and 4 bits stay pending.
    int totalBits = mCodeSize + mBitOffset;
    mBitOffset = totalBits & 7;
    while(totalBits > 0)
    {
      if(totalBits > 8)
      {
        mBitStore[mBitStoreOff] = (byte)
          (0xFF & (codeGroup >> (totalBits-8)));
      }
      else
      {
        mBitStore[mBitStoreOff] = (byte)(0xFF & codeGroup);
      }
      totalBits -= 8;
      if(totalBits >= 0)
      {
        mBitStoreOff++;
      }
    }
    //
    // write out a full block of 255 bytes and carry the remaining
    // bytes over to the start of the buffer
    if(mBitStoreOff > 254)
    {
      mOutput.write(mBitStore,0,255);

      mBitStoreOff -= 255;
      // kIndex counts the bits past the 255-byte block; the bytes holding them, at 255 and 256,
      // move to the front.
      int  kIndex = 8*mBitStoreOff+mBitOffset;
      if(kIndex > 0) mBitStore[0] = mBitStore[255];
      if(kIndex > 8) mBitStore[1] = mBitStore[256];
    }
  }

  private void flushBitStreamer()
    throws IOException
  {
    if(mBitOffset != 0)
    {
      mBitStore[mBitStoreOff] = 
        (byte) ((0xFF & mBitStore[mBitStoreOff]) << (8-mBitOffset));
      mBitStoreOff++;
    }
    if(mBitStoreOff != 0)
    {
      mOutput.write(mBitStore, 0, mBitStoreOff);
    }
  }

  private int addCode(byte aCurrByte, int aPrefix)
  {
    int       hIndex; // temporary storing the index.

    // HASH_FREE never equals a maxCode entry, so a full dictionary causes no width change.
    if(mNumCodes >= MAX_CODE)
    {
      return HASH_FREE;
    }

    hIndex=hash(aCurrByte, aPrefix);
    // HASH_SIZE exceeds MAX_CODE, so a free slot always exists. Stepping 2039 through 9973 slots,
    // which share no factor, reaches every slot.
    while(mLzwHash[hIndex] != HASH_FREE)
    {
      hIndex += HASH_STEP;
      hIndex %= HASH_SIZE;
    }

    mLzwHash[hIndex]            = mNumCodes;
    mLzwByteDict[mNumCodes]     = aCurrByte;
    mLzwParentDict[mNumCodes]   = aPrefix;

    return ++mNumCodes;
  }

  private int searchDict(byte aCurrByte, int aPrefix)
  {
    // For example, byte 0x41 under HASH_ROOT gives (0x4100 ^ 0xFFFF) & 0xFFFF = 48895, and 48895 %
    // 9973 = 9003. The mask also drops the sign extension of negative bytes.
    int hIndex = hash(aCurrByte, aPrefix);

    // Slots are only freed all at once in initLZWDictionary, so the first free slot ends the probe
    // chain.
    while((mLzwHash[hIndex] != HASH_FREE))
    {
      if(mLzwParentDict[mLzwHash[hIndex]]== aPrefix &&
         mLzwByteDict[mLzwHash[hIndex]]   == aCurrByte)
      {
        return(mLzwHash[hIndex]);
      }

      hIndex += HASH_STEP;
      hIndex %= HASH_SIZE;
    }

    return HASH_FREE;
  }

  /**
   * Calculate the hash value for the given <1 byte, parent code>
   */
  private static int hash(byte aCurrByte, int aPrefix)
  {
    // take the left shifted byte and XOR with the parent code.
    // This doesn't guarantee uniqueness for all, however remains pretty OK.
    return (((aCurrByte << 8) ^ aPrefix) & 0xFFFF) % HASH_SIZE;
  }

}
