/*
 * Reads a TrueType font, or one font inside a TrueType collection, and answers metric, glyph and
 * table queries for it. The constructor calls readFont, which reads the table directory and then,
 * in a set order, the head, maxp, hhea, hmtx, loca, cmap, post, name and OS/2 tables into fields.
 * The BaseFont methods scale those font-unit values to a font size through scale and map
 * characters to glyphs through charToIndex and lookup. Glyph outlines and whole tables are read
 * again from the file on demand through read, which lazily opens one shared RandomAccessFile that
 * close releases.
 */
package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A TrueType font (.ttf) or one font of a TrueType collection (.ttc). The metric tables are read
 * when the font is opened; glyph outlines and other tables are read from the file on demand.
 * Values are in font units unless a method takes a font size.
 */
public class TrueTypeFont implements BaseFont
{
  public static final String RCS_ID = "$Header: TrueTypeFont.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /** Values of the head table's indexToLocFormat. */
  public static final int LOC_FORMAT_SHORT = 0;
  public static final int LOC_FORMAT_LONG = 1;

  /** The head table's bounding box of all glyphs, in font units. */
  public static class BoundingBox implements Serializable
  {
    public int mXMin;
    public int mYMin;
    public int mXMax;
    public int mYMax;
  }

  private String mPath;
  private int mTTCIndex;
  /**
   * Opened lazily by file() and set back to null by close, so any read after close reopens the
   * file.
   */
  private transient RandomAccessFile mFile;

  private boolean mIsTTC = false;
  private int mDirectoryCount = 1;
  private TTFTableDir mTableDir;
  private TTFCmap mCmap;

  private int mUnitsPerEm;
  private BoundingBox mBBox = new BoundingBox();
  private int mIndexToLocFormat;
  private int mAscender;
  private int mDescender;
  private int mLineGap;
  private int mAdvanceWidthMax;
  private int mNumGlyphs;
  /**
   * Both arrays have one entry per glyph; glyphs past hhea's numberOfHMetrics repeat the last full
   * advance.
   */
  private int[] mAdvanceWidths;
  private int[] mLSBs;
  /**
   * Holds mNumGlyphs + 1 byte offsets into glyf, so glyph i spans mLoca[i] to mLoca[i + 1]; null
   * when the font has no loca table.
   */
  private long[] mLoca;
  private int mCapHeight;
  private int mXHeight;
  private float mItalicAngle;
  private int mUnderlinePosition;
  private int mUnderlineThickness;
  private boolean mIsFixedPitch;
  /**
   * Null unless the post table has format 1 or 2; getGlyphName then falls back to generated names.
   */
  private String[] mGlyphNames;
  private String mFullName;
  private String mFamilyName;

  /**
   * Opens a font.
   * @param path path of a .ttf or .ttc file
   * @param ttcIndex index of the font in a collection; 0 for a plain .ttf
   */
  public TrueTypeFont(String path, int ttcIndex) throws IOException
  {
    mPath = path;
    mTTCIndex = ttcIndex;
    // A truncated or inconsistent table shows up as a RuntimeException such as an out-of-range
    // array index; it is turned into an IOException, and on both failure paths the file is closed
    // so no handle is left open.
    try
    {
      readFont();
    }
    catch (RuntimeException e)
    {
      close();
      throw new IOException("Broken TrueType font: " + path + " (" + e + ")");
    }
    catch (IOException e)
    {
      close();
      throw e;
    }
  }

  private RandomAccessFile file() throws IOException
  {
    if (mFile == null)
    {
      mFile = new RandomAccessFile(mPath, "r");
    }
    return mFile;
  }

  private byte[] read(long offset, int len) throws IOException
  {
    byte[] b = new byte[len];
    RandomAccessFile f = file();
    // The seek and the read must happen as one step, since every caller shares the one file handle
    // and its position.
    synchronized (f)
    {
      f.seek(offset);
      f.readFully(b);
    }
    return b;
  }

  private void readFont() throws IOException
  {
    long dirOffset = 0;
    byte[] b = read(0, 12);
    // A collection starts with "ttcf", the font count at byte 8 and then one 4-byte directory
    // offset per font from byte 12; for index 1 the offset is read at byte 16.
    if ("ttcf".equals(readTAG(b, 0)))
    {
      mIsTTC = true;
      mDirectoryCount = (int)readULONG(b, 8);
      if (mTTCIndex < 0 || mTTCIndex >= mDirectoryCount)
      {
        throw new IOException("No font " + mTTCIndex + " in " + mPath);
      }
      dirOffset = readULONG(read(12 + 4 * mTTCIndex, 4), 0);
      b = read(dirOffset, 12);
    }

    mTableDir = new TTFTableDir();
    // The version is a 16.16 fixed-point number: a signed integer part plus the fraction word over
    // 65536.
    mTableDir.mVersion = readSHORT(b, 0) + readUSHORT(b, 2) / 65536.0f;
    mTableDir.mNumTables = readUSHORT(b, 4);
    mTableDir.mSearchRange = readUSHORT(b, 6);
    mTableDir.mEntrySelector = readUSHORT(b, 8);
    mTableDir.mRangeShift = readUSHORT(b, 10);
    mTableDir.mEntries = new TTFTableDirEntry[mTableDir.mNumTables];
    // Each table record is 16 bytes after the 12-byte header: tag, checksum, offset and length.
    b = read(dirOffset + 12, 16 * mTableDir.mNumTables);
    for (int i = 0; i < mTableDir.mNumTables; i++)
    {
      TTFTableDirEntry e = new TTFTableDirEntry();
      e.mTag = readTAG(b, i * 16);
      e.mCheckSum = readULONG(b, i * 16 + 4);
      e.mOffset = readULONG(b, i * 16 + 8);
      e.mLength = readULONG(b, i * 16 + 12);
      mTableDir.mEntries[i] = e;
      mTableDir.mEntriesHash.put(e.mTag, e);
    }

    // The directory must be filled first, since getTable finds tables through mEntriesHash.
    byte[] head = getTable("head");
    if (head == null)
    {
      throw new IOException("Not a TrueType font: " + mPath);
    }
    mUnitsPerEm = readUSHORT(head, 18);
    mBBox.mXMin = readSHORT(head, 36);
    mBBox.mYMin = readSHORT(head, 38);
    mBBox.mXMax = readSHORT(head, 40);
    mBBox.mYMax = readSHORT(head, 42);
    // Selects how loca is decoded below: 0 for halved 16-bit offsets, 1 for 32-bit offsets.
    mIndexToLocFormat = readSHORT(head, 50);

    byte[] maxp = getTable("maxp");
    // The glyph count sizes the hmtx and loca arrays and bounds every later glyph index.
    mNumGlyphs = readUSHORT(maxp, 4);

    byte[] hhea = getTable("hhea");
    mAscender = readSHORT(hhea, 4);
    mDescender = readSHORT(hhea, 6);
    mLineGap = readSHORT(hhea, 8);
    mAdvanceWidthMax = readUSHORT(hhea, 10);
    int numberOfHMetrics = readUSHORT(hhea, 34);

    // hmtx: full metrics for the first numberOfHMetrics glyphs, then left side bearings only; the
    // glyphs after them share the last advance.
    byte[] hmtx = getTable("hmtx");
    mAdvanceWidths = new int[mNumGlyphs];
    mLSBs = new int[mNumGlyphs];
    for (int i = 0; i < mNumGlyphs; i++)
    {
      if (i < numberOfHMetrics)
      {
        mAdvanceWidths[i] = readUSHORT(hmtx, i * 4);
        mLSBs[i] = readSHORT(hmtx, i * 4 + 2);
      }
      else
      {
        mAdvanceWidths[i] = mAdvanceWidths[numberOfHMetrics - 1];
        // Example: with 3 full metrics, glyph 3's side bearing is at byte 12 and glyph 4's at byte
        // 14; a short table gives 0 instead of reading past its end.
        int p = numberOfHMetrics * 4 + (i - numberOfHMetrics) * 2;
        mLSBs[i] = (p + 2 <= hmtx.length) ? readSHORT(hmtx, p) : 0;
      }
    }

    // loca is absent in fonts with PostScript outlines; they then have no glyph data.
    byte[] loca = getTable("loca");
    if (loca != null)
    {
      mLoca = new long[mNumGlyphs + 1];
      for (int i = 0; i <= mNumGlyphs; i++)
      {
        // Short offsets are stored halved, so a stored 64 means byte 128 in glyf.
        mLoca[i] = (mIndexToLocFormat == LOC_FORMAT_SHORT) ? readUSHORT(loca, i * 2) * 2L
                                                           : readULONG(loca, i * 4);
      }
    }

    // The cmap must be read before the OS/2 fallback below, which maps 'H' and 'x' through
    // charToIndex.
    readCmap();
    readPost();
    readNames();

    mCapHeight = mAscender;
    // Defaults used when neither OS/2 nor the glyph outlines give a value; an ascender of 1854
    // gives an x-height of 927.
    mXHeight = mAscender / 2;
    byte[] os2 = getTable("OS/2");
    // Only OS/2 version 2 and later carries sxHeight at byte 86 and sCapHeight at byte 88, and 90
    // bytes are needed to read both.
    if (os2 != null && readUSHORT(os2, 0) >= 2 && os2.length >= 90)
    {
      mXHeight = readSHORT(os2, 86);
      mCapHeight = readSHORT(os2, 88);
    }
    else
    {
      // Older fonts don't say: take the tops of 'H' and 'x'.
      int h = glyphTop(charToIndex('H'));
      int x = glyphTop(charToIndex('x'));
      if (h > 0) mCapHeight = h;
      if (x > 0) mXHeight = x;
    }
  }

  private int glyphTop(int glyphIndex) throws IOException
  {
    byte[] g = getGlyphData(glyphIndex);
    // In a glyf record byte 8 holds yMax, the glyph's top; a glyph without outline or with a short
    // record gives 0, which leaves the default in place.
    return (g == null || g.length < 10) ? 0 : readSHORT(g, 8);
  }

  private void readCmap() throws IOException
  {
    // The cmap object is created even without a cmap table, so mCmap is never null afterwards;
    // mMain then stays null and every character maps to glyph 0.
    mCmap = new TTFCmap();
    byte[] data = getTable("cmap");
    if (data == null)
    {
      return;
    }
    mCmap.mData = data;
    int num = readUSHORT(data, 2);
    int best = -1;
    for (int i = 0; i < num; i++)
    {
      TTFCmapSub sub = new TTFCmapSub();
      sub.mPlatID = readUSHORT(data, 4 + i * 8);
      sub.mEncID = readUSHORT(data, 6 + i * 8);
      sub.mOffset = (int)readULONG(data, 8 + i * 8);
      sub.mFormat = readUSHORT(data, sub.mOffset);
      if (sub.mFormat == 4)
      {
        int segX2 = readUSHORT(data, sub.mOffset + 6);
        // Format 4 stores segCountX2, then arrays of end codes, a 2-byte pad, start codes, deltas
        // and range offsets, each segCountX2 bytes long.
        sub.mSegCount = segX2 / 2;
        sub.mEndCode = new int[sub.mSegCount];
        sub.mStartCode = new int[sub.mSegCount];
        sub.mIdDelta = new int[sub.mSegCount];
        sub.mIdRangeOffset = new int[sub.mSegCount];
        int endPos = sub.mOffset + 14;
        int startPos = endPos + segX2 + 2;
        int deltaPos = startPos + segX2;
        // Kept because a nonzero idRangeOffset counts from the position of its own word in the
        // table.
        sub.mIdRangeOffsetPos = deltaPos + segX2;
        for (int s = 0; s < sub.mSegCount; s++)
        {
          sub.mEndCode[s] = readUSHORT(data, endPos + s * 2);
          sub.mStartCode[s] = readUSHORT(data, startPos + s * 2);
          sub.mIdDelta[s] = readSHORT(data, deltaPos + s * 2);
          sub.mIdRangeOffset[s] = readUSHORT(data, sub.mIdRangeOffsetPos + s * 2);
        }
      }
      mCmap.mCmapSubs.addElement(sub);

      // Prefer Windows Unicode, then Windows symbol, then Unicode platform; format 4 over others.
      int rank = (sub.mFormat == 4 ? 10 : 0)
        + ((sub.mPlatID == 3 && sub.mEncID == 1) ? 3 : (sub.mPlatID == 3 && sub.mEncID == 0) ? 2
           : (sub.mPlatID == 0) ? 1 : 0);
      // The strict comparison keeps the first subtable among equal ranks; a format 4 Windows
      // Unicode subtable scores 13, a format 0 Macintosh one scores 0.
      if (rank > best)
      {
        best = rank;
        mCmap.mMain = sub;
      }
    }
  }

  private void readPost() throws IOException
  {
    byte[] post = getTable("post");
    if (post == null)
    {
      return;
    }
    // Fixed 16.16: an angle of -12.5 is stored as integer part -13 and fraction 0x8000, and -13 +
    // 0.5 gives -12.5.
    mItalicAngle = readSHORT(post, 4) + readUSHORT(post, 6) / 65536.0f;
    mUnderlinePosition = readSHORT(post, 8);
    mUnderlineThickness = readSHORT(post, 10);
    mIsFixedPitch = readULONG(post, 12) != 0;

    // Format 2 lists one name index per glyph from byte 34, followed by Pascal strings (a length
    // byte, then the characters) for indices of 258 and up.
    if (readULONG(post, 0) == 0x00020000L)
    {
      int n = readUSHORT(post, 32);
      int p = 34 + n * 2;
      java.util.Vector extra = new java.util.Vector();
      while (p < post.length)
      {
        int len = post[p] & 0xff;
        // The length is clamped so a string cut off by the table's end is read as far as it goes.
        extra.addElement(new String(post, p + 1, Math.min(len, post.length - p - 1), "ISO-8859-1"));
        p += len + 1;
      }
      mGlyphNames = new String[n];
      for (int i = 0; i < n; i++)
      {
        int idx = readUSHORT(post, 34 + i * 2);
        if (idx < 258)
        {
          mGlyphNames[i] = MAC_GLYPH_NAMES[idx];
        }
        else if (idx - 258 < extra.size())
        {
          mGlyphNames[i] = (String)extra.elementAt(idx - 258);
        }
      }
    }
    else if (readULONG(post, 0) == 0x00010000L)
    {
      // Format 1 fonts use the standard order, so glyph i is named by the i-th standard name.
      mGlyphNames = MAC_GLYPH_NAMES;
    }
  }

  private void readNames() throws IOException
  {
    byte[] name = getTable("name");
    if (name == null)
    {
      return;
    }
    int count = readUSHORT(name, 2);
    int strings = readUSHORT(name, 4);
    // Indexed by name ID; only IDs 1 (family), 4 (full name) and 6 (PostScript name) are used,
    // each keeping the best-ranked string seen so far.
    int[] rank = new int[7];
    String[] found = new String[7];
    for (int i = 0; i < count; i++)
    {
      int p = 6 + i * 12;
      int plat = readUSHORT(name, p);
      int enc = readUSHORT(name, p + 2);
      int lang = readUSHORT(name, p + 4);
      int id = readUSHORT(name, p + 6);
      int len = readUSHORT(name, p + 8);
      int off = strings + readUSHORT(name, p + 10);
      if (id != 1 && id != 4 && id != 6)
      {
        continue;
      }
      // Windows English first, then any Windows or Unicode name, then Macintosh Roman.
      int r;
      String enc16 = null;
      if (plat == 3 && (enc == 1 || enc == 0 || enc == 10))
      {
        r = (lang == 0x409) ? 4 : 3;
        enc16 = "UTF-16BE";
      }
      else if (plat == 0)
      {
        r = 2;
        enc16 = "UTF-16BE";
      }
      else if (plat == 1 && enc == 0)
      {
        r = 1;
        enc16 = "ISO-8859-1";
      }
      else
      {
        continue;
      }
      // A record whose string would run past the table is skipped; ties keep the first record.
      if (r > rank[id] && off + len <= name.length)
      {
        rank[id] = r;
        found[id] = new String(name, off, len, enc16);
      }
    }
    mFamilyName = found[1];
    // The full name falls back to the PostScript name and then the family name; both fields stay
    // null if the table has none of them.
    mFullName = (found[4] != null) ? found[4] : (found[6] != null) ? found[6] : found[1];
  }

  // --------------------------------------------------------------- BaseFont

  private float scale(int units, float fontSize)
  {
    // Multiplying before dividing keeps precision: an ascender of 1854 at 2048 units per em and
    // size 12 gives 10.86.
    return units * fontSize / mUnitsPerEm;
  }

  public float getAscent(float fontSize)
  {
    return scale(mAscender, fontSize);
  }

  /** A positive distance below the baseline. */
  public float getDescent(float fontSize)
  {
    return scale(-mDescender, fontSize);
  }

  public float getLineGap(float fontSize)
  {
    return scale(mLineGap, fontSize);
  }

  public float getLineHeight(float fontSize)
  {
    // The descender is negative, so 1854 - (-434) + 67 gives a line height of 2355 units.
    return scale(mAscender - mDescender + mLineGap, fontSize);
  }

  /** A positive offset below the baseline. */
  public float getUnderlineOffset(float fontSize)
  {
    return scale(-mUnderlinePosition, fontSize);
  }

  public float getUnderlineThickness(float fontSize)
  {
    return scale(mUnderlineThickness, fontSize);
  }

  public float getMaxAdvance(float fontSize)
  {
    return scale(mAdvanceWidthMax, fontSize);
  }

  public float getWidth(String str, float fontSize)
  {
    float w = 0;
    // Each UTF-16 char is looked up on its own, so the two halves of a surrogate pair are mapped
    // as two separate codes.
    for (int i = 0; i < str.length(); i++)
    {
      w += getWidth(str.charAt(i), fontSize);
    }
    return w;
  }

  public float getWidth(int unicode, float fontSize)
  {
    // An unmapped code maps to glyph 0 and therefore gets the missing glyph's advance, not zero.
    return scale(getAdvanceWidth(charToIndex(unicode)), fontSize);
  }

  public int getFontType()
  {
    return TYPE_TRUETYPE;
  }

  public boolean glyphExists(int unicode)
  {
    // Glyph 0 is the missing glyph, so a code that maps to it counts as absent.
    return charToIndex(unicode) != 0;
  }

  public void close() throws IOException
  {
    if (mFile != null)
    {
      mFile.close();
      mFile = null;
    }
  }

  // --------------------------------------------------------------- font data

  /**
   * Maps a character code to a glyph index through the main cmap subtable; 0 (the missing glyph)
   * when the font has none. In a symbol font (Windows platform, encoding 0) codes below 0x100 are
   * also looked up at 0xF000 plus the code.
   */
  public int charToIndex(int code)
  {
    TTFCmapSub sub = mCmap.mMain;
    if (sub == null)
    {
      return 0;
    }
    int g = lookup(sub, code);
    if (g == 0 && code < 0x100 && sub.mPlatID == 3 && sub.mEncID == 0)
    {
      g = lookup(sub, 0xf000 + code);
    }
    // An index the cmap gives beyond the glyph count is treated as missing, which keeps later
    // width and loca lookups within their arrays.
    return (g < mNumGlyphs) ? g : 0;
  }

  private int lookup(TTFCmapSub sub, int code)
  {
    byte[] d = mCmap.mData;
    if (sub.mFormat == 0)
    {
      // Format 0 is a 256-byte table of glyph IDs starting 6 bytes into the subtable.
      return (code >= 0 && code < 256) ? d[sub.mOffset + 6 + code] & 0xff : 0;
    }
    if (sub.mFormat == 6)
    {
      // Format 6 maps the codes from firstCode (byte 6) through entryCount (byte 8) codes to a
      // glyph ID array at byte 10.
      int first = readUSHORT(d, sub.mOffset + 6);
      int count = readUSHORT(d, sub.mOffset + 8);
      return (code >= first && code < first + count)
        ? readUSHORT(d, sub.mOffset + 10 + (code - first) * 2) : 0;
    }
    if (sub.mFormat != 4)
    {
      return 0;
    }
    // Segments are sorted by end code, so the first segment ending at or after the code is the
    // only one that can hold it.
    for (int s = 0; s < sub.mSegCount; s++)
    {
      if (sub.mEndCode[s] < code)
      {
        continue;
      }
      if (sub.mStartCode[s] > code)
      {
        // The code falls in a gap before this segment's start, so no later segment can hold it
        // either.
        return 0;
      }
      if (sub.mIdRangeOffset[s] == 0)
      {
        // The delta is added modulo 65536: code 0x41 with a delta of -29 gives glyph 36.
        return (code + sub.mIdDelta[s]) & 0xffff;
      }
      // The glyph ID sits idRangeOffset bytes past this segment's idRangeOffset word, plus two
      // bytes per code after the segment's start.
      int p = sub.mIdRangeOffsetPos + s * 2 + sub.mIdRangeOffset[s]
        + (code - sub.mStartCode[s]) * 2;
      if (p + 2 > d.length)
      {
        return 0;
      }
      int g = readUSHORT(d, p);
      // A zero entry means no glyph, so the delta is only added to nonzero entries.
      return (g == 0) ? 0 : (g + sub.mIdDelta[s]) & 0xffff;
    }
    return 0;
  }

  public int getAdvanceWidth(int glyphIndex)
  {
    // Out-of-range indices give 0 rather than an exception; getLSB does the same.
    return (glyphIndex >= 0 && glyphIndex < mNumGlyphs) ? mAdvanceWidths[glyphIndex] : 0;
  }

  public int getAdvanceWidthMax()
  {
    return mAdvanceWidthMax;
  }

  public int getLSB(int glyphIndex)
  {
    return (glyphIndex >= 0 && glyphIndex < mNumGlyphs) ? mLSBs[glyphIndex] : 0;
  }

  public int getAscender()
  {
    return mAscender;
  }

  /** Negative below the baseline, as in the font. */
  public int getDescender()
  {
    return mDescender;
  }

  public int getCapHeight()
  {
    return mCapHeight;
  }

  public int getXHeight()
  {
    return mXHeight;
  }

  public float getItalicAngle()
  {
    return mItalicAngle;
  }

  public boolean isFixedPitch()
  {
    return mIsFixedPitch;
  }

  public BoundingBox getBoundingBox()
  {
    // Returns the object held by this font, so changes to its fields show in later calls.
    return mBBox;
  }

  public int getUnitsPerEm()
  {
    return mUnitsPerEm;
  }

  public int getUnderlinePosition()
  {
    return mUnderlinePosition;
  }

  public int getUnderlineThickness()
  {
    return mUnderlineThickness;
  }

  public int getNumGlyphs()
  {
    return mNumGlyphs;
  }

  /**
   * Returns a new copy of the glyph's glyf data, or null for a glyph without outline (such as
   * space) or a font without glyf table.
   */
  public byte[] getGlyphData(int glyphIndex) throws IOException
  {
    // Both loca and glyf are needed to find an outline.
    TTFTableDirEntry glyf = (TTFTableDirEntry)mTableDir.mEntriesHash.get("glyf");
    if (mLoca == null || glyf == null || glyphIndex < 0 || glyphIndex >= mNumGlyphs)
    {
      return null;
    }
    long start = mLoca[glyphIndex];
    long end = mLoca[glyphIndex + 1];
    // Equal neighbouring loca entries mean the glyph has no outline, as for a space.
    if (end <= start)
    {
      return null;
    }
    return read(glyf.mOffset + start, (int)(end - start));
  }

  public String getGlyphName(int glyphIndex)
  {
    if (mGlyphNames != null && glyphIndex >= 0 && glyphIndex < mGlyphNames.length
        && mGlyphNames[glyphIndex] != null)
    {
      return mGlyphNames[glyphIndex];
    }
    // Used when the post table gives no name, as in "glyph17".
    return "glyph" + glyphIndex;
  }

  public String getFullName()
  {
    return mFullName;
  }

  public String getFamilyName()
  {
    return mFamilyName;
  }

  public TTFCmap getCmap()
  {
    return mCmap;
  }

  public boolean isTTC()
  {
    return mIsTTC;
  }

  /** Number of fonts in the file: 1 for a .ttf. */
  public int getDirectoryCount()
  {
    return mDirectoryCount;
  }

  public int getIndexToLocFormat()
  {
    return mIndexToLocFormat;
  }

  /** Returns a new copy of the table's bytes, or null when the font has no such table. */
  public byte[] getTable(String tag) throws IOException
  {
    TTFTableDirEntry e = (TTFTableDirEntry)mTableDir.mEntriesHash.get(tag);
    // Tables are read afresh from the file on each call.
    return (e == null) ? null : read(e.mOffset, (int)e.mLength);
  }

  /** Offset of the table in the file; 0 when the font has no such table. */
  public long getTableOffset(String tag)
  {
    TTFTableDirEntry e = (TTFTableDirEntry)mTableDir.mEntriesHash.get(tag);
    return (e == null) ? 0 : e.mOffset;
  }

  public long getTableLen(String tag)
  {
    TTFTableDirEntry e = (TTFTableDirEntry)mTableDir.mEntriesHash.get(tag);
    return (e == null) ? 0 : e.mLength;
  }

  public long getTableCheckSum(String tag)
  {
    TTFTableDirEntry e = (TTFTableDirEntry)mTableDir.mEntriesHash.get(tag);
    return (e == null) ? 0 : e.mCheckSum;
  }

  // --------------------------------------------------------------- big-endian helpers

  public static int readSHORT(byte[] b, int p)
  {
    // The cast to short sign-extends: bytes FF FE give -2.
    return (short)(((b[p] & 0xff) << 8) | (b[p + 1] & 0xff));
  }

  public static int readUSHORT(byte[] b, int p)
  {
    return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
  }

  public static long readULONG(byte[] b, int p)
  {
    // The first byte is widened to long before the shift so values of 2^31 and up stay positive.
    return ((long)(b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8)
      | (b[p + 3] & 0xff);
  }

  private static String readTAG(byte[] b, int p)
  {
    char[] c = new char[4];
    for (int i = 0; i < 4; i++)
    {
      // Each byte becomes one char with the same value, as in ISO-8859-1.
      c[i] = (char)(b[p + i] & 0xff);
    }
    return new String(c);
  }

  public static void writeUSHORT(int v, byte[] b, int p)
  {
    b[p] = (byte)(v >> 8);
    b[p + 1] = (byte)v;
  }

  public static void writeULONG(long v, byte[] b, int p)
  {
    b[p] = (byte)(v >> 24);
    b[p + 1] = (byte)(v >> 16);
    b[p + 2] = (byte)(v >> 8);
    b[p + 3] = (byte)v;
  }

  public static void writeTAG(String tag, byte[] b, int p)
  {
    for (int i = 0; i < 4; i++)
    {
      // Short tags are padded with spaces to four bytes, so "cvt" is written as "cvt ".
      b[p + i] = (byte)((i < tag.length()) ? tag.charAt(i) : ' ');
    }
  }

  /** The 258 standard Macintosh glyph names that post tables of format 1 and 2 refer to. */
  private static final String[] MAC_GLYPH_NAMES;
  static
  {
    StringTokenizer st = new StringTokenizer(
      ".notdef .null nonmarkingreturn space exclam quotedbl numbersign dollar percent ampersand "
      + "quotesingle parenleft parenright asterisk plus comma hyphen period slash zero one two "
      + "three four five six seven eight nine colon semicolon less equal greater question at A B "
      + "C D E F G H I J K L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright "
      + "asciicircum underscore grave a b c d e f g h i j k l m n o p q r s t u v w x y z "
      + "braceleft bar braceright asciitilde Adieresis Aring Ccedilla Eacute Ntilde Odieresis "
      + "Udieresis aacute agrave acircumflex adieresis atilde aring ccedilla eacute egrave "
      + "ecircumflex edieresis iacute igrave icircumflex idieresis ntilde oacute ograve "
      + "ocircumflex odieresis otilde uacute ugrave ucircumflex udieresis dagger degree cent "
      + "sterling section bullet paragraph germandbls registered copyright trademark acute "
      + "dieresis notequal AE Oslash infinity plusminus lessequal greaterequal yen mu "
      + "partialdiff summation product pi integral ordfeminine ordmasculine Omega ae oslash "
      + "questiondown exclamdown logicalnot radical florin approxequal Delta guillemotleft "
      + "guillemotright ellipsis nonbreakingspace Agrave Atilde Otilde OE oe endash emdash "
      + "quotedblleft quotedblright quoteleft quoteright divide lozenge ydieresis Ydieresis "
      + "fraction currency guilsinglleft guilsinglright fi fl daggerdbl periodcentered "
      + "quotesinglbase quotedblbase perthousand Acircumflex Ecircumflex Aacute Edieresis "
      + "Egrave Iacute Icircumflex Idieresis Igrave Oacute Ocircumflex apple Ograve Uacute "
      + "Ucircumflex Ugrave dotlessi circumflex tilde macron breve dotaccent ring cedilla "
      + "hungarumlaut ogonek caron Lslash lslash Scaron scaron Zcaron zcaron brokenbar Eth eth "
      + "Yacute yacute Thorn thorn minus multiply onesuperior twosuperior threesuperior onehalf "
      + "onequarter threequarters franc Gbreve gbreve Idotaccent Scedilla scedilla Cacute "
      + "cacute Ccaron ccaron dcroat");
    // The array is sized from the token count, so the list's length and the number of names always
    // agree.
    MAC_GLYPH_NAMES = new String[st.countTokens()];
    for (int i = 0; st.hasMoreTokens(); i++)
    {
      MAC_GLYPH_NAMES[i] = st.nextToken();
    }
  }
}
