/*
 * Generates a sequence-number lookup, xdoxslt:sequence_number($_XDOCTX, 'id'), as an XSL variable,
 * reusing XSLNot's one-operand path with a replaced makeExpression. Before building, it records
 * the referenced sequence in context entries that ContextCache holds for the document. With two
 * components, the second names the sequence and the first supplies a start value. Unless the
 * second has subtype 500, create0 first writes an xsl:choose that tests a SEQ_START flag and, in
 * its when branch, stores a start value on the context under the enclosing template's name. The
 * sequence variable then goes into the otherwise branch.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLSequenceNumber extends XSLNot
{
  public static final String RCS_ID =
      "$Header: XSLSequenceNumber.java 115.9 2006/03/17 17:32:15 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft.func");

  public XSLSequenceNumber()
  {
  }

  /**
   * The reference is registered before any XSL is generated, in both the one- and two-component
   * cases.
   */
  public Element create(XMLDocument xslDoc, Element node, Vector components,
                        String variableName)
    throws ParseException
  {
    if (components.size()!=2 && components.size()!=1)
      throw new ParseException("Sequence number operation don't accept " +
                               components.size() + " parameters");
    // One component names the sequence directly and no start-value block is written.
    if (components.size()==1)
    {
      registerReference(xslDoc, ((SqlExpComponent)components.elementAt(0)).getComponent());
      create(xslDoc, node, (SqlExpComponent)components.elementAt(0), variableName);
    }
    else
    {
      registerReference(xslDoc, ((SqlExpComponent)components.elementAt(1)).getComponent());
      // the start-value block is skipped for subtype 500
      if (((SqlExpComponent)components.elementAt(1)).getSubType() != 500)
        node = create0(xslDoc, node, (SqlExpComponent)components.elementAt(0),
                       (SqlExpComponent)components.elementAt(1), variableName);
      // When create0 ran, node is now its xsl:otherwise element, so the sequence_number variable
      // lands inside it; for subtype 500 it goes on the original node.
      create(xslDoc, node, (SqlExpComponent)components.elementAt(1), variableName);
    }

    // Returns the otherwise element after create0, or else the node passed in.
    return node;
  }

  /**
   * Adds parameter to the reference list in context entry SEQ_REFS at most once. A definition is
   * bound to the first level on top of the stack in entry LEVEL_STACK, or null if the stack is
   * empty. References made from any other level are not added.
   */
  protected final static void registerReference(Object xslDoc,
                                                String parameter)
  {
    // Requires the SEQ_DEFS, SEQ_REFS and LEVEL_STACK entries to exist for xslDoc; a missing
    // LEVEL_STACK makes the size call below throw NullPointerException.
    Hashtable seqDefinitions = (Hashtable)
                        ContextCache.getContext(xslDoc, EFTTextTokenTypes.SEQ_DEFS);
    Vector aSeqReferences =  (Vector)
                        ContextCache.getContext(xslDoc, EFTTextTokenTypes.SEQ_REFS);
    Stack aContextHandle = (Stack)
              ContextCache.getContext(xslDoc, EFTTextTokenTypes.LEVEL_STACK);
    String levelName = null;
    // An empty stack leaves levelName null; a definition bound to null stays unbound and takes the
    // next level seen.
    if (aContextHandle.size() > 0)
      levelName = (String)aContextHandle.peek();

    // check even level type from different LEVEL
    EFTSeqDefinition seqDef  =
            (EFTSeqDefinition)seqDefinitions.get(parameter + 12);
    // bSameLevel starts true, so a parameter with no definition is always eligible. The lookup key
    // appends 12 as text, so parameter ABC looks up ABC12.
    boolean bSameLevel = true;
    if (seqDef != null)
    {
      if (seqDef.getIncreLevelName() == null)
        seqDef.setIncreLevelName(levelName);
      else if (!seqDef.getIncreLevelName().equals(levelName))
        bSameLevel = false;
    }
    if (!aSeqReferences.contains(parameter) && bSameLevel)
    {
      aSeqReferences.addElement(parameter);
    }
  }

  /**
   * Routes through seqValueOf, so a type-2000 component supplies its raw text as the id and any
   * other type is rendered by valueOf.
   */
  protected String makeExpression(SqlExpComponent parent)
  {
    return makeExpression(seqValueOf(parent));
  }

  /**
   * Example: id ABC gives xdoxslt:sequence_number($_XDOCTX, 'ABC').
   */
  public static final String makeExpression(String seqId)
  {
    StringBuffer expressionBuffer = new StringBuffer(100);
    expressionBuffer.append("xdoxslt:").
        append("sequence_number($").
        append("_XDOCTX").
        append(", '").append(seqId).append("')");
    return expressionBuffer.toString();
  }


  /**
   * Example: bind variable B gives not(xdoxslt:get_variable($_XDOCTX, 'SEQ_START_B_V1')), true
   * when that context value converts to false.
   */
  public static final String makeExpression1(String bindVar)
  {
    StringBuffer expressionBuffer = new StringBuffer(100);
    expressionBuffer.append("not(").
        append("xdoxslt:").append("get_variable($").
        append("_XDOCTX").
        append(", 'SEQ_START_").append(bindVar).append("_V1'))");
    return expressionBuffer.toString();
  }

  protected String seqValueOf(SqlExpComponent component)
  {
    String result = null;
    // Type 2000 is taken verbatim; every other type goes through valueOf.
    if (component.getType() == 2000)
      result = component.getComponent();
    else
      result = XSLFunction.valueOf(component);
    return result;
  }


  /**
   * Writes, in order, a flag variable from makeExpression1 and an xsl:choose whose when branch
   * tests that flag. The when branch defines the same variable name again from questionMark over
   * the digit component, then writes a set_variable call. Returns the xsl:otherwise element for
   * the caller to fill.
   */
  protected Element create0(XMLDocument xslDoc, Element node,
                            SqlExpComponent digitNumber,
                            SqlExpComponent bindVar,
                            String variableName)
  {
    XSLFunction.appendVariable(xslDoc, node, variableName,
                               makeExpression1(bindVar.getComponent()));
    Element chooseNode = XSLFunction.appendChoose(xslDoc, node);
    Element whenNode = XSLFunction.appendWhen(xslDoc, chooseNode,
                                              new String("$"+variableName));
    // The template walk starts from the when element; if no xsl:template encloses it, the cast
    // throws ClassCastException, which this method does not convert to ParseException.
    Element parent = whenNode;

    // set start value to sequence number
    XSLFunction.appendVariable(xslDoc, whenNode, variableName,
                               new String("xdoxslt:" + "questionMark(" + digitNumber.getComponent() + ")"));

    // put to context
    while (!"xsl:template".equals(parent.getTagName()))
      parent = (Element)parent.getParentNode();


    // The enclosing template's name is the context key passed to set_variable, with the value read
    // from $variableName inside the when branch.
    String templateName = parent.getAttribute("name");

    StringBuffer functionStr = new StringBuffer();
    functionStr.append("xdoxslt:").
                append("set_variable($").append("_XDOCTX").
                append(", '").append(templateName).
                append("', $").append(variableName).append(")");
    XSLFunction.appendValueOf(xslDoc, whenNode, functionStr.toString());

    return XSLFunction.appendOtherwise(xslDoc, chooseNode);
  }

}
