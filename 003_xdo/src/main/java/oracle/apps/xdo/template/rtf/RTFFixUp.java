package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.field.RTFField;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.group.RTFFont;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFInfo;
import oracle.apps.xdo.template.rtf.group.RTFInfoGroup;
import oracle.apps.xdo.template.rtf.group.RTFList;
import oracle.apps.xdo.template.rtf.group.RTFListGroup;
import oracle.apps.xdo.template.rtf.group.RTFListOverride;
import oracle.apps.xdo.template.rtf.group.RTFListOverrideGroup;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLCDATA;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/*======================================================================
 |   Fix-up and finalization utilities for the RTF template conversion. |
 +======================================================================*/
public class RTFFixUp implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: RTFFixUp.java 115.27 2006/11/20 23:28:43 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Put elements which has @name under XSL element. And add style info.
   */ 
  public final static void fixUpElements(XMLDocument doc, 
                                         Element content, 
                                         RTFGroupProvider groupProvider,
                                         Vector criticalXSLElement)
  {
    String eleName = content.getTagName();
    String property = content.getAttribute("name");

    //===========================================
    // Set block and inline properties
    //===========================================
    if (eleName.endsWith("stylesheet"))
    {
      // The named style is resolved once and then applied to every fo:inline descendant together
      // with its direct parent.
      RTFParagraph parProperty = new RTFParagraph(groupProvider);
      groupProvider.getStyleSheetGroup().applyStyleSheetByName(property, parProperty);

      // Apply style to the fo:inline elements and their parents
      NodeList fos = content.getElementsByTagName("fo:inline");
      Element block = null;
      Element fo = null;
      for (int ii=0; ii<fos.getLength(); ii++)
      {
        fo = (Element)fos.item(ii);
        block = (Element)fo.getParentNode();
        parProperty.setBlockInlineProperties(doc, block, fo, true);
      }
    }

    else if (eleName.endsWith("start") && property.equals("body"))
    {
      Node  curNode, xfdfNode, headerNode;
      Node  footerNode, footerFirstChild;

      // start to find xsl:element
      curNode = (Element)content.getParentNode();
      xfdfNode = curNode;

      Stack  nodeStack = new Stack();
      Vector  criticalXSLNodes = criticalXSLElement != null? criticalXSLElement : new Vector(0);
      Element  xslNode;

      // Get all non-critical XSL ancestors
      while (true)
      {
        // The climb needs an fo:flow ancestor, because reaching it is the only stop condition.
        if ("fo:flow".equals(((Element)curNode).getTagName()))
          break;        // We have go up to the flow level.

        // Reserve all XSL elements so we can create the same structure in
        // the static content groups
        xslNode = (Element)curNode;
        // Critical XSL ancestors are left out of the header and footer copies. A null vector on
        // line 83 means that none are critical.
        if (xslNode.getTagName().startsWith("xsl:") && !criticalXSLNodes.contains(curNode))
          nodeStack.push(curNode.cloneNode(false));

        curNode = curNode.getParentNode();
      }

      // This is the parent of fo:flow. Its first fo:static-content is used as the header and its
      // second as the footer, so both must exist.
      XMLElement flow = (XMLElement)curNode.getParentNode();
      NodeList staticNodes = flow.getChildrenByTagName("fo:static-content");
      headerNode = staticNodes.item(0);
      footerNode = staticNodes.item(1);

      // Rebuild the XSL structure inside the header and the footer
      footerFirstChild = footerNode.getFirstChild();
      while (nodeStack.size() > 0)
      {
        Node xslClone = (Node)nodeStack.pop();
        headerNode.appendChild(xslClone);
        headerNode = xslClone;

        Node footerClone = xslClone.cloneNode(false);
        footerFirstChild = footerNode.getFirstChild();
        if (footerFirstChild != null)
        {
          // Only the first, outermost clone can meet existing footer content, and it goes ahead of
          // that content so the wrappers open before the old children. Later clones are fresh
          // shallow copies with no children, so line 115 reads null for them.
          footerNode.insertBefore(footerClone, footerFirstChild);
          footerFirstChild = null;
        }
        else
          footerNode.appendChild(footerClone);
        footerNode = footerClone;
      }

      // Move all the children in the start end node
      FOContext.moveNodes(headerNode, xfdfNode, null,
                          content.getPreviousSibling(), null);
      // footerFirstChild is non-null here only when no wrapper was built, and then the moved
      // footer nodes go before the footer's existing content.
      FOContext.moveNodes(footerNode, xfdfNode,
                          content.getNextSibling(), null, footerFirstChild);

      // Create thr last page header and footer
      String lastPage = content.getAttribute("xdofo:ctx2");
      // Only values starting with "last-page" trigger the merge, and only exactly
      // "last-page-first" passes true.
      if (lastPage.startsWith("last-page"))
      {
        Element pageSeq = flow;
        String masterRef = pageSeq.getAttribute("master-reference");
        Element master = null;
        NodeList masters = doc.getElementsByTagName("fo:simple-page-master");
        // Searched from the end, so the last page master with a matching name is used.
        for (int ii=masters.getLength()-1; ii>=0; ii--)
          if (masterRef.equals(((Element)masters.item(ii)).
                               getAttribute("master-name")))
          {
            master = (Element)masters.item(ii);
            break;
          }

        if (master != null)
          FOTemplate.mergeAsLastPageLayout(doc, pageSeq, master, 
                                           "last-page-first".equals(lastPage));
        else
          Logger.log(new StringBuffer("Missing page master instance: ").
                             append(masterRef).toString(),
                     Logger.ERROR);
      }
    }          // End of start end node

    //=========================================================
    // Move all children to the upper level and remove the node
    //=========================================================
    NodeList children = content.getChildNodes();
    Node parent = content.getParentNode();
    Node child = null;

    // The live child list shrinks with each removal, so item(0) is always the next child.
    // Inserting each one before content keeps their order, and content is then removed so its
    // children take its place.
    while (children.getLength() > 0)
    {
      child = children.item(0);

      // move from one to another.
      content.removeChild(child);
      parent.insertBefore(child, content);                  
    }

    parent.removeChild(content);

  }

  /**
   * Derives the tree structure of bookmark nodes.
   * .
   * @param doc The DOM document that will have result tree of bookmarks 
   * @param xsl Element containing the template information for the RTF.
   * @param fo Element contianing the master FO elements. 
   */
  public final static void deriveBookmarkTree(XMLDocument doc, Element xsl, 
                                              Element fo)
  {
    Hashtable hash = new Hashtable(100);
    // The root's indent of -1 is below any block indent, because getBlockIndent never returns less
    // than 0, so no bookmark climbs above the root.
    hash.put(xsl, new Float(-1.0));

    deriveSingleLevelBookmarkTree(doc, xsl, fo, hash);
  }

  /** Derives the tree structure of bookmark nodes for n number of levels 
    * based on the indent for the FO blocks associated with the link. A
    * recursive algorithm used.
    * @param doc The DOM document that will have result tree of bookmarks 
    * @param cur The current parent bookmark to add nodes to
    * @param xsl Element containing the template information for the RTF.
    * @param hash A hashtable containing the current indents of bookmarks
    */
  private final static void deriveSingleLevelBookmarkTree(XMLDocument doc, Element cur,
                                                   Element xsl,
                                                   Hashtable hash)
  {
    Element prevXSLElement = null;
    float  prevIndent = ((Float)hash.get(cur)).floatValue();
    Vector xslNodes = new Vector(5);

    NodeList list = xsl.getChildNodes();
    NodeList children = null;
    Node node = null;
    XMLElement ele = null;

    for(int i = 0; i < list.getLength(); i++)
    {
      node = list.item(i);
      if (node instanceof Element)
      {
        ele = (XMLElement) node;
        // Has to be an XSL Element
        if (ele.getTagName().startsWith("xsl:"))
        {
          // Clone the XSL element
          prevXSLElement = (Element) ele.cloneNode(false);

          children = ele.getElementsByTagName("fo:block");
          // The first fo:block anywhere inside the XSL element sets the indent for the whole
          // element. Without a block, the clone goes directly under an XSL cur; otherwise it is
          // queued and added only when a later XSL element with blocks is placed under cur.
          if (children.getLength() > 0)
          {
            Element child = (Element)children.item(0);
            float indent = getBlockIndent(child);          

            // Climbs while the new indent is not deeper, and only through fo: parents. Every
            // element that can become cur needs an indent in hash, or the unboxing fails.
            while ((indent <= prevIndent) && cur.getParentNode() != null &&
                   ((Element) cur.getParentNode()).getTagName().startsWith("fo:"))
            {
              cur = (Element) cur.getParentNode();
              prevIndent = ((Float)hash.get(cur)).floatValue();
            }

            // See if there are any XSL with the same name so that we can stay in the
            // same scope
            addSafeXSLElements((XMLElement)cur, xslNodes);

            // Set the parent to the prevXSLElement
            cur.appendChild(prevXSLElement);
            // The XSL clone takes the level it was placed at rather than its block's indent. A
            // bookmark inside it therefore nests as a child whenever its indent is above that
            // level.
            hash.put(prevXSLElement, new Float(prevIndent));

            // Now recursively add more levels to the new parent
            deriveSingleLevelBookmarkTree(doc, prevXSLElement, ele, hash);
          }

          else if (cur.getTagName().startsWith("xsl:"))
            cur.appendChild(prevXSLElement);

          else
            xslNodes.addElement(prevXSLElement);
        }

        // No XSL element. Bookmark found
        else if ("fo:block".equals(ele.getTagName()))
        {
          children = ele.getChildrenByTagName("fo:basic-link");
          if (children.getLength() > 0)
          {
            XMLElement child = (XMLElement)children.item(0);
            XMLElement bookmark = (XMLElement) FOTemplate.
                                                createFOElement(doc, "bookmark");
            float indent = getBlockIndent(ele);

            // Equal indents climb too, so links at the same indent become siblings: a link at 720
            // after one at 720 goes under the first link's parent.
            while ((indent <= prevIndent) && cur.getParentNode() != null)
            {
              cur = (Element) cur.getParentNode();
              prevIndent = ((Float)hash.get(cur)).floatValue();
            }

            cur.appendChild(bookmark);
            hash.put(bookmark, new Float(indent));
            prevIndent = indent;
            // The new bookmark becomes cur, so following links with a deeper indent nest under it.
            // internal-destination wins when both destinations are set; with neither, the bookmark
            // has no destination.
            cur = bookmark;

            // Set the destination
            if (child.getAttribute("internal-destination").length() > 0)
              cur.setAttribute("internal-destination",
                               child.getAttribute("internal-destination"));
    
            else if (child.getAttribute("external-destination").length() > 0)
              cur.setAttribute("external-destination",
                               child.getAttribute("external-destination"));    

            // Derive the bookmark title
            children = child.getChildrenByTagName("fo:inline");
            if (children.getLength() > 0)
            {
              child = (XMLElement)children.item(0);
              XMLNode bookmarkTitle = (XMLNode) FOTemplate.
                                                  createFOElement(doc, 
                                                                  "bookmark-title");

              // Set the display properties for the title
              String color = child.getAttribute("color");
              if (color.length() > 0)
                ((Element)bookmarkTitle).setAttribute("color", color);

              String format = child.getAttribute("font-style");
              if (format.length() > 0)
                ((Element)bookmarkTitle).setAttribute("font-style", format);
              
              format = child.getAttribute("font-weight");
              if (format.length() > 0)
                ((Element)bookmarkTitle).setAttribute("font-weight", format);

              // Append the new bookmark title
              bookmark.appendChild(bookmarkTitle);
              // The title is copied from the whole block, not just the link. Non-XSL elements are
              // flattened and XSL logic is kept.
              cloneTextAndLogic(doc, bookmarkTitle, ele);
            }
          }
        }
      }
    }
  }

  /**
   * XSL elements that are a part of the RTF template inside bookmark
   * scope might be wrapped within inner bookmark scope. This method
   * identifies such elements and inserts them inside the bookmark scope
   */
  private static final void addSafeXSLElements(XMLElement cur, Vector  xslNodes)
  {
    // See if there are any XSL with the same name so that we can stay in the
    // same scope
    NodeList varList = cur.getChildrenByTagName("xsl:variable");
    int varCount = varList.getLength();
    Vector varNames = new Vector(varCount);
    Element element;
    for (int ii=0; ii<varCount; ii++)
    {
      element = (Element)varList.item(ii);
      varNames.addElement(element.getAttribute("name"));
    }

    // Now it is ready. Insert all the Nodes
    for (int ii=0; ii<xslNodes.size(); ii++)
    {
      element = (Element)xslNodes.elementAt(ii);
      // A queued xsl:variable is dropped when cur already has a direct child variable of that
      // name, so cur never holds two variables with the same name.
      if ("xsl:variable".equals(element.getTagName()) && 
          varNames.indexOf(element.getAttribute("name")) >= 0)
        continue;
      cur.appendChild((Node)element);
    }

    // Cleared so that each queued node is inserted at most once.
    xslNodes.removeAllElements();
  }
        
  /**
   * Get the indent for a particular FO block
   */
  private static final float getBlockIndent(Element current)
  {
    // The indent is start-indent plus the leader-length of each fo:leader met before the first
    // other non-XSL child. XSL children are skipped over.
    String indent = current.getAttribute("start-indent");
    float blockIndent = RTFProperty.pointStringToTwip(indent);
    Element ele = null;

    NodeList xslEleChildren = current.getChildNodes();
    for (int ii=0; ii<xslEleChildren.getLength(); ii++)
    {
      if (xslEleChildren.item(ii) instanceof Element)
      {
        ele = (Element) xslEleChildren.item(ii);
        if (!ele.getTagName().startsWith("xsl:"))
        {
          // leader has bookmark.
          if ("fo:leader".equals(ele.getTagName()))
          {
            indent = ele.getAttribute("leader-length");
            blockIndent += RTFProperty.pointStringToTwip(indent);
          }
          else
            break;
        }
      }
    }

    // Clamped at 0, which keeps every block indent above the root's -1.
    if (blockIndent < 0) blockIndent = 0;
    return blockIndent;
  }

  /*
   * Clone the text nodes and logic nodes after handling element.
   */
  private static final void cloneTextAndLogic(XMLDocument doc, Node target,
                                              Node source)
  {
    NodeList list = source.getChildNodes();
    Node old = null;
    Node newNode = null;
    String nodeName = null;

    for (int ii=0; ii<list.getLength(); ii++)
    {
      old = list.item(ii);
      if (old instanceof Text)
      {
        newNode = old.cloneNode(false);
        target.appendChild(newNode);
      }
      else if (old instanceof Element)
      {
        nodeName = ((Element)old).getTagName();
        if (nodeName.startsWith("xsl:"))
        {
          newNode = old.cloneNode(false);
          target.appendChild(newNode);
          cloneTextAndLogic(doc, newNode, old);
        }
        else if ("xdofo:tab".equals(nodeName))
        {
          // Replace the tab with a space
          target.appendChild(doc.createTextNode(" "));
        }
        else if ("fo:page-number-citation".equals(nodeName))
        {
          // Remove the last space previous to the page citation
          Node lastChild = target.getLastChild();
          // Only a text node that is exactly one space is removed, which is what a tab just before
          // the citation produces.
          if (lastChild instanceof Text && " ".equals(lastChild.getNodeValue()))
            target.removeChild(lastChild);
        }
        else
        {
          // Other elements are not copied themselves; their content is merged into the same
          // target.
          cloneTextAndLogic(doc, target, old);
        }
      }
    }
  }

  /**
   * The method restructure the XSL template so that the page sequence
   * appear before any control loops like <xsl:for-each> in order to effectively
   * create multiple page sequences
   */
  public final static void fixUpSections(XMLDocument doc,
                                         Element    context,
                                         Vector     topNodes)
  {
    Element pageSeqFlow = null, curNode, nextNode, tempNode;
    Element containingStructure;
    Node   otherwiseNode = null, whenNode = null, chooseNode;
    String tagName;
    boolean topNodesHandled = false;
    String wmode = context.getAttribute("xdofo:wrp");
    int sectionWrap = 1;
    // xdofo:wrp gives how many page sequences form one section, and an absent value means 1. A
    // non-numeric value makes parseInt throw.
    if (wmode.length() > 0)
      sectionWrap = Integer.parseInt(wmode);

    // First find out if we are in a page sequence
    pageSeqFlow = FOContext.findContext(context, "fo:page-sequence");
    if (pageSeqFlow.getTagName() != "fo:page-sequence")
      return;

    // Set the initial page number
    if (pageSeqFlow.getAttribute("initial-page-number").length() == 0)
      pageSeqFlow.setAttribute("initial-page-number", "1");

    // Could be a garbage instruction
    tagName = context.getTagName();

    if ("xsl:if".equals(tagName))
    {
      // Taken before the restructuring, so it still refers to the sibling that followed the page
      // sequence.
      nextNode = (Element)pageSeqFlow.getNextSibling();

      // Remove the section context and set the prevNode as the 
      // <xsl:for-each> context
      FOContext.removeContext(context);
      FOContext.insertContextBefore(context, pageSeqFlow);

      // See if we need to add more pages to the same section
      for (int ii=1; ii<sectionWrap && nextNode != null; ii++)
      {
        // Moves the next sectionWrap - 1 siblings of the page sequence into the context: with
        // xdofo:wrp=3, the two following page sequences repeat along with it.
        tempNode = (Element)nextNode.getNextSibling();
        context.appendChild(nextNode);
        nextNode = tempNode;
      }
    }

    // A loop
    else if (tagName.startsWith("xsl:for-each"))
    {
      nextNode = ((Element)pageSeqFlow.getNextSibling());

      // Remove the section context and set the prevNode as the 
      // <xsl:for-each> context
      Element curFirstChild = (Element)context.getFirstChild();
      FOContext.removeContext(context);
      FOContext.insertContextBefore(context, pageSeqFlow);
      FOTemplate.addPositionVariable(doc, context);

      // See if we need to add more pages to the same section
      for (int ii=1; ii<sectionWrap && nextNode != null; ii++)
      {
        tempNode = (Element)nextNode.getNextSibling();
        context.appendChild(nextNode);
        nextNode = tempNode;
      }

      // Need to move sort node and variable pass to the front
      Element forNode = (Element)context.getFirstChild();
      String tempIndex = String.valueOf(6);
      while (curFirstChild != null)
      {
        // The next sibling is read before the current node may move.
        tempNode = (Element)curFirstChild.getNextSibling();

        if ("xsl:sort".equals(curFirstChild.getTagName()) ||
            tempIndex.equals(curFirstChild.getAttribute("xdofo:ctx")))
          context.insertBefore(curFirstChild, forNode);

        curFirstChild = tempNode;
      }
    }

    // 1-1 mapping so simply move the page sequence outside the
    // /xsl:choose block
    else if ("xsl:choose".equals(tagName))
    {
      Element  newPageSeq;
      Node     firstNode = null, placeHolder, moveNode, siblingNode;
      topNodesHandled = true;
      whenNode = otherwiseNode = null;
      // A placeholder takes the place of xsl:choose. Once the choose is detached, each deep clone
      // of the page sequence carries its own copy of the placeholder.
      containingStructure = FOTemplate.createXDOFOElement(doc, "_");
      Node structureParent = pageSeqFlow.getParentNode();
      Node curParent = context.getParentNode();
      NodeList list;
      nextNode = (Element)pageSeqFlow.getNextSibling();

      curParent.insertBefore(containingStructure, context);
      curParent.removeChild(context);

      // Handle each when node
      int numChildren = context.getChildNodes().getLength();
      for (int ii=0; ii<numChildren; ii++)
      {
        // Each pass moves or removes the first child, so item(0) is always the next one, and
        // numChildren, read once, bounds the loop.
        curNode = (Element)context.getChildNodes().item(0);
        tagName = curNode.getTagName();
        if ("xsl:when".equals(tagName) ||
            "xsl:otherwise".equals(tagName))
        {
          // Build a new page sequence
          newPageSeq = (Element) pageSeqFlow.cloneNode(true);
          structureParent.insertBefore(newPageSeq, pageSeqFlow);

          // Insert this particular condition node before the page
          // sequence
          list = ((XMLElement)newPageSeq).getElementsByTagName("xdofo:_");
          placeHolder = (Element)list.item(0);
          placeHolder.getParentNode().insertBefore(curNode, placeHolder);
          placeHolder.getParentNode().removeChild(placeHolder);

          // Change the condition node along with its child to become
          // a page sequence context
          FOContext.removeContext(curNode);
          FOContext.insertContextBefore(curNode, newPageSeq);

          whenNode = curNode;
          // whenNode tracks the latest condition node, while otherwiseNode keeps the first one
          // handled. The extra page sequences below go under that first node.
          if (otherwiseNode == null) otherwiseNode = curNode;
        }
        else
          context.removeChild(curNode);

        if (firstNode == null && whenNode != null)
          firstNode = whenNode;
      }

      // Now make the conditional nodes a part of a huge xsl:choose
      // block
      chooseNode = (Element) context.cloneNode(false);
      moveNode = firstNode;
      structureParent.insertBefore(chooseNode, moveNode);
      do
      {
        siblingNode = moveNode.getNextSibling();
        chooseNode.appendChild(moveNode);
        moveNode = (Element) siblingNode;
      } while (moveNode != pageSeqFlow);

      if (otherwiseNode != null)
      {
        for (int ii=1; ii<sectionWrap && nextNode != null; ii++)
        {
          tempNode = (Element)nextNode.getNextSibling();
          otherwiseNode.appendChild(nextNode);
          nextNode = tempNode;
        }
      }

      // The original page sequence served only as the template for the clones.
      structureParent.removeChild(pageSeqFlow);
    }
    else if ((!"xsl:when".equals(tagName)) && (!"xsl:otherwise".equals(tagName)))
    {
      // Can't handle this
      Logger.log(new StringBuffer("Unsupported section based XSL command found: ").
                         append(tagName).toString(), Logger.ERROR);

      // remove the wrong informations.
      FOContext.removeContext(context);
    }

    // We have not handles the top nodes
    if (!topNodesHandled && topNodes != null)
    {
      Element childNode;
      Element xslParent = context;

      Node firstChild = xslParent.getFirstChild();
      if (firstChild == null)
      {
        for (int ii=topNodes.size()-1; ii>=0; ii--)
        {
          childNode = (Element)topNodes.elementAt(ii);
          xslParent.appendChild(childNode);
        }
      }
      else
      {
        // Nodes are taken from last to first and each goes before the same anchor, so they end up
        // in reverse vector order: [A, B] placed before X gives B, A, X. The append branch above
        // produces the same reversed order.
        for (int ii=topNodes.size()-1; ii>=0; ii--)
        {
          childNode = (Element)topNodes.elementAt(ii);
          // A top node that is already the first child stays where it is, and the anchor moves
          // past it, so later nodes are placed after it.
          if (childNode != firstChild)
            xslParent.insertBefore(childNode, firstChild);
          else
            // Move the stored first child to one element
            firstChild = firstChild.getNextSibling();
        }
      }
    }
  }

  /**
   * Removes the extra ID nodes kept in the bookmark ID cache from
   * their parents.
   **/
  protected final static void finalizeIDs(XMLDocument fo)
  {
    // The table is expected to exist. Every node in it is detached, and nodes that are already
    // detached are skipped.
    Hashtable idList = (Hashtable) ContextCache.
                                     getContext(fo, ContextPool.TYPE_BOOKMARKS);

    Enumeration elements = idList.elements();
    Node       xdoBookmark;
    Node       parent;
       
    while (elements.hasMoreElements())
    {
      xdoBookmark = (Node)elements.nextElement();
      parent = xdoBookmark.getParentNode();

      if (parent != null)
        parent.removeChild(xdoBookmark);
    }
  }

  /**
   * Adds the document title, taken from the RTF info group, to the
   * parent of the body element.
   **/
  protected final static void finalizeDocumentProperties(RTFGroupProvider groups, 
                                     FOTemplate fotemplate)
  {
    RTFInfoGroup infoGroup = groups.getInfoGroup();
    if (infoGroup != null)
    {
      RTFInfo title = infoGroup.getInfoByName("title");
      XMLDocument doc = fotemplate.getDocument();
      Element fo = fotemplate.getBodyElement();
      Node parent = ((XMLNode)fo).getParentNode();
      Node child = parent.getFirstChild();
      fo = FOTemplate.createFOElement(doc, "title");

      String temp = null;
      // A missing or blank title falls back to "RTF Template".
      if (title != null)
      {
        temp = title.getText();
        if ("".equals(temp.trim()))
          temp = "RTF Template";
      }
      else temp = "RTF Template";

      fo.appendChild(doc.createTextNode(temp));

      // Place the element after any leading xsl:attribute
      if (child != null)
      {
        // xsl:attribute must come before other content of its parent, so the title is placed after
        // any leading ones.
        do
        {
          if ("xsl:attribute".equals(((Element)child).getTagName()))
            child = child.getNextSibling();
          else break;
        } while (child != null);
      }

      if (child != null)
        parent.insertBefore(fo, child);       // Insert before
      else parent.appendChild(fo);            // Append to parent
    }
  }    

  /**
   * Handles all post-processing of the FO. Mainly involve the checking
   * for dangling elements that must be removed as well as moving any
   * XSL elements that might still remain in the FO into the correct position
   * in the hierarchy.
   **/
  protected final static void finalizeFO(FOTemplate template)
  {
    // Parse the conditional headers and footers
    template.parseConditionalHF();

    // Each pass catches and logs its own exceptions, so a failure in one does not stop the next.
    XMLElement rootElement = template.getRootElement();
    finalizeChoose(rootElement);
    finalizeInline(rootElement);
    finalizeAttribute(rootElement);
  }

  /**
   * Handles the removal of blocks that appear directly in the xsl:choose
   * blocks.
   * . 
   * @param root The XSL node from which to start search for xsl:choose blocks
   **/
  protected final static void finalizeChoose(Element root)
  {
    Element    parent = null;
    NodeList   chooseList = null;
    NodeList   blockList = null;
    try
    {
      chooseList = ((XMLElement)root).getElementsByTagName("xsl:choose");

      for (int ii=0; ii<chooseList.getLength(); ii++)
      {
        // Only direct fo:block children are removed, since xsl:choose may hold only xsl:when and
        // xsl:otherwise. An exception ends the whole pass and is logged.
        blockList = ((XMLElement) chooseList.item(ii)).
                     getChildrenByTagName("fo:block");

        for (int ij=0; ij<blockList.getLength(); ij++)
        {
          parent = (Element) blockList.item(ij);
          parent.getParentNode().removeChild(parent);
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }
  }

  /**
   * Copy inline properties from one to another.
   */
  protected final static void copyInlineProperties(Element block, Element inline)
  {
    FOContext.moveAttribute(block, inline, "height");
  }

  /**
   * Handles the removal of inline children without id that appear in the 
   * inline block. The siblings are the text nodes.
   **/
  protected final static void finalizeInline(Element root)
  {
    Element parent = null;
    XMLElement ele = null;
    Element block = null;
    NodeList   inlineList = null;
    NodeList   blockList = null;
    XMLDocument doc = (XMLDocument)root.getOwnerDocument();

    try
    {
      inlineList = ((XMLElement)root).getElementsByTagName("fo:inline");

      for (int ii=0; ii<inlineList.getLength(); ii++)
      {
        // Remove empty inline with no id.
        ele = (XMLElement) inlineList.item(ii);
        parent = (Element) ele.getParentNode();
        // An inline that has content or an id is kept.
        if (ele.getFirstChild() == null && ele.getAttribute("id").length() == 0)
        {
          parent.removeChild(ele);

          // If all inline are removed for block without id.
          // We remove the block with height="0.0pt"
          if (parent.getFirstChild() == null)
          {
            // copy inline text height to block height
            if ("0.0pt".equals(parent.getAttribute("height")))
              copyInlineProperties(parent, ele);

            // The emptied parent is removed only when it has no id, no break-before, is an fo:
            // element, and has no height or exactly "0pt". The comparison is literal, so "0.0pt"
            // does not match.
            if (parent.getAttribute("id").length() == 0 &&
                parent.getAttribute("break-before").length() == 0)
            {
              if (parent.getTagName().startsWith("fo:"))
                if (parent.getAttribute("height").length() == 0 ||
                    "0pt".equals(parent.getAttribute("height")))
                parent.getParentNode().removeChild(parent);
            }
          }
        }
        else
        {
          // xml:space is dropped from inlines that have no text.
          if ((ele.getText()).length() == 0)
            FOContext.removeAttribute(ele, "xml:space");

          // Wrap right-to-left text in a block container
          if ("rl-tb".equals(ele.getAttribute("writing-mode")))
          {
            // reversed by block-container
            ele.removeAttribute("writing-mode");            
            Element fobc = FOTemplate.createFOElement(doc, "block-container");
            fobc.setAttribute("writing-mode", "rl-tb");

            // shift the block to block-container.
            block = FOContext.findFOBlock(ele);
            // In a list item, the wrapper goes around the list-level block found by
            // findFOListBlock.
            if (((Element)block.getParentNode()).getTagName().startsWith("fo:list-item"))
              block = FOContext.findFOListBlock(block);
            // Skipped when the block is already in a block-container, so several right-to-left
            // inlines in one block share a single container.
            if (!"fo:block-container".equals(((Element)block.getParentNode()).getTagName()))
            {
              block.getParentNode().insertBefore(fobc, block);
              fobc.appendChild(block);
            }
          }
        }
      }

      // Remove block last-padding-bottom attribute

      blockList = ((XMLElement)root).getElementsByTagName("fo:block");
      // Runs after the inline pass on every block, including blocks that pass did not touch.
      for (int ii=0; ii<blockList.getLength(); ii++)
      {
        ele = (XMLElement)blockList.item(ii);
        FOContext.removeAttribute(ele, "xdofo:last-padding-bottom");
      }
    }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }
  }

  /**
   * Handles the attribute to make sure that it is never preceded by
   * a node that must not appear before it.
   **/
  protected final static void finalizeAttribute(Element root)
  {
    Element cur = null;
    NodeList   attributes = null;

    try
    {
      attributes = ((XMLElement)root).getElementsByTagName("xsl:attribute");

      for (int ii=0; ii<attributes.getLength(); ii++)
      {
        // Climbs to the outermost XSL ancestor under a non-XSL parent, so that whole wrapper moves
        // rather than the attribute alone.
        cur = (Element) attributes.item(ii);

        // Find the correct parent
        while (((Element)cur.getParentNode()).getTagName().startsWith("xsl:"))
          cur = (Element) cur.getParentNode();
          
        // When it is already first in its parent, there is nothing to move.
        if (cur.getPreviousSibling() != null)
          moveAttribute((Element)cur.getParentNode(), cur);
      }
    }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }
  }

  
  /**
   * Insert a block to add page total during loop iteration.
   * The node type be 2 bit.
   * 1 - section name
   * 2 - FOP
   */ 
  protected final static Node addPageTotal(XMLDocument doc, 
                                           Element flow,
                                           int option)
  {
    // The flow's last child is reused when it is an fo:block; otherwise a zero-height block is
    // appended.
    Element  block = (Element)flow.getLastChild();
    Element  inline = null;

    if (block == null)
    {
      block = FOTemplate.createFOElement(doc, "block");
      flow.appendChild(block);    
      block.setAttribute("height", "0pt");                              
    }
    else if (!"fo:block".equals(block.getTagName()))
    {
      block = FOTemplate.createFOElement(doc, "block");
      flow.appendChild(block);    
      block.setAttribute("height", "0pt");                              
    }

    // Bit 1 adds the section-scoped id and bit 2 the plain one, so option 3 adds both inlines and
    // 0 adds none. The ids are attribute value templates filled in when the XSL runs.
    if ((option & 1) > 0)
    {
      inline = FOTemplate.createFOElement(doc, "inline");
      inline.setAttribute("id", "{concat('page-total-', $_SECTION_NAME, $_XDOFOPOS)}");
      block.appendChild(inline);
    }
    
    if ((option & 2) > 0)
    {
      inline = FOTemplate.createFOElement(doc, "inline");
      inline.setAttribute("id", "{concat('page-total', $_XDOFOPOS)}");
      block.appendChild(inline);
    }
    
    return block;
  }

  /**
   * If there is a all value that shouldn't appear before
   * the attribute in the same parent, throw
   * it to somewhere after them.
   **/
  protected final static void moveAttribute(Element parent, Element attribute)
  {
    Node     before = parent.getFirstChild();
    String   tagName = null;

    // Skips leading XSL instructions and stops at the first text, CDATA, non-XSL element, xsl:text
    // or xsl:element, since those produce output that must follow the attribute. If the walk
    // reaches the attribute, nothing needs moving.
    while (before != attribute)
    {
      if ((before instanceof XMLText) || (before instanceof XMLCDATA))
        break;

      tagName = ((Element)before).getTagName();
      if (!tagName.startsWith("xsl:"))
        break;

      // Elements we can work with
      if (tagName.equals("xsl:text") ||
          tagName.equals("xsl:element"))
        break;

      before = before.getNextSibling();
    }

    if (before != attribute)
      parent.insertBefore(attribute, before);
  }

  /**
   * Adjust the table start and end indents.
   **/
  public final static void adjustTableIndent(Element table)
  {
    String      indent;
    String      tailIndent;
    Float       currentIndent;
    int         finalIndent;

    indent = table.getAttribute("start-indent");
    tailIndent = table.getAttribute("end-indent");

    // Both indents must be present; otherwise neither is changed.
    if (indent.length() > 0 && tailIndent.length() > 0)
    {
      try
      {
        // Strip the trailing "pt"
        indent = indent.substring(0, indent.length() - 2);
        currentIndent = Float.valueOf(indent);
        // Assumes a two-character unit suffix, and a value that fails to parse leaves the
        // attribute unchanged. For example, "12.5pt" gives 12.5*20 - 108 = 142, while "5pt" gives
        // 100 - 108, which is set to 0.
        finalIndent = (int)(currentIndent.floatValue() * 20) - 108;
        if (finalIndent > 0)
          table.setAttribute("start-indent", 
                             RTFProperty.twipToPointString(finalIndent));
        else
          table.setAttribute("start-indent", 
                             RTFProperty.twipToPointString(0));
      }
      catch (Exception e)
      {
        // Do nothing here
      }

      try
      {
        // Strip the trailing "pt"
        tailIndent = tailIndent.substring(0, tailIndent.length() - 2);
        currentIndent = Float.valueOf(tailIndent);
        finalIndent = (int)(currentIndent.floatValue() * 20) - 108;
        if (finalIndent > 0)
          table.setAttribute("end-indent", 
                             RTFProperty.twipToPointString(finalIndent));
        else
          table.setAttribute("end-indent",
                             RTFProperty.twipToPointString(0));
      }
      catch (Exception e)
      {
        // Do nothing here
      }
    }
  }

  /**
   * Handles the unique UniCode control string formatting
   * . 
   * @param input The string to decode 
   **/
  public final static String decodeUnicodeString(String input)
  {
    // Curly quotes and en and em dashes become their ASCII forms, and the C1 code points 0x92 to
    // 0x94 are mapped to quotes as well.
    String output = input.replace('\u2019', '\'');
    output = output.replace('\u2018', '\'');
    output = output.replace('\u201D', '\"');
    output = output.replace('\u201C', '\"');
    output = output.replace('\u2013', '-');
    output = output.replace('\u2014', '-');
    output = output.replace('\u0092', '\'');
    output = output.replace('\u0093', '\"');
    output = output.replace('\u0094', '\"');
    return output;
  }

  /**
   * Handles the unique non UniCode string formatting
   * . 
   * @param doc The XML document with layout information
   * @param input The string to convert if required 
   **/
  public final static String decodeString(XMLDocument doc, String input)
  {
    if (input == null) return input;

    Hashtable hash = (Hashtable) ContextCache.
                                 getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);
    // Text is converted only when the RTF declared a code page other than windows-1252. The cached
    // table must exist.
    if (hash.containsKey("rtf:ansicpg") )
    {
      String charsetName = (String) hash.get("rtf:ansicpg");
      if (!"windows-1252".equals(charsetName))
        return RTFText.convertString(input, charsetName);
    }
    return input;
  }

  /**
   * Handles the double encoding performed by normal processors
   * on XML. The double encoding is handles transparently
   * but it does lead to a spurious escape sequence character.
   * . 
   * @param input The string for which to encode the differences
   **/
  public final static String encodeUnicodeString(String input)
  {
    char ch;
    StringBuffer buf = new StringBuffer(input.length());
    for (int ii=0; ii<input.length(); ii++)
    {
      ch = input.charAt(ii);
      // Only 0x80 to 0x9F are replaced, indexing a 32-slot table from 0, so 0x85 reads entry 5.
      // All other characters pass through.
      if (ch >= 0x80 && ch <= 0x9f)
        ch = UNICODE_ESCAPE_CHARS[ch-0x80];
      buf.append(ch);
    }

    return buf.toString();
  }

  /**
   * Returns the fo file to denote the page break depending on
   * the presense of a varialbe in the current context
   * . 
   * @param doc The local document 
   * @param ifCondition Does the context have a variable?
   **/
  public final static Element createPageBreakElement(XMLDocument doc, 
                                                     boolean ifCondition)
  {
    Element ifNode, attributeNode;

    ifNode = FOTemplate.createXSLElement(doc, "if");
    // Without a variable, the test holds for every item but the last, for example positions 1 and
    // 2 of 3, and only then is break-before="page" added.
    if (ifCondition)
      ifNode.setAttribute("test", 
                          new StringBuffer("number(").
                          append("xdoxslt:offset_variable($_XDOCTX, '").
                          append(RTFField.getNextVariableName(doc)).
                          append("', count(current-group())))<last()").
                          toString());
    else
      ifNode.setAttribute("test", "position()<last()");
    attributeNode = FOTemplate.createXSLElement(doc, "attribute");
    attributeNode.setAttribute("name", "break-before");
    attributeNode.appendChild(doc.createTextNode("page"));
    ifNode.appendChild(attributeNode);

    return ifNode;
  }

  /**
   * Returns the fo file to denote the page break reset condition
   * . 
   * @param doc The local document 
   **/
  public final static Element createPageBreakResetElement(XMLDocument doc)
  {
    // Resets the current variable to '0'.
    Element valueOfNode = FOTemplate.createXSLElement(doc, "value-of");
    valueOfNode.setAttribute("select", 
                             new StringBuffer("xdoxslt:set_variable($_XDOCTX, '").
                             append(RTFField.getCurrentVariableName(doc)).
                             append("', '0')").
                             toString());

    return valueOfNode;
  }

  /**
   * Finalize the list information
   */
  public final static Element finalizeRTFLists(RTFGroupProvider groupProvider,
                                               XMLDocument doc, FOTemplate fotemplate)
  {
    // 1, create list-style element
    RTFListGroup listProvider = groupProvider.getListGroup();
    RTFListOverrideGroup listOverrideProvider = groupProvider.getListOverrideGroup();

    // create the list styles nodes.
    Element listStylesNode = FOTemplate.createXDOFOElement(doc, "list-styles");

    // 2. get lists from RTFListGroup
    // 3. create template and level information.
    Hashtable rtflist = listProvider.getLists();
    Enumeration keys = rtflist.keys();
    while (keys.hasMoreElements())
    {
      Integer key = (Integer)keys.nextElement();
      Vector levels = (Vector)rtflist.get(key);

      // 3.1. create list template
      Element listTemplateNode = FOTemplate.createXDOFOElement(doc, "list-template");
      listStylesNode.appendChild(listTemplateNode);
      listTemplateNode.setAttribute("template-id", String.valueOf(key));
      
      // 3.2. create list level nodes
      for (int ii=0; ii<levels.size(); ii++)
      {
        Element levelNode = FOTemplate.createXDOFOElement(doc, "list-level");
        RTFList level = (RTFList)levels.elementAt(ii);
        int nfc = level.getLevelnfc();
        int nfcn = level.getLevelnfcn();
        int jc = level.getLeveljc();
        int jcn = level.getLeveljcn();
        int follow = level.getLevelfollow();
        int startat = level.getLevelstartat();
        boolean lvlold = level.getLevelold();
        int lvlSpace = level.getLevelspace();
        int lvlIndent = level.getLevelindent();
        String text = level.getLevelText();
        String numbers = level.getLevelnumbers();
        int f = level.getF();
        int fs = level.getFs();
        boolean fsset = level.isFontSizeSet();
        int cf = level.getCf();
        int cb = level.getCb();
        boolean bold = level.getB();
        boolean italic = level.getI();
        boolean underline = level.getUl();
        boolean strike = level.getStrike();
        int firstIndent = level.getFi();
        int indent = level.getLi();
        int tx = level.getTx();
        int lin = level.getLin();

        // nfcn wins over nfc whenever it is 0 or more.
        listTemplateNode.appendChild(levelNode);

        // setup number format
        if (nfcn >= 0)
          levelNode.setAttribute("format-code", String.valueOf(nfcn));
        else
          levelNode.setAttribute("format-code", String.valueOf(nfc));

        // header-align
        String alignment = null;
        // A jcn of 0 to 2 maps to before, center or after. Any other value falls back to jc as
        // left, center or right, and if jc is out of range too, no header-align is set.
        switch (jcn)
        {
          case 0:
            alignment = "before";
            break;
          case 1:
            alignment = "center";
            break;
          case 2:
            alignment = "after";
            break;

          default:
            switch (jc)
            {
              case 0:
                alignment = "left";
                break;
              case 1:
                alignment = "center";
                break;
              case 2:
                alignment = "right";
                break;
            }
        }

        if (alignment != null)
          levelNode.setAttribute("header-align", alignment);

        // Follow values outside 0 to 2 default to tab, so char-follow is always set.
        alignment = null;

        // char-follow
        switch (follow)
        {
          case 0:
            alignment = "tab";
            break;
          case 1:
            alignment = "space";
            break;
          case 2:
            alignment = "none";
            break;
          default:
            alignment = "tab";
        }
        if (alignment != null)
          levelNode.setAttribute("char-follow", alignment);

        // set start-at
        levelNode.setAttribute("start-at", String.valueOf(startat));

        // set lvlold, space and indent
        if (lvlold)
        {
          levelNode.setAttribute("space", RTFProperty.twipToPointString(lvlSpace));
          levelNode.setAttribute("indent", RTFProperty.twipToPointString(lvlIndent));
        }

        if (text != null && numbers != null)
        {
          // Text stores the # in each spot to denote numeric
          // 0 is the first index and indicates a null. the # ends in #
          Vector formatIndices = new Vector(1);
          for (int jj=0; jj<numbers.length()-1; jj++)
          {
            char idx = numbers.charAt(jj);
            formatIndices.addElement(new Integer(idx));
          }
          StringBuffer headerText = new StringBuffer();
          for (int jj=1; jj<text.length()-1; jj++)
          {
            char ch = text.charAt(jj);
            if (formatIndices.contains(new Integer(jj)))
              headerText.append(new StringBuffer("#").append(String.valueOf((int)ch)).toString());
            else
              headerText.append(ch);

            // Add a space unless it is the last character (#)
            if (jj != text.length()-2)
              headerText.append(" ");
          }

          levelNode.setAttribute("header-text", headerText.toString());
        }

        levelNode.setAttribute("first-line-indent", RTFProperty.twipToPointString(firstIndent));
        levelNode.setAttribute("left-indent", RTFProperty.twipToPointString(indent));
        levelNode.setAttribute("before-indent", RTFProperty.twipToPointString(lin));
        levelNode.setAttribute("list-tab", RTFProperty.twipToPointString(tx));

        // set bold, italic, and others
        if (bold)
          levelNode.setAttribute("font-weight", "bold");
        if (italic)
          levelNode.setAttribute("font-style", "italic");
        if (underline)
          levelNode.setAttribute("text-decoration", "underline");
        if (strike)
          levelNode.setAttribute("text-decoration", "line-through");

        // set font size
        if (fsset)
        {
          // half points to points.
          levelNode.setAttribute("font-size", String.valueOf(fs/2.0f) + "pt");
        }   

        // set font
        if (f >= 0)
        {
          // Fonts are keyed by the decimal string of f.
          RTFFont font = (RTFFont)groupProvider.getFontGroup().getFonts().get(String.valueOf(f));
          if (font != null)
            levelNode.setAttribute("font-family", font.toFontString());
        }

        // set foreground and background color
        if (cf > 0)
        {
          Vector colors = groupProvider.getColorGroup().getColors();
          RTFColor color = null;
          // Color indexes are 1-based, so cf 1 reads entry 0. A value of 0 is skipped, and values
          // past the end of the table set nothing.
          if (cf <= colors.size())
            color = (RTFColor)colors.elementAt(cf-1);
          if (color != null)
            levelNode.setAttribute("color", color.toHexString());
        }
   
        if (cb > 0)
        {
          Vector colors = groupProvider.getColorGroup().getColors();
          RTFColor color = null;
          // Same 1-based rule as the foreground color.
          if (cb <= colors.size())
            color = (RTFColor)colors.elementAt(cb-1);
          if (color != null)
            levelNode.setAttribute("background-color", color.toHexString());
        }
      }
    }

    // 4. get listOverride
    // 5. create list-style items
    Hashtable overrideLists = listOverrideProvider.getLists();
    Enumeration overrideKeys = overrideLists.keys();

    while (overrideKeys.hasMoreElements())
    {
      Integer key = (Integer)overrideKeys.nextElement();
      RTFListOverride override = (RTFListOverride)overrideLists.get(key);

      Element listStyleNode = FOTemplate.createXDOFOElement(doc, "list-style");
      listStylesNode.appendChild(listStyleNode);

      listStyleNode.setAttribute("style-id", String.valueOf(key));
      listStyleNode.setAttribute("template-id", String.valueOf(override.getListid()));
    }

    return listStylesNode;
  }

  /**
   * Same as passing ignoreSelect as false.
   */
  public static final boolean ignoreChildNode(final Element newElement)
  {
    return ignoreChildNode(newElement, false);
  }

  /**
   * @param ignoreSelect true if the children should be ignore when
   * no "select" is supplied.
   **/
  public static final boolean ignoreChildNode(final Element newElement, final boolean ignoreSelect)
  {
    final String name = newElement.getTagName();
    boolean ignoreChild = false; // child is handled.

    // Should ignore select, if param with select.
    if ("xsl:param".equals(name) ||
        "xsl:with-param".equals(name) ||
        "xsl:variable".equals(name) ||
        "xsl:sort".equals(name))
    {
      // A select attribute always means the children are ignored. Without one, they are ignored
      // when ignoreSelect is set, or for xsl:param and xsl:with-param that have any child;
      // otherwise xsl:variable and xsl:sort keep their children.
      if (newElement.getAttribute("select").length() > 0)
        ignoreChild = true;
      else if (ignoreSelect)
        ignoreChild = true;
      else if (name.endsWith("param") && newElement.getFirstChild() != null)
        ignoreChild = true;
    }
    else if ("xsl:attribute".equals(name))
      ignoreChild = true;

    return ignoreChild;
  }

}
