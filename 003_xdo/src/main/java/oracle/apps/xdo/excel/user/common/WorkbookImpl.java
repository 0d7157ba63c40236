/*
 * Declares what a workbook backend must supply: creating, finding and deleting defined names,
 * counting sheets and mapping between sheet names, sheet numbers and Sheet objects, saving to a
 * stream or a file path, and closing.
 */
package oracle.apps.xdo.excel.user.common;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;

public interface WorkbookImpl
{
  public static final String RCS_ID =
     "$Header: WorkbookImpl.java 115.2 2005/12/30 14:35 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.common");

  public Name createName(String name);
  public void deleteName(String name);
  public void deleteNames();
  public Vector getNames();
  public Name getName(String name);

  public int getNumberOfSheets();
  public String getSheetName(int index);
  public int getSheetNo(String name);

  public Sheet getSheet(String name);
  public Sheet getSheet(int sheetNo);

  /**
   * Both save forms and close declare IOException, so callers must handle write failures.
   */
  public void saveAs(OutputStream os) throws IOException;
  public void saveAs(String filePath) throws IOException;

  public void close() throws IOException;
}
