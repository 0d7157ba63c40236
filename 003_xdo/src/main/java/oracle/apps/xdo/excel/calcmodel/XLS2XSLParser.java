/*
 * Turns a spreadsheet workbook into the text of an XSL-FO stylesheet. process takes a Workbook
 * that was set directly or parses one from the file, wraps the output stream in a UTF-8
 * PrintWriter and calls convertWorkbook. convertWorkbook writes the stylesheet header with the
 * page layout and, for all visible sheets, a bookmark tree; each converted sheet then becomes a
 * page-sequence holding one table, built by convertSheet, convertRow and convertCell. Each cell
 * value comes from a FormulaCell that shares mCalcCache and is formatted from the cell's number
 * format. outputCellHeader leaves the fo:block start tag open, so every value writer must close it
 * with ">" before writing text.
 */
package oracle.apps.xdo.excel.calcmodel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormatter;
import oracle.apps.fnd.i18n.common.text.NumberFormatter;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.util.FormatUtil;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellStyle;
import oracle.apps.xdo.excel.user.Font;
import oracle.apps.xdo.excel.user.NumberFormat;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.excel.user.bimpl.BNumberFormat;
import oracle.apps.xdo.template.rtf.XSLTFunctions;

/**
 * This is the main class to convert an Excel spreadsheet model into
 * a XSL-FO template.
 * This parser supports the convertion of cell value, data type, cell 
 * alignment, cell font, cell fore/background-color, and border.
 * This parser also is able to handle Sheet-level operations, for
 * example, name, row height, the width of each column, and the 
 * margin of sheet.
 * In addition, this parser outputs the values of formula cells.
 */
public class XLS2XSLParser
{

  public static final String RCS_ID = "$Header: XLS2XSLParser.java 115.3 2006/08/17 02:36:24 devuser noship $";
  /**
   * Registers RCS_ID with VersionInfo under this package name while the class is initialized; the
   * boolean keeps the call's result.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.excel.calcmodel");

  /**
   * Source file; process reads it only when no Workbook has been supplied through setWorkbook.
   */
  private File        mExcelFile    = null;
  private OutputStream  mOutputStream = null;
  private Workbook    mWorkbook     = null;
  /**
   * Passed to the parsed Workbook as its "system-temp-dir" property.
   */
  private String      mTmpDir       = null;
  /**
   * One cache is shared by every FormulaCell created in convertCell and is never cleared here, so
   * computed values persist across all sheets of a conversion.
   */
  private Hashtable mCalcCache = new Hashtable(1024 * 1024);
  /**
   * Keys of the form "R<row>C<col>" for cells covered by a merged region but not its top-left
   * cell; convertSheet clears it for each sheet, and convertCell skips any position listed.
   */
  private Vector      mSpanCache    = new Vector(1024);
  /**
   * A negative value converts every visible sheet; setOutputRegion sets a real index to convert
   * only that sheet.
   */
  private int         mSheetIndex   = -1;

  /**
   * Row bounds that convertSheet applies to each sheet's own range; the default -1 never raises a
   * first row, and 255 caps the last row unless setOutputRegion changes it.
   */
  private int mStartRow = -1;
  private int mEndRow = 255;
  private int mStartColumn = -1;
  private int mEndColumn = 65536;

  /**
   * Created by process; every output helper of the conversion writes through it.
   */
  private PrintWriter mWriter = null;
  /**
   * Page margins in points, written into the simple-page-master by outputXSLHeader.
   */
  private float mMarginLeft = 46.8f;
  private float mMarginRight = 46.8f;
  private float mMarginTop = 36.0f;
  private float mMarginBottom = 36.0f;
  /**
   * Heights of the header and footer regions, also used as the body's top and bottom margins so
   * the table does not overlap the sheet name or page number.
   */
  private float mExtentTop = 36.0f;
  private float mExtentBottom = 36.0f;
  /**
   * When greater than zero, written as row-header-count on the horizontal-break-table wrapper.
   */
  private int mRowHeaderCount = 0;
  
  /**
   * Defaults of 792 x 612 points give an 11 x 8.5 inch landscape page at 72 points per inch.
   */
  private float mPageWidth = 792.0f;
  private float mPageHeight = 612.0f;

  /**
   * Both formatters are fetched again at the start of each process call for the fixed locale.
   */
  private NumberFormatter mNumberFormatter;
  private DateFormatter mDateFormatter;

  /**
   * Fixed US locale, so numbers use comma grouping and a period as decimal separator, regardless
   * of the JVM default.
   */
  private static final Locale mLocale = Locale.US;

  /* Format mask array for number/date formatting */
  public static final String[] MS_FORMAT_MASK = 
  {
    /* 0*/ null,
    /* 1*/ "0",
    /* 2*/ "0.00",
    /* 3*/ "#,##0",
    /* 4*/ "#,##0.00",
    /* 5*/ "$#,##0",
    /* 6*/ "$#,##0",
    /* 7*/ "$#,##0.00",
    /* 8*/ "$#,##0.00",
    /* 9*/ "0%",
    /*10*/ "0.00%",
    /*11*/ "0.00E+00",
    /*12*/ null,
    /*13*/ null,
    /*14*/ "M/D/YY",
    /*15*/ "D-MMM-YY",
    /*16*/ "D-MMM",
    /*17*/ "MMM-YY",
    /*18*/ "h:mm AM/PM",
    /*19*/ "h:mm:ss AM/PM",
    /*20*/ "h:mm",
    /*21*/ "h:mm:ss",
    /*22*/ "M/D/YY h:mm",
    /*23*/ null,
    /*24*/ null,
    /*25*/ null,
    /*26*/ null,
    /*27*/ null,
    /*28*/ null,
    /*29*/ null,
    /*30*/ null,
    /*31*/ null,
    /*32*/ null,
    /*33*/ null,
    /*34*/ null,
    /*35*/ null,
    /*36*/ null,
    /*37*/ "#,##0",
    /*38*/ "#,##0",
    /*39*/ "#,##0.00",
    /*40*/ "#,##0.00",
    /*41*/ "#,##0",
    /*42*/ "#,##0",
    /*43*/ "#,##0.00",
    /*44*/ "#,##0.00",
    /*45*/ "mm:ss",
    /*46*/ "[h]:mm:ss",
    /*47*/ "mm:ss.0",
    /*48*/ null,
    /*49*/ null
  };

  /**
   * Leaves the source, workbook and stream unset; the setters must supply them before process.
   */
  public XLS2XSLParser() {
  }

  /**
   * Create instance to convert an Excel file into an XSL-FO template
   */
  public XLS2XSLParser(File pExcelFile, OutputStream pOutputStream)
    throws XDORuntimeException
  {
    // Only stores the arguments; nothing is opened until process runs.
    setExcelFile(pExcelFile);
    setOutputStream(pOutputStream);
  }

  /**
   * Set the location of Excel spreadsheet file
   */
  public void setExcelFile(File pExcelFile)
    throws XDORuntimeException {
      // Stored only; parsing happens later in process.
      mExcelFile = pExcelFile;
  }

  public void setTmpDir(String pTmpDir) {
    // parseExcel puts this value into a Properties table, which like Hashtable rejects null
    // values, so it must be set when the workbook is read from a file.
    mTmpDir = pTmpDir;
  }

  public void setPageSize(float pWidth, float pHeight, boolean pLandscape) {
    // Landscape swaps the two sides: setPageSize(612, 792, true) stores a width of 792 and a
    // height of 612.
    mPageWidth = pLandscape ? pHeight : pWidth;
    mPageHeight = pLandscape ? pWidth : pHeight;
  }

  public void setPageMargin(float pMarginLeft, float pMarginRight,
                            float pMarginTop, float pMarginBottom) {
    mMarginLeft = pMarginLeft;
    mMarginRight = pMarginRight;
    mMarginTop = pMarginTop;
    mMarginBottom = pMarginBottom;
  }

  public void setRowHeaderCount(int pRowHeaderCount) {
    // A negative count is stored as 0, which makes outputTableHeader omit the row-header-count
    // attribute.
    mRowHeaderCount = (pRowHeaderCount >= 0) ? pRowHeaderCount : 0;
  }
  
  public void setHeaderFooterExtent(float pExtentTop, float pExtentBottom) {
    // Both extents feed the region extents and the body margins in outputXSLHeader.
    mExtentTop = pExtentTop;
    mExtentBottom = pExtentBottom;
  }

  public void setWorkbook(Workbook pWorkbook) {
    // A workbook set here is used as is; process closes it only when the conversion fails, never
    // after success.
    mWorkbook = pWorkbook;
  }

  public void setOutputRegion(int pSheetIndex,
                              int pStartRow, int pEndRow,
                              int pStartColumn, int pEndColumn) {
    // Negative starts become 0 and an end row of 255 or more becomes 254; for example pEndRow 300
    // stores 254.
    mSheetIndex = pSheetIndex;
    mStartRow = pStartRow >= 0 ? pStartRow : 0;
    mEndRow = pEndRow < 255 ? pEndRow : 255 - 1; 
    mStartColumn = pStartColumn >= 0 ? pStartColumn : 0 ;
    mEndColumn = pEndColumn < 63336 ? 
                 pEndColumn : 63336 - 1; 
  }

  /**
   * Set the target output stream of XSL
   */
  public void setOutputStream(OutputStream pOutputStream) {
    // process flushes this stream after success but does not close it; the caller keeps ownership.
    mOutputStream = pOutputStream;
  }

  /**
   * The main method to convert input Excel spreadsheet to
   * XSL-FO template.
   * @exception XDORuntimeException
   *            if encounters any error during conversion.
   */
  public void process() throws XDORuntimeException {

    /* Open input and output stream */
    boolean lParsed = false;
    // Any exception in parsing, writing or conversion reaches the catch and is rethrown as
    // XDORuntimeException.
    try {
      // Formatters are bound to Locale.US here, before any cell is formatted.
      mNumberFormatter = NumberFormatter.getInstance(mLocale);
      mDateFormatter = DateFormatter.getInstance(mLocale);

      // lParsed records that the workbook was opened here, so the finally block closes only a
      // workbook this method owns.
      if ((mWorkbook == null) && (mExcelFile != null)) {
        mWorkbook = parseExcel(mExcelFile, mTmpDir);
        lParsed = true;
      }

      /* Do nothing when no stream has been set */
      if (mOutputStream == null) {
        // Returning with no stream writes nothing, but the finally block still closes a workbook
        // parsed above.
        return;
      }

      // The writer encodes in UTF-8; it is only flushed on success so the caller's stream stays
      // open.
      mWriter = new PrintWriter(
        new OutputStreamWriter(mOutputStream, "utf-8"));

      /* Convert Workbook */
      convertWorkbook();
      /* Flush the output and don't close it */
      mWriter.flush();
    } catch (Exception e) {
      // On failure every resource is closed, including a caller-supplied workbook and stream, and
      // close errors are ignored so the original cause is the one wrapped.
      if (mWorkbook != null) {
        try {
          mWorkbook.close();
        } catch (Exception _ignored_) {
        }
      }
      if (mWriter != null) {
        try {
          mWriter.close();
        } catch (Exception _ignored_) {
        }
      }
      if (mOutputStream != null) {
        try {
          mOutputStream.close();
        } catch (Exception _ignored_) {
        }
      }
      throw new XDORuntimeException(e);
    } finally {
      // Resetting mWorkbook to null after closing makes a later process call parse the file again
      // instead of using a closed workbook.
      if (lParsed && mWorkbook != null) {
        try {
          mWorkbook.close();
        } catch (Exception _ignored_) {
        }
        mWorkbook = null;
      }
    }
  }

  /**
   * A workbook's own date formats are Excel's, where "mm" is the month unless it follows an hour or
   * comes before seconds; the converter reads them as Word's, where "mm" is minutes and "MM" the
   * month.
   */
  private static String excelMonths(String pFormat) {
    // Checks always read the unchanged pFormat while edits go into lFormat, so an earlier rewrite
    // never changes the context seen at a later position; both have the same length.
    StringBuffer lFormat = new StringBuffer(pFormat);
    // Only a lone "mm" qualifies: a run of three or more m letters is skipped at its start, and
    // positions right after another m are skipped so "mmm" is never split.
    for (int i = 0; i + 1 < lFormat.length(); i++) {
      if (!pFormat.startsWith("mm", i) || pFormat.startsWith("mmm", i) ||
          (i > 0 && pFormat.charAt(i - 1) == 'm')) {
        continue;
      }
      // The nearest letters on each side are found by dropping punctuation next to the "mm"; for
      // "d/mm/yy" before becomes "d" and after becomes "yy".
      String lBefore = pFormat.substring(0, i).replaceAll("[^A-Za-z]+$", "");
      String lAfter = pFormat.substring(i + 2).replaceAll("^[^A-Za-z]+", "");
      // Month unless an hour letter precedes or a seconds letter follows: "d/mm/yy" becomes
      // "d/MM/yy", while "h:mm" and "mm:ss" keep "mm" as minutes.
      if (!lBefore.toLowerCase().endsWith("h") && !lAfter.toLowerCase().startsWith("s")) {
        lFormat.setCharAt(i, 'M');
        lFormat.setCharAt(i + 1, 'M');
      }
    }
    return lFormat.toString();
  }

  /**
   * The file path and the temp directory property are all the Workbook constructor receives.
   */
  protected static final Workbook parseExcel(File pExcelFile,
                     String pTmpDir) throws IOException {
    Properties lProp = new Properties();
    lProp.put("system-temp-dir", pTmpDir);
    return new Workbook(pExcelFile.getPath(), lProp);
  }

  /**
   * Writes the stylesheet header and footer around the sheet output, whichever branch runs.
   */
  protected final void convertWorkbook() {
    Sheet lSheet;
    /* Generate the header of the template */
    /* Iterate all of sheets in the input Excel workbook */
    outputXSLHeader(mWriter);
    // With no chosen sheet, visible sheets are collected first so the bookmark tree can be written
    // before any page-sequence.
    if (mSheetIndex < 0) {
      int sheetNum = mWorkbook.getNumberOfSheets();
      Vector visibleSheets = new Vector(sheetNum);
      for (int i = 0; i < sheetNum; i++) {
        lSheet = mWorkbook.getSheet(i);
        // A hidden state of 0 is treated as visible; other states are left out of both the
        // bookmarks and the output.
        if ((lSheet.getHiddenState() == 0)) {
          visibleSheets.addElement(lSheet);
        }
      }
      // With no visible sheet the output holds only the layout master set and no page-sequence.
      if (visibleSheets.size() > 0) {
        convertBookmarks(visibleSheets);
        // Sheets are fetched again by index because convertSheet needs the workbook index of each
        // sheet to build its FormulaCells.
        for (int i = 0; i < sheetNum; i++) {
          lSheet = mWorkbook.getSheet(i);
          if ((lSheet.getHiddenState() == 0)) {
            convertSheet(lSheet, i);
          }
        }
      }
    } else {
      // A chosen index is converted even if that sheet is hidden, and no bookmark tree is written.
      lSheet = mWorkbook.getSheet(mSheetIndex);
      convertSheet(lSheet, mSheetIndex);
    }
    /* Print the footer of the template */
    outputXSLFooter(mWriter);
  }

  /**
   * Bookmarks point at the zero-height block whose id outputPageSequenceHeader writes with the
   * same sheet name and the same escaping, so the two strings match.
   */
  protected final void convertBookmarks(Vector pShts) {
    mWriter.print("<fo:bookmark-tree>");
    for (int i = 0; i < pShts.size(); i++) {
      Sheet lSht = (Sheet)pShts.elementAt(i);
      int firstRow = lSht.getFirstRowNo();
      // A sheet gets a bookmark only when its first row has a first cell; a sheet with no rows is
      // passed over.
      if (firstRow >= 0 && lSht.getRow(firstRow).getFirstColumnNo() >= 0) {
        mWriter.print("<fo:bookmark internal-destination=\"");
        // Attribute values go through outputAttributeString so braces in a sheet name are not read
        // as XSLT expressions.
        outputAttributeString(mWriter, lSht.getSheetName());
        mWriter.print("\">");
        mWriter.print("<fo:bookmark-title>");
        outputEncodedString(lSht.getSheetName());
        mWriter.print("</fo:bookmark-title>");
        mWriter.print("</fo:bookmark>");
      }
    }
    mWriter.print("</fo:bookmark-tree>");
  }

  protected final void convertSheet(Sheet pSheet, int pSheetIndex) {

    //**************
    //Cells for spans
    //**************
    mSpanCache.removeAllElements();
    
    ////////////////////////////
    // Get column range
    ////////////////////////////
    int lFirstRow = pSheet.getFirstRowNo();
    // The row range is narrowed to the configured bounds before any output, so skipped sheets
    // write nothing.
    int lLastRow = pSheet.getLastRowNo();
    Row lRow;
    
    // getFirstRowNo returns a negative value for a sheet with no rows; such a sheet returns before
    // any markup is written.
    if( lFirstRow >= 0 ){
      if (lFirstRow < mStartRow) {
        lFirstRow = mStartRow;
      }
      if (lLastRow > mEndRow) {
        lLastRow = mEndRow;
      }
    } else {
      return;
    }

    /* First scan to determine the first and last columns of every row. */
    /* It can lead to the mismatch between column numbers and the widths */
    /* of columns */
    int lFirstColumn;
    int lLastColumn;

    // The first existing row in the range seeds the column bounds; if every row is missing, lRow
    // stays null and the sheet is skipped.
    lRow = pSheet.getRow(lFirstRow);
    for (int i = lFirstRow + 1; lRow == null && i <= lLastRow; i++) {
      lRow = pSheet.getRow(i);
    }
    lFirstColumn = (lRow != null) ? lRow.getFirstColumnNo() : -1;
    lLastColumn = (lRow != null) ? lRow.getLastColumnNo() : -1;
    // Bounds widen to the smallest first column and largest last column of any row, e.g. rows
    // spanning columns 2..5 and 0..3 give 0..5, so every row is laid out over six columns.
    if (lFirstColumn >= 0) {
      // The page-sequence starts only once a column range exists, so every written sheet has both
      // a sheet-name header and a table.
      outputPageSequenceHeader(mWriter, pSheet.getSheetName());
      for (int i = lFirstRow + 1; i <= lLastRow; i++) {
        lRow = pSheet.getRow(i);
        if (lRow != null) {
          if (lFirstColumn > lRow.getFirstColumnNo() && 
              lRow.getFirstColumnNo() >= 0) {
            lFirstColumn = lRow.getFirstColumnNo();
          }
          if (lLastColumn < lRow.getLastColumnNo() && 
              lRow.getLastColumnNo() >= 0) {
            lLastColumn = lRow.getLastColumnNo();
          }
        }
      }
    } else {
      return;
    }

    // Order matters: the table wrapper, then the column widths, then the body, as the FO table
    // model requires columns before the body.
    outputTableHeader(mWriter, mRowHeaderCount);
    /* Print the width of every column into the stream */
    outputColumnWidth(mWriter, pSheet, lFirstColumn, lLastColumn);
    /* Print the header of body of the table */
    outputTableBodyHeader(mWriter);
    /* Iterate all of rows in the sheet */
    for (int i = lFirstRow; i <= lLastRow; i++) {
      // Every row index in range is visited, including rows that do not exist, so row positions
      // stay aligned with the spreadsheet.
      convertRow(pSheet, pSheet.getRow(i), pSheetIndex, 
                 i, lFirstColumn, lLastColumn);
    }
    /* The Footer part */
    outputTableBodyFooter(mWriter);
    outputTableFooter(mWriter);
    outputPageSequenceFooter(mWriter);
  }

  /**
   * Writes one table-row; a missing row still produces a row element so later rows keep their
   * places.
   */
  protected final void convertRow(Sheet pSheet,
                                  Row pRow,
                                  int pSheetIndex, int pRowIndex,
                                  int pFirstColumn, int pLastColumn) {
    /* Print the header of current row */
    outputRowHeader(mWriter, pRow);

    // A null row gets only the row start and end tags, with the default height chosen by
    // outputRowHeader.
    if (pRow != null) {
      /* Print every fields/cells in current row */
      for (int i = pFirstColumn; i <= pLastColumn; i++) {
        convertCell(pSheet, pRow.getCell(i), 
                    pSheetIndex, pRowIndex, i);
      }
    }
    /* Print the footer of current row */
    outputRowFooter(mWriter);
  }

  /**
   * Writes one table-cell unless this position is covered by a merged region, reading the value
   * through a FormulaCell and the style from the cell.
   */
  protected final void convertCell(Sheet pSheet,
                                   Cell pCell, 
                                   int pSheetIndex,
                                   int pRowIndex, int pColumnIndex) {

    FormulaCell lFormulaCell = null;
    int lColSpan = 1;
    int lRowSpan = 1;
    
    if( pCell != null ){
      // A FormulaCell is made for each existing cell, sharing mCalcCache so formula results
      // computed for one cell are reused by others.
      lFormulaCell = new FormulaCell(mWorkbook, pSheetIndex,
          pRowIndex, pColumnIndex, mCalcCache);

      lColSpan = pCell.getColumnSpan();
      lRowSpan = pCell.getRowSpan();

      ///////////////////////////////////////////
      //Building the span cache
      ///////////////////////////////////////////
      if (lColSpan > 1 || lRowSpan > 1) {
        // Every position in the span rectangle is recorded and then the top-left is removed; a 2x2
        // span at row 2, column 1 leaves R2C2, R3C1 and R3C2 to be skipped.
        for (int i = pRowIndex; i < pRowIndex + lRowSpan; i++)
          for (int j = pColumnIndex; j < pColumnIndex + lColSpan; j++)
            mSpanCache.addElement("R" + i + "C" + j);

        // Remove from Array the primary cell for the span
        mSpanCache.removeElement("R" + pRowIndex + "C" + pColumnIndex);
      }
    }

    // Skip cells covered by a span of another cell
    if (mSpanCache.contains("R" + pRowIndex + "C" + pColumnIndex))
      return;

    // The cell header ends inside the fo:block start tag, so each branch below must finish it with
    // ">" before any text.
    outputCellHeader(mWriter, pCell, lFormulaCell, lColSpan, lRowSpan);
    
    if( lFormulaCell != null ){
      CellStyle lStyle = pCell.getStyle();
      Font lFont = lStyle.getFont();
      // Uses the same width scale as outputColumnWidth, width * 6 / 256 points; a width of 2560
      // gives 60pt, and a 10pt font gives 60 / 6 = 10 characters as the limit.
      double lWidth = pSheet.getColumnWidth(pColumnIndex) * 6.0f / 256;
      int lMaxLength =
        (int)(lWidth / (0.60f * lFont.getSize()));
      outputValueString(lFormulaCell, lStyle, lMaxLength);
    } else {
      // A missing cell keeps whitespace attributes and closes the tag, leaving an empty block.
      mWriter.print(" white-space-collapse=\"false\"" +
                    " xml:space=\"preserve\">");
    }

    outputCellFooter(mWriter);
  }

  /**
   * Chooses the rendering by value type; every branch closes the open fo:block tag before writing
   * content.
   */
  protected final void outputValueString
    (FormulaCell pCell, CellStyle pStyle, int pMaxLength)
  {
    // A null value only closes the tag, giving an empty block.
    Object lCellValue = pCell.getCellValue();
    if (lCellValue != null) {
      if (lCellValue instanceof Boolean) {
        // Boolean values print in upper case, as TRUE or FALSE.
        String lValue = String.valueOf(lCellValue).toUpperCase();
        mWriter.print(">" + lValue);
      } else if(lCellValue instanceof HyperlinkToken) {
        HyperlinkToken lHLT = (HyperlinkToken)lCellValue;
        // Hyperlinks become a basic-link whose destination is escaped as an attribute and whose
        // text is escaped as content.
        mWriter.print("><fo:basic-link external-destination=\"");
        outputAttributeString(mWriter, lHLT.getLink());
        mWriter.print("\">");
        outputEncodedString(lHLT.getText());
        mWriter.print("</fo:basic-link>");
      } else {
        outputFormatString(pCell, pStyle, pMaxLength);
      }
    } else {
      mWriter.print(">");
    }
  }

  protected final void outputFormatString
    (FormulaCell pCell, CellStyle pStyle, int pMaxLength)
  {
    // lPrefix, lPostfix and lColor collect extras from the switch below; the code after the switch
    // turns them into leaders and colored inlines.
    Object     lCellValue    = pCell.getCellValue();
    NumberFormat lNFm = pStyle.getNumberFormat();

    String lColor       = null;
    String lPostfix     = null;
    String lPrefix      = null;
    String lString      = null;

    // Without a number format the value uses General formatting and is written after a bare ">",
    // skipping the prefix, color and postfix handling.
    if (lNFm == null) {
      mWriter.print(">");
      lString = formatDefaultString(lCellValue, pMaxLength);
      outputEncodedString(lString);
      /* There is no more sub-format in General format */
      return;
    } else {
      // Built-in format numbers select a fixed mask from MS_FORMAT_MASK; any other number falls to
      // the default branch, which parses the format string itself.
      int lFNo = ((BNumberFormat)lNFm).getFormatNo();
      // A workbook may define General again under a number of its own (LibreOffice does).
      if ("General".equalsIgnoreCase(lNFm.getFormatString())) {
        // A format whose string is "General" is handled as format 0 whatever number it carries.
        lFNo = 0;
      }
      
      switch (lFNo) {
      case 0:
      case 49:
        // General
        lString = formatDefaultString(lCellValue, pMaxLength);
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 9:
      case 10:
      case 11:
      case 48:
        // Int Float Percent Scientific gformat
        if (lCellValue instanceof Number) {
          lString =
            mNumberFormatter.format(pCell.getNumericCellValue(),
                                    12,
                                    MS_FORMAT_MASK[lFNo]);
        } else {
          lString = String.valueOf(lCellValue);
        }
        break;
      case 5:
      case 7:
      case 37:
      case 39:
        // Accounting formats alignment
        if (lCellValue instanceof Number) {
          double lCellDoubleValue = pCell.getNumericCellValue();
          lString =
              mNumberFormatter.format(lCellDoubleValue,
                                      12,
                                      MS_FORMAT_MASK[lFNo]);
          // The formatter's minus sign becomes an opening parenthesis and a closing one is
          // appended, so -1234 with "#,##0" shows as (1,234); every '-' in the text is replaced.
          if (lCellDoubleValue < 0) {
            lString = lString.replace('-', '(');
            lString = lString + ")";
          } else {
            // A positive value gets a ")" postfix that is later drawn in the cell's fill color,
            // keeping its width so digits line up with parenthesized negatives.
            lPostfix = ")";
          }
        } else {
          lString = String.valueOf(lCellValue);
        }
        break;
      case 6:
      case 8:
      case 38:
      case 40:
        // Accounting formats alignment colored
        if (lCellValue instanceof Number) {
          double lCellDoubleValue = pCell.getNumericCellValue();
          lString =
              mNumberFormatter.format(lCellDoubleValue,
                                      12,
                                      MS_FORMAT_MASK[lFNo]);
          if (lCellDoubleValue < 0) {
            // Same as the plain accounting formats, except negative values are also drawn red.
            lColor = "#ff0000";
            lString = lString.replace('-', '(');
            lString = lString + ")";
          } else {
            lPostfix = ")";
          }
        } else {
          lString = String.valueOf(lCellValue);
        }
        break;
      case 12:
      case 13:
        // Both fraction formats read the numeric value whatever the value type and render it
        // through getFractionString.
        lString = getFractionString(pCell.getNumericCellValue());
        break;
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 45:
      case 46:
      case 47:
        // Date/time formats
        if (lCellValue instanceof Number) {
          lString =
              mDateFormatter.format(pCell.getDateCellValue(),
                                    11,
                                    FormatUtil.
                                    convertMSDateFormat(MS_FORMAT_MASK[lFNo]),
                                    9);
        } else {
          lString = String.valueOf(lCellValue);
        }
        break;
      case 41:
      case 42:
      case 43:
      case 44:
        // Accounting formats alignment
        lPostfix = ")";
        if (lCellValue instanceof Number) {
          double lCellDoubleValue = pCell.getNumericCellValue();
	  // Zero shows as a single dash instead of digits.
	  if (lCellDoubleValue == 0) {
	    lString	= "-";
	  } else {
            lString =
                mNumberFormatter.format(lCellDoubleValue,
                                        12,
                                        MS_FORMAT_MASK[lFNo]);
            if (lCellDoubleValue < 0) {
              lString = lString.replace('-', '(');
              lString = lString + ")";
              lPostfix = null;
            }
	  }
          // Formats 42 and 44 print "$"; the others use an empty prefix, which still selects the
          // justified leader layout below.
          if (lFNo == 42 || lFNo == 44) {
            lPrefix = "$";
          } else {
            lPrefix = "";
          }
        } else {
          // Non-numeric values leave lPrefix null, so they get the plain layout.
          lString = pCell.getStringCellValue();
        }
        break;
      default:
        // Else-- we can have masks like 0.0;(0.0);0.00_),
        // or might be data format masks like [$-409]d/mmm/yy;@
        // check if we have ;'s
        String lFormatString = lNFm.getFormatString();
        // A leading locale tag such as [$-409] (LibreOffice writes one on every format it adds)
        // is neither a color nor part of the mask; only its currency symbol, as in [$€-407], shows.
        if (lFormatString.startsWith("[$") && lFormatString.indexOf("]") > 0) {
          // The tag text between "[$" and "]" keeps only what precedes its first '-':
          // "[$-409]d/mmm/yy;@" becomes "d/mmm/yy;@", and "[$€-407]#,##0.00" becomes "€#,##0.00".
          String lTag = lFormatString.substring(2, lFormatString.indexOf("]"));
          lFormatString = (lTag.indexOf("-") >= 0 ? lTag.substring(0, lTag.indexOf("-")) : lTag)
            + lFormatString.substring(lFormatString.indexOf("]") + 1);
        }
        if (lCellValue instanceof Number) {
          // A fraction mask is detected only when "?/?" appears after the first character.
          int index = lFormatString.indexOf("?/?");
            // Test for fractional fields - have to guess on mask e.g. # ?/?
            // or # ??/??
          if (index > 0) {
            lString = getFractionString(pCell.getNumericCellValue());
          } else {
            // Test for date-time
            boolean lHasDateChar =
                (lFormatString.indexOf("m") >= 0 ||
                 lFormatString.indexOf("h") >= 0 || 
                 lFormatString.indexOf("y") >= 0 ||
                 lFormatString.indexOf("s") >= 0 || 
                 lFormatString.indexOf("d") >= 0 ||
                 lFormatString.indexOf("M") >= 0 || 
                 lFormatString.indexOf("H") >= 0 ||
                 lFormatString.indexOf("Y") >= 0 || 
                 lFormatString.indexOf("S") >= 0 ||
                 lFormatString.indexOf("D") >= 0);
            // we may have mixed format [$-409]d/mmm/yy h:mm:ss;@
            if (lHasDateChar && lFormatString.indexOf("#") < 0 &&
                lFormatString.indexOf("0") < 0) {
              // Text after the first "]" and up to the first ';' is the date mask; with no "]"
              // indexOf gives -1, so the mask starts at 0, e.g. "d/mmm/yy;@" yields "d/mmm/yy".
              index = lFormatString.indexOf("]") + 1;
              int index2 = lFormatString.indexOf(";");
              if (index2 < 0) {
                index2 = lFormatString.length();
              }
              // Backslash escapes are dropped, a lone "mm" is classified as month or minutes, and
              // FormatUtil then converts the mask.
              String lDateFormat =
                  FormatUtil.convertMSDateFormat(excelMonths(XSLTFunctions.
                                                 replace(lFormatString.
                                                         substring(index, index2),
                                                         "\\", "")));
              lString =
                  mDateFormatter.format(pCell.getDateCellValue(),
                                        11,
                                        lDateFormat, 9);
            } else {
              // Sections are positive;negative;zero;text; with one section that section serves
              // every value.
              StringTokenizer lToken =
                new StringTokenizer(lFormatString, ";");
              String lPositiveFormat = null;
              String lNegativeFormat = null;
              String lZeroFormat     = null;
              String lNullFormat     = null;

              lPositiveFormat = lToken.nextToken();
              if (lToken.hasMoreTokens()) {
                lNegativeFormat = lToken.nextToken();
              }
              if (lToken.hasMoreTokens()) {
                lZeroFormat = lToken.nextToken();
              }
              if (lToken.hasMoreTokens()) {
                lNullFormat = lToken.nextToken();
              }
              String lSelectedFormat = lPositiveFormat;

              if (pCell.getCellValue() instanceof Number) {
                double lCellDoubleValue = pCell.getNumericCellValue();
                // The negative section gets the absolute value because its own mask supplies the
                // sign, so -2.5 with "0.0;(0.0)" uses "(0.0)" on 2.5 and shows (2.5).
                if (lCellDoubleValue < 0 && lNegativeFormat != null) {
                  lSelectedFormat = lNegativeFormat;
                  lCellDoubleValue = -lCellDoubleValue;
                } else if (lCellDoubleValue == 0 && lZeroFormat != null) {
                  lSelectedFormat = lZeroFormat;
                }
                /* Check if the number should be Minus font-color displayed */
                if (lSelectedFormat.startsWith("[")) {
                  index = lSelectedFormat.indexOf("]");
                  lColor = lSelectedFormat.substring(1, index);
                  lSelectedFormat =
                      lSelectedFormat.substring(index + 1, 
                                                lSelectedFormat.length());
                }

                /* Check if the number is formatted like accounting format */
                if (lSelectedFormat.endsWith("_)")) {
                  // A trailing "_)" is removed from the mask and replaced by a ")" drawn in the
                  // fill color, so "0.00_)" formats 0 as 0.00 plus that padding parenthesis.
                  lPostfix = ")";
                  lSelectedFormat =
                      lSelectedFormat.substring(0, 
                                                lSelectedFormat.length() - 2);
                }
                // Quote marks and backslashes are removed so literal text in the mask is passed to
                // the formatter as plain characters.
                lFormatString =
                  XSLTFunctions.replace(XSLTFunctions.
                                replace(lSelectedFormat, "\"", ""), "\\", "");
                lString = mNumberFormatter.
                    format(lCellDoubleValue,
                           12,
                           lFormatString);
              } else {
                String lCellStringValue = pCell.getStringCellValue();
                lString = lCellStringValue;
              }
            }
          }
        } else {
          lString = String.valueOf(lCellValue);
        }
    } 
  }

    // print the string with any additional leaders for postfix and color
    if (lPrefix != null) {
          // A prefix, even an empty one, makes the block justified, and the space leader pushes
          // the prefix to the left edge and the number to the right.
          mWriter.print(" text-align=\"justify\" white-space-collapse=\"false\"" +
                        " xml:space=\"preserve\">");
      mWriter.print("<fo:inline>");
      outputEncodedString(lPrefix);
      mWriter.print("</fo:inline>");
      mWriter.print("<fo:leader leader-pattern=\"space\"/>");
    } else {
          // Without a prefix the block only preserves whitespace, keeping spaces produced by the
          // mask.
          mWriter.print(" white-space-collapse=\"false\"" +
                        " xml:space=\"preserve\">");
    }

    // Colored output wraps only the formatted text; a postfix keeps its own color below.
    if (lColor != null) {
      mWriter.print("<fo:inline color=\"");
      outputAttributeString(mWriter, lColor);
      mWriter.print("\">");
      outputEncodedString(lString);
      mWriter.print("</fo:inline>");
    } else {
      outputEncodedString(lString);
    }

    if (lPostfix != null) {
      // The postfix is drawn in the fill color; a fill color of 0 is replaced by 0xFFFFFF, giving
      // #FFFFFF.
      int lCFC = pStyle.getForegroundFillColor();

      if( lCFC == 0 )
        lCFC = 0xFFFFFF;

      String fillColor = getHexColorString(lCFC);
      mWriter.print("<fo:inline color=\"" + fillColor + "\">");
      outputEncodedString(lPostfix);
      mWriter.print("</fo:inline>");
    }
  }

  /**
   * Emulates General formatting: at most ten significant characters, fixed-point for moderate
   * values and scientific notation above the limit.
   */
  protected final String formatDefaultString
    (Object pValue, int pMaxLength)
  {

    // Eleven '#' characters; patterns are cut from this string, so no digit count can go beyond
    // eleven.
    final String formatPattern = "###########";
    String lString ;
    final double LOG_OF_TEN = Math.log(10.0d);

    if (pValue instanceof Number) {
      double lValue;
      /* GENERAL format Max is limited to 10 digits
       * Representation plus decimal point and minus sign yield a total 
       * of eleven characters maximum.
       */

      /* Double, Long or Int value */
      if (pValue instanceof Double) {
        lValue = ((Double)pValue).doubleValue();
      } else if (pValue instanceof Long) {
        lValue = ((Long)pValue).longValue();
      } else {
        lValue = ((Integer)pValue).intValue();
      }

      //constrain column width to 10 chars 
      int lSize = (pMaxLength < 10) ? pMaxLength : 10;
      
      // Values below 10^(lSize+1) use fixed-point; with lSize 10 that means below 1e11.
      if (lValue < Math.pow(10.0d, lSize + 1)) {
        String lPattern ="";
        int lIntValueSize;
        int lFractionSize;
        if (Math.abs(lValue) >= 1) {
          // Integer digit count from log10; 1234.5678 gives 4, leaving 10 - 4 = 6 fraction digits,
          // so the pattern is "####.######".
          lIntValueSize = (int)(Math.log(lValue) / LOG_OF_TEN + 1);
          if (lIntValueSize < 11) {
            lFractionSize = lSize - lIntValueSize;
          } else {
            lFractionSize = 0;
          }
          // When the integer part needs more digits than the budget, the fraction size is zero or
          // negative and no decimal part is added.
          lPattern = formatPattern.substring(0, lIntValueSize);
          if (lFractionSize > 0) {
            lPattern = lPattern + "." + formatPattern.substring(0, lFractionSize);
          }
        } else {
          // Values below 1 keep a leading zero and use the whole budget but one for fraction
          // digits; with lSize 10, 0.25 uses "0.#########".
          lFractionSize = Math.max(lSize - 1, 0);
          lPattern = "0." + formatPattern.substring(0, lFractionSize);
        }
        lString =mNumberFormatter.format(lValue,
                                         12,
                                         lPattern);
        // Trailing zeros are trimmed only when a decimal point is present, so integers such as 100
        // stay intact.
        if (lString.indexOf(".") >= 0) {
          lString = stripTrailingZeros(lString);
        }
      } else {
        int eIndex; 
        // Mantissa digits are the budget minus five; lSize 10 gives "#.#####E+0" for a value such
        // as 1.5e12.
        String lPattern = "#." + formatPattern.substring(0, Math.max(lSize - 5, 0)) + "E+0";
        lString = mNumberFormatter.format(lValue,
                                          12,
                                          lPattern);
        if (lString.indexOf(".") >= 0) {
          // Only the mantissa before 'E' is trimmed, so "1.50000E12" becomes "1.5E12" and the
          // exponent digits stay.
          eIndex = lString.indexOf("E");
          lString = 
            stripTrailingZeros(lString.substring(0, eIndex)) 
            + lString.substring(eIndex, lString.length());
        }
      }
    } else {
      lString = String.valueOf(pValue);
    }
    return lString;
  }

  /* strip trailing zeros if they follow a "." */
  protected static final String stripTrailingZeros(String pString) {
    // Callers pass only strings that contain '.', which stops the backward scan.
    int lStrLen = pString.length()  - 1;
    
    // Zeros are dropped back to the point, and the point is dropped too once reached: "12.500"
    // becomes "12.5" and "3.000" becomes "3".
    while (pString.charAt(lStrLen) == '0' || pString.charAt(lStrLen) == '.') {
      lStrLen--;
      if (pString.charAt(lStrLen + 1) == '.') {
        break;
      }
    }
    return pString.substring(0, lStrLen + 1);
  }


  /**
   * Writes to mWriter, so it can run only during process.
   */
  protected final void outputEncodedString(String pString) {
    outputEncodedString(mWriter, pString);
  }

  protected static final
    void outputEncodedString(PrintWriter pWriter, String pString)
  {
    // Escapes the characters that would break XML text or a double-quoted attribute; a null string
    // throws NullPointerException here.
    char[] chars = pString.toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      switch (chars[i]) {
      case '"': 
        pWriter.print("&quot;"); 
        break; 

      case '<': 
        pWriter.print("&lt;"); 
        break; 

      case '&': 
        pWriter.print("&amp;"); 
        break;

      default:
        pWriter.print(chars[i]);
      }
    } 
  }

  /**
   * Braces are doubled before escaping because literal attribute values in the stylesheet are XSLT
   * attribute value templates; "a{b}" becomes "a{{b}}".
   */
  private static void outputAttributeString(PrintWriter pWriter, String pString)
  {
    outputEncodedString(pWriter,
      XSLTFunctions.replace(XSLTFunctions.replace(pString, "{", "{{"),
                            "}", "}}"));
  }


  protected static final String getFractionString(double pValue) {
    // The cast truncates toward zero, so -2.5 yields -2 and a fractional part of -0.5.
    long lWholes = (long)pValue;
    double lFractional = pValue - lWholes;
    long[] lFraction = MathUtil.decimalToFraction(lFractional);
    // A zero whole part is omitted, so a value below 1 shows only numerator/denominator from
    // decimalToFraction.
    return (lWholes != 0L ? String.valueOf(lWholes) + " " : "") + 
           lFraction[0] + "/" + lFraction[1];
  }

  /**
   * The header section of the template, which includes the
   * namespace declarations and the page layout.
   */
  private final void outputXSLHeader(PrintWriter pWriter) {
    // Declares the XSLT, FO and extension namespaces used by the attributes other writers emit,
    // such as xdofo:cell and xdofo:nfs.
    pWriter.print("<xsl:stylesheet version=\"2.0\"");
    pWriter.print(" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"");
    pWriter.print(" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"");
    pWriter.print(" xmlns:ora=\"http://www.oracle.com/XSL/Transform/java/\"");
    pWriter.print(" xmlns:xdofo=\"http://xmlns.oracle.com/oxp/fo/extensions\"");
    pWriter.print(" xmlns:xdoxslt=" +
                  "\"http://www.oracle.com/XSL/Transform/java/" +
                  "oracle.apps.xdo.template.rtf.XSLTFunctions\"");
    pWriter.print(" xmlns:xdoxliff=\"urn:oasis:names:tc:xliff:document:1.1\"");
    pWriter.print(" xmlns:xlink=\"http://www.w3.org/1999/xlink\"");
    pWriter.println(">");
    // One template matching the root holds the whole document, so the output always has one
    // fo:root.
    pWriter.println("<xsl:template match=\"/\">");
    pWriter.println("<fo:root>");
    /* Layout Master Page */
    pWriter.print("<fo:layout-master-set><fo:simple-page-master" +
                  " master-name=\"master\"");
    // Floats print in Java form, so the default left margin is written as "46.8pt".
    pWriter.print(" margin-left=\"" + mMarginLeft + "pt\"");
    pWriter.print(" margin-right=\"" + mMarginRight + "pt\"");
    pWriter.print(" margin-top=\"" + mMarginTop + "pt\"");
    pWriter.print(" margin-bottom=\"" + mMarginBottom + "pt\"");
    pWriter.print(" page-width=\"" + mPageWidth + "pt\"" +
                  " page-height=\"" + mPageHeight + "pt\">");
    pWriter.print("<fo:region-before region-name=\"region-header\"" + 
                  " extent=\"" + mExtentTop + "pt\"/>");
    // The body's top and bottom margins equal the region extents, so body content starts below the
    // header and ends above the footer.
    pWriter.print("<fo:region-body region-name=\"region-body\"");
    pWriter.print(" margin-top=\"" + mExtentTop +"pt\"" +
                  " margin-bottom=\"" + mExtentBottom + "pt\"/>");
    pWriter.print("<fo:region-after region-name=\"region-footer\"" + 
                  " extent=\"" + mExtentBottom + "pt\"" + 
                  " display-align=\"after\"/>");
    pWriter.println("</fo:simple-page-master></fo:layout-master-set>");
  }

  /**
   * The footer section of the whole template, which is
   * just for the tail tag.
   */
  private static final void outputXSLFooter(PrintWriter pWriter) {
    // Closes the tags opened by outputXSLHeader, in reverse order.
    pWriter.println("</fo:root>");
    pWriter.println("</xsl:template>");
    pWriter.println("</xsl:stylesheet>");
  }

  /**
   * The header section of the target sheet, which writes
   * the tag of the first section of sheet.
   */
  private final void outputPageSequenceHeader(PrintWriter pWriter, 
                                              String pSheetName) 
  {
    
    // Every page-sequence refers to the single master named "master" defined in the header.
    pWriter.println("<fo:page-sequence master-reference=\"master\">");
    pWriter.print("<fo:static-content flow-name=\"region-header\">");
    pWriter.print("<fo:block text-align=\"center\" font-size=\"10pt\">");
    outputEncodedString(pWriter, pSheetName);
    pWriter.print("</fo:block></fo:static-content>");
    pWriter.print("<fo:static-content flow-name=\"region-footer\">");
    // The footer region shows "Page" followed by the page number on each page.
    pWriter.print("<fo:block text-align=\"center\" font-size=\"10pt\">" +
                  "Page <fo:page-number/>" + "</fo:block></fo:static-content>");
    pWriter.println("<fo:flow flow-name=\"region-body\">");
    // This zero-height block's id is the bookmark destination; it is escaped the same way as the
    // bookmark attribute so the two match.
    pWriter.print("<fo:block height=\"0\" id=\"");
    outputAttributeString(pWriter, pSheetName);
    pWriter.println("\"/>");
  }

  /**
   * The footer section of the target sheet, which writes
   * the tail tag of the section.
   */
  private static final void outputPageSequenceFooter(PrintWriter pWriter) {
    // Closes the flow and page-sequence opened by outputPageSequenceHeader.
    pWriter.println("</fo:flow></fo:page-sequence>");
  }

  /**
   * The header section of the body part of table, which
   * writes the tag to represent the begin of table.
   */
  private static final void outputTableBodyHeader(PrintWriter pWriter) {
    // Opened after the column widths and closed by outputTableBodyFooter once all rows are
    // written.
    pWriter.println("<fo:table-body>");
  }

  /**
   * The footer section of the body part of table, which
   * writes the tail tag to represent the end of table.
   */
  private static final void outputTableBodyFooter(PrintWriter pWriter) {
    // Matches outputTableBodyHeader.
    pWriter.println("</fo:table-body>");
  }

  /**
   * The header section of the table tag, which writes
   * the tag before the table begins.
   */
  private static final void outputTableHeader(PrintWriter pWriter, 
                                              int pRowHeaderCount) 
  {
    // The table sits inside an xdofo:horizontal-break-table; row-header-count is written only for
    // a positive count.
    pWriter.print("<fo:block><xdofo:horizontal-break-table");
    if (pRowHeaderCount > 0) {
      pWriter.print(" row-header-count=\"");
      pWriter.print(pRowHeaderCount);
      pWriter.print("\"");
    }
    pWriter.print(">");
    // The inner table always gets row-header-count 0; the configured count is given only on the
    // wrapper.
    pWriter.print("<fo:table start-indent=\"0.0pt\"" +
                  " xdofo:table-summary=\"Excel Spreadsheet\"" +
                  " xdofo:row-header-count=\"" + 0 + "\">");
  }

  /**
   * The footer section of the table tag, which writes
   * the tail tag after the table end.
   */
  private static final void outputTableFooter(PrintWriter pWriter) {
    // Closes the table, the break wrapper and the block in the order outputTableHeader opened
    // them.
    pWriter.println("</fo:table></xdofo:horizontal-break-table></fo:block>");
  }

  /**
   * The width of every column in the table, which is written
   * in a series of table-column tag.
   */
  private static final void outputColumnWidth(PrintWriter pWriter, 
                                              Sheet pSheet, 
                                              int pFirstColumn, 
                                              int pLastColumn)
  {
    // One table-column per column in the range, in the same order that convertRow visits cells.
    float lCurWidth;
    for (int i = pFirstColumn; i <= pLastColumn; i++) {
      // A width of 2304 gives 2304 * 6 / 256 = 54pt.
      lCurWidth = (pSheet.getColumnWidth(i) * 6.0f / 256.0f);
      pWriter.println("<fo:table-column" +
                      " column-width=\"" + lCurWidth +"pt\"/>");
    }
  }

  /**
   * The header section of current row in the table, which
   * writes the tag before the begin of current row.
   */
  private static final void outputRowHeader(PrintWriter pWriter, Row pRow) {
    // Existing rows use their own height in points; missing rows get 12.75pt.
    pWriter.print("<fo:table-row");
    if (pRow != null) {
      pWriter.print(" height=\"" + pRow.getHeight() + "pt\"");
    } else {
      pWriter.print(" height=\"12.75pt\"");
    }
    pWriter.println(">");
  }

  /**
   * The footer section of current row in the table, which
   * writes the tail tag after the end of current row.
   */
  private static final void outputRowFooter(PrintWriter pWriter) {
    pWriter.println("</fo:table-row>");
  }


  /**
   * The header section of current field in the row, which
   * writes the tag before the begin of current field.
   */
  private static final void outputCellHeader(PrintWriter pWriter,
                                             Cell pCell, 
                                             FormulaCell pFormulaCell,
                                             int pColSpan, int pRowSpan) 
  {
    // Style and font stay null for a missing cell, which then gets only padding, span counts and a
    // default 10pt block.
    Font lFont;
    CellStyle lStyle;
    lStyle = null;
    lFont = null;
    if( pCell != null ){
      lStyle = pCell.getStyle();
      lFont = lStyle.getFont();
    }

    pWriter.print("<fo:table-cell ");
    pWriter.print("padding-start=\"1.0pt\"" +
                  " padding-end=\"1.0pt\"" + 
                  " padding-top=\"0.0pt\"" +
                  " padding-bottom=\"0.0pt\" ");

    // Spans are written only above 1 and pair with the covered positions convertCell skips.
    if (pColSpan > 1) {
      pWriter.print("number-columns-spanned=\"" + pColSpan + "\" ");
    }

    if (pRowSpan > 1) {
      pWriter.print("number-rows-spanned=\"" + pRowSpan + "\" ");
    }

    if( lStyle != null ){
      int lV = lStyle.getVerticalAlignment();
      pWriter.print("vertical-align=\"");
      String ending;
      // Unrecognized vertical alignments, like center, become "middle".
      switch (lV) {
        case CellStyle.V_ALIGN_TOP: {
           ending = "top";
           break;
        }
        case CellStyle.V_ALIGN_BOTTOM:{
           ending = "bottom";
           break;
        }
        case CellStyle.V_ALIGN_JUSTIFY:{
           ending = "justify";
           break;
        }
        case CellStyle.V_ALIGN_CENTER:
        default:{
           ending = "middle";
        }
      }
      pWriter.print(ending + "\" ");


    // The style's horizontal alignment picks text-align, and General depends on the computed
    // value.
    int lH = lStyle.getHorizontalAlignment();
        pWriter.print("text-align=\"");

        switch (lH) {
        case CellStyle.H_ALIGN_LEFT: {
          ending = "left";
          break;
        }
        case CellStyle.H_ALIGN_RIGHT: {
          ending = "right";
          break;
        }
        case CellStyle.H_ALIGN_CENTER:
        case CellStyle.H_ALIGN_CENTER_ACCROSS_SELECTION: {
          ending = "center";
          break;
        }
        case CellStyle.H_ALIGN_FILL:
        case CellStyle.H_ALIGN_JUSTIFY: {
          ending = "justify";
          break;
        }
        case CellStyle.H_ALIGN_GENERAL:
        default: {
          // General alignment puts numbers on the right, booleans and error values in the center,
          // and everything else on the left.
          if (pFormulaCell != null) {
            Object lCellValue = pFormulaCell.getCellValue();
            // text alignment for general
            if (lCellValue instanceof Number) {
              ending = "right";
            } else if ((lCellValue instanceof Boolean) || (lCellValue instanceof oracle.apps.xdo.excel.calcmodel.ErrorToken)) {
              ending = "center";
            } else {
              ending = "left";
            }
          } else {
            ending = "left";
          }
        }
        }
        pWriter.print(ending + "\" ");

        // Records the cell's position as "$R<row>$C<col>" from the FormulaCell indexes.
        if (pFormulaCell != null) {
          pWriter.print("xdofo:cell=\"$R" + pFormulaCell.getRowIndex() + "$C" +
                        pFormulaCell.getCellIndex() + "\" ");
        }

        // Top and bottom use the shorthand "width style color"; left and right use the start and
        // end properties.
        int lBorder = lStyle.getTopBorderStyle();

        if ( lBorder > 0) {
          pWriter.print("border-top=\"" + 
                        getBorderWidth(lBorder) + "pt " +
                        getBorderStyleString(lBorder) + " " +
                        getHexColorString(lStyle.getTopBorderColor())+ "\" ");
        }

        lBorder = lStyle.getBottomBorderStyle();
        if (lBorder > 0) {
          pWriter.print("border-bottom=\"" +
                        getBorderWidth(lBorder) + "pt " +
                        getBorderStyleString(lBorder) + " " +
                        getHexColorString(lStyle.getBottomBorderColor())+ "\" ");
        }

        lBorder = lStyle.getLeftBorderStyle();
        if (lBorder > 0) {
          pWriter.print("border-start-style=\"" +
                        getBorderStyleString(lBorder)+"\" border-start-color=\"" +
                        getHexColorString(lStyle.getLeftBorderColor()) + 
                        "\" border-start-width=\"" +
                        getBorderWidth(lBorder) + "pt\" ");
        }
        lBorder = lStyle.getRightBorderStyle();
        if (lBorder > 0) {
          pWriter.print("border-end-style=\"" +
                        getBorderStyleString(lBorder) + "\" border-end-color=\"" +
                        getHexColorString(lStyle.getRightBorderColor()) + 
                        "\" border-end-width=\""+
                        getBorderWidth(lBorder) + "pt\" ");
        }

        // Only a fill color above 0 writes a background; 0 writes none.
        int lCFC = lStyle.getForegroundFillColor();
        if (lCFC > 0) {
          pWriter.print("background-color=\"" +
                        getHexColorString(lCFC) + "\" ");
        }

        // The format number and string are passed through as xdofo:nfi and xdofo:nfs, the string
        // escaped as an attribute.
        NumberFormat lNFt = lStyle.getNumberFormat();
        if (lNFt != null) {
          pWriter.print("xdofo:nfi=\"" + 
                        ((BNumberFormat)lNFt).getFormatNo() + "\" ");
          pWriter.print("xdofo:nfs=\"");
          outputAttributeString(pWriter, lNFt.getFormatString());
          pWriter.print("\" ");
        }
    }

    // Closes the table-cell start tag; the fo:block that follows stays open for the caller's
    // attributes.
    pWriter.println(">");

    /* Print the content of current cell */

    if( lFont != null ){
      // Every block uses Arial; the size comes from the cell font.
      pWriter.print("<fo:block font-family=\"Arial\" font-size=\"" +
                    lFont.getSize() + "pt\" ");

      if (lFont.isBold()) {
        pWriter.print("font-weight=\"bold\" ");
      }
      if (lFont.isItalic()) {
        pWriter.print("font-style=\"italic\" ");
      }
      // Underline and strike-through are exclusive; an underlined font never gets strike-through.
      if(lFont.getUnderlineStyle() > 0){
        pWriter.print("text-decoration=\"underline\" ");
      } else if(lFont.isStrikeThrough()){
        pWriter.print("text-decoration=\"strike-through\" ");
      }
      pWriter.print("color=\"" + 
                    getHexColorString(lFont.getColor()) +
                    "\"");
    } else {
      // Missing cells get a 10pt block with no color; the caller closes the tag.
      pWriter.print("<fo:block font-family=\"Arial\" font-size=\"10.0pt\"");
    }
  }

  /**
   * The footer section of current field in the row, which
   * writes the tail tag after the end of current field.
   */
  private static final void outputCellFooter(PrintWriter pWriter) {
    pWriter.println("</fo:block></fo:table-cell>");
  }

  private static final void ouputContent(PrintWriter pWriter) {
  }


  public static final String getHexColorString(int pColor) {

    // Pads the hex digits to six: 0xFF gives "FF", then "0000FF", so the result is "#0000FF"; the
    // color must fit in 24 bits, as more hex digits make substring throw.
    String lC = (String.valueOf(Integer.toHexString(pColor))).toUpperCase();
    String lZs = "000000";
    lZs = lZs.substring(0, 6 - lC.length());

    return "#" + lZs + lC;
  }

  private static final float getBorderWidth(int style){
    // Border styles not listed below keep 0.75pt.
    float borderWidth = 0.75f;
    switch(style){
     case CellStyle.BORDER_NONE:
       borderWidth = 0; break;
     case CellStyle.BORDER_THIN:
       borderWidth = (float)0.25; break;
     case CellStyle.BORDER_MEDIUM:
     case CellStyle.BORDER_MEDIUM_DASHED:
     case CellStyle.BORDER_MEDIUM_DASH_DOT:
     case CellStyle.BORDER_MEDIUM_DASH_DOT_DOT:
       borderWidth = 1; break;
     case CellStyle.BORDER_THICK:
       borderWidth = 2; break;
     case CellStyle.BORDER_DOUBLE:
       borderWidth = (float)2.25; break;
     case CellStyle.BORDER_HAIR:
       borderWidth = (float)0.5; break;
    }
    return borderWidth;
  }

  private static final String getBorderStyleString(int style){
    // Styles not listed below, including thin, medium and thick, are drawn solid.
    String borderStyle = "solid";

    switch(style){
      case CellStyle.BORDER_NONE: {
        borderStyle = "none";
        break;
      }
      case CellStyle.BORDER_DOTTED: {
        borderStyle = "dotted"; 
        break;
      }
      case CellStyle.BORDER_DASHED:
      case CellStyle.BORDER_MEDIUM_DASHED: {
        borderStyle = "dashed"; 
        break;
      }
      case CellStyle.BORDER_DOUBLE: {
        borderStyle = "double"; 
        break;
      }
      case CellStyle.BORDER_DASH_DOT:
      case CellStyle.BORDER_MEDIUM_DASH_DOT: {
        borderStyle = "dashdot"; 
        break;
      }
      case CellStyle.BORDER_DASH_DOT_DOT:
      case CellStyle.BORDER_MEDIUM_DASH_DOT_DOT: {
        borderStyle = "dashdotdot"; 
        break;
      }
    }
    return borderStyle;
  }

  /**
   * Converts the file named by the first argument into output.xsl in the working directory, using
   * a fixed temp directory.
   */
  public static final void main(String[] args) throws Exception {
    XLS2XSLParser cw = new XLS2XSLParser(new File(args[0]),
                           new FileOutputStream("output.xsl"));
    cw.setTmpDir("c:\\tmp");
    cw.process();
  }
}
