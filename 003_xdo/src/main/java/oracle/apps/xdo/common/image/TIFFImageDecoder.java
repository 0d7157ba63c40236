/*
 * Parses a TIFF structure held in memory. decodeHeader copies the whole stream into mData, reads
 * the byte order and the magic number, then walks the chain of image file directories from the
 * offset in the header, also reading each EXIF sub-directory an entry points to. readIFD decodes
 * the 12-byte entries and readValue turns their values into text; both read through u16 and u32,
 * which honour the byte order decodeHeader stored. getIFDs and getExifIFDs return empty arrays
 * until decodeHeader has run.
 */
package oracle.apps.xdo.common.image;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Reads the header of a TIFF structure: its chain of image file directories (IFDs) and the EXIF
 * sub-directories they point to (tag 0x8769). Used for the EXIF block of JPEG files. Offsets are
 * counted from the start of the stream given, which must be the TIFF header ("II" or "MM").
 */
public class TIFFImageDecoder
{
  public static final String RCS_ID = "$Header: TIFFImageDecoder.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  /**
   * Tag whose single value is the offset of an EXIF sub-directory, which decodeHeader reads into
   * mExifIFDs.
   */
  private static final int TAG_EXIF_IFD = 0x8769;
  // bytes per value of the TIFF field types 1..12
  private static final int[] TYPE_SIZE = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

  private DataInputStream mDis;
  private byte[] mData;
  private boolean mLittleEndian;
  private IFD[] mIFDs = new IFD[0];
  private IFD[] mExifIFDs = new IFD[0];

  /**
   * One directory entry: tag, field type, value count and the values (numbers, rationals as
   * "n/d", ASCII as text).
   */
  public static class IFD
  {
    public int[] mTags;
    public int[] mTypes;
    public int[] mCounts;
    public String[] mValues;
    public int mNextOffset;

    public String toString()
    {
      StringBuffer sb = new StringBuffer(256);
      for (int i = 0; i < mTags.length; i++)
      {
        if (i > 0)
          sb.append(", ");
        sb.append("0x").append(Integer.toHexString(mTags[i])).append('=').append(mValues[i]);
      }
      return sb.toString();
    }
  }

  public TIFFImageDecoder(DataInputStream dis)
  {
    mDis = dis;
  }

  public void decodeHeader() throws IOException
  {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = mDis.read(buf)) > 0; )
      bo.write(buf, 0, n);
    mData = bo.toByteArray();

    // Eight bytes hold the byte-order mark, the magic number and the first directory offset.
    if (mData.length < 8)
      throw new IOException("TIFF header is too short.");
    if (mData[0] == 'I' && mData[1] == 'I')
      mLittleEndian = true;
    else if (mData[0] == 'M' && mData[1] == 'M')
      mLittleEndian = false;
    else
      throw new IOException("Invalid TIFF byte order.");
    // Bytes 2-3 must hold 42 in the chosen byte order: 2A 00 in II data, 00 2A in MM data.
    if (u16(2) != 42)
      throw new IOException("Invalid TIFF header.");

    Vector ifds = new Vector();
    Vector exif = new Vector();
    int offset = (int) u32(4);
    // Follows next-directory offsets until one is 0 or negative (a u32 above the int range turns
    // negative when cast), points past the data, or 16 directories have been read, so a chain that
    // points back on itself still ends.
    while (offset > 0 && offset + 2 <= mData.length && ifds.size() < 16)
    {
      IFD ifd = readIFD(offset);
      ifds.addElement(ifd);
      for (int i = 0; i < ifd.mTags.length; i++)
      {
        // readValue renders the EXIF offset as text; parseInt gives 0 for "?" or a multi-value
        // string such as "26 40", so that entry is skipped.
        int sub = (ifd.mTags[i] == TAG_EXIF_IFD) ? parseInt(ifd.mValues[i]) : 0;
        if (sub > 0 && sub + 2 <= mData.length)
          exif.addElement(readIFD(sub));
      }
      offset = ifd.mNextOffset;
    }
    mIFDs = new IFD[ifds.size()];
    ifds.copyInto(mIFDs);
    mExifIFDs = new IFD[exif.size()];
    exif.copyInto(mExifIFDs);
  }

  public IFD[] getIFDs()
  {
    return mIFDs;
  }

  public IFD[] getExifIFDs()
  {
    return mExifIFDs;
  }

  private IFD readIFD(int offset)
  {
    int n = u16(offset);
    // Caps the entry count at what fits after the 2-byte count: with 100 bytes at offset 60,
    // (100-60-2)/12 = 3 entries at most.
    int max = (mData.length - offset - 2) / 12;
    if (n > max)
      n = Math.max(0, max);
    IFD ifd = new IFD();
    ifd.mTags = new int[n];
    ifd.mTypes = new int[n];
    ifd.mCounts = new int[n];
    ifd.mValues = new String[n];
    for (int i = 0; i < n; i++)
    {
      // Entry layout: tag (2 bytes), type (2), count (4), then the value or its offset (4).
      int e = offset + 2 + i * 12;
      int type = u16(e + 2);
      int count = (int) u32(e + 4);
      ifd.mTags[i] = u16(e);
      ifd.mTypes[i] = type;
      ifd.mCounts[i] = count;
      int size = (type > 0 && type < TYPE_SIZE.length) ? TYPE_SIZE[type] * count : 0;
      // Values of 4 bytes or fewer sit in the entry itself: type 3 with count 2 gives 2*2 = 4 and
      // is read at e+8, while one type 5 value (8 bytes) is read at the offset stored there.
      // Unknown types get size 0 and readValue returns "?".
      int at = (size <= 4) ? e + 8 : (int) u32(e + 8);
      ifd.mValues[i] = readValue(type, count, at);
    }
    int next = offset + 2 + n * 12;
    // The 4-byte next-directory offset follows the last entry; 0 ends the chain when it would run
    // past the data.
    ifd.mNextOffset = (next + 4 <= mData.length) ? (int) u32(next) : 0;
    return ifd;
  }

  private String readValue(int type, int count, int at)
  {
    // The long product keeps a huge count from overflowing the bounds check.
    if (type < 1 || type >= TYPE_SIZE.length || at < 0 || at + TYPE_SIZE[type] * (long) count > mData.length)
      return "?";
    if (type == 2)
    {
      int end = at;
      // ASCII text ends at the first NUL or after count bytes.
      while (end < at + count && mData[end] != 0)
        end++;
      return new String(mData, at, end - at, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
    StringBuffer sb = new StringBuffer();
    // At most 16 values are printed, then " ..." marks the rest.
    int shown = Math.min(count, 16);
    for (int i = 0; i < shown; i++)
    {
      if (i > 0)
        sb.append(' ');
      int p = at + i * TYPE_SIZE[type];
      switch (type)
      {
        case 1: case 7: sb.append(mData[p] & 0xff); break;
        case 6: sb.append(mData[p]); break;
        case 3: sb.append(u16(p)); break;
        // Casting to short or int prints types 8, 9 and 11 as signed values.
        case 8: sb.append((short) u16(p)); break;
        case 4: sb.append(u32(p)); break;
        case 9: case 11: sb.append((int) u32(p)); break;
        case 5: sb.append(u32(p)).append('/').append(u32(p + 4)); break;
        case 10: sb.append((int) u32(p)).append('/').append((int) u32(p + 4)); break;
        default: sb.append('?');
      }
    }
    if (shown < count)
      sb.append(" ...");
    return sb.toString();
  }

  private static int parseInt(String s)
  {
    try
    {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Joins two bytes in the stored order; u32 joins two u16 halves, so II bytes 01 00 02 00 give
   * 0x00020001.
   */
  private int u16(int p)
  {
    int a = mData[p] & 0xff, b = mData[p + 1] & 0xff;
    return mLittleEndian ? (b << 8) | a : (a << 8) | b;
  }

  private long u32(int p)
  {
    long a = u16(p), b = u16(p + 2);
    return mLittleEndian ? (b << 16) | a : (a << 16) | b;
  }
}
