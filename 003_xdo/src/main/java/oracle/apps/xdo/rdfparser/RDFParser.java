/*
 * Loads a report definition XML file into a DOM, answers XPath lookups against its `/report`
 * element, and turns a layout section into a tree of ReportComponent objects whose positions are
 * relative to their parents. The constructor must succeed first: it fills `doc` and `node`, and
 * every query method runs `selectSingleNode` from `node`, where paths starting with `//` or `/`
 * still search from the document root. `buildSectionLayout` re-points `node` at the chosen
 * section, so a later `findNode("report")` returns that section instead of the root. The recursive
 * `addUiComponent` also fills three lists with repeating-frame names and sources and with field
 * sources. `sortComponent` orders components by row and then by x, and `printUI` logs a built
 * tree.
 */
package oracle.apps.xdo.rdfparser;

import java.util.ArrayList;
import java.util.Iterator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class RDFParser
{
  public static final String RCS_ID = "$Header: RDFParser.java 115.1 2007/01/06 01:49:32 devuser noship $";
  /**
   * Evaluated when the class initializes, so the header string is recorded with VersionInfo before
   * any instance exists.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.rdfparser");

  XMLParser parser;
  /**
   * Context node for every XPath query: the `/report` element after construction, replaced by the
   * selected section in `buildSectionLayout`.
   */
  XMLNode node;
  XMLDocument doc;
  Element parentTag;
  /**
   * Names of repeating frames, appended by `addUiComponent` in the same order as
   * `_groupSourceList`, so index i in both lists describes one frame.
   */
  private ArrayList _groupList = new ArrayList();
  /**
   * Source attributes of repeating frames, kept index-aligned with `_groupList`.
   */
  private ArrayList _groupSourceList = new ArrayList();
  /**
   * Source attribute of every field met while building a layout, in visit order; duplicates are
   * kept.
   */
  private ArrayList _fieldSourceList = new ArrayList();
  private XMLDocument fodoc = new XMLDocument();

  private double charheight = 0.1875;

  private double page_height = 8d;
  private double page_widht = 11d;

  private boolean border_flag = false;

  /**
   * Parses the file at path `f`; any parse or I/O error is printed, not thrown, leaving `doc` and
   * `node` null, so callers must expect later queries to fail.
   */
  public RDFParser(String f) throws IOException
  {
    // The local parser is cast to DOMParser below, so XMLParser has to be a DOMParser subtype for
    // the cast to succeed.
    XMLParser parser = new XMLParser();

    Logger.log(XMLParser.getReleaseVersion(), 0);
    try
    {
      DOMParser parser1 =
        (DOMParser)parser;
      FileInputStream in = new FileInputStream(f);
      // The finally block closes the stream whether or not parsing throws.
      try
      {
        parser1.parse(in);
      }
      finally
      {
        in.close();
      }
      doc = parser1.getDocument();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // `doc` is still null only when the try block above threw before `getDocument` ran.
    if (doc != null)
    {
      try
      {
        // Stores the root element as the query context; if the document has no `/report` root,
        // `node` becomes null.
        node = (XMLNode)(Element)((XMLNode)doc).selectSingleNode("/report");
      }
      catch (Exception exception1)
      {
        exception1.printStackTrace();

        return;
      }
    }

    else
    {
      Logger.log("========== Errors ==========", 0);
      // Reports what the parser collected in `errMessages` for the failed parse.
      Logger.log(parser.errMessages, 0);
    }

  }

  /**
   * Command-line entry that parses the file named by the first argument and discards the result; a
   * missing argument surfaces as a caught, printed exception.
   */
  public static void main(String args[])
  {
    try
    {

      new RDFParser(args[0]);

    }

    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Returns the DOM node type unchanged: codes 1 through 12 map to themselves and the default
   * branch copies any other code, so only a null node gives 0.
   */
  public static short GetType(XMLNode n)
  {
    short type = 0;

    if (n != null)
    {
      switch (n.getNodeType())
      {
        case 1:
        {
          type = 1;

          break;

        }

        case 2:
        {
          type = 2;

          break;

        }

        case 3:
        {
          type = 3;

          break;
        }

        case 4:
        {
          type = 4;

          break;

        }

        case 5:
        {
          type = 5;

          break;

        }

        case 6:
        {
          type = 6;

          break;

        }

        case 7:
        {
          type = 7;

          break;

        }

        case 8:
        {
          type = 8;

          break;

        }

        case 9:
        {
          type = 9;

          break;

        }

        case 10:
        {
          type = 10;

          break;

        }

        case 11:
        {
          type = 11;

          break;

        }

        case 12:
        {
          type = 12;

          break;
        }

        default:
        {
          type = n.getNodeType();

          break;
        }
      }

    }

    return type;
  }

  /**
   * Counts direct children of an element, text nodes included; any other node type, or an element
   * without children, yields 0.
   */
  public static int GetNodeNumChildren(XMLNode n)
  {
    int result = 0;

    switch (n.getNodeType())
    {
      case 1:
        Element elem = (Element)n;
        if (n.hasChildNodes())
        {
          result = elem.getChildNodes().getLength();

        }

      default:
        break;

    }

    return result;
  }

  /**
   * Attribute count for an element, or 0 for other node types or when the attribute map is null.
   */
  public static int GetNodeNumAttrs(XMLNode n)
  {
    int result = 0;

    switch (n.getNodeType())
    {
      case 1:
        Element elem = (Element)n;
        NamedNodeMap attrs = elem.getAttributes();
        if (attrs != null)
        {
          result = attrs.getLength();
        }

      default:
        break;
    }

    return result;
  }

  /**
   * An element yields its tag name, a text or CDATA node (types 3 and 4) its value, and anything
   * else, including null, an empty string. `addUiComponent` relies on the tag name to tell layout
   * elements apart.
   */
  public static String GetNodeText(XMLNode n)
  {
    String result = "";
    if (n != null)
    {
      switch (n.getNodeType())
      {
        case 1:
          Element elem = (Element)n;
          result = elem.getTagName();

        break;

        case 3:
        case 4:
          result = n.getNodeValue();

          break;
      }
    }

    return result;
  }

  /**
   * Returns null for non-elements and for elements with no children, so callers must check the
   * count first, as `addUiComponent` does.
   */
  public static NodeList GetNodeChildren(XMLNode n)
  {
    switch (n.getNodeType())
    {
      case 1:
        Element elem = (Element)n;

        if (n.hasChildNodes())
        {
          return elem.getChildNodes();

        }

      default:
        break;

    }

    return null;

  }

  /**
   * Attribute map of an element, or null for any other node type.
   */
  public static NamedNodeMap GetNodeAttrs(XMLNode n)
  {
    switch (n.getNodeType())
    {

      case 1:

        Element elem = (Element)n;
        return elem.getAttributes();
      default:
          break;

    }

    return null;
  }

  /**
   * Returns the first element anywhere in the document whose `name` attribute equals `name`, or
   * null when none matches or the query throws. The literal `"report"` short-circuits to the
   * current context node.
   */
  public XMLElement findNode(String name)
  {
    XMLElement elem = null;
    String exp = "//*[./@name='"+name+"']";

    if( name.equals( "report") )
      return (XMLElement) node;

    try
    {
      elem = (XMLElement)node.selectSingleNode(exp);
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }

    return elem;
  }



  /**
   * Same lookup as `findNode` but matching the `source` attribute, with the same `"report"`
   * shortcut.
   */
  public XMLElement findNodeBySource(String source)
  {
    XMLElement elem = null;
    String exp = "//*[./@source='"+source+"']";

    if( source.equals( "report") )
      return (XMLElement) node;

    try
    {
      elem = (XMLElement)node.selectSingleNode(exp);
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }

    return elem;
  }

  /**
   * True when some element carries `formatTrigger` equal to `source`; a query error is reported as
   * false rather than printed.
   */
  public boolean isFormatTrigger(String source)
  {
    XMLElement elem = null;
    String exp = "//*[./@formatTrigger='"+source+"']";

    try
    {
      elem = (XMLElement)node.selectSingleNode(exp);
    }
    catch (Exception e)
    {
      return false;
    }

    if(elem != null)
      return true;
    else
      return false;
  }


  /**
   * Returns null both when no element has this name and when its `source` attribute is absent or
   * blank, since `hasAttribute` covers both cases.
   */
  public String findSource(String name)
  {
    XMLElement element = findNode(name);
    if (hasAttribute(element, "source")) {
      return element.getAttribute("source");
    } else
      return null;
  }

  /**
   * First element with the given tag anywhere in the document, or null; the tag is used directly
   * as an XPath step.
   */
  public XMLElement findNodeByTag(String tag)
  {
    XMLElement elem = null;
    String exp = "//"+tag;
    try
    {
      elem = (XMLElement)node.selectSingleNode(exp);
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }

    return elem;
  }

  /**
   * Boolean form of `findNode` without the `"report"` shortcut; evaluation errors also yield
   * false.
   */
  public boolean hasNode(String name)
  {
    String exp = "//*[./@name='"+name+"']";
    XMLElement element = null;
    try
    {
      element = (XMLElement)node.selectSingleNode(exp);
      return element != null;
    }
    catch (Exception e) {
    }
    return false;
  }

  /**
   * Looks only at direct children with this tag name; deeper descendants do not count.
   */
  public boolean hasChildNode(XMLElement element, String name)
  {
    if (element.getChildrenByTagName(name).getLength() == 0) {
      return false;
    }

    return true;


}

  /**
   * Boolean form of `findNodeByTag`; an invalid tag expression yields false instead of printing a
   * trace.
   */
  public boolean hasTag(String tag)
  {
    String exp = "//"+tag;
    XMLElement element = null;
    try
    {
      element = (XMLElement)node.selectSingleNode(exp);
      return element != null;
    }
    catch (Exception e) {

    }
    return false;
  }

  /**
   * Creates an element owned by the parsed document but not yet attached anywhere; the caller must
   * insert it.
   */
  public XMLElement createElemente(String tag){
    return (XMLElement)(doc.createElement(tag));
  }


  /**
   * Creates an unattached attribute owned by the parsed document.
   */
  public Attr createAttribute(String name){
    return doc.createAttribute(name);
  }


  /**
   * Creates an unattached CDATA node owned by the parsed document.
   */
  public CDATASection createCDATASection(String data){
    return doc.createCDATASection(data);
  }

  /**
   * Reads x, y, height and width from the `geometryInfo` child of text, field, frame and
   * repeatingFrame elements; other nodes get a default GeometryInfo. A missing child or a
   * non-numeric value throws inside the try, so setters already run keep their values and the rest
   * stay at defaults.
   */
  private GeometryInfo getGeometryInfo( XMLNode node ){
    GeometryInfo info = new GeometryInfo();
    if( GetNodeText(node).equalsIgnoreCase("text") ||
        GetNodeText(node).equalsIgnoreCase("field") ||
        GetNodeText(node).equalsIgnoreCase("frame") ||
        GetNodeText(node).equalsIgnoreCase("repeatingFrame")){
          try{
            XMLElement element = (XMLElement) node;
            XMLElement geometryElement = (XMLElement)node.selectSingleNode("./geometryInfo");
            info.setX(parseDouble(geometryElement.getAttribute("x")));
            info.setY(parseDouble(geometryElement.getAttribute("y")));
            info.setHeight(parseDouble(geometryElement.getAttribute("height")));
            info.setWidth(parseDouble(geometryElement.getAttribute("width")));
          }catch(Exception ex){
            ex.printStackTrace();
          }
        }
    return info;
  }



  /**
   * Turns a y coordinate into a 1-based row number in steps of 0.1375. For example, y=0 gives 1,
   * y=0.1 gives round(1.727)=2, and y=0.275 gives 3.
   */
  public static int getStartRowNum(double y)
  {
    return (int)Math.round(y / 0.1375D + 1.000000);
  }

  /**
   * Walks the direct children of `node`, builds one ReportComponent per body, margin, frame,
   * repeatingFrame, field or text element, and attaches it to `parent`. Container kinds recurse
   * with their own absolute position as the new offset. Stored x and y are relative to the
   * parent's absolute position: a frame at x=1.5 inside a frame at x=1 gets x=0.5. Any exception
   * stops the loop, and `parent` is returned with the children added so far.
   */
  private ReportComponent addUiComponent(ReportComponent parent,
                                         XMLNode node, double parentx, double parenty,
                                         double totHeight, double totWidth)
  {
    try
    {
      // When `GetNodeChildren` returns null the count is 0, so the loop never reads the null list.
      int numChildren = GetNodeNumChildren(node);
      double xlocation = 0.0d;
      double ylocation = 0.0d;

      NodeList childNodes = GetNodeChildren(node);
      XMLNode childNode;
      // The tags are distinct, so at most one of the six branches matches a child; whitespace text
      // nodes match none and are skipped.
      for (int ctr = 0; ctr < numChildren; ctr++)
      {
        childNode = (XMLNode)childNodes.item(ctr);
        if( GetNodeText(childNode).equalsIgnoreCase("body") ){

          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent("body");
          temp.setType("body");
          // Body and margin do not read their own geometry for the offset; they use the last
          // absolute position set by an earlier frame, field or text sibling, which is 0,0 if none
          // came first.
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          try{
            // The body's `location` child supplies its page location; missing x or y defaults to
            // 0, and missing height or width falls back to the section totals.
            XMLElement location = (XMLElement) childNode.selectSingleNode("./location");
            double x = hasAttribute(location, "x") ? parseDouble(location.getAttribute("x")) : 0d;
            double y = hasAttribute(location, "y") ? parseDouble(location.getAttribute("y")) : 0d;
            temp.getLocation().setLocation(x,y);
            if( hasAttribute(element, "height") ){
              temp.getGeometryInfo().setHeight( parseDouble(element.getAttribute("height")));
            }else{
              temp.getGeometryInfo().setHeight( totHeight );
            }
            if( hasAttribute(element, "width") ){
              temp.getGeometryInfo().setWidth( parseDouble(element.getAttribute("width")));
            }else{
              temp.getGeometryInfo().setWidth( totWidth );
            }
          }catch( Exception ex){
            // If reading the location or sizes throws, the body is reset to location 0,0 with the
            // full section size.
            temp.getLocation().setLocation(0d, 0d);
            temp.getGeometryInfo().setHeight( totHeight );
            temp.getGeometryInfo().setWidth( totWidth );
          }
          parent.addComponent(addUiComponent(temp, childNode, xlocation, ylocation, totHeight, totWidth));

        }

        if( GetNodeText(childNode).equalsIgnoreCase("margin") ){
          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent("margin");
          temp.setType("margin");
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          temp.getGeometryInfo().setHeight( totHeight );
          temp.getGeometryInfo().setWidth( totWidth );
          parent.addComponent(addUiComponent(temp, childNode, xlocation, ylocation, totHeight, totWidth));
        }

        if( GetNodeText(childNode).equalsIgnoreCase("frame") ){
          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent(element.getAttribute("name"));
          XMLElement geometryElement = (XMLElement)childNode.selectSingleNode("./geometryInfo");
          // Updates the running absolute position, which later siblings and this frame's recursion
          // use as their offset.
          xlocation = parseDouble(geometryElement.getAttribute("x"));
          ylocation = parseDouble(geometryElement.getAttribute("y"));
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          temp.getGeometryInfo().setHeight( parseDouble( geometryElement.getAttribute("height")));
          temp.getGeometryInfo().setWidth( parseDouble( geometryElement.getAttribute("width")));
          temp.setType("frame");
          parent.addComponent(addUiComponent(temp, childNode, xlocation, ylocation, totHeight, totWidth));

        }

        if( GetNodeText(childNode).equalsIgnoreCase("repeatingFrame") ){
          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent(element.getAttribute("name"));
          temp.setSource(element.getAttribute("source"));
          XMLElement geometryElement = (XMLElement)childNode.selectSingleNode("./geometryInfo");
          xlocation = parseDouble(geometryElement.getAttribute("x"));
          ylocation = parseDouble(geometryElement.getAttribute("y"));
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          temp.getGeometryInfo().setHeight( parseDouble( geometryElement.getAttribute("height")));
          temp.getGeometryInfo().setWidth( parseDouble( geometryElement.getAttribute("width")));
          temp.setType("rframe");
          parent.addComponent(addUiComponent(temp, childNode, xlocation, ylocation, totHeight, totWidth));
          // Registered after the recursive call, so repeating frames nested inside this one appear
          // in the lists before it.
          _groupSourceList.add( element.getAttribute("source") );
          _groupList.add( element.getAttribute("name") );
        }

        if( GetNodeText(childNode).equalsIgnoreCase("field") ){
          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent(element.getAttribute("name"));
          temp.setSource(element.getAttribute("source"));
          temp.setType("field");
          temp.setAllignment(element.getAttribute("alignment"));

          XMLElement geometryElement = (XMLElement)childNode.selectSingleNode("./geometryInfo");
          xlocation = parseDouble(geometryElement.getAttribute("x"));
          ylocation = parseDouble(geometryElement.getAttribute("y"));
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          temp.getGeometryInfo().setHeight( parseDouble( geometryElement.getAttribute("height")));
          temp.getGeometryInfo().setWidth( parseDouble( geometryElement.getAttribute("width")));


          // Fields are leaves: no recursion, so any child elements of a field are ignored.
          parent.addComponent(temp);
          _fieldSourceList.add( element.getAttribute("source") );
        }

        if( GetNodeText(childNode).equalsIgnoreCase("text") ){
          XMLElement element = (XMLElement)childNode;
          ReportComponent temp = new ReportComponent(element.getAttribute("name"));
          XMLElement geometryElement = (XMLElement)childNode.selectSingleNode("./geometryInfo");
          xlocation = parseDouble(geometryElement.getAttribute("x"));
          ylocation = parseDouble(geometryElement.getAttribute("y"));
          temp.getGeometryInfo().setX( xlocation - parentx );
          temp.getGeometryInfo().setY( ylocation - parenty );
          temp.getGeometryInfo().setHeight( parseDouble( geometryElement.getAttribute("height")));
          temp.getGeometryInfo().setWidth( parseDouble( geometryElement.getAttribute("width")));

          // The text content comes from the first `textSegment/string` descendant; if it is absent
          // the null access throws and ends the walk at this level.
          XMLElement textSegment = (XMLElement) childNode.selectSingleNode("./textSegment/string");
          String val = textSegment.getText();
          temp.setText(val);
          temp.setType("text");
          parent.addComponent(temp);
        }

      }
      return parent;
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }
    return parent;

  }

  /**
   * Returns a new array (the list itself is not reordered) sorted top to bottom and then, within
   * one row, left to right. The first pass swaps any later item with a smaller y into position i,
   * giving ascending y.
   */
  private Object[] sortComponent( ArrayList items ){
    ReportComponent row1 , row2;
    int size = items.size();
    Object[] item = items.toArray();
    for( int i = 0; i <= size-1; i++)
      for( int j = i; j <= size-1; j++){
        row1 = (ReportComponent) item[i];
        row2 = (ReportComponent) item[j];

        if( row1.getGeometryInfo().getY() > row2.getGeometryInfo().getY() ){
          Object temp = item[i];
          item[i] = item[j];
          item[j] = temp;
        }
    }
    //break into rows
    for( int i = 0; i <= size-1; i++)
      for( int j = i; j <= size-1; j++){
        row1 = (ReportComponent) item[i];
        row2 = (ReportComponent) item[j];

        // Items whose y values round to the same row are swapped by x. For example, y=0.10, x=2
        // and y=0.12, x=1 both fall in row 2, so the x=1 item comes first. Because y is already
        // sorted, each row forms a contiguous block.
        int startx = getStartRowNum(row1.getGeometryInfo().getY());
        int endx = getStartRowNum(row2.getGeometryInfo().getY());
        if( startx == endx &&  row1.getGeometryInfo().getX() > row2.getGeometryInfo().getX() ){
          Object temp = item[i];
          item[i] = item[j];
          item[j] = temp;
        }
    }
    return item;
  }

  /**
   * Logs a component tree depth first, using dash prefixes to show nesting. Frames, sections,
   * bodies, margins and repeating frames recurse into their children; fields and texts are leaves.
   * A component whose type matches none of these strings is skipped along with its subtree.
   */
  public static void printUI( ReportComponent parent ){
    Iterator children =  parent.iterator();
    while( children.hasNext() ){
      ReportComponent child = (ReportComponent) children.next();
      if( child.getType().equals("field") ){
        Logger.log("----Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("----Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("----x :" + child.getGeometryInfo().getX(), Logger.STATEMENT);
        Logger.log("----y :" + child.getGeometryInfo().getY(), Logger.STATEMENT);
        Logger.log("----h :" + child.getGeometryInfo().getHeight(), Logger.STATEMENT);
        Logger.log("----w :" + child.getGeometryInfo().getWidth(), Logger.STATEMENT);
        Logger.log("----Source :" + child.getSource(), Logger.STATEMENT);
        Logger.log("----Source :" + child.getAllignment(), Logger.STATEMENT);
      }

      if( child.getType().equals("text") ){
        Logger.log("----Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("----Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("----x :" + child.getGeometryInfo().getX(), Logger.STATEMENT);
        Logger.log("----y :" + child.getGeometryInfo().getY(), Logger.STATEMENT);
        Logger.log("----h :" + child.getGeometryInfo().getHeight(), Logger.STATEMENT);
        Logger.log("----w :" + child.getGeometryInfo().getWidth(), Logger.STATEMENT);
        Logger.log("----Allignment:" + child.getAllignment(), Logger.STATEMENT);
      }

      if( child.getType().equals("frame")){
        Logger.log("--Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("--Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("--x :" + child.getGeometryInfo().getX(), Logger.STATEMENT);
        Logger.log("--y :" + child.getGeometryInfo().getY(), Logger.STATEMENT);
        Logger.log("--h :" + child.getGeometryInfo().getHeight(), Logger.STATEMENT);
        Logger.log("--w :" + child.getGeometryInfo().getWidth(), Logger.STATEMENT);
        printUI(child);
      }

      if( child.getType().equals("section")){
        Logger.log("Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("Type :" + child.getType(), Logger.STATEMENT);
        printUI(child);
      }

      if( child.getType().equals("body")){
        Logger.log("-Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("-Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("-Location:X" + child.getLocation().getX(), Logger.STATEMENT);
        Logger.log("-Location:Y" + child.getLocation().getY(), Logger.STATEMENT);
        Logger.log("-Width:" + child.getWidth());
        printUI(child);
      }

      if( child.getType().equals("margin")){
        Logger.log("-Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("-Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("-Width:" + child.getWidth(), Logger.STATEMENT);
        printUI(child);
      }

      if( child.getType().equals("rframe")){
        Logger.log("--Name :" + child.getName(), Logger.STATEMENT);
        Logger.log("--Type :" + child.getType(), Logger.STATEMENT);
        Logger.log("--x :" + child.getGeometryInfo().getX(), Logger.STATEMENT);
        Logger.log("--y :" + child.getGeometryInfo().getY(), Logger.STATEMENT);
        Logger.log("--h :" + child.getGeometryInfo().getHeight(), Logger.STATEMENT);
        Logger.log("--w :" + child.getGeometryInfo().getWidth(), Logger.STATEMENT);
        Logger.log("--Source :" + child.getSource(), Logger.STATEMENT);
        printUI(child);

      }

    }
  }

  /**
   * Returns the y of the body location in the section with the given name, or 0 when the attribute
   * is blank. If the section or body is missing, the resulting exception is printed and 0 is
   * returned.
   */
  private double getBodyLocation( String sectionName ){
    double y = 0.0d;
    String exp = "/report/layout/section[./@name='"+sectionName;
    exp = exp+"']";
    exp = exp + "/body";
    try{
      XMLElement body = (XMLElement) node.selectSingleNode(exp);
      XMLElement location = (XMLElement) body.selectSingleNode("./location");
      y = hasAttribute(location, "y") ? parseDouble(location.getAttribute("y")) : 0d;
    }catch (Exception e) {
      e.printStackTrace();
    }
    return y;
  }



  /**
   * Truncates `source` so that its length times 0.08 fits within `width`. For example, a
   * 20-character source with width 1.0 needs 1.6, so it is cut to (int)(1.0/0.08)=12 characters.
   */
  private String getAdjustedSource( String source, double width )
  {
    if( source.length() * 0.08 > width ){
      int newlen = (int) ( width / 0.08 ) ;
      return source.substring( 0, newlen );
    }else
      return source;
  }



  /**
   * Selects the element matched by `expression` and builds its component tree, rooted in a
   * component named and typed by the element's tag, with a fixed 11 by 18 size at 0,0. Returns
   * null when the query throws or matches nothing.
   */
  private ReportComponent buildSectionLayout( String expression )
  {
    double height = 11d;
    double width = 18d;
    String sectionname = null;
    XMLElement section = null;
    String exp = expression;
     try
    {
      section = (XMLElement)node.selectSingleNode(exp);
      sectionname = section.getTagName();
      // Changes shared state: every later query on this instance runs from this section, not from
      // the report root.
      node = section;
    }
    catch (Exception e)
    {
        return null;
    }

    ReportComponent sectionComponent = new ReportComponent( sectionname );

    sectionComponent.setType( sectionname );
    sectionComponent.getGeometryInfo().setHeight( height );
    sectionComponent.getGeometryInfo().setWidth( width );
    sectionComponent.getGeometryInfo().setX( 0d );
    sectionComponent.getGeometryInfo().setY( 0d );

    // Recursion starts with a zero offset, so top-level children keep their absolute coordinates.
    return addUiComponent( sectionComponent, node, 0d, 0d, height, width);
  }


  /**
   * Returns true whenever the expression evaluates, even if it selects nothing; only an expression
   * that throws gives false.
   */
  public boolean isValidTag( String expression ){

    XMLElement section = null;

    try
    {
      section = (XMLElement)node.selectSingleNode(expression);
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }


  /**
   * The `/report/data` element, or null when it is absent or the query throws.
   */
  public XMLNode DataComponent()
  {
    XMLNode comps = null;

    try
    {
      comps = (XMLNode)node.selectSingleNode("/report/data");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return comps;
  }

  /**
   * The `/report` element found from the document root, independent of where `node` currently
   * points.
   */
  public XMLNode ReportComponent()
  {
    XMLNode comps = null;

    try
    {
      comps = (XMLNode)node.selectSingleNode("/report");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return comps;
  }

  /**
   * The `/report/programUnits` element, or null when it is absent or the query throws.
   */
  public XMLNode ProgramUnitComponent()
  {
    XMLNode comps = null;

    try
    {
      comps = (XMLNode)node.selectSingleNode("/report/programUnits");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return comps;
  }

  /**
   * Reads the whole file into one string using the platform default character encoding.
   */
  private String getRDFAsString( String histRDF )
    throws IOException
  {
    StringBuffer purpose = new StringBuffer(1000);

    BufferedReader br = new BufferedReader(new FileReader(histRDF));
    char buffer[] = new char[1024];
    int c;

    // Only the `c` characters actually read are appended, so a short final read adds no stale
    // characters.
    while (((c = br.read(buffer)) != -1))
    {
      purpose.append(String.valueOf(buffer, 0, c));
      buffer = new char[1024];
    }

    br.close();

    return purpose.toString();

  }

  /**
   * Only a marker found after the first character triggers the rewrite; a match at index 0 or no
   * match returns the input unchanged.
   */
  private String validateRDF( String rdf )
  {
     int beginIndex = rdf.indexOf("<![CDATA[<?xml version=");
     StringBuffer rdfBuff = new StringBuffer();
     if( beginIndex > 0 ){
        rdfBuff.append(rdf.substring(0, beginIndex));
        rdfBuff.append("<![CDATA[");
        rdfBuff.append(rdf.substring(beginIndex+18));
        return rdfBuff.toString();
     }else
       return rdf;
  }

  /**
   * False for a null element and for an attribute that is absent, empty or only whitespace; many
   * geometry lookups rely on it to choose a default.
   */
  public boolean hasAttribute( XMLElement element, String attribute ){
    if( element == null )
      return false;
    else if( element.getAttribute(attribute) == null || element.getAttribute(attribute).trim().length() <= 0 )
      return false;
    else
      return true;
  }

  /**
   * Throws NumberFormatException on text that is not a number, and NullPointerException on null;
   * callers catch these and fall back or abort.
   */
  private double parseDouble( String value ){
    return (Double.valueOf(value)).doubleValue();
  }




}
