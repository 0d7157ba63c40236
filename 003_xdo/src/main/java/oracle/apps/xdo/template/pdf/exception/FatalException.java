/*
 * Checked exception for errors the template code treats as critical, so callers must catch or
 * declare it. The no-argument form uses a fixed message asking for the template or XML to be
 * corrected and warning that the output may be wrong; the other form carries the caller's own
 * text.
 */
package oracle.apps.xdo.template.pdf.exception;

import oracle.apps.fnd.common.VersionInfo;

/*****************************************************************************
 * Exception for critical error
 *****************************************************************************/
public class FatalException extends Exception
{
  public static final String RCS_ID = "$Header: FatalException.java 115.13 2005/05/14 00:32:05 buser noship $";
  /**
   * Runs once when the class is initialized, passing the header string and package name to
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.exception");

  /*****************************************************************************
   * Constructor
   *****************************************************************************/
  public FatalException()
  {
    super("Please correct either your template or xml !!!\n The output may be incorrect.");
  }


  /*****************************************************************************
   * Constructor
   *****************************************************************************/
  public FatalException(String msg)
  {
    super(msg);
  }


}
