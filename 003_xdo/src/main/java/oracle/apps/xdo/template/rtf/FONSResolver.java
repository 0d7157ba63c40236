/*
 * Binds five fixed prefixes to namespace URIs: fo, xsl, xdofo, xdoxslt and xdoxliff. setNamespaces
 * writes these bindings onto an element as xmlns declarations. resolveNamespacePrefix answers
 * prefix lookups through the NSResolver interface. Both paths use the same constants, so any
 * prefix added here has to be added to both methods.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.NSResolver;

import org.w3c.dom.Element;

public class FONSResolver implements NSResolver
{
  public static final String RCS_ID =
    "$Header: FONSResolver.java 115.2 2004/01/26 20:40:08 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Each URI below pairs with the prefix constant that has the same stem, such as FO_NAMESPACE
   * with FO_PREFIX.
   */
  public static final String FO_NAMESPACE = "http://www.w3.org/1999/XSL/Format";
  public static final String XSL_NAMESPACE = "http://www.w3.org/1999/XSL/Transform";
  public static final String XDOFO_NAMESPACE = "http://xmlns.oracle.com/oxp/fo/extensions";
  public static final String XDOXSLT_NAMESPACE = "http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions";
  public static final String XDOXLIFF_NAMESPACE = "urn:oasis:names:tc:xliff:document:1.1";
  
  public static final String FO_PREFIX = "fo";
  public static final String XSL_PREFIX = "xsl";
  public static final String XDOFO_PREFIX = "xdofo";
  public static final String XDOXSLT_PREFIX = "xdoxslt";
  public static final String XDOXLIFF_PREFIX = "xdoxliff";
  
  /**
   * Sets one xmlns attribute per prefix on pEl. The xsl binding spells its prefix literally rather
   * than using XSL_PREFIX, but the attribute name is the same.
   */
  public static void setNamespaces(Element pEl)
  {
    pEl.setAttribute("xmlns:xsl", XSL_NAMESPACE);
    pEl.setAttribute("xmlns:"+FO_PREFIX, FO_NAMESPACE);
    pEl.setAttribute("xmlns:"+XDOFO_PREFIX, XDOFO_NAMESPACE);
    pEl.setAttribute("xmlns:"+XDOXSLT_PREFIX, XDOXSLT_NAMESPACE);
    pEl.setAttribute("xmlns:"+XDOXLIFF_PREFIX, XDOXLIFF_NAMESPACE);
  }
  
  /**
   * Matches the prefix exactly and case-sensitively. equals is called on the constant, so a null
   * prefix yields null without throwing, as does any prefix not listed.
   */
  public String resolveNamespacePrefix(String pPrefix)
  {
    if (FO_PREFIX.equals(pPrefix)) {
      return FO_NAMESPACE;
    } else if (XSL_PREFIX.equals(pPrefix)) {
      return XSL_NAMESPACE;
    } else if (XDOFO_PREFIX.equals(pPrefix)) {
      return XDOFO_NAMESPACE;
    } else if (XDOXSLT_PREFIX.equals(pPrefix)) {
      return XDOXSLT_NAMESPACE;
    } else if (XDOXLIFF_PREFIX.equals(pPrefix)) {
      return XDOXLIFF_NAMESPACE;
    } else {
      return null;
    }
  }

}
