/*
 * Implements the RTF SUM field function as an XSL variable whose expression adds up its arguments.
 * create builds the expression with evaluateExpression and hands it to XSLFunction.appendVariable
 * under the given prefix. Any failure is rethrown as a ParseException that carries only the
 * message.
 */
package oracle.apps.xdo.template.rtf.field.function;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.ParseException;
import oracle.apps.xdo.template.eft.func.SqlExpComponent;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class RTF_SUM
   extends XSLFunction
   implements IRTFFunction
{
  public static final String RCS_ID =
     "$Header: RTF_SUM.java 115.6 2005/05/14 00:27:31 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED
     = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field.function");

  public RTF_SUM()
  {
    super();
  }

  /**
   * Each non-number part becomes sum(part) and each number part number(part). A plus sign follows
   * each part except the last. For two number parts a and b the result is number(a)+number(b).
   */
  public String evaluateExpression(Vector parts)
  {
    StringBuffer sb = new StringBuffer();
    // An empty Vector yields an empty string.
    for(int i = 0; i< parts.size(); i++)
    {
      // Each part must be a SqlExpComponent; any other type throws ClassCastException, which
      // create turns into a ParseException.
      SqlExpComponent varName = (SqlExpComponent)parts.elementAt(i);
      if( !varName.isNumber() )
      {
        // The last part closes with ")" and every earlier part with ")+", so no trailing plus is
        // left.
        sb.append("sum(").append(XSLFunction.valueOf(varName)).append(i == parts.size()-1 ? ")" : ")+");
      } else {
        if( i == parts.size()-1 )
        {
          sb.append("number(").append(XSLFunction.valueOf(varName)).append(")");
        } else {
          sb.append("number(").append(XSLFunction.valueOf(varName)).append(")+");
        }
      }
    }
    return sb.toString();
  }

  public Element create(XMLDocument doc, Element source, Vector varlist, String prefix)
    throws ParseException
  {
    try {
      return XSLFunction.appendVariable( doc, source, prefix,
                                  evaluateExpression(varlist) );
    } catch(Exception e)
    {
      // The original exception type and stack trace are lost, and the message may be null.
      throw new ParseException(e.getMessage());
    }
  }
}
