/*
 * Setter-then-run contract: configuration, data and template are given as a path or a stream and
 * output as a stream or a path, then process runs. None of its methods declares checked
 * exceptions, and ExcelController does not implement it.
 */
package oracle.apps.xdo.template.excel;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

public interface IExcelProcessor
{
  public static final String RCS_ID = "$Header: IExcelProcessor.java 115.2 2005/05/14 00:45:28 mlee noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  public abstract void setConfig(InputStream config);
  public abstract void setData(String data);
  public abstract void setData(InputStream dataInput);
  public abstract void process();
  public abstract void setTemplate(String templatePath);
  public abstract void setTemplate(InputStream templateInput);
  public abstract void setOutput(OutputStream output);
  public abstract void setOutput(String output);
}
