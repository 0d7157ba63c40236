package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Routine to convert 'rtrim()'. <BR>For more detail, check <CODE>XSLLtrim</CODE>
 *
 * @see XSLLtrim
 */
public class XSLRtrim extends XSLToChar {
  public static final String RCS_ID =
    "$Header: XSLRtrim.java 115.1 2003/12/19 01:22:12 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft"); 

/*-----------------------------------------_
 *  Method implementation 1 (SqlExpCompnent parameter only)
 *-----------------------------------------*/
  protected String makeExpression (SqlExpComponent column) {
    StringBuffer expression = new StringBuffer (100);
    // colValue is inserted three times below, so it must be a complete expression.
    String colValue = XSLFunction.valueOf (column);

    // The length is the last position of the trimmed text's last character. For '   1  23   '
    // that is '3' at 8, so substring(s, 1, 8) gives '   1  23'. An all-whitespace value gives 0
    // and so ''.
    expression.append ("substring(");
    expression.append (colValue);
    expression.append (", 1, ");
    expression.append ("xdoxslt:instr(string(");
    expression.append (colValue);
    expression.append ("), substring(normalize-space(");
    expression.append (colValue);
    expression.append ("), ");
    expression.append ("string-length(normalize-space(");
    expression.append (colValue);
    expression.append (")), 1), -1, 1))");

    return expression.toString();
  }

/*-------------------
 *  Test program
 *-------------------*/
  public static void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element     ss   = XSLFunction.createXSLElement (doc, "stylesheet");

    XSLToChar rtrimRoutine = new XSLRtrim();
    
    rtrimRoutine.create(doc, ss, new SqlExpComponent ("'   123   '", 121), "result");
    RTFProperty.output(ss);

    rtrimRoutine.create(doc, ss, new SqlExpComponent ("v2", 6000), "result");
    RTFProperty.output(ss);
  }
}
