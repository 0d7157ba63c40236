/*
 * Translates a spreadsheet-style formula field, such as "=SUM(a1,b2)*2", into XPath expressions
 * held in XSL variables appended under a root element. parseFormula walks the text character by
 * character. It maps arithmetic operators to XPath ones, wraps numbers in number(), and turns cell
 * references like b5 into getCellValue lookups on $var-table. Function calls become expressions
 * built by RTF_<name> classes loaded by reflection. Every intermediate value is bound to a new
 * variable named by generateVarName, and getTransformedFO binds the final expression to a resVar
 * variable whose name getFinalResultVar returns. The static helpers walk FO tables, dropping or
 * rewriting blocks whose variables refer to $var-table.
 */
package oracle.apps.xdo.template.rtf.field;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.SqlExpComponent;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a field object whose type is FORMULA.
 */
public class RTFFormula implements FOTransformable
{
  /**
   * Marks the content as a formula only when, after trimming, it begins with "="; otherwise
   * getTransformedFO emits only an error element.
   */
  public RTFFormula(String aContent)
  {
    mContent = aContent.trim();
    if (mContent.startsWith("="))
      mIsFormula = true;
  }

  /**
   * Translates a formula or a parenthesized sub-expression into XPath, appending a variable under
   * rootNode for every cell reference, closed scope and function call. Text outside parentheses
   * goes to one buffer and text inside to another, and the returned text is whichever buffer was
   * last in use. Example: "=a1+b2" yields "$varN+$varM", where the two variables look up row 1
   * column 1 and row 2 column 2. A passed refTokenBuffer is shared with the caller, so a nested
   * scope works on the caller's pending token.
   */
  public String parseFormula(String formulaExpression,
                             XMLDocument doc,
                             Node nodeBefore,
                             Node rootNode,
                             StringBuffer refTokenBuffer)
  {
    StringBuffer l_token;
    if (refTokenBuffer == null)
    {
      l_token = new StringBuffer();
    }
    else
    {
      l_token = refTokenBuffer;
    }
    // The state decides at the top of each pass which buffer receives text; it is START only
    // between a "(" and its ")".
    RTFFormula.ScopeState l_scopeState = RTFFormula.ScopeState.SCOPE_UNINITIALIZED;

    StringBuffer l_paramText = new StringBuffer(); // function name written before (.
    StringBuffer l_outsideText = new StringBuffer(); // text written outside of ( ).
    StringBuffer l_insideText = new StringBuffer(); // text written in ( ).
    StringBuffer l_textBuffer = null;
    for (int i = 0; i < formulaExpression.length(); i++)
    {
      if (l_scopeState.equals(RTFFormula.ScopeState.SCOPE_START))
        l_textBuffer = l_insideText;
      else
        l_textBuffer = l_outsideText;

      // A function argument holding an operator or a "(" is parsed on its own as a scope, and the
      // variable holding its value is passed as the argument.
      if (l_paramText.length() > 0 &&
          (l_token.length() == 0 || l_token.charAt(l_token.length() - 1) == ','))
      {
        // Trace for "SUM(a1+b1,c1)": right after "(", the argument "a1+b1" matches the operator
        // pattern, so it is parsed as "(a1+b1)" on its own and the returned "$varK" goes into the
        // token. Parentheses inside an argument are skipped as a whole, so their commas do not end
        // it.
        int l_argEnd = i;
        while (l_argEnd < formulaExpression.length() && ",)".indexOf(formulaExpression.charAt(l_argEnd)) < 0)
        {
          if (formulaExpression.charAt(l_argEnd) == '(' && findClosingBraceIndex(formulaExpression, l_argEnd) > 0)
            l_argEnd = findClosingBraceIndex(formulaExpression, l_argEnd);
          l_argEnd++;
        }
        String l_arg = formulaExpression.substring(i, l_argEnd);
        if (l_arg.matches(".*[-+*/%^<>(].*"))
        {
          l_token.append(parseFormula("(" + l_arg + ")", doc, nodeBefore, rootNode, null));
          // Set just before the argument's end so the loop increment lands on the "," or ")" that
          // closes it.
          i = l_argEnd - 1;
          continue;
        }
      }

      char c = formulaExpression.charAt(i);
      switch (c)
      {
        case '^':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append("^");
          break;
        }
        // Spaces are dropped, so "a 1" reads as the token "a1".
        case ' ':
          break;
        case '>':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append(">");
          break;
        }
        case '(':
        {
          // A "(" outside a scope opens one and turns any pending token into the function name. A
          // "(" inside a scope is parsed by a recursive call up to its matching ")", and that
          // result goes straight into the inside text.
          if (!l_scopeState.equals(RTFFormula.ScopeState.SCOPE_START))
          {
            l_scopeState = RTFFormula.ScopeState.SCOPE_START;
            handleScopeStart(l_token, l_paramText);
          }
          else
          {
            int l_scopeEnd = findClosingBraceIndex(formulaExpression, i);
            String l_subParse =
              parseFormula(formulaExpression.substring(i, l_scopeEnd + 1),
                           doc, nodeBefore, rootNode, l_token);
            l_textBuffer.append(l_subParse);
            // Jumps to the matching ")" so it is not read again as the end of the current scope.
            i = l_scopeEnd;
          }
          break;
        }
        case '<':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append("<");
          break;
        }
        case '-':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append("-");
          break;
        }
        case ')':
        {
          // handleScopeEnd clears the inside text, the token and the function name. The whole
          // scope is then replaced in the outside text by "$" plus the variable holding its value.
          String l_functionKey =
            handleScopeEnd(doc, rootNode, l_token, l_paramText, l_textBuffer);
          l_scopeState = RTFFormula.ScopeState.SCOPE_END;

          l_textBuffer = l_outsideText;
          l_textBuffer.append(new StringBuffer("$").append(l_functionKey).toString());
          break;
        }
        case '/':
        {
          // A function argument holding "/" is parsed on its own (see the top of the loop), so "/"
          // becomes XPath division.
          if (l_paramText.length() > 0)
            l_token.append(c);
          else
          {
            handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
            l_textBuffer.append(" div ");
          }
          break;
        }
        // "=" is skipped wherever it appears, which also drops the leading "=" of a formula.
        case '=':
          break;
        case '%':
        {
          // "%" and "/" map to XPath "mod" and "div"; the other operators pass through as written.
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append(" mod ");
          break;
        }
        case '*':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append("*");
          break;
        }
        case '+':
        {
          handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
          l_textBuffer.append("+");
          break;
        }
        default:
        {
          l_token.append(c);
          // A token that ends the expression has no following operator or ")" to flush it, so it
          // is flushed here.
          if (i == formulaExpression.length() - 1)
            handleTokenIfAny(l_token, l_textBuffer, doc, rootNode);
        }
      } // end of switch.
    } // end of for loop

    return l_textBuffer.toString();
  }

  /**
   * Flushes a pending token into textBuffer and empties the token. Tokens of digits and dots become
   * a number, e.g. "12" gives "number(12)". Any other token is treated as a cell reference and bound
   * to a new variable, and "$<name>" is appended in its place.
   */
  private void handleTokenIfAny(StringBuffer l_token,
                                StringBuffer textBuffer,
                                XMLDocument doc,
                                Node rootNode)
  {
    // An empty token is a no-op, so consecutive operators add no variable; a token of dots alone
    // counts as a number.
    if (l_token.length() > 0)
    {
      boolean isDigit = true;
      for (int i = 0; i < l_token.length(); i++)
      {
        if (!Character.isDigit(l_token.charAt(i)) && l_token.charAt(i) != '.')
        {
          isDigit = false;
          break;
        }
      }
      if (isDigit)
        textBuffer.append(new StringBuffer("number(").append(l_token.toString()).append(")").toString());
      else
      {
        String l_xstring = generateXSLForRTFTableCell(l_token.toString());
        String l_varName = generateVarName("var");
        XSLFunction.appendVariable(doc, (Element)rootNode, l_varName, l_xstring);
        textBuffer.append(new StringBuffer("$").append(l_varName).toString());
      }
      l_token.setLength(0);
    }
  }


  /**
   * Returns the index of the ")" that matches the "(" at leftBraceIndex. Returns -1 when no
   * matching ")" is found.
   */
  private int findClosingBraceIndex(String aContent, int leftBraceIndex)
  {
    // Depth counting starts at leftBraceIndex, which must hold "(", so the first ")" that brings
    // depth back to zero is the match; e.g. in "(a(b)c)" from index 0 the result is 6.
    int l_depth = 0;
    for (int i = leftBraceIndex; i < aContent.length(); i++)
    {
      char l_char = aContent.charAt(i);
      if (l_char == '(')
        l_depth++;
      else if (l_char == ')')
      {
        l_depth--;
        if (l_depth == 0)
          return i;
      }
    }
    
    return -1;
  }
  /**
   * Binds the translated formula to a fresh "resVar" variable and records its name for
   * getFinalResultVar. Any exception during translation yields an element named from
   * mFormulaKeyWord plus "-not-implemented" instead.
   */
  public Node getTransformedFO(XMLDocument doc,
                                     Node nodeBefore,
                                     Node rootNode)
  {
    Node l_toBeReturned = null;
    if (mIsFormula)
    {
      try
      {
        String l_xStr = parseFormula(mContent, doc, nodeBefore, rootNode, null);
        String l_varName = generateVarName("resVar");
        mFinalResult = l_varName;

        l_toBeReturned =
            XSLFunction.appendVariable(doc, (Element)rootNode, l_varName, l_xStr);
      }
      catch (Exception ex)
      {
        l_toBeReturned =
            FOTemplate.createFOElement(doc, new StringBuffer(String.valueOf(mFormulaKeyWord)).append("-not-implemented").toString());
      }
    }
    else
    {
      l_toBeReturned =
          FOTemplate.createFOElement(doc, "not-properly-initialized");
    }
    return l_toBeReturned;
  }


  /**
   * Returns "" until getTransformedFO has translated a formula.
   */
  public String getFinalResultVar()
  {
    return mFinalResult;
  }

  public boolean ismIsFormula()
  {
    return mIsFormula;
  }

  public String toString()
  {
    return mContent;
  }

  /**
   * This method translate cell reference expression(like a0, b5 within RTFTable)
   * into XSL function expression(that returns cell value of table).
   * @param pOldValue cell reference expression
   * @return XSL function expression
   */
  private String generateXSLForRTFTableCell(String pOldValue)
  {
    pOldValue = pOldValue.trim();
    String result = "cell-out-of-index";
    int colIndex = 0;
    // Only a letter followed by a digit is resolved, e.g. "b5" gives row 5, column 2. Other input
    // returns "cell-out-of-index". A letter outside a-z, in either case, leaves the column at 0.
    if (pOldValue.length() > 1 && Character.isDigit(pOldValue.charAt(1)))
    {
      for (int i = 0; i < characters.length; i++)
        if (characters[i] ==
            Character.toLowerCase(pOldValue.charAt(0)))
        {
          colIndex = i + 1;
          break;
        }
      // Digits after the letter are read up to the first non-digit, so "b12x" gives row 12 and the
      // trailing text is ignored.
      int l_rowEnd = 1;
      while (l_rowEnd < pOldValue.length() && Character.isDigit(pOldValue.charAt(l_rowEnd)))
        l_rowEnd++;
      int rowIndex = Integer.parseInt(pOldValue.substring(1, l_rowEnd));
      result =
          new StringBuffer("xdoxslt:getCellValue(").append("$var-table/fo:table").append(",").append(rowIndex).append(",").append(colIndex).append(")").toString();
    }
    return result;
  }

  /**
   * Moves a pending token into the function name and empties the token, so "SUM(" leaves "SUM" in
   * l_paramText. With no pending token the scope has no function name, and handleScopeEnd treats
   * it as plain grouping.
   */
  private void handleScopeStart(StringBuffer l_token,
                                StringBuffer l_paramText)
  {
    if (l_token.length() > 0)
    {
      String l_tokenName = l_token.toString();
      l_token.setLength(0);
      l_paramText.append(l_tokenName);
    }
  }

  /**
   * Closes a scope and returns the name of a new variable holding its value. With a function name,
   * the comma-separated tokens become parameters; a "$" token names the variable holding an argument
   * that was parsed on its own. Without one, the scope's own text is the value.
   * All three buffers are cleared so the next scope starts empty.
   */
  private String handleScopeEnd(XMLDocument doc, Node rootNode, StringBuffer l_token,
                      StringBuffer l_paramText, StringBuffer textBuffer)
  {
    String l_evalStr = null;
    if (l_paramText.length() > 0)
    {
      String l_functionName = l_paramText.toString();
      // StringTokenizer skips empty pieces, so "a1,,b2" gives two parameters and an empty argument
      // list gives none.
      StringTokenizer l_tokens = new StringTokenizer(l_token.toString(), ",");
      Vector l_paramVector = new Vector();
      while (l_tokens.hasMoreTokens())
      {
        String l_parentStr = l_tokens.nextToken();
        SqlExpComponent l_comp = null;

        // this is number
        if (isNumber(l_parentStr))
          l_comp = new SqlExpComponent(l_parentStr, 23);
        else if (isImplementedRTFKeyword(l_parentStr))
          l_comp = new SqlExpComponent(l_parentStr, 0);
        else if (l_parentStr.startsWith("$")) // the value of an argument parsed on its own.
          l_comp = new SqlExpComponent(l_parentStr, 23);
        else // otherwise treated as a cell reference.
        {
          String l_xstring =
              generateXSLForRTFTableCell(l_parentStr);
          String l_varName = generateVarName("var");
          XSLFunction.appendVariable(doc, (Element)rootNode, l_varName, l_xstring);
          l_comp =
              new SqlExpComponent(new StringBuffer("$").append(l_varName).toString(), 0);
        }
        l_paramVector.addElement(l_comp);
      } // end of while
      l_evalStr = generateRTFFormulaExpression(l_functionName, l_paramVector);
    } // end of if
    else
    {
      handleTokenIfAny(l_token, textBuffer, doc, rootNode);
      l_evalStr = textBuffer.toString();
    }
    // Both branches bind their expression to a new variable, so the caller always receives a
    // variable name, even for "-not-implemented" text.
    String l_varName = generateVarName("var");
    XSLFunction.appendVariable(doc, (Element)rootNode, l_varName, l_evalStr);
    // Here textBuffer is the inside text, since the scope was open when parseFormula chose the
    // buffer.
    textBuffer.setLength(0);
    l_paramText.setLength(0);
    l_token.setLength(0);
    return l_varName;
  }
  /**
   * Only the exact word ABOVE, ignoring surrounding spaces, is recognized.
   */
  private boolean isImplementedRTFKeyword(String aString)
  {
    boolean result = false;
    if (aString.trim().equals("ABOVE"))
      result = true;
    return result;
  }

  /**
   * Accepts digits and dots only; an empty string counts as a number.
   */
  private boolean isNumber(String pTarget)
  {
    boolean isNumber = true;
    for (int i = 0; i < pTarget.length(); i++)
    {
      char l_char = pTarget.charAt(i);
      if (l_char != '.' && !Character.isDigit(l_char))
      {
        isNumber = false;
        break;
      }
    }
    return isNumber;
  }

  /**
   * Loads the class RTF_<name> from the function package and creates it with its no-argument
   * constructor. It then calls the public evaluateExpression(Vector) with the parameter components
   * and takes the returned object's text as the expression. Any failure, such as no class for that
   * name, falls back to "<name>-not-implemented".
   */
  private String generateRTFFormulaExpression(String aFuncName,
                                              Vector paramVector)
  {
    Class c;
    Object o;
    Method m;
    String l_package = "oracle.apps.xdo.template.rtf.field.function";
    String l_actualClassName = new StringBuffer(l_package).append(".RTF_").append(aFuncName).toString();

    try
    {
      c = Class.forName(l_actualClassName);
      o = c.newInstance();
      m = c.getMethod("evaluateExpression", new Class[]{paramVector.getClass()});
      return m.invoke(o, new Object[]{paramVector}).toString();
    }
    catch (Exception ex)
    {
      return new StringBuffer(aFuncName).append("-not-implemented").toString();
    }
  }
  /**
   * Seeds a new Random with a static counter shared by all instances, then advances the counter.
   * Each call therefore uses a fresh seed, and the sequence of names repeats from run to run for
   * the same order of calls.
   */
  public static String generateVarName(String aPre)
  {
    Random r = new Random(mVarCount);
    mVarCount++;
    return new StringBuffer(aPre).append(Math.abs(r.nextInt())).toString();
  }

  /**
   * Get column index of the <tt>fo:table-cell</tt> containing <tt>node</tt>.
   * Index start from 1. eg. first column has 1; 0 if not found.
   */
  public static int getContainingTableColumnIndex(Node node)
  {
    int result = 0;
    node = getCellInstance(node);
    // The row is found from the cell's parent. The index counts every child node of the row, text
    // nodes included, so it equals the cell's column only when the row's children are all cells.
    Node rowInstance = getRowInstance(node.getParentNode());
    NodeList l_rows = rowInstance.getChildNodes();

    for (int i = 0; i < l_rows.getLength(); i++)
    {
      if (l_rows.item(i) == node)
        return i + 1;
    }
    return result;
  }
  /**
   * Returns the nearest fo:table-cell among the node and its ancestors, or null when there is
   * none.
   */
  public static Node getCellInstance(Node node)
  {
    Node result = null;
    if (node.getNodeName().equals("fo:table-cell"))
      result = node;
    else
      if (node.getParentNode() != null)
        result = getCellInstance(node.getParentNode());
    return result;
  }
  /**
   * Same walk as getCellInstance, but for fo:table-row.
   */
  public static Node getRowInstance(Node node)
  {
    Node result = null;
    if (node.getNodeName().equals("fo:table-row"))
      result = node;
    else
      if (node.getParentNode() != null)
        result = getRowInstance(node.getParentNode());
    return result;
  }

  /**
   * Removes from a copy of the table every <tt>fo:block</tt> holding an
   * <tt>xsl:variable</tt> whose select path refers to the variable table.
   * @param aParaTable - table to process.
   * @return cloned node of input.
   */
  public static Node processVariableTable(Node aParaTable)
  {
    // Only the deep clone is edited, so the caller's table is left as it was.
    aParaTable = aParaTable.cloneNode(true);
    Vector l_blocks = new Vector();
    getChildNodes(aParaTable, "fo:block", l_blocks);
    for (int i = 0; i < l_blocks.size(); i++)
    {
     Node l_block = (Node)l_blocks.elementAt(i);
      NodeList l_childrenNodes = l_block.getChildNodes();
      for (int j = 0; j < l_childrenNodes.getLength(); j++)
      {
        Node l_child = l_childrenNodes.item(j);
        if (l_child.getNodeName().equals(
          "xsl:variable"))
        {
          Node l_selectNode = l_child.getAttributes().getNamedItem("select");
          String str = getNodeStringValue(l_selectNode);
          if (str.indexOf("$var-table") != -1)
          {
            l_block.getParentNode().removeChild(l_block);
            // Stops checking this block once it is removed; its remaining children go with it.
            break;
          }
        } 
      }
    }
    return aParaTable;
  }

  /**
   * Unlike processVariableTable, edits the given table in place and returns it. In each fo:block,
   * the first xsl:variable whose select refers to $var-table has every "xxxx" replaced by the
   * index of its cell. For example, "f($var-table,xxxx)" in the third cell of a row becomes
   * "f($var-table,3)".
   */
  public static Node replaceCellIndexInTable(Node aParaTable)
  {
    Node result = aParaTable;

    Vector l_blocks = new Vector();
    getChildNodes(result, "fo:block", l_blocks);
    for (int i = 0; i < l_blocks.size(); i++)
    {
      Node l_block = (Node)l_blocks.elementAt(i);
      NodeList l_childrenNodes = l_block.getChildNodes();
      for (int j = 0; j < l_childrenNodes.getLength(); j++)
      {
        Node l_child = l_childrenNodes.item(j);
        if (l_child.getNodeName().equals("xsl:variable"))
        {
          NamedNodeMap l_attributes = l_child.getAttributes();
          Node l_select = l_attributes.getNamedItem("select");
          String l_selectString = getNodeStringValue(l_select);
          if (l_selectString.indexOf("$var-table") != -1)
          {
            int l_indexOfCell = getContainingTableColumnIndex(l_child);
            String l_replaced =
              replaceAll(l_selectString, "xxxx", (new Integer(l_indexOfCell)).toString());
            l_attributes.getNamedItem("select").setNodeValue(l_replaced);
            break;
          }
        }
      }
    }

    return result;
}

  /**
   * Replaces the first occurrence, then recurses while any remain; e.g. "xxxx-xxxx" with "2" gives
   * "2-xxxx" and then "2-2". Text with no occurrence is returned unchanged.
   */
  private static String replaceAll(String source, String toReplace, String replacement)
  {
    StringBuffer l_buffer = new StringBuffer();

    int l_startPos = source.indexOf(toReplace);

    if (l_startPos == -1)
      return source;

    l_buffer.append(source.substring(0,l_startPos));
    l_buffer.append(replacement);
    l_buffer.append(source.substring(l_startPos + toReplace.length()));

    if (l_buffer.toString().indexOf(toReplace) != -1)
    {
      return replaceAll(l_buffer.toString(), toReplace, replacement);
    }
    else
    {
      return l_buffer.toString();
    }
  }

  /**
   * An attribute or text node gives its own value. An element gives the value of its first child,
   * reaching through an entity reference to that reference's first child. Returns null only for a
   * null node; a missing value becomes "".
   */
  public static String getNodeStringValue(Node aNode)
  {
    String l_result = null;
    if (aNode == null)
      return null;

    if (aNode instanceof Element)
    {
      Node l_firstChild = aNode.getFirstChild();
      if (l_firstChild != null) {
          if (l_firstChild.getNodeType() == Node.ENTITY_REFERENCE_NODE)
          {
            if (l_firstChild.getChildNodes().getLength() > 0)
              l_result = l_firstChild.getChildNodes().item(0).getNodeValue();
          }
          else
          {
            l_result = l_firstChild.getNodeValue();
          }
      }
    }
    else
    {
      l_result = aNode.getNodeValue();
    }
    if (l_result == null)
      l_result = "";

    return l_result;
  }
  /**
   * Collects nodes named pNodeNameToFind under pContextNode in document order. A matching context
   * node is added alone, without searching inside it. When some direct children match, all of them
   * are added and no child is searched deeper; otherwise every child is searched the same way.
   * Matches nested inside a match, or below a sibling of a match, are therefore not collected.
   */
  public static void getChildNodes(Node pContextNode, String pNodeNameToFind,
                            Vector pResult)
  {
    if (pContextNode == null)
      return;
    if ((pContextNode.getNodeName() != null) &&
        pContextNode.getNodeName().equals(pNodeNameToFind))
    {
      pResult.addElement(pContextNode);
      return;
    }
    NodeList list = pContextNode.getChildNodes();
    int l_listLength = list.getLength();

    if ((list != null) && (l_listLength > 0))
    {
      boolean l_isAlreadyAdded = false;
      for (int i = 0; i < l_listLength; i++)
      {
        Node l_item = list.item(i);
        if ((l_item.getNodeName() != null) &&
            l_item.getNodeName().equals(pNodeNameToFind))
        {
          pResult.addElement(l_item);
          l_isAlreadyAdded = true;
        }
      }
      if (!l_isAlreadyAdded)
        for (int i = 0; i < l_listLength; i++)
          getChildNodes(list.item(i), pNodeNameToFind,
                        pResult);
    }
  }

  /**
   * Returns null when the node is null or lacks the attribute.
   */
  public static String getNodeAttributeValue(Node aNode, String attributeName)
  {
    if (aNode != null)
    {
      Node l_node = aNode.getAttributes().getNamedItem(attributeName);
      if (l_node != null) {
          return l_node.getNodeValue();
      }
    }
    return null;
  }

  /**
   * Fixed scope states compared by their number; the constructor is private, so only these three
   * instances exist.
   */
  public static class ScopeState
  {
    int state;

    private ScopeState(int aState)
    {
      state = aState;
    }

    public static final ScopeState SCOPE_START = new ScopeState(0);
    public static final ScopeState SCOPE_END = new ScopeState(1);
    public static final ScopeState SCOPE_UNINITIALIZED = new ScopeState(2);

    /**
     * This overload takes a ScopeState, which is the argument type parseFormula passes.
     */
    public boolean equals(ScopeState anotherScopeState)
    {
      if (state == anotherScopeState.state)
        return true;
      else
        return false;
    }
  }

  /**
   * Version Identifier
   */
  public static final String RCS_ID =
    "$Header: RTFFormula.java 115.6 2005/08/25 21:22:15 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");
  public static final String RTF_FORMULA_SIG = "FORMULA ";
  /**
   * Column letters in order; a letter's position plus one is the column number used in cell
   * references.
   */
  private static char[] characters =
  {
      'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
      'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

  protected String mFormulaKeyWord;
  /**
   * Trimmed field text, kept with its leading "=".
   */
  protected String mContent;
  protected Vector mParameters = new Vector(4);
  protected boolean mIsFormula = false;

  /**
   * Shared by all instances; generateVarName uses it as the seed and advances it on each call.
   */
  private static long mVarCount;
  private String mFinalResult = "";

}
