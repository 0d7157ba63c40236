/*
 * Translates an evaluate operation into XSLT that stores its outcome in a variable and, for some
 * cases, in the shared $_XDOCTX context through xdoxslt:set_variable and get_variable. The Vector
 * entry point dispatches on the subtype of the third operand: 100 goes to create1, 300 to create2,
 * and any other value to create0. create1 and create2 read the first operand, while create0 reads
 * the second. The context is used where a value is set inside an xsl:choose or xsl:if branch,
 * because a variable declared inside a branch is not visible after it in XSLT.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLEvaluate extends XSLFunction
{
  
  static public final String  RCS_ID = "$Header: XSLEvaluate.java 115.5 2006/03/17 17:30:31 devuser2 noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLEvaluate()
  {
  }

  public Element create(XMLDocument doc, Element parent, Vector comps, String var)
  throws ParseException
  {
    if (comps.size() != 3)
      throw new ParseException("Evaluate needs 3 parameters");
    
    // Subtype 100: the third operand is a condition; the result is zero unless it holds.
    if(((SqlExpComponent)comps.elementAt(2)).getSubType() == 100)
      return create1(doc, parent, 
                    (SqlExpComponent)comps.elementAt(0),
                    (SqlExpComponent)comps.elementAt(2),
                    var);
    // Subtype 300 returns the parent itself rather than the element create2 builds.
    if(((SqlExpComponent)comps.elementAt(2)).getSubType() == 300)
    {
      create2(doc, parent, 
                (SqlExpComponent)comps.elementAt(0),
                (SqlExpComponent)comps.elementAt(2),
                var);
      return parent;
    }
    
    // The first operand is not used on this path; create0 takes the second and third.
    return create0(doc, parent, 
                  (SqlExpComponent)comps.elementAt(1),
                  (SqlExpComponent)comps.elementAt(2),
                  var);
  }
  

  /**
   * Emits xsl:choose with a when branch for an empty or false test of comp2 and an otherwise
   * branch. Subtype 200 sets the context entry for var in each branch and reads it back after the
   * choose. Subtypes 300 and 400 leave the when branch empty. Returns the otherwise element,
   * except for subtype 200, where it returns the element holding the choose.
   */
  public Element create0(XMLDocument doc, Element parent, 
                        SqlExpComponent comp1, SqlExpComponent comp2,
                        String var)
  throws ParseException
  {
    Element chooseE = null;
    Element when1E = null;
    Element otherE = null;
    int subtype = comp2.getSubType();
    StringBuffer exp;    
    try
    {
      chooseE = appendChoose(doc, parent);
      when1E = appendWhen(doc, chooseE, 
                               new String("not(" + valueXPath(comp2) + ")"));
      otherE = appendOtherwise(doc, chooseE);
      
      if(subtype == 200)
      {
        exp = new StringBuffer();
        exp.append("xdoxslt:").append("set_variable")
            .append("($")
            .append("_XDOCTX")
            .append(", '")
            .append(var)
            .append("', ")
            .append("string('?'))");
          appendValueOf(doc, when1E, exp.toString());
      }
      else if(subtype != 200 && subtype != 300 && subtype != 400)
      {
          // comp1 must hold an integer; text such as abc throws NumberFormatException, which the
          // catch turns into a ParseException. For example 3 gives xdoxslt:questionMark(3), and -1
          // is mapped to xdoxslt:questionMark(1).
          if (Integer.parseInt(comp1.getComponent()) == -1)
          {
            appendVariable(doc, when1E, var, new String("xdoxslt:questionMark(1)"));
          }
          else
          {
            appendVariable(doc, when1E, var, new String("xdoxslt:questionMark(" + comp1.getComponent() + ")"));
          }
          // find the enclosing template to get its name
          Element node = parent;
          while(!"xsl:template".equals(node.getTagName()))
          {
            node = (Element)node.getParentNode();
          }
          // The template's name becomes the context key, so the placeholder value is published
          // under the template rather than under var.
          String mainVar = node.getAttribute("name");
          exp = new StringBuffer()
            .append("xdoxslt:").append("set_variable")
            .append("($")
            .append("_XDOCTX")
            .append(", '")
            .append(mainVar)
            .append("', $")
            .append(var)
            .append(")");
          appendValueOf(doc, when1E, exp.toString());
      }

      // For subtype 200 the value is first held in var_1, then copied to the context key var, so
      // both branches write the same key.
      if(subtype == 200)
      {
        exp = new StringBuffer()
            .append(var)
            .append("_1");
        appendVariable(doc, otherE,exp.toString(),
                                    valueOf(comp2));
      
        exp = new StringBuffer()
            .append("xdoxslt:").append("set_variable")
            .append("($")
            .append("_XDOCTX")
            .append(", '")
            .append(var)
            .append("', $")
            .append(var)
            .append("_1)");
          appendValueOf(doc, otherE, exp.toString());
      }      
      else if(comp2.getComponent() != comp2.getAggregateColumn())
      {
          // Other subtypes declare var directly inside the otherwise branch.
          appendVariable(doc, otherE, var, new String(valueOf(comp2)));
      }
      
      if(subtype == 200)
      {
        // Climbs from the otherwise element to its xsl:choose and then to the choose's parent, so
        // the read-back variable sits after the whole choose.
        Element node = otherE;
        while(!"xsl:choose".equals(node.getTagName()))
          node = (Element)node.getParentNode();
        
        otherE = (Element)node.getParentNode();
        exp = new StringBuffer()
            .append("xdoxslt:").append("get_variable")
            .append("($")
            .append("_XDOCTX")
            .append(", '")
            .append(var)
            .append("')");
          // For var x the select is xdoxslt:get_variable($_XDOCTX, 'x'), which picks up whichever
          // branch ran.
          appendVariable(doc, otherE, var, exp.toString());
      }
    }
    catch (Exception exp1)
    {
      throw new ParseException(exp1.getMessage());
    }
    
    return otherE;
  }
  
  /**
   * Handles subtype 100. Stores a flag under comp1's component plus 1, sets the key var plus t to
   * 0, overwrites it inside xsl:if with the operand's number when the condition holds, then
   * declares var from that key. For var x the key is xt, so x is 0 when the condition is false.
   */
  public Element create1(XMLDocument doc, Element parent, 
                        SqlExpComponent comp1, SqlExpComponent complex,
                        String var)
  throws ParseException
  {
    Element outter = parent;
    Element result = outter;
    StringBuffer exp;
    exp = new StringBuffer()
        .append("xdoxslt:").append("set_variable")
        .append("($")
        .append("_XDOCTX")
        .append(", '");
    
    // exp holds only the shared prefix xdoxslt:set_variable($_XDOCTX, ' and each call completes it
    // with its own key and value.
    appendValueOf(doc, outter, 
                           new String(exp.toString() + 
                           comp1.getComponent() +
                           "1', boolean(" +
                           complex.getComponent() +
                           "))"));
    appendValueOf(doc, outter, 
                           new String(exp.toString() + 
                           var +
                           "t', number(0))"));

    // The condition is the raw component text, while the value inside the if is rendered through
    // valueOf.
    result = appendIf(doc, outter, new String("boolean(" + complex.getComponent() + ")"));
    appendValueOf(doc, result, 
                           new String(exp.toString() + 
                           var +
                           "t', number(" +
                           valueOf(complex) +
                           "))"));

    appendVariable(doc, outter, var, 
                   new String("xdoxslt:get_variable($_XDOCTX,'" + var + "t')"));

    return outter;
  }
  
  /**
   * Handles subtype 300: records the same boolean flag as create1, then declares var from the
   * operand's value with no condition, so no default of zero applies.
   */
  public Element create2(XMLDocument doc, Element parent, 
                        SqlExpComponent comp1, SqlExpComponent complex,
                        String var)
  throws ParseException
  {
    StringBuffer exp;
    exp = new StringBuffer();
    exp.append("xdoxslt:").append("set_variable")
        .append("($")
        .append("_XDOCTX")
        .append(", '")
        .append(comp1.getComponent())
        .append("1', ")
        .append("boolean(")
        .append(complex.getComponent())
        .append("))");
    appendValueOf(doc, parent, exp.toString());
    appendVariable(doc, parent, var,new String(valueOf(complex)));
    
    return parent;
  }
  

  
};
