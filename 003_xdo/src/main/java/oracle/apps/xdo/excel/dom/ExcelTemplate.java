package oracle.apps.xdo.excel.dom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The default template workbook that XDOWorkbook.loadExcel starts from: one sheet whose row 0
 * holds the field style in A1 and the label style in B1. The workbook is the resource
 * ExcelTemplate.xls beside this class.
 */
public class ExcelTemplate
{
  public static final String RCS_ID = "$Header: ExcelTemplate.java 115.0 2005/05/14 01:08:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.dom");

  public byte[] getTemplateBytes() throws IOException
  {
    InputStream in = ExcelTemplate.class.getResourceAsStream("ExcelTemplate.xls");
    if (in == null)
      throw new IOException("ExcelTemplate.xls is not found.");
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      return out.toByteArray();
    }
    finally
    {
      in.close();
    }
  }
}
