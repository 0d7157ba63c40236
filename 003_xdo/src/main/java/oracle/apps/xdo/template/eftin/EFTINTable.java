package oracle.apps.xdo.template.eftin;

import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.apps.xdo.template.eft.func.SQLFunctionConverter;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>
 * Generates XSL contents of EFTINTable.
 * </P>
 */
public class EFTINTable implements EFTINTextTokenTypes
{

  public final static String RCS_ID = "$Header: EFTINTable.java 115.1 2005/09/14 00:01:36 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  //
  // Static Field
  public static int TEMPLATE_COUNT = 0;

  //
  //Member Fields
  private String _LEVEL_MAPPING;          //Name of the level in the table
  private String _DESTINATION_LEVEL;      //The destination level within an XML document
  private SQLFunctionConverter _SFC;

  private boolean isEndLevel = false;

  private Hashtable tableTokens;

  //references to other data we use
  private Hashtable _levelDefs;
  private Stack _levelStack;
  private Stack _endLevelStack;
  private Vector eftRows;

  // track number of templates in a level
  private int fieldCounter = -1;

  // used by other util classes
  private XMLDocument doc;

  public EFTINTable( String level, String levelMapping,
                     Stack levelStack, Stack endLevelStack,
                     Vector eftRows, XMLDocument document )
  {
    _LEVEL_MAPPING = levelMapping;
    _DESTINATION_LEVEL = level;
    _levelStack = levelStack;
    _endLevelStack = endLevelStack;
    this.eftRows = eftRows;
    // doc must be assigned and getContext must run before the next line, because getContext is
    // what fills _SFC.
    getContext(doc = document);
    _SFC.setXMLDocument(document);
  }

  //////////////////////////////////////////////////////////////////////////
  // Supporting Methods
  //////////////////////////////////////////////////////////////////////////

  /**
   * Retrieves the context information needed to parse the table
   */
  protected final void getContext( XMLDocument document )
  {
    // Level definitions and the SQL function converter must already be cached for this document
    // under LEVEL_DEFS and SFC_PARSER.
    _levelDefs = (Hashtable) ContextCache.getContext( document, LEVEL_DEFS );
    _SFC = (SQLFunctionConverter)ContextCache.getContext( document, SFC_PARSER );
  }

  //////////////////////////////////////////////////////////////////////////
  // Main Methods
  //////////////////////////////////////////////////////////////////////////

  /**
   * Generates the XSL for the rows of this EFTINTable.
   * @param element Element to which the templates should be added
   */
  public Element generateXSL( Element element ) throws XDOException
  {

    // path segments of an end level, innermost on top
    Stack processedNode = new Stack();

    //inner level
    boolean isInnerLevel = false;

    // wrap the destination level in a for-each over the level mapping
    if (_LEVEL_MAPPING != null)
    {
      generateTemplateName(_LEVEL_MAPPING, _DESTINATION_LEVEL);
      // Builds the destination level path, then moves its last element into a new for-each over
      // "./" plus the level mapping, so the row templates are called once per mapped record.
      Node currentLoop = parseXPath(_DESTINATION_LEVEL, element);
      Element parent = (Element) currentLoop.getParentNode();
      parent = XSLFunction.appendForEach(doc,parent,new StringBuffer(".").append("/").append(_LEVEL_MAPPING).toString());
      // The level element is detached from its old parent and re-attached under the for-each, and
      // element then points at it.
      element = (Element) parent.appendChild(currentLoop.getParentNode().removeChild(currentLoop));
    }
    for ( int i = 0; i<eftRows.size(); i++ )
    {
      // Rows are processed in order, and each gets the next numbered template.
      EFTINRow eftRow = (EFTINRow)eftRows.elementAt(i);
      // rows without a destination field are skipped
      if( eftRow.getDestinationField() == null ||
          eftRow.getDestinationField().length() <= 0 )
        continue;
      createTemplate(eftRow.getDestinationField(),
                     eftRow.getMapping(),
                     element, isInnerLevel);
    }
    if( _endLevelStack != null )
    {
      while( !_endLevelStack.isEmpty() )
      {
        String endLevel = (String) _endLevelStack.pop();
        String startLevel = (String) _levelStack.pop();
        // Start and end levels must pair up, ignoring case; a mismatch throws XDOException.
        if( !startLevel.equalsIgnoreCase(endLevel) )
          throw new XDOException();
        // strip the enclosing level from the end level path
        if(_levelStack.size() > 0 && endLevel.indexOf((String)_levelStack.peek()) > -1)
          endLevel = endLevel.substring(((String)_levelStack.peek()).length() + 1);
        StringTokenizer tk = new StringTokenizer(endLevel,"/");
        while( tk.hasMoreTokens() )
        {
          processedNode.push(tk.nextToken());
        }
        // Segments are matched innermost first. For each one, the walk climbs until the current
        // element's first child carries that tag.
        while( !processedNode.isEmpty() )
        {
          String top = (String) processedNode.pop();
          for ( ;;)
          {
            if ( ((Element)element.getFirstChild()).getTagName().equalsIgnoreCase(top) )
              break;
            element = (Element) element.getParentNode();
          }
        }
        // Pop the XSL loop once the ends have been closed.
        for ( ;; )
        {
          // Then leaves any enclosing for-each, so later output lands outside the closed loop.
          if (!element.getTagName().equalsIgnoreCase("xsl:for-each"))
            break;
          element = (Element) element.getParentNode();
        }
      }
    }
    // A for-each left as the current element is replaced by its parent, so the caller appends
    // beside the loop rather than inside it.
    if( element.getTagName().equalsIgnoreCase("xsl:for-each") )
      element = (Element) element.getParentNode();
    return element;
  }

  /**
   * Template names are "L" + level + "M" + mapping plus fieldCounter. The counter starts at -1, so
   * the first suffix is 0, e.g. "LPayMRec0", then "LPayMRec1".
   */
  private Element createTemplate( String destinationField,
                               String mapping,
                               Element element,
                               boolean isInnerLevel )
  throws XDOException
  {

    //templateName is built from the level names and a counter that
    //increases for every destination field in the EFTRowset
    String templateName = new String( new StringBuffer(generateTemplateName(_LEVEL_MAPPING, _DESTINATION_LEVEL))
                                                 .append(++fieldCounter).toString());

    // iterates through destination field elements and sets variable to
    // last element of destination field.
    Element currentField = parseXPath(destinationField, element);
    //<xsl:template> element
    parseExpression(mapping, -1, templateName, null, null);
    // The template itself sits under the document root, and this call-template at the destination
    // field refers to it by name. Names must therefore be unique within the stylesheet.
    XSLFunction.appendCall(doc,currentField,templateName);
    return currentField;
  }
  public Element parseExpression(String expression, int maxLength, String assignedTemplate, EFTPadding padding, EFTINFormat format)
  {
    // parse builds an xsl:template named assignedTemplate; it is appended to the document element
    // and also returned.
    Element templateElement = _SFC.parse(expression,assignedTemplate,maxLength,null,null,null);
    doc.getDocumentElement().appendChild(templateElement);
    return templateElement;

  }
  /**
   * Walks a '/'-separated path from element, creating elements as needed, and returns the last
   * one. ".." climbs one level and "." leaves the position unchanged.
   */
  private Element parseXPath(String currentField, Element element) throws XDOException
  {
    Element parent = null;
    StringTokenizer tk = new StringTokenizer(currentField,"/");
    boolean isInnerLevelVisited = false;
    String prev = null;

    while (tk.hasMoreTokens())
    {
      String next = tk.nextToken();
      // A for-each is never a path step; the walk resumes from its parent.
      if ("xsl:for-each".equalsIgnoreCase(element.getTagName()))
        element = (Element)element.getParentNode();

      // For a predicated token such as "Line[2]", the last child whose tag occurs anywhere in the
      // token becomes current, because later matches overwrite earlier ones.
      if(next.indexOf("[") > -1 && next.indexOf("]") > -1)
      {
        // Check whether a child node whose tag name occurs in the token exists.
        if (element.hasChildNodes())
        {
          NodeList nodeList = element.getChildNodes();
          for (int i=0; i<nodeList.getLength(); i++)
          {
            Node childNode = nodeList.item(i);

            if (childNode instanceof Element)
            {
            // If the token contains the tag name of the child node, then set the
            // current element equal to that child node
               if (next.indexOf(((Element)childNode).getTagName()) > -1)
               {
                  element = (Element)childNode;
               }
             }
          }


         }
         // If the token does not contain the element's name, create an
         // element inside element named after the token without its predicate.
         if (next.indexOf(element.getTagName()) == -1)
         {
           // The created element takes the token text before "[", so "Line[2]" gives <Line>.
           parent = doc.createElement(next.substring(0,next.indexOf("[")));
           element.appendChild(parent);
           element = parent;
        }
        // A predicated last token after a predicated token loops over the last level mapping entry
        if (prev != null)
        {
          // When the final token and the one before it both carry predicates, the final element
          // gets a for-each over the last level-mapping entry.
          if( prev.indexOf("[") > -1 && prev.indexOf("]") > -1 &&
            !tk.hasMoreTokens())
          {
            Element toAdd = XSLFunction.createXSLElement(doc,"for-each");
            toAdd.setAttribute("select",
                               new String(new StringBuffer(".").append("/")
                                                    .append(_LEVEL_MAPPING)
                                                    .append("[last()]").toString()));
            element.appendChild(toAdd);
            element = toAdd;
          }
        }
      }
      // If next = ".." then move up to the parent element
      else if (next.equalsIgnoreCase(".."))
      {
        if (element == doc)
          throw new XDOException();
        parent = (Element) element.getParentNode();
        element = parent;
      }
      // if next = element's name then set current element to parent and
      // create an element with next as its tagname, inside parent
      else if (next.equalsIgnoreCase(element.getTagName()))
      {
        // A token equal to the current tag adds a new sibling of that name rather than reusing it.
        // For example, at <A> the token "A" appends a second <A> to A's parent.
        parent = element;
        parent = (Element)parent.getParentNode();
        Element child = doc.createElement(next);
        parent.appendChild(child);
        element = child;
      }
      // If next is an element not equal to the current element,
      // create an element with the current token as its tagname, inside element
      else if (!next.equalsIgnoreCase(element.getTagName()) && !next.equalsIgnoreCase("."))
      {
        // When the path contains "..", the first new plain element is placed in a for-each over
        // the level mapping, at most once per path.
        if (!isInnerLevelVisited && currentField.indexOf("..") > -1)
        {
          isInnerLevelVisited = true;
          element = XSLFunction.appendForEach(doc,element,new StringBuffer(".").append("/").append(_LEVEL_MAPPING).toString());
        }
        parent = doc.createElement(next);
        element.appendChild(parent);
        element = parent;
      }

      prev = next;
    }


    return element;
  }
  /* Getters and Setters */

  public String getLevelMapping()
  {
    return _LEVEL_MAPPING;
  }

  public Vector getEFTRows()
  {
    return eftRows;
  }

  public String generateTemplateName(String levelMapping, String level)
  {
    // Example: level "Batch" and mapping "Rec" give "LBatchMRec". The name must be an XML name,
    // so other characters of a level path become "_": "Batch/Pay" gives "LBatch_PayMRec".
    return new String(new StringBuffer("L").append(level.replaceAll("[^\\w.-]", "_"))
                                   .append("M")
                                   .append(levelMapping).toString());
  }


}
