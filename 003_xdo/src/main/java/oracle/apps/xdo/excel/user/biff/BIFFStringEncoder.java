package oracle.apps.xdo.excel.user.biff;

import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;

public class BIFFStringEncoder {
  public static final String RCS_ID = 
  "$Header: BIFFStringEncoder.java 115.3 2006/03/20 12:21 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: BIFFStringEncoder.java 115.3 2006/03/20 12:21 bgkim noship $", "oracle.apps.xdo.excel.user.biff" );

  private boolean mHasMoreString = false;
  private String mNextString;

  /**
   * The output includes the flag byte. If the whole string does not fit, the longest prefix that
   * fits is returned and the rest is kept for nextString(). Example: "abcdef" encodes to 7 bytes;
   * with maxLength 5 this returns "abcd" and keeps "ef". Returns null with hasMoreString false
   * when not even one character fits.
   */
  public byte[] encode(String str, int maxLength) {
    byte[] ret;
    ret = encode(str, 0, str.length());
    if (ret.length <= maxLength) {
      mHasMoreString = false;
      return ret;
    }
    // A shorter prefix may switch to the compressed form once characters above 0xFF are dropped.
    for (int i = str.length() - 1 ; i > 0; i--) {
      ret = encode(str, 0, i);
      if (ret.length <= maxLength) {
        mNextString = str.substring(i);
        mHasMoreString = true;
        return ret;
      }
    }
    mHasMoreString = false;
    return null;
  }

  public static byte[] encode(String str) {
    return encode(str, 0, str.length());
  }

  private static byte[] encode(String str, int start, int end) {
    byte[] buf;
    String partStr = str.substring(start, end);

    boolean compress = canCompress(partStr);
    if ( compress ) {
      try { 
        buf = partStr.getBytes("ISO8859_1");
      } catch (UnsupportedEncodingException ue) {
        Logger.log(ue);
        return null;
      }
    }else {
      buf = StringToUTF16LE(partStr);
    }
    // The flag byte is 0 for one byte per character and 1 for UTF-16LE, the same bit that
    // BIFFString.isCompressed reads.
    byte[] record = new byte[buf.length + 1];
    if ( compress )
      record[0] = 0x00;
    else
      record[0] = 0x01;

    System.arraycopy(buf, 0, record, 1, buf.length);
    return record;
  }

  public boolean hasMoreString() {
    return mHasMoreString;
  }

  /**
   * Not cleared when hasMoreString is false, so read it only after hasMoreString returns true.
   */
  public String nextString() {
    return mNextString;
  }



  /**
   * get the check information whether select compressed expression displaying.<br>
   * It represented as compressed expression displaying only about ascii character
   * by possibility to display discernibly without Unicode and possibility to compress
   * disk area of Excel file.
   *
   * @param str expression string
   * @return the under instructions select the compression is it possible to use.
   *         true : It can be compressed.
   */
  public static boolean canCompress(String str) {
    int len = str.length();
    for (int i = 0; i < len; i++) {
      char ch = str.charAt(i);
      // An empty string counts as compressible.
      if ((int)ch > 0x00FF)
        return false;
    }
    return true;
  }

  public static byte[] StringToUTF16LE(String str) {
    int len = str.length();
    byte buf[] = new byte[len*2];
    for(int i = 0; i < len; i++){
      // Two bytes per char, low byte first. Surrogate halves are written unchanged.
      LE.writeUInt16(str.charAt(i), buf, i*2);
    }

    return buf;
  }

}
