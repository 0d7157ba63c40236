/*
 * Translates format_date into one xsl:variable whose select calls xdoxslt:ora_format_date. The
 * Vector entry point accepts two or three operands and passes null when the third is missing. The
 * three-operand create runs validate on the first two only, builds the expression, and wraps any
 * failure in a ParseException that keeps only the message.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLFormatDate extends XSLAdd
{
  
  static public final String  RCS_ID = "$Header: XSLFormatDate.java 115.9 2006/03/23 19:56:22 devuser2 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLFormatDate()
  {
  }
  
  public Element create(XMLDocument doc, Element parent, Vector comps, String var)
  throws ParseException
  {
    int size = comps.size();
    if (size == 3)
      return create(doc, parent,
                    (SqlExpComponent)comps.elementAt(0),
                    (SqlExpComponent)comps.elementAt(1),
                    (SqlExpComponent)comps.elementAt(2),
                    var);
    // A null third operand tells makeExpression to leave the optional argument out.
    if (size == 2)
      return create(doc, parent,
                    (SqlExpComponent)comps.elementAt(0),
                    (SqlExpComponent)comps.elementAt(1),
                    null,
                    var);

    // Counts other than two or three, including zero, end here with the count in the message.
    throw new ParseException("format_date operation don't accept " + comps.size() + " parameters");
  }
  

  public Element create(XMLDocument doc, Element parent, 
                        SqlExpComponent comp1, SqlExpComponent comp2, SqlExpComponent comp3,
                        String var)
  throws ParseException
  {
    Element result = null;
    validate(comp1, comp2);

    try {
      result = appendVariable(doc, parent,
                              var,
                              makeExpression(comp1, comp2, comp3));
        
    }
    catch (Exception exp)
    {
      throw new ParseException(exp.getMessage());
    }
    
    return result;
  }
  
  
  /**
   * Creates real expression for format_date function:
   * xdoxslt:ora_format_date(string(date), string(format)[, string(comp3)])
   * The third argument is added only when comp3 is not null.
   */
  protected String makeExpression(SqlExpComponent comp1, SqlExpComponent comp2, SqlExpComponent comp3)
  {
    StringBuffer exp = new StringBuffer(100);
    
    // The date operand is rendered with the two-argument valueOf and false, while the format and
    // the third operand use the one-argument form.
    exp.append("xdoxslt:").append("ora_format_date")
    .append("(")
    .append("string(")
    .append(valueOf(comp1, false))
    .append(")")
    .append(", ")
    .append("string(")
    .append(valueOf(comp2))
    .append(")");

    // With date D and format F and no third operand the text is xdoxslt:ora_format_date(string(D),
    // string(F)).
    if (comp3 != null)
      exp.append(", ")
         .append("string(").append(valueOf(comp3)).append(")");

    exp.append(")");
    
    return exp.toString();
  }
  
  /**
   * Demo: the first create sees two operands, then comp2 is appended again, so the second create
   * takes the three-operand path. Both variables are named result under the same parent.
   */
  public static void main(String args[]) throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element parent = createXSLElement(doc, "stylesheet");
    XSLFormatDate exp = new XSLFormatDate();
    SqlExpComponent comp1 = new SqlExpComponent("v1", 6000);
    SqlExpComponent comp2 = new SqlExpComponent("123", 23);
    Vector comps = new Vector(3);
    comps.addElement(comp1);
    comps.addElement(comp2);
    exp.create(doc, parent, comps, "result");
    comps.addElement(comp2);
    exp.create(doc, parent, comps, "result");
    RTFProperty.forceOutput(parent);  
  }

};
