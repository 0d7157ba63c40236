package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.SQLFunctionConverter;
import oracle.apps.xdo.template.eft.XSLFunction;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the RTFTable Class
 *
 *
 */
public final class RTFTable extends RTFProperty
        implements FOTransformable, EFTTransformable, XSLFOConstants {
    /**
     * This is Constructor method
     */
    public RTFTable() {
        this(null);
    }

    /**
     * This is Constructor method
     *
     * @param groupProvider Group Provider
     */
    public RTFTable(RTFGroupProvider groupProvider) {
        _groupProvider = groupProvider;
        _nestrow = false;
        _level = 0;
    }

    /**
     *  for initialize
     */
    public void setTrowd() {
        addRow(new RTFTableRow());
    }

    /**
     *  set nestrow
     */
    public void setNestrow() {
        // Requires at least one row, since it marks the last one.
        _nestrow = true;

        ((RTFTableRow)_rows.elementAt(_rows.size() - 1)).setNestrow();
    }

    /**
     *  set level
     *
     * @param level level
     */
    public void setLevel(int level) {
        _level = level;
    }

    /**
     * get current row
     *
     * @return RTFTableRow table (which is parsing)
     */
    public RTFTableRow getCurrentRow() {
        return (RTFTableRow)_currentRow;
    }

    /**
     *  get nestrow
     *
     * @return whether it is nest or not
     */
    public boolean getNestrow() {
        return _nestrow;
    }

    /**
     *  get level
     *
     * @return level
     *
     */
    public int getLevel() {
        return _level;
    }


    /**
     * add Row Object
     *
     * @param row RTFProperty (on parsing)
     */
    public void addRow(RTFProperty row) {
        _rows.addElement(row);
        // Later keywords and text are sent to this row.
        _currentRow = row;
    }

    /**
     * add transformed cell
     *
     * @param cell cell data to be added (Element)
     */
    public void addCellFO(Element cell) {
        _transformedCells.addElement(cell);
    }

    /**
     * populate HSpanMatrix (TableCell only)
     *
     * @param columnCount column count
     */
    protected void populateHSpanMatrix(int columnCount) {
        _hSpanMatrix = new int[_rows.size()][columnCount];

        RTFTableCell cell = null;
        Vector cells = null;

        for (int y = 0; y < _rows.size(); y++) {
            int x = 0;

            cells = ((RTFTableRow)_rows.elementAt(y)).getCells();

            for (int i = 0; i < cells.size(); i++) {
                cell = ((RTFTableCell)cells.elementAt(i));

                for (int j = 0; j < cell.getNativePadding(); j++) {
                    // Each grid column of row y holds the index of the cell covering it, so cells
                    // with padding 2 and 1 give [0, 0, 1]. The paddings in one row must not add up
                    // to more than columnCount. Columns that a short row does not reach stay 0.
                    _hSpanMatrix[y][x++] = i;
                }
            }
        }
    }

    /**
     * load commands
     *
     * @param context FO Context
     * @param tagName tag name
     *
     * @return command elements keyed by xdo-id, or null if there are none
     */
    protected static Hashtable loadCommands(FOContext context, String tagName) {
        Element node = context.getContextNode();
        Hashtable fromOpenTable = null;

        NodeList nodes = null;
        NodeList list = ((Element)node).getElementsByTagName(tagName);
        Node parent = null;
        Node child = null;
        Node openElement = null;

        if (list.getLength() > 0) {
            fromOpenTable = new Hashtable(5, (float)0.75);

            int l = list.getLength();
            Node[] wrappers = new Node[l];

            for (int k = 0; k < l; k++) {
                wrappers[k] = list.item(k);
            }

            // Each wrapper element is replaced by its first child, which moves to the wrapper's
            // place and is keyed by its xdo-id; the attribute is then removed. A later element
            // with the same xdo-id replaces the earlier entry. Wrappers without children are left
            // as they are.
            for (int i = 0; i < l; i++) {
                child = wrappers[i];
                parent = child.getParentNode();
                nodes = child.getChildNodes();

                if (nodes.getLength() > 0) {
                    openElement = nodes.item(0);

                    fromOpenTable.put(((Element)openElement).getAttribute("xdo-id"),
                                      openElement);
                    child.removeChild(openElement);
                    parent.insertBefore(openElement, child);
                    parent.removeChild(child);
                    ((Element)openElement).removeAttribute("xdo-id");
                }
            }
        }

        // The result is null when no tagName element exists, so callers must check it before use.
        return fromOpenTable;
    }

    /**
     * copy to all hashes
     *
     * @param target target (copy to)
     * @param source source (copy from)
     */
    protected static final void copyAllHashes(Hashtable target, Hashtable source) {
        Enumeration keys = source.keys();
        Object nextKey = null;

        while (keys.hasMoreElements()) {
            nextKey = keys.nextElement();

            // Keys already in target are overwritten by the source value.
            target.put(nextKey, source.get(nextKey));
        }
    }

    /**
     * parse xsl context
     *
     * @param doc XMLDocument
     * @param context FO Context
     * @param openTable names to be opened
     * @param switchStack hierarchy of switches
     * @param provider RTFGroupProvider
     */
    protected static final void parseXSLContext(XMLDocument doc, FOContext context,
                                                Hashtable openTable, Stack switchStack,
                                                RTFGroupProvider provider) {
        Hashtable fromOpenTable = loadCommands(context, "xdo-context-open");

        Hashtable fromCloseTable = loadCommands(context, "xdo-context-close");

        if (fromOpenTable != null) {
            // copy all
            copyAllHashes(openTable, fromOpenTable);

            // Hashtable enumeration does not follow document order, so several open elements in
            // one cell are handled in no fixed order.
            Enumeration keys = fromOpenTable.keys();
            Object id = null;
            Object openElement = null;

            while (keys.hasMoreElements()) {
                id = keys.nextElement();
                openElement = fromOpenTable.get(id);

                // When an open element's close sits in the same cell, the context is split between
                // them. The close is then removed from fromCloseTable so the second loop does not
                // handle it again.
                if ((fromCloseTable != null) &&
                    fromCloseTable.containsKey(id)) {
                    Node parentNode = ((Node)openElement).getParentNode();
                    // The open element's parent needs at least two ancestors to build this
                    // context.
                    FOContext localContext =
                        new FOContext(parentNode.getParentNode().getParentNode(),
                                      parentNode.getParentNode(), parentNode);

                    // split xsl context
                    localContext.seperateContextAt((Node)openElement,
                                                   (Node)fromCloseTable.get(id));

                    fromCloseTable.remove(id);

                    if (((Element)openElement).getTagName()
                                                  .startsWith("xdofo:")) {
                        RTFFixUp.fixUpElements(doc, (Element)openElement,
                                               provider);
                    }
                } else {
                    // switch Root
                    Element newRoot = (Element)context.getParentNode();
                    // For an open element without a close here, the open element becomes the new
                    // root and the previous parent is moved inside it. The old root is pushed so
                    // that a later close can restore it.
                    Element orgRoot = context.getRootNode();
                    orgRoot.removeChild(newRoot);

                    ((Element)openElement).getParentNode()
                                          .removeChild((Element)openElement);
                    orgRoot.appendChild((Element)openElement);
                    ((Element)openElement).appendChild(newRoot);
                    context.setRootNode((Element)openElement);
                    switchStack.push(orgRoot);
                }
            }
        }

        if (fromCloseTable != null) {
            Enumeration keys = fromCloseTable.keys();
            Object id = null;
            Object closeElement = null;

            while (keys.hasMoreElements()) {
                id = keys.nextElement();
                closeElement = fromCloseTable.get(id);

                // A close is handled only when its id was opened earlier in this table and a root
                // is still on the stack. Otherwise the close element stays in the tree.
                if (openTable.containsKey(id) && (switchStack.size() > 0)) {
                    Element newRoot = (Element)context.getParentNode();
                    Element orgRoot = context.getRootNode();
                    context.setRootNode((Node)switchStack.pop());

                    // If the parent is the root's first child it is left in place; otherwise it is
                    // removed and rejoined to the restored root.
                    if (newRoot != orgRoot.getFirstChild()) {
                        orgRoot.removeChild(newRoot);
                        context.joinParentToRoot();
                    }

                    FOTemplate.addPositionVariable(doc, orgRoot);

                    Node ctxClose = (Node)closeElement;
                    ctxClose.getParentNode().removeChild(ctxClose);

                    if (orgRoot.getTagName().startsWith("xdofo:")) {
                        RTFFixUp.fixUpElements(doc, orgRoot, provider);
                    }
                }
            }
        }
    }

    /**
     * transform to FO format
     *
     * @param doc XMLDocument
     * @param xslBlock (xslt parsing result saving node): not in use in this implementation
     * @param foBlock (FO saving node)
     *
     * @return foBlock itself, or the table node if foBlock is null
     */
    public Node getTransformedFO(XMLDocument doc, Node xslBlock,
                                 Node foBlock) {
        Integer[] cellxs = getColumnWidth(_rows);
        Element[] columns = new Element[cellxs.length];
        Node table = FOTemplate.createFOElement(doc, "table");
        Hashtable styleSheets = null;
        boolean isLTR = true;
        Node headerNode = null;
        Node bodyNode = null;
        boolean autoFit = false;

        if (_rows.size() > 0) {
            RTFTableRow firstRow = (RTFTableRow)_rows.elementAt(0);
            isLTR = (firstRow.getDirection() == 0) ? true
                                                   : false;
            autoFit = firstRow.getTrhdr();
        }

        for (int i = 1; i < cellxs.length; i++) {
            Element tableColumn =
                FOTemplate.createFOElement(doc, "table-column");
            // Width is the gap between neighbouring edges, so edges 1440 and 2880 give 1440 twips.
            tableColumn.setAttribute("column-width",
                                     twipToPointString((new Float(cellxs[i]
                                                                  .intValue()
                                                                  - cellxs[(i -
                                                                  1)]
                                                                  .intValue())).floatValue()));

            if (isLTR) {
                table.appendChild(tableColumn);
            } else {
                // For right-to-left tables each column is prepended, so the table-column elements
                // come out in reverse order while columns[] keeps the source order.
                table.insertBefore(tableColumn, table.getFirstChild());
            }

            columns[(i - 1)] = tableColumn;
        }

        headerNode = FOTemplate.createFOElement(doc, "table-header");
        bodyNode = FOTemplate.createFOElement(doc, "table-body");

        table.appendChild(bodyNode);

        // When getTrhdr is set on the first row, row 0 goes into table-header, which is placed
        // before table-body. From row 1 on, rows go to the body.
        Node curSection = (autoFit == true) ? headerNode : bodyNode;
        int cellCount = 0;

        if (_groupProvider != null) {
            styleSheets = _groupProvider.getStyleSheetGroup().getStyleSheets();
        }

        for (int i = 0; i < _rows.size(); i++) {
            Element row = FOTemplate.createFOElement(doc, "table-row");
            RTFTableRow tableRow = (RTFTableRow)_rows.elementAt(i);

            if (autoFit == true) {
                switch (i) {
                case 0:
                    table.insertBefore(headerNode, bodyNode);

                    break;

                case 1:
                    curSection = bodyNode;

                    break;

                default:
                    break;
                }
            }

            curSection.appendChild(row);

            Vector cells = tableRow.getCells();

            boolean isColLtoR = (tableRow.getDirection() == 0) ? true
                                                               : false;

            for (int j = 0; j < cells.size(); j++) {
                Element cell = null;
                RTFTableCell tc = (RTFTableCell)cells.elementAt(j);

                // use the already transformed cell if there is one left,
                // otherwise create an empty table cell
                if (cellCount < _transformedCells.size()) {
                    // Transformed cells are consumed in order across all rows. They must have been
                    // added with addCellFO in the same row-by-row, cell-by-cell order as the RTF
                    // cells. Once they run out, empty cells are used.
                    cell = (Element)_transformedCells.elementAt(cellCount++);
                } else {
                    cell = FOTemplate.createFOElement(doc, "table-cell");
                }

                // check whether vertical merge is enable
                if (tc.getClvmgf()) {
                    // it indicates this cell is the starting point of vertical merge

                    // construct Horizontal Span matrix, if it's necessary
                    if (_hSpanMatrix == null) {
                        // The matrix is built once, on the first cell that starts a vertical
                        // merge, and covers every row of the table.
                        populateHSpanMatrix(cellxs.length - 1);
                    }

                    // number of rows spanned by the vertical merge
                    cell.setAttribute("number-rows-spanned",
                                      String.valueOf(getVerticalSpan(i, j)));
                }

                // A non-negative ts picks the stylesheet keyed "ts" plus the number, so ts 3 reads
                // "ts3". The last argument is the row's index within its band.
                if ((tableRow.getTs() >= 0) && (styleSheets != null)) {
                    RTFStyleSheetGroup.applyAutoFormat((RTFStyleSheet)styleSheets
                                                       .get("ts" +
                                                            tableRow.getTs()),
                                                       tableRow, tc, i, j,
                                                       _rows.size(),
                                                       cells.size(),
                                                       (i -
                                                        tableRow.getIrowband()));
                }

                // The row transform runs before the cell's colors, width and height are set; the
                // cell transform runs after them.
                tableRow.getTransformedFO(doc, row, cell);

                if (_groupProvider != null) {
                    tc.setColors(_groupProvider.getColorGroup().getColors());
                }
                tc.setWidth(cellxs[(j + 1)].intValue() - cellxs[j].intValue());
                // Height falls back to 4000 when the row has no positive trrh.
                tc.setHeight((tableRow.getTrrh() > 0) ? tableRow.getTrrh()
                                                      : 4000);

                tc.getTransformedFO(doc, row, cell);

                // number of columns to span
                cell.setAttribute("number-columns-spanned",
                                  String.valueOf(tc.getNativePadding()));

                // A continuation cell is never added to the row. Its content goes to the merge
                // start above, which carries number-rows-spanned.
                if (tc.getClvmrg()) {
                    mergeUp(i, j, cell);
                } else {
                    if (isColLtoR) {
                        row.appendChild(cell);
                    } else {
                        row.insertBefore(cell, row.getFirstChild());
                    }

                    // split-column-header / split-column-data
                    XMLElement xmlCell = (XMLElement)cell;

                    // parseSplitColumn may return a new for-each element wrapping the cell. The
                    // XSL context below is attached to that element.
                    cell = parseSplitColumn(doc, xmlCell,
                                            cellxs[(j + 1)].intValue() -
                                            cellxs[j].intValue(), columns, j);

                    // process XSL context open/close elements of this cell
                    FOContext context =
                        new FOContext(curSection, row, (Element)cell);

                    // _openContextCache and _tableContextSwitch live for the whole table, so an
                    // open element in one cell can be closed in a later cell or row.
                    parseXSLContext(doc, context, _openContextCache,
                                    _tableContextSwitch, _groupProvider);

                    // After a root switch, later cells and rows are appended under the new root
                    // until a close element restores the previous one.
                    if (context.isSwitched()) {
                        curSection = context.getRootNode();
                    }
                }
            }
        }

        // Returns foBlock with the table appended, or the bare table when foBlock is null.
        if (foBlock != null) {
            foBlock.appendChild(table);

            return foBlock;
        } else {
            return table;
        }
    }

    /**
     * parse column split
     *
     * @param doc XMLDocument
     * @param cell cell to be parsed
     * @param cx cell cx
     * @param colLabels column labels
     * @param cellIndex index number of cell
     *
     * @return parsed cell
     */
    protected static Element parseSplitColumn(XMLDocument doc,
                                              XMLElement cell, int cx,
                                              Element[] colLabels,
                                              int cellIndex) {
        boolean isContainLabel = true;
        NodeList item =
            cell.getElementsByTagName("xdofo:split-column-header");
        Element newCell = cell;
        // colLabels[cellIndex] is the fo:table-column only on the first visit. Afterwards it holds
        // the for-each inserted for that column, so the width and header set-up run once per
        // column.
        Element field = colLabels[cellIndex];

        if (item.getLength() < 1) {
            item = cell.getElementsByTagName("xdofo:split-column-data");
            isContainLabel = false;
        }

        if (item.getLength() > 0) {
            Element elem = (Element)item.item(0);
            StringBuffer sbCount = new StringBuffer(64);
            StringBuffer sbWidth = new StringBuffer(100);
            String strSelect = elem.getAttribute("select");
            // When the select contains a slash, its first three characters are dropped to form the
            // path used relative to the column.
            String strSelectWithDot =
                (strSelect.indexOf("/") >= 0) ? strSelect.substring(3,
                                                                    strSelect.length())
                                              : strSelect;
            Element headerContext = null;
            Element newElem = null;

            // in case of first cell in the column
            if (field.getTagName().equals("fo:table-column")) {
                field.removeAttribute("column-width");

                Element attr =
                    FOTemplate.createXSLElement(doc, "attribute");
                attr.setAttribute("name", "column-width");
                // The column width is spread evenly over the selected nodes. For example, cx 2880
                // twips gives 144.0 points and the expression concat(string(144.0 div
                // count(../P)), 'pt'), where P is strSelectWithDot.
                sbWidth.append("concat(string(").append((cx / (float)20.0))
                       .append(" div count(../").append(strSelectWithDot)
                       .append(")), 'pt')");

                Element widthOfColumn =
                    FOTemplate.createXSLElement(doc, "value-of");
                widthOfColumn.setAttribute("select", sbWidth.toString());

                attr.appendChild(widthOfColumn);
                field.appendChild(attr);

                // for-each select="(strSelect/..)[1]/strSelectWithDot"
                sbCount.append("(").append(strSelect).append("/..)[1]/")
                       .append(strSelectWithDot);

                headerContext =
                    FOTemplate.createXSLElement(doc, "for-each");
                headerContext.setAttribute("select", sbCount.toString());

                FOContext.insertContextBefore(headerContext, field);
            }

            // With a split-column-header, the cell repeats the header's for-each. With
            // split-column-data, it loops over select directly.
            if (isContainLabel == true) {
                newElem = (Element)headerContext.cloneNode(false);
            } else {
                newElem = (Element)FOTemplate.createXSLElement(doc,
                                                               "for-each");
                newElem.setAttribute("select", strSelect);
            }

            FOContext.insertContextBefore(newElem, newCell);

            // switch new cell, using newly inserted XSL for-each context
            newCell = newElem;

            // The split marker element is removed so it does not reach the output.
            elem.getParentNode().removeChild(elem);

            colLabels[cellIndex] = newCell;
        }

        return newCell;
    }

    /**
     * get cell text
     *
     * @param cell cell whose text is extracted
     *
     * @return cell text
     */
    protected static String getCellText(Element cell) {
        StringBuffer buffer = new StringBuffer();
        NodeList item = cell.getChildNodes();
        Object parent = null;
        String text = null;

        for (int i = 0; i < item.getLength(); i++) {
            parent = item.item(i);
            text = ((XMLElement)parent).getText();

            if (text != null) {
                buffer.append(text);
            }
        }

        // Joins the text of all child elements without separators; only the two ends are trimmed.
        return buffer.toString().trim();
    }

    /**
     * transform to EFT format
     *
     * @param doc XMLDocument
     * @param eftBlock EFT output
     * @param foBlock FO output
     * @param isDetail if Group EFT is detail
     *
     * @return (foBlock itself)
     */
    public Node getTransformedEFT(XMLDocument doc, Node eftBlock,
                                  Node foBlock, boolean isDetail) {
        // The transformed cells of the first row are skipped. The value 6 is used only when the
        // table has no rows.
        int offset = 6;

        if (_rows.size() > 0) {
            offset = ((RTFTableRow)_rows.elementAt(0)).getCells().size();
        }

        SQLFunctionConverter converter = new SQLFunctionConverter(doc);
        XMLElement marker = (XMLElement)eftBlock.getLastChild();
        String groupName = ((XMLNode)marker).getText();
        eftBlock.removeChild(marker);

        // The marker text must contain '=' after its first character. The prefix is the text
        // between them, so one character, then DETAIL, then '=' gives DETAIL.
        String functionPrefix =
            groupName.substring(1, groupName.indexOf("="));
        String calcName = null;
        Element forEach = null;

        // For a DETAIL prefix the calls are wrapped in a for-each over transaction; otherwise they
        // go straight into eftBlock.
        if ("DETAIL".equalsIgnoreCase(functionPrefix)) {
            forEach = FOTemplate.createXSLElement(doc, "for-each");
            forEach.setAttribute("select", "transaction");

            eftBlock.appendChild(forEach);
        } else {
            forEach = (Element)eftBlock;
        }

        for (int i = 1; i < _rows.size(); i++) {
            RTFTableRow tableRow = (RTFTableRow)_rows.elementAt(i);

            // Only rows with exactly six cells are read, six transformed cells each. The order is
            // name, number, an ignored cell, display name, value and data format. Other rows do
            // not move offset.
            if (tableRow.getCells().size() == 6) {
                calcName = getCellText((Element)_transformedCells.elementAt(offset++));

                int envid = -1;

                try {
                    // envid stays -1 when the cell does not parse as an integer.
                    envid = Integer.parseInt(getCellText((Element)_transformedCells.elementAt(offset++)));
                } catch (Exception e) {
                    // not a number: keep -1
                }

                getCellText((Element)_transformedCells.elementAt(offset++));

                String displayName = getCellText((Element)_transformedCells.elementAt(offset++));
                String value = getCellText((Element)_transformedCells.elementAt(offset++));
                String dataFormat = getCellText((Element)_transformedCells.elementAt(offset++));
                String defaultValue = "";

                // The first non-empty of data format, value and display name is used.
                if (dataFormat.length() > 0) {
                    defaultValue = dataFormat;
                } else if (value.length() > 0) {
                    defaultValue = value;
                } else {
                    defaultValue = displayName;
                }

                // Backquotes become single quotes before parsing.
                String sbuffer = defaultValue.replace('`', '\'');

                calcName =
                    new StringBuffer(functionPrefix).append(calcName)
                                                    .toString();

                Element calcElement =
                    converter.parse(sbuffer, calcName, envid);
                XSLFunction.appendCall(doc, forEach, calcName);

                // Function definitions are added to eftBlock's parent, next to the block that
                // calls them.
                eftBlock.getParentNode().appendChild(calcElement);
            }
        }

        return foBlock;
    }

    /**
     * merge up cell
     *
     * @param rowIndex row number
     * @param cellIndex cell number
     * @param cellToMerge cell to be Merged
     */
    protected void mergeUp(int rowIndex, int cellIndex, Element cellToMerge) {
        int colIndex = getColumnIndex(rowIndex, cellIndex);

        if (colIndex >= 0) {
            // Walks earlier rows in the same grid column. The nearest cell found there that starts a
            // vertical merge receives the continuation cell. Reads _hSpanMatrix, so
            // populateHSpanMatrix must have run first.
            for (int i = rowIndex - 1; i >= 0; i--) {
                RTFTableCell tc = (RTFTableCell)((RTFTableRow)_rows.elementAt(i)).getCells()
                                    .elementAt(_hSpanMatrix[i][colIndex]);

                if (tc.getClvmgf()) {
                    tc.mergeCell(cellToMerge);

                    break;
                }
            }
        }
    }

    /**
     * get column index number
     *
     * @param rowIndex row number
     * @param cellIndex cell number
     *
     * @return column index number
     */
    protected int getColumnIndex(int rowIndex, int cellIndex) {
        int c = -1;

        // Returns the first grid column covered by the given cell, or -1 when no column of the row
        // maps to it. The matrix must already be populated.
        for (int i = 0; i < _hSpanMatrix[rowIndex].length; i++) {
            if (_hSpanMatrix[rowIndex][i] == cellIndex) {
                c = i;

                break;
            }
        }

        return c;
    }

    /**
     * get vertical span of cell
     *
     * @param rowIndex row number
     * @param cellIndex cell number
     *
     * @return number of rows spanned
     */
    protected int getVerticalSpan(int rowIndex, int cellIndex) {
        int columnIndex = getColumnIndex(rowIndex, cellIndex);
        int nRowSpan = 1;

        if (columnIndex >= 0) {
            int i;

            // Counts this row plus the following rows whose cell in the same grid column is a
            // continuation (clvmrg). With a start in row 0, continuations in rows 1 and 2 and none
            // in row 3, the span is 3. If the cell is not found in the matrix, the span stays 1.
            for (i = rowIndex + 1; i < _hSpanMatrix.length; i++) {
                RTFTableCell tc = (RTFTableCell)((RTFTableRow)_rows.elementAt(i)).getCells()
                                    .elementAt(_hSpanMatrix[i][columnIndex]);

                if (tc.getClvmrg() == false) {
                    break;
                }
            }

            nRowSpan = i - rowIndex;
        }

        return nRowSpan;
    }

    /**
     * get column width
     *
     * @param rows rows
     *
     * @return column widths
     */
    protected static Integer[] getColumnWidth(Vector rows) {
        Vector cellxs = new Vector();

        if (rows.size() > 0) {
            Vector cells = null;
            Integer cellx = null;
            RTFTableCell cell = null;
            RTFTableRow tr = null;

            for (int y = 0; y < rows.size(); y++) {
                tr = (RTFTableRow)rows.elementAt(y);
                cells = tr.getCells();

                for (int x = 0; x < cells.size(); x++) {
                    cell = (RTFTableCell)cells.elementAt(x);
                    // Right edges are taken relative to the row's trleft, so rows with different
                    // left offsets share one grid. Each distinct value is kept once.
                    cellx = new Integer(cell.getCellx() - tr.getTrleft());

                    if (cellxs.indexOf((Object)cellx) < 0) {
                        cellxs.addElement(cellx);
                    }
                }
            }

            // sort from small to big
            ObjectSorter.sort(cellxs);

            int merge = 0;

            for (int y = 0; y < rows.size(); y++) {
                tr = (RTFTableRow)rows.elementAt(y);
                cells = tr.getCells();
                merge = 0;

                for (int x = 0; x < cells.size(); x++) {
                    cell = (RTFTableCell)cells.elementAt(x);

                    int trueCellx = cell.getCellx() - tr.getTrleft();

                    for (int cx = 0; cx < cellxs.size(); cx++) {
                        if (((Integer)cellxs.elementAt(cx)).intValue() ==
                                trueCellx) {
                            // Native padding is the number of grid columns the cell covers. It is
                            // the edge position cx, minus the cell's own index x, minus the extra
                            // columns taken by earlier cells of this row, plus one. With edges
                            // 1440, 2880 and 4320 and a row whose cells end at 1440 and 4320, the
                            // first cell gets 0-0-0+1 = 1 and the second gets 2-1-0+1 = 2, leaving
                            // merge at 1.
                            cell.setNativePadding(cx - x - merge + 1);
                            merge += cell.getNativePadding() - 1;
                        }
                    }
                }
            }
        }

        // put 'zero'  left side
        cellxs.insertElementAt(ZERO, 0);

        int count = cellxs.size();
        Integer[] cellxArray = new Integer[count];

        for (int i = 0; i < count; i++) {
            cellxArray[i] = (Integer)cellxs.elementAt(i);
        }

        return cellxArray;
    }

    /**
     * parse default key word (under row level keyword)
     *
     * @param keyword key word
     *
     * @return (delegate)
     */
    public boolean parseDefaultKeyword(String keyword) {
        // Requires a row from setTrowd or addRow. Keywords go to the row added most recently.
        return _currentRow.parseKeyword(keyword);
    }

    /**
     * parse default key word (under row level keyword with parameter)
     *
     * @param keyword key word
     * @param param parameter number
     *
     * @return (delegate)
     */
    public boolean parseDefaultKeyword(String keyword, int param) {
        return _currentRow.parseKeyword(keyword, param);
    }

    /**
     * parse default key word (under row level text)
     *
     * @param text text
     *
     * @return (delegate)
     */
    public boolean parseText(String text) {
        return _currentRow.parseText(text);
    }

    // CVS VERSION
    /** Member Variable
     */
    public static final String RCS_ID =
        "$Header: RTFTable.java 115.1 2003/10/29 20:06:20 jdoe noship $";

    /** Class Variable
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    // row data
    protected Vector _rows = new Vector(5);

    // cell data
    protected Vector _transformedCells = new Vector(5);

    // current row on Parsing
    protected RTFProperty _currentRow;

    // whether this table is nest or not
    protected boolean _nestrow;

    // Horizontal span matrix
    protected int[][] _hSpanMatrix;

    // stack of switched root elements
    protected Stack _tableContextSwitch = new Stack();

    // put and keep whole xsl context definitions into the hashtable
    protected transient Hashtable _openContextCache = new Hashtable(10);

    // current active group provider
    protected RTFGroupProvider _groupProvider;

    // nesting level of the table
    protected int _level;

    // cell width starts with 0
    protected static final Integer ZERO = new Integer("0");
}
