package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLDecode extends XSLFunction
{
  
  static public final String  RCS_ID = "$Header: XSLDecode.java 115.7 2005/05/14 00:50:46 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLDecode()
  {
  }

  /**
   * Convert to XSL script.
   */
  public Element create(XMLDocument doc, Element parent, Vector components, String var) throws ParseException
  {
    // At least three components are needed: the value, then one when/then pair. Each further pair
    // adds a case, and one odd trailing component becomes the default.
    if (components.size() < 3)
      throw new ParseException("Decode needs more than 3 parameters");
    
    return create0(doc, parent, components, var);
  }
  
  /**
   * Creates expression for a case
   */
  protected String makeExpression(SqlExpComponent value, SqlExpComponent when, SqlExpComponent then)
  {
    // number() of the comparison is 1 or 0, so the substring is either the whole then value or
    // empty. For example, with value=when it is substring(t, 1, 1*string-length(t)), which is t;
    // otherwise the length is 0 and the result is ''.
    StringBuffer exp = new StringBuffer(100);
    exp.append("substring(")
      .append(valueOf(then))
      .append(", 1, number(")
      .append(valueOf(value))
      .append("=")
      .append(valueOf(when))
      .append(")*string-length(")
      .append(valueOf(then))
      .append("))");
    
    return exp.toString();
  }
  
  /**
   * Creates expression for default(else) clause
   * When there are even number of paramters, the last components becomes default clause.
   * Otherwise, there is no else clause. For each when value the factor is
   * "number(lvalue != when)".
   */
  protected String makeDefaultExpression(SqlExpComponent value, SqlExpComponent when)
  {
    // This factor is 1 when the value differs from this when and 0 when it matches. The product of
    // all factors is 1 only if no when matched.
    StringBuffer exp = new StringBuffer(100);
    
    exp.append("number(")
      .append(valueOf(value))
      .append("!=")
      .append(valueOf(when))
      .append(")");
  
    return exp.toString();
  }
  
  /**
   * Creates one temporary xsl:variable per case (and one for the default clause).
   * Each holds the case value when it matches, otherwise an empty string.
   * When there are two or more temporary variables, a variable named var
   * concatenates them; otherwise the single temporary variable is renamed to var.
   */
  public Element create0(XMLDocument doc, Element parent, Vector comps, String var)
  throws ParseException
  {
    Element last = null;
    SqlExpComponent lvalue = (SqlExpComponent)comps.elementAt(0);
    try
    {
      int varindex = 0;
      int size = comps.size();
      int i=1;
      
      // i points at a when and i+1 at its then. Stopping before size-1 keeps an odd last component
      // out of the cases. Size 5 visits i=1 and i=3. Size 6 visits the same pairs and leaves index
      // 5 as the default.
      for (i=1; i<size-1; i+=2)
      {        
        last = appendVariable(doc, parent, 
                              makeTempName(var, varindex++),
                              makeExpression(lvalue, (SqlExpComponent)comps.elementAt(i), (SqlExpComponent)comps.elementAt(i+1)));
      }
      // An even count means the last component is the default value.
      if (size%2 == 0)
      {
        SqlExpComponent comp = null;
        StringBuffer exp = new StringBuffer(300);
        // The variable is created without an expression; its select attribute is set once the
        // whole product is built.
        last = appendVariable(doc, parent, makeTempName(var, varindex++));
        comp = (SqlExpComponent)comps.elementAt(size-1);
        String valueof = valueOf(comp);
        
        exp.append("substring(")
        .append(valueof)
        .append(", 1,")
        .append("string-length(")
        .append(valueof)
        .append(")*");
        
        // The first factor comes from index 1 and the loop adds the rest from index 3. An even
        // size that passed the check is at least 4, so index 1 is always a when. Size 4 gives
        // substring(d, 1,string-length(d)*number(v!=w1)).
        exp.append(makeDefaultExpression(lvalue, (SqlExpComponent)comps.elementAt(1)));
        
        for (i=3; i<size-1; i+=2)
        {
          exp.append("*").append(makeDefaultExpression(lvalue, (SqlExpComponent)comps.elementAt(i)));
        }
        
        exp.append(")");
        last.setAttribute("select", exp.toString());
      }
      
      // The pieces are concatenated. If several whens equal the value, each matching then appears
      // in order. A single variable, which happens only with size 3, is renamed to var instead.
      if (varindex >= 2)
      {
        last = appendVariable(doc, parent, var);
        StringBuffer result = new StringBuffer(300);
        result.append("concat($").append(makeTempName(var, 0));

        
        for (i=1; i<varindex; i++)
        {
          result.append(", $").append(makeTempName(var, i));
        }
        result.append(")");
        last.setAttribute("select", result.toString());
        
      }
      else
        last.setAttribute("name", var);
    }
    catch (Exception exp)
    {
      // Only the message is kept; the original exception is not passed on.
      throw new ParseException(exp.getMessage());
    }
    
    return last;
  }

  protected boolean validate(SqlExpComponent comp0, SqlExpComponent comp1) throws ParseException
  {
    return true;
  }
  
  
  
};
