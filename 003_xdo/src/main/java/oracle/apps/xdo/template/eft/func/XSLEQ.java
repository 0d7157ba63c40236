/*
 * Translates an equality test of exactly two operands into one xsl:variable whose select is the
 * XPath comparison A=B. The Vector entry point checks the count and hands the two operands to the
 * two-operand create. That method calls validate first, which accepts any pair here, and then
 * appends the variable.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLEQ extends XSLFunction
{
  
  static public final String  RCS_ID = "$Header: XSLEQ.java 115.7 2005/05/14 00:50:55 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLEQ()
  {
  }

  public Element create(XMLDocument doc, Element parent, Vector comps, String var)
  throws ParseException
  {
    // Any other count, including zero or three, is rejected before any element is cast.
    if (comps.size() != 2)
      throw new ParseException("Simple operation don't accept " + comps.size() + " parameters");
    
    return create(doc, parent,
                  (SqlExpComponent)comps.elementAt(0),
                  (SqlExpComponent)comps.elementAt(1),
                  var);
  }
  
  protected String makeExpression(SqlExpComponent comp1, SqlExpComponent comp2)
  {
    StringBuffer exp = new StringBuffer(100);
    // No parentheses are added, so operands render exactly as valueOf gives them, for example A
    // and B give A=B.
    exp.append(valueOf(comp1)).append("=").append(valueOf(comp2));
    
    return exp.toString();
  }
  
  

  public Element create(XMLDocument doc, Element parent, 
                        SqlExpComponent comp1, SqlExpComponent comp2,
                        String var)
  throws ParseException
  {
    Element result = null;
    validate(comp1, comp2);

    try {
      result = appendVariable(doc, parent,
                              var,
                              makeExpression(comp1, comp2));
    }
    catch (Exception exp)
    {
      // Only the message survives; the original exception type and stack trace are dropped.
      throw new ParseException(exp.getMessage());
    }
    
    return result;
  }
  
  protected boolean validate(SqlExpComponent comp0, SqlExpComponent comp1) throws ParseException
  {
    return true;
  }
  
  
};
