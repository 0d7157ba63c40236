/*
 * Turns an Excel template workbook and its defined names into per-sheet object trees, then writes
 * several outputs from them. process must run first: it reads the XDO_METADATA sheet into a table
 * keyed by XML element name and sorts each defined name into a Group, SimpleField or
 * CrosstabObject on a SheetObject made for that name's sheet. It then has each SheetObject build
 * its root group, node tree and XPath metadata. generateXSLT and generateXDOXML walk that same
 * sheet table, while generateXML and generateCSV read the workbook's cells directly. When XLIFF is
 * requested, process also gathers static fields and translation units, which generateXLIFFOutput
 * writes later.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.excel.calcmodel.FormulaCell;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;
import oracle.apps.xdo.template.excel.xliff.XLIFFUtil;

public class BookManager
{
  public static final String RCS_ID =
    "$Header: BookManager.java 115.1 2006/08/30 18:48:17 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");


  /**
   * First row number that getMetadata reads from the metadata sheet; rows before it are never
   * examined.
   */
  private static final int mMetadataStartRow = 8;
  private Workbook mWorkbook;
  private Vector mNamesVector;
  /**
   * SheetObjects keyed by sheet name, filled only through getSheetObject; Hashtable enumeration
   * order is unspecified, so sheets are visited and written in no fixed workbook order.
   */
  private Hashtable mSheetsHashtable;
  private Vector mRootGroupVector;
  /**
   * Element name to a two-element String array holding the second and third cells of a metadata
   * row.
   */
  private Hashtable mMetadataHashtable;
  /**
   * Set once any XDO_CROSSTAB_? name is seen; generateXSLT then appends the crosstab templates.
   */
  private boolean bHasCrosstab = false;
  /**
   * Starts at -1 so that the first getNextRootPostfix call returns 0.
   */
  private int mNextRootPostfix = -1;
  /**
   * This field and the three after it are created by process only when create_xliff is true.
   */
  private Hashtable mBookStaticFields;
  private Hashtable mUnits;
  /**
   * Holds one slot per sheet and is pre-filled with nulls, so a sheet's name can be put at its
   * sheet number.
   */
  private Vector mBookStaticFieldsIndex;
  private Vector mUnitsIndex;
  private ExcelUtil mExcelUtil;
  private XLIFFUtil mXLiffUtil;

  public BookManager(Workbook bookObject, Vector namesVector)
  {
    mWorkbook = bookObject;
    mNamesVector = namesVector;
    mSheetsHashtable = new Hashtable();
    mRootGroupVector = new Vector(2, 1);
    mMetadataHashtable = new Hashtable();
    mExcelUtil = new ExcelUtil();
  }

  public Hashtable getMetaDataHashtable()
  {
    return mMetadataHashtable;
  }

  /**
   * Each call increments before returning, so successive calls on one instance yield 0, 1, 2 and
   * so on.
   */
  public int getNextRootPostfix()
  {
    mNextRootPostfix++;
    return mNextRootPostfix;
  }

  /**
   * Builds everything the template generators need. A workbook with no sheets returns at once,
   * which leaves the sheet table empty and the XLIFF fields unset; props is used only for XLIFF
   * unit creation.
   */
  public void process(boolean create_xliff, Properties props)
  {
    // Number of sheets in the workbook
    int count = mWorkbook.getNumberOfSheets();

    // No sheets.
    if (count <= 0)
    {
      return;
    }

    if (create_xliff)
    {
      mBookStaticFields = new Hashtable();
      mUnits = new Hashtable();
      mUnitsIndex = new Vector();
      mXLiffUtil = new XLIFFUtil();

      mBookStaticFieldsIndex = new Vector(count);
      for (int index = 0; index < count; index++)
      {
        mBookStaticFieldsIndex.addElement(null);
      }
    }

    // The metadata worksheet holds, per row, a field name followed by
    // two values which are stored keyed by the XML element name.
    Sheet sheet = mWorkbook.getSheet("XDO_METADATA");
    if (sheet != null)
    {
      getMetadata(sheet);
    }

    // Names must be sorted into SheetObjects before the loop below, because that loop visits only
    // sheets that received at least one name.
    collectAllNameObjects(create_xliff);

    Enumeration keys = mSheetsHashtable.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      SheetObject sheetObj = (SheetObject)mSheetsHashtable.get(key);

      int sheetIndex = sheetObj.getSheet().getSheetNo();

      sheetObj.collectAllStaticFields(mBookStaticFields);

      if (create_xliff)
      {
        mBookStaticFieldsIndex.insertElementAt(key, sheetIndex);
      }

      // Create RootGroup for each SheetObject
      Group rootGroup = sheetObj.createRootGroup();
      // Root groups are kept in the order the sheets are enumerated; for each sheet the node tree
      // is built after its root group exists, and XPath metadata is set last.
      mRootGroupVector.addElement(rootGroup);

      // Create ObjectNode tree for each SheetObject
      sheetObj.buildObjectNodeTree();

      // Set the XPath metadata for each SheetObject
      sheetObj.setXpathMetaData();
    }

    if (create_xliff)
    {
      // Runs after every sheet has added its static fields, so the units cover all visited sheets.
      mXLiffUtil.createTransUnits(mUnits, mUnitsIndex, mBookStaticFields,
                                  mBookStaticFieldsIndex, props);
    }

    return;
  }

  /**
   * Walks the names in vector order, creating a name's SheetObject on first use and adding one
   * component per name, or one SimpleField per cell for a multi-cell XDO_? range. A name matching
   * none of the three prefixes still creates its SheetObject but adds no component.
   */
  private void collectAllNameObjects(boolean create_xliff)
  {
    int size = mNamesVector.size();

    for (int i = 0; i < size; i++)
    {
      Name name = (Name)mNamesVector.elementAt(i);
      String identifier = name.getName();
      Sheet sheetObj = name.getSheet();
      String sheetName = sheetObj.getSheetName();

      // This means starting 'hidden' spreadsheet.
      if (sheetObj.getHiddenState() != 0)
      {
        // Returning ends the whole loop, so every later name in the vector is skipped too,
        // whatever its sheet.
        return;
      }

      // Do not process the METADATA worksheet.
      // By assuming METADATA spreadsheet is at the last, just return.
      if (sheetName.equalsIgnoreCase("XDO_METADATA"))
      {
        return;
      }
    
      SheetObject sheetObject = getSheetObject(sheetName, create_xliff);
   
      // The three prefixes already differ at the character after "XDO_", so the order of these
      // tests does not change which branch a name takes.
      if (identifier.startsWith("XDO_GROUP_?"))
      {
        sheetObject.addComponent(new Group(name, sheetObject));
      }
      else if (identifier.startsWith("XDO_?"))
      {
        CellRange range = name.getRange();
        int startrow = range.getFirstRowNo();
        int endrow = range.getLastRowNo();
        int startcol = range.getFirstColNo();
        int endcol = range.getLastColNo();
      
        // A range covering more than one cell is split into single-cell ranges, row by row and
        // then column by column. For example, rows 2 to 3 by columns 1 to 2 gives four
        // SimpleFields at (2,1), (2,2), (3,1) and (3,2), all sharing the same Name.
        if ((startrow != endrow) || (startcol != endcol))
        {
          for (int row = startrow; row <= endrow; ++row)
          {
            for (int col = startcol; col <= endcol; ++col)
            {
              CellRange new_range = 
                  new CellRange(sheetObj, col, row, col, row);
              sheetObject.addComponent(new SimpleField(name, new_range));
            }
          }
        }
        else
        {
          sheetObject.addComponent(new SimpleField(name));
        }
      }
      else if (identifier.startsWith("XDO_CROSSTAB_?"))
      {
        sheetObject.addComponent(new CrosstabObject(name));
        bHasCrosstab = true;
      }
    }
  }

  /**
   * Returns the cached SheetObject for a sheet name. On the first request it creates it, registers
   * it and initialises its simple-field index, so the create flag matters only on that first call.
   */
  private SheetObject getSheetObject(String sheetName, boolean create)
  {
    SheetObject sheetObj = (SheetObject)mSheetsHashtable.get(sheetName);
    if (sheetObj == null)
    {
      sheetObj = new SheetObject(mWorkbook, sheetName, this, create);
      mSheetsHashtable.put(sheetName, sheetObj);
      sheetObj.initSimpleFieldsIndex();
    }
    return sheetObj;
  }

  /**
   * Keeps a row only when column 0 holds a string starting with XDO_GROUP_? or XDO_?, and columns
   * 1 and 2 are both strings; other rows are skipped silently. A later row that maps to the same
   * element name replaces the earlier entry.
   */
  private void getMetadata(Sheet sheet)
  {
    int lastrow = sheet.getLastRowNo();
    for (int i = mMetadataStartRow; i <= lastrow; i++)
    {
      Row row = sheet.getRow(i);
      if (row == null)
      {
        continue; // no data in this row
      }
      Cell c = row.getCell(0);
      if ((c != null) && (c.getType() == Cell.TYPE_STRING))
      {
        String name = c.getStringValue();
        // XDO_GROUP_? or XDO_?
        if (name.startsWith("XDO_GROUP_?") || 
            name.startsWith("XDO_?"))
        {
          Cell c1 = row.getCell(1);
          Cell c2 = row.getCell(2);
          if ((c1 != null) && (c2 != null) && 
              (c1.getType() == Cell.TYPE_STRING) && 
              (c2.getType() == Cell.TYPE_STRING))
          {
            String[] value = new String[2];
            value[0] = c1.getStringValue();
            value[1] = c2.getStringValue();
            String xmlName = mExcelUtil.getXMLElementName(name);
            mMetadataHashtable.put(xmlName, value);
          }
        }
      }
    }
  }

  /**
   * Produces a stylesheet with one template matching the root, and wraps each SheetObject's output
   * in a Workbook element. With no sheets, that template is left empty. Closing the PrintWriter
   * also closes outStream.
   */
  public void generateXSLT(OutputStream outStream) throws IOException
  {
    PrintWriter pw = null;
    pw = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));

    pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pw.println("<!-- Generated by XDO 6.0 -->");
    pw.println("<xsl:stylesheet version=\"2.0\" " + 
               "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">");
    pw.println("<xsl:template match=\"/\">");

    String key;
    Enumeration keys = mSheetsHashtable.keys();
    int size = mSheetsHashtable.size();
    if (size > 0)
    {
      pw.println("<Workbook>");
    }
    while (keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      ((SheetObject)mSheetsHashtable.get(key)).generateXSLT(pw);
    }

    if (size > 0)
    {
      pw.println("</Workbook>");
    }

    pw.println("</xsl:template>");
    // Crosstab templates sit outside the root template and are written only when at least one
    // sheet exists and a crosstab name was seen.
    if ((size > 0) && bHasCrosstab)
    {
      generateCrosstabXSLT(pw);
    }
    pw.println("</xsl:stylesheet>");
    pw.flush();
    pw.close();
  }

  /**
   * Emits both templates on a single line. CrosstabData elements are copied whole, while the
   * text()|@* template applies templates instead of copying, so stray text and attribute values
   * produce no output.
   */
  private void generateCrosstabXSLT(PrintWriter pw)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<xsl:template match=\"text()|@*\">");
    buffer.append("<xsl:apply-templates/>");
    buffer.append("</xsl:template>");
    buffer.append("<xsl:template match=\"CrosstabData\">");
    buffer.append("<xsl:copy-of select=\".\" />");
    buffer.append("</xsl:template>");
    pw.println(buffer);
    buffer.setLength(0);
  }

  public void generateXDOXML(OutputStream outStream) throws IOException
  {
    PrintWriter pw = null;
    pw = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));

    pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pw.println("<!-- Generated by XDO 6.0 -->");

    // The root element's name comes from ExcelUtil for the XDOROOT? key, and the same name is used
    // to close the element after all sheets.
    String tagName = mExcelUtil.getOrignalTagName("XDOROOT?");
    pw.println(mExcelUtil.getStartXMLTag(tagName));

    String key;
    Enumeration keys = mSheetsHashtable.keys();
    while (keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      ((SheetObject)mSheetsHashtable.get(key)).generate_XDOXML(pw);
    }
    pw.println(mExcelUtil.getEndXMLTag(tagName));
    pw.flush();
    pw.close();
  }


  /**
   * Print to the stream the XML based on the workbook.
   * @param outStream OutputStream the stream onto which the output will be
   * placed.
   */
  public void generateXML(OutputStream outStream) throws IOException
  {
    PrintWriter pw = null;
    pw = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));

    // A single table shared by every FormulaCell created below, across all sheets.
    Hashtable nameID = new Hashtable(1000);
    int firstColNo;
    int firstRowNo;
    int lastColNo;
    int lastRowNo;
    int sheetNo;

    int count = mWorkbook.getNumberOfSheets();

    pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pw.println("<!-- Generated by XDO 6.0 -->");
    pw.println("<workbook>");

    // Dumps raw cells of every sheet from 0 to count-1, including XDO_METADATA; it does not depend
    // on process.
    for (int i = 0; i < count; i++)
    {
      // Get the ith sheet
      StringBuffer buffer = new StringBuffer();
      mExcelUtil.padLeadingSpace(buffer, 2, "<sheet>");
      pw.println(buffer);

      buffer.setLength(0);
      Sheet sheet = mWorkbook.getSheet(i);
      sheetNo = sheet.getSheetNo();
      String name = sheet.getSheetName();
      mExcelUtil.padLeadingSpace(buffer, 4, "<name>");
      buffer.append(mExcelUtil.substituteChars(name));
      buffer.append("</name>");
      pw.println(buffer);

      buffer.setLength(0);
      firstRowNo = sheet.getFirstRowNo();
      lastRowNo = sheet.getLastRowNo();

      // A bound of -1 marks a sheet with no rows, so the sheet element gets only its name and is
      // closed at once.
      if ((firstRowNo == -1) || (lastRowNo == -1))
      {
        mExcelUtil.padLeadingSpace(buffer, 4, "</sheet>");
        pw.println(buffer);
        continue; // no data in this sheet
      }

      for (int j = firstRowNo; j <= lastRowNo; j++)
      {
        Row row = sheet.getRow(j);
        if (row == null)
        {
          continue; // no data in this row
        }

        // get inclusive range
        firstColNo = row.getFirstColumnNo();
        lastColNo = row.getLastColumnNo();

        if ((firstColNo == -1) || (lastColNo == -1))
        {
          continue; // no data in this row
        }

        mExcelUtil.padLeadingSpace(buffer, 4, "<row number='");
        buffer.append(j);
        buffer.append("'>");
        pw.println(buffer);
        buffer.setLength(0);

        for (int k = firstColNo; k <= lastColNo; k++)
        {
          // Get each cell and write to pw.
          Cell cell = row.getCell(k);

          if (cell == null)
          {
            continue;
          }

          mExcelUtil.padLeadingSpace(buffer, 6, "<column number='");
          buffer.append(k);
          buffer.append("'>");
          // Cell types other than numeric, string and formula leave the column element empty.
          switch (cell.getType())
          {
          case Cell.TYPE_NUMERIC:
            buffer.append(cell.getNumericValue());
            break;

          case Cell.TYPE_STRING:
            buffer.append(mExcelUtil.substituteChars(cell.getStringValue()));
            break;

          case Cell.TYPE_FORMULA:
            // The formula is evaluated for this sheet, row j and column k, and the result is
            // written as escaped text.
            FormulaCell formulaCell = 
              new FormulaCell(mWorkbook, sheetNo, j, k, nameID);
            buffer.append(mExcelUtil.substituteChars(String.valueOf(formulaCell.getCellValue())));
            break;
          }

          buffer.append("</column>");
          pw.println(buffer);
          buffer.setLength(0);
        }

        mExcelUtil.padLeadingSpace(buffer, 4, "</row>");
        pw.println(buffer);
        buffer.setLength(0);
      }

      mExcelUtil.padLeadingSpace(buffer, 2, "</sheet>");
      pw.println(buffer);
    }

    pw.println("</workbook>");
    pw.flush();
    pw.close();
  }


  /**
   * Print to the stream the CSV based on the workbook.
   * @param outStream OutputStream the stream onto which the output will be
   * placed.
   */
  public void generateCSV(OutputStream outStream) throws IOException,
                                                         XDOException
  {
    // Writes each sheet's name on its own line, then one CSV line for each row that has cells;
    // empty sheets and rows add no data lines. Strings are quoted with inner quotes escaped,
    // numbers use the shared formatter, and formula or other cells become empty fields.
    PrintWriter pw = null;
    pw = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));

    // number of sheets in the workbook
    int count = mWorkbook.getNumberOfSheets();

    for (int i = 0; i < count; i++)
    {
      // get the ith sheet
      Sheet sheet = mWorkbook.getSheet(i);
      pw.println(sheet.getSheetName());

      // get the inclusive range
      int firstRowNo = sheet.getFirstRowNo();
      int lastRowNo = sheet.getLastRowNo();

      if ((firstRowNo == -1) || (lastRowNo == -1))
      {
        continue; // no data in this sheet
      }


      // look through each row in the sheet
      for (int j = firstRowNo; j <= lastRowNo; j++)
      {
        Row row = sheet.getRow(j);

        if (row == null)
        {
          continue; // no data in this row
        }

        int firstColumnNo = row.getFirstColumnNo();
        int lastColumnNo = row.getLastColumnNo();

        if ((firstColumnNo == -1) || (lastColumnNo == -1))
        {
          // no data in this row
          continue;
        }

        // Fetch the number format here in order not to fetch it for 
        // every cell in the row.
        NumberFormat nf = ExcelUtil.getNumberFormatter();

        // Look through each cell in the row, from the first column so that the columns line up
        for (int k = 0; k <= lastColumnNo; k++)
        {
          // Get each cell and write to pw.
          Cell cell = row.getCell(k);

          // cells do not necessarily have to be consecutive
          if (cell != null)
          {
            switch (cell.getType())
            {
            case Cell.TYPE_NUMERIC:
              pw.print(nf.format(cell.getNumericValue()));
              break;

            case Cell.TYPE_STRING:
              pw.print('"');
              pw.print(mExcelUtil.escapeDoubleQuotes(cell.getStringValue()));
              pw.print('"');
              break;

            case Cell.TYPE_FORMULA: // Formula will be treated
            default: // as Empty
              break;
            }
          }

          // check if at end of row of values
          if (k != lastColumnNo)
          {
            // insert comma to separate each value
            pw.print(',');
          }
          else
          {
            // Columns are written from 0 through lastColumnNo, so a row with text a at 0, nothing
            // at 1, 5 at 2 and text b at 3 gives "a",,5,"b".
            pw.println();
          }
        }
      }
    }

    // Closing the writer flushes its buffered output and also closes outStream.
    pw.close();
  }


  /**
  * Generate an XLIFF file based.
  * 
  * @param isBinaryLoadedWorkbook XLIFF is created only when true.
  * @param outStream OutputStream or null. If null, XLIFF will not be created.
  */
  public void generateXLIFFOutput(boolean isBinaryLoadedWorkbook, 
                                  OutputStream outStream, Properties props) throws IOException
  {
    if (!isBinaryLoadedWorkbook || (outStream == null))
    {
      return;
    }

    // mUnits and mUnitsIndex are the collections that process filled when create_xliff was true.
    mXLiffUtil.generateXLIFFOutput(outStream, mUnits, mUnitsIndex, props);
  }
}
