package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Variable definition.
 * The value is evaluated in the context of the base level.
 */
public class EFTVariableDefinition extends EFTDefinition
  implements EFTTextTokenTypes, XSLFOConstants
{
  public static final String RCS_ID = "$Header: EFTVariableDefinition.java 115.1 2006/10/13 00:27:32 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  /** the template in xsl which actually does the work */
  private Element _template;
  
  /**
   * getXSL
   */
  public Element getXSL(XMLDocument doc, Element base)
  {
    // create a new template element
    _template = _esfc.parse(getParameter("VALUE"),
                            "_VARIABLE_DEFINITION_"+getName(),
                            -1, null, null, getName()+"_VR");
    // The value template is named _VARIABLE_DEFINITION_<name> and uses <name>_VR. It goes to the
    // document root.
    doc.getDocumentElement().appendChild(_template);

    Element t = 
      XSLFunction.appendElement(doc, doc.getDocumentElement(), "template", 
                                "name", "_VARIABLE_DEFINITION_CONTEXT_"+getName());
    // Callers pass "index" to pick which base-level element supplies the context.
    XSLFunction.appendParam(doc, t, "index");
    Element ch = null;
    Element wh = null;
    Element ot = null;
    ch = XSLFunction.appendChoose(doc, t);
    
    // compare local-name(parent)
    StringBuffer sb = new StringBuffer(100);
    // If the current node is already the base level, the value template is called directly from
    // here.
    sb.append("local-name(.) = string('")
      .append(getParameter("BASE LEVEL")).append("')");
    wh = XSLFunction.appendWhen(doc, ch, sb.toString());

    // call the variable template
    XSLFunction.appendWithParam(doc, XSLFunction.appendCall(doc, wh, 
                                        "_VARIABLE_DEFINITION_"+getName()), "index", "$index");

    ot = XSLFunction.appendOtherwise(doc, ch);

    // (//BASE)[number($index)] selects the $index-th base-level element in the document, whatever
    // its parent. $index is a string, so it is made a number to test the position.
    sb = new StringBuffer("(//");
    sb.append(getParameter("BASE LEVEL"));
    sb.append(")[number($index)]");

    ch = XSLFunction.appendElement(doc, ot, "for-each", "select", sb.toString());
    XSLFunction.appendWithParam(doc, XSLFunction.appendCall(doc, ch, 
                                        "_VARIABLE_DEFINITION_"+getName()), "index", "$index");

    // All output goes under the document root, and base is returned unchanged.
    return base;
  }
                 
}
