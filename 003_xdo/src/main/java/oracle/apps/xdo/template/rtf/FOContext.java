package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds a root, parent and context node chain. mSwitched records whether any of the three was
 * replaced since the last resetSwitch.
 */
public final class FOContext implements XSLFOConstants
{
  public static final String RCS_ID =
"$Header: FOContext.java 115.19 2006/08/19 05:44:44 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected Node mRootNode;
  protected Node mParentNode;
  protected Node mContextNode;
  protected boolean mSwitched;
  protected boolean mIgnoreReturn;

  public FOContext(Node pRootNode, Node pParentNode, Node pContextNode)
  {
    mRootNode = pRootNode;
    mParentNode = pParentNode;
    mContextNode = pContextNode;
    mSwitched = false;
  }

  public void setContext(Node pRootNode, Node pParentNode, Node pContextNode)
  {
    setRootNode(pRootNode);
    setParentNode(pParentNode);
    setContextNode(pContextNode);
  }

  public void setRootNode(Node pRootNode)
  {
    // The comparison is by identity, so setting the same node again leaves mSwitched untouched.
    if (mRootNode != pRootNode) {
      mRootNode = pRootNode;
      mSwitched = true;
    }
  }

  public void setParentNode(Node pParentNode)
  {
    if (mParentNode != pParentNode) {
      mParentNode = pParentNode;
      mSwitched = true;
    }
  }

  public void setContextNode(Node pContextNode)
  {
    if (mContextNode != pContextNode) {
      mContextNode = pContextNode;
      mSwitched = true;
    }
  }

  /**
   * Append context node to parent node.
   */
  public void joinContextToParent()
  {
    if (mParentNode != null && mContextNode != null) {
      mParentNode.appendChild(mContextNode);
    }
  }

  /**
   * Append parent node to root node.
   */ 
  public void joinParentToRoot()
  {
    if (mParentNode != null && mRootNode != null) {
      mRootNode.appendChild(mParentNode);
    }
  }

  /**
   * Clone parent node and context node. Structure and value are the same as previous nodes,
   * however, no child elements will exist.
   * 
   * This method is used when they want to manipulate context node. 
   */ 
  protected void cloneParentAndContext(boolean pRemoveDup)
  {
    // Both nodes must be XMLElement instances, or the casts throw.
    XMLElement parentNode = (XMLElement)getParentNode();
    XMLElement contextNode = (XMLElement)getContextNode();
    
    // The shallow clones copy the tag and attributes but no children.
    Node cloneOfContext = contextNode.cloneNode(false);
    Node cloneOfParent = parentNode.cloneNode(false);
    
    setParentNode(cloneOfParent);
    setContextNode(cloneOfContext);

    // Remove unnecessary elements and attributes.
    if (pRemoveDup) {
      // The old context is detached from the old parent only when it is empty. The clones are
      // already installed at this point, so this does not affect them.
      if(((XMLNode) contextNode).getChildNodes().getLength() == 0) {
        ((XMLNode) parentNode).removeChild(contextNode);
      }
      // Only the cloned parent is stripped. The original keeps its attributes.
      removeUndupProperties(cloneOfParent);
    }
    
    // Here is the place where we make a node chain.
    joinContext();
  }

  /**
   * Reset height of parent to max height of context and parent.
   */
  public void resetParentHeight()
  {
    // DOM getAttribute returns "" for a missing attribute, and that parses to 0. The parent height
    // is only ever raised, never lowered. For example, parent "12pt" and context "14.5pt" set the
    // parent to "14.5pt".
    String txth = getParentNode().getAttribute("height");
    String ech = getContextNode().getAttribute("height");

    //
    // If both heights are same, we skip calculation.
    //
    if (!txth.equals(ech)) {
      float min = parsePointValue(txth);
      float eh = parsePointValue(ech);
      if (min < eh) {
        getParentNode().setAttribute("height", ech);
      }
    }
  }

  /**
   * Return numeric value of a width/height value.
   * Normally the value is written like "200pt".
   * It shall be handled as different type, but it is treated same string now.
   */
  public static float parsePointValue(String pPt)
  {
    // The last two characters are dropped as the unit, which is not checked: "200pt" gives 200.0
    // and "3in" gives 3.0. Strings of two characters or fewer, and unparsable numbers, give 0. A
    // null argument throws.
    if (pPt.length() > 2) {
      try {
        return Float.valueOf(pPt.substring(0, pPt.length()-2)).floatValue();
      } catch (Exception exp) {
      }
    }
    return 0;
  }

  public static void moveNodes(Node pTargetNode, Node pBaseNode,
    Node pStart, Node pEnd, Node pInsertBefore)
  {
    // When both bounds are null nothing is moved. If only one is null, it defaults to the first or
    // last child of pBaseNode.
    if (pStart == null && pEnd == null) {
      return;
    }
    
    Node s = (pStart != null)? pStart: pBaseNode.getFirstChild();
    Node e = (pEnd != null)? pEnd: pBaseNode.getLastChild();
    // The next sibling is read before s is removed, because removal clears its sibling links.
    Node n = s.getNextSibling();
    boolean cont = true;
    while (cont) {
      pBaseNode.removeChild(s);
      if (pInsertBefore != null) {
        pTargetNode.insertBefore(s, pInsertBefore);
      } else {
        pTargetNode.appendChild(s);
      }
      // The loop stops after moving e, or when the sibling chain ends. Either way the nodes keep
      // their order at the target.
      if (n == null) {
        break;
      }
      if (s == e) {
        break;
      }
      s = n;
      n = n.getNextSibling();
    }
  }


  /**
   * Seperate a node at the point next to the specific node.
   *
   * <pre>
   * ==================================================
   *  (pBaseNode)                   (pTargetNode)
   *    <b>
   *      <c>
   *      <d>             -->       <e> 
   *    </b>                        <f>
   *      <e>                       <g>
   *      <f>
   *      <g>
   *    </b>
   * ==================================================
   * pBaseNode = <b>, pSeperateAt = <c>
   * </pre>
   */
  public static Node seperateNode(Node pBaseNode, Node pTargetNode, Node pSeperateAt)
  {
    // Children up to and including the match stay in pBaseNode. Element and text children after it
    // move to pTargetNode in order, and other node types stay. If nothing matches, nothing moves
    // and null is returned.
    NodeList nl = pBaseNode.getChildNodes();
    boolean seperated = false;
    Node retNode = null;
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      switch(child.getNodeType()) {
      case Node.ELEMENT_NODE:
        if (seperated == false) {
          if (sameNode(child, pSeperateAt)) {
            retNode = child;
            seperated = true;
          }
        } else {
          pBaseNode.removeChild(child);
          pTargetNode.appendChild(child);
          // The NodeList is live, so removing a child shifts the next one into index i.
          i--;  // Remove one and decrement pointer.
        }
        break;
      case Node.TEXT_NODE:
        if (seperated) {
          pBaseNode.removeChild(child);
          pTargetNode.appendChild(child);
          i--;  // Remove one and decrement pointer.
        }
      }
    }
    return retNode;
  }

  public static final float parseAttributePointValue(Element pElem, String pName)
  {
    return parsePointValue(pElem.getAttribute(pName));
  }

  public static final String removeAttribute(Element pElem, String pName)
  {
    // Returns the removed value, or "" when the attribute was absent.
    String v = pElem.getAttribute(pName);
    if (v.length() > 0) {
      pElem.removeAttribute(pName);
    }
    return v;
  }

  /**
   * Works depth-first, children before pElem. The returned value is the one from pElem only.
   */
  public static final String removeAllAttributes(Element pElem, String pName)
  {
    NodeList nl = pElem.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      if (child instanceof Element) {
        removeAllAttributes((Element)child, pName); // recursive call.
      }
    }
    return removeAttribute(pElem, pName);
  }

  public static final void removeAllChildren(Node pNode)
  {
    Node n;
    while ((n = pNode.getFirstChild()) != null) {
      pNode.removeChild(n);
    }
  }

  protected static final void removeProperties(Node pNode)
  {
    Element e = (Element)pNode;
    // Height is dropped unless it is exactly "0.0pt".
    if (!"0.0pt".equals(e.getAttribute("height"))) {
      removeAttribute(e, "height");
    }
  }

  protected static final void removeUndupProperties(Node pNode)
  {
    Element e = (Element)pNode;
    // Attributes that are absent are skipped.
    removeAttribute(e, "break-before");
    removeAttribute(e, "text-indent");
    removeAttribute(e, "border-start-width");
    removeAttribute(e, "border-start-style");
    removeAttribute(e, "border-start-color");
    removeAttribute(e, "border-end-width");
    removeAttribute(e, "border-end-style");
    removeAttribute(e, "border-end-color");
    removeAttribute(e, "border-top");
    removeAttribute(e, "border-bottom");
    removeAttribute(e, "xdofo:xliff-note");
    removeAttribute(e, "xdofo:xliff-ignore");
  }

  public static final void removeBlockLayer(Node pNode)
  {
    // Find inner FO:BLOCK in drop down list. If both
    // master page and body has FO:BLOCK, it results double layering
    // of fo:block and causes invalid XSL FO format.
    // Let me remove inner FO BLOCK.
    NodeList nl = ((Element)pNode).getElementsByTagName("fo:block");
    Node child = null;

    // Each inner block is unwrapped. Its children are taken last-first and each is inserted
    // directly before the block, so their order is kept. The empty block is then removed.
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element)nl.item(i);
      if (e != pNode) {           // Do not delete myself.
        Node parent = e.getParentNode();
        NodeList cnl = e.getChildNodes();
        for (int j = cnl.getLength()-1; j >= 0; j--) {
          child = cnl.item(j);
          e.removeChild(child);
          parent.insertBefore(child, e);  // Insert child before current FO:BLOCK.
        }
        parent.removeChild(e);           // Remove that FO:BLOCK.
      }
    }
  }

  public static final boolean mergeContextToInline(Element pAfterContext, Element pSplitContext)
  {
    // A null split context changes nothing and returns false.
    if (pSplitContext != null) {
      FOContext.removeBlockLayer(pSplitContext);
      pAfterContext.appendChild(pSplitContext);
      return true;
    }
    return false;
  }
  
  /**
   * Split the pParentContext node into two contexts at the point.
   *
   * <pre>
   * =================================================================
   *  Original                                 After Seperation
   *  --------                                 ----------------  
   *  <e1>                                     <e1>_1
   *    <e2>                ->                   <e2>_1
   *      <e3>                                     <e3>_1
   *        TEXT1    (pAt1: start point)           TEXT1_1
   *      </e3>    (pAt2: end point)             </e3>
   *      <f></f>                              </e2>
   *      <g>                                  </e1>
   *        <h></h>                            <e1>_2
   *        <i></i>                              <e2>_2
   *      </g>                                     <e3>_2
   *      <j></j>                                    <f></f>
   *    </e2>                                        <g>
   *  </e1>                                            <h></h>
   *                                                   <i></i>
   *                                                 </g>
   *                                                 <j></j>
   *                                               </e3>_2
   *                                             </e2>_2
   *                                           </e1>_2
   * =================================================================
   * pParentContext = <e1> 
   * pAt1 = TEXT1
   * pAt2 = TEXT2
   * </pre>
   */
  public void seperateContextAt(Node pAt1, Node pAt2)
  {
    //
    // Do this every time so we have to compute the parent and child element everytime.
    //
    
    // A. Dupe context node to the stack and replace
    Node contextClone = mContextNode.cloneNode(false);
    // The children of the context after pAt1 go into contextClone. When pAt1 has no match, the
    // tree is left unchanged.
    Node nodeToMove = seperateNode(mContextNode, contextClone, pAt1);
    if (nodeToMove == null) {
      // There is no point to seperate.
      return;
    }

    // B. Dupe parent node and append them
    // B-1. Clone parent node and put current context into there.
    Node clonedParent = mParentNode.cloneNode(false);
    // Only the cloned parent is stripped. The original keeps its attributes.
    removeUndupProperties(clonedParent);
    clonedParent.appendChild(contextClone);
    // Get next sibling of parent node
    Node nodeOnParentNext = mParentNode.getNextSibling(); 
    if (nodeOnParentNext != null) {
      // nodeToMove is placed directly after the original parent under the root.
      mRootNode.insertBefore(nodeToMove, nodeOnParentNext);
    } else {
      mRootNode.appendChild(nodeToMove);
    }
    nodeToMove.appendChild(clonedParent);
    // The parent's children that follow the context move into clonedParent.
    seperateNode(mParentNode, clonedParent, mContextNode);

    //
    // If an inner block exists, seperate there.
    // 
    Element officalParent = (Element)(pAt2.getParentNode());
    Element officalGrandParent = (Element)(officalParent.getParentNode());
    // Move following siblings into nodeToMove up to and including the grandparent.
    if (officalGrandParent != clonedParent) {
      // Precondition: officalGrandParent must be a later sibling of nodeToMove under mRootNode.
      // Root siblings are pulled into nodeToMove up to and including that node.
      Node nextOfTmpToMove;
      do {
        nextOfTmpToMove = nodeToMove.getNextSibling();
        mRootNode.removeChild(nextOfTmpToMove);
        nodeToMove.appendChild(nextOfTmpToMove);
      } while (nextOfTmpToMove != officalGrandParent);
    }
    // C. Secondary dupe
    //    Dupe officalParent node and append them
    //       if mContextNode is child of officialParent.
    //           Dupe officalGrandParent and append them
    //           If the official parent is itself grandparent, do nothing.
    Node officalParentClone = officalParent.cloneNode(false);
    Node secondNodeToMove = seperateNode(officalParent, officalParentClone, pAt2);
    // If pAt2 has no match, the first split stays in place.
    if (secondNodeToMove == null) {
      // There is no point to seperate.
      return;
    }

    officalParent.removeChild(secondNodeToMove);
    // This is read before the grandparent clone is inserted, so the clone lands directly after
    // nodeToMove.
    Node onGPNext = nodeToMove.getNextSibling();
    Node grandParentClone = officalGrandParent.cloneNode(false);
    removeUndupProperties(grandParentClone);
    grandParentClone.appendChild(officalParentClone);
    
    if (onGPNext != null) {
      mRootNode.insertBefore(grandParentClone, onGPNext);
    } else {
      mRootNode.appendChild(grandParentClone);
    }
    seperateNode(officalGrandParent, grandParentClone, officalParent);
  }

  public void joinContext()
  {
    // The parent must be attached to the root before the context is attached to the parent.
    joinParentToRoot();
    joinContextToParent();
  }
  
  protected static final boolean sameNode(Node pNode1, Node pNode2)
  {
    if (pNode1 == null || pNode2 == null) {
      return false;
    }
    
    if (pNode1 == pNode2) {
      return true;
    }

    // When the nodes are not identical but their types match, both are cast to Element. They are
    // equal only if pNode1 has a non-empty xdo-id that equals pNode2's.
    if (pNode2.getNodeType() == pNode1.getNodeType()) {
      Element e1 = (Element)pNode1;
      String id = e1.getAttribute("xdo-id");
      if (id != null) {
        if (id.length() > 0) {
          Element e2 = (Element)pNode2;
          if (e2.getAttribute("xdo-id").equals(id) ) {
            return true;
          }
        }
      }
    }
    
    return false;
  }

  public static final Element findFOBlock(Element pContext)
  {
    return findContext(pContext, "fo:block");
  }

  public static final Element findFOListBlock(Element pContext)
  {
    return findContext(pContext, "fo:list-block");
  }

  /**
   * Find topmost XSL context node. In most of the cases, it will be xsl:value-of.
   */
  public static final Element findTopXSLContext(Element pNode)
  {
    // Climbs from the parent while the tag name starts with "xsl:". The result is the outermost
    // element of that unbroken chain, or null when the immediate parent is not xsl:.
    Element top = null;
    Element e = (Element)pNode.getParentNode(); // skip the call element.
    while(e.getTagName().startsWith("xsl:")) {
      top = e;
      e = (Element)e.getParentNode();
    }
    return top;
  }

  public static final boolean isForEachGroupContext(Element pNode)
  {
    Element e = pNode;
    // Returns true if xsl:for-each-group is reached before any ancestor xsl:for-each. pNode itself
    // is checked only for for-each-group. A missing parent gives false.
    do {
      if ("xsl:for-each-group".equals(e.getTagName())) {
        return true;
      }
      e = (Element)e.getParentNode();
      if (e == null) {
        return false;
      }
      if ("xsl:for-each".equals(e.getTagName())) {
        return false;
      }
    } while(true);
  }

  public static final Element findContext(Element pNode, String pTagName)
  {
    Element e = pNode;
    do {
      if (pTagName.equals(e.getTagName()))  {
        return e;
      }
      e = (Element)e.getParentNode();
    } while(e != null);
    
    // Falls back to pNode itself when no ancestor has the tag.
    return pNode;
  }

  public static final void moveAttribute(Element pTarget, Element pSrc,
                                         String pAttr)
  {
    String v = pSrc.getAttribute(pAttr);
    // Only a non-empty source value is moved, and it is removed from pSrc.
    if (v.length() > 0) {
      pTarget.setAttribute(pAttr, removeAttribute(pSrc, pAttr));
    }
  }

  public static final void moveBorders(Element pTarget, Element pNode)
  {
    if (pNode == null || pTarget == null) {
      return;
    }
    
    // When pTarget is a list block, the border goes to its last fo:block instead.
    Element target = getItemBody(pTarget);
    
    // Nothing moves if either argument is null, if the target is pNode itself, or if the target
    // carries xdofo:alt.
    if (target != pNode &&
        pNode.getAttribute("border-bottom").length() > 0) {      // bottom border
      // Only move the border when target doesn't have xdofo:alt attribute.
      if (target.getAttribute("xdofo:alt").length() == 0) {
        target.setAttribute("border-bottom",
                            pNode.getAttribute("border-bottom"));
        pNode.removeAttribute("border-bottom");
      }
    }
  }

  /**
   * Return the last fo:block of a list block, otherwise the item itself.
   */
  private static final Element getItemBody(Element pItem)
  {
    if ("fo:list-block".equals(pItem.getTagName())) {
      // list-block has special case, border of list-item shouldn't be moved to table. 
      NodeList nl = pItem.getElementsByTagName("fo:block");
      int cnt = nl.getLength();

      if (cnt > 0) {
        // This is the last fo:block in document order, including nested ones.
        return (Element)nl.item(cnt-1);
      }
    }
    return pItem;
  }

  public void resetSwitch() {
    mIgnoreReturn = false;
    mSwitched = false;
  }
  
  public Element getRootNode()
  {
    // Each getter casts, so a stored non-Element node throws ClassCastException here.
    return (Element)mRootNode;
  }

  public Element getParentNode()
  {
    return (Element)mParentNode;
  }

  public Element getContextNode()
  {
    return (Element)mContextNode;
  }

  public boolean isSwitched()
  {
    return mSwitched;
  }

  public boolean getIgnoreReturn()
  {
    return mIgnoreReturn;
  }

  public void setIgnoreReturn(boolean pVal)
  {
    mIgnoreReturn = pVal;
  }

  public static void insertContextBefore(Element pNewNode, Element pNode)
  {
    insertContextBefore(pNewNode, pNode, 1);
  }

  public static void insertContextBefore(Element pNewNode, Element pNode, int pLen)
  {
    // pNode and the following siblings move into pNewNode, pLen nodes in all. For example, pLen 2
    // wraps pNode and its next sibling. The move stops early at the end of the sibling chain. With
    // pLen 0 or less, the count never reaches zero, so all following siblings move.
    pNode.getParentNode().insertBefore(pNewNode, pNode);
    Node nd = pNode;
    do {
      Node nds = nd.getNextSibling();
      nd.getParentNode().removeChild(nd);
      pNewNode.appendChild(nd);
      if (nds == null) {
        break;
      }
      nd = nds;
    } while(--pLen != 0);
  }

  /**
   * Copy from list block -> list item -> list item body -> list block row.
   */
  public static final void adoptChildren(Node pTarget, Node pSource, boolean pRemove)
  {
    // Move the all children.
    NodeList nl = pSource.getChildNodes();
    // The length is read once. Item 0 is taken each time because appending removes the child from
    // the live source list.
    int len = nl.getLength();
    // Move the children.
    for (int i = 0; i < len; i++) {
      Node child = nl.item(0);
      pTarget.appendChild(child);
    }
    if ("preserve".equals(((Element)pSource).getAttribute("xml:space"))) {
      ((Element)pTarget).setAttribute("xml:space", "preserve");
    }
    if (pRemove) {
      // pSource must have a parent when pRemove is true.
      pSource.getParentNode().removeChild(pSource);
    }
  }
  
  public static final void adoptChildren(Node pTarget, Node pSource)
  {
    adoptChildren(pTarget, pSource, true);
  }

  public static void removeContext(Node pNode)
  {
    Node parent = pNode.getParentNode();
    NodeList nl = pNode.getChildNodes();
    int len = nl.getLength();
    
    for (int i = 0; i < len; i++) {
      // Each child is inserted before pNode in turn, so the order is kept. pNode is then detached,
      // leaving its children in its place.
      Node child = nl.item(0);
      parent.insertBefore(child, pNode);
    }
    parent.removeChild(pNode);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(30);
    // All three nodes must be non-null.
    sb.append(mRootNode.getNodeName()).append("->")
      .append(mParentNode.getNodeName()).append("->")
      .append(mContextNode.getNodeName());
    return sb.toString();
  }

}
