/*
 * Collects element names from an XML schema stream and returns them as a string array.
 * parseXMLSchema has to run first, because getElementNames returns null until it does.
 */
package oracle.apps.xdo.common.xml;

import java.io.InputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class DataDefinition
{
  public static final String RCS_ID = "$Header: DataDefinition.java 115.18 2005/05/14 01:18:20 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.common.xml");

  public static final int   TYPE_ELEMENT   = 1;
  public static final int   TYPE_ATTRIBUTE = 2;
  /**
   * Set by parseXMLSchema and null before that; each call replaces the earlier list.
   */
  protected Vector _names;

  public void parseXMLSchema(InputStream xmlSchemaStream)
  {
      XMLSchemaParser parser = new XMLSchemaParser(xmlSchemaStream);
      _names =  parser.getElementNames();
  }

  public void parseXMLData(InputStream xmlDataStream)
  {
  }

  public String[] getElementNames()
  {
    if ( _names != null ) {
      String[] answer = new String[_names.size()];
      // Each entry is cast to String, so a non-String element in the list throws
      // ClassCastException.
      for (int i = 0; i < _names.size(); i++) answer[i] = (String)_names.elementAt(i);
      return answer;
    }
    return null;
  }
}
