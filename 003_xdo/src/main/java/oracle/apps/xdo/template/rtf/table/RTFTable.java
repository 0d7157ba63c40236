/*
 * Turns a table read from RTF into an XSL-FO fo:table element, carrying embedded XSL commands
 * (loops, conditions, row and column repeats) into the right places in the new table. While the
 * RTF is parsed, setTrowd starts each row, keywords and text go to the current row, and addCellFO
 * collects each cell's finished FO element in document order. getTransformedFO then works out
 * shared column boundaries with getColumnWidth and walks every row and cell, taking the collected
 * cell elements in sequence. It rewires the xdo-context-open/close markers inside them through
 * parseXSLContext, parseSplitColumn, parseColumnContext and parseRowContext. Open contexts,
 * pending row-span closings and the stack of table roots live in fields, so a context opened in
 * one cell can be closed in a later cell or row. Vertically merged cells are resolved through a
 * lazily built column-to-cell matrix.
 */
package oracle.apps.xdo.template.rtf.table;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFContextProvider;
import oracle.apps.xdo.template.rtf.RTFFixUp;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheet;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheetGroup;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  RTF table
 **/
public class RTFTable extends RTFProperty implements FOTransformable,
                                                     XSLFOConstants {
  /** version identifier */
  public static final String RCS_ID =
    "$Header: RTFTable.java 115.17 2006/09/08 23:32:51 devuser noship $";
  /** true once the class version is recorded */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.table");

  /**
   * Attribute placed on a deferred closing context that counts how many more rows must pass before
   * a table context, held open by a row-spanning cell, may close; parseXSLContext lowers it once
   * per row.
   */
  public static final String ATTR_CUR_SPAN = "current-span";

  /** table rows */
  protected Vector mRows;
  /** list of table cells that are transformed into table FO */
  protected Vector mTransformedCells;
  /** current RTF table row */
  protected RTFTableRow mCurrentRow;
  /** nestrow flag */
  protected boolean mNestrow;
  /** Horizontal span matrix */
  protected int[][] mHSpanMatrix;
  /**
   * Stack of the table roots replaced when a table context wraps a row; parseXSLContext pushes the
   * old root when such a context opens and pops it when the matching closing context is handled.
   */
  protected Stack mTableContextSwitch;

  /**
   * Opening elements in column, cell or column-definition context, queued with their
   * xdofo:start-idx and xdofo:end-idx; parseColumnContext expands them over the row's cells and
   * columns after each row and then empties the list.
   */
  protected Vector mColumnContexts;
  /**
   * Opening elements in row context, moved into their fo:table-row by parseRowContext after each
   * row, which also empties the list.
   */
  protected Vector mRowContexts;
  /**
   * Closing context elements whose close is put off because the cell spans rows, keyed by context
   * id; parseXSLContext adds them back to the closing set at the first unmerged cell of each row
   * until their countdown runs out.
   */
  protected Hashtable mRowSpanContext;
  /**
   * Every opening context seen so far in this table, keyed by xdo-id, so that a closing marker in
   * a later cell or row can find its opening element.
   */
  protected transient Hashtable mOpenContextCache;
  protected RTFGroupProvider mGroupProvider;
  protected PDFPropertyProvider mPropertyProvider;
  /**
   * Nesting level, set by setLevel and returned by getLevel; nothing else in this class reads it.
   */
  protected int mLevel;
  /**
   * Left edge inserted at index 0 of the column boundaries when widths are absolute.
   */
  protected static final Integer ZERO = new Integer(0);
  /**
   * Colors from the group provider's color group, handed to each row in addRow; null when the
   * table has no group provider.
   */
  protected Vector mColors;
  /**
   * Key under which loadCommands stores the Vector of context ids in document order, because a
   * Hashtable keeps no order; a context id equal to this key would clash with it.
   */
  public static final String HASH_SEQ_KEY = "_";
  /**
   * Codes compared with the xdofo:ctx attribute: COLUMN_CTX, CELL_CTX and COLUMNDEF_CTX make an
   * opening a column context, ROW_CTX a row context, and BLOCK_CTX makes adjustXSLAttribute move
   * the opening element one level higher.
   */
  public static final String COLUMN_CTX = String.valueOf(20);
  public static final String CELL_CTX = String.valueOf(21);
  public static final String COLUMNDEF_CTX =
    String.valueOf(23);
  public static final String ROW_CTX = String.valueOf(24);
  public static final String BLOCK_CTX = String.valueOf(3);
  /**
   * Row type given to rows that setTrowd creates; 2 is also the value for which setRowType purges
   * old-type rows.
   */
  protected int mCurrentRowType;

  /**
   * Constructor
   */
  public RTFTable() {
    // With no providers, mColors stays null and getTransformedFO emits no rows, since its row loop
    // runs only when a group provider is set.
    this(null, null);
  }

  /**
   * Constructor
   */
  public RTFTable(RTFGroupProvider pGroupProvider,
                  PDFPropertyProvider pPropertyProvider) {
    this.mRows = new Vector(5);
    this.mTransformedCells = new Vector(5);
    // New rows default to type 2, the type for which setRowType drops old-type rows.
    mCurrentRowType = 2;
    mTableContextSwitch = new Stack();
    mColumnContexts = new Vector(3);
    mRowContexts = new Vector(3);
    mRowSpanContext = new Hashtable(3);
    mOpenContextCache = new Hashtable(10);
    this.mGroupProvider = pGroupProvider;
    this.mPropertyProvider = pPropertyProvider;
    mNestrow = false;
    mLevel = 0;
    // Colors are read once here, so each row added later gets this same list.
    mColors = (this.mGroupProvider != null) ?
      this.mGroupProvider.getColorGroup().getColors() : null;
  }

  /**
   * Sets the trowd
   */
  public void setTrowd() {
    // add new row
    addRow(new RTFTableRow(mCurrentRowType));
  }

  /**
   * Sets the nestrow
   */
  public void setNestrow() {
    // Needs at least one row, since Vector.lastElement throws NoSuchElementException on an empty
    // Vector.
    mNestrow = true;
    // set nestrow for the last row
    ((RTFTableRow)mRows.lastElement()).setNestrow();
  }

  /**
   * Sets the level
   */
  public void setLevel(int pLevel) {
    mLevel = pLevel;
  }

  /**
   * Gets the current RTF Table Row
   */
  public RTFTableRow getCurrentRow() {
    return mCurrentRow;
  }

  /**
   * Gets the nestrow
   */
  public boolean getNestrow() {
    return mNestrow;
  }

  /**
   * Gets the table level
   */
  public int getLevel() {
    return mLevel;
  }

  /**
   * Number of table contexts opened but not yet closed, that is, roots still on the switch stack.
   */
  public int getFinalContextSize() {
    return mTableContextSwitch.size();
  }

  /**
   * Sets the row type
   */
  public void setRowType(int pRowType) {
    // Setting type 2 purges every old-type row collected so far; other types only change the type
    // of rows created later.
    mCurrentRowType = pRowType;
    int ii;
    if (mCurrentRowType == 2) {
      // Walks from the end so that removing an element does not shift rows not yet visited.
      for (ii = mRows.size() - 1; ii >= 0; ii--) {
        if (((RTFTableRow)mRows.elementAt(ii)).isOldType()) {
          mRows.removeElementAt(ii);
        }
      }
    }
  }

  /**
   * Adds the row
   */
  public void addRow(RTFTableRow pRow) {
    // The added row becomes the current row, so later parseDefaultKeyword and parseText calls go
    // to it.
    mRows.addElement(pRow);
    mCurrentRow = pRow;
    mCurrentRow.setColors(mColors);
  }

  /**
   * Adds the current cell FO
   * @param pCellFO
   */
  public void addCellFO(Element pCellFO) {
    // Order matters: getTransformedFO takes these elements one per RTF cell in row order, so the
    // nth element must belong to the nth cell of the table.
    mTransformedCells.addElement(pCellFO);
  }


  /**
   * Sets the Horizontal span matrix.
   * Call this method only before the merging of Vertical Span cells
   * @param pColumnCount Number of row-spanned columns in the table
   */
  protected void populateHSpanMatrix(int pColumnCount) {
    // For each row, maps every grid column to the index of the cell that covers it, using the
    // native padding set by getColumnWidth. Example: cells with padding 2 and 1 give the row [0,
    // 0, 1]. Grid columns beyond a row's total padding stay 0, and a total above pColumnCount
    // overruns the row array.
    mHSpanMatrix = new int[mRows.size()][pColumnCount];
    Vector cells = null;
    RTFTableRow row = null;
    RTFTableCell cell = null;
    int index;
    int offset;
    for (int ii = 0; ii < mRows.size(); ii++) {
      index = 0;
      row = (RTFTableRow)mRows.elementAt(ii);
      cells = row.getCells();
      for (int jj = 0; jj < cells.size(); jj++) {
        cell = (RTFTableCell)cells.elementAt(jj);
        for (offset = 0; offset < cell.getNativePadding(); offset++) {
          mHSpanMatrix[ii][index++] = jj;
        }
      }
    }
  }


  /**
   * Gets the parsed XSL contexts
   */
  protected static final Hashtable loadCommands(FOContext pContext,
                                                String pContextTag) {
    // Finds every wrapper element with the given tag, moves its first child (an element carrying
    // xdo-id) into the wrapper's place, and indexes that child by id. Returns null when no wrapper
    // exists; wrappers with no children are left in place and not recorded.
    Element rootNode = pContext.getContextNode();
    Hashtable sequence = null;
    NodeList nodes =
      rootNode.getElementsByTagName(pContextTag); // this dives into children to the nth-level!
    Node node = null;
    Node parent = null;
    NodeList children = null;
    Element child = null;
    int length = nodes.getLength();
    if (length > 0) {
      sequence = new Hashtable(length);
      Vector keys = new Vector(length);
      String id = null;
      for (int ii = 0; ii < length; ii++) {
        node = nodes.item(ii);
        parent = node.getParentNode();
        children = node.getChildNodes();
        if (children.getLength() > 0) {
          child = (Element)children.item(0);
          // The id is kept twice: as a hash key for lookup, and in keys to keep the document
          // order.
          id = child.getAttribute("xdo-id");
          sequence.put(id, child);
          keys.addElement(id);
          // The steps run in this order: detach the child, put it before the wrapper, then drop
          // the now empty wrapper, so the command ends up exactly where its wrapper was.
          node.removeChild(child); // remove the child
          parent.insertBefore(child, node); // add it to the parent
          parent.removeChild(node); // remove empty node
          child.removeAttribute("xdo-id"); // remove properties too
        }
      }
      // The ordered id list shares the table with the elements; callers read it back with
      // HASH_SEQ_KEY.
      sequence.put(HASH_SEQ_KEY, keys);
    }
    return sequence;
  }


  /**
   * Copies every entry, overwriting keys already in pTo; the HASH_SEQ_KEY list of the latest call
   * replaces the earlier one.
   */
  protected static final void copyAllHashes(Hashtable pTo, Hashtable pFrom) {
    Enumeration keys = pFrom.keys();
    Object key = null;
    while (keys.hasMoreElements()) {
      key = keys.nextElement();
      pTo.put(key, pFrom.get(key));
    }
  }


  /**
   * A column context is any element whose xdofo:ctx is one of the column, cell or
   * column-definition codes.
   */
  protected static final boolean isColumnContext(Element pElement) {
    if (COLUMN_CTX.equals(pElement.getAttribute("xdofo:ctx")) ||
        CELL_CTX.equals(pElement.getAttribute("xdofo:ctx")) ||
        COLUMNDEF_CTX.equals(pElement.getAttribute("xdofo:ctx"))) {
      return true;
    }
    return false;
  }

  protected static final boolean isRowContext(Element pElement) {
    if (ROW_CTX.equals(pElement.getAttribute("xdofo:ctx"))) {
      return true;
    }
    return false;
  }


  /**
   * Called once for each unmerged cell after it is appended to its row. pContext holds the current
   * section or context root, the row, and the cell. Openings and closings are matched by id
   * through pTagCache. Openings closed in the same cell are split locally, column and row contexts
   * are queued for later expansion, and any other opening becomes a table context that wraps the
   * row's subtree and becomes the new root until its closing pops the stack.
   */
  protected static final void parseXSLContext(XMLDocument pDocument,
                                              FOContext pContext,
                                              Hashtable pTagCache,
                                              Stack pTableStack,
                                              Vector pColumnContexts,
                                              Vector pRowContexts,
                                              Hashtable pRowSpanHash,
                                              boolean pNewTable,
                                              RTFGroupProvider pGroupProvider,
                                              int pCellCount) {

    Hashtable openingXslCtx =
      loadCommands(pContext, "xdo-context-open"); // get opening contexts
    Hashtable closingXslCtx =
      loadCommands(pContext, "xdo-context-close"); // get closing contexts
    Object key;
    Element parent;
    Element opObj;
    Node grandParent;
    int ii;
    // pCellCount is the index of the cell within its row, so start and end indices are cell
    // positions.
    String sCellCount = String.valueOf(pCellCount);
    String lineNumber =
      ((RTFContextProvider)RTFProperty.getRuntimeObj(pDocument, "parser")).getLineNumber();
    if (openingXslCtx != null) {
      // Merging into the cache keeps these openings visible to closings found in later cells and
      // rows.
      copyAllHashes(pTagCache, openingXslCtx); // copy opened nodes etc...
      Vector keys =
        (Vector)openingXslCtx.get(HASH_SEQ_KEY); // get keys in sequence
      key = null;
      for (ii = 0; ii < keys.size(); ii++) {
        key = keys.elementAt(ii);
        opObj = (Element)openingXslCtx.get(key);
        // record the starting index in the row - this can be used to expand the span over columns
        if (isColumnContext(opObj)) {
          opObj.setAttribute("xdofo:start-idx", sCellCount);
          pColumnContexts.addElement(opObj);
          // remove this element from its parent
          opObj.getParentNode().removeChild(opObj);
        } else if (isRowContext(opObj)) {
          pRowContexts.addElement(opObj);
        } else if (closingXslCtx != null &&
                   closingXslCtx.containsKey(key)) { // non table closing context
          Node opParent = opObj.getParentNode();
          // Local context built from the opening element's parent and the two ancestors above it,
          // used to split that content around the opening and closing markers.
          FOContext localContext =
            new FOContext(opParent.getParentNode().getParentNode(),
                          opParent.getParentNode(), opParent);
          Node obj = (Node)closingXslCtx.get(key);
          // A closing xsl:attribute is not split around; adjustXSLAttribute moves the opening
          // element out instead.
          if ("xsl:attribute".equals(((Element)obj).getTagName())) {
            adjustXSLAttribute(opObj, (Element)obj);
          } else {
            localContext.seperateContextAt(opObj, obj);
          }
          // Removing the key makes the closing loop below skip this id, as its get then returns
          // null.
          closingXslCtx.remove(key); // remove this
          // while/attribute fixup
          if (opObj.getTagName().startsWith("xdofo:"))
            RTFFixUp.fixUpElements(pDocument, opObj, pGroupProvider, null);
          else {
            FOTemplate.addPositionVariable(pDocument, opObj, true);
          }
        } else { // table context
          // Climbs from the row to the ancestor that sits directly under the current root, that
          // is, the subtree this context must wrap.
          parent = pContext.getParentNode(); // get the row
          grandParent = pContext.getRootNode();
          while (parent.getParentNode() != grandParent) {
            parent = (Element)parent.getParentNode(); // get parent of the root node
          }
          // The subtree is detached, the opening element takes its place under the root, and the
          // subtree moves inside the opening element, so the command encloses the row.
          grandParent.removeChild(parent); // remove the parent
          opObj.getParentNode().removeChild(opObj); // remove opObj from parent
          grandParent.appendChild(opObj); // add opObj as parent of node
          opObj.appendChild(parent); // opening node becomes the parent
          // Appends R to the row's xdofo:repeat, which createAutoFormatCall later turns into a row
          // offset based on $_XDOFOPOS2.
          setRowRepeatAttribute(parent,
                                "R"); // "R" - row repeat required
          // adding positional override to the opening element.
          FOTemplate.addPositionVariable(pDocument, opObj, true);
          // Later rows are appended under the opening element until its closing context restores
          // the saved root.
          pContext.setRootNode(opObj); // set opening node as new root node
          pTableStack.push(grandParent); // remember the original parent node
        }
      }
    }

    // pNewTable is true only for the first unmerged cell of a row, so pending row-span closings
    // are tried again exactly once per row.
    int openSpanCount = (pNewTable) ? pRowSpanHash.size() : 0;
    if (openSpanCount > 0) {
      Vector rowNums;
      if (closingXslCtx == null) {
        closingXslCtx = new Hashtable(openSpanCount);
        rowNums = new Vector(openSpanCount);
        closingXslCtx.put(HASH_SEQ_KEY, rowNums);
      } else {
        rowNums = (Vector)closingXslCtx.get(HASH_SEQ_KEY);
      }
      Enumeration spanKeys = pRowSpanHash.keys();
      while (spanKeys.hasMoreElements()) {
        key = spanKeys.nextElement();
        rowNums.addElement(key);
        closingXslCtx.put(key, pRowSpanHash.get(key));
      }

    }
    // Handles each closing in order. Column contexts get their end index, row contexts are left
    // for parseRowContext, and table contexts pop the root stack unless a row span puts them off.
    if (closingXslCtx != null) {
      Vector keys =
        (Vector)closingXslCtx.get(HASH_SEQ_KEY); // get keys in sequence for closing context
      key = null;
      Element closeObj;
      for (ii = 0; ii < keys.size(); ii++) {
        key = keys.elementAt(ii);
        closeObj = (Element)closingXslCtx.get(key);
        if (closeObj == null) {
          continue; // closing context may have been removed already
        }
        // Only closings whose opening has been seen in this or an earlier cell are handled; any
        // other closing is logged as illegal.
        if (pTagCache.containsKey(key)) {
          // The closing marker is dropped from the tree; what it closes is expressed by the
          // opening element's structure.
          if (closeObj.getParentNode() != null) {
            closeObj.getParentNode().removeChild(closeObj);
          }
          opObj = (Element)pTagCache.get(key);
          // see if a context with "key" is a column context (<xsl:for-each>)
          if (pColumnContexts.contains(opObj)) {
            opObj.setAttribute("xdofo:end-idx", String.valueOf(sCellCount));
          } else if (pRowContexts.contains(opObj)) {
            // see if a "key" is a row context

          }
          // check if this is an internal table or closing table.
          else if (pTableStack.size() > 0) {
            // check for/apply the count if it is present.
            String currentSpan = closeObj.getAttribute(ATTR_CUR_SPAN);

            // Countdown for a deferred closing. Example: a cell spanning 3 rows stores 2; the next
            // row lowers it to 1 and waits again; the row after that reaches 0, clears the
            // attribute and the pending entry, and falls through to close the table context.
            if (currentSpan.length() > 0) {
              int currentInt = Integer.parseInt(currentSpan) - 1;
              if (currentInt > 0) {
                closeObj.setAttribute(ATTR_CUR_SPAN, String.valueOf(currentInt));
                continue;
              } else {
                closeObj.removeAttribute(ATTR_CUR_SPAN);
                pRowSpanHash.remove(key);
              }
            } else {
              // First sight of this closing: if the cell spans more than one row, the close is put
              // off for the remaining rows, so the table context keeps enclosing all rows the cell
              // covers.
              String sRowSpan =
                pContext.getContextNode().getAttribute("number-rows-spanned");
              if (!"".equals(sRowSpan) && !"1".equals(sRowSpan)) {
                int numRowSpans;
                try {
                  numRowSpans = Integer.parseInt(sRowSpan);
                } catch (Exception e) {
                  // A span that is not a number counts as 1, so the context closes at once.
                  numRowSpans = 1;
                }
                if (numRowSpans > 1) {
                  closeObj.setAttribute(ATTR_CUR_SPAN,
                                        String.valueOf(numRowSpans - 1));
                  pRowSpanHash.put(key, closeObj);
                  continue;
                }
              }
            }
            // The saved root is the wrapping opening element; the previous root comes back so
            // later rows go outside this context.
            Element pSaveRoot = pContext.getRootNode();
            pContext.setRootNode((Node)pTableStack.pop());
            // see if there is any inner xdofo tags.
            if (pSaveRoot.getTagName().startsWith("xdofo:")) {
              RTFFixUp.fixUpElements(pDocument, pSaveRoot, pGroupProvider,
                                     null);
            }
          } else {
            // Nothing is popped when no table context is open; the error is only logged.
            ContextPool.log(pDocument,
                            "Missing begin table XSL context for: " +
                            closeObj.getTagName(), Logger.ERROR);
          }
        } else { // a context without a matching start
          if (closeObj != null) {
            ContextPool.log(pDocument,
                            "Illegal closing table XSL context for: " +
                            closeObj.getTagName(), Logger.ERROR);
          }
        }
      }
    }

  }

  /*
   *  <xsl:attribute> should be inside of <fo:block> tag
   *  Otherwise, this would generate errors
   */
  private static final void adjustXSLAttribute(Element openTable,
                                               Element closeAttr) {
    // Precondition: the closing xsl:attribute must be a child of the same parent as the opening
    // element, since removeChild is called on that parent. The opening element is then moved in
    // front of its parent, or in front of its grandparent for block context.
    Node parent = openTable.getParentNode();
    // remove xsl:attribute
    parent.removeChild(closeAttr);
    if (BLOCK_CTX.equals(openTable.getAttribute("xdofo:ctx"))) {
      // adjust parent - to fo:block
      parent = parent.getParentNode();
    }
    parent.getParentNode().insertBefore(openTable, parent);
  }


  /**
   * If all rows are of the old type and there are fewer transformed cells
   * than cells in the rows, removes half of the rows.
   */
  private static final void handleOldRowTypes(Vector pRows,
                                              Vector pTransformedCells) {
    // Does nothing unless every row is old type. The removal loop removes at increasing indices
    // while the Vector shrinks, so it drops every other row starting with the first: for rows A,
    // B, C, D it removes A and then C, leaving B and D. An empty table is left as it is.
    int rowCount = pRows.size();
    RTFTableRow row = null;
    int cellsInRow = 0;
    int totalCellCount = 0;
    for (int ii = 0; ii < rowCount; ii++) {
      row = (RTFTableRow)pRows.elementAt(ii);
      if (!row.isOldType())
        return; // this has new row type - so do nothing
      else
        cellsInRow = row.getCells().size();
      totalCellCount += cellsInRow;
    }
    if (totalCellCount > pTransformedCells.size()) {
      int removeRowCounts = rowCount / 2;
      for (int ii = 0; ii < removeRowCounts; ii++) {
        pRows.removeElementAt(ii);
      }
    }
  }

  /**
   * Gets the table FO
   */
  public Node getTransformedFO(XMLDocument pDocument, Node pFoBlock,
                               Node pInline) {
    // Boundary array: index 0 holds 0 for absolute widths or the widest right edge for percent
    // widths, and later entries are the sorted right edges, so grid column g spans entries g to
    // g+1.
    Integer[] columnWidth = getColumnWidth(mRows);
    int cellFoIndex = 0;
    boolean currentHeaderDone = false;
    Element[] columnNodes = new Element[columnWidth.length];

    // Builds the table in this order: variables, column definitions, sections and rows, then
    // indent, summary and horizontal-break handling.
    Element table = FOTemplate.createFOElement(pDocument, "table");
    Element headerElem = null;
    // row direction: 0 - right-to-left, 1 - left-to-right
    int rowDir = 1;
    boolean headerExist = false;
    RTFTableRow currentRow = null;
    // adjust old table types, if any...
    handleOldRowTypes(mRows, mTransformedCells);
    // add position overrides for sub tables
    table.appendChild(FOTemplate.createXSLVariableElement(pDocument, "_XDOFOPOS2",
                                                          "number(1)"));

    table.appendChild(FOTemplate.createXSLVariableElement(pDocument,
                                                          "_XDOFOTOTAL",
                                                          "number(1)"));

    if (mRows.size() > 0) {
      currentRow = (RTFTableRow)mRows.elementAt(0);
      // The first row decides direction and header for the whole table: any non-zero direction
      // means right-to-left.
      rowDir =
        (currentRow.getDirection() != 0) ? 0 : 1; // row direction
      headerExist = currentRow.getTrhdr();
    }

    if (rowDir == 0)
      table.setAttribute("writing-mode", "rl-tb");

    boolean hasAbsoluteWidth = false;
    // A positive index 0 only occurs in percent mode, where it is the widest right edge in twips;
    // that value becomes the table width and the columns are then sized in percent.
    if (columnWidth[0].intValue() > 0) {
      hasAbsoluteWidth = true;
      table.setAttribute("width", twipToPointString(columnWidth[0].floatValue()));
    }
    Element columnFoElement = null;
    // Each column gets the difference between adjacent boundaries, skipping index 0. Example:
    // boundaries [0, 1440, 4320] give columns of 1440 and 2880 twips. In percent mode a value of
    // 2500 fiftieths gives 50%.
    for (int ii = 1;
         ii < columnWidth.length; // column width (in points)...
         ii++) {
      columnFoElement = FOTemplate.createFOElement(pDocument, "table-column");
      int colWidth =
        columnWidth[ii].intValue() - (ii > 1 ? columnWidth[ii - 1].intValue() : 0);
      if (!hasAbsoluteWidth) {
        columnFoElement.setAttribute("column-width",
                                     twipToPointString(colWidth));
      } else {
        columnFoElement.setAttribute("column-width", colWidth / 50.0f + "%");
      }
      table.appendChild(columnFoElement);
      // keep columns so that we can adjust the width.
      columnNodes[ii - 1] = columnFoElement;
    }
    // Header and footer are created up front but only inserted when used; both go before the body,
    // the order XSL-FO requires within a table.
    headerElem = FOTemplate.createFOElement(pDocument, "table-header");
    Node bodyElem = FOTemplate.createFOElement(pDocument, "table-body");
    Node footerElem = FOTemplate.createFOElement(pDocument, "table-footer");
    table.appendChild(bodyElem); // append the body
      // header or body is the current tag
      Node currentTag = (headerExist)? headerElem : bodyElem;
      // A table built without a group provider fails this test and emits no rows.
      if(mGroupProvider != null){
        // Looks up the table style named by the first row's style number; when it has no
        // auto-format element yet, a named template is generated, appended to the stylesheet root,
        // and its name is kept for call-template.
        Hashtable  styleSheets = mGroupProvider.getStyleSheetGroup().getStyleSheets();
        RTFStyleSheet ss = (RTFStyleSheet) styleSheets.get("tsEX" + currentRow.getTs());
        String pName = null;
        if(ss != null && (ss.getAutoFormatElement() == null)) {
            Element pAction = RTFStyleSheetGroup.createAutoFormatTemplate(pDocument, ss, mRows);
            if(pAction != null)  {
                pDocument.getDocumentElement().appendChild(pAction);
                pName = pAction.getAttribute("name");
            }
        }
        // Becomes true at the first cell whose row carries an xdofo:repeat value while a template
        // exists, and stays true for the rest of the table; from then on cells are no longer
        // styled directly and their content goes into a call-template.
        boolean ifFlag = false;
        for (int ii = 0; ii < mRows.size(); ii++) {
            Element rowFoElement = FOTemplate.createFOElement(pDocument, "table-row");
            currentRow = (RTFTableRow)mRows.elementAt(ii);
            Vector cells = currentRow.getCells();
            currentHeaderDone = currentRow.getTrhdr();
            // Rows stay in the header while trhdr is set; the first row without it switches this
            // row and all later rows into the body.
            if (headerExist) {
                if (ii == 0)
                    table.insertBefore(headerElem, bodyElem);
                else if (!currentHeaderDone) {
                    currentTag = bodyElem;
                    headerExist = false;
                }
            } else if (ii == mRows.size() - 1 &&
                       isFooter(mTransformedCells, cellFoIndex, cells.size())) {
                table.insertBefore(footerElem, bodyElem);
                currentTag = footerElem;
            }
            
            // The row is attached before its cells are processed, because parseXSLContext climbs
            // from the row to the current root.
            currentTag.appendChild(rowFoElement); // append row element
            int currentIndex = 0;
            // Cell elements by position in this row, used by parseColumnContext to place column
            // contexts.
            Element[] columnElements = new Element[cells.size()];

            // Only the first unmerged cell of a row gets true, so deferred row-span closings are
            // retried once per row.
            boolean canParseSplitContext = true;
            for (int jj = 0; jj < cells.size(); jj++) {
                Element currentCellElement = null;
                RTFTableCell cell = (RTFTableCell)cells.elementAt(jj);
                // Cell elements are taken one per RTF cell in order, merged cells included; once
                // the collected list runs out, an empty table-cell is used.
                if (cellFoIndex < mTransformedCells.size()) {
                  currentCellElement = (Element)mTransformedCells.elementAt(cellFoIndex++);
                } else {
                  currentCellElement = FOTemplate.createFOElement(pDocument, "table-cell");
                }
                columnElements[jj] = currentCellElement;
                // First cell of a vertical merge: its row span is the number of rows below that
                // continue the merge in the same grid column. The matrix is built only now, after
                // getColumnWidth has set every cell's native padding.
                if (cell.getClvmgf()) {
                  if (mHSpanMatrix == null) {
                    populateHSpanMatrix(columnWidth.length - 1);
                  }
                  currentCellElement.setAttribute("number-rows-spanned",
                                                  String.valueOf(getVerticalSpan(ii,
                                                                                 jj)));
                }
                // for auto format
                int npadding = cell.getNativePadding();
                // table autoformat processing prohibit the ones inside autoformat contexts.
                if(!ifFlag) {
                    // apply the table style
                    if (currentRow.getTs() >= 0 && styleSheets != null) {
                      ss = (RTFStyleSheet) styleSheets.get("tsEX" + currentRow.getTs());
                      RTFStyleSheetGroup.applyAutoFormat(ss, currentRow, cell, ii, jj, 
                                                         mRows.size(), cells.size(), ii - currentRow.getIrowband());
                    }
                    currentRow.getTransformedFO(pDocument, rowFoElement, currentCellElement);
                    // Width is the distance between the boundaries this cell covers. Example:
                    // boundaries [0, 1440, 2880, 4320], currentIndex 1 and padding 2 give 4320 -
                    // 1440 = 2880.
                    cell.setWidth(columnWidth[currentIndex + npadding].intValue() - columnWidth[currentIndex].intValue());
                    // The height takes the magnitude of the row height, so the sign is dropped;
                    // zero stays zero.
                    cell.setHeight(currentRow.getTrrh() != 0 ? (currentRow.getTrrh() > 0 ? currentRow.getTrrh() : - currentRow.getTrrh()) : 0);
                    cell.getTransformedFO(pDocument, rowFoElement, currentCellElement);
                }
                // updating currentIndex by ignoring the duplication of column
                currentIndex += npadding;

                // A merge continuation is not appended; its content goes to the cell above that
                // started the merge.
                if (cell.getClvmrg()) {

                  // merge...
                  mergeUp(ii, jj, currentCellElement);

                } else {
                  // The cell is attached first, because parseSplitColumn and parseXSLContext work
                  // on its position in the tree.
                  rowFoElement.appendChild(currentCellElement);
                  // parse split column
                  Element currentElement = currentCellElement;
                  // Split-column processing may wrap the cell in an xsl:for-each; the returned
                  // element becomes the node of the context below.
                  currentCellElement =
                   parseSplitColumn(pDocument, (XMLElement)currentElement,
                                    columnWidth, columnNodes, jj, hasAbsoluteWidth);

                  FOContext localContext =
                    new FOContext(currentTag, rowFoElement, currentCellElement);
                  // row-span context table row spanned, col-span context - column spanned
                 parseXSLContext(pDocument, localContext, mOpenContextCache,
                                  mTableContextSwitch, mColumnContexts,
                                  mRowContexts, mRowSpanContext, canParseSplitContext,
                                  mGroupProvider, jj);
                  // A table context opened in this cell becomes the root to which later rows are
                  // appended.
                  if (localContext.isSwitched())
                    currentTag = localContext.getRootNode();
                  String attr = rowFoElement.getAttribute("xdofo:repeat");                      
                  if(!ifFlag) {    
                    ifFlag = attr.length() > 0 && pName != null;
                  }
                  // added for table style
                  if(ifFlag) {
                    // Replaces the cell element with a call-template that receives the cell's
                    // content and its grid position, so the style template renders the cell.
                    Node pParent = currentElement.getParentNode();
                    pParent.removeChild(currentElement);
                    pParent.appendChild(createAutoFormatCall(pDocument, pName, ii, jj, mRows.size(), cells.size(), ii - currentRow.getIrowband(), twipToPointString(currentRow.getTrrh()), 1, currentElement, attr));
                  }
                  // Later cells in this row must not retry deferred row-span closings.
                  canParseSplitContext = false;
                }
                cell.wrapFlowContainer(pDocument,
                                       currentCellElement); // wrap flow tags if necessary
              
            } //End of cells

            // parse column context
            parseColumnContext(pDocument, mColumnContexts, columnNodes, 
                               columnElements); // expand the column contexts if necessary
            parseRowContext(pDocument, mRowContexts);

        }
      } // if(mGroupProvider != null) 
      // Always true, since getColumnWidth always inserts an entry at index 0.
      if (columnWidth.length > 0) {
        adjustTableIndent(pDocument, (XMLElement)table);
      }
    parseSummary(pDocument, table); // parse summary...
    // May return a wrapper around the table, and that wrapper is what gets attached or returned.
    // The result goes into the third node when one is given (the second is not used); else the
    // table itself is returned.
    table = parseHBandRHTable(pDocument, table);
    if (pInline != null) {
      pInline.appendChild(table);
      return pInline;
    }
    return table;

  }

  /**
   * Half of the widest border the first row reports for side code 1; needs at least one row.
   */
  public final float getTopPadding() {

    return ((RTFTableRow)mRows.elementAt(0)).getBiggestBorderWidth(1) /
      2.0f;
  }

  /**
   * Half of the widest border the last row reports for side code 4; needs at least one row.
   */
  public final float getBottomPadding() {

    return ((RTFTableRow)mRows.elementAt(mRows.size() - 1)).getBiggestBorderWidth(4) /
      2.0f;

  }

  /**
   * Scans at most pCellCount cell elements from pStartIndex, bounded by the list size, for an
   * xdofo:table-footer marker; the first marker found is removed so it does not reach the output.
   */
  protected final boolean isFooter(Vector pCellList, int pStartIndex,
                                   int pCellCount) {
    NodeList tfTag = null;
    Element tfElem = null;
    Node tf = null;
    for (int ii = pStartIndex;
         ii < pStartIndex + pCellCount && ii < pCellList.size(); ii++) {
      tfElem = (Element)pCellList.elementAt(ii);
      tfTag = tfElem.getElementsByTagName("xdofo:table-footer");
      if (tfTag.getLength() > 0) {
        tf = tfTag.item(0); // get the first element
        // detach the footer tag from the parent
        tf.getParentNode().removeChild(tf);
        return true;
      }
    }
    return false;
  }


  /**
   * When the table has text-align, it is made full width and a proportional column plus an empty
   * leading cell in each of its own rows push the real columns over. For center, a second
   * proportional column and a trailing empty cell balance the first, so the content sits between
   * two equal flexible columns.
   */
  protected final void adjustTableIndent(XMLDocument pDocument,
                                         XMLElement pElement) {

    // check to see if we have text-align
    String align = pElement.getAttribute("text-align");
    if (align.length() > 0) {
      // add column with proportional size
      pElement.setAttribute("width", "100%");
      Element beginCol = FOTemplate.createFOElement(pDocument, "table-column");
      beginCol.setAttribute("column-width", "proportional-column-width(1)");
      pElement.insertBefore(beginCol, pElement.getFirstChild());
      // Now get the cells and add extra cell element in the beginning..
      NodeList rowList = pElement.getElementsByTagName("fo:table-row");
      Element cellTag = FOTemplate.createFOElement(pDocument, "table-cell");
      // look-up my rows by looking into the parents...
      Node p;
      int rowCount = rowList.getLength();
      Vector myRows = new Vector(rowCount);
      Element e = null;
      for (int ii = 0; ii < rowCount; ii++) {
        e = (Element)rowList.item(ii);
        // Rows of nested tables are skipped: a row is handled only when its nearest enclosing
        // fo:table is this one.
        p = FOContext.findContext(e, "fo:table");
        if (pElement == p) {
          myRows.addElement(e);
          // now add a column to it...
          e.insertBefore(cellTag.cloneNode(false), e.getFirstChild());
        }
      }
      // The second column must come after the existing column definitions, so it goes before the
      // first header, footer or body section, tried in that order.
      if ("center".equals(align)) {
        // add matching column before the table-header if one is found
        // try table-header
        NodeList nl = pElement.getChildrenByTagName("fo:table-header");
        Element th = (Element)nl.item(0);
        if (th == null) { // darn, its not found!
          nl = pElement.getChildrenByTagName("fo:table-footer");
          th = (Element)nl.item(0);
          if (th == null) { // darn,we will use body
            nl = pElement.getChildrenByTagName("fo:table-body");
            th = (Element)nl.item(0);
          }
        }
        if (th != null) {
          pElement.insertBefore(beginCol.cloneNode(false), th);
          // now add a column to all the rows
          for (int ii = 0; ii < myRows.size(); ii++) {
            e = (Element)myRows.elementAt(ii);
            e.appendChild(cellTag.cloneNode(false));
          }
        }

      }
    }

  }


  /**
   * Moves each queued row context to the start of its enclosing table-row. Working from the end
   * and inserting each one before the row's first child keeps the queue order: contexts A, B end
   * up as A then B. Contexts with no enclosing row, or that are the row found, stay where they
   * are. Each entry is removed from the queue either way.
   */
  protected static final void parseRowContext(XMLDocument pDocument,
                                              Vector pRowContext) {
    int ii;
    Element context = null;
    Node rowElement = null;
    Node firstChild = null;
    for (ii = pRowContext.size() - 1; ii >= 0; ii--) {
      context = (Element)pRowContext.elementAt(ii);
      rowElement = FOContext.findContext(context, "fo:table-row");
      if (rowElement != context && rowElement != null) {
        context.getParentNode().removeChild(context); // take the parent out
        firstChild = rowElement.getFirstChild();
        if (firstChild != null) {
          rowElement.insertBefore(context, firstChild); // move the context inside
        } else {
          rowElement.appendChild(context); // move the context inside
        }
      }
      pRowContext.removeElement(context);
    }
  }


  /**
   *  column context - elements that spans across columns.
   */
  protected static final void parseColumnContext(XMLDocument pDocument,
                                                 Vector pColumnContext,
                                                 Element[] pTemplateColumns,
                                                 Element[] pCellElements) {
    // Expands each queued column context over the cells from its start index to its end index,
    // both of which must already be set. Cell contexts wrap cells only. Column contexts wrap cells
    // and column definitions. Column-definition contexts wrap the definitions only.
    if (pColumnContext.size() == 0) {
      return;
    }
    int ii;
    Element cloneElement = null;
    Element objContext = null;
    for (ii = 0; ii < pColumnContext.size(); ii++) {
      objContext = (Element)pColumnContext.elementAt(ii);
      boolean dontClone = false;
      if (COLUMN_CTX.equals(objContext.getAttribute("xdofo:ctx")) ||
          COLUMNDEF_CTX.equals(objContext.getAttribute("xdofo:ctx"))) {
        // The deep copy wraps the table-column definitions, because the original is placed with
        // the cells.
        cloneElement = (Element)objContext.cloneNode(true);
      }
      int startIdx =
        Integer.parseInt(objContext.getAttribute("xdofo:start-idx"));
      int endIdx = Integer.parseInt(objContext.getAttribute("xdofo:end-idx"));
      // Indices outside the row's cells or columns skip the expansion, but the context still gets
      // its position variable and is dropped from the queue.
      if (startIdx < pCellElements.length && endIdx < pCellElements.length &&
          startIdx < pTemplateColumns.length &&
          endIdx < pTemplateColumns.length) {
        Element tempElement = null;
        if (!COLUMN_CTX.equals(objContext.getAttribute("xdofo:ctx")) &&
            !COLUMNDEF_CTX.equals(objContext.getAttribute("xdofo:ctx"))) {

          for (int jj = startIdx; jj <= endIdx; jj++) {
            FOContext.insertContextBefore(objContext, pCellElements[jj]);

          } 
        } 
        else {

          tempElement =
              (Element)pTemplateColumns[startIdx].getParentNode();
          // When the column already sits in an xsl:for-each with the same select, for example one
          // added by parseSplitColumn, the copy is not added again.
          dontClone = ("xsl:for-each".equals(tempElement.getTagName()) &&
                       "xsl:for-each".equals(cloneElement.getTagName())) ?
                      tempElement.getAttribute("select").equals(cloneElement.getAttribute("select")) :
                      false;
          for (int jj = startIdx; jj <= endIdx; jj++) {
              if(!COLUMNDEF_CTX.equals(objContext.getAttribute("xdofo:ctx"))) {
                  FOContext.insertContextBefore(objContext, pCellElements[jj]);
              }

              if (!dontClone) {
                  FOContext.insertContextBefore(cloneElement, pTemplateColumns[jj]); // add it before the column
                  // move spanned columns inside
                  int columnsSpanned =
                     Integer.parseInt(pCellElements[jj].getAttribute("number-columns-spanned"));
                  for (int kk = 1; kk < columnsSpanned; kk++) {
                      cloneElement.appendChild(pTemplateColumns[jj + kk]);
                  }
              }
          }
        }
      }
      // added for column-start
      FOTemplate.addPositionVariable(pDocument, objContext, true);
      if(COLUMN_CTX.equals(objContext.getAttribute("xdofo:ctx")))
        FOTemplate.addPositionVariable(pDocument, cloneElement, true);
    }
    // Clearing the queue keeps these contexts from being expanded again for the next row.
    pColumnContext.removeAllElements();
  }

/**
 * Builds an xsl:call-template to the auto-format template with params r, c, tr, tc, rhd, h, nrs
 * and cnt. pRepeat selects offsets: R adds $_XDOFOPOS2 to the row and $_XDOFOTOTAL to the row
 * count, C adds position() to the column and $_XDOFOTOTAL to the column count, and with neither
 * the row gets $_XDOFOTOTAL. Example: row 2 with R gives number(2) - 1 + $_XDOFOPOS2.
 */
protected static final Element createAutoFormatCall(XMLDocument pDocument, String pName, int pIndex1, int pIndex2, int pSize1, int pSize2, int pBandId, String pHeight, int pNestRowSpan, Element pContentElement, String pRepeat) {
        Element pCallAction = FOTemplate.createXSLElement(pDocument, "call-template");
        pCallAction.setAttribute("name", pName);
        StringBuffer pLineValue = new StringBuffer(100);
        int nRowIndex = pRepeat.indexOf("R"); 
        boolean bRepeatR = nRowIndex >= 0;
        boolean bClRepeat = pRepeat.indexOf("C") >= 0; 
        boolean bRepeat = !bRepeatR && !bClRepeat;
        // "R" - row repeat required, "C" - column repeat is required
        pLineValue.append("number(").append(String.valueOf(pIndex1)).append(bRepeatR ? ") - 1 + $_XDOFOPOS2" : 
                         (bRepeat ? ") -1 + $_XDOFOTOTAL" : ")"));
        Element pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "r", pLineValue.toString());
        pCallAction.appendChild(pParamElement);
        pLineValue.setLength(0);
        pLineValue.append("number(").append(String.valueOf(pIndex2)).append(bClRepeat ? ") - 1 + position()" : ")");
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "c", pLineValue.toString());
        pCallAction.appendChild(pParamElement);
        pLineValue.setLength(0);
        pLineValue.append("number(").append(String.valueOf(pSize1)).append(bRepeatR ? ") - 1 + $_XDOFOTOTAL" : ")");
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "tr", pLineValue.toString());
        pCallAction.appendChild(pParamElement);
        pLineValue.setLength(0);
        pLineValue.append("number(").append(String.valueOf(pSize2)).append(bClRepeat ? ") - 1 + $_XDOFOTOTAL" : ")");
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "tc", pLineValue.toString());
        pCallAction.appendChild(pParamElement);
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "rhd", "number(" + pBandId + ")");
        pCallAction.appendChild(pParamElement);
        // The height is passed as a quoted string literal.
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "h", "string('" + pHeight + "')");
        pCallAction.appendChild(pParamElement);
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "nrs", "number(" + pNestRowSpan + ")");
        pCallAction.appendChild(pParamElement);
        // All children of pContentElement are moved into cnt, leaving it empty; the loop repeats
        // while the child list is not empty.
        pParamElement = FOTemplate.createXSLWithParamElement(pDocument, "cnt", null);
        NodeList pChildren = pContentElement.getChildNodes();
        while(pChildren.getLength() > 0) {
            Node pNode = pContentElement.getFirstChild();
            pContentElement.removeChild(pNode);
            pParamElement.appendChild(pNode);
        }
        pCallAction.appendChild(pParamElement);
        return pCallAction;  
    }

  /**
   * summary attribute - parse it to find summary title
   */
  protected static final Element parseSummary(XMLDocument pDocument,
                                              Element pTable) {
    // The first xdofo:table-summary anywhere under the table supplies the name and is removed;
    // without one, a generated name such as Template Table 1 is used.
    String summaryName = null;
    // get summary elements...
    NodeList nl = pTable.getElementsByTagName("xdofo:table-summary");
    Element summary = null;
    if (nl.getLength() > 0) {
      summary = (Element)nl.item(0); // get the first summary...
      summaryName = summary.getAttribute("name");
      summary.getParentNode().removeChild(summary); // remove the summary XML extension.,
    } else {
      summaryName = getNextTableSummary(pDocument);
    }
    // set table summary...
    pTable.setAttribute("xdofo:table-summary", summaryName);
    return pTable;
  }


  /**
   *  Moves the table into the first unprocessed
   *  xdofo:horizontal-break-table element, if any, removes the
   *  xdofo:row-header-columns element and sets the row header count
   *  on the table.
   *
   *     <xdofo:horizontal-break-table row-header-count="1" >
   *       <fo:table>
   *            ...
   *       </fo:table>
   *     </xdofo:horizontal-break-table>
   */
  protected static final Element parseHBandRHTable(XMLDocument pDocument,
                                                   Element pTable) {

    final String HBREAK_TAG = "xdofo:horizontal-break-table";
    final String RH_TAG = "xdofo:row-header-columns";
    final String XMLTRUE = "1";

    Element hbreakElem = null;
    Element rhElem = null;
    Element result = null;

    // Row header count stays 0 when neither marker exists.
    String head_count = "0";

    //
    // horizontal-break-table handling
    //
    NodeList nl = pTable.getElementsByTagName(HBREAK_TAG);
    int count = nl.getLength();
    if (count > 0) {
      hbreakElem = (Element)nl.item(0);
      String status = hbreakElem.getAttribute("xdofo:status");
      // Only a marker without a status is used, and the status set below keeps it from being used
      // again.
      if ("".equals(status)) {
        // detach it from the table into a temporary element
        Element temp = FOTemplate.createNullElement(pDocument, "temp");
        temp.appendChild(hbreakElem);
        // set pTable to the child of horizontal-break-table
        hbreakElem.appendChild(pTable);
        hbreakElem.setAttribute("xdofo:status", XMLTRUE);
        head_count = hbreakElem.getAttribute("row-header-count");
      } else
        hbreakElem = null;
    }
    //
    // parse row-header-column
    //
    nl = pTable.getElementsByTagName(RH_TAG);
    if (nl.getLength() > 0) {
      rhElem = (Element)nl.item(0);
      if (hbreakElem == null) {
        head_count = rhElem.getAttribute("row-header-count");
        hbreakElem = pTable;
      }
      Node parent = rhElem.getParentNode();
      parent.removeChild(rhElem);
    }

    pTable.setAttribute("xdofo:row-header-count", head_count);

    result = (hbreakElem != null) ? hbreakElem : pTable;

    return result;
  }

  /**
   * True when every character is a digit 0 to 9; an empty string also returns true.
   */
  protected static final boolean isInteger(String pString) {
    int length = pString.length();
    for (int ii = 0; ii < length; ii++) {
      char x = pString.charAt(ii);
      if (x < '0' || x > '9') {
        return false;
      }
    }
    return true;
  }


  /** parse split column
   */
  protected static final Element parseSplitColumn(XMLDocument pDocument,
                                                  XMLElement pCellElement,
                                                  Integer[] pColumnWidth,
                                                  Element[] pColumnElements,
                                                  int pColumn,
                                                  boolean pAbsolute) {
    // Looks for a header split-column marker first and a data marker second. When one is found,
    // the spanned column definitions are wrapped in an xsl:for-each with computed widths, the cell
    // is wrapped in its own for-each, and the row is marked for column repeat. Returns the cell's
    // wrapper, or the cell itself when there is no marker.
    NodeList nl = pCellElement.getElementsByTagName("xdofo:split-column-header");
    NodeList widthNl = pCellElement.getElementsByTagName("xdofo:split-column-width");
    NodeList widthNlUnit =
      pCellElement.getElementsByTagName("xdofo:split-column-width-unit");
    int span = 1;
    String strSpan = pCellElement.getAttribute("number-columns-spanned");
    Element splitColumn = null;
    String unit;
    Element widthElement = null;
    Element widthUnitElement = null;
    Element splitContainer = pCellElement;
    int sum = 0;
    if (strSpan.length() > 0) {
      span = Integer.parseInt(strSpan);
    }
    boolean headerExist = true;

    if (nl.getLength() < 1) {
      nl = pCellElement.getElementsByTagName("xdofo:split-column-data");
      headerExist = false;
    }

    if (nl.getLength() > 0) {
      splitColumn = (Element)nl.item(0);
      if (widthNl.getLength() > 0) {
        widthElement = (Element)widthNl.item(0);
        if (widthNlUnit.getLength() > 0)
          widthUnitElement = (Element)widthNlUnit.item(0);

      }
      StringBuffer xsl = new StringBuffer(64);
      StringBuffer width = new StringBuffer(100);
      String select = splitColumn.getAttribute("select");

      String startIdx = null;

      String condition = null;
      String lastCondition = "";
      boolean bIsInteger = true;
      // A trailing predicate is split off only when a [ appears after the start and no / follows
      // it. Example: a/b[x>1] gives select a/b, condition [x>1] and last axis b.
      int ind = select.indexOf("[");
      int ind2 = select.indexOf("/", ind + 1);
      // The column loop always walks the first parent's children, so each repeated column is built
      // from one sample set.
      startIdx = "[1]";
      // check if there is a condition

      if (ind > 0 && ind2 < 0) {
        condition = select.substring(ind, select.length());
        lastCondition = condition;
        if (condition.length() > 2) {
          bIsInteger =
              isInteger(condition.substring(1, condition.length() - 1));
        }
        select = select.substring(0, ind);
      }
      String lastAxis;
      if (select.indexOf("/") >= 0) {
        lastAxis =
            select.substring(select.lastIndexOf("/") + 1, select.length());
      } else {
        lastAxis = select;
      }

      Element forEachElement = null;

      // Relative widths become % with boundaries in fiftieths of a percent; otherwise pt with
      // twips divided by 20.
      unit = (pAbsolute) ? "%" : "pt";
      for (int ii = pColumn; ii < pColumn + span; ii++) {
        Element ec = pColumnElements[ii];
        // Width of this grid column in the chosen unit. Example: boundaries 1440 and 4320 twips in
        // pt mode give 144.0.
        float w =
            (pColumnWidth[ii + 1].intValue() - pColumnWidth[ii].intValue()) /
            (pAbsolute ? 50.0f : 20.0f);
        // Columns already wrapped by an earlier call are no longer table-column elements and are
        // skipped.
        if (ec.getTagName().equals("fo:table-column")) {

          sum++;

          width.append("{");
          // The width becomes an attribute value template evaluated per repeat. With width and
          // unit paths the width is their product; with only a width path it is this column's
          // share in proportion to that value over the sum of its siblings; with neither it is the
          // column width divided by the number of sibling elements, for example
          // {concat(string(144.0 div count(../b)), 'pt')}.
          if (widthElement != null) { // adding the border width size

            if (widthUnitElement != null) {
              width.append("concat(string(").append("number(").append(widthElement.getAttribute("select")).append(")").append("*number(").append(widthUnitElement.getAttribute("select")).append(")").append("), '").append(unit).append("')");
            } else {
              width.append("concat(string(").append(w).append("*number(").append(widthElement.getAttribute("select")).append(")").append(" div sum(../").append(widthElement.getAttribute("select")).append(")").append("), '").append(unit).append("')");
            }
          } else {
            width.append("concat(string(").append(w).append(" div count(../").append(lastAxis).append(lastCondition).append(")), '").append(unit).append("')");
          }

          width.append("}");

          ec.setAttribute("column-width", width.toString());

          // The first spanned column gets the for-each; later spanned columns move inside it so
          // they repeat together.
          if (sum == 1) {

            xsl.append("(").append(select).append("/..)").append(startIdx).append("/").append(lastAxis).append(lastCondition);

            forEachElement = FOTemplate.createXSLElement(pDocument, "for-each");
            forEachElement.setAttribute("select", xsl.toString());

            FOContext.insertContextBefore(forEachElement, ec);
          } else {
            forEachElement.appendChild(ec);
          }
          width.setLength(0);
        }
      }
      // The cell's parent is the row it was appended to, which gets a C in its repeat attribute.
      setRowRepeatAttribute((Element)splitContainer.getParentNode(),
                            "C");        // "Column repeat" for the parent row is required
      // A header cell loops over the same sample set as its columns. A data cell loops over the
      // plain select, keeping the predicate only when it is not purely numeric, so a numeric
      // predicate such as [2] is dropped.
      if (headerExist) {
        if (forEachElement != null) {
          forEachElement =
              (Element)forEachElement.cloneNode(false); // copy for each only
        } else {
          forEachElement = FOTemplate.createXSLElement(pDocument, "for-each");
          forEachElement.setAttribute("select",
                                      "(" + select + "/..)" + startIdx + "/" + lastAxis +
                                      lastCondition);
        }

      } else {
        forEachElement = FOTemplate.createXSLElement(pDocument, "for-each");
        forEachElement.setAttribute("select",
                                    select + (bIsInteger ? "" : lastCondition));
      }
      FOContext.insertContextBefore(forEachElement, splitContainer);
      FOTemplate.addPositionVariable(pDocument, forEachElement);
      // From here on the for-each stands for the cell, so the caller's context work happens around
      // it.
      splitContainer = forEachElement;
      // remove split column elements
      splitColumn.getParentNode().removeChild(splitColumn);

      if (widthElement != null) {
        widthElement.getParentNode().removeChild(widthElement);
        if (widthUnitElement != null) {
          widthUnitElement.getParentNode().removeChild(widthUnitElement);
        }
      }
      // This slot now holds the for-each, so later calls skip the column through the tag check
      // above.
      pColumnElements[pColumn] = splitContainer;
    }
    return splitContainer;
  }

  /**
   * Appends rather than replaces, so a row can collect several letters such as RC; readers test
   * with indexOf, so repeats do no harm.
   */
  protected static final void setRowRepeatAttribute(Element pRow, String pWhat) {
    String attr = pRow.getAttribute("xdofo:repeat");
    pRow.setAttribute("xdofo:repeat", attr + pWhat);
  }


  /**
   * Merge cells
   */
  protected void mergeUp(int pRow, int pColumn, Element pElementToAppend) {
    // Finds the grid column of this cell, then walks upward to the nearest row whose cell in that
    // grid column starts a merge and hands it the content. Nothing happens if no such row exists.
    // mHSpanMatrix must already be built.
    int foColumnIndex = getColumnIndex(pRow, pColumn);
    if (foColumnIndex >= 0) {
      RTFTableRow linkedRow;
      RTFTableCell cell;
      for (int ii = pRow - 1; ii >= 0; ii--) {
        linkedRow = (RTFTableRow)mRows.elementAt(ii);
        cell =
            (RTFTableCell)linkedRow.getCells().elementAt(mHSpanMatrix[ii][foColumnIndex]);
        if (cell.getClvmgf()) {
          cell.mergeCell(pElementToAppend);
          break;
        }
      }
    }
  }

  /**
   * Returns the column index
   */
  protected int getColumnIndex(int pRow, int pCell) {
    // Returns the first grid column mapped to the cell, or -1. Example: the row [0, 0, 1] maps
    // cell 1 to grid column 2.
    int foColumnIndex = -1;
    for (int ii = 0; ii < mHSpanMatrix[pRow].length; ii++) {
      if (mHSpanMatrix[pRow][ii] == pCell) {
        foColumnIndex = ii;
        break;
      }
    }
    return foColumnIndex;
  }

  /**
   * Returns the vertical column span
   */
  protected int getVerticalSpan(int pRow, int pCell) {
    // Counts the rows below that continue a merge in the same grid column, stopping at the first
    // row that does not or at the end of the table. Example: merge continuations in rows 1 and 2
    // but not row 3 give 3 - 0 = 3 for row 0.
    int foColumnIndex = getColumnIndex(pRow, pCell);
    if (foColumnIndex >= 0) {
      int ii = pRow + 1;
      for (; ii < mHSpanMatrix.length &&
           ((RTFTableCell)(((RTFTableRow)mRows.elementAt(ii)).getCells().elementAt(mHSpanMatrix[ii][foColumnIndex]))).getClvmrg();
           ii++) {
        ;
      }
      return ii - pRow;
    }
    // A cell that is not found spans one row.
    return 1;
  }

  /**
   * Gets the column width
   */
  protected static final Integer[] getColumnWidth(Vector pRows) {
    // Collects each cell's right edge, relative to the row's left offset, from all rows into one
    // sorted set of boundaries; records on each cell how many grid columns it covers; and returns
    // the boundaries with a leading entry. The first cell of the first row decides absolute or
    // percent mode.
    boolean percent = false;
    int ii = 0;
    int jj = 0;
    int maxX = 0;
    Vector columnWidth = new Vector();
    if (pRows.size() > 0) {
      RTFTableCell cell = null;
      RTFTableRow row = null;
      int cellx = 0;

      // get the first cell to check if the table is cellx absolute or percent
      row = (RTFTableRow)pRows.elementAt(0);
      if (row.getCells().size() > 0) {
        cell = (RTFTableCell)row.getCells().elementAt(0);
        if (cell.getClftsWidth() == 2) {
          percent = true;
        }
      }
      int leftWidth = 0;
      int offset = 0;
      // first step, put all size values in a Vector
      for (ii = 0; ii < pRows.size(); ii++) {
        row = (RTFTableRow)pRows.elementAt(ii);
        Vector cells = row.getCells();
        for (jj = 0, leftWidth = 0; jj < cells.size(); jj++) {
          cell = (RTFTableCell)cells.elementAt(jj);
          Integer widthObj = null;
          if (!percent) {
            widthObj =
                new Integer(cell.getCellx() - row.getTrleft()); // get the cellx... of traditional cell
          } else {
            // In percent mode the right edge is the running sum of cell widths along the row.
            leftWidth += cell.getClwWidth(); // add the width
            widthObj = new Integer(leftWidth);
          }
          // Integer equality removes duplicate edges, so rows that share an edge share a grid
          // boundary.
          if (columnWidth.indexOf(widthObj) < 0) {
            columnWidth.addElement(widthObj);
          }
        }
        // maxX tracks the widest last-cell edge in twips in both modes; in percent mode it becomes
        // the table width.
        cellx = cell.getCellx() - row.getTrleft();
        if (cellx > maxX)
          maxX = cellx;
      }
      // Second Step, create a sorted Vector so that we know where to merge

      ObjectSorter.sort(columnWidth);

      // Third step, merge the column if necessary
      for (ii = 0; ii < pRows.size(); ii++) {
        row = (RTFTableRow)pRows.elementAt(ii);
        Vector cells = row.getCells();
        for (jj = 0, leftWidth = 0, offset = 0; jj < cells.size(); jj++) {
          cell = (RTFTableCell)cells.elementAt(jj);
          if (!percent) {
            cellx = cell.getCellx() - row.getTrleft();
          } else {
            leftWidth += cell.getClwWidth(); // add the width
            cellx = leftWidth;
          }
          // Padding is the boundary index reached minus the grid columns already used. Example:
          // boundaries [1440, 2880, 4320] and a row with edges 1440 and 4320: the first cell gets
          // 0 - 0 - 0 + 1 = 1, and the second gets 2 - 1 - 0 + 1 = 2 with offset becoming 1.
          for (int kk = 0; kk < columnWidth.size(); kk++) {
            if (((Integer)columnWidth.elementAt(kk)).intValue() == cellx) {
              // add the cell native padding
              cell.setNativePadding(kk - jj - offset + 1);
              offset += cell.getNativePadding() - 1;
            }
          }
        }
      }
    }
    // Index 0 is 0 for absolute widths, giving the first column its left edge; in percent mode it
    // holds the table width, which getTransformedFO tests to pick percent sizing.
    if (!percent) {
      columnWidth.insertElementAt(ZERO, 0);
    } else {
      columnWidth.insertElementAt(new Integer(maxX), 0);
    }
    Integer[] widths = new Integer[columnWidth.size()];
    for (ii = 0; ii < widths.length; ii++) {
      widths[ii] = (Integer)columnWidth.elementAt(ii);
    }
    return widths;
  }

  // Methods for Parsing
  // These methods are mostly used while parsing the RTF


  /**
   * Parses the default keyword
   */
  public boolean parseDefaultKeyword(String pKeyword) {
    // Keyword and text parsing goes to the current row, so setTrowd or addRow must be called
    // first.
    return mCurrentRow.parseKeyword(pKeyword);
  }

  /**
   * Parses the default keyword
   */
  public boolean parseDefaultKeyword(String pKeyword, int pParam) {
    return mCurrentRow.parseKeyword(pKeyword, pParam);
  }

  /**
   * Parses the text
   */
  public boolean parseText(String pText) {
    return mCurrentRow.parseText(pText);
  }

  /** Returns the next default table summary name */
  public static final String getNextTableSummary(Object pDocument) {
    // Per-document counter kept in ContextCache, starting at 1 and stored as the next value after
    // each call: the first call returns Template Table 1, the second Template Table 2.
    Integer k = (Integer)ContextCache.getContext(pDocument, ContextPool.TYPE_RTF_TABLE_COUNT);
    int startInt;
    if (k == null) {
      startInt = 1;
    } else {
      startInt = k.intValue();
    }

    StringBuffer result = new StringBuffer(15);
    result.append("Template Table").append(' ').append(String.valueOf(startInt));
    k = new Integer(startInt + 1);
    ContextCache.addContext(pDocument, ContextPool.TYPE_RTF_TABLE_COUNT, k);
    return result.toString();
  }

}
