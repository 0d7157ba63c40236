/*
 * Base class for per-character substitution. Subclasses define map(char), and map(String) applies
 * it to each character in order, so the result has the same length as the input.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Maps characters to replacement characters.
 */
public abstract class CharMap
{
  public static final String RCS_ID = "$Header: CharMap.java 115.0 2005/05/14 01:23:26 mtaylor noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  abstract public char map(char c);

  public String map(String str)
  {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < str.length(); i++)
    {
      sb.append(map(str.charAt(i)));
    }

    return sb.toString();
  }
}
