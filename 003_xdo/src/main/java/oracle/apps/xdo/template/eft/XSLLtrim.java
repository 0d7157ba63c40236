package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'ltrim()'.
 *
 * <P>Leading whitespace is detected with XSL 1.0's 'normalize-space()'
 * function.
 * <PRE>
 *
 * <P>SQL:
 * -------------------------------
 * select LTRIM(v2) from v2;
 *
 * <P>XSL chunk:
 * -------------------------------
 *    <xsl:variable name="v2" select="substring(xxx:v2_1, string-length(substring-before(xxx:v2_1, substring(normalize-space(xxx:v2_1), 1, 1)))+1, string-length(xxx:v2_1)*number(string-length(normalize-space(xxx:v2_1))>0))"/>
 *
 * <P>Explanation about the expression
 * -------------------------------
 * <BR>Step1. Extract left part of the original string, which contains only ignored characters.
 *      substring-before(COL, substring(normalize-space(COL), 1, 1))
 * <BR>Step2. Get the start position after that part.
 *      string-length(Step1)+1
 * <BR>Step3. If all characters are ignored, string-length(xxx:v2_1)*number(string-length(normalize-space(xxx:v2_1))>0)
 *            will return 0 and substring() will return empty string ''.
 * <BR>Otherwise, it will return the length of xxx:v2_1.
 * <BR>Step4. Apply these results to substring().
 *
 * </PRE>
 *
 * @see XSLToChar
 */
public class XSLLtrim extends XSLToChar {
  public static final String RCS_ID =
    "$Header: XSLLtrim.java 115.1 2003/12/19 01:22:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft"); 

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression (SqlExpComponent column) {
    // colValue is inserted five times below, so it must be a complete XPath expression that can be
    // evaluated again at each place.
    StringBuffer expression = new StringBuffer (100);
    String colValue = XSLFunction.valueOf (column);
    
    /****** Method implementation */
    expression.append ("substring(");
    expression.append (colValue);
    expression.append (", ");
    expression.append ("string-length(substring-before(");
    expression.append (colValue);
    expression.append (", substring(normalize-space(");
    expression.append (colValue);
    expression.append ("), 1, 1))");
    // The start position is the length of the leading whitespace plus one. For '   123   ' that is
    // 3+1 = 4, and substring(s, 4, 9) gives '123   '.
    expression.append (")+1, ");
    expression.append ("string-length(");
    expression.append (colValue);
    expression.append (")*");
    // number() of the test gives 1 or 0, so an all-whitespace value gets length 0 and becomes ''.
    // Without it, substring-before(s, '') is '', the start is 1, and the whitespace would come
    // back whole.
    expression.append ("number(");
    expression.append ("string-length(normalize-space(");
    expression.append (colValue);
    expression.append ("))>0)");
    expression.append (")");

    return expression.toString();
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element ss = XSLFunction.createXSLElement (doc, "stylesheet");
    XSLToChar xsltc = new XSLLtrim();
    xsltc.create(doc, ss, new SqlExpComponent ("'   123   '", 121), "result");
    RTFProperty.output(ss);
    xsltc.create(doc, ss, new SqlExpComponent ("v2", 6000), "result");
    RTFProperty.output(ss);
  }
}
