/*
 * A whole workbook: it is loaded from a file name or a stream, gives its sheets by name or index
 * and its defined names as a Vector or one by name, creates and deletes names and sheets, and
 * writes itself as XLS to a stream. It also supplies the cell styles for labels and fields.
 */
package oracle.apps.xdo.template.excel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public interface IWorkbook
{
  public static final String RCS_ID = "$Header: IWorkbook.java 115.2 2005/05/14 00:45:47 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");


  public abstract Object clone();
  public abstract IName createName();
  public abstract IName createName(String name);
  public abstract ISheet createSheet();
  public abstract void deleteName(String nameStr);
  public abstract void deleteNames();
  public abstract ICellStyle getCellStyleOfField();
  public abstract ICellStyle getCellStyleOfLabel();
  public abstract Vector getNames();
  public abstract IName getName(String nameStr);
  public abstract int getNumberOfSheets();
  public abstract ISheet getSheet(String sheetname);
  public abstract ISheet getSheet(int number);
  /**
   * Only the file-name and stream overloads declare IOException; this one takes no source.
   */
  public abstract void loadExcel();
  public abstract void loadExcel(String fileName) throws IOException;
  public abstract void loadExcel(InputStream filename) throws IOException;

  public abstract void setConfig(String key, String value);
  /**
   * Reports its outcome as a boolean and may also throw IOException.
   */
  public abstract boolean writeXLS(OutputStream output) throws IOException;
}
