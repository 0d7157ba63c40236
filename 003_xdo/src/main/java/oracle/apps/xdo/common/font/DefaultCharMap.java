/*
 * Characters found in a lookup table are replaced, and all others pass through. The constructor
 * fills the table from mMapArray, and map(char) consults it only for characters above Latin-1.
 * Font applies such a map to each character before choosing a font and measuring the width.
 */
package oracle.apps.xdo.common.font;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Maps typographic quotes to their ASCII counterparts.
 */
public class DefaultCharMap extends CharMap
{
  public static final String RCS_ID = "$Header: DefaultCharMap.java 115.0 2005/05/14 01:23:50 mtaylor noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  // 2D int array: { source unicode, replacement unicode }.
  private final static int[][] mMapArray = 
    {
      { 0x2018, 0x0027 }, { 0x2019, 0x0027 }, 
      { 0x201c, 0x0022 }, { 0x201d, 0x0022 }
    };

  /**
   * The table is static, so all instances share it. Each construction puts the same four pairs
   * again, which leaves the table as it was.
   */
  private static Hashtable mMap = new Hashtable();

  public DefaultCharMap()
  {
    for (int i = 0; i < mMapArray.length; i++)
    {
      int key = mMapArray[i][0];
      int value = mMapArray[i][1];
      mMap.put(new Integer(key), new Integer(value));
    }
  }

  public char map(char c)
  {
    // Latin-1
    if (c <= 255)
    {
      // Returned early because every key in the table is above 255.
      return c;
    }

    // Keys are boxed as Integer to match how the constructor stored them. For example, 0x2019
    // comes back as 0x27, while an unlisted 0x2014 is returned unchanged.
    Integer value = (Integer)mMap.get(new Integer(c));

    if (value != null)
    {
      return (char)value.intValue();
    }
    else
    {
      return c;
    }
  }
}
