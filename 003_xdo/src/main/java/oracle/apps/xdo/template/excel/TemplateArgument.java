/*
 * Holds the template either as a file path or as a stream; ExcelController fills one of them and
 * opens the path when it is non-null, otherwise the stream.
 */
package oracle.apps.xdo.template.excel;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

class TemplateArgument
{
  public static final String RCS_ID = "$Header: TemplateArgument.java 115.3 2006/08/20 23:23:37 jsmith noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  public String mPath;
  public InputStream mInputStream;
}
