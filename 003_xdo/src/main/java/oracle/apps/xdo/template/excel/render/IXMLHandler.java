/*
 * Contract for handlers that receive element start, end and text events. The interested methods
 * tell whether a handler wants a given element at a given nesting level. setContext supplies the
 * parser it reads shared data from and the writer it sends output to.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

public interface IXMLHandler
{
  public static final String RCS_ID = "$Header: IXMLHandler.java 115.0 2006/08/18 22:23:42 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");

  public boolean interestedStartElement(String elementName, int level);
  public boolean interestedEndElement(String elementName, int level);
  public boolean interestedChars(String elementName, int level);

  public void startElement(String name, AttributeList atts);
  public void endElement(String name);
  public void characters(String ch);
  
  public void setContext(BookDataParser aBookParser, BookDataWriter aBookWriter);
}
