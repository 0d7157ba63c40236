/*
 * Checked format exception that only passes its message to InvalidFormatException; the class adds
 * no fields or behavior.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Exception thrown during the processing of an RTF file.
 */

public class StubFormatException extends InvalidFormatException {
  public static final String RCS_ID="$Header: StubFormatException.java 115.9 2005/05/14 00:21:23 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.template.rtf");

  public StubFormatException(String msg) {
    super(msg);
  }
}
