/*
 * Turns an XML fragment into a flat list of RTF text tokens and builds DOM elements in the given
 * XSL document as it goes. tokenize wraps the source in "_" elements so that it resumes at the
 * depth where the previous call ended. The XML tokenizer then calls token, which dispatches to the
 * open, close, attribute, comment, processing-instruction and text handlers. Those handlers share
 * mCtx (the current element), mLevel, mRtft (the token for the current element), the context stack
 * and the token vector. reset must run before each parse, and tokenize does this itself.
 */
package oracle.apps.xdo.template.rtf;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;
import oracle.xml.parser.v2.XMLToken;
import oracle.xml.parser.v2.XMLTokenizer;

import org.w3c.dom.Element;

public class RTFXMLTokenizer implements
    XMLToken, XSLFOConstants, RTFTextTokenTypes {
  public static final String RCS_ID="$Header: RTFXMLTokenizer.java 115.19 2006/08/20 21:53:06 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.template.rtf");

  protected XMLDocument mXslDocument;
  protected Element mCtx;
  protected Element mStart;
  /**
   * Nesting depth of mCtx; reset sets it to zero and openElement raises it once for each element,
   * including the wrappers.
   */
  protected int mLevel=1;
  /**
   * Depth of the last wrapper; the first real element sits at mStartLevel + 1.
   */
  protected int mStartLevel;
  protected XMLTokenizer mTokenizer;

  protected String mAttName;

  protected StringBuffer mTagBuffer;

  protected boolean mCleanup;
  protected RTFTextToken mRtft;

  /**
   * Output list returned by tokenize; the same vector is cleared and refilled on every call, so a
   * caller must copy its contents before tokenizing again.
   */
  protected Vector mTokens = new Vector(10);

  protected Vector mGlobalMovableElements;

  protected Stack mContextStack = new Stack();
  /**
   * Maps each element to the token created for it in parseContext, so parseEndContext can find
   * that token when the element closes.
   */
  protected Hashtable mTokenNodeMap = new Hashtable(10);

  protected static final Hashtable CONTEXT_MAP = RTFTextToken.CONTEXT_MAP;

  protected int mLastTokenType;
  protected String mLastTokenString;

  public RTFXMLTokenizer(XMLDocument xslDocument) {
    mXslDocument = xslDocument;
  }

  public int getLevel() {
    return mLevel;
  }

  public int getLastTokenType() {
    return mLastTokenType;
  }

  public String getLastTokenString() {
    return mLastTokenString;
  }

  /**
   * Records the type and text of every token so tokenize can check the final one, then dispatches
   * on its type; types not listed here are ignored.
   */
  public void token(int type, String token) {
    mLastTokenType = type;
    mLastTokenString = token;

    switch (type) {
    case 3:
      openElement(token);
      break;

    case 2:
      // This type carries no name, so the current element's own tag is closed and marked as empty.
      closeElement(mCtx.getTagName(), true);
      break;

    case 8:
      closeElement(token, false);
      break;

    case 5:
      mAttName = token;
      break;

    case 4:
      addAttribute(token);
      break;

    case 10:
      addComment(token);
      break;

    case 12:
      // Drops six leading and three trailing characters before treating the rest as text.
      addText(token.substring(6, token.length() - 3));
      break;

    case 13:
      addPI(token);
      break;

    case 9:
      addText(token);
      break;
    }
  }

  /**
   * The first element becomes the root, with no context processing. Every later element is
   * appended to the current one and becomes current. If its resolved context is a context type,
   * the nearest enclosing context replaces it when RTFTextToken allows that tag to be overridden.
   * The result is stored in the xdofo:ctx attribute and pushed for the descendants.
   */
  protected void openElement(String name) {
    Element newCtx = mXslDocument.createElement(name);

    mLevel++;

    if (mCtx == null) {
      mCtx = newCtx;
      mStart = newCtx;

    } else {
      mCtx.appendChild(newCtx);
      mCtx = newCtx;

      int ctx = resolveContext(mCtx);

      if (RTFTextToken.isContext(ctx)) {
        int lastCtx = Context.popContext(mContextStack, mLevel, ctx);

        if (RTFTextToken.isOverridable(lastCtx, mCtx.getTagName())) {
          ctx = lastCtx;
        }

        newCtx.setAttribute("xdofo:ctx", String.valueOf(ctx));
        Context.pushContext(mContextStack, mLevel, ctx);
      }

      if ("xsl:template".equals(newCtx.getTagName())) {
        // Collects template elements into the caller's vector passed to tokenize.
        mGlobalMovableElements.addElement(newCtx);
      }

      parseContext(ctx);
    }
  }

  /**
   * Walks up from the current element, ending each open element until it reaches one with the
   * given name or a "_" wrapper, and lowers mLevel once per element. A closing name that matches
   * nothing therefore stops at the innermost wrapper.
   */
  protected void closeElement(String name, boolean isEmpty) {
    Element tmpCtx = mCtx;
    String ctxName = tmpCtx.getTagName();

    while (!"_".equals(ctxName) && !name.equals(ctxName)) {
      parseEndContext(mTokens, mTokenNodeMap, tmpCtx, isEmpty);
      mLevel--;
      tmpCtx = (Element) tmpCtx.getParentNode();
      ctxName = tmpCtx.getTagName();
    }

    parseEndContext(mTokens, mTokenNodeMap, tmpCtx, isEmpty);
    mLevel--;

    mCtx = (Element) tmpCtx.getParentNode();
  }

  /**
   * Strips the first and last characters of the value. An xdofo:ctx value is replaced by its
   * CONTEXT_MAP entry only when one exists, then resolved from the element, pushed at the current
   * level and applied to the current token. Any other attribute is set as given under the name
   * from the preceding name token.
   */
  protected void addAttribute(String att) {
    String attVal = att.substring(1, att.length() - 1);

    if ("xdofo:ctx".equals(mAttName)) {
      String newCtx = mapContext(attVal);

      if (newCtx.length() > 0) {
        mCtx.setAttribute("xdofo:ctx", newCtx);
      }

      int ctx = resolveContext(mCtx);
      Context.pushContext(mContextStack, mLevel, ctx);

      parseContext(ctx);

    } else {
      mCtx.setAttribute(mAttName, attVal);
    }
  }

  /**
   * Drops four leading and three trailing characters, then splits at the first space into a key
   * and a value stored in the current token's instructions. For example, "a b c" stores "b c"
   * under "a". It does nothing if there is no space after the first character or no current token.
   */
  protected void addComment(String comment) {
    String trimedComment = comment.substring(4, comment.length() - 3).trim();

    int sepLoc = trimedComment.indexOf(" ");
    int end = trimedComment.length();

    if ((sepLoc > 0) && (mRtft != null)) {
      if (mRtft.getInstructions() == null) {
        mRtft.setInstructions(new Hashtable(3));
      }

      mRtft.getInstructions()
           .put(trimedComment.substring(0, sepLoc),
                trimedComment.substring(sepLoc + 1, end));
      mRtft.setType(16);

      Context.pushContext(mContextStack, mLevel, 16);
    }
  }

  /**
   * Each token parsed from the instruction goes into the output list, except one case. An
   * element-bearing, non-context token other than type 4 is appended to the current element as a
   * child when the current token is itself a non-context element token and xdofo:ctx2 is not
   * "treatment". A context token becomes the current token.
   */
  protected void addPI(String pi) {
    Vector pis = RTFTextToken.tokenizeText(new StringBuffer(0), pi, true,
                                           mXslDocument);

    for (int i = 0; i < pis.size(); i++) {
      RTFTextToken piToken = (RTFTextToken) pis.elementAt(i);

      if ("_".equals(mCtx.getTagName())) {
        mTokens.addElement(piToken);

      } else if (!piToken.isContext() &&
                 RTFTextToken.hasElement(piToken.getType()) &&
                 (piToken.getType() != 4)) {
        if ((mRtft != null) && !mRtft.isContext() &&
              (mRtft.getType() != 4) &&
              RTFTextToken.hasElement(mRtft.getType()) &&
              !"treatment".equals(mCtx.getAttribute("xdofo:ctx2"))) {
          mCtx.appendChild(piToken.getElement(mXslDocument));
        } else {
          mTokens.addElement(piToken);
        }
      } else {
        if (piToken.isContext()) {
          mRtft = piToken;
        }

        mTokens.addElement(piToken);
      }
    }
  }

  /**
   * Text at the wrapper depth, or under a context token whose element RTFFixUp does not ignore,
   * becomes a type-0 token. Otherwise it is appended to the current element as a text node.
   */
  protected void addText(String data) {
    if (mLevel == mStartLevel) {
      mTokens.addElement(new RTFTextToken(data, 0,
                                          mXslDocument));
    } else {
      if ((mRtft != null) && mRtft.isContext() &&
            !RTFFixUp.ignoreChildNode(mCtx)) {
        mTokens.addElement(new RTFTextToken(data, 0,
                                            mXslDocument));
      } else {
        mCtx.appendChild(new XMLText(data));
      }
    }
  }

  /**
   * Uses the xdofo:ctx attribute if present, otherwise the type for the tag name; a "_" wrapper
   * gives 1. A non-numeric attribute throws NumberFormatException, which tokenize catches and
   * logs.
   */
  protected static final int resolveContext(Element ele) {
    String ctxStr = ele.getAttribute("xdofo:ctx");
    String tagName = ele.getTagName();
    int ctx;

    if (ctxStr.length() > 0) {
      ctx = Integer.parseInt(ctxStr);

    } else if (!"_".equals(tagName)) {
      ctx = RTFTextToken.getTypeByName(ele.getTagName());

    } else {
      ctx = 1;
    }

    return ctx;
  }

  protected static final String mapContext(String att) {
    if (CONTEXT_MAP.containsKey(att)) {
      return String.valueOf(CONTEXT_MAP.get(att));
    }

    return "";
  }

  /**
   * Reuses the last token only if it belongs to the current element. A new type-100 token is made
   * for the element when it is the first real element, or when the context is movable and the
   * element is neither a wrapper nor xsl:with-param.
   */
  protected void parseContext(int ctx) {
    int tokenSize = mTokens.size();
    mRtft = null;

    if (tokenSize > 0) {
      mRtft = (RTFTextToken) mTokens.elementAt(tokenSize - 1);

      if (mCtx != mRtft.getElement(mXslDocument)) {
        mRtft = null;
      }
    }

    if ((mLevel == (mStartLevel + 1)) ||
          ((RTFTextToken.isMovable(ctx) || (mRtft != null)) &&
           !"_".equals(mCtx.getTagName()) &&
           !"xsl:with-param".equals(mCtx.getTagName()))) {
      if (mRtft == null) {
        mRtft = new RTFTextToken("", 100);
        mRtft.setElement(mCtx);

        mTokens.addElement(mRtft);
        mTokenNodeMap.put(mCtx, mRtft);
      }

      mRtft.setType(ctx);
      mRtft.setNativeElement(true);
    }
  }

  /**
   * An empty element whose token has a context type gets its type narrowed by tag. Whenever the
   * resulting type, or the resolved one if the element has no token, is a context, a type-4 end
   * token is appended unless RTFFixUp ignores the element.
   */
  protected static final void parseEndContext(Vector tokens,
                                              Hashtable tokenNodeMap,
                                              Element ele, boolean isEmpty) {
    RTFTextToken rtft = (RTFTextToken) tokenNodeMap.get(ele);
    int type = -1;
    String tagName = ele.getTagName();

    if (rtft != null) {
      rtft.setEmptyTag(isEmpty);
      type = rtft.getType();

      if (RTFTextToken.isContext(type) && isEmpty) {
        if ("xsl:when".equals(tagName) || "xsl:otherwise".equals(tagName))
          type = 6;
        else if ("xsl:if".equals(tagName) || "xsl:for-each".equals(tagName))
          type = 2;

        rtft.setType(type);
      }
    }

    if (RTFTextToken.isContext((type >= 0) ? type : resolveContext(ele)) &&
          !RTFFixUp.ignoreChildNode(ele, isEmpty)) {
      tokens.addElement(new RTFTextToken("", 4));

    }
  }

  /**
   * The input counts as complete only if its last token is one of these kinds. A type-4 token must
   * also be wrapped in matching double or single quotes after trimming.
   */
  private static final boolean isValidFinalType(int type, String lastToken) {
    if (type == 4) {
      String strLastToken = lastToken.trim();

      return (strLastToken.startsWith("\"") && strLastToken.endsWith("\"")) ||
             (strLastToken.startsWith("'") && strLastToken.endsWith("'"));
    }

    return (type == 3) ||
           (type == 8) ||
           (type == 13) || (type == 9) ||
           (type == 10) || (type == 12) ||
           (type == 2);
  }

  public Vector tokenize(String xmlSource, StringBuffer tagBuffer,
                         boolean cleanup, Vector movableElements) {
    mTagBuffer = tagBuffer;
    mCleanup = cleanup;
    mGlobalMovableElements = movableElements;

    reset();

    if (xmlSource != null) {
      try {
        // When the last ":?>" follows a "<?", each ":?>" becomes ": ?>". For example, "<?a:?>"
        // becomes "<?a: ?>".
        int pi = xmlSource.lastIndexOf(new StringBuffer(":").append('?')
                                                            .append(">")
                                                            .toString());

        if ((pi > 1) &&
              (xmlSource.lastIndexOf(new StringBuffer("<").append('?')
                                                            .toString(), pi) >
                 0)) {
          xmlSource = XSLTFunctions.replace(xmlSource,
                                            new StringBuffer(":").append('?')
                                                                 .append(">")
                                                                 .toString(),
                                            new StringBuffer(":").append(' ')
                                                                 .append('?')
                                                                 .append(">")
                                                                 .toString());
        }

        StringBuffer sb = new StringBuffer(xmlSource.length() +
                                           (mStartLevel * 12));

        // With mStartLevel 3 this prepends "<_><_ xdofo:ctx=\"c0\"><_ xdofo:ctx=\"c1\">", where c0
        // and c1 come from the first two stack entries. The stack is read here before being
        // cleared below.
        for (int i = 0; i < mStartLevel; i++) {
          sb.append("<_");

          if (i > 0) {
            sb.append(" ").append("xdofo:ctx").append("=\"")
              .append(((Context) mContextStack.elementAt(i - 1)).getContext())
              .append("\"");
          }

          sb.append(">");
        }

        sb.append(RTFFixUp.decodeUnicodeString(xmlSource));

        mContextStack.removeAllElements();
        mTokenizer.tokenize(new StringReader(sb.toString()));

        // Bad syntax and exceptions are only logged; whatever tokens were built are still
        // returned.
        if (!isValidFinalType(mLastTokenType, mLastTokenString)) {
          ContextPool.log(mXslDocument,
                          new StringBuffer("XML Tokenizer Error - ")
                            .append("Invalid XML Syntax: ")
                            .append(xmlSource)
                            .toString(),
                          Logger.ERROR);
        }
      } catch (Exception e) {
        ContextPool.log(mXslDocument,
                        new StringBuffer("XML Tokenizer Error - ")
                          .append(e.getMessage())
                          .append(":")
                          .append(xmlSource)
                          .toString(),
                        Logger.ERROR);
      }
    }

    return mTokens;
  }

  protected void reset() {
    mCtx = null;
    mStart = null;
    // A fragment that ended deeper than level 1 makes the next parse start at that depth.
    mStartLevel = (mLevel > 1) ? mLevel : 1;
    mLevel = 0;
    mTokens.removeAllElements();
    mTokenNodeMap.clear();
    mTokenizer = initTokenizer(this);
  }

  /**
   * Enables exactly the nine token types that token dispatches on.
   */
  public static final XMLTokenizer initTokenizer(XMLToken handler) {
    // set Tokenizer
    XMLTokenizer tokenizer = new XMLTokenizer();
    tokenizer.setTokenHandler(handler);
    tokenizer.setToken(3, true);
    tokenizer.setToken(8, true);
    tokenizer.setToken(2, true);
    tokenizer.setToken(5, true);
    tokenizer.setToken(4, true);
    tokenizer.setToken(13, true);
    tokenizer.setToken(10, true);
    tokenizer.setToken(9, true);
    tokenizer.setToken(12, true);

    return tokenizer;
  }

  /**
   * One entry of the context stack, pairing a nesting level with the context active from that
   * level down.
   */
  static class Context implements RTFTextTokenTypes {
    int mContext = 2;
    int mLevel;

    public Context(int level, int context) {
      mLevel = level;
      mContext = context;
    }

    public int getContext() {
      return mContext;
    }

    public int getLevel() {
      return mLevel;
    }

    public void setLevel(int level) {
      mLevel = level;
    }

    public void setContext(int context) {
      mContext = context;
    }

    /**
     * Context 1 is never stored. Deeper entries are discarded, an entry at the same level is
     * overwritten, and otherwise a new entry is pushed. For example, levels [2,4] with a push at 3
     * pop 4 and give [2,3].
     */
    public static final void pushContext(Stack stack, int level, int ctx) {
      if (ctx != 1) {
        if (stack.size() > 0) {
          do {
            Context lastCtx = (Context) stack.lastElement();

            if (lastCtx.getLevel() < level) {
              break;
            }

            if (lastCtx.getLevel() == level) {
              lastCtx.setContext(ctx);

              return;
            }

            stack.pop();
          } while (stack.size() > 0);
        }

        stack.push(new Context(level, ctx));
      }
    }

    /**
     * Discards entries deeper than level and returns the nearest remaining context, or dftCtx when
     * the stack empties.
     */
    public static final int popContext(Stack stack, int level, int dftCtx) {
      while (stack.size() > 0) {
        Context lastCtx = (Context) stack.elementAt(stack.size() - 1);

        if (lastCtx.getLevel() <= level) {
          return lastCtx.getContext();
        }

        stack.pop();
      }

      return dftCtx;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer(10);
      sb.append(new StringBuffer("L: ").append(mLevel)
                                           .append("; Ctx: ")
                                           .append(mContext)
                                           .toString());

      return sb.toString();
    }
  }
}
