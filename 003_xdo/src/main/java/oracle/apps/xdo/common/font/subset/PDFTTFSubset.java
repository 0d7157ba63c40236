package oracle.apps.xdo.common.font.subset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.common.util.Hex;

/**
 * This class creates a PDF file format of subsetted TrueType font.
 * @see TTFSubset
 */
public class PDFTTFSubset {
  public static final String RCS_ID = "$Header: PDFTTFSubset.java 115.15 2006/07/14 23:43:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: PDFTTFSubset.java 115.15 2006/07/14 23:43:39 devuser noship $",
      "oracle.apps.xdo.common.font.subset");

  private boolean mIsSubsetted  =  false;
  private String mEOL  =  "\r\n";// Choose the CR-LF by default.

  private TrueTypeFont mTT;
  private TTFSubset mSub;

  private int mType0No;
  private int mCIDType2No;
  private int mFontDescNo;
  private int mFontFile2No;
  private int mToUnicodeNo;
  private byte[] mNewTT;
  private int mLength1;
  private String mFontName;

  private boolean mDoCompress  =  true;
  private boolean mDoEncrypt  =  false;
  private PDFStandardSecurity mSecurity;

  /**
   * constructor
   * @param tt The TrueTypeFont object.
   * @param type0 The object number of type.
   */
  public PDFTTFSubset(TrueTypeFont tt, int type0) {
    mSub  =  new TTFSubset(tt);
    mTT  =  tt;
    // The font uses five consecutive object numbers, so the caller must reserve all of them. With
    // type0 = 5 they are Type0 5, CIDFontType2 6, FontDescriptor 7, FontFile2 8 and ToUnicode 9.
    mType0No  =  type0;
    mCIDType2No  =  type0 + 1;
    mFontDescNo  =  type0 + 2;
    mFontFile2No  =  type0 + 3;
    mToUnicodeNo  =  type0 + 4;
  }

/**
 * In order to compress the FontFile2 and ToUnicode stream,
 * take true into this method.
 * The default is true.
 * @param flag True means to compress using Flate method.
 */
public void doCompress(boolean flag) {
  // Call this before any write method. The font data is compressed or left raw only once, during
  // subsetting, but the FontFile2 header reads this flag at write time.
  mDoCompress = flag;
}

/**
 * Call this method if the document stream has to be encrypted.
 * @param s PDFStandardSecurity object.
 */
public void setSecurity(PDFStandardSecurity s) {
  // Passing null turns encryption off again.
  if (s != null) {
    mDoEncrypt  =  true;
    mSecurity  =  s;
  } else {
    mDoEncrypt  =  false;
    mSecurity  =  null;
  }
}

/**
 * Set the line breaking character of the object
 * stream. Default is "\r\n"
 * @param s The character.
 */
public void setLineBreak(String s) {
  mEOL = s;
}

/**
 * Specify the value which would be used in a PDF stream.
 * 
 * <pre>
 * << /Type /Font
 * /Subtype /Type0
 * /BaseFont /ABCDEF+DejaVuSerif
 * /Encoding /Identity-H
 * /DescendantFonts [ 6 0 R ]
 * ......(snip).....
 * </pre>
 * @param unicode The Unicode to createSubset.
 * @return CID encoding.
 */
public int addChar(int unicode) {
  return mSub.addChar(unicode);
}

/**
 * Return a CID encoded string, one CID per UTF-16 char.
 * <pre>
 * << /Type /Font
 * /Subtype /Type0
 * /BaseFont /ABCDEF+DejaVuSerif
 * /Encoding /Identity-H
 * /DescendantFonts [ 6 0 R ]
 * ......(snip).....
 * </pre>
 * @param s utf16 string.
 * @return cid encoded hex string.
 */
public String addString(String s) {
  StringBuffer sb  =  new StringBuffer();
  int length  =  s.length();

  for (int i = 0; i < length; i++) {
    // Each UTF-16 unit, including each half of a surrogate pair, becomes a four-digit hex CID. For
    // example, "AB" yields 8 hex digits.
    sb.append(hex4(mSub.addChar(s.charAt(i))));
  }

  return sb.toString();
}

private void print(String s, OutputStream os) {
  try {
    // ISO-8859-1 writes one byte per char. Write failures are logged and swallowed rather than
    // thrown.
    os.write(s.getBytes("iso-8859-1"));
  } catch(IOException ioe) {
    Logger.log(ioe);
  }
}

private void printL(String s, OutputStream os) {
  try {
    os.write(s.getBytes("iso-8859-1"));
    os.write(mEOL.getBytes("iso-8859-1"));
  } catch(IOException ioe) {
    Logger.log(ioe);
  }
}

private void printB(byte[] b, OutputStream os) {
  try {
    os.write(b);
  } catch(IOException ioe) {
    Logger.log(ioe);
  }
}

/**
 * This runs at most once. Characters added after the first write call are missing from the
 * embedded font data, although the W array and ToUnicode stream read the subset afresh each time.
 */
private void doSubset()
throws IOException {
  mNewTT  =  mSub.subset();
  if (mDoCompress) {
    // /Length1 must be the uncompressed size, so it is captured before deflating. It is set only
    // when compressing.
    mLength1  =  mNewTT.length;
    mNewTT  =  DeflateFilter.deflate(mNewTT);
  }

  mFontName  =  getUniqueFontName();
  mIsSubsetted  =  true;
}

/*
 * Builds the subset font name: a unique six-letter tag, a plus sign,
 * then the font name with PDF delimiters escaped.
 * 
 * Example：
 * /BaseFont /WXYHHJ+DejaVuSerif
 */
private String getUniqueFontName() {
  StringBuffer sb  =  new StringBuffer();

  // Add six uppercase characters
  sb.append('/');
  // tag unique string
  for (int i = 0; i < 6; i++) {
    // Each letter comes from (int)(random * 100) % 26. For example, 0.57 gives 57 % 26 = 5, which
    // is 'F'. Names differ between runs and are not guaranteed distinct.
    sb.append((char)('A'  +  ((int)(Math.random() * 100) % 26)));
  }
  sb.append('+');

  // Then followed by the full name.
  String postscriptName  =  mTT.getFullName();
  for (int i = 0; i < postscriptName.length(); i++) {
    char c  =  postscriptName.charAt(i);

    // Space, control characters and the PDF name delimiters '/', '(', ')' and '#' are written as
    // '#' plus two hex digits.
    if (c <= 0x20 || c == '/' || c == '(' || c == ')' || c == '#') {
      sb.append('#');
      sb.append(Hex.hex(c, 2));
      continue;
    }

    // Printable ASCII is kept as is. DEL and anything above it become 'Z'.
    if (c >= 0x21 && c <= 0x7e) {
      sb.append(c);
      continue;
    }

    // Non-ASCII characters are replaced.
    sb.append('Z');
  }
  return sb.toString();
}

private void printWArray(OutputStream os)
throws IOException {
  int upe  =  mTT.getUnitsPerEm();
  Vector advanceWidths  =  mSub.getAdvanceWidths();

  print("/W [", os);
  int control  =  1;
  for (int i = 0; i < advanceWidths.size(); i++) {
    int aw  =  ((Integer)advanceWidths.elementAt(i)).intValue();
    // Glyphs whose advance equals unitsPerEm match /DW 1000 and are omitted. The others are scaled
    // to 1000 units, e.g. 1229 * 1000 / 2048 = 600 in integer arithmetic.
    if (aw != upe) {
      print(" " + i + " [" + aw * 1000 / upe + "]", os);

      // control counts only the entries actually written, adding a line break after every tenth.
      if (control % 10 == 0) {
        print(mEOL, os);// New Line
      }
      control++;
    }
  }
  printL(" ]", os);
}

/**
 * This gives the last four uppercase hex digits, zero-padded. For example, 0x3A gives "003A",
 * 0x12345 gives "2345", and -1 gives "FFFF".
 */
private String hex4(int a) {
  String s  =  Integer.toHexString(a).toUpperCase();
  int length  =  s.length();

  if (length >= 4) {
    return s.substring(length - 4);
  }
  return "0000".substring(length) + s;
}

// Builds the ToUnicode CMap that maps each CID to its Unicode code.
private byte[] getToUnicodeStream() {
  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();

  printL("/CIDInit /ProcSet findresource begin", baos);
  printL("12 dict begin begincmap /CIDSystemInfo", baos);
  printL("<< /Registry (Oracle) /Ordering(UCS) /Supplement 0 >> def", baos);
  printL("/CMapName /Oracle-Identity-UCS def", baos);

  // Here starts a body description.
  printL("1 begincodespacerange", baos);
  // This two-byte range matches the four-hex-digit CIDs produced by addString.
  printL("<0000> <FFFF>", baos);
  printL("endcodespacerange", baos);

  Vector charcodes  =  mSub.getCharcodes();
  int numChars  =  charcodes.size();
  // Entries go out in bfchar blocks of at most 100, so 250 codes give 100, 100 and 50. No codes
  // means no block. Each CID j maps to charcodes[j].
  int div  =  numChars / 100;

  for (int i = 0; i < div; i++) {
    printL("100 beginbfchar", baos);
    for (int j = i * 100; j < i * 100 + 100; j++) {
      int code  =  ((Integer)charcodes.elementAt(j)).intValue();
      printL("<" + hex4(j) + "> <" + hex4(code) + ">", baos);
    }
    printL("endbfchar", baos);
  }
  // Take rest.
  int rest  =  numChars % 100;
  if (rest != 0) {
    printL(rest + " beginbfchar", baos);
    for (int j = numChars - rest; j < numChars; j++) {
      int code  =  ((Integer)charcodes.elementAt(j)).intValue();
      printL("<" + hex4(j) + "> <" + hex4(code) + ">", baos);
    }
    printL("endbfchar", baos);
  }
  // Tail
  printL("endcmap", baos);
  printL("CMapName currentdict /CMap defineresource pop", baos);
  printL("end end", baos);
  byte[] result  =  baos.toByteArray();

  if (mDoCompress) {
    result  =  DeflateFilter.deflate(result);
  }

  return result;
}

/**
 * Strings are encrypted with the given object and generation numbers. mSecurity must be set, which
 * holds only when mDoEncrypt is true.
 */
private byte[] encryptAndEscape(String target, int objNo, int genNo) {
  byte[] tmp;

  try {
    tmp  =  target.getBytes("ISO8859_1");
  } catch (UnsupportedEncodingException uee) {
    Logger.log(uee);
    return null;
  }
  return PDFString.escape(mSecurity.encrypt(tmp, objNo, genNo));
}

/**
 * Create the stream of Type0 and return the value of length.
 * @param os The output stream.
 * @return length(while writing to the stream).
 */
public long writeType0(OutputStream os)
throws IOException {
  // Subset if not yet.
  if (!mIsSubsetted) {
    // Every write method subsets on first use, so they may be called in any order. Each returns
    // the number of bytes it wrote.
    doSubset();
  }
  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();

  printL(mType0No + " 0 obj", baos);
  printL("<<", baos);
  printL("/Type /Font", baos);
  printL("/Subtype /Type0", baos);
  printL("/BaseFont " + mFontName, baos);
  printL("/Encoding /Identity-H", baos);
  printL("/DescendantFonts [ " + mCIDType2No + " 0 R ]", baos);
  printL("/ToUnicode " + mToUnicodeNo + " 0 R", baos);
  printL(">>", baos);
  printL("endobj", baos);

  byte[] result  =  baos.toByteArray();
  os.write(result);
  return result.length;
}

/**
 * Create the stream of CIDType2 and return the value of length.
 * @param os The output stream.
 * @return length(while writing to the stream).
 */
public long writeCIDType2(OutputStream os)
throws IOException {
  // Subset if not yet.
  if (!mIsSubsetted) {
    doSubset();
  }
  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();

  printL(mCIDType2No + " 0 obj", baos);
  printL("<<", baos);
  printL("/Type /Font", baos);
  printL("/Subtype /CIDFontType2", baos);
  printL("/BaseFont " + mFontName, baos);
  printL("/FontDescriptor " + mFontDescNo + " 0 R", baos);

  if (mDoEncrypt) {
    print("/CIDSystemInfo << /Registry (", baos);
    printB(encryptAndEscape("Adobe", mCIDType2No, 0), baos);
    print(")/Ordering (", baos);
    printB(encryptAndEscape("Identity", mCIDType2No, 0), baos);
    printL(")/Supplement 0 >>", baos);
  } else {
    // Adobe/Identity pairs with the /Identity-H encoding of the Type0 font.
    printL("/CIDSystemInfo << /Registry (Adobe)" + "/Ordering (Identity)" + "/Supplement 0 >>", baos);
  }
  // Glyphs missing from /W default to 1000.
  printL("/DW 1000", baos);
  printWArray(baos);
  printL(">>", baos);
  printL("endobj", baos);

  byte[] result  =  baos.toByteArray();
  os.write(result);
  return result.length;
}

/**
 * Create the stream of FontDesc and return the value of length.
 * @param os The output stream.
 * @return length(while writing to the stream).
 */
public long writeFontDesc(OutputStream os)
throws IOException {
  // Subset if not yet.
  if (!mIsSubsetted) {
    doSubset();
  }
  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();

  // Apply flags.
  int upe  =  mTT.getUnitsPerEm();
  int flags  =  0;
  // StemV is always written as 0.
  int stemV  =  0;
  int capHeight  =  0;
  int ascent  =  0;
  int descent  =  0;
  int xMin  =  0;
  int yMin  =  0;
  int xMax  =  0;
  int yMax  =  0;

  // Font units are scaled to 1000 per em. For example, a cap height of 1434 with 2048 units per em
  // gives 700.
  capHeight  =  mTT.getCapHeight() * 1000 / upe;
  ascent  =  mTT.getAscender() * 1000 / upe;
  descent  =  mTT.getDescender() * 1000 / upe;
  boolean isFP  =  mTT.isFixedPitch();
  float ia  =  mTT.getItalicAngle();

  // Set flags
  // symbolic
  flags  |=  4;

  if (isFP) {
    flags  |=  1;
  }

  if (ia != 0) {
    flags  |=  0x40;
  }

  // Create the bounding box.
  TrueTypeFont.BoundingBox bbox  =  mTT.getBoundingBox();
  xMin  =  bbox.mXMin * 1000 / upe;
  yMin  =  bbox.mYMin * 1000 / upe;
  xMax  =  bbox.mXMax * 1000 / upe;
  yMax  =  bbox.mYMax * 1000 / upe;

  printL(mFontDescNo + " 0 obj", baos);
  printL("<<", baos);
  printL("/Type /FontDescriptor", baos);
  printL("/Ascent " + ascent, baos);
  printL("/CapHeight " + capHeight, baos);
  printL("/Descent " + descent, baos);
  printL("/Flags " + flags, baos);
  printL("/FontBBox [ " + xMin + " " + yMin + " " + xMax + " " + yMax + " ]", baos);
  printL("/FontName " + mFontName, baos);
  // The italic angle is written as the font's float value, unscaled.
  printL("/ItalicAngle " + ia, baos);
  printL("/StemV " + stemV, baos);
  printL("/FontFile2 " + mFontFile2No + " 0 R", baos);
  printL(">>", baos);
  printL("endobj", baos);

  byte[] result  =  baos.toByteArray();
  os.write(result);
  return result.length;
}

/**
 * Create the stream of FontFile2 and return the value of length.
 * @param os The output stream.
 * @return length(while writing to the stream).
 */
public long writeFontFile2(OutputStream os)
throws IOException {
  // Subset if not yet.
  if (!mIsSubsetted) {
    doSubset();
  }
  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();

  printL(mFontFile2No + " 0 obj", baos);
  if (mDoCompress) {
    // /Length is the size of the stored, compressed data. /Length1 is the size of the TrueType
    // data before deflating.
    printL("<< /Filter /FlateDecode /Length " + mNewTT.length + " /Length1 " + mLength1 + " >>", baos);
  } else {
    printL("<< /Length " + mNewTT.length + " >>", baos);
  }
  printL("stream", baos);

  if (mDoEncrypt) {
    printB(mSecurity.encrypt(mNewTT, mFontFile2No, 0), baos);
  } else {
    printB(mNewTT, baos);
  }
  // An end-of-line separates the stream data from endstream.
  printL("", baos);
  printL("endstream", baos);
  printL("endobj", baos);

  byte[] result  =  baos.toByteArray();
  os.write(result);
  return result.length;
}

/**
 * Create the stream of ToUnicode and return the value of length.
 * @param os The output stream.
 * @return length(while writing to the stream).
 */
public long writeToUnicode(OutputStream os)
throws IOException {
  // Subset if not yet.
  if (!mIsSubsetted) {
    doSubset();
  }

  ByteArrayOutputStream baos  =  new ByteArrayOutputStream();
  // The CMap is rebuilt on every call from the subset's current char codes.
  byte[] tmp  =  getToUnicodeStream();

  printL(mToUnicodeNo + " 0 obj", baos);

  if (mDoCompress) {
    printL("<< /Filter /FlateDecode /Length " + tmp.length + " >>", baos);
  } else {
    printL("<< /Length " + tmp.length + " >>", baos);
  }
  printL("stream", baos);

  if (mDoEncrypt) {
    printB(mSecurity.encrypt(tmp, mToUnicodeNo, 0), baos);
  } else {
    printB(tmp, baos);
  }
  printL("", baos);
  printL("endstream", baos);
  printL("endobj", baos);

  byte[] result  =  baos.toByteArray();
  os.write(result);
  return result.length;
}

}
