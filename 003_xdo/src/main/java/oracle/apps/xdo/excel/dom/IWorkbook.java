package oracle.apps.xdo.excel.dom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <CODE>IWorkbook</CODE> is representing whole excel file.
 * It is beginning and ending point of handling the excel file.
 */
public interface IWorkbook
{
  public static final String RCS_ID = "$Header: IWorkbook.java 115.4 2005/08/25 21:14:29 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.dom");

  /**
   * Returns Object, so callers must cast back to IWorkbook.
   */
  public Object clone();

  public IName createName();

  /**
   * The string form of the range, as also taken by IName.setNameRange.
   */
  public IName createName(String nameRange);

  public void deleteName(String name);

  public void deleteNames();

  public Vector getNames();

  /**
   * Names are looked up by their name string; deleteName uses the same key.
   */
  public IName getName(String name);

  public int getNumberOfSheets();

  public ISheet getSheet(String name);

  /**
   * Index form of getSheet; getNumberOfSheets gives the count to iterate over.
   */
  public ISheet getSheet(int num);

  public void loadExcel();

  public void loadExcel(String filePath) throws IOException;

  public void loadExcel(InputStream is) throws IOException;

  /**
   * In some special case, client has to set some config value in order
   * to process data. This method makes it.
   */
  public void setConfig(String key, String value);

  /**
   * write xls data to the Stream
   */
  public boolean writeXLS(OutputStream os) throws IOException;

  /**
   * write xls data to the file path.
   */
  public boolean writeXLS(String filePath) throws IOException;
}
