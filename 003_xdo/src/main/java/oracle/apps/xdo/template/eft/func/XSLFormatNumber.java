/*
 * Builds one xsl:variable whose select uses the XPath format-number function on a value, a format
 * and an optional third operand. It overrides the three-operand create of XSLReplace. Any
 * exception while building is rethrown as a ParseException carrying only its message.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLFormatNumber extends XSLReplace
{
  
  static public final String  RCS_ID = "$Header: XSLFormatNumber.java 115.5 2005/05/14 00:51:20 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLFormatNumber()
  {
  }

  /**
   * Creates xsl:variable element having
   * format-number(string(value), string(format)[, string(comp3)]) as 'select' attribute.
   * The third argument is added only when comp3 is not an empty literal.
   */
  public Element create(XMLDocument doc, Element parent, SqlExpComponent comp1, SqlExpComponent comp2, SqlExpComponent comp3,
                        String var)
  throws ParseException
  {
    Element result = null;
    StringBuffer exp;
    
    try {
      result = appendVariable(doc, parent, var);
      exp = new StringBuffer(64);
      exp.append("format-number(")
      .append("string(").append(valueOf(comp1)).append(")")
      .append(",")
      .append("string(").append(valueOf(comp2)).append(")");
      
      // The check is on the rendered text, so a third operand that renders as '' gives
      // format-number(string(V),string(F)); anything else adds a third string(...) argument.
      if (!"''".equals(valueOf(comp3)))
        exp.append(",").append("string(").append(valueOf(comp3)).append(")");
        
      exp.append(")");  
      result.setAttribute("select", exp.toString());
    }
    catch (Exception exp1)
    {
      throw new ParseException(exp1.getMessage());
    }
    
    return result;
  }
  

};
