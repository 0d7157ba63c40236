/*
 * Translates INSTR(string, search[, n]) into XSLT variables that compute the 1-based position of
 * the nth match, or 0 when there are fewer than n matches. The Vector form fills in n = 1 when it
 * is missing and forwards to the six-argument create. That method validates n, emits one
 * substring-after variable per match, and then writes a final variable named varName holding the
 * arithmetic result.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * InString (INSTR) function.
 * RTF parameter 1:parameter, 2:value
 */
public class XSLInStr extends XSLFunction {

  public static final String RCS_ID = 
    "$Header: XSLInStr.java 115.1 2003/12/19 01:21:58 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.eft");

  public Element create(XMLDocument sheet, 
                        Element parent, 
                        Vector parameters, 
                        String varName) throws ParseException {
    // Two or three arguments are accepted. A missing third is added to the caller's Vector as "1",
    // so INSTR(s, t) finds the first match.
    if (parameters.size() < 2 || parameters.size() > 3)
      throw new ParseException("InStr needs more than 3 parameters");
    if (parameters.size() == 2)
      parameters.addElement(new SqlExpComponent("1", 111));

    return create(sheet, 
                  parent, 
                  (SqlExpComponent)parameters.elementAt(0), 
                  (SqlExpComponent)parameters.elementAt(1),
                  (SqlExpComponent)parameters.elementAt(2),
                  varName);
  }

  protected String makeExpression(String tempVarName, 
                                  SqlExpComponent parameter) {
    StringBuffer sb = new StringBuffer(100);
    // Gives the text after the first match of the search in the previous step, e.g.
    // "substring-after($v2t0, 'bbb')"; when there is no match, XPath returns "".
    sb.append("substring-after(").append(tempVarName).append(", ").append(valueOf(parameter)).append(")");
    return sb.toString();
  }

  /**
   * INSTR is a special case.
   * XSL does not have any function that returns 'nth' value.
   * Thus, this function need to use 'substring-after' several times.
   * Here comes ugly solution.
   */
  public Element create(XMLDocument sheet, 
                        Element parent, 
                        SqlExpComponent parameter, 
                        SqlExpComponent value, 
                        SqlExpComponent end,
                        String varName) throws ParseException {
    Element result = null;
    validate(parameter, value, end);
    try {
      // n must be a literal integer because it fixes how many variables are written. Text such as
      // "1.5" makes parseInt throw, and the catch turns that into a ParseException.
      int negErr = Integer.parseInt(valueOf(end));
      // The trailing space keeps a match at the very end of the string from yielding "", so an
      // empty remainder always means no match.
      String currentValue = 
        new StringBuffer("concat(").append(valueOf(parameter)).append(", ' ')").toString();
      int i = 0;
      // Each pass writes variable varName+"t"+i from the previous remainder. These variables are
      // appended before the result variable that reads them.
      for (i=0; i<negErr; i++) {
        Element tempValue = XSLFunction.appendVariable(sheet, parent, XSLFunction.makeTempName(varName, i));
        tempValue.setAttribute("select", makeExpression(currentValue, value));
        currentValue = new StringBuffer("$").append(XSLFunction.makeTempName(varName, i)).toString();    
      }
      StringBuffer sb = new StringBuffer(100);
      // Position = len(s) - len(rest) - len(t) + 2, where the +2 undoes the added space. For
      // "aaabbbcccaaabbbcccaaa" (21 characters), "bbb" and n = 2, the rest is "cccaaa " (7
      // characters), so 21 - 7 - 3 + 2 = 13.
      sb.append("(string-length(").append(valueOf(parameter)).append(") - string-length(").append(currentValue).append(") - string-length(").append(valueOf(value)).append(") + 2)").append("*(1");
      // Each factor is 1 only if that step's remainder is non-empty. With n = 3 in that example
      // the third remainder is "", so the product, and with it the result, is 0.
      for (int count = 0; count<i; count++) {
        sb.append("*number(string-length($").append(XSLFunction.makeTempName(varName, count)).append(")>0)");
      }
      sb.append(")");

      result = XSLFunction.appendVariable(sheet, parent, varName);
      result.setAttribute("select", sb.toString());
    } catch (Exception ex) {
      throw new ParseException(ex.getMessage());
    }
    return result;
  }

  /**
   * Only n is checked here; the string and search operands may be any component.
   */
  protected boolean validate(SqlExpComponent parameter, 
                             SqlExpComponent value, 
                             SqlExpComponent end) throws ParseException {
    if (!end.isNumber())
      throw new ParseException("XSL Limitation: INSTR's 3rd parameter needs to be const number");
    return true;
  }

  public static void main(String []params) throws Exception {
    XMLDocument sheet = new XMLDocument();
    Element root = createXSLElement(sheet, "stylesheet");
    XSLInStr instr = new XSLInStr();
    SqlExpComponent parameter = new SqlExpComponent("'aaabbbcccaaabbbcccaaa'", 121);
    SqlExpComponent value = new SqlExpComponent("'bbb'", 121);
    SqlExpComponent end = new SqlExpComponent("3", 111);
    Vector vector = new Vector(10);
    vector.addElement(parameter);
    vector.addElement(value);
    vector.addElement(end);
    instr.create(sheet, root, vector, "v2");
    RTFProperty.output(root);
  }
}
