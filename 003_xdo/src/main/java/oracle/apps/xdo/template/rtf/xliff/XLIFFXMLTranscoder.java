/*
 * Converts runs of document nodes to XLIFF source text and back. nodeToString prints the children
 * of selected nodes as text, turning each group of adjacent child elements into a numbered
 * placeholder such as [&1] or [&1:NOTE], separating consecutive nodes with [&0], and storing each
 * replaced group Base64-encoded. getTransUnitByElement reads a trans-unit element into an
 * XLIFFTransUnit. stringToNode then rebuilds the nodes from its translated target: text goes into
 * shallow clones of the original nodes, placeholders are decoded and parsed back into elements,
 * and the originals are removed. Placeholder n refers to the nth encoded entry, so both directions
 * rely on the numbering done by ElementPrinter.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLCDATA;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLEntityReference;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLPI;
import oracle.xml.parser.v2.XMLPrintDriver;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLIFFXMLTranscoder implements XSLFOConstants 
{
  public static final String RCS_ID="$Header: XLIFFXMLTranscoder.java 115.11 2006/10/18 21:33:34 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.xliff");

  /**
   * Returns a Vector in which entry 0 is the text with notes, entry 1 is the same text without
   * notes, and later entries are the Base64 UTF-8 XML of each placeholder's elements, in
   * placeholder order. indexStr holds space-separated positions into componentNodes. notes is a
   * list separated by ';' or ','; its notes are given to placeholders in order and restart for
   * each node. If printing throws an IOException, for example on a CDATA child, the error is
   * logged and the returned Vector lacks the two text entries.
   */
  public final static Vector nodeToString(NodeList componentNodes,
                                          String indexStr,
                                          String notes)
  {

    Vector prop = new Vector(10);
    StringBuffer sb = new StringBuffer(200);
    StringBuffer sb2= new StringBuffer(200);
    // Next placeholder number. It grows by the number of element groups found in each node, so
    // numbering runs on across nodes: if the first node yields [&1] and [&2], the second node's
    // first placeholder is [&3].
    int i = 1;
    boolean isFirstNode = true;
    
    StringTokenizer st = new StringTokenizer(indexStr, " ");
    try {
      XMLElement node;

      while (st.hasMoreTokens()) {

        node = (XMLElement)componentNodes.item(Integer.parseInt(st.nextToken()));

        StringWriter sw = new StringWriter();
        // Two printers run over the same node: the first adds notes and the second prints plain
        // placeholders. Only the first printer's collected elements are encoded.
        ElementPrinter epd = new ElementPrinter(new PrintWriter(sw), i, notes);
        epd.printXliffChildNodes(node);
        StringWriter sw2 = new StringWriter();

        new ElementPrinter(new PrintWriter(sw2), i).printXliffChildNodes(node);

        // [&0] marks where one node's text ends and the next node's text begins; stringToNode
        // splits on it.
        if (!isFirstNode)
          {
            sb.append("[&0]");
            sb2.append("[&0]");
          }

        // Non-breaking spaces become ordinary spaces in both texts.
        sb.append(sw.toString().replace('\u00A0',' '));
        sb2.append(sw2.toString().replace('\u00A0',' '));

        Vector elems = epd.getElements();
        int len = elems.size();
        i += len;
        for (int j = 0; j < len; j++) {
          StringWriter sw1 = new StringWriter();
          try {
            XMLPrintDriver xpd = new XMLPrintDriver(new PrintWriter(sw1));
            xpd.printElement((XMLElement)elems.elementAt(j));
            xpd.close();
          } catch (Exception e) {
            // A group that fails to print is logged and skipped.
            Logger.log(e.getMessage(), Logger.ERROR);
            continue;
          }

          String node_ = sw1.toString();
          int lengthWithoutCR;

          /** The last new line character is added by xpd.printElement() method. **
           ** Just cut off.                                                      **/
          // Look for CRLF
          if ( !node_.endsWith("\n"))   // No CRLF
            lengthWithoutCR = 0;
          else {
            if (node_.endsWith("\r\n"))
              lengthWithoutCR = 2;
            else
              lengthWithoutCR = 1;
          }

          String base64;
          try {
            // The printed wrapper starts with "<_>" plus its "_" text, four characters, and ends
            // with "</_>", also four. Cutting both, together with the line ending, leaves just the
            // copied elements' XML. If that fails, the whole printed string is encoded with the
            // platform's default charset.
            base64 = Base64Util.encode(node_.substring(4, node_.length() -4 -lengthWithoutCR).getBytes("utf-8"));
          } catch (Exception e) {
            base64 = Base64Util.encode(node_.getBytes());
          }

          prop.addElement(base64);
        }

        isFirstNode = false;
      }

      // The two texts go in front, so the encoded groups start at entry 2.
      prop.insertElementAt(sb.toString(), 0);
      prop.insertElementAt(sb2.toString(), 1);

    } catch (IOException e) {
      Logger.log(e.getMessage(), Logger.ERROR);
    }

    return prop;
  }

  /**
   * Builds a unit from an XLIFF trans-unit element. The id attribute becomes the keyword, and the
   * first source and target children give the texts. The text of each prop element anywhere below
   * the element, in document order, becomes the untranslatable list. A missing source is replaced
   * by a fixed message. A missing target stays null, which makes stringToNode reject the unit. The
   * length is the source length.
   */
  public final static XLIFFTransUnit getTransUnitByElement(XMLElement tu)
  {
    NodeList sourceChilds = tu.getChildrenByTagName("source");
    String source;
    if (sourceChilds.getLength() == 0)
      {
        source = "Missing source text";
      }
    else
      {
        source = ((XMLElement)sourceChilds.item(0)).getText();
      }

    String target;

    NodeList targetChilds = tu.getChildrenByTagName("target");

    if (targetChilds.getLength() == 0)
      {
        target = null;
      }
    else
      {
        target = ((XMLElement)targetChilds.item(0)).getText();
      }

    NodeList props = tu.getElementsByTagName("prop");
    int len = props.getLength();
    Vector vc = new Vector(len);
    for (int i = 0; i < len; i++)
    {
        vc.addElement(((XMLElement)props.item(i)).getText());
    }

    XLIFFTransUnit tu2 = new XLIFFTransUnit(tu.getAttribute("id"), 
                                            source,
                                            "",
                                            source.length(),
                                            vc);
    tu2.setTargetValue(target);

    return tu2;
  }

  /**
   * Convenience form that first converts the trans-unit element with getTransUnitByElement.
   */
  public final static void stringToNode(NodeList componentNodes,
                                        String indexStr,
                                        XMLElement transUnitElem)
  {
      stringToNode(componentNodes, indexStr, getTransUnitByElement(transUnitElem));
  }

  /**
   * Replaces the nodes listed in indexStr with content built from the unit's target text. A
   * childless clone of the current node is put before it to receive text and placeholder content.
   * Each [&0] finishes that clone, removes the current node and moves on to the next listed node;
   * the last node is removed once the text ends. Trace for "Total [&1:TOTAL] due[&0]Next": "Total
   * " becomes text, entry 1 is parsed in, " due" follows, then "Next" fills the clone of the
   * second node. Exceptions are logged, and any changes already made stay in place.
   */
  public final static void stringToNode(NodeList componentNodes,
                                        String    indexStr,
                                        TransUnit tu)
  {
    StringTokenizer st = new StringTokenizer(indexStr, " ");
    int nodeCount = 0;
    int nodeSize = st.countTokens();
    Vector vc = new Vector(nodeSize);
    while (st.hasMoreElements())
    {
        // array is indexed from 0.
        vc.addElement(componentNodes.item(Integer.parseInt(st.nextToken())));
    }

    XMLElement node = null;
    Node curNode;
    XMLDocument doc;
    String source    = tu.getSourceValue();
    String target    = tu.getTargetValue();

    // Without a target, nothing is changed and only an error is logged.
    if (target == null) {
      Logger.log("Invalid trans unit: [" + tu.getKeyword() + "]", Logger.ERROR);
      return;
    }

    int     revNumber = 0;
    Vector  untransList         = tu.getUntransList();
    StringBuffer  nonPlaceHolderBuf     = new StringBuffer(target.length());
    XMLElement    insertedCell;

    try {
      node = (XMLElement)vc.elementAt(nodeCount++);
      doc      = (XMLDocument)((XMLNode)node).getOwnerDocument();
      curNode  = ((XMLNode)node).getParentNode();
      // for debug
      Node comment = doc.createComment("src: [" +
                                       source.replace('-','_') +
                                       "], dest: [" +
                                       target.replace('-','_') +
                                       "]");
      // The comment recording source and target goes before the first node. '-' is replaced
      // because an XML comment may not contain "--".
      curNode.insertBefore(comment, (XMLNode)node);

      char tchar;
      // Parser state. afterBracket means the last character was a '[' not yet handled.
      // placeholderStart means "[&" was read. readNote means a ':' was read inside a placeholder,
      // so the rest up to ']' is a note and is skipped.
      boolean afterBracket      = false;
      boolean placeholderStart  = false;
      boolean readNote          = false;

      insertedCell                = insertCloneElement(node);

      // split translated value by placeholder
      for (int i = 0; i < target.length(); i ++)  {
        tchar = target.charAt(i);

        // 2. convert placeholder into real node
        if (readNote || tchar < '0' || tchar > '9') {
          // Digits inside a note also arrive here because readNote is checked first, so
          // "[&2:TOTAL1]" still refers to entry 2.
          if (placeholderStart) {
            if (tchar == ']') {
              // A placeholder number above zero is replaced by its element group. For "[&0]", the
              // nodes were already switched when its digit was read, so its ']' only resets the
              // state.
              if (revNumber > 0) {
                convertPlaceHolder(doc,
                                   untransList,
                                   nonPlaceHolderBuf,
                                   insertedCell,
                                   revNumber);

                // reset for next search
                revNumber = 0;
              }

              placeholderStart  = false;
              readNote          = false;
              afterBracket      = false;
            }
            else if (tchar == ':') {
              readNote          = true;
            }
            else if (!readNote) {
              // not a placeholder. restore placeholder string
              nonPlaceHolderBuf.append("[&");
              // For example, "[&2x" is put back as the literal text "[&2x".
              if (revNumber > 0) nonPlaceHolderBuf.append(revNumber);
              nonPlaceHolderBuf.append(tchar);
              
              placeholderStart  = false;
              readNote          = false;
              afterBracket      = false;
            }
          }
          else if (afterBracket) {
            // must be '['
            if (tchar == '&') {
              placeholderStart  = true;
              readNote          = false;
              revNumber         = 0;
              // Text before the placeholder is flushed now, so it stays ahead of the inserted
              // elements.
              appendTextNode(doc, insertedCell, nonPlaceHolderBuf);
            }
            else {
              // With "[[", the first '[' becomes text and the second stays pending as a possible
              // placeholder start. Any other character is written after the '['.
              afterBracket      = tchar == '[';

              nonPlaceHolderBuf.append('[');
              if (!afterBracket) nonPlaceHolderBuf.append(tchar);
            }
          }
          else if (tchar == '[') {
            afterBracket      = true;
          }
          else {
            nonPlaceHolderBuf.append(tchar);
          }
        }
        // 1. search for placeholder
        else {  //  tchar >= '0' && tchar <= '9'
          if (placeholderStart) {
            // Digits accumulate, so "[&12]" refers to entry 12.
            revNumber = revNumber * 10 + (tchar - '0');
            if (revNumber == 0) {
              // "[&0" separates the text of consecutive nodes
              appendTextNode(doc, insertedCell, nonPlaceHolderBuf);
              // The finished clone keeps its place. The original node is dropped, and the next
              // listed node gets its own clone. If no listed node is left, elementAt throws and
              // the catch below logs it.
              curNode.removeChild((XMLNode)node);
              node = (XMLElement)vc.elementAt(nodeCount++);
              insertedCell    = insertCloneElement(node);
              curNode         = ((XMLNode)insertedCell).getParentNode();
            }
          }
          else {
            // A '[' followed by a digit is ordinary text, so both characters are written.
            if (afterBracket) {
              nonPlaceHolderBuf.append('[');
              afterBracket = false;
            }
            nonPlaceHolderBuf.append(tchar);
          }
        }
      }

      // A placeholder still open at the end is converted as if it were closed. A trailing '[' is
      // kept as text.
      if (placeholderStart) {
        convertPlaceHolder(doc,
                           untransList,
                           nonPlaceHolderBuf,
                           insertedCell,
                           revNumber);
      }
      else if (afterBracket) {
        nonPlaceHolderBuf.append('[');
      }
      // Remaining text goes into the current clone before the last original node is removed.
      appendTextNode(doc, insertedCell, nonPlaceHolderBuf);
      curNode.removeChild((XMLNode)node);
    } catch (Exception e) {
      Logger.log(e, Logger.ERROR);
    }
  }

  /**
   * Moves the buffered text into the cell as one text node and empties the buffer; an empty buffer
   * adds nothing. If the text has leading or trailing whitespace, detected by trim shortening it,
   * xml:space is set to preserve on the cell.
   */
  final protected static void appendTextNode(XMLDocument doc,
                                             XMLElement aInsertedCell,
                                             StringBuffer nonPlaceHolderBuf)
  {
    if (nonPlaceHolderBuf.length() > 0) {
      String text = nonPlaceHolderBuf.toString();
      ((XMLNode)aInsertedCell).appendChild(doc.createTextNode(text));
      if (text.length() > text.trim().length()) {
        aInsertedCell.setAttribute("xml:space", "preserve");
      }
      nonPlaceHolderBuf.setLength(0);
    }
  }

  /**
   * Inserts a shallow copy of the node, with its attributes but no children, just before it, so
   * new content takes the original's position.
   */
  final protected static XMLElement insertCloneElement(XMLElement node)
  {
    XMLElement insertedCell = 
      (XMLElement)node.cloneNode(false);
    ((XMLNode)node).getParentNode().insertBefore(insertedCell, (XMLNode)node);

    return insertedCell;
  }

  /**
   * Places element group revNumber in the cell. Pending text is appended first to keep the order.
   * The nth encoded entry, at index n-1, is decoded as UTF-8 and wrapped in a "<_>" root so that
   * several elements parse as one document. It is then parsed by an RTFXMLParser bound to the
   * cell, after which the cell's last child goes to FOContext.removeContext. A number beyond the
   * list is written back as the text "&n", and zero as "&".
   */
  protected final static void convertPlaceHolder(XMLDocument doc,
                                                 Vector       untransList,
                                                 StringBuffer nonPlaceHolderBuf,
                                                 Element      insertedCell,
                                                 int          revNumber)
  {
    if (revNumber > 0) {
      if (nonPlaceHolderBuf.length() > 0) {
        insertedCell.appendChild(doc.createTextNode(nonPlaceHolderBuf.toString()));
        nonPlaceHolderBuf.setLength(0);
      }

      // prepare the reverse transcoder
      if (revNumber <= untransList.size()) {
        RTFXMLParser rtfParser = new RTFXMLParser(insertedCell);
        try {
          StringBuffer sb = new StringBuffer(4096);
          sb.append("<_>");
          sb.append(new String(Base64Util.decode((String)untransList.elementAt(revNumber - 1 ))
                               , "utf-8"));
          sb.append("</_>");
          rtfParser.parse(sb.toString());
          FOContext.removeContext((Element)insertedCell.getLastChild());
        } catch (Exception e) {
          // A decode or parse failure is logged, and the group is left out.
          Logger.log(e, Logger.ERROR);
        }
      }
      else {
        nonPlaceHolderBuf.append(new StringBuffer("&").append(revNumber).toString());
      }
    }
    else {
      nonPlaceHolderBuf.append('&');
    }
  }

  
  /**
   * XMLPrintDriver variant that prints text nodes unchanged and replaces each run of adjacent
   * element children with a placeholder, keeping copies of those elements in mElements. Processing
   * instructions, entity references and comments print nothing, and CDATA raises an IOException.
   */
  public final static class ElementPrinter extends XMLPrintDriver implements XSLFOConstants
  {
    /**
     * One "_" wrapper element per placeholder. Each holds a "_" text node followed by deep copies
     * of the grouped elements, and nodeToString encodes these.
     */
    protected Vector mElements = new Vector(5);

    public Vector getElements()
    {
       return mElements;
    }

    protected PrintWriter mOut;
    /**
     * One less than the first group's number, so placeholders are numbered mStart+1, mStart+2, and
     * so on.
     */
    protected int mStart;
    /**
     * Kind of the last printed child. It starts at 0, so the first element opens a new
     * placeholder.
     */
    protected int mLastOutput;

    /**
     * Normalized notes given to placeholders in order. mNoteCount is the index of the next note;
     * once all notes are used, placeholders carry no note.
     */
    protected String[] mNotes;
    protected int      mNoteCount;

    private final static int LASTOUTPUT_ELEMENT = 1;
    private final static int LASTOUTPUT_TEXT    = 2;

    public ElementPrinter(final java.io.PrintWriter writer,
                          final int start,
                          final String aNotes)
    {
        super(writer);
        mOut    = writer;
        mStart  = start -1;
        if (aNotes != null)
          setNotes(aNotes);
        else
          mNotes = new String[0];
    }

    public ElementPrinter(final java.io.PrintWriter writer,
                          final int start)
    {
      this(writer, start, null);
    }

    protected final static String getValidNote(String aNote)
    {
      // For example, " page header " becomes "PAGE_HEADER".
      return aNote.trim().toUpperCase().replace(' ', '_');
    }

    protected void setNotes(String notes)
    {
      // Notes may be separated by ';' or ','. StringTokenizer skips adjacent separators, so no
      // empty notes are produced.
      StringTokenizer st = new StringTokenizer(notes, ";,");
      mNotes = new String[st.countTokens()];
      int i = 0;
      while (st.hasMoreTokens()) {
        mNotes[i++] = getValidNote(st.nextToken());
      }

      mNoteCount = 0;
    }

    /**
    * Prints the direct children of the node; element children are
    * written as numbered placeholders and collected in mElements.
    */
    public void printXliffChildNodes(XMLNode node) throws IOException
    {
        XMLNode childNode;

        childNode = (XMLNode)node.getFirstChild();
        while (childNode != null) {
          // Only direct children are visited; each element child is handled whole by printElement.
          switch (childNode.getNodeType()) {
          case XMLNode.ELEMENT_NODE:
            printElement((XMLElement)childNode);
            break;
          case XMLNode.TEXT_NODE:
            printTextNode((XMLText)childNode);
            break;
          case XMLNode.CDATA_SECTION_NODE:
            printCDATASection((XMLCDATA)childNode);
            break;
          case XMLNode.ENTITY_REFERENCE_NODE:
            printEntityReference((XMLEntityReference)childNode);
            break;
          case XMLNode.PROCESSING_INSTRUCTION_NODE:
            printProcessingInstruction((XMLPI)childNode);
            break;
          case XMLNode.COMMENT_NODE:
            printComment((XMLComment)childNode);
            break;
          }

          childNode = (XMLNode)childNode.getNextSibling();
        }
    }

    public void printElement(XMLElement node) throws IOException
    {
      // A new group starts unless the previous printed child was an element. Comments, processing
      // instructions and entity references leave mLastOutput unchanged, so elements separated only
      // by them share a placeholder.
      if (mLastOutput != LASTOUTPUT_ELEMENT) {
        XMLDocument ddoc = (XMLDocument)((XMLNode)node).getOwnerDocument();
        XMLElement temp = (XMLElement)ddoc.createElement("_");
        Node text = ddoc.createTextNode("_");
        temp.appendChild(text);
        
        temp.appendChild(node.cloneNode(true));
        mElements.addElement(temp);
        mOut.flush();

        // With mStart 0 and notes "TOTAL", the first group prints as "[&1:TOTAL]" and the second
        // as "[&2]".
        mOut.print("[&" + (mStart + mElements.size()));
        if (mNoteCount < mNotes.length)
          mOut.print(":" + mNotes[mNoteCount++].trim());
        mOut.print("]");

        mLastOutput = LASTOUTPUT_ELEMENT;
      }
      else {
        // consecutive elements share one placeholder
        ((Element)mElements.elementAt(mElements.size()-1)).
          appendChild(node.cloneNode(true));
      }
    }
 
    /**
     * Text resets mLastOutput, so the next element starts a new placeholder; even whitespace-only
     * text separates groups.
     */
    public void printTextNode(XMLText node)
    {
      mOut.flush();
      mOut.print(node.getNodeValue());
      mLastOutput = LASTOUTPUT_TEXT;
    }

    public void printProcessingInstruction(XMLPI node) throws IOException
    { }

    public void printComment(XMLComment node)
    { 
      // Drop out the comment.
    }

    public void printEntityReference(XMLEntityReference node) throws IOException
    { }

    /**
     * The exception ends nodeToString's work for all remaining nodes.
     */
    public void printCDATASection(XMLCDATA node) throws IOException
    {
      throw new IOException("Untranslatable string: CDATA is not accepted");
    }
  }
}
