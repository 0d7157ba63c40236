/*
 * Declares what objects carrying XML must provide: an integer XML type, a getter and setter for
 * the element, and a flag marking their XML as text.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

public interface RTFXMLProvider
{
    public static final String RCS_ID = "$Header: RTFXMLProvider.java 115.0 2004/01/26 20:40:45 xdodev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    public int getXMLType();
    public Element getXMLElement();
    public void setXMLText(boolean isText);
    public void setXMLElement(Element e);
    
}
