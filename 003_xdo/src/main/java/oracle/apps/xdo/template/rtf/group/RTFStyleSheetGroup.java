/*
 * Collects the entries of an RTF stylesheet table as nested braces, keywords and text are fed in,
 * then replays stored stylesheets onto RTFProperty targets and builds XSL templates that format
 * table cells. begingroup and endgroup track depth in mLevel: each depth-1 group starts a new
 * RTFStyleSheet, and on closing it is either stored in mStyleSheets under its keyword or attached
 * as a sub stylesheet to the entry already stored under that keyword. Deeper braces and all
 * keywords go to the current stylesheet, and an "ls" keyword also registers it in mLists, which
 * getStyleSheetAsList later turns into an RTFList on first request. The static methods replay a
 * stylesheet's recorded elements in order. createAutoFormatTemplate picks sample rows and cells
 * from a table, has createWHENStatement run applyAutoFormat on clones of them, and emits one
 * xsl:when per cell position inside an xsl:choose.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.table.RTFTableCell;
import oracle.apps.xdo.template.rtf.table.RTFTableRow;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Calls must arrive in document order: mCurrentStyleSheet is null until the first begingroup, so a
 * keyword or text before it fails.
 */
public final class RTFStyleSheetGroup extends RTFGroup implements
  XSLFOConstants
{
  public static final String RCS_ID =
    "$Header: RTFStyleSheetGroup.java 115.14 2005/12/27 11:48:47 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.group");
    
  /**
   * Group name handed to RTFGroup; it matches the RTF stylesheet destination keyword.
   */
  public static final String PROPERTY_NAME = "stylesheet";
    
  public RTFStyleSheetGroup()
  {
    super(PROPERTY_NAME);
    // Depth 0 is the stylesheet group itself; each nested brace raises the depth, so depth 1 marks
    // a single stylesheet entry.
    mLevel = 0;
  }
  
  /**
   * Keyed by each entry's getStyleSheetKeyword(); a later entry with a keyword already present
   * becomes a sub stylesheet of the stored one instead of replacing it.
   */
  protected Hashtable mStyleSheets = new Hashtable(10, 0.75F);
  /**
   * Maps an Integer list id to the RTFStyleSheet that carried it, replaced by the converted
   * RTFList on first lookup; if two entries carry the same id, the later put wins.
   */
  protected Hashtable mLists = new Hashtable(10, 0.75F);
  /**
   * The entry being built between a depth-1 begingroup and its matching endgroup; it is not
   * cleared afterwards.
   */
  protected RTFStyleSheet mCurrentStyleSheet;
  /**
   * Set in endgroup to the most recent top-level entry whose sbasedon is 222 and whose keyword
   * starts with "tsEX".
   */
  protected RTFStyleSheet mDefaultTableStyleSheet;

  /**
   * Returns the live table rather than a copy, so changes a caller makes are seen by later lookups
   * here.
   */
  public Hashtable getStyleSheets()
  {
    return mStyleSheets;
  }

  /**
   * Returns null for an unknown id; otherwise the first call converts the stored stylesheet and
   * caches the result, so every later call returns that same RTFList instance.
   */
  public RTFList getStyleSheetAsList(int pLsid)
  {
    // Integer keys compare by value, so this finds the entry that handleKeyword stored for the
    // same "ls" parameter.
    Integer lIntegerLsid = new Integer(pLsid);
    if (!mLists.containsKey(lIntegerLsid))
    {
      return null;
    }

    Object lObj = mLists.get(lIntegerLsid);
    if (lObj instanceof RTFList)
    {
      return (RTFList)lObj;
    }

    // Converts a stylesheet into a RTFList
    RTFStyleSheet lStyleSheet = (RTFStyleSheet)lObj;
    // The new list receives the stylesheet's elements replayed in their original order, braces
    // included, so nesting matches the source.
    RTFList lList = new RTFList();
    applyStyleSheet(lStyleSheet, lList);
    // Overwrites the stylesheet with the list, which makes the instanceof branch above return it
    // from now on.
    mLists.put(lIntegerLsid, lList);
    return lList;
  }
  
  /**
   * Replays a stylesheet's elements in order: "{" and "}" strings become begingroup and endgroup
   * on the target, other strings become plain keywords, and any non-String element is cast to
   * RTFParamKeyword and sent with its parameter.
   */
  protected static void applyStyleSheet(RTFStyleSheet pStyleSheet,
                                        RTFProperty   pProperty)
  {
    Vector lVector = pStyleSheet.getElements();
    int    lSize = lVector.size();
    for (int i=0; i<lSize; i++)
    {
      Object lElement = lVector.elementAt(i);
      if (lElement instanceof String)
      {
        String lString = (String)lElement;
        if ("{".equals(lString))
        {
          pProperty.begingroup();
        }
        else if ("}".equals(lString))
        {
          pProperty.endgroup();
        }
        else
        {
          pProperty.parseKeyword(lString);
        }
      }
      else
      {
        RTFParamKeyword lKeyword = (RTFParamKeyword)lElement;
        pProperty.parseKeyword(lKeyword.getKeyword(), 
                               lKeyword.getParameter());
      }
    }
  }

  /**
   * Looks the entry up by its keyword, which is the key endgroup stores under, not its display
   * name; returns "" when absent, otherwise the display name after both base and entry have been
   * replayed.
   */
  public String applyStyleSheet(String      pStyleSheetName, 
                                RTFProperty pStyleSheetProperty)
  {
    if (!mStyleSheets.containsKey(pStyleSheetName)) 
    {
      return "";
    }
    
    RTFStyleSheet lStyleSheet = 
      (RTFStyleSheet)mStyleSheets.get(pStyleSheetName);

    // Apply the base styleSheet first.
    // Do nothing for document base styleSheet.
    if (lStyleSheet.getSbasedon()!=222)
    {
      // The base is replayed before the entry, so the entry's own keywords reach the property
      // after the base's; only the direct base is replayed, not the base's own base.
      applyStyleSheet(lStyleSheet.getBaseTemplate(), pStyleSheetProperty);
    }

    // Apply the stylesheet
    applyStyleSheet(lStyleSheet, pStyleSheetProperty);

    return lStyleSheet.getStyleSheetName();
  }
  
  /**
   * Case-insensitive linear search on display names; the first match in the Hashtable's
   * enumeration order is replayed without its base, and nothing happens when none matches.
   */
  public void applyStyleSheetByName(String      pStyleSheetName,
                                    RTFProperty pStyleSheetProperty)
  {
    Enumeration lEnumStyleSheets = mStyleSheets.elements();
    RTFStyleSheet lStyleSheet = null;
    while (lEnumStyleSheets.hasMoreElements())
    {
      lStyleSheet = (RTFStyleSheet)lEnumStyleSheets.nextElement();
      if (pStyleSheetName.equalsIgnoreCase(lStyleSheet.getStyleSheetName()))
      {
        applyStyleSheet(lStyleSheet, pStyleSheetProperty);
        break;
      }
    }
  }
  
  /**
   * Sends every element to the table property until the first parameterised keyword starting with
   * "tscell"; that keyword and all later elements go to the cell property. Plain String elements,
   * braces included, are passed as keywords and never trigger the switch.
   */
  protected static final void applyTableStyleSheet(RTFStyleSheet pTableStyleSheet,
                                                   RTFProperty   pTableProperty,
                                                   RTFProperty   pCellProperty)
  {
    // Once set, the flag stays true, so the switch to the cell property happens at most once per
    // call.
    boolean lMoveToCellProperty = false;

    RTFProperty lCurrentProperty = pTableProperty;

    Vector lVector = pTableStyleSheet.getElements();
    int    lSize   = lVector.size();

    Object         lElement;
    String         lKeywordStr;
    RTFParamKeyword lKeyword;

    for (int i=0; i<lSize; i++)
    {
      lElement = lVector.elementAt(i);

      if (lElement instanceof String)
      {
        lKeywordStr = (String)lElement;
        lCurrentProperty.parseKeyword(lKeywordStr);
      }
      else
      {
        lKeyword = (RTFParamKeyword)lElement;
        lKeywordStr = lKeyword.getKeyword();

        // Hack to determine to which part of the sub-stylesheet this
        // belongs. Checks the first keyword starting by "tscell" and
        // sends remainder of the stylesheet to a different RTFProperty
        if (!lMoveToCellProperty && lKeywordStr.startsWith("tscell"))
        {
          lMoveToCellProperty = true;
          lCurrentProperty = pCellProperty;
        }

        lCurrentProperty.parseKeyword(lKeywordStr, lKeyword.getParameter());
      }

    }
  }
  
  /**
   * Overwrites padding, background, font colour and every border attribute of the given cell with
   * fixed values, the border attributes with empty strings.
   */
  protected static final void setDefaultCellAttributes(Element pCellElement)
  {
    // 0 padding in all cell
    pCellElement.setAttribute("padding", "0pt 0pt 0pt 0pt");
    // white background
    pCellElement.setAttribute("background-color", "#ffffff");
    // black font
    pCellElement.setAttribute("color", "#000000");
    // no border
    pCellElement.setAttribute("border-top", "");
    pCellElement.setAttribute("border-bottom", "");
    pCellElement.setAttribute("border-start-style", "");
    pCellElement.setAttribute("border-start-width", ""); 
    pCellElement.setAttribute("border-start-color", "");
    pCellElement.setAttribute("border-end-style", "");
    pCellElement.setAttribute("border-end-width", ""); 
    pCellElement.setAttribute("border-end-color", "");
  }

  /*******************************************************************************
   * Creates a XSL template to handle cell formats as defined by the autoformat
   * table styleSheet option.
   ******************************************************************************/
  public static final Element createAutoFormatTemplate(XMLDocument          pXSLDocument,
                                                       RTFStyleSheet        pTableStyleSheet,
                                                       java.util.Vector     pRows)
  {
    // pRows must not be null, since its size is read before the stylesheet check.
    int lRowsCount = pRows.size();
    if (pTableStyleSheet == null || lRowsCount == 0)
    { // Ooops! Exit now!
      // Callers must handle null, returned here for a missing stylesheet or an empty row list.
      return null;
    }

    // Order sub StyleSheets according to their appearance in
    // the base style sheet so that we have all overriding parameters
    // in the proper sequence.
    pTableStyleSheet.sortSubStyleSheets();      

    // If there is no sub stylesheet, we don't have to do any formatting
    if (pTableStyleSheet.getSubStyleSheets().size() == 0)
    {
      return null;
    }

    // Get special row and column parameters
    boolean lFirstRow = pTableStyleSheet.hasFirstRowStyle();
    boolean lFirstCol = pTableStyleSheet.hasFirstColStyle();
    boolean lLastRow  = pTableStyleSheet.hasLastRowStyle();
    boolean lLastCol  = pTableStyleSheet.hasLastColStyle();

    // With a single row the first and last row are the same object.
    RTFTableRow  lFirstRowObj = (RTFTableRow)pRows.elementAt(0);
    RTFTableRow  lLastRowObj = (RTFTableRow)pRows.elementAt(lRowsCount-1);
    RTFTableRow  lSubRowObj1 = null;
    RTFTableRow  lSubRowObj2 = null;

    // "use" parameters in the table definition and make the necessary overrides
    boolean      lFirstHeader = lFirstRowObj.getTbllkhdrcols();
    boolean      lFirstRowHeader = lFirstRowObj.getTbllkhdrrows();
    // Last-column branches are enabled by the last row's flag, by a last-column style in the
    // stylesheet, or whenever the first row asks for a header column.
    boolean      lLastColumn = lLastRowObj.getTbllklastcol() || lLastCol || 
                               lFirstHeader;
    boolean      lLastRowDetect = lLastRowObj.getTbllklastrow() || lLastRow;
    // This has to be computed first to ensure that the first non header row
    // in the table is the row used for repeating element tscell1 to
    // tscellx.
    if (lFirstRowHeader)
    {
      // First banding sample row: row 1 when the first row is a header and a second row exists,
      // otherwise row 0.
      if (lRowsCount>1)
      {
        lSubRowObj1 = (RTFTableRow)pRows.elementAt(1);
      }
      else
      {
        lSubRowObj1 = lFirstRowObj;
      }
    }
    else
    {
      lSubRowObj1 = lFirstRowObj;
    }

    // Second banding sample row: with a header, row 2 if present else row 0; without one, row 1 if
    // present else row 0. For two rows with a header this gives sample rows 1 and 0.
    if (lFirstRowHeader)
    {
      if (lRowsCount>2)
      {
        lSubRowObj2 = (RTFTableRow)pRows.elementAt(2);
      }
      else
      {
        lSubRowObj2 = lFirstRowObj;
      }
    }
    else
    {
      if (lRowsCount>1)
      {
        lSubRowObj2 = (RTFTableRow)pRows.elementAt(1);
      }
      else
      {
        lSubRowObj2 = lFirstRowObj;
      }
    }

    Vector lFirstRowCells = lFirstRowObj.getCells();
    Vector lLastRowCells = lLastRowObj.getCells();
    Vector lSubRowCells1 = lSubRowObj1.getCells();
    Vector lSubRowCells2 = lSubRowObj2.getCells();
    int lFirstRowCellsSize = lFirstRowCells.size();
    int lLastRowCellsSize = lLastRowCells.size();
    int lSubRowCells1Size = lSubRowCells1.size();
    int lSubRowCells2Size = lSubRowCells2.size();
    
    // Sample cells per position. With a header column the "second" cell is index 1 and the "third"
    // index 2; without one they are 0 and 1. Each falls back to 0 when the row is too short, so a
    // one-cell row uses cell 0 throughout. Every sampled row needs at least one cell.
    RTFTableCell  lNWFirstCell = (RTFTableCell)lFirstRowCells.elementAt(0);
    RTFTableCell  lNEFirstCell = (RTFTableCell)lFirstRowCells.elementAt(lFirstRowCellsSize-1);
    RTFTableCell  lNWSecondCell = (RTFTableCell)lFirstRowCells.elementAt(lFirstHeader?(lFirstRowCellsSize>1?1:0):0);
    RTFTableCell  lNWThirdCell = (RTFTableCell)lFirstRowCells.elementAt(lFirstHeader?(lFirstRowCellsSize>2?2:0):(lFirstRowCellsSize>1?1:0));
    RTFTableCell  lSWFirstCell = (RTFTableCell)lLastRowCells.elementAt(0);
    RTFTableCell  lSEFirstCell = (RTFTableCell)lLastRowCells.elementAt(lLastRowCellsSize-1);
    RTFTableCell  lSWSecondCell = (RTFTableCell)lLastRowCells.elementAt(lFirstHeader?(lLastRowCellsSize>1?1:0):0);
    RTFTableCell  lSWThirdCell = (RTFTableCell)lLastRowCells.elementAt(lFirstHeader?(lLastRowCellsSize>2?2:0):(lLastRowCellsSize>1?1:0));
    RTFTableCell  lFirstColEvenFirstCell = (RTFTableCell)lSubRowCells1.elementAt(0);
    RTFTableCell  lFirstColOddFirstCell = (RTFTableCell)lSubRowCells2.elementAt(0);
    RTFTableCell  lLastColEvenFirstCell = (RTFTableCell)lSubRowCells1.elementAt(lSubRowCells1Size-1);
    RTFTableCell  lLastColOddFirstCell = (RTFTableCell)lSubRowCells2.elementAt(lSubRowCells2Size-1);
    RTFTableCell  lColEvenSecondCell = (RTFTableCell)lSubRowCells1.elementAt(lFirstHeader?(lSubRowCells1Size>1?1:0):0);
    RTFTableCell  lColOddSecondCell = (RTFTableCell)lSubRowCells2.elementAt(lFirstHeader?(lSubRowCells2Size>1?1:0):0);
    RTFTableCell  lColEvenThirdCell = (RTFTableCell)lSubRowCells1.elementAt(lFirstHeader?(lSubRowCells1Size>2?2:0):(lSubRowCells1Size>1?1:0));
    RTFTableCell  lColOddThirdCell = (RTFTableCell)lSubRowCells2.elementAt(lFirstHeader?(lSubRowCells2Size>2?2:0):(lSubRowCells2Size>1?1:0));

    // Create the template;
    Element lTemplateElt = FOTemplate.createXSLElement(pXSLDocument,"template");
    // Making the name unique to this style sheet name
    lTemplateElt.setAttribute("name",
                              pTableStyleSheet.getStyleSheetName().replace(' ', '_'));
    // The stylesheet keeps this template element, and the branches appended below go into the same
    // element it holds.
    pTableStyleSheet.setAutoFormatElement(lTemplateElt);
    
    // Parameters passed in by the caller of the template
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "r"));
    // Parameter r and c are the cell's row and column, tr and tc the totals; the tests use $r = 0
    // and $r >= $tr - 1, so indexes must start at 0. h and nrs feed each cell's height and row
    // span, and cnt is copied into every branch.
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "c"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "tr"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "tc"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "rhd"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "h"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "nrs"));
    lTemplateElt.appendChild(FOTemplate.createXSLParamElement(pXSLDocument,
                                                              "cnt"));
    
    // Generate the choose/when
    Node lTableElt = FOTemplate.createFOElement(pXSLDocument,"table");
    Node lTableBody = FOTemplate.createFOElement(pXSLDocument,"table-body");
    Element lTRElt = FOTemplate.createFOElement(pXSLDocument,"table-row");
    Element lChooseElt = FOTemplate.createXSLElement(pXSLDocument,"choose");

    // The table, body and row only give each generated cell a parent while it is transformed; the
    // table itself is never added to the template.
    lTableElt.appendChild(lTableBody);
    lTableBody.appendChild(lTRElt);
    
    // xsl:choose takes the first xsl:when whose test is true, so the corner branches added first
    // win over edge branches, and those over the banding branches added last.
    lTemplateElt.appendChild(lChooseElt);

    // Build the tests for each cell position
    StringBuffer lWhenTest = new StringBuffer(100);
    StringBuffer lEvenColumnTest = new StringBuffer(50);
    StringBuffer lOddColumnTest = new StringBuffer(50);
    StringBuffer lEvenRowTest = new StringBuffer(50);
    StringBuffer lOddRowTest = new StringBuffer(50);

    // Parity is counted after skipping a styled first column. With a first-column style, c = 1
    // gives (1 - 1) mod 2 = 0 and passes the even test, while c = 2 passes the odd one; without
    // it, c = 0 is even.
    lEvenColumnTest.append("(($c - ")
      .append(lFirstCol?"1":"0")
      .append(") mod 2)=0");

    lOddColumnTest.append("(($c - ")
      .append(lFirstCol?"1":"0")
      .append(") mod 2)=1");

    lEvenRowTest.append("(($r - ")
      .append(lFirstRow?"1":"0")
      .append(") mod 2)=0");

    lOddRowTest.append("(($r - ")
      .append(lFirstRow?"1":"0")
      .append(") mod 2)=1");


    // The top-left corner needs both a header row and a header column.
    if (lFirstRowHeader && lFirstHeader)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r = 0) and ($c = 0)");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "NW cl",
                          lFirstRowObj, lNWFirstCell, lRowsCount, pTableStyleSheet);
    }

    // Uses >= so every column from tc - 1 onward counts as the last one.
    if (lFirstRowHeader && lLastColumn)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r = 0) and ($c >= $tc - 1)");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "NE cl",
                          lFirstRowObj, lNEFirstCell, lRowsCount, pTableStyleSheet);
    }

    // Every row from tr - 1 onward counts as the last one.
    if (lLastRowDetect && lFirstHeader)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r >= $tr - 1) and ($c = 0)");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "SW cl",
                          lLastRowObj, lSWFirstCell, lRowsCount, pTableStyleSheet);
    }

    if (lLastRowDetect && lLastColumn)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r >= $tr - 1) and ($c >= $tc - 1)");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "SE cl",
                          lLastRowObj, lSEFirstCell, lRowsCount, pTableStyleSheet);
    }

    // In the header row the even-column test uses the second sample cell and the odd-column test
    // the third.
    if (lFirstRowHeader)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r = 0) and (")
        .append(lEvenColumnTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "First Row, odd Cl",
                          lFirstRowObj, lNWSecondCell, lRowsCount, pTableStyleSheet);

      lWhenTest.setLength(0);
      lWhenTest.append("($r = 0) and (")
        .append(lOddColumnTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "First Row, even Cl",
                          lFirstRowObj, lNWThirdCell, lRowsCount, pTableStyleSheet);

    }

    // Mirrors the header-row pair, using the last row and its sampled cells.
    if (lLastRowDetect)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($r >= $tr - 1) and (")
        .append(lEvenColumnTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "Last Row, odd Cl",
                          lLastRowObj, lSWSecondCell, lRowsCount, pTableStyleSheet);

      lWhenTest.setLength(0);
      lWhenTest.append("($r >= $tr - 1) and (")
        .append(lOddColumnTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "Last Row, even Cl",
                          lLastRowObj, lSWThirdCell, lRowsCount, pTableStyleSheet);
    }

    // First-column cells alternate between the two banding sample rows, so the even-row test draws
    // on sub row 1 and the odd-row test on sub row 2.
    if (lFirstHeader)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($c = 0) and (")
        .append(lEvenRowTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "First cl, odd Row",
                          lSubRowObj1, lFirstColEvenFirstCell, lRowsCount, pTableStyleSheet);

      lWhenTest.setLength(0);
      lWhenTest.append("($c = 0) and (")
        .append(lOddRowTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "First cl, even Row",
                          lSubRowObj2, lFirstColOddFirstCell, lRowsCount, pTableStyleSheet);

    }

    // Same alternation for the last column, using each sample row's last cell.
    if (lLastColumn)
    {
      lWhenTest.setLength(0);
      lWhenTest.append("($c >= $tc - 1) and (")
        .append(lEvenRowTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "Last cl, odd Row",
                          lSubRowObj1, lLastColEvenFirstCell, lRowsCount, pTableStyleSheet);

      lWhenTest.setLength(0);
      lWhenTest.append("($c >= $tc - 1) and (")
        .append(lOddRowTest.toString())
        .append(")");

      createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                          lWhenTest, "Last cl, even Row",
                          lSubRowObj2, lLastColOddFirstCell, lRowsCount, pTableStyleSheet);
    }

    // The four banding branches are always emitted; they come last, so any enabled corner or edge
    // branch above takes precedence for its position.
    lWhenTest.setLength(0);
    lWhenTest.append("(")
      .append(lEvenColumnTest.toString())
      .append(") and (")
      .append(lEvenRowTest.toString())
      .append(")");

    createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                        lWhenTest, "V/odd, H/odd",
                        lSubRowObj1, lColEvenSecondCell, lRowsCount, pTableStyleSheet);

    lWhenTest.setLength(0);
    lWhenTest.append("(")
      .append(lOddColumnTest.toString())
      .append(") and (")
      .append(lEvenRowTest.toString())
      .append(")");

    createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                        lWhenTest, "V/even, H/odd",
                        lSubRowObj1, lColEvenThirdCell, lRowsCount, pTableStyleSheet);

    lWhenTest.setLength(0);
    lWhenTest.append("(")
      .append(lEvenColumnTest.toString())
      .append(") and (")
      .append(lOddRowTest.toString())
      .append(")");

    createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                        lWhenTest, "V/odd, H/even",
                        lSubRowObj2, lColOddSecondCell, lRowsCount, pTableStyleSheet);

    lWhenTest.setLength(0);
    lWhenTest.append("(")
      .append(lOddColumnTest.toString())
      .append(") and (")
      .append(lOddRowTest.toString())
      .append(")");

    createWHENStatement(pXSLDocument, lChooseElt, pRows, lTRElt,
                        lWhenTest, "V/even, H/even",
                        lSubRowObj2, lColOddThirdCell, lRowsCount,pTableStyleSheet);

    // Return the template element
    return lTemplateElt;
  }

  /**
   * Adds a new fo:table-cell under pNode and works on clones of the sample row and cell, so
   * autoformatting leaves the table's own objects unchanged. The row clone and then the cell clone
   * write their formatting into the new cell, which is finally moved into an xsl:when appended to
   * pParent.
   */
  protected static final void createWHENStatement (XMLDocument       pDocument,
                                                   Element           pParent,
                                                   Vector            pRows,
                                                   Element           pNode,
                                                   StringBuffer      pTestStatement,
                                                   String            pComment,
                                                   RTFTableRow       pTableRow,
                                                   RTFTableCell      pTableCell,
                                                   int               pRowCount,
                                                   RTFStyleSheet     pTableStyleSheet)
  {
    Element lTDElt =  FOTemplate.createFOElement(pDocument,"table-cell");
    pNode.appendChild(lTDElt);

    RTFTableRow  lTW = (RTFTableRow)pTableRow.clone();
    RTFTableCell lTDW = (RTFTableCell)pTableCell.clone();

    // indexOf compares with equals; if the row is not in pRows or the cell not in that row, no
    // autoformat is applied and the clones are rendered as they are.
    int lRowsIndex = pRows.indexOf(pTableRow);
    int lColumnsIndex = pTableRow.getCells().indexOf(pTableCell);

    if (lRowsIndex >= 0 && lColumnsIndex >= 0)
    {
      // The last argument makes the row index relative to the row's band start; row index 3 with
      // getIrowband() 1 gives 2.
      applyAutoFormat(pTableStyleSheet,
                      lTW,
                      lTDW,
                      lRowsIndex,
                      lColumnsIndex,
                      pRowCount,
                      pTableRow.getCells().size(),
                      lRowsIndex - pTableRow.getIrowband());
    }

    //
    // Transform the TW object and write to the TD the tags.
    //
    lTW.getTransformedFO(pDocument,
                         pNode,
                         lTDElt);

    //
    // Transform the TDW object and write to the TD the tags.
    //
    lTDW.getTransformedFO(pDocument,
                          pNode,
                          lTDElt);

    // A plain XML comment is placed in the stylesheet before the branch, while the xsl:comment
    // inserted below emits the label into the output when the branch is taken.
    pParent.appendChild(pDocument.createComment(pComment.toString()));

    Node whenElt = createWHENElement(pDocument, pTestStatement, lTDElt);
    pParent.appendChild(whenElt);
    
    // Label the when branch with an xsl:comment
    Node nodeComment = FOTemplate.createXSLElement(pDocument, "comment");
    nodeComment.appendChild(new XMLText(pComment));
    // Inserted as the first child so the label comes before the table-cell in the branch.
    whenElt.insertBefore(nodeComment, whenElt.getFirstChild());
    
    return;
  }

  /**
   * The attribute value templates {$nrs} and {$h} take the row span and height from the template
   * parameters at run time. copy-of $cnt goes after whatever the transforms already wrote into the
   * cell. Appending the cell to the new xsl:when moves it out of its temporary row, as DOM
   * appendChild detaches a node from its old parent.
   */
  protected static final Element createWHENElement (XMLDocument    pDocument, 
                                                    StringBuffer   pTest,
                                                    Element        pNode)
  {
    pNode.setAttribute("number-rows-spanned", 
                       "{$nrs}");

    pNode.setAttribute("height", 
                       "{$h}");

    Element lCopyOf = FOTemplate.createXSLElement(pDocument,"copy-of");
    lCopyOf.setAttribute("select", "$cnt");
    pNode.appendChild(lCopyOf);
    Element lWhenElt = FOTemplate.createXSLElement(pDocument,"when");
    lWhenElt.setAttribute("test",pTest.toString());
    lWhenElt.appendChild(pNode);

    return lWhenElt;
  }

  /**
   * Does nothing for a null stylesheet or one without sub stylesheets. Otherwise it sorts the sub
   * stylesheets, replays the base table stylesheet split between row and cell, then replays onto
   * the cell, in sorted order, each sub stylesheet whose type matches the cell's position. Types
   * outside 1 to 12 are ignored.
   */
  public static final void applyAutoFormat(RTFStyleSheet pTableStyleSheet,
                                           RTFTableRow   pTableRow,
                                           RTFTableCell  pTableCell,
                                           int           pRowsIndex,
                                           int           pColumnsIndex,
                                           int           pRowCount,
                                           int           pColumnsCount,
                                           int           pRowBandIndex)
  {
    // Nothing to apply without a table style sheet
    if (pTableStyleSheet == null) 
    {
      return;
    }

    int lRowsIndex = pRowsIndex;
    int lColumnsIndex = pColumnsIndex;

    Vector lTableStyles = pTableStyleSheet.getSubStyleSheets();
    RTFStyleSheet lTableStyle = null;
    int           lStyleType;
    int           lStyleSize = lTableStyles.size();

    if (lStyleSize>0)
    {
      // Order sub StyleSheets according to their appearance in
      // the base style sheet so that we have all overriding parameters
      // in the proper sequence.
      pTableStyleSheet.sortSubStyleSheets();
      
      applyTableStyleSheet(pTableStyleSheet,
                           pTableRow,
                           pTableCell);


      for (int i=0; i<lStyleSize; i++)
      {
        lTableStyle = (RTFStyleSheet)lTableStyles.elementAt(i);
        lStyleType = lTableStyle.getTableStyleSheetType();
        // Apply the sub style sheet only where its type matches
        // the position of the cell.

        switch(lStyleType)
        {
        // With a first-column style, columns 1, 3, 5 qualify; column 0 gives -1 % 2 = -1 in Java
        // and is also excluded by the second test. Without one, columns 0, 2, 4 qualify.
        case 1 : // odd column
          if (((lColumnsIndex - (pTableStyleSheet.hasFirstColStyle()?1:0)) % 2 == 0) &&
              (lColumnsIndex > 0 || !pTableStyleSheet.hasFirstColStyle()))
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 2 : // even column
          // With a first-column style, columns 2, 4 qualify; without one, columns 1, 3.
          if (((lColumnsIndex - (pTableStyleSheet.hasFirstColStyle()?1:0)) % 2 == 1))
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 3 : // odd row
          // Uses the band-relative index: row 4 with band index 2 gives 2, which qualifies.
          if ((lRowsIndex - pRowBandIndex) % 2 == 0)
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 4 : // even row
          if (((lRowsIndex - pRowBandIndex) % 2 == 1) &&
              (lRowsIndex - pRowBandIndex > 0 || !pTableStyleSheet.hasFirstRowStyle()))
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 5 : // first column
          // The first column counts only when the row itself has the header-column flag.
          if ((lColumnsIndex == 0) && pTableRow.getTbllkhdrcols())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 6 : // last column
          // for last column, virtual column number won't be grouped
          // together so no need to adjust the index.
          if ((lColumnsIndex >= (pColumnsCount - 1)) && pTableRow.getTbllklastcol())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 7 : // first row
          // Uses the absolute row index and needs the row's header-row flag.
          if ((lRowsIndex == 0) && pTableRow.getTbllkhdrrows())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 8 : // last row
          // Unlike cases 11 and 12, this test uses the band-relative row index.
          if (((lRowsIndex - pRowBandIndex) >= (pRowCount - 1)) && pTableRow.getTbllklastrow())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 9 : // NW cell
          // Corner cases combine the row and column position tests with both matching row flags.
          if ((lRowsIndex <= 0) && (lColumnsIndex == 0) && pTableRow.getTbllkhdrrows() && pTableRow.getTbllkhdrcols())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 10 : // NE cell
          // for last column, virtual column number won't be grouped
          // together so no need to adjust the index.
          if ((lRowsIndex <= 0) && (lColumnsIndex >= (pColumnsCount - 1)) && pTableRow.getTbllkhdrrows() && pTableRow.getTbllklastcol())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 11 : // SW cell
          if ((lRowsIndex >= (pRowCount - 1)) && (lColumnsIndex == 0) && pTableRow.getTbllklastrow() && pTableRow.getTbllkhdrcols())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        case 12 : // SE cell
          // for last column and last row, virtual column number won't be grouped
          // together so no need to adjust the index.
          if ((lRowsIndex >= (pRowCount - 1)) && (lColumnsIndex >= (pColumnsCount - 1)) && pTableRow.getTbllklastrow() && pTableRow.getTbllklastcol())
          {
            applyStyleSheet(lTableStyle, pTableCell);
          }
          break;
        default:
          break;
        }
      }
    }

    return;
  }

  /**
   * Text from nested groups at depth 2 or more is dropped; text at depth 0 still reaches the most
   * recently closed entry, since mCurrentStyleSheet is not cleared.
   */
  public void handleText(String pText)
  {
    if (mLevel<2)
    {
      mCurrentStyleSheet.parseText(pText);
    }
  }

  /**
   * Keywords at every depth, including nested groups, go to the current entry.
   */
  public boolean handleKeyword(String pKeyword)
  {
    return mCurrentStyleSheet.parseKeyword(pKeyword);
  }

  public boolean handleKeyword(String pKeyword, int pParam)
  {
    // Stores the entry object itself, so keywords parsed later in the same group are included when
    // getStyleSheetAsList converts it; the keyword is still passed on below.
    if ("ls".equals(pKeyword))
    {
      mLists.put(new Integer(pParam), mCurrentStyleSheet);
    }
    
    return mCurrentStyleSheet.parseKeyword(pKeyword, pParam);
  }
    
  /**
   * The depth is raised first, so the first brace inside the table reaches 1 and starts a fresh
   * entry, while deeper braces are forwarded.
   */
  public void begingroup()
  {
    mLevel++;
    
    if (mLevel<2)
    {
      mCurrentStyleSheet = new RTFStyleSheet(); // For level 1 only
    }
    else
    {
      mCurrentStyleSheet.begingroup(); // For deeper levels
    }
  }
    
  public void endgroup()
  {
    // Closing a depth-1 group files the entry: a keyword already in the table makes it a sub
    // stylesheet of the stored entry, otherwise it is stored as new. Every entry needs a non-null
    // keyword, as Hashtable.get and put throw NullPointerException on a null key.
    if (mLevel == 1)
    {
      String lStyleSheetKeyword = mCurrentStyleSheet.getStyleSheetKeyword();
      RTFStyleSheet lStyleSheet = (RTFStyleSheet)mStyleSheets.get(lStyleSheetKeyword);
      
      if (lStyleSheet != null)
      { // Sub stylesheet
        lStyleSheet.addSubStyleSheet(mCurrentStyleSheet);
      }
      else
      { // Plain new stylesheet
        lStyleSheet = mCurrentStyleSheet;
        // lStyleSheet is the current entry here, so this yields the same keyword looked up above.
        lStyleSheetKeyword = lStyleSheet.getStyleSheetKeyword();
        // Identify the style that is used by MSWord as the default table style
        if (lStyleSheet.getSbasedon() == 222 &&
            lStyleSheetKeyword.startsWith("tsEX"))
        {
          mDefaultTableStyleSheet = lStyleSheet;
        }
        
        mStyleSheets.put(lStyleSheetKeyword, 
                         mCurrentStyleSheet);
      }
    }
    else
    {
      mCurrentStyleSheet.endgroup();
    }
    
    // The depth is lowered only after handling, so the checks above see the level being closed.
    mLevel--;
  }
}
