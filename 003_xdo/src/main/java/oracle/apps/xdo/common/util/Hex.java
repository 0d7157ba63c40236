package oracle.apps.xdo.common.util;

import java.io.ByteArrayOutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * HEX relative functions.<br>
 */
public class Hex
{
  /**
   * Version string.<br>
   */
  public static final String RCS_ID = "$Header: Hex.java 115.0 2006/03/23 11:48 jsmith noship $";
  /**
   * Registers the version string to <code>VersionInfo</code> object.
   * 
   * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");

  /**
   * integer to hex String
   * 
   * @param value Input number
   * @param width Output width size.
   * @return Output hex string
   */
  public static String hex(int value, int width)
  {
    String out = Integer.toHexString(value).toUpperCase();

    int size = out.length();
    // Extra digits are cut from the left, keeping the low-order ones: hex(0x1234, 2) gives "34".
    // Shorter output is zero-padded: hex(0xA, 4) gives "000A". Negative values give two's
    // complement digits: hex(-1, 2) gives "FF".
    if (size >= width)
    {
      return out.substring(size - width);
    }
    else
    {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < width - size; i++)
      {
        buf.append('0');
      }
      buf.append(out);
      return buf.toString();
    }
  }

  /**
   * long to hex String
   * 
   * @param value Input number
   * @param width Output width size.
   * @return Output hex string
   */
  public static String hex(long value, int width)
  {
    String out = Long.toHexString(value).toUpperCase();

    int size = out.length();
    if (size >= width)
    {
      return out.substring(size - width);
    }
    else
    {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < width - size; i++)
      {
        buf.append('0');
      }
      buf.append(out);
      return buf.toString();
    }
  }

  /**
   * long to hex String
   * 
   * @param value Input number
   * @return Output Hex string
   */
  public static String hex(long value)
  {
    // No padding, and the "0x" prefix is always added. hex(-1L) gives "0xFFFFFFFFFFFFFFFF".
    return (new StringBuffer("0x")).append(Long.toHexString(value).toUpperCase()).toString();
  }

  /**
   * integer to hex String
   * 
   * @param value Input number
   * @return Output Hex string
   */
  public static String hex(int value)
  {
    return (new StringBuffer("0x")).append(Integer.toHexString(value).toUpperCase()).toString();
  }

  /**
   * Dumps hex value of byte array.
   * 
   * @param buf Input byte array
   * @return Output hex string
   */
  public static String dump(byte buf[])
  {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < buf.length; i++)
    {
      // Maps the signed byte to 0..255 and writes two digits per byte. For example, {0x0A,
      // (byte)0xFF} gives "0AFF".
      out.append(hex(buf[i] & 0xff, 2));
    }
    return out.toString();
  }
   
  /**
   * Dumps hex value of byte array.
   * 
   * @param buf Input byte array
   * @param offset Starting offset
   * @param size Number of bytes to dump
   * @return Output hex string
   */
  public static String dump(byte buf[], int offset, int size)
  {
    StringBuffer buffer = new StringBuffer();
    // Reads buf[offset] to buf[offset+size-1]. The caller keeps that range inside the array.
    for(int i=0; i<size; i++)
      buffer.append(hex(buf[offset+i]&0xff, 2));
    
    return buffer.toString();
  }
  
  /**
   * Hex string to byte array
   * 
   * @param hex Hex String
   * @return byte array
   */
  public static byte[] parse(String hex)
  {
    // Null or empty input yields null, not an empty array.
    if (hex == null || hex.equals(""))
      return (byte[])null;
    
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    
    // An odd trailing character is ignored: "ABC" gives {0xAB}. A non-hex pair throws
    // NumberFormatException.
    int size = hex.length()/2;
    for(int i=0; i<size; i++)    
      bos.write(Integer.parseInt(hex.substring(i*2, i*2+2), 16));
    return bos.toByteArray();    
  }

  /**
   * Compares two arrays.<br> 
   * 
   * @param a Array #1
   * @param b Array #2
   * @return <code>true</code> if both arrays are identical
   */
  public static boolean equals(byte a[], byte b[])
  {
    int sizea = a.length;
    int sizeb = b.length;
    // Arrays of different length differ at once. A null argument throws NullPointerException.
    if(sizea != sizeb) return false;
    
    for(int i=0; i<sizea; i++)
    {
      if(a[i] != b[i]) return false;
    }
    
    return true;
  }
      
}
