package oracle.apps.xdo.template.excel.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Formula;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.NameRange;

/**
 * Utility class for XLS templates
 */
public class ExcelUtil {
    /** RCS ID string for VersionInfo */
    public static final String RCS_ID = "$Header: ExcelUtil.java 115.6 2006/08/19 00:30:03 devuser1 noship $";

    /** Record that the version info is recorded to the class instance. */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.util");

    // Entity flags
    private static final String XML_ENTITY_AMP = "&#38;";
    private static final String XML_ENTITY_APOS = "&#39;";
    private static final String XML_ENTITY_LT = "&#60;";
    private static final String XML_ENTITY_GT = "&#62;";
    private static final String XML_ENTITY_QUOT = "&#34;";

    /**
     * Retrieves Alphabets corresponding to numberic index. 
     * "A" for zero.
     * @param index numeric index
     */
    public static String getAlphabetsFromNumber(int index) {
        // Handles at most two letters: 0 gives A, 25 gives Z, 26 gives AA, 27 gives AB (quotient
        // 1, modulo 1), 701 gives ZZ. From 702 on, the first character goes past Z.
        StringBuffer tempMsg = new StringBuffer();
        int quotient = index / 26;
        int modulo = index % 26;

        if (quotient == 0) {
            tempMsg.append((char)('A' + modulo));
        } else {
            final char first = (char)('A' + quotient - 1);
            final char second = (char)('A' + modulo);

            tempMsg.append(first);
            tempMsg.append(second);
        }

        return tempMsg.toString();
    }

    /**
     * Retrieves zero-based numeric index corresponding to column letters.
     * "A" gives zero, "B" gives one; more than two letters give -1.
     * @param nrAlpha - alphabets in string
     * @return numneric number
     */
    public static int getNumberFromAlphabets(String nrAlpha) {
        // Letters are case-insensitive. "AB" gives 1 * 26 + 2 - 1 = 27, the inverse of
        // getAlphabetsFromNumber. An empty string throws StringIndexOutOfBoundsException.
        final int len = nrAlpha.length();
        int number = getAlphabetNumber(nrAlpha.charAt(0));

        if (len == 1) {
            number -= 1;
        } else if (len == 2) {
            number = number * 26 + getAlphabetNumber(nrAlpha.charAt(1)) - 1;
        } else {
            number = -1;
        }

        return number;
    }

    /**
     * Retrieves numbers representing alphabets.
     * A corresponds to one, a corresponds to one.
     * @param ch - alphabet
     * @return representative number corresponding to alphabet
     */
    public static int getAlphabetNumber(final char ch) {
        // Returns -1 for anything that is not an ASCII letter.
        int number = -1;

        if ((ch >= 'A') && (ch <= 'Z')) {
            number = ch - 'A' + 1;
        } else if ((ch >= 'a') && (ch <= 'z')) {
            number = ch - 'a' + 1;
        }

        return number;
    }

    /**
     * Retrieves numbers from string description of it.
     * @param rowColStr  String input
     * @return Four integers representing numbered row/column referenced by 
     *         the string informaiton.
     * For example, numbers representing $A$5:$B$3 would be 4, 0, 2, 1.
     */
    public int[] getNumbersFromString(final String rowColStr) {
        // retrieves row/col storage
        int[] rowCol = new int[4];

        // Each reference must be split by '$' into column and row; "A5" gives one token and the
        // next nextToken throws. Any failure is logged, and the array is returned with untouched
        // entries left at zero. A single reference such as $C$2 gives 1, 2, 1, 2.
        try {
            final int index = rowColStr.indexOf(":");

            if (index != -1) {
                StringTokenizer startSt = new StringTokenizer(rowColStr.substring(0,
                                                                                  index),
                                                              "$");

                rowCol[1] = getNumberFromAlphabets(startSt.nextToken());
                rowCol[0] = Integer.parseInt(startSt.nextToken()) - 1;
                startSt = null;

                StringTokenizer endSt = new StringTokenizer(rowColStr.substring(index +
                                                                                1),
                                                            "$");

                rowCol[3] = getNumberFromAlphabets(endSt.nextToken());
                rowCol[2] = Integer.parseInt(endSt.nextToken()) - 1;
                endSt = null;
            } else {
                StringTokenizer st = new StringTokenizer(rowColStr, "$");

                rowCol[1] = getNumberFromAlphabets(st.nextToken());
                rowCol[0] = Integer.parseInt(st.nextToken()) - 1;
                rowCol[3] = rowCol[1];
                rowCol[2] = rowCol[0];
            }
        } catch (Exception exc) {
            Logger.log(this, exc);
        }

        return rowCol;
    }

    /**
     * Returns raw XML element name by extracting XDO prefix from 
     * given cell description
     *
     * @param fullName cell description
     * @return Extracted XML element name
     */
    private String extractXMLName(String fullName) {
        String elementName = null;

        try {
            StringBuffer nameBuf = new StringBuffer();
            int len = fullName.length();

            for (int i = 0; i < len; i++) {
                final char currentChar = fullName.charAt(i);

                // Only a '?' in the last position is dropped. "XDOROOT?" gives "XDOROOT", and
                // "A?B?" gives "A?B". A null name falls into the catch and returns null.
                if ((currentChar != '?') ||
                    ((currentChar == '?') && (i < (len - 1)))) {
                    nameBuf.append(currentChar);
                }
            }

            elementName = nameBuf.toString();
        } catch (Exception exc) {
            elementName = fullName;
        }

        return elementName;
    }

    /**
     * Returns raw XML element name by extracting XDO prefix from 
     * given cell description.
     *
     * @param fullName cell description
     * @return Extracted XML element name
     */
    public String getXMLElementName(String fullName) {
        String elementName = null;

        // start element
        if (fullName.startsWith("XDO_GROUP_?")) {
            elementName = extractXMLName(fullName.substring("XDO_GROUP_?".length()));
        } else if (fullName.startsWith("XDO_?")) {
            elementName = extractXMLName(fullName.substring("XDO_?".length()));
        }

        return elementName;
    }

    /*
     * Returns geometrical relationships of two given areas
     * @param area1 - integer array representing first area
     * @param area2 - integer array representing second area
     * @return 0 - meaning two areas exactly overlap
     *         1 - meaning first area contains second one
     *         2 - meaning second area contains first one
     *        -1 - meaning they don't include each other. 
     */
    public int getRelation(final int[] area1, final int[] area2) {
        // Areas use the getNumbersFromString layout: start row, start column, end row, end column.
        // For example, {0,0,5,5} against {1,1,3,3} gives 1; partly overlapping areas give -1.
        if ((area1[0] == area2[0]) && (area1[1] == area2[1]) &&
            (area1[2] == area2[2]) && (area1[3] == area2[3])) {
            return 0;
        }

        if ((area1[0] == area2[0]) && (area1[1] == area2[1])) {
            if ((area1[2] >= area2[2]) && (area1[3] >= area2[3])) {
                return 1;
            }

            if ((area1[2] <= area2[2]) && (area1[3] <= area2[3])) {
                return 2;
            }

            return -1;
        }

        if ((area1[2] == area2[2]) && (area1[3] == area2[3])) {
            if ((area1[0] >= area2[0]) && (area1[1] >= area2[1])) {
                return 2;
            }

            if ((area1[0] <= area2[0]) && (area1[1] <= area2[1])) {
                return 1;
            }

            return -1;
        }

        if ((area1[0] <= area2[0]) && (area1[1] <= area2[1])) {
            if ((area1[2] >= area2[2]) && (area1[3] >= area2[3])) {
                return 1;
            }

            return -1;
        }

        if ((area1[0] >= area2[0]) && (area1[1] >= area2[1])) {
            if ((area1[2] <= area2[2]) && (area1[3] <= area2[3])) {
                return 2;
            }

            return -1;
        }

        return -1;
    }

    /**
     * Accumulates two areas being input.
     *
     * @param acmArea integer array representing accumulated area
     * @param newArea integer array representing new area
     * Both integer array should be int[4].
     */
    public void acumulateArea(int[] acmArea, int[] newArea) {
        // acmArea grows to the bounding box of both areas. The end corner is taken only when
        // newArea has four entries. For example, {2,3,5,5} with {1,4,6,4} becomes {1,3,6,5}.
        if (newArea.length == 4) {
            acmArea[2] = (acmArea[2] > newArea[2]) ? acmArea[2] : newArea[2];
            acmArea[3] = (acmArea[3] > newArea[3]) ? acmArea[3] : newArea[3];
        }

        acmArea[0] = (acmArea[0] < newArea[0]) ? acmArea[0] : newArea[0];
        acmArea[1] = (acmArea[1] < newArea[1]) ? acmArea[1] : newArea[1];
    }

    public String getSuperRootGroupName() {
        StringBuffer rootGroupName = new StringBuffer();

        // The result "XDO_GROUP_?XDOROOT?" maps back to "XDOROOT" through getXMLElementName.
        rootGroupName.append("XDO_GROUP_?");
        rootGroupName.append("XDOROOT?");

        return rootGroupName.toString();
    }

    /**
     * Copies formula of the given cell, shifting its row addresses.
     *
     * @param cell Excel cell with formula to copy
     * @param srcRow Row index of the source cell
     * @param desRow Row index of the destination cell
     * @return Excel formula representing {@link Formula}
     */
    public Formula copyFormula(Cell cell, int srcRow, int desRow) {
        Formula formula = (Formula) cell.getFormula().clone();

        // The offset is desRow - srcRow, e.g. 4 when copying from row 3 to row 7, and negative
        // when copying upward.
        formula.changeAddress(0, desRow - srcRow);
        return formula;
    }

    /**
     * Creates and returns a «sheetName»!$«startCol»$«startRow»:$«endCol»$«endRow»  String
     * @param sheetName sheet name
     * @param startRow start row number 
     * @param startCol start column number 
     * @param endRow end row number 
     * @param endCol end column number 
     * @return Excel style range information.
     */
    public String getRangeString(String sheetName, int startRow, int startCol,
                                 int endRow, int endCol) {
        // Zero-based rows are written one-based. ("S", 4, 0, 2, 1) gives "S!$A$5:$B$3". Columns
        // share getAlphabetsFromNumber's two-letter limit.
        String startColName = getAlphabetsFromNumber(startCol);
        String endColName = getAlphabetsFromNumber(endCol);
        StringBuffer rangeBuf = new StringBuffer();
        rangeBuf.append(sheetName);
        rangeBuf.append("!$");
        rangeBuf.append(startColName);
        rangeBuf.append("$");
        rangeBuf.append((startRow + 1));
        rangeBuf.append(":$");
        rangeBuf.append(endColName);
        rangeBuf.append("$");
        rangeBuf.append((endRow + 1));

        String result = rangeBuf.toString();

        rangeBuf = null;

        return result;
    }

    /**
     * Returns the existing row or creates it, so callers can write to any row index.
     */
    public Row getRowInSheet(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);

        if (row == null) {
            row = sheet.createRow(rowIndex);
        }

        return row;
    }

    /**
     * Returns the existing cell or creates it at the given column.
     */
    public Cell getColInRow(Row row, int colIndex) {
        Cell cell = row.getCell(colIndex);

        if (cell == null) {
            cell = row.createCell(colIndex);
        }

        return cell;
    }

    /**
     * Returns orignal tag name ignoring the control string after '?'
     * @param tagName XML Tag name containing control string
     * @return Orignal XML tag name
     */
    public String getOrignalTagName(String tagName) {
        // "name?ctrl" gives "name". Names without '?' come back unchanged.
        final int index = tagName.indexOf('?');

        if (index == -1) {
            return tagName;
        }

        return tagName.substring(0, index);
    }

    /**
     * Returns start XML tag string from given tag name
     *
     * @param tagName XML tag name
     * @return Start XML tag
     */
    public String getStartXMLTag(String tagName) {
        StringBuffer tagBuf = new StringBuffer();
        tagBuf.append('<');
        tagBuf.append(tagName);
        tagBuf.append('>');

        return tagBuf.toString();
    }

    /**
     * Returns end XML tag string from given tag name
     *
     * @param tagName XML tag name
     * @return End XML tag
     */
    public String getEndXMLTag(String tagName) {
        StringBuffer tagBuf = new StringBuffer();
        tagBuf.append("</");
        tagBuf.append(tagName);
        tagBuf.append('>');

        return tagBuf.toString();
    }

    /**
     * Returns cell value as string for numeric and string cells
     *
     * @param sheet XLS sheet
     * @param row row index
     * @param col column index
     * @return Cell value as string, or null for other cell types
     */
    public String getCellValue(Sheet sheet, int row, int col) {
        String val = null;

        // The row and cell must exist. A TYPE_NUMERIC cell is read as a number, so 5 gives "5.0";
        // a TYPE_STRING cell is read as a string; any other type returns null.
        final Cell cell = sheet.getRow(row).getCell(col);

        switch (cell.getType()) {
        case Cell.TYPE_NUMERIC:
            val = Double.toString(cell.getNumericValue());
            break;
        case Cell.TYPE_STRING:
            val = cell.getStringValue();
            break;
        }

        return val;
    }

    /**
     * Substitue special character (such as '<, >, ...') to escape character.
     * @param chArr specified characters
     * @param offset start offset in chArr
     * @param length number of characters
     * @return substituted string.
     */
    public String substituteChars(char[] chArr, int offset, int length) {
        String properStr = null;

        try {
            if (chArr == null)
                return null;

            StringBuffer properVal = new StringBuffer();
            final int max = length;

            // Reads length characters starting at offset. For example, a<b becomes a&#60;b. After
            // an exception, the unescaped range is returned instead.
            for (int i = 0; i < max; i++) {
                char currentChar = chArr[i + offset];

                if (currentChar == '<') {
                    properVal.append(XML_ENTITY_LT);
                } else if (currentChar == '>') {
                    properVal.append(XML_ENTITY_GT);
                } else if (currentChar == '&') {
                    properVal.append(XML_ENTITY_AMP);
                } else if (currentChar == '\'') {
                    properVal.append(XML_ENTITY_APOS);
                } else if (currentChar == '\"') {
                    properVal.append(XML_ENTITY_QUOT);
                } else {
                    properVal.append(currentChar);
                }
            }

            properStr = properVal.toString();
        } catch (Exception exc) {
            Logger.log(exc);
            properStr = new String(chArr, offset, length);
        }

        return properStr;
    }

    public String substituteChars(String val) {
        if (val == null)
            return null;

        char[] chArr = val.toCharArray();

        // A null string gives null.
        return substituteChars(chArr, 0, chArr.length);
    }

    /**
     * Pads leading single space chracters and a string into buffer
     *
     * @param buffer StringBuffer into which string is appended
     * @param spaceCnt The number of space to padded
     * @param str String to be padded
     */
    public void padLeadingSpace(StringBuffer buffer, int spaceCnt, String str) {
        for (int i = 0; i < spaceCnt; i++) {
            buffer.append(' ');
        }

        buffer.append(str);
    }

    /**
     * Retrieves number format corresponding to "en.US" with dot decimal
     * separator and a grouping size of 100.
     * @return number format in USA
     */
    public static NumberFormat getNumberFormatter() {
        NumberFormat numFmt = null;

        try {
            // The en US locale keeps '.' as the decimal separator regardless of the default
            // locale. A grouping size of 100 leaves ordinary numbers without separators, e.g.
            // 1234567.5 gives "1234567.5". If setup throws, null is returned.
            numFmt =
                    NumberFormat.getInstance(new Locale("en", "US"));

            if (numFmt instanceof DecimalFormat) {
                ((DecimalFormat)numFmt).setDecimalSeparatorAlwaysShown(false);
                ((DecimalFormat)numFmt).setGroupingSize(100);
            }
        } catch (Exception exc) {
            Logger.log(exc, Logger.STATEMENT);
        }

        return numFmt;
    }

    public String escapeDoubleQuotes(String orignString) {
        StringBuffer resultBuffer = null;

        try {
            resultBuffer = new StringBuffer();

            int orignLength = orignString.length();

            for (int i = 0; i < orignLength; i++) {
                char orignChar = orignString.charAt(i);

                // Only double quotes get a backslash; existing backslashes are not doubled. a"b
                // becomes a\"b. A null input is logged and returned as null.
                if (orignChar == '\"') {
                    resultBuffer.append('\\');
                }

                resultBuffer.append(orignChar);
            }

            return resultBuffer.toString();
        } catch (Exception exc) {
            Logger.log(exc, Logger.STATEMENT);

            return orignString;
        }
    }
    
    /**
     * Removes delimiter
     *
     * @param aStr - string
     * @param delimiter - set of delimiter
     * @return string with removed delimiters, or null if nothing remains.
     */
    public static String stringRemoveDelimiter(String aStr, String delimiter)
    {
      // The delimiter string is a set of characters. "a,b;c" with ",;" gives "abc". An empty
      // string, or one made only of delimiters, gives null.
      Vector vt = new Vector();
      StringTokenizer stk = new StringTokenizer(aStr, delimiter);
      while(stk.hasMoreTokens()) vt.addElement(stk.nextToken());

      StringBuffer strBuf = new StringBuffer();
      if(vt.size() == 0) return null;

      for(int i = 0 ; i < vt.size() ; i++) strBuf.append((String)vt.elementAt(i));

      return strBuf.toString();
    }
    

    /**
     * The defined name that marks an XML element in a template: XDO_?tag? for a field,
     * XDO_GROUP_?tag? for a group.
     */
    public static String getNameName(String tagName, boolean isField) {
        return (isField ? "XDO_?" : "XDO_GROUP_?") + tagName + "?";
    }

    /**
     * The name of the n-th copy of a defined name: the name followed by the number, as the
     * names of repeated ranges are made in the output.
     */
    public String getNewNameName(String name, int number) {
        return name + number;
    }

    /**
     * Writes a value into the cell, creating the row and the cell when missing.
     * @param type cell type: Cell.TYPE_NUMERIC, TYPE_STRING or TYPE_FORMULA
     * @param style the cell style, or null to keep the cell's style
     * @param formula the formula of a formula cell
     */
    public static void updateData(int row, short col, Sheet sheet, String value,
                                  CellStyle style, int type, Formula formula) {
        ExcelUtil util = new ExcelUtil();
        Cell cell = util.getColInRow(util.getRowInSheet(sheet, row), col);
        switch (type) {
        case Cell.TYPE_NUMERIC:
            cell.setNumericValue(Double.parseDouble(value));
            break;
        case Cell.TYPE_FORMULA:
            cell.setFormula(formula);
            break;
        default:
            cell.setStringValue(value);
        }
        if (style != null) {
            cell.setStyle(style);
        }
    }

    /**
     * Sets the style of the cell, creating the row and the cell when missing; a null style
     * leaves the new cell with the default style.
     */
    public static void setCellStyle(int row, short col, Sheet sheet, CellStyle style) {
        ExcelUtil util = new ExcelUtil();
        Cell cell = util.getColInRow(util.getRowInSheet(sheet, row), col);
        if (style != null) {
            cell.setStyle(style);
        }
    }

    /**
     * Defines the name (or moves it, when it exists) on the first sheet.
     * @param area start row, start column, end row, end column
     */
    public static Name createName(int[] area, String name, Workbook workbook) {
        Name n = workbook.getName(name);
        if (n == null) {
            n = workbook.createName(name);
        }
        n.setRange(workbook.getSheet(0), area[1], area[0], area[3], area[2]);
        return n;
    }

    /**
     * The range of a cell range in the $A$1:$B$2 form.
     */
    public static NameRange getNameRange(oracle.apps.xdo.excel.api.CellRange range) {
        return new NameRange("$" + getAlphabetsFromNumber(range.getFirstColNo()) + "$" +
                             (range.getFirstRowNo() + 1) + ":$" +
                             getAlphabetsFromNumber(range.getLastColNo()) + "$" +
                             (range.getLastRowNo() + 1));
    }

    /**
     * The sheet part of a range such as Sheet1!$A$1:$B$2, or null without one.
     */
    public static String getSheetNameFromRange(String range) {
        final int index = range.lastIndexOf('!');
        return index < 0 ? null : range.substring(0, index);
    }

    /**
     * The cell range of a range such as Sheet1!$A$1:$B$2 on the given sheet.
     */
    public static oracle.apps.xdo.excel.api.CellRange getCellRange(int sheetNo, String range) {
        int[] rc = new ExcelUtil().getNumbersFromString(range.substring(range.lastIndexOf('!') + 1));
        return new oracle.apps.xdo.excel.api.CellRange(sheetNo, rc[0], rc[2], rc[1], rc[3]);
    }
}
