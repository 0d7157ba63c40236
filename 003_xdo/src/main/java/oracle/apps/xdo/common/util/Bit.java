package oracle.apps.xdo.common.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Sets or gets bit value.<br>
 */
public class Bit
{
  /**
   * Version string.<br>
   */
  public static final String RCS_ID = "$Header: Bit.java 115.0 2006/03/23 11:47 jsmith noship $";
  /**
   * Registers the version string to <code>VersionInfo</code> object.
   * 
   * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");

  /**
   * Sets a specific bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return Result number
   */
  public static int setBit(int base, int bit)
  {
    // Java uses only the low 5 bits of an int shift count, so bit 32 acts as bit 0. Valid
    // positions are 0 to 31.
    return base | (1 << bit);
  }

  /**
   * Sets a specific bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return Result number
   */
  public static long setBit(long base, int bit)
  {
    // 1L keeps the shift in 64 bits. With an int 1, positions 32 to 63 would wrap back into the
    // low word.
    return base | (1L << bit);
  }

  /**
   * Clears a specific bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return Result number
   */
  public static int clearBit(int base, int bit)
  {
    return base & ~(1 << bit);
  }

  /**
   * Clears a specific bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return Result number
   */
  public static long clearBit(long base, int bit)
  {
    return base & ~(1L << bit);
  }    

  /**
   * Sets a specific bit with specific value.<br>
   * 
   * @param base Base number
   * @param bit Bit position
   * @param on <code>true</code> to set or <code>false</code> to clear
   * @return Result number
   */
  public static int setBit(int base, int bit, boolean on)
  {
    if (on)
    {
      return setBit(base, bit);
    }
    else
    {
      return clearBit(base, bit);
    }
  }

  /**
   * Sets a specific bit with specific value.<br>
   * 
   * @param base Base number
   * @param bit Bit position
   * @param on <code>true</code> to set or <code>false</code> to clear
   * @return Result number
   */
  public static long setBit(long base, int bit, boolean on)
  {
    if (on)
    {
      return setBit(base, bit);
    }
    else
    {
      return clearBit(base, bit);
    }
  }

  /**
   * Sets a value to specific bits.<br>
   * 
   * @param base Base number
   * @param start Start bit position(contained)
   * @param end End bit position(contained)
   * @param value Input value
   * @return Result number
   */
  public static int setBits(int base, int start, int end, int value)
  {
    int mask = 0;
    int out = base;
    // The target field is cleared first so its old bits cannot OR into the new value.
    for (int i = start; i <= end; i++)
    {
      out = clearBit(out, i);
    }
    // Builds end-start+1 low one-bits. For example, base 0xFF, start 4, end 7 and value 0x1A give
    // mask 0xF, cleared base 0x0F and result 0xAF.
    for (int i = 0; i <= end - start; i++)
    {
      mask = setBit(mask, i);
    }
    // Value bits wider than the field are masked off, so they never spill into neighbouring bits.
    out = out | ((value & mask) << start);
    return out;
  }
  
  /**
   * Sets a value to specific bits.<br>
   * 
   * @param base Base number
   * @param start Start bit position(contained)
   * @param end End bit position(contained)
   * @param value Input value
   * @return Result number
   */
  public static long setBits(long base, int start, int end, long value)
  {
    long mask = 0;
    long out = base;
    // Same steps as the int version. The long overloads make positions 32 to 63 usable.
    for (int i = start; i <= end; i++)
    {
      out = clearBit(out, i);
    }
    for (int i = 0; i <= end - start; i++)
    {
      mask = setBit(mask, i);
    }
    out = out | ((value & mask) << start);
    return out;
  }
  
  /**
   * Gets a value of the bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return <code>1</code> if set or <code>0</code> if cleared
   */
  public static int getBit(int base, int bit)
  {
    int mask = 1<<bit;
    // Yields 1 only when the single masked bit is set in base.
    if((base & mask) == mask)
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }

  /**
   * Gets a value of the bit.<br>
   * 
   * @param base Base number
   * @param bit Bit position(0~)
   * @return <code>1</code> if set or <code>0</code> if cleared
   */
  public static int getBit(long base, int bit)
  {
    long mask = 1L<<bit;
    if((base & mask) == mask)
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }  
}
