/*
 * Declares an XSLT transformer with setters for a processor object, a configuration and an error
 * stream. Its four transform overloads cover each mix of byte stream and character reader for the
 * XML input and the stylesheet, and every one writes its result to an OutputStream.
 */
package oracle.apps.xdo.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public interface XDOXSLT
{
  String RCS_ID = "$Header: XDOXSLT.java 115.9 2006/08/17 01:38:07 xdodev2 noship $";
  /**
   * Interface fields are implicitly public static final, so this registration runs when the
   * interface is initialized.
   */
  boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                           "oracle.apps.xdo.common.xml");

  void setXSLProcessor(Object  obj_arg);
  Hashtable getContextHash();
  String getReleaseVersion(); 
  void setConfig(Properties  config_arg);
  void setErrorStream(OutputStream  stream_arg) throws Exception;
  void transform(InputStream  xmlStream_arg
                                ,InputStream  xslStream_arg
                                ,OutputStream  resultStream_arg) throws Exception;
  void transform(Reader  xmlReader_arg
                                ,Reader  xslReader_arg
                                ,OutputStream  resultStream_arg) throws Exception;
  void transform(InputStream  xmlStream_arg
                                ,Reader  xslReader_arg
                                ,OutputStream  resultStream_arg) throws Exception;
  void transform(Reader  xmlReader_arg
                                ,InputStream  xslStream_arg
                                ,OutputStream  resultStream_arg) throws Exception;
}
