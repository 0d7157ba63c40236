/*
 * Builds a headers attribute value from lists of ids: ids are kept in the order first added,
 * duplicates are dropped, and toString joins them with single spaces. The hashtable answers
 * whether an id was seen, while the vector keeps the order.
 */
package oracle.apps.xdo.flowgenerator.html.table;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class HeaderIds
{
  public final static String RCS_ID =
    "$Header: HeaderIds.java 115.5 2005/05/14 01:03:42 dev2 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");
  
  private Hashtable mIdHash;
  private Vector mIds;

  public HeaderIds()
  {
    mIdHash = new Hashtable();
    mIds = new Vector();
  }
  
  public void add(Vector ids)
  {
    // Null lists are skipped, since columns without header cells give null.
    if (ids == null) return;
    
    for (int i = 0; i < ids.size(); i++)
    {
      add((String) ids.elementAt(i));
    }
  }

  private void add(String id)
  {
    String str = (String) mIdHash.get(id);

    // A repeated id is skipped, so adding [a, b] then [b, c] gives "a b c".
    if (str != null) return;

    mIdHash.put(id, "in");
    mIds.addElement(id);
  }

  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    
    for (int i= 0; i < mIds.size(); i++)
    {
      // A space goes only between ids, so an empty set gives an empty string.
      if (i != 0) buff.append(" ");
      buff.append((String)mIds.elementAt(i));
    }

    return buff.toString();
   
  }
  
}
