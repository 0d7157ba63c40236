/*
 * Builds one xsl:variable whose select calls the xdoxslt:xdo_format_number_l extension function on
 * a value, a format and an optional third operand. It overrides the three-operand create of
 * XSLReplace and builds the same argument list as XSLFormatNumber. Any exception while building is
 * rethrown as a ParseException carrying only its message.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLFormatNumberLocale extends XSLReplace
{
  
  static public final String  RCS_ID = "$Header: XSLFormatNumberLocale.java 115.0 2006/08/03 18:41:34 devuser2 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLFormatNumberLocale()
  {
  }

  /**
   * Creates xsl:variable element having
   * xdoxslt:xdo_format_number_l(string(value), string(format)[, string(comp3)]) as 'select' attribute.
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
      exp.append("xdoxslt:").append("xdo_format_number_l")
      .append("(")
      .append("string(").append(valueOf(comp1)).append(")")
      .append(",")
      .append("string(").append(valueOf(comp2)).append(")");
      
      // With operands V, F and one that renders as '' the select is
      // xdoxslt:xdo_format_number_l(string(V),string(F)).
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
