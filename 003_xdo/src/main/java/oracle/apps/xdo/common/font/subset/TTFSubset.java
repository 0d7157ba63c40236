package oracle.apps.xdo.common.font.subset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;

/**
 * Truetype subsetting. subset.TTFSubset provides methods to subset (extract)
 * glyphs from TrueTypeFont.
 * 
 * To create subsets of font, add charcode of glyphs by {@link #addChar} first.
 * You will get index of each charcodes in subset's glyphs and you will use them
 * when you print them.
 * 
 * After you add all charcodes, use <code>subset</code> to get actual
 * subset data(Truetype font data). You can use the subset TrueTypeFont as
 * TrueType font file.
 * 
 * Caution: this class does not check TrueTypeFont and assume that this font
 * contains all required tables and data. Therefore if TrueTypeFont contains
 * missing data, this class will return subsetted font but it will throw
 * exception when they are accessed.
 */
public class TTFSubset
{
  public static final String RCS_ID =
    "$Header: TTFSubset.java 115.15 2005/05/14 01:25:15 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.common.font.subset" );

  /**
   * TrueTypeFont object.
   */
  private TrueTypeFont mTT;

  /**
   * Advance widths of glyphs in subset, stored as Integer objects.
   */
  private Vector mAwidths = new Vector();

  /**
   * [charcode : index in subset] map.
   */
  private Hashtable           mGids = new Hashtable();

  /**
   * charcode array in subset font.
   */
  private Vector              mCharcodes = new Vector();


  /**
   * TableDir holds table directory data. It holds data of only tables
   * contained by subsetted font.
   */
  protected class TableDirEntry
  {
    String mTag;
    long mCheckSum;
    long mOffset;
    long mLength;
  }
  protected class TableDir
  {
    // Table entries by tag.
    Hashtable mEntriesHash = new Hashtable();
    // Table entries ordered by position in file.
    Vector mEntries = new Vector();
    void add(String tag, long checkSum, long offset, long length)
    {
      TableDirEntry entry = new TableDirEntry();
      entry.mTag = tag;
      entry.mCheckSum = checkSum;
      entry.mOffset = offset;
      entry.mLength = length;
      mEntriesHash.put(entry.mTag, entry);
      mEntries.addElement(entry);
    }

    TableDirEntry get(String tag)
    {
      return (TableDirEntry)mEntriesHash.get(tag);
    }
  }
  private TableDir mTableDir;

  /**
   * Glyf object holds glyph data. This class helps to create new
   * glyf Table. An instance of Glyf class is used through dobule
   * glyf subset calling.
   */
  protected class Glyf
  {
    public Glyf(ByteArrayOutputStream out)
    {
      // glyf starts wherever out currently ends, after the reserved directory and any cvt and fpgm
      // data. addGlyph returns offsets relative to this point, as loca needs.
      this.mGlyfOffset = out.size();
      this.mOut = out;
    }

    /**
     * Stream that holds glyf table data.
     */
    private ByteArrayOutputStream mOut;

    // Offset of glyf table in out. It is required in creating
    // table directory.
    private long mGlyfOffset;

    /**
     * Adds glyph data.
     * 
     * @param data
     *            Glyph data to add.
     * @return Offset of the end of the added glyph in glyf Table.
     */
    public long addGlyph(byte[] data) throws IOException
    {
      // Adds the data to the glyf stream
      mOut.write(data);
      // return offset of the end of the added glyph in glyf table.
      return mOut.size() - mGlyfOffset;
    }

    /**
     * @return Offset of the start of the glyf table in the subsetted font.
     */
    public long getGlyfOffset()
    {
      return mGlyfOffset;
    }


  }

  /**
   * Hmtx holds hmtx table data. This class is used through double glyf subset
   * calling.
   */
  protected class Hmtx
  {
    public Hmtx()
    {
    }

    private ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    public void addGlyph(int advanceWidth, int lsb)
      throws IOException
    {
      byte[] data = new byte[4];
      // Every glyph gets a full 4-byte advance width and lsb pair, which is why hhea's
      // numberOfHMetrics is set to the glyph count.
      TrueTypeFont.writeUSHORT(advanceWidth, data, 0);
      TrueTypeFont.writeUSHORT(lsb, data, 2);
      mOut.write(data);
    }

    public byte[] toByteArray()
    {
      return mOut.toByteArray();
    }
  }

  protected class Loca
  {
    public Loca(int aIndexToLocFormat)
    {
      mIndexToLocFormat = aIndexToLocFormat;
      // 0'th offset data.
      addNextOffset(0);
      // addNextOffset(0) above counted the leading entry, so reset the count. mNumGlyphs counts
      // glyphs, while loca holds one more offset than that.
      mNumGlyphs = 0;
    }

    private ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    public byte[] toByteArray()
    {
      return mOut.toByteArray();
    }

    private int mIndexToLocFormat;

    public void addNextOffset(int offset)
    {
      byte[] data = new byte[10];

      if (mIndexToLocFormat == TrueTypeFont.LOC_FORMAT_SHORT)
      {
        // Short format stores half the byte offset, so 1000 is written as 500 and only even
        // offsets are represented exactly.
        TrueTypeFont.writeUSHORT(offset / 2, data, 0);
        mOut.write(data, 0, 2);
      }
      else
      {
        TrueTypeFont.writeULONG(offset, data, 0);
        mOut.write(data, 0, 4);
      }
      mPrevOffset = offset;
      // For creating MaxP.
      mNumGlyphs++; 
    }

    /**
     * Stores previous offset.
     */
    private int     mPrevOffset;
    private int     mNumGlyphs;

    /**
     * Adds last offset again. This implies glyph at the index has no glyph data
     * (for example SPACE).
     */
    public void duplicatePreviousOffset()
    {
      // Repeating the previous offset gives this glyph zero length in glyf.
      addNextOffset(mPrevOffset);
    }

    public int getNumGlyphs()
    {
      return mNumGlyphs;
    }
  }

  /**
   * Instance flag values.
   */

  private static final int GLYF_ARG_1_AND_2_ARE_WORDS = 1;
  private static final int GLYF_ARGS_ARE_XY_VALUES = 2;
  private static final int GLYF_ROUND_XY_TO_GRID = 4;
  private static final int GLYF_WE_HAVE_A_SCALE = 8;
  private static final int GLYF_RESERVED = 16;
  private static final int GLYF_MORE_COMPONENTS = 32;
  private static final int GLYF_WE_HAVE_AN_X_AND_Y_SCALE = 64;
  private static final int GLYF_WE_HAVE_A_TWO_BY_TWO = 128;
  private static final int GLYF_WE_HAVE_INSTRUCTIONS = 256;
  private static final int GLYF_USE_MY_METRICS = 512;

  /**
   * Calculates checksum of table.
   * This method respects table's offset in file.
   * 
   * @param table
   *            Data containing the table.
   * @param offset
   *            Offset of the table in data.
   * @param length
   *            Length of the table.
   */
  private long calcTableCheckSum(byte[] table, int offset, int length)
  {
    long checkSum = 0;

    // Sums the table as big-endian 32-bit unsigned words.
    for (int i = 0; i < length / 4; i++)
    {
      long v;
      v = TrueTypeFont.readULONG(table, offset + i*4);
      checkSum += v;
    }
    if (length % 4 != 0)
    {
      // Trailing bytes fill the high end of a zero-padded word. A 6-byte table adds its first
      // word, then bytes 4 and 5 followed by two zero bytes.
      int remain = length % 4;
      // Add extra part (non 4byte multiple) of the table.
      byte[] lastData = new byte[4];
      for (int i = 0; i < remain; i++)
      {
        lastData[i] = table[offset + length - remain + i];
      }
      checkSum += TrueTypeFont.readULONG(lastData, 0);
    }
    return checkSum;
  }

  private void writeTableWithPad(byte[] table, ByteArrayOutputStream out)
    throws IOException
  {
    out.write(table);
    // Pad zero for tables are not multiple of 4 bytes.
    if (table.length % 4 != 0)
    {
      // Pads to a 4-byte boundary so the next table starts aligned; a 54-byte table gets 2 zero
      // bytes. The directory length stays unpadded.
      out.write(new byte[4 - (table.length % 4)]);
    }
  }
  private void writeDummyTableDir(ByteArrayOutputStream out)
      throws IOException
  {
    String[] tags =
    {
      "cvt ", "fpgm", "glyf", "head", "hhea", "hmtx", "loca", "maxp", "prep"
    };
    int numTables = 0;
    for (int i = 0; i < tags.length; i++)
    {
      if (mTT.getTableOffset(tags[i]) != 0)
      {
        numTables++;
      }
    }
    // Reserves 12 header bytes plus 16 bytes for each of these tags that the source font has.
    // writeTableDir later fills this space from mEntries, so the entries added during subset()
    // must fit in it.
    out.write(new byte[12 + 16*numTables]);
  }
  /**
   * Writes TableDir data for the subsetted font at the start of the data.
   * 
   * @param out
   *            Data is written to this array.
   */
  private void writeTableDir(byte[] out)
  {
    int numTables = mTableDir.mEntries.size();

    // log(numTables)/log(2).
    int entrySelector = 1;
    // The loop leaves powerOf2 as the smallest power of two above numTables. With 9 tables,
    // powerOf2 ends at 16 and entrySelector at 3, giving searchRange 8*16 = 128 and rangeShift 144
    // - 128 = 16.
    int powerOf2 = 2;
    // 2's multiple max number below numTables.
    while (powerOf2 <= numTables)
    {
      powerOf2 *= 2;
      entrySelector++;
    }
    entrySelector--;

    int searchRange = (powerOf2 / 2) * 16;
    int rangeShift = (numTables * 16) - searchRange;

    int p = 0;
    // 0x00010000 is the sfnt version for TrueType outlines.
    TrueTypeFont.writeULONG(0x00010000L, out, p);
    p += 4;
    TrueTypeFont.writeUSHORT(numTables, out, p);
    p += 2;
    TrueTypeFont.writeUSHORT(searchRange, out, p);
    p += 2;
    TrueTypeFont.writeUSHORT(entrySelector, out, p);
    p += 2;
    TrueTypeFont.writeUSHORT(rangeShift, out, p);
    p += 2;

    for (int i = 0; i < numTables; i++)
    {
      TableDirEntry entry = (TableDirEntry)mTableDir.mEntries.elementAt(i);
      TrueTypeFont.writeTAG(entry.mTag, out, p);
      p += 4;
      TrueTypeFont.writeULONG(entry.mCheckSum, out, p);
      p += 4;
      TrueTypeFont.writeULONG(entry.mOffset, out, p);
      p += 4;
      TrueTypeFont.writeULONG(entry.mLength, out, p);
      p += 4;
    }
  }

  /**
   * Copies specified table as it is and records its TableDir data.
   * Does nothing if the font has no such table.
   * 
   * @param tag
   *            Table tag to copy.
   * @param out
   *            Table data will be appended to this stream.
   * @throws IOException
   */
  private void copyTable(String tag, ByteArrayOutputStream out)
    throws IOException
  {
    if (mTT.getTableOffset(tag) == 0)
      return;
    // Adds table directory data.
    int p = out.size();
    // The checksum and length come from the source directory because the bytes are copied
    // unchanged. The recorded length excludes the padding.
    mTableDir.add(tag, mTT.getTableCheckSum(tag), p, mTT.getTableLen(tag));
    byte[] table = mTT.getTable(tag);
    writeTableWithPad(table, out);
  }

  /**
   * Checks wether data is composit glyph data or not. data is created(for
   * example) by TrueTypeFont.getGlyphData().
   * 
   * @param data
   *            glyphData to check.
   */
  private boolean isComposit(byte[] data)
  {
    // A negative numberOfContours marks a composite glyph.
    if (TrueTypeFont.readSHORT(data, 0) < 0)
      return true;
    else
      return false;
  }

  /**
   * Modifies glyph_index element of each items in composit glyph data. This
   * method sets the new glyph index in the subset for each glyph referenced
   * by the composit glyph and appends the original index of each of those
   * glyphs to newGlyphIndexes.
   * 
   * @param data
   * @param baseIndexInSubset
   * @param newGlyphIndexes
   */
  private void modifyCompositGlyphData(byte[] data,
                                      int baseIndexInSubset,
                                      Vector newGlyphIndexes)
  {
    // Skips the glyph header: numberOfContours and the four bounding box values, five SHORTs in
    // all.
    int p = 10; // length of the header
    int flags;
    do
    {
      flags = TrueTypeFont.readUSHORT(data, p);
      p += 2;
      // get the index of composit glyph.
      int index = TrueTypeFont.readUSHORT(data, p);

      // set the new glyph index in this subset glyf
      // doesn't add length of this glyph buff for each glyph.
      TrueTypeFont.writeUSHORT(baseIndexInSubset + newGlyphIndexes.size(),
                        data,
                        p);
      p += 2;
      // Components get consecutive slots counted from baseIndexInSubset, in the order the next
      // recursion level appends them. A glyph referenced twice gets two slots and is copied twice.
      newGlyphIndexes.addElement(new Integer(index));

      // Arguments and transform are skipped only when another component follows. After the last
      // component nothing more is read.
      if ((flags & GLYF_MORE_COMPONENTS) != 0)
      {
        // more component follows
        if ((flags & GLYF_ARG_1_AND_2_ARE_WORDS) != 0)
        {
          // arg1 and 2 are words
          p += 4;
        }
        else
        {
          // arg1 and 2 are bytes
          p += 2;
        }
        // skipping transformation matrix data......
        if ((flags & GLYF_WE_HAVE_A_SCALE) != 0)
        {
          p += 2;
        }
        else if ((flags & GLYF_WE_HAVE_AN_X_AND_Y_SCALE) != 0)
        {
          p += 4;
        }
        else if ((flags & GLYF_WE_HAVE_A_TWO_BY_TWO) != 0)
        {
          p += 8;
        }
      }
    }
    while ((flags & GLYF_MORE_COMPONENTS) != 0);
  }

  /**
   * Create new glyfs from specified newGlyphIndexes. This method is called
   * recursively until no glyph is newly added in one operation (which means no
   * more component glyph exists).
   * 
   * @param newGlyphIndexes
   * @param glyf
   * @param loca
   * @param hmtx
   * @throws IOException If writing glyph or hmtx data fails.
   */
  private void subsetGlyphs(Vector     newGlyphIndexes,
                            Glyf       glyf,
                            Loca       loca,
                            Hmtx       hmtx,
                            int        baseIndexInSubset)
    throws IOException
  {
    Vector newComponentGlyphIndexes = new Vector();

    int numGlyphs = newGlyphIndexes.size();

    // Glyphs at this level take slots baseIndexInSubset to nextBaseIndexInSubset - 1, and their
    // components go after all of them. For example, three chars take slots 0 to 2; if the glyph at
    // slot 1 has two components, those become 3 and 4.
    int nextBaseIndexInSubset = baseIndexInSubset + numGlyphs;

    for (int i = 0; i < numGlyphs; i++)
    {
      int newGlyphIndex = ((Integer)newGlyphIndexes.elementAt(i)).intValue();
      byte[] buff = mTT.getGlyphData(newGlyphIndex);
      if (buff != null)
      {
        // buff is rewritten in place so the stored composite refers to subset indexes, which is
        // why this must happen before addGlyph writes it.
        if (isComposit(buff))
        {
          // If newGlyph is composit, component glyphs must be required.
          modifyCompositGlyphData(buff,
                          nextBaseIndexInSubset,
                          newComponentGlyphIndexes);
        }
        // Adds glyf data.
        loca.addNextOffset((int)glyf.addGlyph(buff));
      }
      else
      {
        // Add empty (adds last offset).
        loca.duplicatePreviousOffset();
      }

      // Adds hmtx data.
      int awidth = mTT.getAdvanceWidth(newGlyphIndex);
      // hmtx, loca and mAwidths each get one entry per subset glyph, in the same order, so a
      // position in any of them is the subset glyph index.
      hmtx.addGlyph(awidth, mTT.getLSB(newGlyphIndex));
      mAwidths.addElement(new Integer(awidth));
    }
    // Recursion stops at the first level that finds no composite glyph.
    if (newComponentGlyphIndexes.size() > 0)
    {
      // Recursively go. if no glyph is added in this operation, it returns here.
      subsetGlyphs(newComponentGlyphIndexes, 
                   glyf, 
                   loca, 
                   hmtx, 
                   nextBaseIndexInSubset);
    }
  }

  /**
   * Creates subsetted glyf, loca and hmtx table.
   * 
   * @param charcodes
   *            Array of charcode.
   * @param out
   *            Stream to write data to.
   * @param loca
   *            Loca Object that will be filled with glyph offsets.
   * @param hmtx
   *            Instance of Hmtx object that holds hmtx table data.
   * @return Number of glyphs in subsetted glyf table.
   * @throws IOException
   *             If writing data fails.
   */
  private int subsetGlyf(Vector charcodes,
                         ByteArrayOutputStream out,
                         Loca loca,
                         Hmtx hmtx)
    throws IOException
  {
    Vector newGlyphIndexes = new Vector();
    // Glyf is written to out.
    Glyf glyf = new Glyf(out);
    
    // Add glyph index for each charcodes.
    int numChars = charcodes.size();
    for (int i = 0; i < numChars; i++)
    {
      int charcode = ((Integer)charcodes.elementAt(i)).intValue();
      int newGlyphIdx = mTT.charToIndex(charcode);
      newGlyphIndexes.addElement(new Integer(newGlyphIdx));
    }

    // Main operation to create glyf, loca and hmtx.
    subsetGlyphs(newGlyphIndexes, 
                 glyf, 
                 loca,
                 hmtx,
                 0);

    long glyfOffset = glyf.getGlyfOffset();
    // Length of the glyf table.
    long glyfLength = out.size() - glyfOffset;

    // Checksum 0 for now; calcGlyfCheckSum fills it in once the whole file is in one array.
    mTableDir.add("glyf", 0, glyfOffset, glyfLength);
    // Pad zero so the next table starts on a 4-byte boundary.
    if (glyfLength % 4 != 0)
    {
      out.write(new byte[(int)(4 - (glyfLength % 4))]);
    }

    return loca.getNumGlyphs();
  }

  private void calcGlyfCheckSum(byte[] out)
  {
    TableDirEntry glyfEntry = mTableDir.get("glyf");
    glyfEntry.mCheckSum = calcTableCheckSum(out, 
                                            (int)glyfEntry.mOffset, 
                                            (int)glyfEntry.mLength);
  }

  /**
   * Writes hhea data for the subsetted font.
   * This method is used mainly to set numberOfHMetrics.
   * 
   * @param numberOfHMetrics
   * @param out
   */
  private void writeHhea(int numberOfHMetrics, ByteArrayOutputStream out)
    throws IOException
  {
    // Offset 34 of hhea is numberOfHMetrics. Every subset glyph has a full metric in hmtx, so it
    // equals the glyph count.
    byte[] buff = mTT.getTable("hhea");
    if (buff == null)
    {
      // The font has no "hhea" table.
      return;
    }
    // write number of hMetrics
    TrueTypeFont.writeUSHORT(numberOfHMetrics, buff, 34);
    
    long offset = out.size();
    long length = buff.length;
    long checkSum = calcTableCheckSum(buff, 0, buff.length);
    mTableDir.add("hhea", checkSum, offset, length);

    writeTableWithPad(buff, out);
  }
  
  private void writeHmtx(Hmtx hmtx, ByteArrayOutputStream out)
    throws IOException
  {
    byte[] buff = hmtx.toByteArray();

    long offset = out.size();
    long length = buff.length;
    long checkSum = calcTableCheckSum(buff, 0, buff.length);
    mTableDir.add("hmtx", checkSum, offset, length);

    writeTableWithPad(buff, out);
  }

  private void writeLoca(Loca loca, ByteArrayOutputStream out)
    throws IOException
  {
    byte[] buff = loca.toByteArray();

    long offset = out.size();
    long length = buff.length;
    long checkSum = calcTableCheckSum(buff, 0, buff.length);
    mTableDir.add("loca", checkSum, offset, length);

    writeTableWithPad(buff, out);
  }

  private void writeMaxp(int maxGlyphs, ByteArrayOutputStream out)
    throws IOException
  {
    // Offset 4 of maxp is numGlyphs, which gets the same count as hhea.
    byte[] buff = mTT.getTable("maxp");
    if (buff == null)
    {
      // The font has no "maxp" table.
      return;
    }
    // write max number of glyphs
    TrueTypeFont.writeUSHORT(maxGlyphs, buff, 4);
    
    long offset = out.size();
    long length = buff.length;
    long checkSum = calcTableCheckSum(buff, 0, buff.length);
    mTableDir.add("maxp", checkSum, offset, length);

    writeTableWithPad(buff, out);
  }

  /**
   * @return Array of advance widths.
   */
  protected Vector getAdvanceWidths()
  {
    return mAwidths;
  }

  /**
   * @return Charcode array of glyphs in subsetted font.
   */
  protected Vector getCharcodes()
  {
    return mCharcodes;
  }

  /**
   * Constructor.
   * 
   * @param tt
   *            Source font data.
   */
  public TTFSubset(TrueTypeFont tt)
  {
    this.mTT = tt;
  }

  /**
   * Adds a glyph to this subset.
   *
   * @param charcode Charcode of the glyph to add.
   * @return Index of the added char in this subset. 
   */
  public int addChar(int charcode)
  {
    // A repeated charcode returns its first index. The index is the position in mCharcodes, which
    // subset() maps to glyph indexes starting at 0, so it is also the glyph index in the subset
    // font.
    Integer index = (Integer)mGids.get(new Integer(charcode));
    if (index != null)
    {
      return index.intValue();
    }

    // To allocate an extra integer object only if specified charcode is new.
    int subsetIdx = mCharcodes.size();
    mGids.put(new Integer(charcode), new Integer(subsetIdx));
    mCharcodes.addElement(new Integer(charcode));

    return subsetIdx;
  }


  /**
   * Creates new subset TrueTypeFont.
   * 
   * @return Output data
   * @throws IOException If writing data fails.
   */
  public byte[] subset()
    throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Loca loca = new Loca(mTT.getIndexToLocFormat());
    Hmtx hmtx = new Hmtx();
    // Each call to subset() starts a fresh TableDir.
    mTableDir = new TableDir();

    // reserve size for the tableDir.
    writeDummyTableDir(out);

    // Tables are written in ascending tag order, from "cvt " through "prep". Directory entries
    // follow write order, so keeping these calls in this order keeps the directory sorted by tag,
    // which the searchRange binary search expects.
    copyTable("cvt ", out);
    copyTable("fpgm", out);

    // The returned count includes the component glyphs appended after the requested ones. Both
    // hhea and maxp receive it.
    int maxGlyphs = subsetGlyf(mCharcodes,
                                out,
                                loca,
                                hmtx);

    copyTable("head", out);

    writeHhea(maxGlyphs, out);
    writeHmtx(hmtx, out);
    writeLoca(loca, out);
    writeMaxp(maxGlyphs, out);

    copyTable("prep", out);

    // glyf was recorded with checksum 0 because its bytes are appended glyph by glyph. Its
    // checksum is taken from the finished buffer, and it must be set before writeTableDir copies
    // the entries into the reserved start of this same buffer.
    byte[] buff = out.toByteArray();

    // Compute checksum of glyf.
    calcGlyfCheckSum(buff);

    // Create TableDir data.
    writeTableDir(buff);

    return buff;
  }

  /**
   * Creates subsetted output and write it to output.
   * @param output Outputstream to output data.
   * @throws IOException If any error occurred.
   */
  public void subsetTo(OutputStream output)
    throws IOException
  {
    byte[] buff = subset();

    output.write(buff);
  }
}
