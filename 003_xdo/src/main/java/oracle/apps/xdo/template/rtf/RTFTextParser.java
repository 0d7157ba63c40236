/*
 * Turns the text runs of an RTF template into XSL-FO and XSL nodes in the shared XSL document. For
 * each run, handleText tokenizes the text and dispatches every token: plain text goes into the
 * current context node, while instruction tokens open or close contexts through setContextOpen and
 * setContextClose, whose ContextStack mContextSwitch records what each close must restore.
 * Elements whose final place is not yet known are parked in the movable stacks, vectors and maps.
 * They are relocated only when finalize is called after all text has been handled;
 * createBookmarkTree uses the TOC elements collected during the same pass.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.field.RTFToc;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.ContextStack;
import oracle.apps.xdo.template.rtf.util.ContextStack.ContextStackItem;
import oracle.apps.xdo.template.rtf.util.XDOBarcodeUtil;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RTFTextParser
  implements RTFTextTokenTypes, RTF2FOTextFilter, XSLFOConstants
{
  public static final String RCS_ID =
    "$Header: RTFTextParser.java 115.25 2006/11/09 23:52:22 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf");

  // processing objects
  protected StringBuffer mTagBuffer = new StringBuffer(40);
  /**
   * Numbers the generated SQL ids; each TYPE_FX_HOLDER token takes the current value and
   * increments it, giving "sql0", "sql1" and so on.
   */
  protected int mSqlTemplateCount;

  /**
   * Holds pairs pushed as the enclosing context element first, then the element to move; finalize
   * pops them in the reverse order, element then context, so pushes must stay paired.
   */
  protected Stack mMovableContextElements = new Stack();
  /**
   * Wrapper xsl:variable elements queued by setContextClose; xdofo:pop-adjustable-context takes
   * them from index 0, so they are used first-in first-out despite the Stack type.
   */
  protected Stack mAdjustableContextElements = new Stack();
  /**
   * Elements to be moved under the root element in finalize: global context starts and every
   * xsl:template opened as a context.
   */
  protected Vector mMovableGlobalElements = new Vector(20);
  /**
   * Section contexts opened by setContextOpen; finalize hands each one to RTFFixUp.fixUpSections.
   */
  protected Vector mMovableSectionElements = new Vector(5);
  /**
   * Maps a section element from mMovableSectionElements to the Vector of elements that finalize
   * inserted as its first children.
   */
  protected Hashtable mMovableSectionCtxElements = new Hashtable(10);

  /**
   * Records, for each open context, the node or item that its close must restore, with the context
   * type used to choose how to close it.
   */
  protected ContextStack mContextSwitch = new ContextStack();
  /**
   * Tracks the elements of the currently open contexts; the top is used as the owner of movable
   * context elements.
   */
  protected Stack mContextStack = new Stack();

  // references to common objects
  protected FOTemplate mFoTemplate;
  protected RTFGroupProvider mGroupProvider;
  protected RTFContextProvider mContextProvider;
  protected XMLDocument mXslDocument;
  protected RTFXMLTokenizer mXmlTokenizer;

  /**
   * Body-start xdofo elements found on context close, fixed up in finalize.
   */
  protected Vector mHfSeperators = new Vector(1);
  /**
   * xdofo "-to-bookmark" elements found on context close, consumed by createBookmarkTree.
   */
  protected Vector mTocBookmarks = new Vector(1);

  // parser state
  // <?append: id?><?insert:id?appendid?><?wrap:id?insertid?>
  protected static final String ADJ_CTX_APPEND = "append";
  /**
   * The ADJ_CTX values are compared with the act instruction in parseXMLContext to choose how an
   * adjustable XML context is placed.
   */
  protected static final String ADJ_CTX_INSERT = "insert";
  protected static final String ADJ_CTX_INSERT_AT_FIRST = "first";
  protected static final String ADJ_CTX_WRAP = "wrap";
  // <?attribute:element?id?>
  protected static final String ADJ_CTX_COPY_ATTRIBUTE = "attribute";

  protected static final int MODE_TEXT = 0;
  protected static final int MODE_XML = 1;
  /**
   * In MODE_XML the tokens are copied into mXmlBuffer instead of being turned into nodes.
   */
  protected int mTextMode = MODE_TEXT;
  /**
   * Collects the original text of tokens read in XML mode; cleared each time an XML context
   * starts.
   */
  protected StringBuffer mXmlBuffer = new StringBuffer(1024);

  /**
   * Keeps the template, group provider and context provider, and builds the XML tokenizer on the
   * template's XSL document so all nodes are created in that one document.
   */
  public RTFTextParser(FOTemplate foTemplate,
                       RTFGroupProvider groupProvider,
                       RTFContextProvider contextProvider)
  {
    mFoTemplate = foTemplate;
    mGroupProvider = groupProvider;
    mContextProvider = contextProvider;
    mXslDocument = mFoTemplate.getDocument();
    mXmlTokenizer = new RTFXMLTokenizer(mXslDocument);
  }

  public XMLDocument getDocument()
  {
    return mXslDocument;
  }

  public ContextStack getContextSwitch()
  {
    return mContextSwitch;
  }

  public void setMode(int textMode)
  {
    mTextMode = textMode;
  }

  public int getMode()
  {
    return mTextMode;
  }

  /**
   * True only when the mode is MODE_XML.
   */
  public boolean isXMLMode()
  {
    if (getMode() != MODE_XML)
    {
      return false;
    }

    return true;
  }

  /**
   * Tokenizes one text run and applies every token to the document at the position held by
   * context. After the loop, the context is told to ignore the following return only when the last
   * token was an instruction of a kind that sets ignoreReturn.
   */
  public void handleText(FOContext context,
                         String text,
                         boolean isInsideSlashTag,
                         boolean dropAttrLocation,
                         boolean emergency)
  {
    // The emergency path uses the XML tokenizer, which also receives mMovableGlobalElements; the
    // normal path uses RTFTextToken.tokenizeText.
    Vector tokens = emergency ?
      mXmlTokenizer.tokenize(text,
                             mTagBuffer,
                             dropAttrLocation,
                             mMovableGlobalElements) :
      RTFTextToken.tokenizeText(mTagBuffer,
                                text,
                                dropAttrLocation,
                                mXslDocument);
    int iCount = 0;

    // When an earlier run left XML mode on, tokens from the start are buffered; the returned index
    // is tokens.size() if no end marker was found, so the loop below then processes nothing.
    if (isXMLMode())
    {
      // in this case, there is no text that we should pump in..
      iCount = loadTokensToXMLBuffer(tokens, 0);
    }

    // local context objects
    boolean ignoreReturn = false;
    boolean lastInstruction = false;

    int type;
    RTFTextToken token;
    Element instructionElement;

    RTFTextToken wrapper = null;
    Node wrapperCtx = null;
    Element wrapperCtx2 = null;
    Element wrapperCtx3 = null;
    int wrapperVal = 0;

    // iCount can be advanced inside the loop by the XML context case, which skips the tokens it
    // buffered.
    for (; iCount < tokens.size(); iCount++)
    {
      // ignoreReturn is set only from this flag, and only by some cases, so it ends true only when
      // the last token belongs to one of those cases; earlier assignments were made with false.
      lastInstruction = (iCount == (tokens.size() - 1));
      token = (RTFTextToken)tokens.elementAt(iCount);
      instructionElement = token.getElement(mXslDocument);

      type = token.getType();

      Element contextNode = context.getContextNode();

      switch (type)
      {
      case TYPE_INLINE_ELEMENT_HOLDER:
      case TYPE_FO_HOLDER:
        contextNode.appendChild(instructionElement);
        break;
      case TYPE_STRING:

        if (isInsideSlashTag)
        {
          // text inside fo or xsl tag. will ignore all
          // this text
          break;
        }

        // A SPACE CHARACTER
        // if the text is U+3000,
        // xml:space must be set to "preserve"
        String value = token.getValue();

        // String.trim drops characters up to U+0020, so a longer untrimmed value means leading or
        // trailing whitespace that must be preserved.
        if (value.length() > value.trim().length())
        {
        contextNode.setAttribute("xml:space", "preserve");
        }
        else if (value.startsWith("\u3000") || value.endsWith("\u3000"))
        {
          contextNode.setAttribute("xml:space", "preserve");
        }

        contextNode.appendChild(mXslDocument.createTextNode(value));
        break;
      case TYPE_BLOCK_ELEMENT_HOLDER:
        setBlockElement(context, instructionElement);
        break;
      // A global context start is recorded for the move to the root in finalize and is also opened
      // as a normal context by the cases below.
      case TYPE_GLOBAL_CONTEXT_START_HOLDER:
        // moved to the global level at the end
        mMovableGlobalElements.addElement(instructionElement);

        // fall thru
      case TYPE_INLINE_CONTEXT_HOLDER:
        // For a wrapper, the first two children are detached here and held until the wrapper
        // closes: the first goes through setSpecialTreatment and the second is appended after it.
        if ("wrapper".equals(instructionElement.getAttribute("xdofo:ctx2")))
        {
          wrapper = token;
          wrapperCtx = instructionElement;

          wrapperCtx2 = (Element)wrapperCtx.getFirstChild();
          wrapperCtx.removeChild(wrapperCtx2);
          wrapperCtx3 = (Element)wrapperCtx.getFirstChild();
          wrapperCtx.removeChild(wrapperCtx3);
        }

        // fall thru
      case TYPE_CONTEXT_START_HOLDER:
      case TYPE_SPECIAL_CONTEXT_TREATMENT:
      case TYPE_COLUMN_CONTEXT_HOLDER:
      case TYPE_CELL_CONTEXT_HOLDER:
      case TYPE_SECTION_CONTEXT_HOLDER:
      case TYPE_COLUMNDEF_CONTEXT_HOLDER:
      case TYPE_ROW_CONTEXT_HOLDER:

        // Every context start runs this block, reached directly or by falling through from the
        // cases above.
        ignoreReturn =
          lastInstruction; // do not ignore, if there are another first node

        if (wrapper != null)
        {
          // here is the special handling...
          if (wrapperCtx != instructionElement)
          {
            type = wrapper.getType();
            token.setType(type);

            ++wrapperVal;

            instructionElement.setAttribute("xdofo:ctx",
                                            String.valueOf(type));
          }
        }

        // The element is opened as a context before it is pushed, so mContextStack and
        // mContextSwitch grow together.
        setContextOpen(context, instructionElement, type);
        // add to context stack..
        mContextStack.push(instructionElement);

        // When RTFFixUp reports that the element takes no children, control falls through to close
        // the context at once.
        if (!RTFFixUp.ignoreChildNode(instructionElement))
        {
          break;
        }

        // no more children...fall thru
      case TYPE_CONTEXT_END_HOLDER:

        ignoreReturn = lastInstruction;

        setContextClose(context, instructionElement, token.getValue());

        // The size check keeps a close with no matching open from failing on an empty stack.
        if (mContextStack.size() > 0)
        {
          // remove from the context stack...
          mContextStack.pop();
        }

        contextNode = context.getContextNode();

        if (wrapper != null)
        {
          // Only the close that brings the counter below zero, the wrapper's own end, emits the
          // held children and clears the wrapper state.
          if (--wrapperVal < 0)
          {
            setSpecialTreatment(context, wrapperCtx2);

            contextNode.appendChild(wrapperCtx3);
            wrapper = null;
            wrapperCtx = null;
            wrapperVal = 0;
          }
        }

        break;

      case TYPE_CONTEXT_ELEMENT_HOLDER:
        ignoreReturn = lastInstruction;

        // The element is paired with the innermost open context or, when none is open, with the
        // page sequence; finalize moves it to the start of that owner.
        if (mContextStack.size() > 0)
        {
          mMovableContextElements.push(mContextStack.peek());
          mMovableContextElements.push(instructionElement);
        }
        else
        {
          // when the context stack is empty
          mMovableContextElements.push(mFoTemplate.getPageSequenceElement());
          mMovableContextElements.push(instructionElement);
        }

        // An element that can take children also becomes an open context; otherwise it stays at
        // the parent node until finalize moves it.
        if (!RTFFixUp.ignoreChildNode(instructionElement,
                                      token.isEmptyTag()))
        {
          setContextOpen(context, instructionElement, type);
          // add to context stack..
          mContextStack.push(instructionElement);
          break;
        }

        context.getParentNode().appendChild(instructionElement);
        break;
      case TYPE_MACRO:
        ignoreReturn = lastInstruction;
        break;
      case TYPE_SPECIAL_TREATMENT:
        setSpecialTreatment(context, instructionElement);
        break;
      case TYPE_GLOBAL_CONTEXT_ELEMENT_HOLDER:
        ignoreReturn = lastInstruction;

        ((XMLNode)mFoTemplate.getRootElement()).appendChild(instructionElement);
        break;
      case TYPE_GLOBAL_CONTEXT_TOP_HOLDER:
        ignoreReturn = lastInstruction;

        ((XMLNode)mFoTemplate.getRootElement()).insertBefore(instructionElement,
                                                             mFoTemplate.getRootTemplate());

        break;
      case TYPE_GLOBAL_ATTRIBUTE_TOP_HOLDER:
        ignoreReturn = lastInstruction;

        String attrName = token.getElementName();

        // An xmlns attribute is split by setNameSpace into a prefixed namespace declaration; any
        // other attribute is set on the root as given.
        if ("xmlns".equals(attrName))
        {
          setNameSpace(mFoTemplate.getRootElement(),
                       token);
        }
        else
        {
          mFoTemplate.getRootElement().setAttribute(attrName,
                                                    token.getValue());
        }

        break;
      case TYPE_FX_HOLDER:
        setSQLElement(mXslDocument,
                      token,
                      context,
                      new StringBuffer().append("sql").append(String.valueOf(mSqlTemplateCount++)).toString());

        break;
      case TYPE_XML_ELEMENT_HOLDER:
        ignoreReturn = lastInstruction;

        // The element is wrapped and registered by createXMLContext; its final place is decided in
        // finalize by parseXMLContext.
        contextNode.appendChild(createXMLContext(mXslDocument,
                                                 token.getElement(mXslDocument),
                                                 token));
        break;
      case TYPE_XML_CONTEXT_START_HOLDER:
        setMode(MODE_XML);

        mXmlBuffer.setLength(0);

        // do not insert text
        iCount = loadTokensToXMLBuffer(tokens,
                                       iCount + 1);
        break;
      default:
        break;
      } // end-of-switch
    } // end-of-for

    // if last token was placeholder or instruction
    // { ignoreReturn = true }
    context.setIgnoreReturn(ignoreReturn);
  }

  /**
   * Appends the original text of tokens from start onward to mXmlBuffer until a token whose
   * original value is "end xml" and whose type is not TYPE_XML_CONTEXT_END_HOLDER. At that token
   * the mode returns to text and start is returned; if none is found, tokens.size() is returned.
   */
  protected final int loadTokensToXMLBuffer(Vector tokens, int start)
  {
    int iCount2 = tokens.size();
    RTFTextToken token2 = null;

    for (int i = start; i < tokens.size(); i++)
    {
      token2 = (RTFTextToken)tokens.elementAt(i);

      if ((token2.getType() != TYPE_XML_CONTEXT_END_HOLDER) &&
              "end xml".equals(token2.getOriginalValue()))
      {
        setMode(MODE_TEXT);

        // restore
        iCount2 = start;

        break;
      }

      mXmlBuffer.append(token2.getOriginalValue());
    }

    return iCount2;
  }

  /**
   * Only xsl:variable elements with a non-empty xdofo:select are changed; select is overwritten
   * when RTFProperty resolves a runtime value, and left as is when it returns null.
   */
  protected final static void parseRuntimeVariables(Object document,
                                                    Element element)
  {
    if ("xsl:variable".equals(element.getTagName()))
    {
      String selValue = element.getAttribute("xdofo:select");

      if (selValue.length() > 0)
      {
        String newValue = RTFProperty.getRuntimeObjValue(document, selValue);

        if (newValue != null)
        {
          element.setAttribute("select", newValue);
        }
      }
    }
  }

  /**
   * Wraps element in an xdofo "adjctx" element and copies the ctx, act and wrp instructions onto
   * element as xdofo attributes for parseXMLContext. The wrapper is added to the document's
   * TYPE_ADJUST_CONTEXT vector so finalize can place it later.
   */
  protected final static Element createXMLContext(XMLDocument document,
                                                  Element element,
                                                  RTFTextToken token)
  {
    Element xmlCtx = FOTemplate.createXDOFOElement(document, "adjctx");

    Hashtable instruction = token.getInstructions();

    String ctx = (String)instruction.get("ctx");
    String act = (String)instruction.get("act");
    String wrp = (String)instruction.get("wrp");

    // if xsl:variable exists, then..
    {
    // Runtime variable values are resolved now, before the element is moved.
    NodeList variables =
      ((XMLElement)element).getChildrenByTagName("xsl:variable");

    for (int i = 0; i < variables.getLength(); i++)
    {
      parseRuntimeVariables(document, (Element)variables.item(i));
    }
    }

    if (ctx != null)
    {
      element.setAttribute("xdofo:ctx", ctx);
    }

    if (act != null)
    {
      element.setAttribute("xdofo:act", act);
    }

    if (wrp != null)
    {
      element.setAttribute("xdofo:wrp", wrp);
    }

    xmlCtx.appendChild(element);

    ((Vector)ContextCache.getContext(document, ContextPool.TYPE_ADJUST_CONTEXT)).addElement(xmlCtx);

    return xmlCtx;
  }

  /**
   * Moves the children of xmlCtx to the place named by its xdofo attributes. ctx names an ancestor
   * tag to search for, act chooses append, insert, insert-first, wrap or attribute copy, and wrp
   * picks which moved child becomes the wrapper. finalize calls it after placing xmlCtx under the
   * node where the wrapper stood, so that node is the starting parent.
   */
  protected final static void parseXMLContext(Object document,
                                              Element xmlCtx)
  {
    String ctx = xmlCtx.getAttribute("xdofo:ctx");
    String act = xmlCtx.getAttribute("xdofo:act");
    String wrp = xmlCtx.getAttribute("xdofo:wrp");

    Element parentRoot = (Element)xmlCtx.getParentNode();

    // if there is ctx= attribute, it will move up to find
    // Otherwise, the parent is the root

    Element parentInsertAt = null;
    Element parentCore = parentRoot;
    boolean ctxFound = true;

    // Walks up from the parent, keeping parentInsertAt as the child of parentCore on the path,
    // until the tag equals ctx. Example: parent fo:block inside fo:table-cell with ctx
    // "fo:table-cell" stops with parentCore as the cell and parentInsertAt as the block.
    if ((ctx.length() > 0) && !ctx.equals(parentCore.getTagName()))
    {
      // need to find context
      while (true)
      {
        parentInsertAt = parentCore;
        parentCore = (Element)parentCore.getParentNode();

        // Reaching a node whose parent is null ends the search unmatched, and the parent of xmlCtx
        // is used with no insert point.
        if (parentCore.getParentNode() == null)
        {
          ctxFound = false;

          break;
        }

        if (parentCore.getTagName().equals(ctx))
        {
          break;
        }
      }

      if (!ctxFound)
      {
        // default to top of XML..
        parentCore = parentRoot;
        parentInsertAt = null;
      }
    }

    final int APPEND_MODE = 0;
    final int INSERT_MODE = 1;
    final int WRAP_MODE = 2;
    final int ATTRIBUTE_MODE = 3;

    // Insert is the default; with parentInsertAt null, insertBefore appends at the end, per DOM.
    int mode = INSERT_MODE;

    if (ADJ_CTX_APPEND.equals(act))
    {
      mode = APPEND_MODE;
    }
    else if (ADJ_CTX_COPY_ATTRIBUTE.equals(act))
    {
      mode = ATTRIBUTE_MODE;
    }
    else if (ADJ_CTX_INSERT_AT_FIRST.equals(act))
    {
      // "first" inserts before the current first child of the target, whatever ctx matched.
      parentInsertAt = (Element)parentCore.getFirstChild();
      mode = INSERT_MODE;
    }
    else if (parentInsertAt != null)
    {
      if (ADJ_CTX_INSERT.equals(act))
      {
        mode = INSERT_MODE;
      }
      else if (ADJ_CTX_WRAP.equals(act))
      {
        mode = WRAP_MODE;
      }
    }

    Node wrapElement = null;
    Node currElement = null;

    if (mode == ATTRIBUTE_MODE)
    {
      // In attribute mode, every attribute of xmlCtx, its xdofo ones included, is copied onto the
      // target and no children are moved.
      NamedNodeMap attrs = xmlCtx.getAttributes();
      int length = attrs.getLength();
      Attr attr = null;

      for (int i = 0; i < length; i++)
      {
        attr = (Attr)attrs.item(i);
        parentCore.setAttribute(attr.getName(),
                                attr.getValue());
      }

      return;
    }
    else
    {
      NodeList nList = xmlCtx.getChildNodes();
      int iCount = nList.getLength();
      int wrapElementChild = 0;

      if (wrp != null)
      {
        try
        {
          // wrp counts from one: "2" selects the second moved child. An empty or non-numeric value
          // throws and falls back to 0, the first child.
          wrapElementChild = Integer.parseInt(wrp) - 1;
        }
        catch (Exception e)
        {
          wrapElementChild = 0;
        }
      }

      // The count is taken before the loop, and each pass removes the current first child, so
      // children keep their order.
      for (int i = 0; i < iCount; i++)
      {
        currElement = xmlCtx.getFirstChild();

        xmlCtx.removeChild(currElement);

        switch (mode)
        {
        case WRAP_MODE:
        case INSERT_MODE:
          parentCore.insertBefore(currElement, parentInsertAt);

          break;
        case APPEND_MODE:
          parentCore.appendChild(currElement);

          break;
        default:
          break;
        }

        if (i == wrapElementChild)
        {
          wrapElement = currElement;
        }
      }

      // Wrap moves the node at the insert point inside the chosen child, so the moved content
      // encloses it.
      if ((mode == WRAP_MODE) && (wrapElement != null))
      {
        parentCore.removeChild(parentInsertAt);
        wrapElement.appendChild(parentInsertAt);
      }
    }
  }

  /**
   * Declares a namespace from a token whose value has the form prefix=uri. Example: value "p=abc"
   * sets "xmlns:p" to "abc". With no '=', indexOf gives -1, so the attribute is plain "xmlns" and
   * substring(0) keeps the whole value.
   */
  protected final static void setNameSpace(Element rootElement,
                                           RTFTextToken token)
  {
    StringBuffer attrName = new StringBuffer(10);
    String value = token.getValue();

    int idx = value.indexOf("=");

    attrName.append(token.getElementName());

    if (idx > 0)
    {
      attrName.append(":");
      attrName.append(value.substring(0, idx));
    }

    rootElement.setAttribute(attrName.toString(),
                             value.substring(idx + 1, value.length()));
  }

  /**
   * The SQL definition goes under the document element, while the call and value elements go into
   * the current context node, all sharing the same id.
   */
  protected final static void setSQLElement(XMLDocument document,
                                            RTFTextToken token,
                                            FOContext context,
                                            String id)
  {
    Element sql = token.getSQLElement(document, id);
    Element sqlCall = token.getSQLCallElement(document, id);
    Element sqlVal = token.getSQLValueElement(document, id);

    document.getDocumentElement().appendChild(sql);

    // sql-call and value
    context.getContextNode().appendChild(sqlCall);
    context.getContextNode().appendChild(sqlVal);
  }

  /**
   * Opens the XSL element fo as a new context and pushes onto mContextSwitch what setContextClose
   * needs to undo it. The chosen branch depends on the type and, for the default, on the root
   * node's tag.
   */
  protected void setContextOpen(FOContext context, Element fo, int type)
  {
    switch (type)
    {
    case TYPE_INLINE_CONTEXT_HOLDER:
      {
      // Pending text is joined to the parent before the new element is appended, so it stays ahead
      // of the element.
      context.joinContextToParent();

      Node parentNode = context.getParentNode();
      Node contextNode = context.getContextNode();

      parentNode.appendChild(fo);

      context.setParentNode(fo);
      // A shallow clone of the context node carries the current formatting into the new scope
      // without its content.
      context.setContextNode((Element)contextNode.cloneNode(false));

      context.joinContextToParent();

      // return back node to put it in later
      mContextSwitch.pushItem(fo, type);

      if (fo.getTagName().startsWith("xsl:for-each"))
      {
        FOTemplate.addPositionVariable(mXslDocument,
                                       fo);
      }

      break;
      }

    case TYPE_INLINE_CONTEXT2_HOLDER:
      context.joinContextToParent();

      // The current context node becomes the holder of fo, and is pushed so the close can restore
      // it.
      Node startPoint = context.getContextNode();

      startPoint.appendChild(fo);

      // change the contextPoint... 
      context.setContextNode(fo);

      // temp holding
      mContextSwitch.pushItem(startPoint, type);

      break;
    default:

      // Inside a table cell, fo is wrapped in a temporary xdo-context-open marker that carries its
      // hash code as id; the matching close emits xdo-context-close with the same id.
      if ("fo:table-cell".equals(context.getRootNode().getTagName()))
      {
        // then, just move FO temporairly to the top
        // this is because we don't really know if the
        // ELEMENT is a new context or not.
        appendTempContextToCell(context.getContextNode(),
                                "xdo-context-open",
                                fo,
                                type,
                                String.valueOf(fo.hashCode()));

        // return back node to put it in later
        mContextSwitch.pushItem(fo, type);
      }
      else if ("fo:list-item-body".equals(context.getRootNode()
                                                 .getTagName()))
      {
        // Inside a list-item body, fo is appended to the body's parent rather than into the body.
        context.getRootNode().getParentNode().appendChild(fo);

        mContextSwitch.pushItem(fo, type);
      }
      else
      {
        // default: the else will always get tokens.
        // joins the pending text node to context
        Node rootNode = context.getRootNode();

        context.joinContextToParent();

        // fo becomes the new root node, and the previous root is pushed so the close can return to
        // it.
        rootNode.appendChild(fo);
        context.setRootNode(fo);
        context.cloneParentAndContext(true);

        // return back node to put it in later
        mContextSwitch.pushItem(rootNode, type);

        mContextProvider.setStartContext(fo);

        if (type == TYPE_SECTION_CONTEXT_HOLDER)
        {
          // A section keeps fo as its ref node, whose xdofo:wrp switchSection updates and
          // setContextClose checks.
          mContextSwitch.peekItem().setRefNode(fo);

          mMovableSectionElements.addElement(fo);
        }
        else if (fo.getTagName().startsWith("xsl:for-each"))
        {
          FOTemplate.addPositionVariable(mXslDocument,
                                         fo);
        }
      }
    }

    // collect xsl:template elements for the global level
    if ("xsl:template".equals(fo.getTagName()))
    {
      mMovableGlobalElements.addElement(fo);
    }
  }

  /**
   * Closes the context on top of mContextSwitch, reversing the matching setContextOpen branch by
   * type. fo and endTag serve only in messages. When the close restores an element,
   * removeFOElements runs on it last.
   */
  protected void setContextClose(FOContext context,
                                 Element fo, /* for error Report */
                                 String endTag /* for error Report */)
  {
    Element returnNode = null;

    int ctxType = mContextSwitch.peekType();
    final String TABLE_CELL = "fo:table-cell";

    switch (ctxType)
    {
    case TYPE_INLINE_CONTEXT_HOLDER:

      context.joinContextToParent();

      Node newContext = context.getContextNode();
      Node curParent = context.getParentNode();
      Node prevContext = context.getRootNode();
      // The parent moves up to the grandparent unless that node is the root node.
      Node parParent = curParent.getParentNode();

      if (prevContext != parParent)
      {
        context.setParentNode(parParent);
      }

      context.setContextNode((Element)newContext.cloneNode(false));

      context.joinContextToParent();

      // return it back to the original context
      // but, remember the temporal context as well
      mContextSwitch.popNode();

      // page-total elements inside the variable are moved ahead of it in the grandparent.
      if ("xsl:variable".equals(((Element)curParent).getTagName()))
      {
        // move the xdofo:add-page-total out of the variable
        XMLElement variableElement = (XMLElement)curParent;
        NodeList addTotalList =
          variableElement.getElementsByTagName("xdofo:add-page-total");

        int iCount = addTotalList.getLength();

        for (int i = 0; i < iCount; i++)
        {
          parParent.insertBefore(addTotalList.item(i),
                                 variableElement);
        }

        // A wrapper variable loses its fo:inline contexts and is queued for
        // xdofo:pop-adjustable-context; inlines are removed from the last to the first.
        if ("wrapper".equals(variableElement.getAttribute("xdofo:ctx2")))
        {
          // for inline
          NodeList inlineList =
            variableElement.getElementsByTagName("fo:inline");
          iCount = inlineList.getLength();

          for (int i = iCount - 1; i >= 0; i--)
          {
            FOContext.removeContext(inlineList.item(i));
          }

          mAdjustableContextElements.addElement(variableElement);
        }
      }

      returnNode = (Element)curParent;
      break;
    case TYPE_INLINE_CONTEXT2_HOLDER:
      // just remove from the stack

      // and set the contextNode
      Node reContext = mContextSwitch.popNode();
      context.setContextNode(reContext);

      break;
    // A type of -1 is handled as an end tag with no open context, and is only logged.
    case -1:

      if (TABLE_CELL.equals(context.getRootNode().getTagName()))
      {
        // too many end tags...
        ContextPool.log(mXslDocument,
                        new StringBuffer("Missing table begin XSL context for: ").append(TOKEN_START)
                                                                                  .append(endTag)
                                                                                  .append(TOKEN_END)
                                                                                  .toString(),
                        Logger.ERROR);
      }
      else
      {
        // too many end tags...
        ContextPool.log(mXslDocument,
                        new StringBuffer("Missing body begin XSL context for: ").append(TOKEN_START)
                                                                                 .append(endTag)
                                                                                 .append(TOKEN_END)
                                                                                 .toString(),
                        Logger.ERROR);
      }

      break;

      // switching
    default:
      if (TABLE_CELL.equals(context.getRootNode().getTagName()))
      {
        // will delete the previous one...
        if (mContextSwitch.size() > 0)
        {
          Element prevFO = (Element)mContextSwitch.popNode();
          String xslTagName = prevFO.getTagName();

          // The same hash-code id as the open marker lets the two markers be matched.
          String dupNodeId = String.valueOf(prevFO.hashCode());

          if (xslTagName.startsWith("xsl:"))
          {
            // for Temp Handling
            appendTempContextToCell(context.getContextNode(),
                                    "xdo-context-close",
                                    (Element)prevFO.cloneNode(true),
                                    4,
                                    dupNodeId);
          }
          else
          {
            // comment
            context.getContextNode()
                   .appendChild(context.getContextNode()
                                       .getOwnerDocument()
                                       .createComment(new StringBuffer("Bogus command found: ").append(TOKEN_START)
                                                                                               .append(endTag)
                                                                                               .append(TOKEN_END)
                                                                                               .toString()));
          }
        }
      }
      else if ("fo:list-item-body".equals(context.getRootNode().getTagName()))
      {
        if (mContextSwitch.size() > 0)
        {
          Element prevFO = (Element)mContextSwitch.popNode();
          String xslTagName = prevFO.getTagName();

          if (xslTagName.startsWith("xsl:"))
          {
            // The XSL element is moved in front of its parent, and FOContext.moveNodes then
            // rearranges the nodes around it.
            Node parent = prevFO.getParentNode();
            Node rootParent = context.getRootNode().getParentNode();
            Node gParent = parent.getParentNode();

            // move to the top...
            gParent.insertBefore(prevFO, parent);

            FOContext.moveNodes(prevFO, gParent, parent, rootParent, null);
          }
          else
          {
            // comment
            context.getContextNode()
                   .appendChild(context.getContextNode()
                                       .getOwnerDocument()
                                       .createComment(new StringBuffer("Bogus command ").append(TOKEN_START)
                                                                                              .append(endTag)
                                                                                              .append(TOKEN_END)
                                                                                              .append(" found: ignored")
                                                                                              .toString()));
          }
        } // if the stack is not empty
      }
      else
      {
        // default: the else will always get tokens.
        // joins the pending text node to context

        context.joinContextToParent();

        if (mContextSwitch.size() > 0)
        {
          // The provider's start context is the element being closed, read before it is replaced
          // by the restored root.
          Element reCtxElement = mContextProvider.getStartContext();
          ContextStackItem itemc = mContextSwitch.popItem();

          if (itemc.getType() == TYPE_SECTION_CONTEXT_HOLDER)
          {
            Element ref = (Element)itemc.getRefNode();

            // A section already split by switchSection, with a non-empty xdofo:wrp, leaves the
            // switch item popped and returns without restoring the root.
            if (ref.getAttribute("xdofo:wrp")
                   .length() > 0)
            {
              return;
            }
          }

          Element prevRoot = (Element)itemc.getNode();

          // there should be one
          mContextProvider.setStartContext(prevRoot);
          context.setRootNode(prevRoot);
          context.cloneParentAndContext(true);

          // xdofo elements are sorted: body-start separators and bookmark sources wait for
          // finalize or createBookmarkTree, and the rest are fixed up at once.
          if (reCtxElement.getTagName()
                          .startsWith("xdofo:"))
          {
            if (reCtxElement.getTagName()
                            .endsWith("start") &&
                reCtxElement.getAttribute("name")
                            .equals("body"))
            {
              mHfSeperators.addElement(reCtxElement);
            }
            else if (reCtxElement.getTagName()
                                 .endsWith("-to-bookmark"))
            {
              // for TOC/LOT
              mTocBookmarks.addElement(reCtxElement);
            }
            else
            {
              RTFFixUp.fixUpElements(mXslDocument,
                                     reCtxElement,
                                     mGroupProvider,
                                     mMovableSectionElements);
            }
          }

          returnNode = reCtxElement;
        }
      }
    }
    // fix-up..

    if (returnNode != null)
    {
      removeFOElements(returnNode);
    }
  }

  /**
   * Applies an xdofo instruction chosen by tag name: formatter and barcode tags are replaced by
   * generated elements, page-sequence tags set attributes, and any unknown tag is appended
   * unchanged.
   */
  protected final void setSpecialTreatment(FOContext context, Element fo)
  {
    Element contextNode = context.getContextNode();
    final XMLDocument document = (XMLDocument)contextNode.getOwnerDocument();
    String value = fo.getTagName();

    if ("xdofo:pop-adjustable-context".equals(value))
    {
      // Takes the oldest queued wrapper variable, in the order setContextClose queued them.
      contextNode.appendChild((Node)mAdjustableContextElements.elementAt(0));
      mAdjustableContextElements.removeElementAt(0);
    }
    else if ("xdofo:format-date".equals(value))
    {
      contextNode.appendChild(XDOFormatterUtil.createFormatDateElement(document,
                                                                       fo));
    }
    else if ("xdofo:format-date-and-calendar".equals(value))
    {
      contextNode.appendChild(XDOFormatterUtil.createFormatDateAndCalendarElement(document,
                                                                                  fo));
    }
    else if ("xdofo:format-number".equals(value))
    {
      contextNode.appendChild(XDOFormatterUtil.createFormatNumberElement(document,
                                                                         fo));
    }
    else if ("xdofo:format-currency".equals(value))
    {
      contextNode.appendChild(XDOFormatterUtil.createFormatCurrencyElement(document,
                                                                           fo));
    }
    else if ("xdofo:format-barcode".equals(value))
    {
      contextNode.appendChild(XDOBarcodeUtil.createFormatBarcodeElement(document,
                                                                        fo));
    }
    else if ("xdofo:register-barcode-vendor".equals(value))
    {
      contextNode.appendChild(XDOBarcodeUtil.createRegisterBarcodeVendorElement(document,
                                                                               fo));
    }
    else if ("xdofo:split-by-page-break".equals(value))
    {
      // The page break becomes the first child of the block found by FOContext.findContext from
      // the context node; nothing is done when no block is found.
      Element firstBlock =
        FOContext.findContext(contextNode, "fo:block");

      if (firstBlock != null)
      {
        boolean inForEachGroup =
          FOContext.isForEachGroupContext(firstBlock);

        firstBlock.insertBefore(RTFFixUp.createPageBreakElement(document,
                                                                inForEachGroup),
                                firstBlock.getFirstChild());

        Node forEach =
          FOContext.findContext(contextNode, "xsl:for-each-group");

        // Inside a for-each-group, a reset element is placed right after the group, or at its
        // parent's end when the group is the last child.
        if (inForEachGroup && (forEach != null))
        {
          Element forEachParent = (Element)forEach.getParentNode();

          Node addPosition = forEach.getNextSibling();
          Element breakResetXML =
            RTFFixUp.createPageBreakResetElement(document);

          if (addPosition != null)
          {
            forEachParent.insertBefore(breakResetXML,
                                       addPosition);
          }
          else
          {
            forEachParent.appendChild(breakResetXML);
          }
        }
      }
    }
    else if ("xdofo:initial-page-number".equals(value))
    {
      String select = fo.getAttribute("select");

      // Braces make the page-sequence attribute an XSLT attribute value template, evaluated at run
      // time.
      mFoTemplate.getPageSequenceElement()
                 .setAttribute("initial-page-number",
                               wrapBraces(select));
    }
    else if ("xdofo:section".equals(value))
    {
      mFoTemplate.getPageSequenceElement()
                 .setAttribute(fo.getAttribute("name"),
                               wrapBraces(fo.getAttribute("value")));
    }
    else if ("xdofo:inline-total".equals(value))
    {
      String condition = fo.getAttribute("display-condition");

      if (condition.length() > 0)
      {
        fo.setAttribute("display-condition",
                        wrapBraces(condition));
      }

      // The current context node is pushed, and fo is opened as an inline context, so the content
      // that follows goes inside the total until its close restores the node.
      mContextStack.push(context.getContextNode());

      setContextOpen(context, fo, TYPE_INLINE_CONTEXT2_HOLDER);
    }
    else if ("xdofo:show-page-total".equals(value) ||
             "xdofo:show-carry-forward".equals(value) ||
             "xdofo:show-brought-forward".equals(value))
    {
      String format = fo.getAttribute("format");
      String style = fo.getAttribute("style");

      // A blank format falls back to this default, and both format and style are then wrapped in
      // braces for run-time evaluation.
      if (format.trim()
                .length() == 0)
      {
        // default to the 99.99 format
        format = "'FM9G990D00'";
      }

      // wrap the values in braces
      fo.setAttribute("format", wrapBraces(format));

      if (style.trim()
               .length() > 0)
      {
        fo.setAttribute("style", wrapBraces(style));
      }

      contextNode.appendChild(fo);
    }
    else
    {
      contextNode.appendChild(fo);
    }
  }

  /**
   * Example: "a/b" becomes "{a/b}".
   */
  private final static String wrapBraces(String input)
  {
    return new StringBuffer(input.length() + 2).append('{')
                                               .append(input)
                                               .append('}')
                                               .toString();
  }

  /**
   * A block holder has no children, so it is appended after the pending text, and the context
   * continues with a shallow clone of the context node.
   */
  protected final static void setBlockElement(FOContext context, Element fo)
  {
    context.joinContextToParent();

    // fo at here has only a block element
    // which does not have any children
    context.getParentNode()
           .appendChild(fo);
    context.setContextNode((Element)context.getContextNode()
                                           .cloneNode(false));
    context.joinContextToParent();

    context.resetSwitch();
  }

  /**
   * Wraps child in a new tagName element appended to parent, stamping child with xdo-id and
   * xdofo:ctx so the open and close markers can be paired.
   */
  protected final static void appendTempContextToCell(Element parent,
                                                      String tagName,
                                                      Element child,
                                                      int context,
                                                      String id)
  {
    Element xslElement = null;
    xslElement = parent.getOwnerDocument()
                       .createElement(tagName);

    parent.appendChild(xslElement);

    child.setAttribute("xdo-id", id);
    child.setAttribute("xdofo:ctx", String.valueOf(context));

    xslElement.appendChild(child);
  }

  /**
   * Keeps only section items on mContextSwitch and raises each one's xdofo:wrp: empty becomes 2,
   * and "2" becomes 3. The index is stepped back after each removal because later items shift
   * down.
   */
  public final void switchSection()
  {
    ContextStackItem itemc;

    for (int i = 0; i < mContextSwitch.size(); ++i)
    {
      itemc = (ContextStackItem)mContextSwitch.elementAt(i);

      if (itemc.getType() == TYPE_SECTION_CONTEXT_HOLDER)
      {
        Element ref = (Element)itemc.getRefNode();
        String value = ref.getAttribute("xdofo:wrp");
        int idx = 2;

        if (value.length() > 0)
        {
          idx = Integer.parseInt(value) + 1;
        }

        ref.setAttribute("xdofo:wrp",
                         String.valueOf(idx));
      }
      else
      {
        mContextSwitch.removeElementAt(i);
        i--; // elements are shifting...
      }
    }
  }

  /**
   * Builds a readable form of a context element for messages. Example: an xsl:if with test "x"
   * gives <xsl:if test="x">, wrapped in the source token and parentheses when the element's source
   * token is cached.
   */
  public final static String getContextString(Element contextNode)
  {
    // for history information
    RTFTextToken token =
      (RTFTextToken)((Hashtable)ContextCache.getContext(contextNode.getOwnerDocument(),
                                                        ContextPool.TYPE_ELEMENT_SOURCE)).get(contextNode);
    StringBuffer str = new StringBuffer(256);

    if (token != null)
    {
      str.append(TOKEN_START)
         .append(token.getSource())
         .append(TOKEN_END)
         .append(" (");
    }

    String tagName = contextNode.getTagName();

    // The space after the tag name is always added, so tags with no listed attribute print as
    // "<fo:block >".
    str.append("<")
       .append(tagName)
       .append(" ");

    if (tagName.startsWith("xsl:for-each"))
    {
      str.append("select=\"")
         .append(contextNode.getAttribute("select"))
         .append("\"");
    }
    else if (tagName.equals("xsl:if") || tagName.equals("xsl:when"))
    {
      str.append("test=\"")
         .append(contextNode.getAttribute("test"))
         .append("\"");
    }
    else if (tagName.equals("xsl:attribute") || tagName.equals("xsl:template"))
    {
      str.append("name=\"")
         .append(contextNode.getAttribute("name"))
         .append("\"");
    }

    str.append(">");

    if (token != null)
    {
      str.append(")");
    }

    return str.toString();
  }

  /**
   * Reports contexts that were not closed and moves the collected
   * elements to their final places in the XSL document.
   */
  public void finalize()
  {
    // check if context is empty..
    if (mContextSwitch.size() > 1)
    {
      ContextStackItem itemc;
      StringBuffer buffer = new StringBuffer(256);

      // The item at index 0 is not reported; each later item is logged on its own line with its
      // line number.
      for (int i = 1; i < mContextSwitch.size(); ++i)
      {
        itemc = (ContextStackItem)mContextSwitch.elementAt(i);
        buffer.append("[Line ")
              .append(itemc.getLineNumber())
              .append("] ")
              .append(getContextString((Element)itemc.getNode()))
              .append(" not closed.");

        Logger.log(buffer.toString(),
                   Logger.ERROR);

        buffer.setLength(0);
      }
    }

    // correct the placement for MLR(multilevel row) stuff
    Element eopElement = null;
    Element context = null;

    // Pairs are popped element first, then owner, matching the push order in handleText.
    while (mMovableContextElements.size() > 0)
    {
      eopElement = (Element)mMovableContextElements.pop();
      context = (Element)mMovableContextElements.pop();

      Node parent = eopElement.getParentNode();

      if (parent != null)
      {
        parent.removeChild(eopElement);
      }

      // xsl:otherwise goes to the end of its owner, while every other element goes to the front.
      if ("xsl:otherwise".equals(eopElement.getTagName()))
      {
        context.appendChild(eopElement);

        continue;
      }

      if ("fo:page-sequence".equals(context.getTagName()))
      {
        // An element owned by the page sequence moves to the table found from its old parent when
        // findContext returns an fo:table.
        Element tmpContext = FOContext.findContext((Element)parent, "fo:table");

        if ("fo:table".equals(tmpContext.getTagName()))
        {
          context = tmpContext;
        }
      }

      context.insertBefore(eopElement, context.getFirstChild());

      // to not to find all elements for movable section
      if (mMovableSectionElements.indexOf(context) >= 0)
      {
        // found the element
        Vector copyElements =
          (Vector)mMovableSectionCtxElements.get(context);

        if (copyElements == null)
        {
          copyElements = new Vector(5);
          mMovableSectionCtxElements.put(context, copyElements);
        }

        copyElements.addElement(eopElement);
      }
    }

    // correct the placement for global elements
    Node rootElement = mFoTemplate.getRootElement();
    XMLElement rootTemplate = mFoTemplate.getRootTemplate();
    Element globalElement = null;

    for (int i = 0; i < mMovableGlobalElements.size(); i++)
    {
      globalElement = (Element)mMovableGlobalElements.elementAt(i);
      globalElement.getParentNode()
                   .removeChild(globalElement);

      // Global variables are placed before the root template, and other global elements after it
      // at the end of the root.
      if ("xsl:variable".equals(globalElement.getTagName()))
      {
        FOTemplate.removeElements(globalElement, "xsl:variable");

        rootElement.insertBefore(globalElement, rootTemplate);

        if (globalElement.getAttribute("select")
                         .length() > 0)
        {
          // if the select attribute exists, should remove
          // the content of variable.
          // Or else, Java-XPATH will fail to transform
          // because the output document has
          // two root element RootElement, #text nodes...
          FOContext.removeAllChildren(globalElement);
        }
      }
      else
      {
        rootElement.appendChild(globalElement);
      }

      removeFOElements(globalElement);
    }

    // correct the placement for Header/Footer seperators
    for (int i = 0; i < mHfSeperators.size(); i++)
    {
      RTFFixUp.fixUpElements(mXslDocument,
                             (Element)mHfSeperators.elementAt(i),
                             mGroupProvider,
                             mMovableSectionElements);
    }

    // for adjust context, <?add:total?>
    Vector adjustElement =
      (Vector)ContextCache.getContext(mXslDocument, ContextPool.TYPE_ADJUST_CONTEXT);
    Element adElement = null;
    Element parentElement = null;
    Element firstElement = null;

    for (int i = 0; i < adjustElement.size(); i++)
    {
      adElement = (Element)adjustElement.elementAt(i);
      parentElement = (Element)adElement.getParentNode();
      firstElement = (Element)adElement.getFirstChild();

      // The wrapper is removed and its content appended to the wrapper's parent, so
      // parseXMLContext starts from that parent; the emptied element is then removed.
      adElement.removeChild(firstElement);
      parentElement.removeChild(adElement);
      parentElement.appendChild(firstElement);

      parseXMLContext(mXslDocument, firstElement);
      parentElement.removeChild(firstElement);
    }

    RTFToc.finalizeTOC((Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_BOOKMARK_CACHE));

    // for the generated table rows
    Element node = null;
    Vector copyElements = null;

    // Section fix-ups run last, after every movable element has been recorded in
    // mMovableSectionCtxElements.
    for (int i = 0; i < mMovableSectionElements.size(); i++)
    {
      node = (Element)mMovableSectionElements.elementAt(i);
      copyElements = (Vector)mMovableSectionCtxElements.get(node);

      RTFFixUp.fixUpSections(mXslDocument,
                             node,
                             copyElements);
    }
  }

  /**
   * Removes the fo:block and fo:inline contexts below an element
   * that is marked as pure XSL.
   * @param element holds all children...
   */
  private final static void removeFOElements(Element element)
  {
    // Only elements marked xdofo:ctx2="purexsl" are changed; blocks and then inlines are removed
    // from the last to the first.
    String value = element.getAttribute("xdofo:ctx2");

    if ("purexsl".equals(value))
    {
      NodeList blocks =
        ((XMLElement)element).getElementsByTagName("fo:block");
      int iCount = blocks.getLength();

      for (int i = iCount - 1; i >= 0; i--)
      {
        FOContext.removeContext(blocks.item(i));
      }

      NodeList inlines =
        ((XMLElement)element).getElementsByTagName("fo:inline");
      iCount = inlines.getLength();

      for (int i = iCount - 1; i >= 0; i--)
      {
        FOContext.removeContext(inlines.item(i));
      }
    }
  }

  /**
   * One bookmark-tree element is filled from every TOC element collected on context close and
   * placed before the first page sequence. convert-to-bookmark sources are then removed with their
   * content, and other sources are unwrapped by FOContext.removeContext.
   */
  public final void createBookmarkTree()
  {
    Node firstElement = mFoTemplate.getFirstPageSequenceElement();

    Element bookmarkElement =
      FOTemplate.createFOElement(mXslDocument,
                                 "bookmark-tree");

    Element tocElement;

    for (int i = 0; i < mTocBookmarks.size(); i++)
    {
      tocElement = (Element)mTocBookmarks.elementAt(i);

      RTFFixUp.deriveBookmarkTree(mXslDocument,
                                  bookmarkElement,
                                  tocElement);

      if (bookmarkElement != null)
      {
        // put the bookmark-tree upfront
        firstElement.getParentNode()
                    .insertBefore(bookmarkElement, firstElement);

        if (tocElement.getTagName()
                      .endsWith("convert-to-bookmark"))
        {
          // clean out heading
          tocElement.getParentNode()
                    .removeChild(tocElement);
        }
        else
        {
          FOContext.removeContext(tocElement);
        }
      }
    }
  }

}
