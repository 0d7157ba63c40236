/*
 * Builds an XSL stylesheet that writes EFT data as plain text. The constructor creates the root
 * template, adds text output and the _XDOCTX parameter, adds a _RECORDCOUNTER template called at
 * startup, declares namespaces, and sets MESSAGE and MESSAGETEMPLATES to empty strings.
 * finalizeTemplate must be called afterwards to add the _RECORDBREAK template, the decimal format,
 * the recursive _BLOCK_FILLER template and any additional namespaces. Global settings and
 * additional namespaces are read from ContextCache, keyed by the document. Other methods append
 * XSL to the main template that computes the message length, runs the deferred templates with it
 * and outputs MESSAGE.
 */
package oracle.apps.xdo.template.eft;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EFTTemplate extends FOTemplate
  implements EFTTextTokenTypes
{
  public static final String RCS_ID =
    "$Header: EFTTemplate.java 115.19 2006/03/17 17:27:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");
  /**
   * Prefix and URI pairs: even indexes are prefixes, and each is followed by its URI, which is how
   * addNamespaces reads them.
   */
  public static final String[] NAMESPACES =
  {
    "OutBoundPayments", "http://xmlns.oracle.com/iby/EFTTemplateSample",
    "General", "http://xmlns.oracle.com/iby",
    "Address", "http://xmlns.oracle.com/iby/address",
    "PaymentsCommon", "http://xmlns.oracle.com/iby/PaymentsCommon",
    "xdoeft", "http://xmlns.oracle.com/iby/xdoeft"
  };

  /**
   * The xsl:output element, set to text output by createEFTHeader.
   */
  protected Element mOutput;
  /**
   * The _RECORDCOUNTER named template, which is exposed so record counter setup can be added to
   * it.
   */
  protected Element mCounterTemplate;
  protected Element mVarElement;

  /**
   * Order matters here. The header inserts elements before mXslTemplate and appends the
   * _RECORDCOUNTER call to it. The MESSAGE initialisation is then appended after that call, so
   * counters are set up first in the output.
   */
  public EFTTemplate() {
    super();

    // Add eft header elements.
    createXSL("/", false);
    createEFTHeader();
    addNamespaces(NAMESPACES);
    addMessageLengthCounter();
  }

  public Element getOutputElement() {
    return mOutput;
  }

  public Element getRecordCounterTemplate() {
    return mCounterTemplate;
  }

  /** Finishes up template generation by populating some modules in the
   *  template. */
  public void finalizeTemplate() {
    // Add the "New Record" section to this template.
    createNewRecordTemplate();

    // Add decimal format definition.
    createDecimalFormat();

    // Add block filler.
    createBlockFillerTemplate();

    // Add additional namespaces
    createAdditionalNamespaces();
  }

  /**
   * For each xsl:value-of with a non-empty xdoxslt:ml attribute, the select is replaced by that
   * attribute's value and the attribute is dropped. getAttribute returns "" when the attribute is
   * absent, so those elements are left unchanged. No node is removed, so the count taken first
   * stays valid for the loop.
   */
  void removeMessageLengthCalls() {
    NodeList valueOfNodes =
      ((XMLDocument)mDocument).getElementsByTagName("xsl:value-of");

    int nodeCount = valueOfNodes.getLength();

    for (int i = 0; i < nodeCount; i++) {
      Element element = (Element)valueOfNodes.item(i);
      String selectClause = element.getAttribute("xdoxslt:ml");

      if (selectClause.length() > 0) {
        element.setAttribute("select", selectClause);
        element.removeAttribute("xdoxslt:ml");
      }
    }
  }

  /**
   * Context ADDITIONAL_NAMESPACES must be a non-null prefix-to-URI Hashtable. Its enumeration
   * order sets the order of the declarations.
   */
  protected void createAdditionalNamespaces() {
    // use cache for additional namespaces
    Hashtable namespaces = (Hashtable)ContextCache.getContext(mDocument, ADDITIONAL_NAMESPACES);

    // An empty table adds no declarations.
    if (namespaces.size() > 0) {
      Enumeration keys = namespaces.keys();
      // Builds the same interleaved prefix/URI layout that NAMESPACES uses.
      String[] ns = new String[namespaces.size() * 2];
      int index = 0;

      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        ns[index++] = key;
        ns[index++] = (String)namespaces.get(key);
      }

      addNamespaces(ns);
    }
  }

  /**
   * The output element and the _XDOCTX parameter go before the main template, so they are
   * top-level declarations ahead of it. mFoRoot is then pointed at the main template, so later
   * content is generated inside it.
   */
  protected void createEFTHeader() {
    // Create <xsl:output method="text"/>.
    mOutput = createXSLElement(mDocument, "output");
    mOutput.setAttribute("method", "text");
    mRootElement.insertBefore(mOutput, mXslTemplate);

    // Declare the _XDOCTX parameter.
    mVarElement = createXSLParamElement(mDocument, "_XDOCTX", "#");
    mRootElement.insertBefore(mVarElement, mXslTemplate);

    // Re-assign xsl:template as the master node.
    mFoRoot = mXslTemplate;

    // Add a record counter template.
    mCounterTemplate = createRecordCounterTemplate();

    mXslTemplate.appendChild(((XMLDocument)mDocument).createComment(
        "Startup: Init Record Counters"));
    XSLFunction.appendCall(mDocument, mXslTemplate, "_RECORDCOUNTER");
  }

  /**
   * ns must have an even length; with an odd length, ns[i + 1] goes out of bounds.
   */
  protected void addNamespaces(String[] ns) {
    for (int i = 0; i < ns.length; i += 2) {
      mRootElement.setAttribute("xmlns:" + ns[i], ns[i + 1]);
    }
  }

  /**
   * Appended at the end of the stylesheet root and returned, so counter setup can later be added
   * to its body.
   */
  protected Element createRecordCounterTemplate() {
    Element e = createXSLElement(mDocument, "template");
    e.setAttribute("name", "_RECORDCOUNTER");
    e.appendChild(((XMLDocument)mDocument).createComment("Record Counter Init")); 

    mRootElement.appendChild(e);

    return e;
  }

  /**
   * Falls back to "," and "." when the settings are missing; XSLT format-number can name this
   * format as _DECIMALFORMAT.
   */
  protected final void createDecimalFormat() {
    String groupSep = getGlobalSetting("NUMBER THOUSANDS SEPARATOR");
    String decimalSep = getGlobalSetting("NUMBER DECIMAL SEPARATOR");

    Element formatElement = createXSLElement(mDocument, "decimal-format");
    formatElement.setAttribute("name", "_DECIMALFORMAT");
    formatElement.setAttribute("grouping-separator",
      (groupSep != null)?groupSep:",");
    formatElement.setAttribute("decimal-separator",
      (decimalSep != null)?decimalSep:".");

    mRootElement.insertBefore(formatElement, mXslTemplate);
  }

  protected final void createNewRecordTemplate() {
    // Get the setting for new record character.
    String newRecordChar = getGlobalSetting("NEW RECORD CHARACTER");

    // A missing setting gives a line feed, and "carriage return" in any case gives CR LF; any
    // other value is used as written.
    if (newRecordChar == null) {
      newRecordChar = "\n";
    } else if (newRecordChar.equalsIgnoreCase("carriage return")) {
      newRecordChar = "\r\n";
    }

    // Generate the new record template.
    Element template = createXSLElement(mDocument, "template");
    template.setAttribute("name", "_RECORDBREAK");
    template.appendChild(((XMLDocument)mDocument).createComment("Record Break"));

    // <xsl:variable name="RECORDBREAK" select="'...'"/>. The break is a string literal in an
    // attribute, where a carriage return is written as a character reference and so survives
    // writing the stylesheet and reading it back; in element text it would become a line feed.
    Element variable = createXSLElement(mDocument, "variable");
    variable.setAttribute("name", "RECORDBREAK");
    // Double quotes are used when the break contains an apostrophe, so the literal stays valid
    // XPath.
    String quote = (newRecordChar.indexOf('\'') < 0) ? "'" : "\"";
    variable.setAttribute("select", quote + newRecordChar + quote);
    template.appendChild(variable);

    // Create set_variable call for RECORD_BREAK_LENGTH.
    StringBuffer call = new StringBuffer();
    // The resulting select is xdoxslt:set_variable($_XDOCTX,
    // 'RECORD_BREAK_LENGTH',string-length($RECORDBREAK)); for CR LF the stored length is 2.
    call.append("xdoxslt:").append("set_variable($").append("_XDOCTX").
    append(", 'RECORD_BREAK_LENGTH',").
    append("string-length($RECORDBREAK))");
    Element valueOf = createXSLElement(mDocument, "value-of");
    valueOf.setAttribute("select", call.toString());
    template.appendChild(valueOf);

    // Output the record break, appending it to MESSAGE when requested.
    StringBuffer callAppend = new StringBuffer();
    // Only a Boolean.TRUE stored under MESSAGE turns on appending; a String "true" or a missing
    // entry does not.
    boolean calculateLength =
      Boolean.TRUE.equals(((Hashtable)ContextCache.getContext(mDocument
          , ContextPool.TYPE_GLOBAL_SETTING)).get("MESSAGE"));

    // When enabled, the select becomes xdoxslt:append_to($_XDOCTX, 'MESSAGE',
    // string($RECORDBREAK)); otherwise it is string($RECORDBREAK).
    if (calculateLength) {
      callAppend.append("xdoxslt:").append("append_to($").
      append("_XDOCTX").append(", 'MESSAGE', ");
    }

    callAppend.append("string($RECORDBREAK)");

    if (calculateLength) {
      callAppend.append(")");
    }

    valueOf = createXSLElement(mDocument, "value-of");
    valueOf.setAttribute("select", callAppend.toString());
    template.appendChild(valueOf);

    mRootElement.appendChild(template);
  }

  /**
   * Body, header and footer all point at the main template, so every section's content lands
   * there; the section counter still goes up on each call.
   */
  public String newSection() {
    mBodyElement = mFoRoot;
    mHeaderElement = mFoRoot;
    mFooterElement = mFoRoot;
    mTotalSection++;

    // Always a single section.
    return "master";
  }

  protected String getGlobalSetting(String key) {
    String value = null;
    // Context TYPE_GLOBAL_SETTING must be a non-null Hashtable. A missing key returns null.
    Hashtable hash = (Hashtable)ContextCache.getContext(mDocument, ContextPool.TYPE_GLOBAL_SETTING);
    // A missing key yields null, which callers replace with their own defaults.
    value = (String)hash.get(key);

    return value;
  }

  /**
   * Each call has the form xdoxslt:set_variable($_XDOCTX, 'MESSAGE', string('')), so later appends
   * start from an empty string.
   */
  protected void addMessageLengthCounter() {
    // Initialize the MESSAGE and MESSAGETEMPLATES variables to empty strings.
    StringBuffer call = new StringBuffer();
    call.append("xdoxslt:").append("set_variable($").append("_XDOCTX").
    append(", 'MESSAGE', string(")
        .append("''))");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, call.toString());

    call = new StringBuffer();
    call.append("xdoxslt:").append("set_variable($").append("_XDOCTX").
    append(", 'MESSAGETEMPLATES', string(")
        .append("''))");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, call.toString());
  }

  /**
   * Sets MESSAGE1 to removeAll of MESSAGETEMPLATES from MESSAGE, then binds the XSL variable
   * MESSAGELENGTH to its string length. An XSL variable is only in scope for the siblings that
   * follow it, so callDefferedTemplates must append its calls after this.
   */
  protected void computeMessageLength() {
    // MESSAGE1 = removeAll(MESSAGETEMPLATES, MESSAGE)
    StringBuffer call = new StringBuffer();
    call.append("xdoxslt:").append("set_variable($").append("_XDOCTX").
    append(", 'MESSAGE1', ");
    call.append("xdoxslt:").append("removeAll(string(").
    append("xdoxslt:").append("get_variable($").append(
      "_XDOCTX");
    call.append(", 'MESSAGETEMPLATES')), string(").append(
      "xdoxslt:").append("get_variable($").append(
      "_XDOCTX").append(", 'MESSAGE'))))");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, call.toString());

    StringBuffer lengthCall = new StringBuffer();

    lengthCall.append("string-length(").append(
      "xdoxslt:").append("get_variable($").append(
      "_XDOCTX").append(", 'MESSAGE1')");
    lengthCall.append(")");

    XSLFunction.appendVariable(mDocument, mXslTemplate, "MESSAGELENGTH",
      lengthCall.toString());
  }

  /**
   * templateNames is a comma list of "name$param" entries. For "HDR$LEN", the generated code calls
   * template HDR with LEN set to $MESSAGELENGTH. It then replaces the text "$HDR$" in MESSAGE with
   * the HDR context variable. Each entry must contain "$", or substring(0, -1) throws. The
   * attribute is removed at the end, so a second call adds nothing.
   */
  protected void callDefferedTemplates() {
    if (mXslTemplate.getAttributeNode("templateNames") != null) {
      String templateNames =
        mXslTemplate.getAttributeNode("templateNames").getNodeValue();
      StringTokenizer stringTokenizer =
        new StringTokenizer(templateNames, ",");

      while (stringTokenizer.hasMoreTokens()) {
        String currentTemplateName = stringTokenizer.nextToken();

        Element templateCall =
          XSLFunction.appendCall(mDocument, mXslTemplate,
            currentTemplateName.substring(0,
              currentTemplateName.indexOf("$")));
        XSLFunction.appendWithParam(mDocument, templateCall,
          currentTemplateName.substring(
            currentTemplateName.indexOf("$") + 1),
          String.valueOf("$MESSAGELENGTH"));

        // insert the length
        StringBuffer replaceCall = new StringBuffer();
        replaceCall.append("xdoxslt:").append("set_variable($").append(
          "_XDOCTX").append(",'MESSAGE',");
        replaceCall.append("xdoxslt:").append("replace(").append(
          "xdoxslt:").append("get_variable($").append(
          "_XDOCTX").append(",'MESSAGE'),");
        replaceCall.append(" string('$").append(
          currentTemplateName.substring(0,
            currentTemplateName.indexOf("$"))).append("$'),").append(
          "xdoxslt:").append("get_variable($").append(
          "_XDOCTX");
        replaceCall.append(",'").append(
          currentTemplateName.substring(0,
            currentTemplateName.indexOf("$"))).append("')").append(
          "))");

        XSLFunction.appendValueOf(mDocument, mXslTemplate,
          replaceCall.toString());
      }

      mXslTemplate.removeAttribute("templateNames");
    }
  }

  /**
   * Outputs the final MESSAGE context variable as text.
   */
  protected void outputFinalMessage() {
    XSLFunction.appendValueOf(mDocument, mXslTemplate,
      new String("xdoxslt:get_variable($_XDOCTX, 'MESSAGE')")
    );
  }

  /**
   * The recursive template pads MESSAGE up to a whole block. Example: BLOCK_BEGIN empty, BLOCK_END
   * 250 characters long, counter 2 and break length 2 give 246; with span 2 and record length 100,
   * 246 mod 200 = 46 > 0. So the block is filled, a record break is written, and the template
   * recurses with counter 3. Recursion stops when the remainder is 0.
   */
  protected void createBlockFillerTemplate() {
    Element template = createXSLElement(mDocument, "template");
    template.setAttribute("name", "_BLOCK_FILLER");
    template.appendChild(((XMLDocument)mDocument).createComment("Block Filler")); 

    mRootElement.appendChild(template);

    XSLFunction.appendParam(mDocument, template, "BLOCK_BEGIN"); // Begin hunk of block.
    XSLFunction.appendParam(mDocument, template, "BLOCK_END"); // End hunk of block.
    XSLFunction.appendParam(mDocument, template, "BLOCK_SPAN"); // Block span.
    XSLFunction.appendParam(mDocument, template, "BLOCK_FILL_CHAR"); // Block filler.
    XSLFunction.appendParam(mDocument, template, "BLOCK_RECORD_LENGTH"); // Block record length.
    XSLFunction.appendParam(mDocument, template, "RECORD_BREAK_LENGTH"); // New record length.
    XSLFunction.appendParam(mDocument, template, "BLOCK_RECORD_COUNTER"); // Block record counter.

    StringBuffer expression = new StringBuffer(100);

    // Check for the need to pad.
    expression.append("number(string-length($BLOCK_END) - string-length($BLOCK_BEGIN) - number($BLOCK_RECORD_COUNTER) * number($RECORD_BREAK_LENGTH))").append(" mod " +
      "(number($BLOCK_SPAN) * number($BLOCK_RECORD_LENGTH)) > 0");

    Element ifElement =
      XSLFunction.appendIf(mDocument, template, expression.toString());

    expression = new StringBuffer(100);

    // Pad the rest of the block.
    expression.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(",'MESSAGE', ").append("xdoxslt:").append("fill_block($BLOCK_END, $BLOCK_FILL_CHAR, $BLOCK_RECORD_LENGTH))");

    XSLFunction.appendValueOf(mDocument, ifElement, expression.toString());
    XSLFunction.appendCall(mDocument, ifElement, "_RECORDBREAK");

    // Recurse to see if another block is needed.
    Element call =
      XSLFunction.appendCall(mDocument, ifElement, "_BLOCK_FILLER");
    XSLFunction.appendWithParam(mDocument, call, "BLOCK_BEGIN",
      "string($BLOCK_BEGIN)");

    // BLOCK_END is read again from MESSAGE after filling and the record break, so the next test
    // sees the longer text.
    XSLFunction.appendWithParam(mDocument, call, "BLOCK_END",
      String.valueOf("string(xdoxslt:get_variable($_XDOCTX, 'MESSAGE'))"));

    XSLFunction.appendWithParam(mDocument, call, "BLOCK_SPAN", "$BLOCK_SPAN");
    XSLFunction.appendWithParam(mDocument, call, "BLOCK_FILL_CHAR",
      "$BLOCK_FILL_CHAR");
    XSLFunction.appendWithParam(mDocument, call, "BLOCK_RECORD_LENGTH",
      "$BLOCK_RECORD_LENGTH");
    XSLFunction.appendWithParam(mDocument, call, "RECORD_BREAK_LENGTH",
      "$RECORD_BREAK_LENGTH");
    // Raising the counter by one subtracts the record break just added from the next length test.
    XSLFunction.appendWithParam(mDocument, call, "BLOCK_RECORD_COUNTER",
      "number($BLOCK_RECORD_COUNTER) + number(1)");
  }
}
