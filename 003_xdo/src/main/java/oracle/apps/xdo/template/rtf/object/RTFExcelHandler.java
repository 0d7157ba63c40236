package oracle.apps.xdo.template.rtf.object;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.FormulaCell;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * Handler for Excel.Sheet.8 objects. transformObject always returns null, so RTFObject renders the
 * object's picture instead.
 */
public class RTFExcelHandler extends RTFObjectHandler {

  /** Version ID of this class */
  public static final String RCS_ID = "$Header: RTFExcelHandler.java 115.0 2006/03/21 15:31:24 devuser3 noship $";

  /** static initialize block */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");

  /**
   * Parses the given Excel file.
   * @param pExcelFile path of the Excel file
   * @throws IOException
   */
  protected void parseData(String pExcelFile) throws IOException {
    // Builds FormulaCell objects for rows 0-3 and columns 0-4 of sheet 0 (4 x 5 = 20 cells), all
    // sharing one name table.
    Properties lProp = new Properties();
    lProp.put("system-temp-dir", "c:\\tmp");
    Workbook lWorkbook = new Workbook(pExcelFile, lProp );
    Hashtable lCellNames = new Hashtable(1000);
    lWorkbook.getSheet(0);

    /** Name를 가진 셀들은 CellName이 필요하고, Formular를 가진 셀들을 Formular가 필요하다.. */    
    /** Sheet별로 접근할 수 있어야 한다... */

    int lHeight = 4;
    int lWidth = 5;
    for (int i=0; i<lHeight; i++) {
      for (int j=0; j<lWidth; j++) {
        new FormulaCell(lWorkbook, 0, i, j, lCellNames);
      }
    }

  }


  public Node transformObject(
    XMLDocument pXMLDocument,
    Node pCurrentNode,
    Node pParentNode,
    InputStream pImageData,
    float pWidth,
    float pHeight) throws IOException {
    /**
     * Read object data into memory
     */
    ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream(65536);
    byte[] lByteBuffer = new byte[16384];
    int lReadCount = 0;
    // Reads until end of stream (-1); a zero-byte read just appends nothing.
    while ((lReadCount = pImageData.read(lByteBuffer)) >= 0) {
      lOutputStream.write(lByteBuffer, 0, lReadCount);
    }
    lOutputStream.close();

    /**
     * Write Excel data into Temp File
     */
    File lTempFile = new File("c:\\temp\\aac1.xls");
    FileOutputStream lFileOutputStream = new FileOutputStream(lTempFile);
    lByteBuffer = lOutputStream.toByteArray();
    // Skips the object header so the file holds only the embedded content.
    int lContentOffset = RTFObjectHandler.getOffset(lByteBuffer);
    
    lFileOutputStream.write(lByteBuffer, lContentOffset, lByteBuffer.length - lContentOffset);
    lFileOutputStream.close();
    /**
     * Excel Parsing
     */
    try {
      parseData(lTempFile.getPath());
    } finally {
      lTempFile.delete();
    }
    // Null tells RTFObject to fall back to the object's picture.
    return null;
  }
}
