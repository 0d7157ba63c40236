package oracle.apps.xdo.common.font;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  Simple character mapping interface
 */
public class Type1CharMap
{
  public final static String RCS_ID = "$Header: Type1CharMap.java 115.7 2005/03/14 04:26:28 asmith noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /**
   * Each row maps a Unicode code point to a look-alike at or below 0xFF. For example, U+2212 minus
   * becomes '-' (0x2D).
   */
  private final static int[][] mMapArray = new int[][]
  {
    { 0x02c9 /* modifier macron */, 0x00af /* macron */},
    { 0x2018 /* ' left	*/, 0x0060 /* ` */},
    { 0x2019 /* ' right	*/, 0x0027 /* ' */},
    { 0x201c /* " left	*/, 0x0022 /* " */},
    { 0x201d /* " right	*/, 0x0022 /* " */},
    { 0x2212 /* minus */, 0x002d /* - */},
    { 0x2219 /* bullet operator */, 0x00b7 /* middle dot */},
    { 0x2022 /* bullet */, 0x00b7 /* middle dot */}
  };

  /**
   *  Internal Map instance
   */
  private static Hashtable mMap = new Hashtable();

  /**
   *  Populates the entire map 
   */
  public Type1CharMap()
  {
    // This fills the shared static map, so building more instances only puts the same pairs again.
    for( int i = 0; i < mMapArray.length; i++ )
    {
      Integer keyInt =  new Integer(mMapArray[i][0]);
      Integer valInt =  new Integer(mMapArray[i][1]);
      mMap.put(keyInt, valInt);
    }
  }

  /**
   *  Performs Unicode to Type1 character mapping.
   *  @return If character is mapped, mapped char. Otherwise, same char is returned.
   */
  public char map(char uc)
  {
    // Codes up to 0xFF return unchanged without a lookup. Above that, unmapped codes also return
    // unchanged.
    if( uc <= 0x00ff ) return uc;

    Integer valInt = (Integer) mMap.get(new Integer(uc));
    
    if( valInt != null ) return (char) (valInt.intValue());
    
    return uc;
  }

  public String map(String unicodes)
  {
    int l = unicodes.length();
    StringBuffer b2 = new StringBuffer();

    for( int i = 0; i < l; i++ )
    {
      // Maps char by char, so the result always has the same length as the input.
      b2.append(map(unicodes.charAt(i)));
    }

    return b2.toString();
  }
  
  private static String val(char c)
  {
	  return Integer.toHexString(c);
  }
}
