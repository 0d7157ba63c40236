package oracle.apps.xdo.template.excel;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The class to store arguments.
 *
 */
public class ArgumentStorage
{
  public static final String RCS_ID = "$Header: ArgumentStorage.java 115.2 2005/05/14 00:44:48 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel");

  /**
   * Each input and output has a file-name field and a stream field; any field left unset stays
   * null.
   */
  public String mTemplateFileName;
  public InputStream mTemplateInputStream;
  public String mXMLFileName; // xml path
  public InputStream mXMLInputStream; // xml input stream
  public String mOutputFileName; // output file name
  public OutputStream mOutputStream; // output stream
  public String configFileName;
  public InputStream configInputStream;
}
