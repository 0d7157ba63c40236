/*
 * Splits a string into an array of tokens using StringTokenizer.
 */
package oracle.apps.xdo.excel.user.common;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class StringUtil
{
  public static final String RCS_ID =
     "$Header: StringUtil.java 115.0 2005/08/26 17:23:42 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.common");

  public static String[] split(String source, String delim)
  {
    Vector v = new Vector();
    // Every character in delim is a separator, and repeated or edge delimiters give no empty
    // tokens, so "a,,b" with "," yields {"a","b"}.
    StringTokenizer st = new StringTokenizer(source, delim);

    while (st.hasMoreTokens())
    {
        v.addElement(st.nextToken());
    }

    String[] ret;
    if (v.size() != 0)
    {
      ret = new String[v.size()];
      for (int i = 0; i < v.size(); i++)
        ret[i] = (String) v.elementAt(i);
    }
    else
    {
        // When there are no tokens, as for "" or ",,", the result is still a one-element array
        // holding "".
        ret = new String[1];
        ret[0] = "";
    }
	  return ret;
	} // split
}
