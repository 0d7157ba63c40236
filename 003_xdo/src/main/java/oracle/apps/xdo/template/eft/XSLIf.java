/*
 * Implements IF(condition, then, else) by reusing XSLDecode. create checks for exactly three
 * arguments, inserts constants so the list reads condition, "1", then, "0", else, and passes it to
 * the inherited create0. makeExpression supplies the XPath that keeps a value only when a number
 * matches.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * If function.
 */
public class XSLIf extends XSLDecode {

  public static final String RCS_ID = "$Header: XSLIf.java 115.0 2003/12/19 01:21:57 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(XSLIf.RCS_ID,
                                                                               "oracle.apps.xdo.template.eft");

  public Element create(XMLDocument sheet, Element parent, Vector params,
                        String varName) throws ParseException {
    // Any count other than three throws before the list is touched. Otherwise create changes the
    // caller's Vector in place, growing it to five items.
    if (params.size() != 3)
      throw new ParseException("If statement needs more 3 parameters");
    // Index 1 is filled first and index 3 second: after the first insert the then-value sits at
    // index 2, so the second insert lands after it, giving [cond, "1", then, "0", else].
    params.insertElementAt(new SqlExpComponent("1", 111), 1);
    params.insertElementAt(new SqlExpComponent("0", 111), 3);

    return create0(sheet, parent, params, varName);
  }

  protected String makeExpression(SqlExpComponent expression1,
                                  SqlExpComponent expression2,
                                  SqlExpComponent defaultValue) {
    StringBuffer sb = new StringBuffer(100);
    // Selects defaultValue or nothing: the boolean (number(e1)=e2) counts as 1 or 0, so the length
    // is either the full string-length or 0. With e1 "$v1", e2 "1" and defaultValue "'Y'", $v1 = 1
    // gives "Y"; any other $v1, including a non-number, gives "".
    sb.append("substring(").append(valueOf(defaultValue)).append(", 1, ")
      .append("(number(").append(valueOf(expression1)).append(")=").append(valueOf(expression2))
      .append(")*string-length(").append(valueOf(defaultValue)).append(")").append(")");
    return sb.toString();
  }

  public static final void main(String[] args) throws Exception {
    XMLDocument sheet = new XMLDocument();
    Element root = XSLFunction.createXSLElement(sheet, "stylesheet");
    XSLDecode decode = new XSLIf();

    SqlExpComponent tempName = new SqlExpComponent("v1", 6000);
    SqlExpComponent compvalue1 = new SqlExpComponent("aaa", 2000);
    SqlExpComponent tmmpName2 = new SqlExpComponent("v2", 6000);
    Vector params = new Vector(3);
    params.addElement(tempName);
    params.addElement(compvalue1);
    params.addElement(tmmpName2);
    decode.create(sheet, root, params, "v31");
    RTFProperty.forceOutput(root);
  }

}
