/*
 * Parses a HYPERLINK field code into a link address, an optional target frame and a local-bookmark
 * flag, then emits an fo:basic-link. The constructor strips the signature and handles the "\l" and
 * "\t" switches. It also removes quotes, turns %7b and %7d into braces, and splits off
 * "??name=value" attributes, of which "target" overrides the frame. getTransformedFO moves the
 * root's children from mStartPoint on into the link and unwraps nested links. For a local link it
 * also updates the document's bookmark lookup table.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOReferencable;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a field object whose type is HYPERLINK.
 */
public class RTFHyperlink implements FOReferencable, XSLFOConstants
{
  /**
   * Version Identifier
   */
  public static final String RCS_ID =
    "$Header: RTFHyperlink.java 115.11 2005/12/27 11:46:11 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  public static final String HYPERLINK_SIG = "HYPERLINK ";
  protected String mLink = "";
  protected String mTarget = "";

  // whether the link points to a local bookmark
  protected boolean mIsLocal = false;

  /**
   * Index of the first root child that getTransformedFO moves into the link; set through
   * setStartPoint before the transform.
   */
  protected int mStartPoint;

  /**
   * Name/value pairs read from "??" attributes after the link; null when the link has none.
   */
  protected java.util.Hashtable mAttributes;

  public static final String ATTRIBUTE_SEPARATOR = "??";
  public static final String ATTRIBUTE_TARGET_NAME = "target";

  /**
   * Content that does not start with "HYPERLINK " leaves the link empty. Example: HYPERLINK
   * "report.pdf" \t "_blank" gives link report.pdf and target _blank. With "\l", the rest is taken
   * as a bookmark name and "\t" is not read.
   */
  public RTFHyperlink(
                      String aContent)
  {
    String l_temp = "";
    if (aContent.startsWith(HYPERLINK_SIG))
    {
      l_temp =
          aContent.substring(HYPERLINK_SIG.length(), aContent.length()).trim();
      /*
        * "\l bookmark link"
        * This link must be treated as local bookmark
        */
      if (l_temp.startsWith("\\l "))
      {
        mIsLocal = true;
        // Only the "\l" is cut; the leftover leading space is removed by the trim after
        // stripQuote.
        l_temp = l_temp.substring(2, l_temp.length());
      }
      else
      { /*
             * "\t" introduces the target frame
             */
          int l_targetIndex = l_temp.indexOf(" \\t ");
          if (l_targetIndex > 0)
          {
           // The target starts four characters after the match, past " \t ".
           String l_targetName = l_temp.substring(l_targetIndex + 4, l_temp.length());
            mTarget = parseTarget(l_targetName);
            l_temp = l_temp.substring(0, l_targetIndex);
          }
        }
    }
    l_temp = stripQuote(l_temp).trim();
    l_temp = XSLTFunctions.replace(l_temp, "%7b", "{");
    l_temp = XSLTFunctions.replace(l_temp, "%7d", "}");
    parseTargetInURL(l_temp);
  }

  /**
   * Keeps the target up to its first space after the start and removes its quotes.
   */
  private static final String parseTarget(String target)
  {
    int index = target.indexOf(" ");
    if (index > 0)
      target = target.substring(0, index);
    target = stripQuote(target);
    return target;
  }

  /**
   * With a quote, returns the text between the first and last quote. Otherwise returns the text
   * before the first space, unless that space leads the string.
   */
  private static final String stripQuote(String aValue)
  {
    int l_beginQuote = aValue.indexOf("\"");
    if (l_beginQuote >= 0)
    {
      int l_endQoute = aValue.lastIndexOf("\"");
     aValue = aValue.substring(l_beginQuote + 1, l_endQoute);
    }
    else
    {
      int i = aValue.indexOf(" ");
      if (i > 0)
       aValue = aValue.substring(0, i);
    }
    return aValue;
  }
  private void parseTargetInURL(String aCompleteURL)
  {
    int l_attributeStartIndex = aCompleteURL.indexOf(ATTRIBUTE_SEPARATOR);
    // A separator at index 0 is not split off, so the whole text stays the link. Example:
    // "page.html??target=_top" gives link "page.html" and target "_top".
    if (l_attributeStartIndex > 0)
    {
      mLink = aCompleteURL.substring(0, l_attributeStartIndex);
      mAttributes =
          parseURLBasedAttributes(aCompleteURL.substring(l_attributeStartIndex,
                                                         aCompleteURL.length()));
      if (mAttributes.containsKey(ATTRIBUTE_TARGET_NAME))
        mTarget = (String)mAttributes.get(ATTRIBUTE_TARGET_NAME);
    }
    else
    {
      mLink = aCompleteURL;
    }
  }

  private static final Hashtable parseURLBasedAttributes(String attributeString)
  {
    Hashtable l_result = new Hashtable(3);
    // The added separator makes the last pair flush like the others, and the loop stops one short
    // of the end because each check reads two characters. Example: "??target=_top??x=1" gives
    // target→_top and x→1. Pairs without "=", or starting with it, are dropped.
    attributeString += ATTRIBUTE_SEPARATOR;
    char[] l_charArray = attributeString.toCharArray();
    int l_length = l_charArray.length;
    StringBuffer l_attributeBuffer = new StringBuffer(l_length);
    
    char l_firstChar = ATTRIBUTE_SEPARATOR.charAt(0);
    char l_secondChar = ATTRIBUTE_SEPARATOR.charAt(1);

    for (int i = 0; i < l_length-1; i++)
    {
      char l_char = l_charArray[i];
      if (l_char == l_firstChar && l_charArray[i+1] == l_secondChar)
      {
        if (l_attributeBuffer.length() > 0)
        {
          String l_attributeString = l_attributeBuffer.toString();
          int l_index = l_attributeString.indexOf("=");
          if (l_index > 0)
          {
            l_result.put(l_attributeString.substring(0, l_index), l_attributeString.substring(l_index+1, l_attributeString.length()));
          }
          l_attributeBuffer.setLength(0);
        }  
        i++;
      } 
      else
      {
        l_attributeBuffer.append(l_char);
      }
    }
    return l_result;
  }

  public void setStartPoint(int aPoint)
  {
    mStartPoint = aPoint;
  }

  public Node getTransformedFO(XMLDocument doc,
                               Node nodeBefore,
                               Node rootNode)
  {
    Element l_basicLink = FOTemplate.createFOElement(doc, "basic-link");
    String l_link_string = (mIsLocal)?RTFBookmark.wrapBookmark(mLink):mLink;
    // Local links set internal-destination to the bookmark name as wrapped by RTFBookmark; others
    // set external-destination to the link as is.
    l_basicLink.setAttribute((mIsLocal)?"internal-destination":"external-destination",
                             l_link_string);
    if (mTarget.length() > 0)
      l_basicLink.setAttribute("xdofo:target-frame", mTarget);

    NodeList l_childrenNodes = rootNode.getChildNodes();
    Node l_child = null;
    // Removing a child shifts the later ones down in the live list. The decrement and increment
    // cancel, so the index stays at mStartPoint until every child from there on has moved into the
    // link.
    for (int i = mStartPoint; i < l_childrenNodes.getLength(); i--, i++)
    {
      l_child = l_childrenNodes.item(i);
      rootNode.removeChild(l_child);
      l_basicLink.appendChild(l_child);
    }
    rootNode.appendChild(l_basicLink);
    // unwrap links nested inside the new link
    removeNestedLinks(l_basicLink);
    // For a local link, an entry already in the bookmark table under this name is removed;
    // otherwise a new fo:inline element is stored for it.
    if (mIsLocal)
    {
      Hashtable l_lookupTable =
        (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARKS);
      if(l_lookupTable.containsKey(l_link_string))
      {
        // remove previous existing element
        l_lookupTable.remove(l_link_string);
      }
      else
      {
        Element l_element =
          FOTemplate.createFOElement(doc, "inline");
        l_lookupTable.put(l_link_string, l_element);
      }
    }
    return l_basicLink;
  }

  /**
   * Unwraps every fo:basic-link inside the given one, keeping their content. Working from the last
   * match back means unwrapping a link does not shift the matches still to visit.
   */
  protected static final void removeNestedLinks(Element pTopLevelLink)
  {
    NodeList l_linkChildren = pTopLevelLink.getElementsByTagName("fo:basic-link");
    int l_childrenCount = l_linkChildren.getLength();

    if(l_childrenCount > 0)
    {
      Element l_child;
      for (int i = l_childrenCount - 1; i >= 0; i--)
      {
        l_child = (Element)l_linkChildren.item(i);
        if(l_child != pTopLevelLink)
        {
          removeContext(l_child);
        }
      }
    }
  }

  /**
   * Moves the link's children in front of it and drops the link. From the last child back, each is
   * inserted before the one moved just before, so children A, B, C end up as A, B, C in the link's
   * place.
   */
  protected static final void removeContext(Element pLink)
  {
    Node l_pLinkParent;
    Node l_insertBefore;
    NodeList l_linkChildren = pLink.getChildNodes();
    int l_childrenCount = l_linkChildren.getLength();

    l_pLinkParent = pLink.getParentNode();
    Node l_nextNode = pLink;
    // should process the elements in reverse
    for (int j = l_childrenCount - 1; j >= 0; j--)
    {
      l_insertBefore = l_linkChildren.item(j);
      l_pLinkParent.insertBefore(l_linkChildren.item(j), l_nextNode);
      l_nextNode = l_insertBefore;
    }
    l_pLinkParent.removeChild(pLink);
  }

  public String toString()
  {
    StringBuffer l_buffer = new StringBuffer(20);

    l_buffer.append((mIsLocal ? "local:":"external:")).append(mLink);
    return l_buffer.toString();
  }
}
