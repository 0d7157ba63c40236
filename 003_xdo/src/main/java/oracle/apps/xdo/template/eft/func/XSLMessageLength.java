/*
 * Registers the message length as a template parameter instead of computing it in place. It climbs
 * from aRelative to the nearest xsl:template ancestor and tags it with paramName
 * "MESSAGE,<context>". It inserts an xsl:param named after the context as that template's first
 * child and flags MESSAGE in the document's global-setting table.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates a structure that implements Message.Length
 * see EFTFuncParser
 */
public class XSLMessageLength extends XSLFunction
{
  public static final String  RCS_ID = "$Header: XSLMessageLength.java 115.5 2006/02/13 16:19:40 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element
    create(XMLDocument doc, Element aRelative, Vector aParams, String aContext) throws ParseException
  {
    if (aParams.size() != 0)
      throw new ParseException(new StringBuffer("Message Length operation don't accept ")
                               .append(aParams.size()).append(" parameters").toString());
    create(doc, aRelative, aContext);

    // Returns aRelative unchanged, because nothing is added beneath it.
    return aRelative;
  }

  public Element
    create(XMLDocument doc,Element aRelative,String aContext) throws ParseException
  {
    Element parent = aRelative;
    Node attachTo = null;
    try {
      // With no xsl:template ancestor, the climb reaches a non-Element node and the cast fails.
      // The catch below turns that into a ParseException.
      while (!"xsl:template".equals(parent.getTagName())) {
        parent = (Element)parent.getParentNode();
      }
      parent.setAttribute("paramName", new String("MESSAGE," + aContext));

      Element param = createXSLElement(doc, "param");
      param.setAttribute("name", aContext);
      // Putting the param before the current first child keeps it ahead of other template content,
      // as XSLT requires for xsl:param.
      attachTo = parent.getFirstChild();
      parent.insertBefore(param, attachTo);

      // Record that the template uses the MESSAGE parameter.
      Hashtable masterHash = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);
      masterHash.put("MESSAGE", Boolean.TRUE);

      return aRelative;
    }
    catch(Exception e){
      throw new ParseException(e.getMessage());
    }
  }
}
