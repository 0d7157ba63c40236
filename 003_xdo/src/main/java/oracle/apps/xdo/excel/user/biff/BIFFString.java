/*
 * Decodes one Excel string stored in BIFF binary form. It reads an optional 8- or 16-bit character
 * count, an option flag byte, and optional rich-text and far-east size fields, then the characters
 * as one byte each or as UTF-16LE pairs. Parsing stops at the end of the given buffer and records
 * how much of each part was actually read. continues() then tells the caller that the rest lies in
 * a following record, and those bytes are passed to addCONTINUE. size() reports the bytes consumed
 * by the last of these steps.
 */
package oracle.apps.xdo.excel.user.biff;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

/**
 * This class is the helper to recover the string expression as Java class value of binary foramt.
 */
public class BIFFString {
  public static final String RCS_ID = 
  "$Header: BIFFString.java 115.3 2006/03/20 12:21 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BIFFString.java 115.3 2006/03/20 12:21 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  private int mLen;
  private int mActLen;
  private int mFlag;
  private String mStr;
  private int mRichTextSize; 
  private int mActRichTextSize; 
  private int mFarEastSize; 
  private int mActFarEastSize; 
  private int mSize;

  /**
   * A unicodeFormatType of 8 reads a one-byte count, and any other value reads a two-byte count;
   * the count bytes are included in mSize. For example, with 16, a count of 3, flag 0x00 and three
   * character bytes, parse returns 4 and mSize is 6.
   */
  public BIFFString(byte[] b, int offset, int unicodeFormatType) {
    int len;
    if(unicodeFormatType == 8) {
      len  = LE.readUInt8(b, offset);
    }else {
      len  = LE.readUInt16(b, offset);
    }
    mLen = len;
    mSize = parse(len, b, offset + unicodeFormatType/8) + unicodeFormatType/8;
  }

  /**
   * This constructor is for a caller that has already read the count, so mSize covers only the
   * flag and what follows it.
   */
  public BIFFString(int len, byte[] b, int offset) {
    mLen = len;
    mSize = parse(len, b, offset);
  }

  /**
   * Returns the bytes consumed from offset. It returns early once the buffer is used up, which
   * leaves the actual sizes below their expected sizes.
   */
  public int parse(int len, byte[] b, int offset) {
    int pos = parseFlagAndSizes(b, offset);
    pos = parseCharArray(b, pos, len, isCompressed(mFlag));
    if ( pos >= b.length )
      return pos - offset;

    if ( hasRichText(mFlag) ) {
      pos = parseRichTextData(b, pos, mRichTextSize);
      if ( pos >= b.length )
        return pos - offset;
    }
    
    if ( hasFarEast(mFlag) ) 
      pos = parseFarEastData(b, pos, mFarEastSize);

    return pos - offset;
  }

  public void addCONTINUE(byte[] b, int offset) {
    int pos = offset;
    // A continuation repeats the flag byte before more characters, so its width may differ from
    // the first part's. parseCharArray replaces mStr and mActLen with the new part only, so the
    // saved text and count are added back; for example, 6 of 10 characters read earlier plus 4
    // read now gives 10.
    if ( mActLen < mLen ){
      int startOfAddpart = mActLen; // important
      String partStr = mStr;

      int flag = LE.readUInt8(b, pos++);
      pos = parseCharArray(b, pos, mLen - mActLen, isCompressed(flag));

      mStr = partStr + mStr;
      mActLen += startOfAddpart;
    }

    // rich-text data
    if ( mActRichTextSize < mRichTextSize){
      // Rich-text and far-east bytes resume without a flag byte and are only counted, not kept.
      int startOfAddpart = mActRichTextSize; // important
      pos = parseRichTextData(b, pos, mRichTextSize - mActRichTextSize);
      mActRichTextSize += startOfAddpart;
    }

    // far-east data
    if ( mActFarEastSize < mFarEastSize) {
      int startOfAddpart = mActFarEastSize; // important
      pos = parseFarEastData(b, pos, mFarEastSize - mActFarEastSize);
      mActFarEastSize += startOfAddpart;
    }

    mSize = pos - offset;
  }

  /**
   * Bit 0 clear means one byte per character.
   */
  private boolean isCompressed(int flags) {
    return (flags & 0x01) == 0x01 ? false : true;
  }
  private boolean hasFarEast(int flags) {
    return (flags &0x04) != 0x04 ? false : true;
  }
  private boolean hasRichText(int flags) {
    return (flags & 0x08) != 0x08 ? false : true;
  }

  private int parseFlagAndSizes(byte b[], int offset) {
    mFlag = LE.readUInt8(b, offset++);
    if(hasRichText(mFlag)) {
      // Each rich-text run takes four bytes, so the run count is multiplied by 4.
      mRichTextSize =LE.readUInt16(b, offset)*4;
      offset += 2;
    } else
      mRichTextSize = 0;
  
    if (hasFarEast(mFlag)) {
      mFarEastSize = LE.readUInt16(b, offset);
      offset += 4;
    } else
      mFarEastSize = 0;

    mActRichTextSize = 0;
    mActFarEastSize = 0;

    return offset;
  }

  /**
   * Clamps len to what the buffer holds. For example, an uncompressed string with 5 bytes left and
   * a len of 4 yields 2 characters and leaves the odd byte unread.
   */
  private int parseCharArray(byte[] b, int offset, int len, boolean compressed) {
    if (compressed){
      mActLen = Math.min(len, b.length - offset);
      mStr = CompressedToString(b, offset, mActLen);
      offset += mActLen;
    }
    else {
      mActLen = Math.min(len, (b.length - offset)/2);
      mStr = LE.UTF16LEToString(b, offset, mActLen);
      offset += mActLen*2;
    }

    return offset;
  }

  private int parseRichTextData(byte[] b, int offset, int size) {
    mActRichTextSize = Math.min(size, b.length - offset);
    offset += mActRichTextSize;
    return offset;
  }

  private int parseFarEastData(byte[] b, int offset, int size) {
    mActFarEastSize = Math.min(size, b.length - offset);
    offset += mActFarEastSize;
    return offset;
  }


  public boolean continues() {
    if (mActLen < mLen) return true;
    if (mActRichTextSize < mRichTextSize) return true;
    if (mActFarEastSize < mFarEastSize) return true;
    return false;
  }

  public String toString() {
    return mStr;
  }

  public int size() {
    return this.mSize;
  }

  public int getOptionFlags() {
    return this.mFlag;
  }

  public int getLength() {
    return mLen;
  }

  public int getActualLength() {
    return mActLen;
  }

  public int getRichTextSize() {
    return mRichTextSize;
  }

  public int getActualRichTextSize() {
    return mActRichTextSize;
  }

  public int getFarEastSize() {
    return mFarEastSize;
  }

  public int getActualFarEastSize() {
    return mActFarEastSize;
  }


  /**
   * change "compressed" displaying string to String type.
   * @param b content data
   * @param start first location Index of the expression string.
   * @param size the size of the expression string.
   * @return String type string in a "compressed" expression.
   */
  public static String CompressedToString(byte[] b, int start, int size) {
    StringBuffer unicode = new StringBuffer();
    for(int i = 0; i < size; i++) {
        unicode.append((char)LE.readUInt8(b, start + i));
    } 
    return unicode.toString();
  }

}
