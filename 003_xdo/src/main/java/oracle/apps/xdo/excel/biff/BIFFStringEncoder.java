/*
 * Encodes Java strings as a flag byte followed by the characters: one byte each when every
 * character fits in 0 to 255, otherwise two little-endian bytes each. The instance method can cut
 * a string to fit a byte limit and keeps the remainder for hasMoreString and nextString.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BIFFStringEncoder
{

  public final static String  RCS_ID = "$Header: BIFFStringEncoder.java 115.4 2006/03/17 16:55 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");
  
  private boolean mHasMoreString = false;
  private String mNextString;
  
  /**
   * Tries the whole string, then ever shorter prefixes down to one character, and returns the
   * longest one that fits; if none fits it returns null with no remainder, and nextString is
   * meaningful only while hasMoreString is true.
   */
  public byte[] encode(String str, int maxByteLen) throws IOException
  {
 
    byte[] bytes = encode(str, 0,str.length());// 1byte overhead
    if(bytes.length <= maxByteLen){
      mHasMoreString = false;
      return bytes;
    }
    byte[] cutoffBytes;
    int length = str.length()-1;
    for(int i = length; i>0; i--){
      // Each prefix is re-encoded on its own, so a prefix without characters above 0xFF can drop
      // to one byte per character.
      cutoffBytes = encode(str,0,i);
      if(cutoffBytes.length <= maxByteLen){
        mNextString = str.substring(i);
        mHasMoreString = true;
        return cutoffBytes;
      }
    }
    mHasMoreString = false;
    return null;

    
  }
  
  public static byte[] encode(String str) throws IOException
  {
    
    return encode(str, 0,str.length());// 1byte overhead
  }
  
  private static byte[] encode(String str, int beginIdx, int endIdx) throws IOException
  {

    String newStr = str.substring(beginIdx,endIdx);
    boolean isCompressed = canCompress(newStr);
    byte[] bytes;
    // No length field is written, so callers add it; for example, "abc" becomes a 0 flag plus 3
    // bytes, while three characters with one above 0xFF take 1 + 6 = 7 bytes.
    if (isCompressed) bytes = newStr.getBytes("ISO8859_1");
    else bytes = StringToUTF16LE(newStr);

    byte[] lenBytes = new byte[bytes.length+1];
    /*
     * flag  : 0x01, - compressed/unicode(OxOOFF)
     *          0x04 - far east data
     *          0x08 - rich text
     */
    if (isCompressed) lenBytes[0]=0;
    else lenBytes[0]=0x01;
    System.arraycopy(bytes, 0, lenBytes, 1, bytes.length);
    return lenBytes;
    
  }
  
  public boolean hasMoreString(){
    return mHasMoreString;
  }

  public String nextString(){
    return mNextString;
  }
  
  /**
   * An empty string counts as compressible.
   */
  public static boolean canCompress(String str)
  {
    boolean ret = true;
    int len = str.length();
    for (int i = 0; i < len; i ++)
      {
        if ( str.charAt(i) > 0xFF)
          {
            ret = false;
            break;
          }
      }
    return ret;
  }


  public static byte[] StringToUTF16LE (String str)
  {
    int len = str.length();
    byte[] buf = new byte[len * 2];
    for (int i = 0; i < len; i ++)
      {
        LE.writeUInt16((int)str.charAt(i), buf, i * 2);
      }
    return buf;
  }

  
}
