/*
 * Converts a report layout held in XML into an RTF template through a FlowGenerator. The
 * constructor parses the file, reads the unit of measurement and opens the output. createDocument
 * then handles the header, main and trailer sections: each margin or body subsection becomes a
 * tree of ReportComponent objects (addUiComponent), and that tree is walked row by row
 * (processChildElements). Items sharing a row become a table row, repeating frames become for-each
 * group markers, and fields become <?SOURCE?> placeholders. _docStack records which tables, rows
 * and cells are open, so the end helpers close only what is open. Format trigger code gathered
 * along the way is written by saveLogFile, which main calls after createDocument.
 */
package oracle.apps.xdo.rdfparser;

import java.util.ArrayList;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.rtf.RTFGenerator;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * State carries across sections: node is moved to each subsection element, rowHeight and _mFactor
 * are recomputed for each subsection, and _logFile keeps growing. Only _docStack and _groupColor
 * start fresh for each subsection.
 */
public class RTFTemplateGenerator {
    public static final String RCS_ID = "$Header: RTFTemplateGenerator.java 115.2 2007/01/06 01:54:17 devuser noship $";
    /**
     * Passes RCS_ID and the package name to VersionInfo.recordClassVersion when the class is
     * initialized.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");

    XMLParser parser;
    /**
     * Context element for XPath lookups. It is the report root after construction and is then
     * replaced by each subsection element in buildSectionLayout. findNode, findNodeBySource and
     * isValidTag use expressions that start at the document root, so the move does not narrow
     * their search.
     */
    XMLNode node;
    XMLDocument doc;
    Element parentTag;
    /**
     * Output generator opened by RTFDocument in the constructor. Every table, row, cell and
     * paragraph goes to it in call order, and closeDocument closes it.
     */
    FlowGenerator _template;
    /**
     * True only while createSection processes a margin subsection. processChildElements,
     * table(parent, ...) and getMarginFiedWidth read it to treat fields as header content: page
     * fields, bare placeholders and columns sized by source name.
     */
    boolean _margin = false;
    /**
     * Names of repeating frames, appended by addUiComponent only after each frame's children are
     * built, so an inner group comes before the group that holds it.
     */
    private ArrayList _groupList = new ArrayList();
    /**
     * Raw source attributes of repeating frames, kept in the same order as _groupList.
     */
    private ArrayList _groupSourceList = new ArrayList();
    /**
     * Raw source attribute of each field, in tree-building order.
     */
    private ArrayList _fieldSourceList = new ArrayList(); 

    private XMLDocument fodoc = new XMLDocument();
    private double charheight = 0.1875;
    private double page_height = 8.0;
    private double page_widht = 11.0;
    
    private boolean border_flag = false;
    /**
     * Markers for open output structures: "ST" for a table, "SR" for a row, "SC" for a cell, above
     * a " " sentinel pushed for each subsection. table(), cell() and startRow push; endTable,
     * endRow and endCell pop only when their own marker is on top.
     */
    private Stack _docStack;
    /**
     * Format trigger log text appended by logFormatTrigger. saveLogFile prefixes a heading to it
     * and writes it out.
     */
    private String _logFile = "";

    /**
     * Multiplier from report units to table widths and margins, set in setReportReductionRatio as
     * _factor × _reduction × _userScale. For example, inches on a report no wider than 11 give 66
     * × 1 × 1 = 66.
     */
    private float _mFactor = 72.0f;
    /**
     * Per-unit base from getMultiFactor, set once in the constructor.
     */
    private float _factor = 72.0f;
    /**
     * Height of the most recent field or text read by addUiComponent. getStartRowNum divides Y by
     * it, so all row grouping in a subsection uses the last such height from that subsection's
     * tree.
     */
    private double rowHeight;
    /**
     * Shrink ratio: 1 when the report fits the unit's reference width, otherwise reference ÷
     * width.
     */
    private float _reduction = 1.0f;
    /**
     * Width of the section element holding the current subsection. It keeps its previous value
     * when that element has no width attribute.
     */
    private double _reportWidth = 11;
    /**
     * Unit of measurement taken from the report element; it is "inch" when the attribute is absent
     * or blank.
     */
    private String _uom;
    /**
     * Percentage-based scale set by setScale; 1 unless that is called.
     */
    private float _userScale = 1.0f;
    /**
     * Group nesting levels, stored as strings by getStartGroupLevel; recreated for each
     * subsection.
     */
    private java.util.Stack _groupColor;

    Font _f12n;
    Font _f10n;
    Font _f1n;
    Font _f10nR;
    Font _f10nB;
    Font _f10nG;
    Font _f10nBold;


    private Font _reportFont = _f10n;

    int tab;
    int row;
    int cell;
    int _GroupLevel =1;
    
    float minwidth;
    
    /**
     * Page geometry passed to newPage at the start of each section's body.
     */
    PageInfo _page =  new PageInfo(792, 612, 36, 36, 36, 36);

    /**
     * Parses rdfFile and opens oFile through the generator. If no document results, the parser's
     * messages are logged and construction still goes on to open the output. IOExceptions from
     * reading the input or opening the output propagate.
     */
    public RTFTemplateGenerator(String rdfFile,
                                String oFile
    ) throws Exception {
        XMLParser parser = new XMLParser();
        FileInputStream in = new FileInputStream(rdfFile);
        // The stream is closed even when parse throws, and that exception then leaves the
        // constructor.
        try {
            parser.parse(in);
        } finally {
            in.close();
        }

        doc = parser.getDocument();
        Element single;
        String xpath;

        if (doc != null) {
            try {
                // A missing report element makes single null. hasAttribute treats null as absent,
                // so _uom falls back to "inch".
                xpath = "/report";
                single = (Element) doc.selectSingleNode(xpath);
                node = (XMLNode) single;
                
                if(hasAttribute((XMLElement) single, "unitOfMeasurement"))  {
                   _uom =  single.getAttribute("unitOfMeasurement");
                }else{
                  _uom = "inch";
                }
                _factor = getMultiFactor(_uom);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("========== Errors ==========", Logger.ERROR);
            Logger.log(parser.errMessages, Logger.ERROR);
        }
        
        // The fonts below are requested from the generator returned here, so these lines must
        // follow this call while _template is still unset before it.
        _template =  RTFDocument(oFile);
        _f12n = _template.getFont("courier", 0, 12.0f, 0);
        _f10n = _template.getFont("courier", 0, 10.0f, 0);
        _f1n = _template.getFont("courier", 0, 1.0f, 0);
        _f10nR = _template.getFont("courier", 0, 10.0f, 16711680);
        _f10nG = _template.getFont("courier", 0, 10.0f, 65280);
        _f10nB = _template.getFont("courier", 0, 10.0f, 255);
        _f10nBold = _template.getFont("courier", 1, 10.0f, 0);
    }


    /**
     * Takes the input file, then optional output and log paths. With one argument, both outputs
     * reuse the input name with the text after its last dot replaced, so sales.xml gives sales.rtf
     * and sales.log.
     */
    public static void main(String args[]) {
        String rdfFile;
        String oFile;
        String lFile;
        
        try {
            if (args.length == 1) {
                rdfFile = args[0];

                // A name without a dot makes lastIndexOf return -1 and substring throw, and the
                // catch below prints that exception.
                oFile =
                        rdfFile.substring(0, rdfFile.lastIndexOf(".")) + ".rtf";
                lFile =
                    rdfFile.substring(0, rdfFile.lastIndexOf(".")) + ".log";
                
            } else if (args.length == 2) {
                rdfFile = args[0];
                oFile = args[1];
                lFile =
                    rdfFile.substring(0, rdfFile.lastIndexOf(".")) + ".log";
            } else if (args.length == 3) {
                rdfFile = args[0];
                oFile = args[1];
                lFile = args[2];
            } else
                throw new Exception("!!! Wrong no of arguments...");


            // Construction parses the input and opens the output, and createDocument writes and
            // closes it. saveLogFile comes last so the log holds every trigger met during the
            // walk.
            RTFTemplateGenerator generator =
                    new RTFTemplateGenerator(rdfFile, oFile);
                    
            generator.createDocument();
            generator.saveLogFile(lFile);
			Logger.setLevel(Logger.STATEMENT);
			Logger.log("File " + oFile + ", "+ lFile +
				" has been generated successfuly...",
				Logger.STATEMENT);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }


    /*******************************************************************************************

     XML Parser functions

     *******************************************************************************************/
    public static short GetType(XMLNode node) {
        // Returns the DOM node type, or 0 for null. Element, attribute and text map to 1, 2 and 3,
        // and any other node type returns its own code, so the cases give the same value the
        // default would.
        int type = 0;
    
        if (node != null) {
            switch (node.getNodeType()) {
    
            case 1 : // element
                type = 1;
                break;
    
            case 2 : // attribute
                type = 2;
                break;
    
            case 3 : // text
                type = 3;
                break;
            default:
              type = node.getNodeType();
            }
        }
        return (short)type;
    }

    /**
     * Counts children only for element nodes; other node types and childless elements give 0. It
     * pairs with GetNodeChildren, which returns null in those same cases, so a loop bounded by
     * this count never reads a null list.
     */
    public static int GetNodeNumChildren(XMLNode node) {
        int numChildren = 0;

        if (node.getNodeType() == 1) {
            Node Single = (Element) node;
            if (node.hasChildNodes())
                numChildren = Single.getChildNodes().getLength();
        }

        return numChildren;
    }

    /**
     * Attribute count of an element; any other node type gives 0.
     */
    public static int GetNodeNumAttrs(XMLNode node) {
        int numAttrs = 0;

        if (node.getNodeType() == 1) {
            NamedNodeMap MapAttr = ((Element) node).getAttributes();

            // Return Nb of Attributes
            if (MapAttr != null)
                numAttrs = MapAttr.getLength();
        }

        return numAttrs;
    }

    /**
     * An element yields its tag name, a text or CDATA node its content, and anything else or null
     * an empty string. addUiComponent compares this value against layout tag names.
     */
    public static String GetNodeText(XMLNode node) {
        String String_ = "";

        if (node != null) {
            switch (node.getNodeType()) {
            case 1 : // element
                String_ = ((Element) node).getTagName();
                break;

            case 3 : // text
            case 4 : // CDATA
                String_ = node.getNodeValue();
                break;
            }
        }
        return String_;
    }

    /**
     * Child list of an element that has children; null for every other node.
     */
    public static NodeList GetNodeChildren(XMLNode node) {
        if (node.getNodeType() == 1) {
            Node Single = (Element) node;
            if (node.hasChildNodes())
                return Single.getChildNodes();
        }

        return null;
    }

    /**
     * Attributes of an element; null for any other node type.
     */
    public static NamedNodeMap GetNodeAttrs(XMLNode node) {
        if (node.getNodeType() == 1)
            return ((Element) node).getAttributes();
        else
            return null;
    }


    /*******************************************************************************************

     XML Parsing functions

     *******************************************************************************************/
    public XMLElement findNode(String _name) {
        // Returns the first element anywhere in the document whose name attribute equals _name;
        // the leading // searches from the document root, wherever node points. The name is placed
        // between single quotes as is, so a name containing one makes the expression invalid, and
        // the printed exception leads to null. "report" returns node without a search, and node is
        // the report root only until buildSectionLayout moves it.
        String xpath;
        XMLElement single = null;
        xpath = "//*[./@name='" + _name + "']";
        if(_name.equals("report")) return (XMLElement) node;
        try {

           single = (XMLElement) node.selectSingleNode(xpath);

        } catch (Exception e) {
            e.printStackTrace();
            return single;
        }
       
        return single;
    }
    
    /**
     * Same lookup as findNode, but it matches the source attribute instead of name.
     */
    public XMLElement findNodeBySource(String _source) {
        String xpath;
        XMLElement single = null;
        xpath = "//*[./@source='" + _source + "']";
         if(_source.equals("report")) return (XMLElement) node;
        try {

           single = (XMLElement) node.selectSingleNode(xpath);
        } catch (Exception e) {
            e.printStackTrace();
            return single;
        }
       
        return single;
    }

    public CDATASection createCDATASection(String text) {
        return doc.createCDATASection(text);
    }

    /**
     * Reads x, y, height and width from the geometryInfo child of a text, field, frame or
     * repeatingFrame element. For other tags it returns the GeometryInfo with nothing set. A
     * missing child or a non-numeric value is printed, and whatever was set before the failure is
     * kept.
     */
    private GeometryInfo getGeometryInfo(XMLNode node) {
        GeometryInfo geo = new GeometryInfo();
        if (GetNodeText(node).equalsIgnoreCase("text") ||
            GetNodeText(node).equalsIgnoreCase("field") || GetNodeText(node).equalsIgnoreCase("frame")||GetNodeText(node).equalsIgnoreCase("repeatingFrame") )
            try {
                XMLElement elem1 = (XMLElement)node ;
                XMLElement geometry =
                        (XMLElement) node.selectSingleNode("./geometryInfo");

                geo.setX(parseDouble(geometry.getAttribute("x")));
                geo.setY(parseDouble(geometry.getAttribute("y")));
                geo.setHeight(parseDouble(geometry.getAttribute("height")));
                geo.setWidth(parseDouble(geometry.getAttribute("width")));
            } catch (Exception e) {
                e.printStackTrace();
            }

        return geo;
    }
    
    /**
     * Maps a Y position to a 1-based row by rounding Y / rowHeight + 1, so tops that round to the
     * same multiple of rowHeight share a row. With rowHeight 0.25, Y 0.5 gives 3.0 and Y 0.6 gives
     * 3.4, and both fall in row 3.
     */
    private int getStartRowNum(double currentY)
    {
        return (int)Math.round(((currentY/rowHeight)+1));
    }

    /**
     * Builds aReportComponent's children from the element's children, recursing into body, margin,
     * frame and repeatingFrame, and returns aReportComponent. geometryInfo coordinates are treated
     * as absolute: each child stores its position minus parentX and parentY, and a frame passes
     * its own x and y down as the new origin. For example, a frame at (1.0, 2.0) under origin (0,
     * 0) stores (1.0, 2.0), and a field inside it at (1.5, 2.25) stores (0.5, 0.25).
     */
    private ReportComponent addUiComponent(ReportComponent aReportComponent,
                                           XMLNode node, double parentX,
                                           double parentY, double defaultHeight,
                                           double defaultWidth)
    {
            try {
              int totalChild = GetNodeNumChildren(node);
              // Absolute position of the latest frame, field or text sibling. Body and margin
              // children are placed relative to it, and they start at 0,0 when no such sibling
              // came before them.
              double currentX = 0.0;
              double currentY = 0.0;
              org.w3c.dom.NodeList nodeChildrenList = null;
              nodeChildrenList = GetNodeChildren(node);
              for (int j = 0; j < totalChild; j++) {
                XMLNode nodeChild = (XMLNode)nodeChildrenList.item(j);
                // An item that fails (no geometryInfo, a text without a string) is left out; its
                // siblings still follow.
                try {
                if(GetNodeText(nodeChild).equalsIgnoreCase("body")){
                        XMLElement bodyEle = (XMLElement)nodeChild;
                        ReportComponent body = new ReportComponent("body");
                        body.setType("body");
                        body.getGeometryInfo().setX(currentX-parentX);
                        body.getGeometryInfo().setY(currentY-parentY);

                        try {
                                double x;
                                double y;
                          // The location x and y fall back to 0. Without a location element, node1
                          // is null and hasAttribute reports both attributes as absent.
                          XMLElement node1 =
                            (XMLElement)nodeChild.selectSingleNode("./location");
                          if (hasAttribute(node1, "x"))
                              x = parseDouble(node1.getAttribute("x"));
                          else
                              x = 0.0;

                          if (hasAttribute(node1, "y"))
                              y = parseDouble(node1.getAttribute("y"));
                          else
                              y = 0.0;
                          body.getLocation().setLocation(x,y);


                          // The body's size comes from its own attributes, or otherwise from the
                          // defaults handed down from buildSectionLayout.
                          if(hasAttribute(bodyEle, "height"))
                            body.getGeometryInfo().setHeight(parseDouble(bodyEle.getAttribute("height")));
                          else
                            body.getGeometryInfo().setHeight(defaultHeight);
                          if(hasAttribute(bodyEle, "width"))
                            body.getGeometryInfo().setWidth(parseDouble(bodyEle.getAttribute("width")));
                          else
                            body.getGeometryInfo().setWidth(defaultWidth);
                            
                        }catch (Exception e)
                        {
                          // Any parse failure resets the whole body to the origin and the default
                          // size, discarding values already read.
                          body.getLocation().setLocation(0,0);
                          body.getGeometryInfo().setHeight(defaultHeight);
                          body.getGeometryInfo().setWidth(defaultWidth);
                        }
                        
                        // The body's children are built with currentX and currentY as their
                        // origin.
                        aReportComponent.addComponent(addUiComponent(body,nodeChild,currentX,currentY,defaultHeight,defaultWidth));
                        }
                        if(GetNodeText(nodeChild).equalsIgnoreCase("margin")){
                        XMLElement marginEle = (XMLElement)nodeChild;
                        ReportComponent margin = new ReportComponent("margin");
                        margin.setType("margin");
                        margin.getGeometryInfo().setX(currentX-parentX);
                        margin.getGeometryInfo().setY(currentY-parentY);
                        // A margin carries no geometry of its own and takes the default size.
                        margin.getGeometryInfo().setHeight(defaultHeight);
                        margin.getGeometryInfo().setWidth(defaultWidth);
                        aReportComponent.addComponent(addUiComponent(margin,nodeChild,currentX,currentY,defaultHeight,defaultWidth));
                        }
                        
                        if (GetNodeText(nodeChild).equalsIgnoreCase("frame")) {
                          XMLElement elem2 = (XMLElement)nodeChild;
                          ReportComponent frame =
                            new ReportComponent(elem2.getAttribute("name"));
                          XMLElement geometry =
                            (XMLElement)nodeChild.selectSingleNode("./geometryInfo");

                          // A frame without geometryInfo throws here, so the frame and its whole
                          // subtree are left out.
                          currentX = parseDouble(geometry.getAttribute("x"));
                          currentY = parseDouble(geometry.getAttribute("y"));

                          frame.getGeometryInfo().setX(currentX-parentX);
                          frame.getGeometryInfo().setY(currentY-parentY);

                          frame.getGeometryInfo().setHeight(parseDouble(geometry.getAttribute("height")));
                          frame.getGeometryInfo().setWidth(parseDouble(geometry.getAttribute("width")));

                          frame.setType("frame");

                          XMLElement advlayout =
                            (XMLElement)nodeChild.selectSingleNode("./advancedLayout");
                          // Only a non-blank formatTrigger is kept. processChildElements later
                          // logs it and wraps the frame's output in trigger markers.
                          if (advlayout != null) {
                            if (hasAttribute(advlayout, "formatTrigger")) {
                              frame.setFortmatTrigger(advlayout.getAttribute("formatTrigger"));
                            }
                          }


                          aReportComponent.addComponent(addUiComponent(frame, nodeChild,currentX,currentY,defaultHeight,defaultWidth));
                        }

                        if (GetNodeText(nodeChild).equalsIgnoreCase("repeatingFrame")) {
                          XMLElement elem2 = (XMLElement)nodeChild;
                          ReportComponent frame =
                            new ReportComponent(elem2.getAttribute("name"));
                          // source becomes the xmlTag from the named item's xmlSettings when that
                          // exists. setStratOfGroup later upper-cases it into the for-each.
                          frame.setSource(getXMLTag(elem2.getAttribute("source")));
                          XMLElement geometry =
                            (XMLElement)nodeChild.selectSingleNode("./geometryInfo");
                          currentX = parseDouble(geometry.getAttribute("x"));
                          currentY = parseDouble(geometry.getAttribute("y"));
                          frame.getGeometryInfo().setX(currentX-parentX);
                          frame.getGeometryInfo().setY(currentY-parentY);
                          frame.getGeometryInfo().setHeight(parseDouble(geometry.getAttribute("height")));
                          frame.getGeometryInfo().setWidth(parseDouble(geometry.getAttribute("width")));
                          // processChildElements tests for type "rframe" to emit group markers
                          // around this frame.
                          frame.setType("rframe");
                          XMLElement advlayout =
                            (XMLElement)nodeChild.selectSingleNode("./advancedLayout");
                          if (advlayout != null) {
                            if (hasAttribute(advlayout, "formatTrigger")) {
                              frame.setFortmatTrigger(advlayout.getAttribute("formatTrigger"));
                            }
                          }
                          aReportComponent.addComponent(addUiComponent(frame, nodeChild,currentX,currentY,defaultHeight,defaultWidth));
                          // Recorded only after the children are built, so nested groups appear
                          // earlier in these lists.
                          _groupSourceList.add(elem2.getAttribute("source"));
                          _groupList.add(elem2.getAttribute("name"));
                        }

                        if(GetNodeText(nodeChild).equalsIgnoreCase("field")){
                        XMLElement elem3 = (XMLElement)nodeChild;
                        ReportComponent field = new ReportComponent(elem3.getAttribute("name"));
                        field.setSource(getXMLTag(elem3.getAttribute("source")));
                        field.setType("field");
                        // A field's alignment comes from its alignment attribute, and
                        // getAllignment later maps it to a paragraph code.
                        field.setAllignment(elem3.getAttribute("alignment"));
                        if(hasAttribute(elem3,"formatMask"))
                        {
                                field.setDisplayFortmat(elem3.getAttribute("formatMask"));
                        }
                        XMLElement geometry = (XMLElement)nodeChild.selectSingleNode("./geometryInfo");

                        
                        currentX = parseDouble(geometry.getAttribute("x"));
                        currentY = parseDouble(geometry.getAttribute("y"));

                        field.getGeometryInfo().setX(currentX-parentX);
                        field.getGeometryInfo().setY(currentY-parentY);

                      field.getGeometryInfo().setHeight(parseDouble(geometry.getAttribute("height")));                                                                           
                      field.getGeometryInfo().setWidth(parseDouble(geometry.getAttribute("width")));  
                      // Every field and text overwrites rowHeight, so the last one read sets the
                      // row size for the whole subsection.
                      rowHeight = field.getGeometryInfo().getHeight();         

                        XMLElement advlayout =
                        (XMLElement)nodeChild.selectSingleNode("./advancedLayout");
                        if(advlayout !=null){
                        if(hasAttribute(advlayout,"formatTrigger"))
                        {
                                field.setFortmatTrigger(advlayout.getAttribute("formatTrigger"));
                        }
                        
                        }

                        // Fields are leaves: their element children are not read.
                        aReportComponent.addComponent(field);
                        _fieldSourceList.add(elem3.getAttribute("source"));
                        }

                           if(GetNodeText(nodeChild).equalsIgnoreCase("text")){
                        XMLElement elem4 = (XMLElement)nodeChild;
                        ReportComponent textComp = new ReportComponent(elem4.getAttribute("name"));
                        
                        XMLElement geometry = (XMLElement)nodeChild.selectSingleNode("./geometryInfo");

                        currentX = parseDouble(geometry.getAttribute("x"));
                        currentY = parseDouble(geometry.getAttribute("y"));

                        textComp.getGeometryInfo().setX(currentX-parentX);
                        textComp.getGeometryInfo().setY(currentY-parentY);

                      textComp.getGeometryInfo().setHeight(parseDouble(geometry.getAttribute("height"))); 
                      textComp.getGeometryInfo().setWidth(parseDouble(geometry.getAttribute("width")));
                      rowHeight = textComp.getGeometryInfo().getHeight();


                        // A text without a textSegment/string child throws on the next line, so it
                        // is left out.
                        XMLElement textSeg = (XMLElement) nodeChild.selectSingleNode("./textSegment/string");

                        textComp.setText(textSeg.getText().trim());
                        textComp.setType("text");


                        XMLElement advlayout =
                        (XMLElement)nodeChild.selectSingleNode("./advancedLayout");
                        if(advlayout !=null){
                        if(hasAttribute(advlayout,"formatTrigger"))
                        {
                            textComp.setFortmatTrigger(advlayout.getAttribute("formatTrigger"));
                        }

                        }
                        XMLElement textSettings =
                        (XMLElement)nodeChild.selectSingleNode("./textSettings");
                        // Without textSettings the alignment stays unset, and getAllignment
                        // returns 0 for it.
                        if(textSettings !=null){
                        textComp.setAllignment(textSettings.getAttribute("justify"));
                        
                        }
                        aReportComponent.addComponent(textComp);

                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                return aReportComponent;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aReportComponent;
    }


    /**
     * Returns the components as an array ordered top to bottom, then left to right within each
     * row; the list itself keeps its order. The first pass exchange-sorts by Y. The second
     * compares only pairs in the same getStartRowNum row and orders them by X, which works because
     * the first pass made each row contiguous. With rowHeight 0.25, items at (2.0, 0.5), (0.5,
     * 0.55) and (1.0, 1.0) come out as x 0.5 then x 2.0 (both row 3), then the row-5 item.
     */
    private Object[] sortComponent(ArrayList componentsList){
        int size = componentsList.size();
        Object components[] = componentsList.toArray();

        for (int i = 0; i <= size-1; i++){
          for(int j=i; j <= size-1; j++){
            ReportComponent comp1 =
                (ReportComponent)components[i];
            ReportComponent comp2 =
                (ReportComponent)components[j];

              if(comp1.getGeometryInfo().getY() >
                   comp2.getGeometryInfo().getY())
              {
                Object temp = components[i];
                components[i] = components[j];
                components[j] = temp;
              }
          }
        }
        for (int i = 0; i <= size-1; i++){
          for(int j=i; j <= size-1; j++){
            ReportComponent comp1 =
                (ReportComponent)components[i];
            ReportComponent comp2 =
                (ReportComponent)components[j];
              if( getStartRowNum(comp1.getGeometryInfo().getY()) ==
                 getStartRowNum(comp2.getGeometryInfo().getY()))
              {
                if(comp1.getGeometryInfo().getX() > comp2.getGeometryInfo().getX()){
                  Object temp = components[i];
                  components[i] = components[j];
                  components[j] = temp;
                }
              }
          }
        }
        return components;
    }

    /**
     * Keeps only the sorted components in row rowNo, in left-to-right order. table(parent, row,
     * ...) sizes one column per entry.
     */
    private Object[] sortRowComponent(ArrayList componentsList, int rowNo){
        int size = componentsList.size();
        Object components[] = sortComponent(componentsList);
        ArrayList rowList = new ArrayList();
        for (int i = 0; i <= size-1; i++){
            ReportComponent comp1 =
                (ReportComponent)components[i];
            if( getStartRowNum(comp1.getGeometryInfo().getY()) == rowNo){
                rowList.add(comp1);
            }
          }
        return rowList.toArray();
    }
    private double getBodyLocation(String _name){
        String xpath;
        xpath = "/report/layout/section[./@name='"+_name+"']"+"'"+"/body";
        double currentY=0;
        try {
          XMLElement ele = (XMLElement) node.selectSingleNode(xpath);
          XMLElement node1 = (XMLElement)ele.selectSingleNode("./location");
          
          if (hasAttribute(node1, "y"))
          currentY = parseDouble(node1.getAttribute("y"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentY;
        
    }

    /**
     * Cuts str to fit colwidth at 0.09 per character. A 20-character string needs 1.8, so a 1.0
     * column keeps the first 11 characters (1.0 / 0.09 ≈ 11.1).
     */
    private String getAdjustedSource(String str,double colwidth){
        if((str.length() * 0.09) > colwidth)
                return str.substring(0,(int)(colwidth/0.09));
        else return str;
    }
    

    
    /**
     * Creates the RTF generator and opens outFile on it; an IOException from open propagates to
     * the constructor.
     */
    public FlowGenerator RTFDocument(String outFile) throws IOException {
        FlowGenerator template = new RTFGenerator();
        template.open(outFile);
        return template;
    }
    
    /**
     * Header and trailer are written only when they contain a text or field at some depth. Main is
     * always attempted. The output is closed last, so nothing can be added after this returns.
     */
    public void createDocument(){
        if(isSectionHasLayout("header"))
            createSection("header");
            
        createSection("main");

       if(isSectionHasLayout("trailer"))
            createSection("trailer");
        closeDocument();
    }

    /**
     * Writes the section's margin subsection into the RTF header, then starts a new page with
     * _page and writes the body. _margin is true only while the margin runs, and a single-space
     * paragraph is added to the header after the margin content either way.
     */
    private void createSection(String sectionName){
            _margin = true;
            _template.startHeader();
             processReportSubsection(sectionName,"margin");
            _margin = false;
            _template.addParagraph(paragraph(" ",0));
            
            _template.endHeader();
            _template.newPage(_page);
            processReportSubsection(sectionName,"body");
    }

    /**
     * Does nothing when the section lacks this subsection. Each run builds a fresh tree and a
     * fresh _docStack and _groupColor, so a structure left open in one subsection is never closed
     * from another. The path is absolute, so it still resolves after buildSectionLayout has moved
     * node.
     */
    private void processReportSubsection(String sectionName,String subSectionName){
        String xpath;
        xpath = "/report/layout/section[./@name='"+sectionName+"']"+"/"+subSectionName;

          if(isValidTag(xpath))
          {
            ReportComponent top ;
             top = buildSectionLayout(xpath);
            _docStack = new Stack();
            // sentinel so peek() never runs on an empty stack
            _docStack.push(" ");
            _groupColor = new java.util.Stack();
            processChildElements(top,"paragraph","/");
          }

    }



   private void porcessParentNode(String parsedTag){
   }

    private void processChildNodes(){
    }

 /**
  * Opens a group: it pushes the next nesting level and writes a bold "Group:" field whose code is
  * a for-each over the upper-cased source. For example, source line_items gives
  * <?for-each:LINE_ITEMS?>. It must be paired with setEndOfGroup after the group's content.
  */
 private void setStratOfGroup(String name){
        
                  Paragraph paragraph1 = new Paragraph();
                  getStartGroupLevel();
                  paragraph1.addTextField(name,"Group:"+name,_f10nBold,"<?for-each:"+name.toUpperCase()+"?>");
                  _template.addParagraph(paragraph1);

   }


    /**
     * Closes the innermost for-each with an "END" field.
     */
    private void setEndOfGroup(String name){
        
                  Paragraph paragraph1 = new Paragraph();
                  paragraph1.addTextField("END","END "+name,_f10nBold,"<?end for-each?>");
                  _template.addParagraph(paragraph1);
            
    }
    
    
                          
    /**
     * Moves node to the subsection element, takes the parent section's width as the report width,
     * recomputes _mFactor, and returns the subsection's component tree. The root takes its type
     * (margin or body) from the tag and gets size 11 by 18, the same defaults handed to body and
     * margin children. A failed lookup returns null before node or the scale change.
     */
    private ReportComponent buildSectionLayout(String xpath){
        ReportComponent top = null;
        double TOP_MARGIN = 11;
        double RIGHT_MAgIRN = 18;
        String tagName;
        try {
          XMLElement ele = (XMLElement) node.selectSingleNode(xpath);
          tagName = ele.getTagName();
          node = ele;
          XMLElement parent = (XMLElement) ((XMLNode)ele).getParentNode();
          if(hasAttribute(parent, "width")){
           _reportWidth =  parseDouble(parent.getAttribute("width"));
          }
        } catch (Exception e) {
          return null;
        }

        setReportReductionRatio();

        top = new ReportComponent(tagName);
        top.setType(tagName);
        top.getGeometryInfo().setHeight(TOP_MARGIN);
        top.getGeometryInfo().setWidth(RIGHT_MAgIRN);
        top.getGeometryInfo().setX(0);
        top.getGeometryInfo().setY(0);
        
        return addUiComponent(top,node,0.0,0.0,TOP_MARGIN,RIGHT_MAgIRN);
    }

    /**
     * True when the path selects an element; a null result throws on getAttribute and gives false.
     * An element without a name attribute still counts, because getAttribute then returns an empty
     * string.
     */
    public boolean isValidTag(String xpath)
    {
        XMLElement single = null;
        try {
          single = (XMLElement) node.selectSingleNode(xpath);
          String msg = single.getAttribute("name");
          
        } catch (Exception e) {
          return false;
        }
        
        return true;

    }

/**
 * Entry point for a component whose output starts its own rows, with isParent true.
 */
private void processChildElements(ReportComponent parent,String lastType,String parentName){
    processChildElements(parent,lastType,parentName,true);
}
/**
 * Writes parent's children in row order. lastrow holds the row of the latest frame, field or text;
 * it starts at 0 and rows are at least 1 for any Y ≥ 0, so the first item opens a row. currentType
 * becomes "table" once a row table is open. oldType and oldComp describe the previous item, so its
 * table is closed with its trigger. header stays true until this call opens its first row table.
 * isParent is false when the call fills a cell beside an earlier item in the same row.
 */
private void processChildElements(ReportComponent parent,String lastType,String parentName,boolean isParent){
        parent.iterator();
        Object componentList[] = sortComponent(parent.getComponentsList());
        int lastrow = 0;
        int currentRow =0;
        boolean header = true;
        parent.getType();
        String currentType = lastType;
        String oldType = "Null";
        
        ReportComponent oldComp = null;

        Paragraph paragraph = new Paragraph();
        
            String xmlTag = null;

        for (int j = 0; j <= componentList.length - 1; j++) {

            ReportComponent aComp = (ReportComponent)componentList[j];
            GeometryInfo geo = aComp.getGeometryInfo();
            // Each component with a non-blank trigger adds its code to the log once per visit.
            if(aComp.getFormatTrigger() !=null && aComp.getFormatTrigger().equals("") == false)
                logFormatTrigger(aComp);
            currentRow = getStartRowNum(geo.getY());
            
            // A repeating frame on a new row is wrapped in group and trigger markers directly. One
            // that shares a row gets its own cell holding a one-column table sized to the frame.
            if (aComp.getType().equalsIgnoreCase("rframe")) {

                // Entering table context from a paragraph opens an enclosing table, row and cell.
                // Inside a table, the previous row's table is closed first, unless the previous
                // item was a repeating frame, there was none, or this is a nested call.
                if (currentRow != lastrow) {
                                if(currentType.equals("table") ==false){
                                        if(lastType.equals("table")){
                                                _template.startTable(table());
                                                startRow();
                                                _template.startCell(cell());
                                                
                                                _template.addParagraph(paragraph);
                                        }
                                }else{
                                        if(isParent && !oldType.equalsIgnoreCase("rframe") && !oldType.equalsIgnoreCase("Null") && !oldType.equalsIgnoreCase("frame1")){
                                                endRow();
                                                endTable(oldType,oldComp);
                                        }
                                }
                        // A nested call needs a cell for the group, and one is opened only when no
                        // cell is already on top of the stack.
                        if(!isParent && _docStack.peek().equals("SC") == false )
                                        _template.startCell(cell());
                        
                        if(lastType.endsWith("paragraph"))
                                _template.addParagraph(paragraph(" ",0)); 

                        setStratOfGroup(aComp.getSource());
                        addStartFornatTrigget(aComp);
                        // Children are written with lastType "table", so their frames and fields
                        // start row tables of their own.
                        processChildElements(aComp, "table", parentName + "/" +aComp.getName());
                        addEndFornatTrigget(aComp);
                        setEndOfGroup(aComp.getSource());
                                           if(!isParent)
                                                        endCell();
                }
                else {
                        _template.startCell(cell());
                        setStratOfGroup(aComp.getSource());
                        addStartFornatTrigget(aComp); 
                        _template.startTable(table(aComp,oldType,oldComp));
                        startRow();
                        _template.startCell(cell());
                        processChildElements(aComp, "table",
                                             parentName + "/" +aComp.getName());
                        endCell();
                        endRow();
                        // Closing the cell, row and table before the end trigger and group end
                        // keeps those markers outside the frame's table.
                        endTable(aComp.getType(),aComp);
                        addEndFornatTrigget(aComp); 
                        setEndOfGroup(aComp.getSource());
                        endCell();
                        // A frame before the group still owns the row's table and its end marker.
                        if (oldType.equalsIgnoreCase("frame")) continue;
                }
            }
            
            if(aComp.getType().equalsIgnoreCase("frame")){
              
                if(currentRow != lastrow)
                  {
                                if(currentType.equals("table") ==false){
                                        if(lastType.equals("table")){
                                                addStartFornatTrigget(aComp);
                                                _template.startTable(table());
                                                startRow();
                                                _template.startCell(cell());
                                                _template.addParagraph(paragraph);
                                        }
                                }else{
                                        // && binds tighter than ||, so once this call has opened a
                                        // row table (header false), the previous row is closed
                                        // regardless of isParent and oldType.
                                        if(isParent && !oldType.equalsIgnoreCase("rframe") && !oldType.equalsIgnoreCase("Null") && !oldType.equalsIgnoreCase("frame") || header == false)
                                        {
                                                endRow();
                                                endTable(oldType,oldComp);
                                        }
                                }
                      // This row's table stays open after the frame's cell, so later items on the
                      // same row add cells to it.
                      currentType = "table";     
                      addStartFornatTrigget(aComp); 
                      // table(parent, row, ...) itself closes any row still on top of the stack
                      // before sizing the new one.
                      _template.startTable(table(parent,currentRow,oldType,oldComp));
                      startRow();
                      header = false;
                      _template.startCell(cell());                                                      
            
                      processChildElements(aComp, lastType,
                                             parentName + "/" +aComp.getName());
                      endCell();

                 }
                 else{ 
                   _template.startCell(cell());

                   // A frame beside an earlier item goes into a new cell of the open row, and its
                   // children are written with isParent false.
                   processChildElements(aComp,lastType,
                                                              parentName + "/" +aComp.getName(),false);
                   endCell(); 
             
                   // After a same-row frame, a top-level call closes the row when the previous
                   // item was not a frame, a repeating frame or nothing.
                   if(isParent && !oldType.equalsIgnoreCase("rframe") && !oldType.equalsIgnoreCase("Null") && !oldType.equalsIgnoreCase("frame")){
                                          endRow();
                                          endTable(oldType,oldComp); 
                   }
                 }
                 lastrow = currentRow;
            }

            if(aComp.getType().equalsIgnoreCase("field") ||
               aComp.getType().equalsIgnoreCase("text")){
               // A field or text on a new row closes the previous row's table once this call has
               // opened one, then opens a table sized for the new row.
               if (currentRow != lastrow){
                 
                 if(currentType.equals("table") ==false && header == false){
                    
                   if(lastType.equals("table")){
                                        _template.addParagraph(paragraph(" ",0)); 
                                          _template.startTable(table());
                                          startRow();
                                          _template.startCell(cell());
                                          _template.addParagraph(paragraph(xmlTag,0));
                                          endCell();
                                      endRow();
                                      endTable(oldType,oldComp);
                           }
                 }else if(header == false){
                    endRow();
                    endTable(oldType,oldComp);
                 }

                 currentType = "table";     
                 _template.startTable(table(parent,currentRow,oldType,oldComp));
                startRow();
                header = false;
             }
             // Each field or text fills exactly one cell of the open row.
             if(currentType.equals("table")){// For both field and text
                                  _template.startCell(cell());
                   if(aComp.getType().equalsIgnoreCase("field")){

                                  // In the margin, page number, page total and current date become
                                  // generator page fields or a date call. Any other field becomes
                                  // a bare <?SOURCE?> placeholder with the item's alignment.
                                  if(_margin){
                                            if(aComp.getSource().equalsIgnoreCase("PhysicalPageNumber") || 
                                       aComp.getSource().equalsIgnoreCase("TotalPhysicalPages")|| 
                                       aComp.getSource().equalsIgnoreCase("CurrentDate"))
                                       _template.addParagraph(getPageTotalParagraph(aComp));
                                  else
                                          _template.addParagraph(paragraph("<?"+aComp.getSource().toUpperCase()+"?>",getAllignment(aComp)));
                                  }else{
                                    
                                          if(aComp.getSource().equalsIgnoreCase("PhysicalPageNumber") || 
                                                           aComp.getSource().equalsIgnoreCase("TotalPhysicalPages")|| 
                                                           aComp.getSource().equalsIgnoreCase("CurrentDate")){
                                                        _template.addParagraph(getPageTotalParagraph(aComp));
                                                          }
                                          else {
                                          // Body fields get a labelled text field holding the
                                          // placeholder; the label length depends on the width
                                          // table() stored on the component.
                                          _template.addParagraph(textFieldParagraph(aComp,null));
                                  }}}
                                  else 
                                  {
                                          // Text items are written as their literal string.
                                          _template.addParagraph(paragraph(aComp.getText(),getAllignment(aComp)));
                                  }
                                    
                    
                    endCell();
              }
            lastrow = currentRow;
          }
            oldType = aComp.getType();
            oldComp = aComp;

        }
        
        // Closes the last row table this call left open. endRow and endTable act only when their
        // markers are on top of the stack.
        if(currentType.equals("table") && (oldType.equals("text") || oldType.equals("field")||oldType.equals("frame") ||oldType.equals("rframe")))
        {
                        endRow();
                        endTable(oldType,oldComp);
      }
    }

    /**
     * Sizes one column per item of parent in currentRow, left to right. A column spans to the next
     * item's X but is never narrower than the item itself, and the last column uses the item's
     * width. Widths and the first item's X are scaled by _mFactor. With _mFactor 66, items at x
     * 0.5 width 1.0 and x 2.0 width 0.8 give start margin 33 and columns 99 and about 52.8.
     * columWith is stored on each item for textFieldParagraph, and "ST" is pushed.
     */
    private TableAttribute table(ReportComponent parent,int currentRow,String lastType,ReportComponent oldComp)
    {
      parent.iterator();
      Object componentList[] = sortRowComponent(parent.getComponentsList(),currentRow);
      TableAttribute table = new TableAttribute();
      float adj_x = 0;
      float columWith = 0;
      // An open row means its table is still open, so both are closed before the new table starts.
      if(_docStack.peek().equals("SR")) {endRow();
      endTable(lastType,oldComp);}
      table.setSpaceBefore(1);
      table.setSpaceAfter(1);
      table.setEndMargin(2.0f);
      table.setStartMargin(2.0f);
      double x0=0;
      for (int j = 0; j <= componentList.length - 1; j++) {
        ReportComponent aComp = (ReportComponent)componentList[j];
        GeometryInfo geo = aComp.getGeometryInfo();
        if(currentRow == getStartRowNum(geo.getY())) {
                getMarginFiedWidth(aComp);
                double columnWidth;
                if(j != componentList.length-1)
                  columnWidth = ((ReportComponent)componentList[j+1]).getGeometryInfo().getX() - geo.getX();
                else
                  columnWidth = geo.getWidth();

                if(columnWidth < geo.getWidth()) columnWidth = geo.getWidth();

                // x0 becomes each sized item's right edge, so only the leftmost item sets the
                // start margin.
                if(x0 == 0) {
                  double margin = geo.getX();
                  table.setStartMargin((float)(margin)*_mFactor);
                  adj_x =(float)(margin)*_mFactor;
                }
                

                float rawWidth = (float)columnWidth ;
                // Page number and page total fields get a fixed width of 25, whatever their
                // geometry.
                if(aComp.getType().equalsIgnoreCase("field") &&
                   (aComp.getSource().equalsIgnoreCase("PhysicalPageNumber") || 
                     aComp.getSource().equalsIgnoreCase("TotalPhysicalPages"))){
                                columWith = getAdjustedColumnWidth(adj_x,25);
                                table.setColumnWidth(columWith);
                }
                else if (aComp.getType().equalsIgnoreCase("text")) {
                // Texts widen to 4 units per character when the scaled width is smaller. A
                // 30-character text needs 120, so at _mFactor 66 a 1.5 column (99) grows to 120.
                if((aComp.getText().length() * 4)> rawWidth * _mFactor){
                        columWith = (aComp.getText().length() * 4.0f);
                   table.setColumnWidth(columWith);
                  }else {
                        columWith = getAdjustedColumnWidth(adj_x,rawWidth*_mFactor);
                          table.setColumnWidth(columWith);
                  }
                }
                 else if(aComp.getType().equalsIgnoreCase("field")&& _margin){
                       // Margin fields widen to 5 units per character of their source name when
                       // that exceeds the scaled width.
                       if((aComp.getSource().length() * 5 )> rawWidth * _mFactor){
                  table.setColumnWidth(aComp.getSource().length() * 5.0f);
                  }else {
                        columWith = getAdjustedColumnWidth(adj_x,rawWidth*_mFactor);
                        table.setColumnWidth(columWith);
                  }
                }else {
                        columWith = getAdjustedColumnWidth(adj_x,rawWidth*_mFactor);
                        table.setColumnWidth(columWith);
                        
                }
                x0 = geo.getX() + geo.getWidth();
                aComp.setWidth(columWith);
                adj_x += columWith;
          }
      }
        _docStack.push("ST");
        return table;
      
    }

    /**
     * One-column table for a repeating frame that shares a row. The start margin is frame X ×
     * _mFactor and the width is frame width × _mFactor, so X 1.0, width 3.0 and factor 66 give 66
     * and 198. Like the row version, it first closes an open row and table, then pushes "ST".
     */
    private TableAttribute table(ReportComponent frame,String lastType,ReportComponent oldComp )
    {
      TableAttribute table = new TableAttribute();      
      float columWith;
      if(_docStack.peek().equals("SR")){ endRow(); 
 endTable(lastType,oldComp);}
      table.setSpaceBefore(1);
      table.setSpaceAfter(1);
      table.setEndMargin(2.0f);
      table.setStartMargin(2.0f);
      float adj_x = 0;

      adj_x = (float)(frame.getGeometryInfo().getX() )*_mFactor;

            columWith = (float)frame.getGeometryInfo().getWidth() * _mFactor;
            table.setColumnWidth(columWith);
       
      table.setStartMargin(adj_x);
      _docStack.push("ST");
      return table;
    }
    
    /**
     * Every row start is recorded, so endRow knows a row is open.
     */
    private void startRow(){
        _template.startRow(); 
        _docStack.push("SR");
    }
    /**
     * Closes a row only when it is the innermost open structure; otherwise the call is ignored.
     * Callers can therefore ask for closes that may already have happened.
     */
    private void endRow()
    {
      if (_docStack.peek().equals("SR")) 
      {
        _template.endRow(); 
        _docStack.pop();
      }
    }
    /**
     * Same rule for cells: the call is ignored unless a cell is innermost.
     */
    private void endCell()
    {
      if (_docStack.peek().equals("SC"))
      {
        _template.endCell(); 
        _docStack.pop();
      }
    }
    /**
     * Same rule for tables. A frame's table also gets its end trigger marker here, pairing with
     * the start marker written before the table opened.
     */
    private void endTable(String type,ReportComponent aComp )
    {
      if (_docStack.peek().equals("ST")) 
      { 
        _template.endTable(); 
        _docStack.pop();
        
        if(type.equalsIgnoreCase("frame"))
            addEndFornatTrigget(aComp);
      }
    }
    /**
     * Table with default attributes, used when a frame or repeating frame enters table context
     * from a paragraph.
     */
    private TableAttribute table() { 
       TableAttribute   table1 = new TableAttribute();
      _docStack.push("ST");
      return table1;
    }  
    
    /**
     * "SC" is pushed while the argument is evaluated, before startCell runs, so every
     * startCell(cell()) is tracked.
     */
    private CellAttribute cell() 
    {
      CellAttribute cellAttribute = new CellAttribute();
      _docStack.push("SC"); 
      return cellAttribute;
    }
    
    

    /**
     * Plain paragraph in _f10n; allignment is a code from getAllignment, or 0.
     */
    private Paragraph paragraph(String text,int allignment) {
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(allignment);
        paragraph.addText(text, _f10n);
    
    return paragraph;
    }

    /**
     * A single dot in _f1n.
     */
    private Paragraph blankParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.addText(".", _f1n);
        return paragraph;
    }

    /**
     * Joins text and value with eight spaces; columnWidth is not read.
     */
    private String paragraphText(String text, String value, double columnWidth)
    {
      return (text+"        "+value);
    }
    /**
     * Labelled field for a body item. The label is the component's name cut to floor(width / 9)
     * characters, or 1 character when the width is under 8, so width 99 keeps 11 and widths from 8
     * up to 9 give an empty label. The code is <?SOURCE?>. With a non-blank trigger, a comment
     * naming the trigger is appended and _f10nR is used. The text argument is not read.
     */
    private Paragraph textFieldParagraph(ReportComponent aReportComponent, String text)
    {
      float maxText = 0;
      double columnWidth = aReportComponent.getWidth();
      int allignment = getAllignment(aReportComponent);
       String xmlName = aReportComponent.getName();

       String _name = aReportComponent.getName();
       String _source = aReportComponent.getSource();
       String _formatTrigget = null;
       Paragraph paragraph1 = null;
       if (aReportComponent.getFormatTrigger() != null && aReportComponent.getFormatTrigger().equals("") == false)
              _formatTrigget = "\n  <!--"+getFormatTrigger(aReportComponent)+"-->"; 

       if(columnWidth < 8){
        maxText = 1;    
       }else {
         maxText = (int)Math.floor(columnWidth / 9);
       }
       
       if(_name.length() > (int)maxText){
                  _name = _name.substring(0,(int)maxText).trim();
         }else _name = _name.trim();
          
        paragraph1 = new Paragraph();
        
       paragraph1.setAlignment(allignment);
       if(_formatTrigget == null)
                         paragraph1.addTextField(xmlName,_name,_f10n,"<?"+_source.toUpperCase()+"?>");
       else 
         {
                String tmp = ("<?"+_source.toUpperCase()+"?>"+_formatTrigget);
                // Cutting at 133 characters can drop the comment's own closing, so a fresh "-->"
                // is appended.
                if(tmp.length() >133)
                   tmp = tmp.substring(0,133) + "-->";
                paragraph1.addTextField(xmlName,_name,_f10nR,tmp);
         }          
      
     return paragraph1;
      
    }
    
    /**
     * Variant without truncation. It shows the component's text as the label, with alignment code
     * 1 and space before of 1.
     */
    private Paragraph textFieldParagraph(ReportComponent aReportComponent)
    {
      Paragraph paragraph1 = new Paragraph();
       String _formatTrigget = null;
      if (aReportComponent.getFormatTrigger() != null && aReportComponent.getFormatTrigger().equals("") == false)
              _formatTrigget = "\n  <!--"+getFormatTrigger(aReportComponent)+"-->"; 
       if(_formatTrigget == null)
         paragraph1.addTextField(aReportComponent.getName(),aReportComponent.getText(),_f10n,"<?"+aReportComponent.getSource().toUpperCase()+"?>");
      else paragraph1.addTextField(aReportComponent.getName(),aReportComponent.getText(),_f10nR,"<?"+aReportComponent.getSource().toUpperCase()+"?>"+_formatTrigget);
        paragraph1.setAlignment(1);
        paragraph1.setSpaceBefore(1);
    return paragraph1;
    } 
    
         
     /**
      * Closes the generator; nothing may be written after this.
      */
     public void closeDocument()    
     {
                  
        _template.close();
    }   
    
    
    
    /**
     * Page number and page total become generator fields. The current date becomes a sysdate call
     * using the field's format mask, or DD-MON-YYYY when there is none. Any other source gives an
     * empty paragraph.
     */
    private Paragraph getPageTotalParagraph(ReportComponent aComp){
        Paragraph paragraph1 = new Paragraph();
        String source = aComp.getSource();
        if(source.equalsIgnoreCase("PhysicalPageNumber"))
                paragraph1.addPageNumber(_f10n);
        else if(source.equalsIgnoreCase("TotalPhysicalPages"))
                 {
                        paragraph1.addTotalNumberOfPages(_f10n);
                }
        else if(source.equalsIgnoreCase("CurrentDate")){
         if(aComp.getDisplayFormat() !=null && aComp.getDisplayFormat().equals("")==false)
          paragraph1.addText("<?xdoxslt:sysdate('"+aComp.getDisplayFormat()+"')?>",_f10n);
         else paragraph1.addText("<?xdoxslt:sysdate('DD-MON-YYYY')?>",_f10n);
            }
        
        return paragraph1;
    }
    private void endLog()
    {
    }
    
    /**
     * Base scale per unit, matched ignoring case: inch 66, point 0.95, centimeter 27, and 66 for
     * any other unit.
     */
    private float getMultiFactor(String unit) { 
      float factor;
      
      if(unit.equalsIgnoreCase("inch"))
         factor = 66.0f;
      else if(unit.equalsIgnoreCase("point"))
          factor = 0.95f;
      else if(unit.equalsIgnoreCase("centimeter"))
          factor = 27.0f;
      else factor  = 66.0f;

      return factor;
    }
    
    /**
     * Recomputes _mFactor from _reportWidth. The reference width is 11 for inches and unknown
     * units, 792 for points and 27.94 for centimeters; point widths under 20 are read as inches
     * and multiplied by 72. A width whose ceiling fits the reference keeps ratio 1; otherwise the
     * ratio is reference ÷ width. For inches, width 13.75 has ceiling 14 > 11, so the ratio is 0.8
     * and _mFactor is 66 × 0.8 = 52.8. Width 10.5 keeps 1, while 11.2 is reduced.
     */
    private void setReportReductionRatio(){
      float pTemp = 11;
      float pageWidth = (float)_reportWidth;
      
      if(_uom.equalsIgnoreCase("point"))
      {
        if (_reportWidth < 20) pageWidth = (float)(_reportWidth * 72) ;
        pTemp = 792;
      }
      if(_uom.equalsIgnoreCase("centimeter")) {
        pTemp = 27.94f; 
      }
      if(Math.ceil(pageWidth) <= pTemp){
        _reduction = 1.0f;
      }else{
          _reduction = pTemp / pageWidth;
        }
        _mFactor = _factor * _reduction * _userScale; 
    }
    
    /**
     * Extra width for a margin text longer than its box. The allowed characters are ceil(width /
     * 8), and each extra character adds 8, so width 40 allows 5 and an 8-character text gives 24.
     * Other items, and any item outside the margin, give 0.
     */
    private double getMarginFiedWidth(ReportComponent aComp){
      double result = 0;
      if(!_margin || aComp.getType().equalsIgnoreCase("text") == false)
        return 0;
        
      int marginTxtSize = (int)Math.ceil(aComp.getGeometryInfo().getWidth()/8);
      
      if(marginTxtSize < aComp.getText().length())
        result = (aComp.getText().length()-marginTxtSize)*8;

      return result;
    }
    
    /**
     * Maps layout alignment names, ignoring case, to paragraph codes: Start 0, End 1, Center 2,
     * Right 3, Justify and flush 4. Null or any other name gives 0.
     */
    private int getAllignment(ReportComponent aComp){
       String align= aComp.getAllignment();
       int alignment = 0;
       if(align !=null){
          if(align.equalsIgnoreCase("Start"))
            alignment = 0;
          else if(align.equalsIgnoreCase("End"))
            alignment = 1; 
          else if(align.equalsIgnoreCase("Center"))
            alignment = 2; 
          else if(align.equalsIgnoreCase("Right"))
            alignment = 3; 
          else if(align.equalsIgnoreCase("Justify"))
            alignment = 4; 
          else if(align.equalsIgnoreCase("flush"))
            alignment = 4;
        }
        return alignment;
    }
    
    
    /**
     * Appends the source text of the item named by the component's formatTrigger to _logFile,
     * headed by the object's name and type. A trigger that matches no item adds nothing. A matched
     * item without a textSource child throws, the exception is printed, and nothing is added.
     */
    private void logFormatTrigger(ReportComponent aComp) {
        XMLNode src = findNode(aComp.getFormatTrigger());
        if (src != null) {
          String sourceText;
          try {
              XMLElement srctext  = (XMLElement)src.selectSingleNode("./textSource");
              sourceText = srctext.getText();
          } catch (Exception e) {
              e.printStackTrace();
            return;
          }
            _logFile += " Object Name : " + aComp.getName() + "\n";
            _logFile += " Object Type : " + aComp.getType() + "\n";
            _logFile += "=========================================================" + "\n";
            _logFile += "PL/Sql code " + "\n";
            _logFile += sourceText + "\n";
            _logFile += "--------------------------------------------------------" + "\n\n";
        }
    }

    /**
     * Returns a short tip naming the object and its trigger for the comment markers; the trigger's
     * code goes only to the log. Returns null when the trigger name matches no item.
     */
    private String getFormatTrigger(ReportComponent aComp) {
        XMLNode src = findNode(aComp.getFormatTrigger());
        if (src != null) {
          XMLElement trigger;
          try {
              trigger = (XMLElement)src.selectSingleNode("./textSource");
          } catch (Exception e) {
            return null;    
          }
          String tip = " Object: " + aComp.getName() + "\n";
          
          tip += "Format Trigger: " + aComp.getFormatTrigger();
          
          return tip;
        }
        return null;
    }    

    /**
     * Prefixes a fixed heading to _logFile and writes it to logFileName. _logFile keeps the
     * heading, so a second call writes it twice. An IOException is swallowed, so a failed write
     * leaves no log and reports no error.
     */
    public void saveLogFile(String logFileName){
        String scLog;
        scLog = "The following format triggers which are the part of RDF," + "\n"+
                "has not been supported in this Template:" + "\n\n";
        scLog = scLog + "--------------------------------------------------------------------------" + "\n\n\n";

        _logFile = scLog + _logFile;
        try {
            BufferedWriter bw = null;
            FileWriter fw = new FileWriter(logFileName);
            bw = new BufferedWriter(fw);
            bw.write(_logFile);
            bw.close();
        } catch (IOException e) {}
    } 
    
    
    /**
     * True when an element with this name attribute exists and holds a text or field at any depth.
     * The first element with that name anywhere in the document is the one checked.
     */
    private boolean isSectionHasLayout(String sectionName){
      XMLElement ele = findNode(sectionName);
      if(ele == null) return false;
        XMLElement text = findTag("text",ele);
        if(text == null)
            text = findTag("field",ele);
            
        if(text == null)
            return false;

      return true;
    }

    /**
     * First descendant of section with the given element name; an expression that fails to
     * evaluate yields null.
     */
    public XMLElement findTag(String _tagName, XMLElement section) {
        String xpath;
        
        xpath = ".//*[name()='" + _tagName + "'" + "]";
        XMLElement single = null;
        try {
            single = (XMLElement)section.selectSingleNode(xpath);
        } catch (Exception e) {
            return single;
        }
        return single;
    }
    
    /**
     * Returns columWith unchanged; adj_x is not read.
     */
    private float getAdjustedColumnWidth(float adj_x,float columWith){
    return columWith;
}
    
    /**
     * Takes a percentage, so 80 gives _userScale 0.8. It takes effect at the next
     * setReportReductionRatio, which runs for each subsection, so it must be called before
     * createDocument.
     */
    public void setScale(double scale){
      _userScale = (float)scale/100;
    
    }
  
    /**
     * Resolves a source name to the xmlTag attribute of the named item's xmlSettings child. With
     * no such item or child, the source itself is returned.
     */
    private String getXMLTag(String source){
         XMLNode src = findNode(source);
           try{
                XMLElement xmlSettings =  (XMLElement) src.selectSingleNode("./xmlSettings");
                      if (xmlSettings != null)  
                              return xmlSettings.getAttribute("xmlTag");  
                              else return source;
                      } catch (Exception e) {
                              return source;
                      }
    }
   
   
   /**
    * Levels above 5 are shifted down by 5 once: 6 maps to 1 and 7 to 2, while 11 becomes 6 and
    * falls to the default case, the same font as level 1.
    */
   private Font getGroupFont(int level){

    
    Font font=null;
    if(level>5) level = level-5;
    
    switch (level)
                {
                case 1:
                        font = _template.getFont("courier", 0, 10.0f, 6723840);
                        break;
                case 2:
                        font = _template.getFont("courier", 0, 10.0f, 6749952);
                        break;
                case 3:
                        font = _template.getFont("courier", 0, 10.0f, 52377);
                        break;
                case 4:
                        font = _template.getFont("courier", 0, 10.0f, 6749952);
                        break;
                case 5:
                        font = _template.getFont("courier", 0, 10.0f, 3407769);
                        break;
                default:
                        font = _template.getFont("courier", 0, 10.0f, 6723840);
                        break;
                 }
         return font;
   }
   
   /**
    * Next nesting level: 1 on an empty stack, otherwise one more than the top. The new level is
    * pushed and returned, so after two nested groups the stack holds 1 and 2 and the next call
    * returns 3.
    */
   private int getStartGroupLevel(){
   
        int level=0;
        if(_groupColor.isEmpty())
                level =1;
        else {
                level = Integer.parseInt(_groupColor.peek().toString());
                level++;
        }
        _groupColor.push(Integer.toString(level));
        return level;
   }
   /**
    * Returns the current level and pops it; an empty stack gives 1 and stays empty.
    */
   private int getEndGroupLevel(){
   
        int level=0;
        if(_groupColor.isEmpty())
                level =1;
        else {
                level = Integer.parseInt(_groupColor.peek().toString());
                _groupColor.pop();
        }
        return level;
   }
   /**
    * Marks the start of a triggered block with an "if" field that holds the trigger tip as a
    * comment. It does nothing when the trigger is null or empty.
    */
   private void addStartFornatTrigget(ReportComponent aComp)
   {
      if (aComp.getFormatTrigger() != null && aComp.getFormatTrigger().equals("") == false)
      {
        Paragraph paragraph1 = new Paragraph();
        paragraph1.addTextField(aComp.getName(),"if",_f10nR,"<!-- "+getFormatTrigger(aComp)+"  -->");
        _template.addParagraph(paragraph1);
      }
   }   
   /**
    * Matching end marker: an "End" field whose comment names the trigger, written under the same
    * non-blank condition.
    */
   private void addEndFornatTrigget(ReportComponent aComp)
   {
      if (aComp.getFormatTrigger() != null && aComp.getFormatTrigger().equals("") == false)
      {
        Paragraph paragraph1 = new Paragraph();
        paragraph1.addTextField(aComp.getName(),"End",_f10nR,"<!-- end if "+aComp.getFormatTrigger() +" -->");
        _template.addParagraph(paragraph1);
        paragraph1 = new Paragraph();
        paragraph1.addText(" ",null);
      }
   }
   
    /**
     * Null elements, missing attributes and all-blank values count as absent, so width="  " gives
     * false.
     */
    public boolean hasAttribute(XMLElement eNode, String attrName) {
        String result;

        if (eNode == null)
            return false;

        result = eNode.getAttribute(attrName);
        if (result == null || result.trim().length() <= 0)
            return false;
        else
            return true;

    }
    
    /**
     * Throws NullPointerException on null and NumberFormatException on non-numeric text; callers
     * rely on their own catch blocks when geometry is missing.
     */
    private double parseDouble(String val){
        return java.lang.Double.valueOf(val).doubleValue();
        
    }
}
