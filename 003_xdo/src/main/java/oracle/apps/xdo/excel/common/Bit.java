/*
 * Static helpers that return an int or long with single bits or a bit field set or cleared.
 * setBits clears the field, builds a mask as wide as the field, and ORs the masked value in at the
 * start position.
 */
package oracle.apps.xdo.excel.common;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ビット操作系ユーティリティ
 */
public class Bit
{
  public static final String  RCS_ID = "$Header: Bit.java 115.0 2005/12/27 14:26:16 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  /**
   * ビットを立てる
   */
  public static int setBit(int bits, int idx)
  {
    // Java uses only the low 5 bits of idx for int shifts and 6 bits for long shifts, so for an
    // int idx 32 acts like 0.
    return bits | (1 << idx);
  }

  /**
   * ビットを立てる
   */
  public static long setBit(long bits, int idx)
  {
    return bits | (1L << idx);
  }

  /**
   * ビットを落とす
   */
  public static int clearBit(int bits, int idx)
  {
    // XOR with all ones inverts the single-bit mask, so the AND keeps every bit except idx.
    return bits & (0xffffffff ^ (1 << idx));
  }

  /**
   * ビットを落とす
   */
  public static long clearBit(long bits, int idx)
  {
    return bits & (0xffffffffffffffffL ^ (1L << idx));
  }

  /**
   * ビットを立てる/落とす
   */
  public static int setBit(int bits, int idx, boolean val)
  {
    if (val)
    {
      return setBit(bits, idx);
    }
    else
    {
      return clearBit(bits, idx);
    }
  }

  /**
   * ビットを立てる/落とす
   */
  public static long setBit(long bits, int idx, boolean val)
  {
    if (val)
    {
      return setBit(bits, idx);
    }
    else
    {
      return clearBit(bits, idx);
    }
  }

  /**
   * start～end bit を指定する値に設定する
   */
  public static int setBits(int bits, int start, int end, int val)
  {
    int bits2 = 0;

    // 一旦消す
    for (int i=start; i<=end; i++)
    {
      bits = clearBit(bits, i);
    }
    // 1を立てる
    for (int i=0; i<=end - start; i++)
    {
      // 1bit 目から順にビットを立てる
      bits2 = setBit(bits2, i);
    }
    // Example: bits 0xFF, start 2, end 4 and val 5 give cleared 0xE3 and mask 7, then (5 & 7) << 2
    // = 0x14, so the result is 0xF7; if end < start, bits come back unchanged.
    return bits | ((val & bits2) << start);
  }

  /**
   * start～end bit を指定する値に設定する
   */
  public static long setBits(long bits, int start, int end, long val)
  {
    long bits2 = 0;

    // 一旦消す
    for (int i=start; i<=end; i++)
    {
      bits = clearBit(bits, i);
    }
    // 1を立てる
    for (int i=0; i<=end - start; i++)
    {
      // 1bit 目から順にビットを立てる
      bits2 = setBit(bits2, i);
    }
    return bits | ((val & bits2) << start);
  }
}
