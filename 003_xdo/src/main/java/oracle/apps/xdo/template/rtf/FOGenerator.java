/*
 * Extends the oraxsl XSLT processor and, when the class is first initialized, installs
 * MemStreamHandlerFactory as the URL stream handler factory for the whole JVM. Java allows that
 * factory to be set only once per JVM, so any later attempt to set it fails with an Error.
 */
package oracle.apps.xdo.template.rtf;

import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.net.MemStreamHandlerFactory;
import oracle.xml.parser.v2.oraxsl;

/**
 * <pre>
 * oraxsl extension.
 * </pre>
 */
public class FOGenerator extends oraxsl
{
  public static final String RCS_ID =
    "$Header: FOGenerator.java 115.11 2005/05/14 00:19:31 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  static {
    // This method can be called once.
    URL.setURLStreamHandlerFactory(new MemStreamHandlerFactory());
  }
}
