/*
 * Translates a SQL DECODE(base, key1, value1, ..., default) into XSL variables using string
 * arithmetic. Each key/value pair becomes a temporary variable that holds the value when base
 * equals the key and an empty string otherwise. An optional trailing default becomes one more
 * temporary. When two or more temporaries exist, a variable named varName concatenates them.
 */
package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLDecode extends XSLFunction {
  public static final String RCS_ID = "$Header: XSLDecode.java 115.1 2003/12/19 01:21:51 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
    "oracle.apps.xdo.template.eft");
  
  /**
   * At least three components are needed: base, one key and one value.
   */
  public Element create(XMLDocument doc, Element topElement, Vector list, String varName) throws ParseException {
    if (list.size()< 3) throw new ParseException(
      "Decode needs more than 3 parameters");
    return create0(doc, topElement, list, varName);
  }
  
  /**
   * number(base=key) is 1 or 0, so the substring length is either the full string-length of value
   * or zero. A match yields the value and a miss yields the empty string.
   */
  protected String makeExpression(SqlExpComponent base, 
    SqlExpComponent key, SqlExpComponent value) {
    StringBuffer buff = new StringBuffer(100);
    buff.append("substring(").append(valueOf(value)).append(", 1, number(")
      .append(valueOf(base)).append("=").append(valueOf(key))
      .append(")*string-length(").append(valueOf(value))
      .append("))");
    return buff.toString();
  }
  
  /**
   * Gives 1 when base differs from compare and 0 when they are equal. create0 multiplies these
   * factors, so a single match zeroes the length of the default.
   */
  protected String makeDefaultExpression(SqlExpComponent key, 
    SqlExpComponent compare){
    StringBuffer buff = new StringBuffer(100);
    buff.append("number(").append(valueOf(key)).append("!=")
      .append(valueOf(compare)).append(")");
    return buff.toString();
  }
  
  public Element create0(XMLDocument doc, Element topElement, Vector components, String varName) throws ParseException {
    Element child = null;
    SqlExpComponent base = (SqlExpComponent)components.elementAt(0);
    try {
      int size = components.size();
      int pos = 1;
      int index = 0;
      // One temporary variable per key/value pair
      for (;pos < size-1; pos+=2) {
        // Stopping at pos < size-1 leaves the last element unpaired when size is even. For size 4,
        // only pos 1 runs, giving one pair plus a default.
        child = appendVariable(doc, topElement, makeTempName(varName, index++));
        child.setAttribute("select", makeExpression(base, 
          (SqlExpComponent)components.elementAt(pos), 
          (SqlExpComponent)components.elementAt(pos+1)));
      }
      // An even count means a trailing default value
      if (size %2 ==0 ) {
        StringBuffer defaultExpression = new StringBuffer(300);
        child = appendVariable(doc, topElement, makeTempName(varName, index++));
        String startExp = valueOf((SqlExpComponent)components.elementAt(size-1));
        defaultExpression.append("substring(").append(startExp).append(", 1,")
          .append("string-length(").append(startExp).append(")*");
        // Keys sit at odd positions. With size 10, the factors come from positions 1, 3, 5 and 7,
        // and the default at position 9 keeps its text only if all four factors are 1.
        defaultExpression.append(makeDefaultExpression(base, (SqlExpComponent)components.elementAt(1)));
        for (int i = 3; i < size-1; i += 2) {
          defaultExpression.append("*").append(makeDefaultExpression(base, (SqlExpComponent)components.elementAt(i)));
        }
        defaultExpression.append(")");
        child.setAttribute("select", defaultExpression.toString());
      }

      // Temporaries are concatenated in creation order. At most one is non-empty, unless base
      // matches duplicate keys, in which case every matching value appears joined together.
      if (index >= 2) {
        child = appendVariable(doc, topElement, varName);
        StringBuffer exp = new StringBuffer(300);
        exp.append("concat($").append(makeTempName(varName, 0));
        for (int i = 1; i < index; i++) {
          exp.append(", $").append(makeTempName(varName, i));
        }
        exp.append(")");
        child.setAttribute("select", exp.toString());
      } else {
        // With a single temporary, as for a three-element list, no concat variable is made. That
        // temporary is renamed to varName and returned.
        child.setAttribute("name", varName);
      }
      return child;
    } catch (Exception e) {
      throw new ParseException(e.getMessage());
    }
  }
  
  protected boolean validate(SqlExpComponent left, SqlExpComponent rightList0) throws ParseException {
    // Accepts any pair of operands.
    return true;
  }
  
  /**
   * Grows one list and calls create three times on the same stylesheet. Three elements give one
   * renamed temporary, four give a pair plus a default, and ten give four pairs, a default and a
   * concat over five temporaries.
   */
  public static void main(String args[]) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element topElement = createXSLElement(doc, "stylesheet");
    
    XSLDecode decode = new XSLDecode();
    SqlExpComponent v1 = new SqlExpComponent("v1", 6000);
    SqlExpComponent ccc = new SqlExpComponent("aaa", 2000);
    SqlExpComponent v2 = new SqlExpComponent("v2", 6000);
    SqlExpComponent fff = new SqlExpComponent("ccc", 2000);
    SqlExpComponent v3 = new SqlExpComponent("v3", 6000);
    SqlExpComponent jjj = new SqlExpComponent("fff", 2000);
    SqlExpComponent v4 = new SqlExpComponent("v4", 6000);
    SqlExpComponent kkk = new SqlExpComponent("hhh", 2000);
    SqlExpComponent v5 = new SqlExpComponent("v5", 6000);
    SqlExpComponent zzz = new SqlExpComponent("jjj", 2000);
    
    Vector<SqlExpComponent> list = new Vector<>(10);
    list.addElement(v1);
    list.addElement(ccc);
    list.addElement(v2);
    decode.create(doc, topElement, list, "v31");
    RTFProperty.output(topElement);
    
    list.addElement(fff);
    decode.create(doc, topElement, list, "v32"); 
    RTFProperty.output(topElement);

    list.addElement(v3);
    list.addElement(jjj);
    list.addElement(v4);
    list.addElement(kkk);
    list.addElement(v5);
    list.addElement(zzz);
    decode.create(doc, topElement, list, "v33"); 
    RTFProperty.forceOutput(topElement);
    
  }
}
