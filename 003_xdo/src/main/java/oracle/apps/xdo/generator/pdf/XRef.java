/*
 * Collects byte offsets by object number and writes them as a PDF cross-reference section. Entry 0
 * is always written as the free head.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class XRef
{

  public static final String RCS_ID =
    "$Header: XRef.java 115.10 2006/08/17 03:15:13 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public XRef()
  {
    mRef = new Vector();
  }

  /**
   * set value at the specified position to the vector
   */
  private static void setAt(Vector v, int index, String value)
  {
    int size = v.size();
    int shortage = 0;

    // Growing the vector with empty strings lets numbers be set in any order, so set(3, ...) on an
    // empty vector first fills slots 0 to 2.
    if (size <= index) {
      shortage = index - size + 1;
      for (int i = 0; i < shortage; i++)
      {
        v.addElement("");
      }
    }

    v.setElementAt(value, index);
    return;
  }

  public void set(int i, long offset)
  {
    String prefix = "0000000000";
    String offsetStr = Long.toString(offset);
    // Left-pads the offset to ten digits, so 1234 becomes 0000001234. An offset with more than ten
    // digits makes substring throw.
    String Xref = (prefix.substring(offsetStr.length()))+offsetStr;

    setAt(mRef, i, Xref);
  }

  public void output(OutputStream os)
    throws IOException
  {
    String head = "xref";
    String next = "\r\n";
    String freeEntry = "0 ";
    String neverUsed = "0000000000 65535 f";
    String inUseEntry = "00000 n";

    int maxEntry = mRef.size()-1;

    StringBuffer sb = new StringBuffer();
    sb.append(head + next);
    // The count is the vector size with slot 0 included, but the value stored in slot 0 is never
    // written.
    sb.append(freeEntry + (maxEntry+1) + next);
    sb.append(neverUsed + next);
    for (int i=1; i <= maxEntry; i++)
    {
      String pos = (String)mRef.elementAt(i);
      sb.append(pos + " " + inUseEntry + next);
    }
    os.write(sb.toString().getBytes());
  }

  private Vector mRef ;

}
