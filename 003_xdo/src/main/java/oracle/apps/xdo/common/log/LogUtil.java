/*
 * Turns a Throwable's stack trace into a String through a PrintWriter over a StringWriter, and the
 * private constructor keeps the class static-only.
 */
package oracle.apps.xdo.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;

public class LogUtil {
  public static final String RCS_ID =
          "$Header: LogUtil.java 115.7 2005/05/14 01:21:27 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID,
                                         "oracle.apps.xdo.common.log");

  private LogUtil() {
  }

  /**
      *   Gets the StackTrace from Throwable
      *   @param t Throwable object
  */

  public static String getStackTrace(Throwable t) {
    StringWriter sWriter = new StringWriter();
    PrintWriter pWriter = new PrintWriter(sWriter);
    t.printStackTrace(pWriter);

    // Flushing and closing before toString makes sure all printed text has reached the
    // StringWriter.
    pWriter.flush();
    pWriter.close();
    return sWriter.toString();
  }
}
