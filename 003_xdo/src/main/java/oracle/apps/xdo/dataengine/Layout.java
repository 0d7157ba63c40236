/*
 * Turns an XML data template into an RTF report layout, writing it through a FlowGenerator backed
 * by RTFGenerator. writeLayout runs createLayout, which reads /dataTemplate, its dataStructure and
 * its parameters, fills the colour tables, and then emits in order a page header table, an
 * optional parameter table, one table per group and an end-of-report line. The groups become
 * nested for-each placeholders, with a totals row for aggregate elements. The generator, fonts,
 * colorTable and nodeLevel are shared instance state set up in createLayout before any body
 * rendering, so setPageInfo, setLayoutType and setParameterSection must be called before
 * writeLayout to matter.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.rtf.RTFGenerator;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Layout {
  public final static int REPORT_LAYOUT = 1;
  public final static int FORM_LAYOUT = 2;

  private XMLDocument templateDocument ;
  private Element templateRootNode ;
  private Element dataStructureNode ;
  private Element templateParameters ;
  private int lType = REPORT_LAYOUT ; // default

  // RTF Template, as returned by the FlowGenerator
  private FlowGenerator template ;


  // Table Header Fonts
  private Font f9n, f9b ;


  // Default is LETTER Size, 72 points/inch

  private PageInfo _page =
  new PageInfo(612, 792, 36, 36, 36, 36) ; // default margins to 36 (1/2 inch)


  private int groupLevel = 0 ;

  /**
   * When true, addGroup adds 10 points of bottom padding to each aggregate cell in a totals row;
   * only its initial value is set here.
   */
  private boolean firstTable = true ;
  /**
   * Maps group depth strings "1", "2", ... to six-digit hex colour strings; setColorLevel fills it
   * and addGroup reads it to shade header cells and total labels.
   */
  private Hashtable nodeLevel = new Hashtable() ;


  /**
   * Nesting depth of the top-level group being rendered, from getNodeLevel; setColorLevel uses it
   * to decide how the palette is spread over the levels.
   */
  private int colorLevel = 1 ;
  /**
   * Palette keyed "1" to "8" with hex colour strings, which callers parse in base 16; it starts
   * empty and getColorLevels replaces it.
   */
  private Hashtable colorTable = new Hashtable();
  private static final int SHADE_BLACK = 0;
  private static final int SHADE_COLOR = 1;

  public static final String RCS_ID = "$Header: Layout.java 115.5 2005/12/23 18:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion("$Header: Layout.java 115.5 2005/12/23 18:49 devuser noship $",
                                   "oracle.apps.xdo.dataengine");

  /**
   * Selects the root, dataStructure and parameters nodes; selectSingleNode yields null when a path
   * is absent, and a null dataStructure node makes addBody throw a NullPointerException when it
   * reads its children.
   */
  public Layout(XMLDocument xdoc) throws Exception {
    this.templateDocument = xdoc ;
    templateRootNode =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate") ;
    dataStructureNode =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate/dataStructure") ;
    // Checking if there are any parameters to render on the layout
    templateParameters =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate/parameters") ;
  }

  /**
   * Only parses the stream and leaves the stream open for the caller; the node fields are selected
   * later by createLayout.
   */
  public Layout(InputStream xml) throws Exception {
    DOMParser parser = new DOMParser() ;
    parser.parse(xml) ;
    templateDocument = parser.getDocument()  ;
  }


  /**
   * The file stream is closed in the finally block, so it is released even when parsing throws.
   */
  public Layout(String xmlFileName) throws Exception {
    FileInputStream in = new FileInputStream(xmlFileName) ;
    try {
      DOMParser parser = new DOMParser() ;
      parser.parse(in) ;
      templateDocument = parser.getDocument() ;
    } finally {
      in.close() ;
    }
  }

  // Report or Form
  public void setLayoutType(int lType) {
    this.lType = lType ;
  }

  /**
   * Opens the file, delegates, and closes the file in the finally block so a failed render does
   * not keep the handle open.
   */
  public void writeLayout(String fileName) throws Exception {
    FileOutputStream out = new FileOutputStream(fileName) ;
    try {
      writeLayout(out) ;
    } finally {
      out.close() ;
    }
  }

  /**
   * Closes the caller's stream after a successful render, so the stream cannot be written to
   * afterwards; if createLayout throws, the stream is not closed here.
   */
  public void writeLayout(OutputStream out) throws Exception {
    createLayout(out) ;
    out.close();
  }

  /**
   * Re-selects the template nodes because the stream and file constructors only parse. The palette
   * must be built before addHeader and addBody, since addParameters and setColorLevel read
   * colorTable; template.close ends the RTF output.
   */
  private void createLayout(OutputStream out) throws Exception {
    templateRootNode =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate") ;
    dataStructureNode =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate/dataStructure") ;
    // Checking if there are any parameters to render on the layout
    templateParameters =
    (Element)this.templateDocument.selectSingleNode("/dataTemplate/parameters") ;
    template = RTFDocument(out) ;
    this.f9n = template.getFont("Arial", Font.PLAIN, 9, Font.BLACK) ;
    this.f9b = template.getFont("Arial", Font.PLAIN, 9, Font.BLACK) ;

    getColorLevels(SHADE_COLOR);

    addHeader() ;

    addBody() ;
    addEndOfReport();
    template.close();
  }

  /**
   * Opens an RTFGenerator on the given stream; the caller owns the returned generator and must
   * close it to finish the document.
   */
  private FlowGenerator RTFDocument(OutputStream out) throws IOException {
    // RTF Generator
    FlowGenerator template = new RTFGenerator() ;
    // RTF Output stream
    template.open(out);
    // Create the RTF template
    return template;
  }

/**
 * Writes a one-row, three-column header table of 108 + 288 + 144 = 540 points, which is the
 * printable width of the default page (612 - 36 - 36). The title goes in the middle cell, and the
 * date and page counters go in the right cell.
 */
private void addHeader() {

	String templateDescription = getTemplateDescription();
	// DOM getAttribute returns an empty string for a missing attribute, so an absent description
	// falls back to the template name.
	if (templateDescription == null || templateDescription.length() == 0)
		templateDescription = getTemplateName();

	template.startHeader();

	TableAttribute ta = new TableAttribute();
	ta.setStartMargin(1f);
	ta.setColumnWidth(108f);
	ta.setColumnWidth(288f);
	ta.setColumnWidth(144f);
	template.startTable(ta);

	// start row
	template.startRow();

	// first cell
	template.startCell(cellAttribute());
	// header text
	Paragraph p = new Paragraph("", f9n);
	template.addParagraph(p);
	template.endCell();

	// second cell
	template.startCell(cellAttribute());
	// header text
	p = new Paragraph(templateDescription, f9n);
	p.setAlignment(Paragraph.ALIGN_CENTER);
	template.addParagraph(p);
	template.endCell();

	// third cell
	template.startCell(cellAttribute());
	// header text
	p = new Paragraph();
	// The sysdate expression is written as literal placeholder text into the RTF, not evaluated
	// here.
	p.addText("Date: <?xdoxslt:sysdate('yyyy-MM-dd HH:mm:ss')?>", f9n);

    template.addParagraph(p);

    // Page numbers
    p = new Paragraph();
    p.addText("Page ", f9n);
    p.addPageNumber(f9n);
    p.addText(" Of ", f9n);
    p.addTotalNumberOfPages(f9n);
    template.addParagraph(p);

    // end third cell
    template.endCell();

    // end row
    template.endRow();
    // end table
    template.endTable();

    // end header
    template.endHeader();

}

  private void addBody() {

    // Uses _page as it stands at render time, so setPageInfo must precede writeLayout.
    template.newPage(_page) ; // add whitespace between header and the body text

    // The parameter table is rendered only when setParameterSection(true) was called and the
    // template has a parameters node, and it is followed by another page break.
    if (templateParameters != null && _parameterFlag){
       addParameters();
       template.newPage(_page) ;
    }

    NodeList structureNodes = dataStructureNode.getChildNodes() ;
    // The count includes whitespace text nodes; getNodeText returns their text, which matches
    // neither "element" nor "group", so they are skipped.
    int nSize = GetNodeNumChildren((XMLNode)dataStructureNode);

    XMLNode node = null ;
    String nodeName = null ;
    Paragraph p = null ;

    for (int i = 0; i < nSize; i++) {
      node = (XMLNode)structureNodes.item(i) ;
      nodeName = getNodeText(node) ;
      if (nodeName.equalsIgnoreCase("element")) {
        p = getElementParagraph((Element)node) ;
        template.addParagraph(p) ;
      } else if (nodeName.equalsIgnoreCase("group")) {
        // assign the level colors based on the depth of this group
        colorLevel = getNodeLevel((Element)node);
        // setColorLevel reads only colorLevel and colorTable, so the palette built in createLayout
        // still supplies the colours.
        setColorLevel(SHADE_BLACK);
        // start group traversal
        addGroup((Element)node, 1) ;
      }
    }
  }

  /**
   * Renders a two-column table (216 + 252 points, indented 36) with a heading row spanning both
   * columns, followed by one row per parameter element: its description or name on the left and a
   * text field on the right.
   */
  private void addParameters() {
    if (templateParameters == null)
      return ;

    NodeList params = templateParameters.getChildNodes();
    int nSize = GetNodeNumChildren((XMLNode)templateParameters) ;
    XMLNode node = null;
    int maxLength = 0;
    Paragraph pParam;

    for (int i = 0; i < nSize; i++) {
      node = (XMLNode)params.item(i);
      if (getNodeText(node).equalsIgnoreCase("parameter")) {
        String paramName = ((Element)node).getAttribute("name");
        if (paramName.length() > maxLength)
          maxLength = paramName.length();
      }
    }

    TableAttribute ta = new TableAttribute();
    ta.setSpaceBefore(10);
    ta.setColumnWidth(216f);
    ta.setColumnWidth(252f);
    ta.setStartMargin(36f);
    template.startTable(ta);

    // Write parameters box
    template.startRow();
    CellAttribute c = cellAttribute();
    c.setColSpan(2);
    // Requires getColorLevels to have run; on the empty initial table, get returns null and
    // Integer.parseInt throws NumberFormatException.
    c.setBackGroundColor(Integer.parseInt((String)colorTable.get("6"), 16));
    template.startCell(c);
    pParam = new Paragraph();
    pParam.addText("Report Parameters", f9n);
    template.addParagraph(pParam);
    template.endCell();
    template.endRow();

    for (int i=0; i < nSize; i++) {
      node = (XMLNode)params.item(i);
      if (getNodeText(node).equalsIgnoreCase("parameter")) {
        template.startRow();
        // The name is uppercased, so both the field and its <?NAME?> placeholder use the uppercase
        // form, and an empty description falls back to it.
        String pName = ((Element)node).getAttribute("name").toUpperCase();
        String pDesc = ((Element)node).getAttribute("description");
		if (pDesc == null || pDesc.length() == 0)
			pDesc = pName;

        c = cellAttribute();
        template.startCell(c);
        pParam = new Paragraph();
        pParam.addText(pDesc, f9n);
        template.addParagraph(pParam);
        template.endCell();

        c = cellAttribute();
        template.startCell(c);
        pParam = new Paragraph();
        pParam.addTextField(pName, pName, f9n, "<?"+pName+"?>");
        template.addParagraph(pParam);
        template.endCell();

        template.endRow();
      }
    }
    template.endTable();

  }

  /**
   * Uses the element name exactly as written, unlike group columns, which are uppercased.
   */
  private Paragraph getElementParagraph(Element e) {
    String name = e.getAttribute("name") ;
    Paragraph p = new Paragraph() ;
    p.addTextField(name, name, f9n, "<?"+name+"?>") ;
    return p ;
  }

  /**
   * Column header text is the description, or the name when the description is empty, uppercased
   * in f9b.
   */
  private Paragraph getElementHeader(Element e) {
    String name = e.getAttribute("name") ;
    String desc = e.getAttribute("description") ;
    if (desc == null || desc.length() == 0)
      desc = name ;

    Paragraph p = new Paragraph() ;
    p.addText(desc.toUpperCase(), f9b) ;
    return p ;
  }

  /**
   * Returns the tag name for elements, the text for text and CDATA nodes, and an empty string for
   * null or any other node type, so callers can test it without null checks.
   */
  private static String getNodeText(XMLNode n) {
    String nodeText = "" ;
    if (n != null) {
      switch (n.getNodeType()) {
      case XMLNode.ELEMENT_NODE :
	    nodeText = ((Element)n).getTagName() ;
	    break ;
      case XMLNode.TEXT_NODE :
      case XMLNode.CDATA_SECTION_NODE :
	    nodeText = n.getNodeValue() ;
	    break ;
      }
    }
    return nodeText ;
  }


  /**
   * Sorts the group's children into plain elements (table columns), aggregate elements (the totals
   * row) and child groups. It writes a header row and one data row, recurses into the child groups
   * at level + 1, and then writes the totals. A leaf group wraps its data row in for-each; a
   * non-leaf group wraps its table, its children and its totals instead.
   */
  private void addGroup(Element e, int level) {
    groupLevel++ ; // mark the group level, unused

    int nCols = 0;

    // A depth with no entry in nodeLevel is shaded white.
    String colorStr = (String)nodeLevel.get(Integer.toString(level));
    if( colorStr==null || colorStr.length()==0){
      colorStr="FFFFFF"; // White
    }
    int levelColor = Integer.parseInt(colorStr,16);


    ArrayList subGroups = new ArrayList();
	ArrayList subElements = new ArrayList() ;
	ArrayList groups = new ArrayList() ;


    int nSize = GetNodeNumChildren((XMLNode)e);
    NodeList elements = e.getChildNodes();
	String elemName = e.getAttribute("name").toUpperCase();

	XMLNode node = null;
	String nodeText = null ;
	for(int i = 0; i < nSize; i++){
	  node = (XMLNode)elements.item(i);
	  nodeText = getNodeText(node);
	  if (nodeText.equalsIgnoreCase("element")){

		// IMPORTANT: Aggregate functions are rendered outside of group tables
		String function = ((Element)node).getAttribute("function").toUpperCase();
		if (function != null && (
			function.startsWith("SUM") ||
			function.startsWith("AVG") ||
			function.startsWith("MIN") ||
			function.startsWith("MAX") ||
			function.startsWith("FIRST") ||
			function.startsWith("COU") ))	{
		   subGroups.add(node);
		} else {
	  	  subElements.add(node);
		  nCols++;
		}
	  } else if (nodeText.equalsIgnoreCase("group")) {
	  	  groups.add(node);
	  }

	}// end for
	// Splits 540 points evenly, so 4 columns give 135 points each; with no columns the quotient is
	// Infinity, but the width loop below then runs zero times.
	float columnWidth = (540f)/nCols; // hard-coded for now

	// A non-leaf group opens its for-each before its table, so the table, the child groups and the
	// totals all repeat for each row; setEndOfGroup closes it at the end.
	if ( groups.size()>0 ){
	  setStratOfGroup(elemName);
	}


	// create a table with group header nodes
    TableAttribute ta = new TableAttribute();
    ta.setSpaceBefore(10);
    for (int i=0; i < nCols; i++) {
      ta.setColumnWidth(columnWidth);
    }
    template.startTable(ta);

    // Write table header
    template.startRow();
    for (Iterator iter = subElements.iterator(); iter.hasNext();){
  	  Element fe = (Element)iter.next(); // child functional node

	  CellAttribute ca = cellAttribute();
	  ca.setBackGroundColor(levelColor);
	  template.startCell(ca); // start cell
	  template.addParagraph(getElementHeader(fe));
	  template.endCell(); // end cell
	}
    template.endRow();

    // Write rows of data
    boolean begin = true;
    template.startRow();
  	for (Iterator iter = subElements.iterator(); iter.hasNext();) {
      Element fe = (Element)iter.next(); // the functional element being rendered
	  String fName = fe.getAttribute("name").toUpperCase() ;

	  CellAttribute ca = cellAttribute() ; // a default style for the data cells
	  template.startCell(ca); // start cell

	  // Write the for-each tag for leaf groups
	  Paragraph p = new Paragraph();
	  // A leaf group puts the for-each at the start of the first data cell and the end tag after
	  // the last field, so only the data row repeats; for columns A, B and C this gives
	  // "<?for-each:G?> <?A?>", "<?B?>" and "<?C?> <?end for-each?>", and with a single column
	  // both tags share one cell.
	  if (begin && groups.size()==0){
		begin=false;
		p.addTextField(elemName, "G", f9b, "<?for-each:"+elemName+"?>");
      	p.addText(" ", f9n);
	  }
	  p.addTextField(fName, fName, f9n, "<?"+fName+"?>") ; // Element name/value

	  if ( !iter.hasNext() && groups.size()==0){ // end for each tag, only for leaf nodes
	     p.addText(" ", f9n);
           p.addTextField("END", "E", f9b, "<?end for-each?>");
	  }
	  template.addParagraph(p);

	  template.endCell();     // end cell

	}
	template.endRow();      // end row
	template.endTable();    // end table

  // recursive mode if child nodes are available
  for (Iterator iter = groups.iterator(); iter.hasNext();) {
    Element g = (Element)iter.next(); // the child group node
	addGroup(g, level + 1) ;
  }


  // Subtotal / Group functions, they are being rendered as single rows
  ta = new TableAttribute();
  // One label column plus one column per aggregate; for example, two aggregates give 3 columns of
  // 180 points, and with no aggregates nothing is written.
  int nColumns = 1 +  subGroups.size();

  if (nColumns > 1) {

	columnWidth = (540f)/ nColumns;
	ta.setSpaceBefore(10);
    for (int i=0; i < nColumns; i++) {
      ta.setColumnWidth(columnWidth);
    }
    template.startTable(ta);
	template.startRow();
	CellAttribute ca = cellAttribute();
	ca.setBackGroundColor(levelColor);
	template.startCell(ca); // start cell
	Paragraph p = new Paragraph();
	p.addText( elemName+ " Total" , f9b);
	template.addParagraph(p);
	template.endCell(); // end cell

	for (Iterator iter = subGroups.iterator(); iter.hasNext();){
	  Element fe = (Element)iter.next();
	  String name = fe.getAttribute("name").toUpperCase() ;

	  ca =  cellAttribute();
	  if( firstTable ){
	    ca.setBottomPadding(10);
	  }
	  template.startCell(ca); // start cell
	  p = new Paragraph();
	  p.addTextField(name, name, f9n, "<?"+name+"?>"); // generate XDO field
	  template.addParagraph(p);
	  template.endCell();

	}
	template.endRow();
	template.endTable();
  }


   // Closes the for-each opened by setStratOfGroup, after the children and totals, so the totals
   // repeat once per row of this group.
   if ( groups.size()>0 ){
	  setEndOfGroup();
   }
 }

  /**
   * Renders a fixed sample template file to an RTF file beside it.
   */
  public static void main(String[] args) throws Exception {
    // unit test
    Layout p = new Layout("d:\\reports\\EMPLOYEE.xml") ;
    p.writeLayout("d:\\reports\\EMPLOYEE.rtf") ;
  }

   /**
    * Replaces the page used for the body page breaks; the header and group widths stay fixed at
    * 540 points whatever page is set.
    */
   public void setPageInfo(float pageWidth,float pageHeight , float startMargin , float endMargin , float leftMargin, float rightMargin) {
   	_page = new PageInfo(pageWidth,pageHeight,startMargin,endMargin,leftMargin,rightMargin) ;
   }

  private String getTemplateName() {
    return templateRootNode.getAttribute("name") ;
  }

  private String getTemplateDescription() {
    return templateRootNode.getAttribute("description") ;

  }


  /**
   * Counts every child node (text, comment or element) of an element node, and returns 0 for text
   * nodes, other node types and elements without children; callers index getChildNodes up to this
   * count and filter with getNodeText.
   */
  private static int GetNodeNumChildren(XMLNode theNode) {
	// Returns the number of child nodes of an element node, 0 otherwise

      Element element = null ; // structure
      int nChildNodes = 0 ;

      // get the node type
      int nodeType = theNode.getNodeType() ;

	switch (nodeType) {
	case XMLNode.TEXT_NODE :
	 break;
	default:
	if (theNode.getNodeType() == XMLNode.ELEMENT_NODE) {
	    // cast the node to element
  	    element = (Element)theNode ;
	    if (theNode.hasChildNodes()) {
		// check no. of child nodes
		nChildNodes = element.getChildNodes().getLength();
	    }
	}
       }
      return nChildNodes ;
  }

  /**
   * Builds a right-aligned field paragraph: when start is 1 and gName is given, a for-each field
   * goes before it; when start is 0, an end field goes after it; any other start value gives only
   * the field.
   */
  private Paragraph textFieldParagraph(String eName, String gName, int start) {
    Paragraph p = new Paragraph();
    if (gName != null && start==1) {
      p.addTextField(gName, gName, f9n, "<?for-each:"+gName+"?>");
    }
    p.addTextField(eName, eName, f9n, "<?"+eName+"?>");

    if (gName != null && start==0) {
      p.addTextField(gName, "End", f9n, "<?end for-each?>");
    }
    p.setAlignment(Paragraph.ALIGN_END);
    p.setSpaceBefore(1);
    return p;
  }

  /**
   * Writes a bold for-each field for the named group in its own paragraph, before the group's
   * table.
   */
  private void setStratOfGroup(String name) {
	Paragraph p = new Paragraph();
	p.addTextField(name, "G", f9b, "<?for-each:"+name.toUpperCase()+"?>");
	template.addParagraph(p);
  }


  /**
   * Replaces colorTable with eight hex strings keyed "1" to "8", from the blue set for SHADE_COLOR
   * and from the grey set for any other flag.
   */
  private void getColorLevels(int shadeFlag){
     // Shades of blue for SHADE_COLOR, shades of grey otherwise

	colorTable = new Hashtable();

	if( shadeFlag == SHADE_COLOR ){

	   colorTable.put("1","72A1C8");
	   colorTable.put("2","91B5D3");
	   colorTable.put("3","A5C3DB");
	   colorTable.put("4","B9D1E3");
	   colorTable.put("5","CADCE3");
	   colorTable.put("6","DFEAF3");
	   colorTable.put("7","F5FAFD");
	   colorTable.put("8","FFFFFF");
	} else {

	   colorTable.put("1","A6A6A6");
	   colorTable.put("2","B3B3B3");
	   colorTable.put("3","C0C0C0");
	   colorTable.put("4","CCCCCC");
	   colorTable.put("5","D9D9D9");
	   colorTable.put("6","E0E0E0");
	   colorTable.put("7","E6E6E6");
	   colorTable.put("8","F6F6F6");
	}
  }

  /**
   * Writes the bold end for-each field that closes the block opened by setStratOfGroup.
   */
  private void setEndOfGroup(){
	Paragraph p = new Paragraph();
	p.addText(" ", f9b);
	p.addTextField("END", "E", f9b, "<?end for-each?>");
	template.addParagraph(p);
  }


  /**
   * The 144-point end margin is two inches at 72 points per inch, with the closing text centred.
   */
  private void addEndOfReport(){
	Paragraph p = new Paragraph();
	p.setEndMargin( (float)72*2);
	p.setAlignment(Paragraph.ALIGN_CENTER);
	p.addText("<-----------------------------------End of Report----------------------------------->",f9n) ;
	template.addParagraph(p);
  }

   /**
    * Returns the group nesting depth, counting this group as 1: a group without child groups
    * returns 1, and a child group holding another group makes its parent return 3. Only element
    * children named "group" are counted.
    */
   private int getNodeLevel(Element node){
     int maxDepth=0;

    int nSize = GetNodeNumChildren((XMLNode)node);
    NodeList elements = node.getChildNodes();
	XMLNode nd = null;

	for(int i = 0; i < nSize; i++){
	  nd = (XMLNode)elements.item(i);
	  if (getNodeText(nd).equalsIgnoreCase("group")) {
		int currentDepth = getNodeLevel( (Element)nd );
		if ( maxDepth < currentDepth )
			maxDepth = currentDepth;
	   }
	}
     return ++maxDepth ;
   }

   private void setColorLevel(int shadeFlag){

	// With 8 or more levels, levels 1 to 7 take palette entries "1" to "7" and every deeper level
	// is white; for example, colorLevel 9 maps keys "8" and "9" to FFFFFF.
	if( colorLevel >= 8 ){
	  for( int i = 0; i < colorLevel; i++){

	     if(  (i+1) >= 8 ){
              nodeLevel.put(Integer.toString(i+1),"FFFFFF");
		 } else {
              nodeLevel.put(Integer.toString(i+1),colorTable.get(Integer.toString(i+1)));
             }
	  }
     } else {
	  // With fewer levels, the chosen entries are spread across the palette and always end at "7";
	  // getNodeLevel never returns 0, so no case is missing for valid input.
	  switch( colorLevel ){
	    case 1: {
	     // 1 color level in [6]
	     nodeLevel.put("1",colorTable.get("6"));
		 break;
	    }
	    case 2: {
	     //2 color levels as 4,7
	     nodeLevel.put("1",colorTable.get("4"));
	     nodeLevel.put("2",colorTable.get("7"));
		 break;
     }
	    case 3: {
	     // 3 color levels in 2,5,7
	     nodeLevel.put("1",colorTable.get("2"));
	     nodeLevel.put("2",colorTable.get("5"));
	     nodeLevel.put("3",colorTable.get("7"));
		 break;
	    }
	    case 4: {
	     // 4 color levels in 2,4,6,7
	     nodeLevel.put("1",colorTable.get("2"));
	     nodeLevel.put("2",colorTable.get("4"));
	     nodeLevel.put("3",colorTable.get("6"));
	     nodeLevel.put("4",colorTable.get("7"));
		 break;
	    }
	    case 5: {
	     // 5 color levels in 2,3,5,6,7
	     nodeLevel.put("1",colorTable.get("2"));
	     nodeLevel.put("2",colorTable.get("3"));
	     nodeLevel.put("3",colorTable.get("5"));
	     nodeLevel.put("4",colorTable.get("6"));
	     nodeLevel.put("5",colorTable.get("7"));
		 break;
	    }
	    case 6: {
	     // 6 color levels in 2,3,4,5,6,7
	     nodeLevel.put("1",colorTable.get("2"));
	     nodeLevel.put("2",colorTable.get("3"));
	     nodeLevel.put("3",colorTable.get("4"));
	     nodeLevel.put("4",colorTable.get("5"));
	     nodeLevel.put("5",colorTable.get("6"));
	     nodeLevel.put("6",colorTable.get("7"));
		 break;
	    }
	    case 7: {
	     // 7 color levels in 1,2,3,4,5,6,7
	     nodeLevel.put("1",colorTable.get("1"));
	     nodeLevel.put("2",colorTable.get("2"));
	     nodeLevel.put("3",colorTable.get("3"));
	     nodeLevel.put("4",colorTable.get("4"));
	     nodeLevel.put("5",colorTable.get("5"));
	     nodeLevel.put("6",colorTable.get("6"));
	     nodeLevel.put("7",colorTable.get("7"));
		 break;
	    }

	    } //end switch
       } // end if

   }


      /**
       * Returns a new attribute each call with a 0.5-point solid border, so callers can set column
       * spans or backgrounds on it without affecting other cells.
       */
      private CellAttribute cellAttribute(){

      CellAttribute ca = new CellAttribute();

	 ca.setBorderWidth(0.5f);
	 ca.setBorderType(CellAttribute.BORDER_SOLID);
	 ca.setBorderColor(Integer.parseInt("DDDDDD",16));

	 return ca;

  }

  /**
   * Off by default, so the parameter table is omitted unless setParameterSection(true) is called
   * before writeLayout.
   */
  private boolean _parameterFlag = false;
  public void setParameterSection(boolean parameterFlag) {
    this._parameterFlag = parameterFlag;
  }

} // end class
