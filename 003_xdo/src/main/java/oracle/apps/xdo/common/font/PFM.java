package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 *  A parser for Printer Font Metrics (PFM) file format.
 */
public class PFM 
{
  public static final String RCS_ID = "$Header: PFM.java 115.0 2006/07/14 23:23:49 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private RandomAccessFile mIn;

  // Header info
  private int mdfAscent;
  private int mdfExtLeading;
  private int mdfItalic;
  private int mdfCharset;
  private int mdfPitchAndFamily;
  private int mdfMaxWidth;
  private int mdfFirstChar;
  private int mdfLastChar;
  private long mdfDevice;

  // Extension info
  private long mdfExtMetricsOffset;
  private long mdfExtTable;
  private long mdfDriverInfo;
  private String mPostscriptName;

  // ExtTextMetrics
  private int metmCapHeight;
  private int metmXHeight;
  private int metmLowerCaseAscent;
  private int metmLowerCaseDescent;
  private int metmUnderlineOffset;
  private int metmUnderlineWidth;

  // Widths
  private int[] mWidths;

  /**
   *  Constructs instance using given PFM file.
   */
  public PFM(String pfmPath) throws IOException
  {
    // The file is opened, fully parsed and closed here, so the getters only return fields and
    // never touch the file.
    mIn = new RandomAccessFile(pfmPath, "r");
    try
    {
      parse();
    }
    finally
    {
      mIn.close();
    }
  }

  /**
   *  Parse header and widths.
   */
  private void parse() throws IOException
  {
    // Order matters: the extension block supplies the file positions that parseExtTextMetics and
    // parseExtentTable seek to, and the extent table also needs the first and last char from the
    // header.
    parseHeader();
    parseExtension();
    parseExtTextMetics(); // after parseExtension()
    parseExtentTable(); // this also depends on Header info
  }

  /**
   *  Parse PFM header.
   */
  private void parseHeader() throws IOException
  {
    // 117 bytes header
    byte[] header = new byte[117];

    // Read header at once
    mIn.read(header); // ignore read error

    // Now parse the header
    mdfAscent = LE.readUInt16(header, 0x4a);
    // These offsets are byte positions inside the 117-byte header buffer read from the start of
    // the file.
    mdfExtLeading = LE.readUInt16(header, 0x4e);
    mdfItalic = LE.readUInt8(header, 0x50);
    mdfCharset = LE.readUInt8(header, 0x55);
    mdfPitchAndFamily = LE.readUInt8(header, 0x5a);
    mdfMaxWidth = LE.readUInt16(header, 0x5d);
    // The first and last char bound the extent table, which holds widths for codes mdfFirstChar
    // through mdfLastChar inclusive.
    mdfFirstChar = LE.readUInt8(header, 0x5f);
    mdfLastChar = LE.readUInt8(header, 0x60);
    mdfDevice = LE.readUInt32(header, 0x65);
  }

  /**
   *  Parse PFM extension (driver info).
   */
  private void parseExtension() throws IOException
  {
    // Read extension info
    mIn.seek(0x75);

    // Read 30byte extension info block at once
    byte[] extension = new byte[30];
    // The seek to 0x75 (117) puts this block directly after the header.
    mIn.read(extension); // ignore read error

    // Parse details from the extension block
    mdfExtMetricsOffset = LE.readUInt32(extension, 0x02);
    mdfExtTable = LE.readUInt32(extension, 0x06);

    // The three values read from the extension block are absolute file positions used with seek,
    // not offsets inside the buffer.
    mdfDriverInfo = LE.readUInt32(extension, 0x16);

    // Read PS font name info block
    StringBuffer sbuf = new StringBuffer();
    mIn.seek(mdfDriverInfo);
    int c;
    // Reads bytes up to a NUL or end of file, and each byte becomes one char. The name is empty if
    // the first byte is NUL.
    while( (c = mIn.read()) != 0x00 && c != -1 )
      sbuf.append((char) c);
    mPostscriptName = sbuf.toString();
  }

  /**
   *  Parse ExtTextMetrics info block.
   */
  private void parseExtTextMetics() throws IOException
  {
    // This position comes from the extension block, so parseExtension must run first.
    mIn.seek(mdfExtMetricsOffset);

    // 52 bytes block at once
    byte[] metrics = new byte[52];
    mIn.read(metrics);

    // Fields are read at byte offsets inside the 52-byte block.
    metmCapHeight = LE.readUInt16(metrics, 0x0e);
    metmXHeight = LE.readUInt16(metrics, 0x10);
    metmLowerCaseAscent = LE.readUInt16(metrics, 0x12);
    metmLowerCaseDescent = LE.readUInt16(metrics, 0x14);
    metmUnderlineOffset = LE.readUInt16(metrics, 0x20);
    metmUnderlineWidth = LE.readUInt16(metrics, 0x22);
  }

  /**
   *  Parse extent table.
   */
  private void parseExtentTable() throws IOException
  {
    // The range is inclusive: first 32 and last 255 give 224 widths read from 448 bytes. This
    // assumes mdfLastChar is not below mdfFirstChar.
    int charnum = (mdfLastChar - mdfFirstChar) + 1;
    byte[] binWidths = new byte[charnum*2];
    mWidths = new int[charnum];
    
    mIn.seek(mdfExtTable);
    mIn.read(binWidths);
    
    for( int i = 0; i < charnum; i++ )
    {
      // The width for code mdfFirstChar + i is stored at index i.
      mWidths[i] = LE.readUInt16(binWidths, i*2);
    }
  }

  /**
   *  Returns the first character code in the range.
   */
  public int getFirstChar()
  {
    return mdfFirstChar;
  }

  /**
   *  Returns the last character code in the range.
   */
  public int getLastChar()
  {
    return mdfLastChar;
  }

  /**
   *  Returns the cap height in font unit.
   */
  public int getCapHeight()
  {
    return metmCapHeight;
  }

  /**
   *  Returns the x height in font unit.
   */
  public int getXHeight()
  {
    return metmXHeight;
  }

  /**
   *  Returns the ascent height in font unit.
   */
  public int getAscent()
  {
    // This value comes from the ExtTextMetrics lower-case ascent. The header ascent is used only
    // in getBBox.
    return metmLowerCaseAscent;
  }

  /**
   *  Returns the descent height in font unit.
   */
  public int getDescent()
  {
    return metmLowerCaseDescent;
  }

  /**
   *  Returns the external leading in font unit.
   */
  public int getExternalLeading()
  {
    return mdfExtLeading;
  }

  /**
   *  Returns the postscript font name.
   */
  public String getPostscriptName()
  {
    return mPostscriptName;
  }

  /**
   *  Returns the underline offset from baseline in font unit.
   */
  public int getUnderlineOffset()
  {
    return metmUnderlineOffset;
  }

  /**
   *  Returns the underline width in font unit.
   */
  public int getUnderlineWidth()
  {
    return metmUnderlineWidth;
  }

  /**
   *  Returns the max character width in font unit.
   */
  public int getMaxWidth()
  {
    return mdfMaxWidth;
  }

  /**
   *  Returns whether the font is italic or not.
   */
  public int getItalic()
  {
    return mdfItalic;
  }

  /**
   *  Returns font descriptor flags as defined in PDF 1.4 spec.
   */
  public int getFlags()
  {
    // Bits follow the PDF font descriptor flags: 1 fixed pitch, 2 serif, 4 symbolic, 8 script, 32
    // non-symbolic, 64 italic. Example: pitch-and-family 0x10, charset 0 and italic 0 give 1|2|32
    // = 35.
    int flags = 0;

    // Check Fixed pitch flag
    if( (mdfPitchAndFamily & 0x01) == 0 )
    {
      flags |= 1;
    }

    // Check serif flag
    if( (mdfPitchAndFamily & 0xF0) == 0x10 )
    {
      flags |= 2;
    }

    // Check charset flag
    // Based on information in spec,
    // non-symbolic can also be used with Windows ANSI charset,
    // which is definitely not Adobe Standard charset,
    // but we will go this way unless we find case it does not work.
    if( mdfCharset == 0x02 ) // Symbol charset (0x02)
    {
      // Exactly one of symbolic and non-symbolic is always set.
      flags |= 4; // Symbolic
    }
    else
    {
      flags |= 32; // Non-Symbolic
    }

    // Check script flag
    if( (mdfPitchAndFamily & 0xF0) == 0x40 )
    {
      flags |= 8; // Script
    }
    
    // Check italic flag
    if( mdfItalic != 0 )
    {
      flags |= 64; // Italic
    }

    return flags;
  }

  /**
   *  Returns Bounding box values in font unit.
   */
  public int[] getBBox()
  {
    // The order is left, bottom, right, top, as in a PDF bounding box. Bottom is the negated
    // lower-case descent, and the left edge is fixed at -100.
    int[] bbox = new int[4];
    bbox[0] = -100;
    bbox[1] = -metmLowerCaseDescent;
    bbox[2] = mdfMaxWidth;
    bbox[3] = mdfAscent;
    return bbox;
  }

  /**
   *  Returns the array of width values in font unit.
   */
  public int[] getWidths()
  {
    // This returns the internal array itself, so a caller that modifies it changes this object's
    // widths.
    return mWidths;
  }
}
