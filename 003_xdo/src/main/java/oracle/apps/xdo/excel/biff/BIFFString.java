/*
 * Parses a string stored in a byte buffer as an option-flag byte, optional size fields, a
 * character array of one or two bytes per character, then optional rich-text and far-east bytes.
 * Each part is clipped at the end of the buffer, and the counts actually read are kept beside the
 * expected ones, so continues() can tell whether the string runs on into a following buffer. When
 * it does, addCONTINUE is called with that buffer to read the rest and append the characters.
 * size() reports the bytes consumed from the buffer parsed last.
 */
package oracle.apps.xdo.excel.biff;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BIFFString
{

  public final static String  RCS_ID = "$Header: BIFFString.java 115.5 2006/03/17 16:55:49 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
    
  /** 
   * LEN
   */
  private int  mLen, mActLen; 

  /**
   * flag
   */
  private int mFlag;

  /** 
   * contents
   */
  private String mStr;
  
  /**
   * Expected byte counts paired with the counts actually read so far; the rich-text figure is
   * already multiplied by four.
   */
  private int mRichTextSize, mActRichTextSize;
  private int mFarEastSize, mActFarEastSize;
  /**
   * Bytes consumed from the most recent buffer, including any length prefix.
   */
  private int mSize;

  public BIFFString(byte[] data, int pos, int lenSize)
  {
    // lenSize is the width of the length prefix in bits, and any value other than 8 reads two
    // bytes; for example, with 16 the length is read at pos, parsing starts at pos + 2, and those
    // 2 bytes are added to mSize.
    int len;
    if (lenSize == 8)    // 8
      len = LE.readUInt8(data, pos);
    else                    // 16
      len = LE.readUInt16(data, pos);
    mLen = len;
    mSize = parse(len, data, pos + (lenSize / 8)) + (lenSize / 8);
  }
  
  /**
   * Used when the character count is already known, so parsing starts directly at the option flag
   * with no length prefix.
   */
  public BIFFString(int len, byte[] data, int pos)
  {
    mLen = len;
    mSize = parse(len, data, pos);
  }
     
  public int parse(int len, byte[] data, int pos)
  {
    int next = pos;

    // 
    // OptionFlag
    //
    next = parseFlagAndSizes(data, next);
    //
    // CharArray
    //
    next = parseCharArray(data, next, len, isCompressed(mFlag));
    // When the buffer ends inside or right after the characters, the optional sections keep zero
    // actual bytes, which continues() then reports as unfinished.
    if (next >= data.length) return next-pos;
    //
    // RichText
    //
    if (hasRichText(mFlag))
      {
        next = parseRichTextData(data, next, mRichTextSize);
        if (next >= data.length) return next-pos;
      }
    //
    // FarEast
    //
    if (hasFarEast(mFlag))
      {
        next = parseFarEastData(data, next, mFarEastSize);
      }
    return next - pos;
  }
  
  /**
   * adds continued string
   */
  public void addCONTINUE(byte[] data, int pos)
  {
    int next=pos;
    // Each piece runs only if earlier buffers left it short, in the order characters, rich text,
    // far east; only the character piece starts with its own flag byte, which can switch between
    // one and two bytes per character.
    if (mActLen < mLen)
      {
        // parseCharArray overwrites mStr and mActLen with this buffer's part alone, so the old
        // values are kept and recombined; for example, mLen 10 with 6 characters read before gives
        // 4 more here, and mActLen becomes 4 + 6 = 10.
        int oldAct = mActLen;
        String oldStr = mStr;
        //
        // OptionFlag
        //
        int flag = LE.readUInt8(data, next); ++next;
        //
        // The continued flag only decides the character encoding here.
        //
        //flag : 0x01, - compressed/unicode(OxOOFF)
        //          0x04 - far east data
        //          0x08 - rich text
        //
        next = parseCharArray(data, next, mLen - mActLen, 
                              isCompressed(flag));
        mStr = new StringBuffer().append(oldStr).append(mStr).toString();
        mActLen += oldAct;
      }
    if (mActRichTextSize < mRichTextSize)
      {
        int oldAct = mActRichTextSize;
        next = parseRichTextData(data, next, mRichTextSize - mActRichTextSize);
        mActRichTextSize += oldAct;
      }
    if (mActFarEastSize < mFarEastSize)
      {
        int oldAct = mActFarEastSize;
        next = parseFarEastData(data, next, mFarEastSize - mActFarEastSize);
        mActFarEastSize += oldAct;
      }
    // Counts only the bytes of this continuation buffer.
    mSize = next - pos;    
  }
  
  /**
   * A clear 0x01 bit means one byte per character; a set bit means two.
   */
  private boolean isCompressed(int optionFlags)
  {
    return ((optionFlags & 0x01) == 0x01) ? false : true;
  }

  private boolean hasFarEast(int optionFlags)
  {
    return  ((optionFlags & 0x04) != 0x04) ? false : true;
  }

  private boolean hasRichText(int optionFlags)
  {
    return ((optionFlags & 0x08) != 0x08) ? false : true;
  }

  private int parseFlagAndSizes(byte[] data, int pos)
  {
    int next=pos;
    // mFlag
    mFlag = LE.readUInt8(data, next); ++next;
    //RichTextSize
    if (hasRichText(mFlag))
      {
        // The stored count is multiplied by four to give a byte size.
        mRichTextSize = 4 * LE.readUInt16(data, next); next += 2;
      }
    else
      {
        mRichTextSize = 0;
      }
    //FarEastSize
    if (hasFarEast(mFlag))
      {
        mFarEastSize = LE.readUInt16(data, next); next += 4;
      }
    else
      {
        mFarEastSize = 0;
      }
    
    // Actual counts start at zero, so sections never reached still count as pending.
    mActRichTextSize = 0;
    mActFarEastSize = 0;
    return next;
  }

  private int parseCharArray(byte[] data, int pos, int len, boolean isCompressed)
  {
    int next=pos;

    if (isCompressed)
      {
        // The character count is clipped to the bytes left in the buffer.
        mActLen = Math.min(len, data.length - next);
        mStr = CompressedToString(data, next, mActLen);
        next += mActLen;
      }
    else
      {
        // Two bytes per character, so an odd trailing byte is left unread; for example, 7 bytes
        // left with len 5 give 3 characters and advance 6.
        mActLen = Math.min(len, (data.length - next) / 2);
        mStr = UTF16LEToString(data, next, mActLen);
        next += mActLen * 2;
      }
    return next;
  }

  private int parseRichTextData(byte[] data, int pos, int size)
  {
    // Clips to the remaining bytes and returns the position after them; far-east data below works
    // the same way.
    mActRichTextSize = Math.min(size, data.length - pos);
    return pos+mActRichTextSize;
  }

  private int parseFarEastData(byte[] data, int pos, int size)
  {
    mActFarEastSize = Math.min(size, data.length - pos);
    return pos+mActFarEastSize;
  }

  /**
   * True while any of the three parts was read short.
   */
  public boolean continues()
  {
    if (mActLen < mLen) return true;
    if (mActRichTextSize < mRichTextSize) return true;
    if (mActFarEastSize < mFarEastSize) return true;
    return false;
  }

  public String toString()
  {
    return mStr;
  }

  public int size()
  {
    return mSize;
  }
  
  /** 
   * Option flags
   */
  public int getOptionFlags()
  {
    return mFlag;
  }

  /** 
   * Number of characters
   */
  public int getLength()
  {
    return mLen;
  }

  /** 
   * Number of actual characters
   */
  public int getActualLength()
  {
    return mActLen;
  }

  /**
   * Size of rich text data expected
   */
  public int getRichTextSize()
  {
    return mRichTextSize;
  }

  /** 
   * Actual size of rich text data
   */
  public int getActualRichTextSize()
  {
    return mActRichTextSize;
  }

  /**
   * Size of Far East data expected
   */
  public int getFarEastSize()
  {
    return mFarEastSize;
  }

  public int getActualFarEastSize()
  {
    return mActFarEastSize;
  }

  
  
  /**
   * Reads charNum 16-bit little-endian units and takes each as one char.
   */
  public static String UTF16LEToString(byte[] buf, int pos, int charNum)
  {
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < charNum; i++) {
      buff.append((char)LE.readUInt16(buf, pos + i * 2));
    }
    return buff.toString();
  }

  /**
   * Each byte becomes the char with the same value, 0 to 255.
   */
  public static String CompressedToString(byte[] buf, int pos, int charNum)
  {
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < charNum; i++)
      {
        buff.append((char)LE.readUInt8(buf, pos + i));
      }
    return buff.toString();
  }
  
  
  
}
