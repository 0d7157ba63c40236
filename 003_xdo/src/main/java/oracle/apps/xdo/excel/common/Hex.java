package oracle.apps.xdo.excel.common;

import java.io.ByteArrayOutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 16進数関数群
 *
 */
public class Hex
{
  public static final String  RCS_ID = "$Header: Hex.java 115.4 2005/12/27 10:45:29 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  /**
   * 数値を 16 進数の文字列に変換
   *
   * @param unsignedInt  数値
   * @param digits  ケタ数
   * @return digits ケタに統一された文字列
   */
  public static String hex(int unsignedInt, int digits)
  {
    // toHexString treats negative values as unsigned, e.g. -1 gives "FFFFFFFF".
    String str = Integer.toHexString(unsignedInt).toUpperCase();
    int len = str.length();
    // Longer results keep only the low digits, e.g. 0x1234 with 2 digits gives "34". Shorter
    // results are zero-padded, e.g. 0xA with 4 digits gives "000A".
    if (len >= digits)
    {
      return str.substring(len - digits);
    }

    StringBuffer sb = new StringBuffer();
    for (int i=0; i<digits - len; i++)
    {
      sb.append('0');
    }
    sb.append(str);
    return sb.toString();
  }

  /**
   * 数値を 16 進数の文字列に変換
   *
   * @param unsignedLong  数値
   * @param digits  ケタ数
   * @return digits ケタに統一された文字列
   */
  public static String hex(long unsignedLong, int digits)
  {
    String str = Long.toHexString(unsignedLong).toUpperCase();
    int len = str.length();
    if (len >= digits)
    {
      return str.substring(len - digits);
    }

    StringBuffer sb = new StringBuffer();
    for (int i=0; i<digits - len; i++)
    {
      sb.append('0');
    }
    sb.append(str);
    return sb.toString();
  }

  /**
   * 数値を 16 進数の文字列に変換
   *
   * @param unsignedLong  数値
   * @return 0x を先頭に付けた 16 進数の文字列
   */
  public static String hex(long unsignedLong)
  {
    return ("0x" + Long.toHexString(unsignedLong).toUpperCase());
  }

  /**
   * 数値を 16 進数の文字列に変換
   *
   * @param unsignedInt  数値
   * @return 0x を先頭に付けた 16 進数の文字列
   */
  public static String hex(int unsignedInt)
  {
    return ("0x" + Integer.toHexString(unsignedInt).toUpperCase());
  }

  /**
   * バイトの並びを 16 進数の文字列に変換
   *
   * @param bytes バイトの並び
   * @return bytes の内容を要約した 16 進数の文字列
   */
  public static String dump(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<bytes.length; i++)
    {
      // Masking maps the signed byte to 0..255, e.g. -16 becomes 240, then "F0".
      sb.append(Hex.hex(bytes[i] & 0xff, 2));
    }
    return sb.toString();
  }

  /**
   * バイトの並びの一部を 16 進数の文字列に変換
   *
   * @param bytes バイトの並び
   * @param offset 指定開始位置
   * @param length 指定バイト数
   * @return bytes の内容を要約した 16 進数の文字列
   */
  public static String dump(byte[] bytes, int offset, int length)
  {
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<length; i++)
    {
      // There is no range check. If offset + length exceeds the array, this throws
      // ArrayIndexOutOfBoundsException.
      sb.append(Hex.hex(bytes[offset + i] & 0xff, 2));
    }
    return sb.toString();
  }

  /**
   * 16 進数文字列をバイトの並びに変換する
   * @param hex
   * @return bytes
   */
  public static byte[] parse(String hex)
  {
    // Null or empty input yields null, not an empty array.
    if (hex == null || hex.equals(""))
    {
      return null;
    }
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // An odd trailing character is ignored, e.g. "ABC" gives one byte, 0xAB. Non-hex pairs throw
    // NumberFormatException.
    int len = hex.length() / 2;
    for (int i=0; i<len; i++)
    {
      int bytePos = i * 2;
      int val = Integer.parseInt(hex.substring(bytePos, bytePos + 2), 16);
      // write keeps only the low 8 bits, so "FF" becomes byte -1.
      os.write(val);
    }
    return os.toByteArray();
  }

  /**
   * バイトの並びの内容が等価か比較する
   * @param bytes1 バイトの並び
   * @param bytes2 バイトの並び
   * @return bytes1 と bytes2 の内容が等価な場合 真、そうでない場合は偽 
   */
  public static boolean equals(byte[] bytes1, byte[] bytes2)
  {
    // A null argument throws NullPointerException.
    int len = bytes1.length;
    if (len != bytes2.length)
    {
      return false;
    }
    for (int i=0; i<len; i++)
    {
      if (bytes1[i] != bytes2[i])
      {
        return false;
      }
    }
    return true;
  }
}
